/*
 * Holds one flash-sale offer for a SKU: the normal and sale prices, the stock left, and the start
 * and end times. It is read-only through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家秒杀活动
 */
public class SecondKillModel {
    private int sku_id;	//SKU ID
    private int sh_id;	//商家ID
    private String sku_name;	//商品名称
    private String sku_pic;	//商品图片
    private String sku_price;	//原价
    /**
     * Prices are text; parse both to show the saving. A price of "20.00" and a sale price of
     * "15.00" give 5.00.
     */
    private String kill_price;	//秒杀价
    /**
     * Stock is an int, so 0 means sold out. Nothing here stops it from being negative.
     */
    private int kill_num;	//剩余数量
    /**
     * Times are text whose format is not fixed here, so any check of whether the sale is active
     * must parse them first.
     */
    private String kill_begin;	//开始时间
    private String kill_end;	//结束时间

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

    public String getSku_price() {
        return sku_price;
    }

    public String getKill_price() {
        return kill_price;
    }

    public int getKill_num() {
        return kill_num;
    }

    public String getKill_begin() {
        return kill_begin;
    }

    public String getKill_end() {
        return kill_end;
    }
}
