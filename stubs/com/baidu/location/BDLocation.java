// Stand-in for the Baidu location SDK (com.baidu.location) BDLocation: one location fix (or failure) reported by
// LocationClient.
package com.baidu.location;

public class BDLocation {

    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix could be had. */
    public static final int TypeCriteriaException = 62;

    private double latitude;
    private double longitude;
    private String city;
    private String district;
    private String addrStr;
    private int locType;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
