// Stand-in for the Baidu map SDK (com.baidu.mapapi) MapView: a plain view (from a layout) holding one BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** The map and its overlays are let go. */
    public void onDestroy() {
        map.clear();
    }
}
