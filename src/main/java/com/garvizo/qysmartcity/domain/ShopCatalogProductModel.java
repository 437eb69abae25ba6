/*
 * Holds one product under a shop's custom category. It has the ProductModel fields plus scc_id,
 * which matches the scc_id of a ShopCustomCatalogModel. It is read-only through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家分类下的产品
 */
public class ShopCatalogProductModel {
    private int sku_id;	//SKU ID
    private int pd_id;	//产品ID
    private int sh_id;	//商家ID
    /**
     * Filtering the products by this ID against a category's scc_id gives that category's
     * contents; a product with an unset scc_id reads as 0.
     */
    private int scc_id;	//分类ID
    private String sku_name;	//产品名称
    private String sku_pic;	//产品图片
    private String sku_price;	//价格
    private String sku_marketprice;	//市场价
    private int pd_salesNum;	//已售数量

    public int getSku_id() {
        return sku_id;
    }

    public int getPd_id() {
        return pd_id;
    }

    public int getSh_id() {
        return sh_id;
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

    public String getSku_price() {
        return sku_price;
    }

    public String getSku_marketprice() {
        return sku_marketprice;
    }

    public int getPd_salesNum() {
        return pd_salesNum;
    }
}
