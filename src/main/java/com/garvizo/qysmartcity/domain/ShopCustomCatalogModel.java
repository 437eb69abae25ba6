/*
 * Holds one shop-defined product category by ID and name, with the shop it belongs to. It is
 * read-only through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家自定义分类
 */
public class ShopCustomCatalogModel {
    private int scc_id;	//分类ID
    private String scc_name;	//分类名称
    private int sh_id;	//商家ID

    public int getScc_id() {
        return scc_id;
    }

    public String getScc_name() {
        return scc_name;
    }

    public int getSh_id() {
        return sh_id;
    }
}
