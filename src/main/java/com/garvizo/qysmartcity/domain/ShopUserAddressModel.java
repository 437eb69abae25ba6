/*
 * Holds one user address: an mp_id, a contact name and phone, area, street text, postcode, and
 * four levels of city code and name, each behind a plain getter and setter. The @Parcelable marker
 * pairs it with ShopUserAddressModel$$Parcelable, which holds the actual android.os.Parcelable
 * implementation, so instances are wrapped in that subclass before going into a Parcel.
 */
package com.garvizo.qysmartcity.domain;

import com.baoyz.pg.Parcelable;

@Parcelable
public class ShopUserAddressModel {
    private int mp_id;
    private String mp_name;
    /**
     * mp_phone and mp_postcode are Strings, so leading zeros survive and no format is checked.
     */
    private String mp_phone;
    private String mp_area;
    private String mp_addr;
    private String mp_postcode;
    /**
     * Only these eight city fields start as "", so they read as empty strings rather than null
     * until set; mp_name, mp_phone, mp_area, mp_addr and mp_postcode start null. Joining code and
     * name for display therefore never prints "null" for an unset level, though a setter can still
     * store null into any of them.
     */
    private String mp_citycode1="",mp_cityname1="",mp_citycode2="",mp_cityname2="",mp_citycode3="",mp_cityname3="",mp_citycode4="",mp_cityname4="";

    public int getMp_id() {
        return mp_id;
    }

    public void setMp_id(int mp_id) {
        this.mp_id = mp_id;
    }

    public String getMp_name() {
        return mp_name;
    }

    public void setMp_name(String mp_name) {
        this.mp_name = mp_name;
    }

    public String getMp_phone() {
        return mp_phone;
    }

    public void setMp_phone(String mp_phone) {
        this.mp_phone = mp_phone;
    }

    public String getMp_area() {
        return mp_area;
    }

    public void setMp_area(String mp_area) {
        this.mp_area = mp_area;
    }

    public String getMp_addr() {
        return mp_addr;
    }

    public void setMp_addr(String mp_addr) {
        this.mp_addr = mp_addr;
    }

    public String getMp_postcode() {
        return mp_postcode;
    }

    public void setMp_postcode(String mp_postcode) {
        this.mp_postcode = mp_postcode;
    }

    public String getMp_citycode1() {
        return mp_citycode1;
    }

    public void setMp_citycode1(String mp_citycode1) {
        this.mp_citycode1 = mp_citycode1;
    }

    public String getMp_cityname1() {
        return mp_cityname1;
    }

    public void setMp_cityname1(String mp_cityname1) {
        this.mp_cityname1 = mp_cityname1;
    }

    public String getMp_citycode2() {
        return mp_citycode2;
    }

    public void setMp_citycode2(String mp_citycode2) {
        this.mp_citycode2 = mp_citycode2;
    }

    public String getMp_cityname2() {
        return mp_cityname2;
    }

    public void setMp_cityname2(String mp_cityname2) {
        this.mp_cityname2 = mp_cityname2;
    }

    public String getMp_citycode3() {
        return mp_citycode3;
    }

    public void setMp_citycode3(String mp_citycode3) {
        this.mp_citycode3 = mp_citycode3;
    }

    public String getMp_cityname3() {
        return mp_cityname3;
    }

    public void setMp_cityname3(String mp_cityname3) {
        this.mp_cityname3 = mp_cityname3;
    }

    public String getMp_citycode4() {
        return mp_citycode4;
    }

    public void setMp_citycode4(String mp_citycode4) {
        this.mp_citycode4 = mp_citycode4;
    }

    public String getMp_cityname4() {
        return mp_cityname4;
    }

    public void setMp_cityname4(String mp_cityname4) {
        this.mp_cityname4 = mp_cityname4;
    }
}
