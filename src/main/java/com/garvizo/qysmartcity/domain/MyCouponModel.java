/*
 * Describes one coupon the user holds. It links three IDs (the held coupon, the shop's coupon
 * template and the shop) and stores amounts and dates as text. The @Parcelable annotation pairs it
 * with MyCouponModel$$Parcelable, which extends it for passing through a Parcel. Only sh_id has a
 * setter; every other field is read-only through the methods.
 */
package com.garvizo.qysmartcity.domain;

import com.baoyz.pg.Parcelable;

/**
 * 我的优惠券
 */
@Parcelable
public class MyCouponModel {
    /**
     * mc_id names this user's copy, while spc_id names the shop coupon it came from. Two held
     * copies of the same shop coupon share spc_id but differ in mc_id.
     */
    private int mc_id;	//我的优惠券ID
    private int spc_id;	//商家优惠券ID
    private int sh_id;	//商家ID
    private String sh_name;	//商家名称
    private int tr_id;	//业态ID
    private int tr_model;	//业态类型
    private String spc_name;	//优惠券名称
    /**
     * Money is kept as text, so it must be parsed before any sum. Compared as strings, "100" sorts
     * before "99".
     */
    private String spc_cutMoney;	//减免金额
    private String spc_fullMoney;	//满多少可用
    private String spc_begin;	//开始时间
    private String spc_end;	//结束时间
    /**
     * The meaning of each state value is not defined in this class.
     */
    private int mc_state;	//状态

    public int getMc_id() {
        return mc_id;
    }

    public int getSpc_id() {
        return spc_id;
    }

    public int getSh_id() {
        return sh_id;
    }

    /**
     * This is the only setter, so the shop a coupon belongs to can be reassigned while everything
     * else stays as loaded.
     */
    public void setSh_id(int sh_id) {
        this.sh_id = sh_id;
    }

    public String getSh_name() {
        return sh_name;
    }

    public int getTr_id() {
        return tr_id;
    }

    public int getTr_model() {
        return tr_model;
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

    public int getMc_state() {
        return mc_state;
    }
}
