/*
 * Holds one spst record linked to an sh_id and a me_id: three money amounts, a state, two limit
 * flags, a begin and end pair and spst_vip, each behind a plain getter and setter. The class does
 * not implement android.os.Parcelable itself; its companion subclass ShopStoredModel$$Parcelable
 * does.
 */
package com.garvizo.qysmartcity.domain;

import com.baoyz.pg.Parcelable;

/**
 * This annotation only marks the class. A plain ShopStoredModel is not an android.os.Parcelable,
 * so it must be wrapped in ShopStoredModel$$Parcelable before it goes into a Parcel or Bundle.
 */
@Parcelable
public class ShopStoredModel {
    private int spst_id;
    private int sh_id;
    private int me_id;
    /**
     * The three money values are Strings, so no relation between pay, give and all is enforced
     * here; callers parse them, for example with new BigDecimal("100.00").
     */
    private String spst_payMoney;
    private String spst_giveMoney;
    private String spst_allMoney;
    private int spst_state;
    /**
     * The limit flags and spst_state are ints that default to 0 and have no range check, so any
     * int is accepted.
     */
    private int spst_isLimitBuyNumber;
    private int spst_isLimitTime;
    /**
     * spst_begin and spst_end are unparsed Strings, and nothing here compares them to each other.
     */
    private String spst_begin;
    private String spst_end;

    private int spst_vip;

    public int getSpst_id() {
        return spst_id;
    }

    public void setSpst_id(int spst_id) {
        this.spst_id = spst_id;
    }

    public int getSpst_vip() {
        return spst_vip;
    }

    public void setSpst_vip(int spst_vip) {
        this.spst_vip = spst_vip;
    }

    public int getSh_id() {
        return sh_id;
    }

    public void setSh_id(int sh_id) {
        this.sh_id = sh_id;
    }

    public int getMe_id() {
        return me_id;
    }

    public void setMe_id(int me_id) {
        this.me_id = me_id;
    }

    public String getSpst_payMoney() {
        return spst_payMoney;
    }

    public void setSpst_payMoney(String spst_payMoney) {
        this.spst_payMoney = spst_payMoney;
    }

    public String getSpst_giveMoney() {
        return spst_giveMoney;
    }

    public void setSpst_giveMoney(String spst_giveMoney) {
        this.spst_giveMoney = spst_giveMoney;
    }

    public String getSpst_allMoney() {
        return spst_allMoney;
    }

    public void setSpst_allMoney(String spst_allMoney) {
        this.spst_allMoney = spst_allMoney;
    }

    public int getSpst_state() {
        return spst_state;
    }

    public void setSpst_state(int spst_state) {
        this.spst_state = spst_state;
    }

    public int getSpst_isLimitBuyNumber() {
        return spst_isLimitBuyNumber;
    }

    public void setSpst_isLimitBuyNumber(int spst_isLimitBuyNumber) {
        this.spst_isLimitBuyNumber = spst_isLimitBuyNumber;
    }

    public int getSpst_isLimitTime() {
        return spst_isLimitTime;
    }

    public void setSpst_isLimitTime(int spst_isLimitTime) {
        this.spst_isLimitTime = spst_isLimitTime;
    }

    public String getSpst_begin() {
        return spst_begin;
    }

    public void setSpst_begin(String spst_begin) {
        this.spst_begin = spst_begin;
    }

    public String getSpst_end() {
        return spst_end;
    }

    public void setSpst_end(String spst_end) {
        this.spst_end = spst_end;
    }
}
