/*
 * Holds one shop row in a listing: identity and address, rating, distance and business type, plus
 * counts of each kind of offer so the row can show badges. Only getters exist, so a row is
 * read-only through its methods.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家列表项
 */
public class ShopModel {
    private int sh_id;	//商家ID
    private String sh_name;	//商家名称
    private String sh_pic;	//商家Logo
    private String sh_addr;	//商家地址
    /**
     * The average score is text, so sorting shops by it must parse first; as strings, "10" sorts
     * before "4.5".
     */
    private String sh_scoreAvg;	//平均评分
    private int sh_evaluateNum;	//评价数
    /**
     * Distance is text in meters, so "1500" means 1.5 km only after parsing.
     */
    private String distance;	//距离（米）
    private int tr_id;	//业态ID
    private int tr_model;	//业态类型
    private String og_discount;	//团购优惠
    /**
     * Each count is a plain int, and 0 means the shop has none of that offer, so a badge shows
     * only when its count is above 0.
     */
    private int goldCount;	//金V优惠数
    private int silverCount;	//银V优惠数
    private int normalCount;	//普通会员优惠数
    private int secondkillCount;	//秒杀数
    private int ogCount;	//团购数
    /**
     * The delivery flag is an int whose values are not defined in this class; an unset flag reads
     * as 0.
     */
    private int isSend;	//是否配送
    private int storedCount;	//储值活动数

    public int getSh_id() {
        return sh_id;
    }

    public String getSh_name() {
        return sh_name;
    }

    public String getSh_pic() {
        return sh_pic;
    }

    public String getSh_addr() {
        return sh_addr;
    }

    public String getSh_scoreAvg() {
        return sh_scoreAvg;
    }

    public int getSh_evaluateNum() {
        return sh_evaluateNum;
    }

    public String getDistance() {
        return distance;
    }

    public int getTr_id() {
        return tr_id;
    }

    public int getTr_model() {
        return tr_model;
    }

    public String getOg_discount() {
        return og_discount;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public int getSilverCount() {
        return silverCount;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public int getSecondkillCount() {
        return secondkillCount;
    }

    public int getOgCount() {
        return ogCount;
    }

    public int getIsSend() {
        return isSend;
    }

    public int getStoredCount() {
        return storedCount;
    }
}
