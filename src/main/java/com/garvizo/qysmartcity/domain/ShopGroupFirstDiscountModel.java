/*
 * Holds the first group-buy offer of a shop, trimmed to ID, name and discount with no dates. It is
 * read-only through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家首个团购优惠
 */
public class ShopGroupFirstDiscountModel {
    private int og_id;	//团购ID
    private String og_name;	//团购名称
    private String og_discount;	//优惠

    public int getOg_id() {
        return og_id;
    }

    public String getOg_name() {
        return og_name;
    }

    public String getOg_discount() {
        return og_discount;
    }
}
