// Stand-in for the Baidu map SDK (com.baidu.mapapi) BitmapDescriptor: the image of a marker, by resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
