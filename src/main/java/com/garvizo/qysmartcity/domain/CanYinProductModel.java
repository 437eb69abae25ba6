/*
 * One dish, linked to its category through scc_id, which matches CanYinCatalogModel's scc_id. Only
 * the ordered count sht_num can change.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 餐饮商家的菜品
 */
public class CanYinProductModel {
    private int pd_id;	//产品ID
    private int sku_id;	//SKU ID
    private int scc_id;	//所属分类ID
    private String sku_name;	//菜品名称
    private String sku_pic;	//菜品图片
    /**
     * Prices are text; parse them before any arithmetic or comparison.
     */
    private String normal_price;	//普通会员价
    private String og_price;	//原价
    private int pd_salesNum;	//已售数量
    private int sht_num;	//已点数量

    public int getPd_id() {
        return pd_id;
    }

    public int getSku_id() {
        return sku_id;
    }

    public int getScc_id() {
        return scc_id;
    }

    public String getSku_name() {
        return sku_name;
    }

    public String getSku_pic() {
        return sku_pic;
    }

    public String getNormal_price() {
        return normal_price;
    }

    public String getOg_price() {
        return og_price;
    }

    public int getPd_salesNum() {
        return pd_salesNum;
    }

    public int getSht_num() {
        return sht_num;
    }

    /**
     * Changes only this product; the category's buyCount is a separate field that is not touched
     * here.
     */
    public void setSht_num(int sht_num) {
        this.sht_num = sht_num;
    }
}
