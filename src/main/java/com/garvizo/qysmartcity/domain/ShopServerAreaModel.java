/*
 * Carries one row of area data for an sh_id: numeric ids and ssa_type, plus an aqp_code and
 * aqp_name pair, each behind a plain getter and setter with no validation.
 */
package com.garvizo.qysmartcity.domain;

public class ShopServerAreaModel {
    private int ssa_id;
    private int sh_id;
    private int ssa_type;
    /**
     * aqp_code and aqp_name are separate Strings that are null until set, and nothing here keeps
     * the two consistent.
     */
    private String aqp_code;
    private String aqp_name;

    public int getSsa_id() {
        return ssa_id;
    }

    public void setSsa_id(int ssa_id) {
        this.ssa_id = ssa_id;
    }

    public int getSh_id() {
        return sh_id;
    }

    public void setSh_id(int sh_id) {
        this.sh_id = sh_id;
    }

    public int getSsa_type() {
        return ssa_type;
    }

    public void setSsa_type(int ssa_type) {
        this.ssa_type = ssa_type;
    }

    public String getAqp_code() {
        return aqp_code;
    }

    public void setAqp_code(String aqp_code) {
        this.aqp_code = aqp_code;
    }

    public String getAqp_name() {
        return aqp_name;
    }

    public void setAqp_name(String aqp_name) {
        this.aqp_name = aqp_name;
    }
}
