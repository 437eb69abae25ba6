/*
 * Holds one market category as an ID and a name, and offers only getters, so the object can't be
 * changed through its own methods.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 集市商家分类
 */
public class MarketCatalogModel {
    private int mgtr_id;	//分类ID
    private String mgtr_name;	//分类名称

    public int getMgtr_id() {
        return mgtr_id;
    }

    public String getMgtr_name() {
        return mgtr_name;
    }
}
