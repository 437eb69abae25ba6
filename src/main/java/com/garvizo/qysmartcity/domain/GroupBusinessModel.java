/*
 * Read-only shop record in a group list: identity, logo, address, business type ids and a discount
 * text, all filled without setters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 圈子里的商家
 */
public class GroupBusinessModel {
    private int sh_id;	//商家ID
    private String sh_name;	//商家名称
    private String sh_pic;	//商家Logo
    private String sh_addr;	//商家地址
    private int tr_id;	//业态ID
    private int tr_model;	//业态类型
    /**
     * Text, not a number; parse it before any calculation.
     */
    private String og_discount;	//团购优惠

    public int getSh_id() {
        return sh_id;
    }

    public String getSh_name() {
        return sh_name;
    }

    public String getSh_pic() {
        return sh_pic;
    }

    public String getSh_addr() {
        return sh_addr;
    }

    public int getTr_id() {
        return tr_id;
    }

    public int getTr_model() {
        return tr_model;
    }

    public String getOg_discount() {
        return og_discount;
    }
}
