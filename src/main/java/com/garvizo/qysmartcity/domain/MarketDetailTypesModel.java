/*
 * Holds one business-type category shown inside a market's detail: the same ID and name as
 * MarketCatalogModel plus an icon. It is read-only through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 集市详情里的业态分类
 */
public class MarketDetailTypesModel {
    private int mgtr_id;	//分类ID
    private String mgtr_name;	//分类名称
    private String mgtr_icon;	//分类图标

    public int getMgtr_id() {
        return mgtr_id;
    }

    public String getMgtr_name() {
        return mgtr_name;
    }

    public String getMgtr_icon() {
        return mgtr_icon;
    }
}
