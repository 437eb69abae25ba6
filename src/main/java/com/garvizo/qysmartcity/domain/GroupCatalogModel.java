/*
 * Read-only pair of a group category id and name, with no setters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 圈子分类
 */
public class GroupCatalogModel {
    private int ogc_id;	//分类ID
    private String ogc_name;	//分类名称

    public int getOgc_id() {
        return ogc_id;
    }

    public String getOgc_name() {
        return ogc_name;
    }
}
