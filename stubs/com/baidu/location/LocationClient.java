// Stand-in for the Baidu location SDK (com.baidu.location) LocationClient. It has no GPS or network positioning: on
// start() it reads the system property qy.location, "latitude,longitude,city,district", and
// reports that fix to the registered listeners on the main looper; with the property unset or unreadable it reports
// a failure (a BDLocation with no city, getLocType() 62), as the SDK does when it cannot locate.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * This stub reports one fix per start() whatever the option's scan span, whereas the SDK
     * repeats its reports at that interval when the span is set.
     */
    public void start() {
        started = true;
        report();
    }

    /** Reports not yet delivered are dropped. */
    public void stop() {
        started = false;
    }

    private void report() {
        final BDLocation location = readLocation();
        main.post(() -> {
            if (!started) {
                return;
            }
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }

    private static BDLocation readLocation() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeCriteriaException);
        String value = System.getProperty("qy.location");
        if (value == null) {
            return location;
        }
        String[] parts = value.split(",", -1);
        if (parts.length != 4) {
            return location;
        }
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return location;
        }
        location.setCity(parts[2].trim());
        location.setDistrict(parts[3].trim());
        location.setAddrStr(parts[2].trim() + parts[3].trim());
        location.setLocType(BDLocation.TypeNetWorkLocation);
        return location;
    }
}
