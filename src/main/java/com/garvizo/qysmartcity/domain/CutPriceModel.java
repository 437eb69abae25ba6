/*
 * Read-only record of one bargaining activity. It ties an activity id to a shop and SKU, with the
 * original price and the lowest reachable price.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家砍价活动
 */
public class CutPriceModel {
    private int spwc_id;	//砍价活动ID
    private int sh_id;	//商家ID
    private int sku_id;	//SKU ID
    private String sku_name;	//商品名称
    private String pd_pic;	//商品图片
    /**
     * Both prices are text; parse them before working out how much can still be cut.
     */
    private String sku_price;	//原价
    private String spwc_lowPrice;	//最低可砍到的价格

    public int getSpwc_id() {
        return spwc_id;
    }

    public int getSh_id() {
        return sh_id;
    }

    public int getSku_id() {
        return sku_id;
    }

    public String getSku_name() {
        return sku_name;
    }

    public String getPd_pic() {
        return pd_pic;
    }

    public String getSku_price() {
        return sku_price;
    }

    public String getSpwc_lowPrice() {
        return spwc_lowPrice;
    }
}
