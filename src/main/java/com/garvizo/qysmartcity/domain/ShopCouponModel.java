/*
 * Holds one coupon a shop offers for claiming: the threshold and cut amounts, the valid dates and
 * the count left. A claimed copy appears as a MyCouponModel sharing spc_id. It is read-only
 * through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家可领的优惠券
 */
public class ShopCouponModel {
    private int spc_id;	//优惠券ID
    private int sh_id;	//商家ID
    private String spc_name;	//优惠券名称
    /**
     * Amounts are text. A coupon of "10" off with a threshold of "100" applies to an order of 120
     * only after both are parsed and compared as numbers.
     */
    private String spc_cutMoney;	//减免金额
    private String spc_fullMoney;	//满多少可用
    private String spc_begin;	//开始时间
    private String spc_end;	//结束时间
    /**
     * When this reaches 0, none are left to claim.
     */
    private int spc_num;	//剩余数量

    public int getSpc_id() {
        return spc_id;
    }

    public int getSh_id() {
        return sh_id;
    }

    public String getSpc_name() {
        return spc_name;
    }

    public String getSpc_cutMoney() {
        return spc_cutMoney;
    }

    public String getSpc_fullMoney() {
        return spc_fullMoney;
    }

    public String getSpc_begin() {
        return spc_begin;
    }

    public String getSpc_end() {
        return spc_end;
    }

    public int getSpc_num() {
        return spc_num;
    }
}
