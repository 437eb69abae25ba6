// Stand-in for the Baidu map SDK (com.baidu.mapapi) MapPoi: a place label on the map (this plain map shows none).
package com.baidu.mapapi.map;

public class MapPoi {
}
