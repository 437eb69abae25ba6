/*
 * Holds one shop discount campaign with a title, a discount value and begin and end times, all as
 * text. It is read-only through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家折扣活动
 */
public class ShopDiscountModel {
    private int sd_id;	//折扣ID
    private int sh_id;	//商家ID
    private String sd_title;	//折扣名称
    /**
     * The discount is text in a form not fixed here, so parse it before applying it to a price.
     */
    private String sd_discount;	//折扣
    private String sd_begin;	//开始时间
    private String sd_end;	//结束时间

    public int getSd_id() {
        return sd_id;
    }

    public int getSh_id() {
        return sh_id;
    }

    public String getSd_title() {
        return sd_title;
    }

    public String getSd_discount() {
        return sd_discount;
    }

    public String getSd_begin() {
        return sd_begin;
    }

    public String getSd_end() {
        return sd_end;
    }
}
