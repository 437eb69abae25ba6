/*
 * Read-only result of pricing a direct purchase: four amounts as text, plus two int flags and a
 * tip. There are no setters, so values come only from code that writes the fields directly.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 直接购买时计算订单的结果
 */
public class BuyProductDirectBeforeChangeNumModel {
    /**
     * Amounts are strings; parse them before comparing or adding, since string order is not
     * numeric order.
     */
    private String sht_price_sum;	//商品折后总价
    private String sku_price_sum;	//商品原价总价
    private String or_freight;	//运费
    private String order_price;	//订单总价
    private int available_shipment;	//可用的配送方式
    private int supermoney_available;	//超级A值是否可用
    private String supermoney_available_tip;	//超级A值提示

    public String getSht_price_sum() {
        return sht_price_sum;
    }

    public String getSku_price_sum() {
        return sku_price_sum;
    }

    public String getOr_freight() {
        return or_freight;
    }

    public String getOrder_price() {
        return order_price;
    }

    public int getAvailable_shipment() {
        return available_shipment;
    }

    public int getSupermoney_available() {
        return supermoney_available;
    }

    public String getSupermoney_available_tip() {
        return supermoney_available_tip;
    }
}
