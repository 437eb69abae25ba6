/*
 * Holds one product line in an order, with SKU, name, picture, unit price and quantity. It is
 * read-only through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 订单里的商品
 */
public class OrderHistoryItemModel {
    private int sku_id;	//SKU ID
    private String sku_name;	//商品名称
    private String sku_pic;	//商品图片
    /**
     * The unit price is text, while the quantity is an int; multiply only after parsing the price.
     */
    private String ori_price;	//单价
    private int ori_num;	//数量

    public int getSku_id() {
        return sku_id;
    }

    public String getSku_name() {
        return sku_name;
    }

    public String getSku_pic() {
        return sku_pic;
    }

    public String getOri_price() {
        return ori_price;
    }

    public int getOri_num() {
        return ori_num;
    }
}
