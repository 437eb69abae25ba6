/*
 * Bundles descriptive text, location and aggregate counts for one sh_id into a single object with
 * a getter and setter per field and no logic. Location is split into four sh_cityname levels plus
 * longitude and latitude, all Strings, so callers must parse coordinates before doing any distance
 * math. The three all* counters and iscollect are ints that read 0 until a setter is called.
 */
package com.garvizo.qysmartcity.domain;

public class ShopStatisticsModel {
    private int sh_id;
    private int co_id;
    private String sh_name;
    private String sh_memo;
    private String sh_promotion;
    /**
     * These are four separate fields rather than a list, so each level is set and read on its own
     * and any unset level stays null.
     */
    private String sh_cityname1;
    private String sh_cityname2;
    private String sh_cityname3;
    private String sh_cityname4;
    /**
     * Coordinates are held as text, so a value like "120.15" must go through Double.parseDouble or
     * similar before use; a null or malformed string fails at that call, not here.
     */
    private String sh_longitude;
    private String sh_latitude;

    /**
     * The counts are ints, so a value above Integer.MAX_VALUE (2147483647) cannot be held; this
     * class only stores what it is given.
     */
    private int allsalesnum;
    private int allnum;
    private int allnewnum;

    private String sh_pic;

    /**
     * The explicit 0 matches the int default, so an object that never had setIscollect called
     * reads 0.
     */
    private int iscollect=0;

    public int getSh_id() {
        return sh_id;
    }

    public void setSh_id(int sh_id) {
        this.sh_id = sh_id;
    }

    public int getCo_id() {
        return co_id;
    }

    public void setCo_id(int co_id) {
        this.co_id = co_id;
    }

    public String getSh_name() {
        return sh_name;
    }

    public void setSh_name(String sh_name) {
        this.sh_name = sh_name;
    }

    public String getSh_memo() {
        return sh_memo;
    }

    public void setSh_memo(String sh_memo) {
        this.sh_memo = sh_memo;
    }

    public String getSh_promotion() {
        return sh_promotion;
    }

    public void setSh_promotion(String sh_promotion) {
        this.sh_promotion = sh_promotion;
    }

    public String getSh_cityname1() {
        return sh_cityname1;
    }

    public void setSh_cityname1(String sh_cityname1) {
        this.sh_cityname1 = sh_cityname1;
    }

    public String getSh_cityname2() {
        return sh_cityname2;
    }

    public void setSh_cityname2(String sh_cityname2) {
        this.sh_cityname2 = sh_cityname2;
    }

    public String getSh_cityname3() {
        return sh_cityname3;
    }

    public void setSh_cityname3(String sh_cityname3) {
        this.sh_cityname3 = sh_cityname3;
    }

    public String getSh_cityname4() {
        return sh_cityname4;
    }

    public void setSh_cityname4(String sh_cityname4) {
        this.sh_cityname4 = sh_cityname4;
    }

    public String getSh_longitude() {
        return sh_longitude;
    }

    public void setSh_longitude(String sh_longitude) {
        this.sh_longitude = sh_longitude;
    }

    public String getSh_latitude() {
        return sh_latitude;
    }

    public void setSh_latitude(String sh_latitude) {
        this.sh_latitude = sh_latitude;
    }

    public int getAllsalesnum() {
        return allsalesnum;
    }

    public void setAllsalesnum(int allsalesnum) {
        this.allsalesnum = allsalesnum;
    }

    public int getAllnum() {
        return allnum;
    }

    public void setAllnum(int allnum) {
        this.allnum = allnum;
    }

    public int getAllnewnum() {
        return allnewnum;
    }

    public void setAllnewnum(int allnewnum) {
        this.allnewnum = allnewnum;
    }

    public String getSh_pic() {
        return sh_pic;
    }

    public void setSh_pic(String sh_pic) {
        this.sh_pic = sh_pic;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }
}
