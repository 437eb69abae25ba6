// Stand-in for the Baidu map SDK (com.baidu.mapapi) MapStatusUpdate: a change of the map status.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    abstract MapStatus apply(MapStatus current);
}
