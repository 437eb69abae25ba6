/*
 * Holds the user's stored-value balance at one shop, together with the shop's name, logo and
 * business-type IDs needed to show it. It is read-only through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 我在商家的储值
 */
public class MyShopStoredModel {
    private int ms_id;	//储值ID
    private int sh_id;	//商家ID
    private String sh_name;	//商家名称
    private String sh_pic;	//商家Logo
    private int tr_id;	//业态ID
    private int tr_model;	//业态类型
    /**
     * The balance is text; parse it before arithmetic. A value like "12.50" must not be treated as
     * an integer.
     */
    private String ms_money;	//储值余额

    public int getMs_id() {
        return ms_id;
    }

    public int getSh_id() {
        return sh_id;
    }

    public String getSh_name() {
        return sh_name;
    }

    public String getSh_pic() {
        return sh_pic;
    }

    public int getTr_id() {
        return tr_id;
    }

    public int getTr_model() {
        return tr_model;
    }

    public String getMs_money() {
        return ms_money;
    }
}
