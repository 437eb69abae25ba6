/*
 * Holds one province, city or county entry, linked to its parent region by code and name. Only
 * code and name have setters; level and parent fields stay as loaded.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 省市区域
 */
public class PcaModel {
    private String ap_code;	//区域码
    private String ap_name;	//区域名称
    /**
     * Nothing in this class enforces the 1–3 range, so an unset entry reads as level 0.
     */
    private int ap_level;	//级别：1 省，2 市，3 县区
    /**
     * A region's parent code is meant to equal the ap_code of the region one level up; top-level
     * entries have no parent to match.
     */
    private String ap_parent_code;	//上级区域码
    private String ap_parent_name;	//上级区域名称

    public String getAp_code() {
        return ap_code;
    }

    public void setAp_code(String ap_code) {
        this.ap_code = ap_code;
    }

    public String getAp_name() {
        return ap_name;
    }

    public void setAp_name(String ap_name) {
        this.ap_name = ap_name;
    }

    public int getAp_level() {
        return ap_level;
    }

    public String getAp_parent_code() {
        return ap_parent_code;
    }

    public String getAp_parent_name() {
        return ap_parent_name;
    }
}
