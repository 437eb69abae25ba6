// Stand-in for the Baidu map SDK (com.baidu.mapapi) Overlay: one thing drawn on a BaiduMap, kept in its overlay list.
package com.baidu.mapapi.map;

public class Overlay {

    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    /** Takes this overlay off its map. */
    public void remove() {
        map.overlays.remove(this);
    }
}
