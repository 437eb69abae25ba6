// Stand-in for the Baidu map SDK (com.baidu.mapapi) MapStatusUpdateFactory: the status changes the app asks for.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return status;
            }
        };
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return new MapStatus.Builder(current).zoom(zoom).build();
            }
        };
    }

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return new MapStatus.Builder(current).target(latLng).build();
            }
        };
    }

    /** Centres the map on the middle of the bounds. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        // This stub leaves the zoom as it was, whereas the SDK also picks a zoom that fits the
        // whole bounds.
        return newLatLng(bounds.getCenter());
    }
}
