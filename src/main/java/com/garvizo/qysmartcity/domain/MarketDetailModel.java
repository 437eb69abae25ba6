/*
 * Holds the detail view of one market. It has the same ID, name, logo, address and shop count as
 * MarketModel, plus coordinates, a contact phone and a list of MarketDetailTypesModel categories.
 * Only getters exist, so whatever fills the fields sets them once and callers only read them.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

/**
 * 集市详情
 */
public class MarketDetailModel {
    private int mg_id;	//集市ID
    private String mg_name;	//集市名称
    private String mg_logo;	//集市Logo
    private String mg_address;	//地址
    /**
     * Longitude and latitude are kept as text, so they must become numbers before map use.
     * Double.parseDouble would throw on an empty or malformed string.
     */
    private String mg_longitude;	//经度
    private String mg_latitude;	//纬度
    private String mg_personPhone;	//联系电话
    private int countshop;	//入驻商家数
    /**
     * Each entry also carries an icon, unlike MarketCatalogModel, which holds only the ID and
     * name. getTradelist returns this list itself, not a copy.
     */
    private List<MarketDetailTypesModel> tradelist;	//业态分类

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

    public String getMg_longitude() {
        return mg_longitude;
    }

    public String getMg_latitude() {
        return mg_latitude;
    }

    public String getMg_personPhone() {
        return mg_personPhone;
    }

    public int getCountshop() {
        return countshop;
    }

    public List<MarketDetailTypesModel> getTradelist() {
        return tradelist;
    }
}
