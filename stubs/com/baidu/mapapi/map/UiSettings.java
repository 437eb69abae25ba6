// Stand-in for the Baidu map SDK (com.baidu.mapapi) UiSettings: the map's controls.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean compassEnabled;

    public void setCompassEnabled(boolean enabled) {
        // Only stored here; the Baidu SDK shows or hides the compass.
        this.compassEnabled = enabled;
    }
}
