// Stand-in for the Baidu location SDK (com.baidu.location) BDLocationListener: receives LocationClient's reports.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
