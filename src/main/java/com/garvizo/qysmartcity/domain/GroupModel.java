/*
 * Read-only list entry for one group-buy offer, with its prices, sales count and shop. It holds a
 * subset of GroupDetailModel's fields, matched to it by og_id.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 圈子团购列表项
 */
public class GroupModel {
    private int og_id;	//团购ID
    private int og_type;	//团购类型
    private String og_name;	//团购名称
    private String og_pic;	//团购图片
    /**
     * Both prices are strings; parse them before showing a saving or sorting.
     */
    private String og_price;	//团购价
    private String og_marketPrice;	//原价
    private int og_buyNum;	//已购人数
    private int sh_id;	//商家ID
    private String sh_name;	//商家名称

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

    public int getOg_buyNum() {
        return og_buyNum;
    }

    public int getSh_id() {
        return sh_id;
    }

    public String getSh_name() {
        return sh_name;
    }
}
