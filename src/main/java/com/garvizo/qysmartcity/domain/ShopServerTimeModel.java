/*
 * Holds one sst_serviceTime entry for an sh_id, with its own sst_id and sst_type, as plain fields
 * behind getters and setters.
 */
package com.garvizo.qysmartcity.domain;

public class ShopServerTimeModel {
    private int sst_id;
    private int sh_id;
    private int sst_type;
    /**
     * Stored as an unparsed String, so any time format is up to the code that fills and reads it.
     */
    private String sst_serviceTime;

    public int getSst_id() {
        return sst_id;
    }

    public void setSst_id(int sst_id) {
        this.sst_id = sst_id;
    }

    public int getSh_id() {
        return sh_id;
    }

    public void setSh_id(int sh_id) {
        this.sh_id = sh_id;
    }

    public int getSst_type() {
        return sst_type;
    }

    public void setSst_type(int sst_type) {
        this.sst_type = sst_type;
    }

    public String getSst_serviceTime() {
        return sst_serviceTime;
    }

    public void setSst_serviceTime(String sst_serviceTime) {
        this.sst_serviceTime = sst_serviceTime;
    }
}
