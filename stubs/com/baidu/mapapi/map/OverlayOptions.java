// Stand-in for the Baidu map SDK (com.baidu.mapapi) OverlayOptions: what BaiduMap.addOverlay draws.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay(BaiduMap map);
}
