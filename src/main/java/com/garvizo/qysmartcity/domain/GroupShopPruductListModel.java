/*
 * Read-only list entry for a group product: ids, name, picture and both prices, with no setters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 圈子商家的产品列表项
 */
public class GroupShopPruductListModel {
    private int og_id;	//团购ID
    private int sku_id;	//SKU ID
    private int sh_id;	//商家ID
    private String sku_name;	//产品名称
    private String sku_pic;	//产品图片
    /**
     * Prices are strings; parse them before arithmetic or sorting, since text order differs from
     * numeric order.
     */
    private String og_price;	//团购价
    private String sku_price;	//原价

    public int getOg_id() {
        return og_id;
    }

    public int getSku_id() {
        return sku_id;
    }

    public int getSh_id() {
        return sh_id;
    }

    public String getSku_name() {
        return sku_name;
    }

    public String getSku_pic() {
        return sku_pic;
    }

    public String getOg_price() {
        return og_price;
    }

    public String getSku_price() {
        return sku_price;
    }
}
