/*
 * Holds one group-buy offer with a name, a discount text and begin and end times. It is read-only
 * through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家团购优惠
 */
public class ShopGroupDiscountModel {
    private int og_id;	//团购ID
    private String og_name;	//团购名称
    private String og_discount;	//优惠
    private String og_begin;	//开始时间
    private String og_end;	//结束时间

    public int getOg_id() {
        return og_id;
    }

    public String getOg_name() {
        return og_name;
    }

    public String getOg_discount() {
        return og_discount;
    }

    public String getOg_begin() {
        return og_begin;
    }

    public String getOg_end() {
        return og_end;
    }
}
