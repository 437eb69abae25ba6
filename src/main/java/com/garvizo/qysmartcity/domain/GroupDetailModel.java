/*
 * Read-only group-buy detail. It has the offer's own fields as in GroupModel, plus intro, content,
 * time window and SKU, and the shop's name, address, phone and business type, all without setters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 圈子团购详情
 */
public class GroupDetailModel {
    private int og_id;	//团购ID
    private int og_type;	//团购类型
    private String og_name;	//团购名称
    private String og_pic;	//团购图片
    /**
     * Prices are text; parse them before comparing the group price with the market price.
     */
    private String og_price;	//团购价
    private String og_marketPrice;	//原价
    private String og_memo;	//简介
    private String og_content;	//详情
    /**
     * Start and end times are strings, and no format is checked here; parse them before deciding
     * whether the offer is open.
     */
    private String og_begin;	//开始时间
    private String og_end;	//结束时间
    private int og_buyNum;	//已购人数
    /**
     * An unfilled id reads as 0, the int default.
     */
    private int sku_id;	//SKU ID
    private int sh_id;	//商家ID
    private String sh_name;	//商家名称
    private String sh_addr;	//商家地址
    private String sh_phone;	//商家电话
    private int tr_id;	//业态ID
    private int tr_model;	//业态类型

    public int getOg_id() {
        return og_id;
    }

    public int getOg_type() {
        return og_type;
    }

    public String getOg_name() {
        return og_name;
    }

    public String getOg_pic() {
        return og_pic;
    }

    public String getOg_price() {
        return og_price;
    }

    public String getOg_marketPrice() {
        return og_marketPrice;
    }

    public String getOg_memo() {
        return og_memo;
    }

    public String getOg_content() {
        return og_content;
    }

    public String getOg_begin() {
        return og_begin;
    }

    public String getOg_end() {
        return og_end;
    }

    public int getOg_buyNum() {
        return og_buyNum;
    }

    public int getSku_id() {
        return sku_id;
    }

    public int getSh_id() {
        return sh_id;
    }

    public String getSh_name() {
        return sh_name;
    }

    public String getSh_addr() {
        return sh_addr;
    }

    public String getSh_phone() {
        return sh_phone;
    }

    public int getTr_id() {
        return tr_id;
    }

    public int getTr_model() {
        return tr_model;
    }
}
