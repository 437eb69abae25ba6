/*
 * One dish category. id and name are read-only, selected is UI state with a setter, and buyCount
 * is a public counter changed directly.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 餐饮商家的菜品分类
 */
public class CanYinCatalogModel {
    private int scc_id;	//分类ID
    private String scc_name;	//分类名称
    private boolean selected;	//是否选中
    public int buyCount;	//已点数量

    public int getScc_id() {
        return scc_id;
    }

    public String getScc_name() {
        return scc_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
