// Stand-in for the Baidu map SDK (com.baidu.mapapi) PolylineOptions: a line through points. The plain map draws
// nothing, so only the overlay itself is kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {

    /**
     * Points, color and width are ignored here; the Baidu SDK draws the line with them.
     */
    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        return new Overlay(map);
    }
}
