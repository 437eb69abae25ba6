/*
 * Holds one price-cut campaign the user shared: the product, its original price, the current cut
 * price and when it was shared. It is read-only through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 我分享的砍价
 */
public class SharedCutPriceModel {
    private int spwc_id;	//砍价活动ID
    private int sh_id;	//商家ID
    private String sku_name;	//商品名称
    private String pd_pic;	//商品图片
    private String sku_price;	//原价
    /**
     * The current price falls as cuts accumulate. Both prices are text, so "30.00" against "50.00"
     * means 20.00 cut so far only after parsing.
     */
    private String spwc_nowPrice;	//当前价格
    private String spwc_createtime;	//分享时间

    public int getSpwc_id() {
        return spwc_id;
    }

    public int getSh_id() {
        return sh_id;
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

    public String getSpwc_nowPrice() {
        return spwc_nowPrice;
    }

    public String getSpwc_createtime() {
        return spwc_createtime;
    }
}
