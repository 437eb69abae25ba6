/*
 * Holds one row of the market list, a subset of MarketDetailModel without coordinates, phone or
 * categories. Only getters exist, so the row can't be changed through its methods.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 集市列表项
 */
public class MarketModel {
    private int mg_id;	//集市ID
    private String mg_name;	//集市名称
    private String mg_logo;	//集市Logo
    private String mg_address;	//地址
    /**
     * A plain int, so a market with no shops reads as 0 rather than a missing value.
     */
    private int countshop;	//入驻商家数

    public int getMg_id() {
        return mg_id;
    }

    public String getMg_name() {
        return mg_name;
    }

    public String getMg_logo() {
        return mg_logo;
    }

    public String getMg_address() {
        return mg_address;
    }

    public int getCountshop() {
        return countshop;
    }
}
