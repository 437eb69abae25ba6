// Stand-in for the Baidu map SDK (com.baidu.mapapi) VehicleInfo: the vehicle of a transit step.
package com.baidu.mapapi.search.core;

public class VehicleInfo {

    private final String title;

    public VehicleInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
