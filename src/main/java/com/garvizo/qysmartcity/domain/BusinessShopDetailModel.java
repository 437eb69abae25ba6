/*
 * Holds one shop's details and carries the Parcelable library's annotation; its subclass
 * BusinessShopDetailModel$$Parcelable lets it be written to a Parcel. Most fields have getters
 * only and are filled without setters by whatever builds the object. iscollect, the image list and
 * the five display strings can also be set afterwards. The three raw lists hold the source data
 * and the five strings hold text made from them, so the strings stay null until someone sets them.
 */
package com.garvizo.qysmartcity.domain;

import com.baoyz.pg.Parcelable;
import java.util.List;

/**
 * 商家详情的Model
 * 服务时间、服务区域和运费说明由 JsonParse 根据 shop_server_time、shop_server_area、shop_freight 拼成
 */
@Parcelable
public class BusinessShopDetailModel {
    private int sh_id;	//商家ID
    private String sh_name;	//商家名称
    private String sh_pic;	//商家Logo
    private String sh_addr;	//商家地址
    private String sh_phone;	//商家电话
    /**
     * Longitude and latitude are text; parse them before any distance or map calculation.
     */
    private String sh_longitude;	//经度
    private String sh_latitude;	//纬度
    private int sh_collectNum;	//收藏数
    private int sh_evaluateNum;	//评价数
    private int sh_orderNum;	//订单数
    private String sh_scoreAvg;	//平均评分
    /**
     * Settable, so the shown state can change without refetching the whole detail.
     */
    private int iscollect;	//是否已收藏，1 为已收藏
    private int me_id;	//认领会员ID，0 为未认领
    private int tr_id;	//业态ID
    private int tr_model;	//业态类型
    private String quanjing_url;	//全景店铺地址
    /**
     * Each raw list is null when never assigned, so check it before iterating.
     */
    private List<ShopServerTimeModel> shop_server_time;	//服务时间
    private List<ShopServerAreaModel> shop_server_area;	//服务区域
    private List<ShopFreightModel> shop_freight;	//运费
    /**
     * Replaceable through setSh_imageList; the getter returns this same list, not a copy.
     */
    private List<Sh_ImageItemModel> sh_imageList;	//店内图片
    /**
     * Null until set; nothing in this class derives it from the raw lists.
     */
    private String doorServiceTime;	//上门服务时间
    private String expressTime;	//快递时间
    private String doorServiceArea;	//上门服务区域
    private String expressArea;	//快递服务区域
    private String shopfreight;	//运费和包配说明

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

    public String getSh_phone() {
        return sh_phone;
    }

    public String getSh_longitude() {
        return sh_longitude;
    }

    public String getSh_latitude() {
        return sh_latitude;
    }

    public int getSh_collectNum() {
        return sh_collectNum;
    }

    public int getSh_evaluateNum() {
        return sh_evaluateNum;
    }

    public int getSh_orderNum() {
        return sh_orderNum;
    }

    public String getSh_scoreAvg() {
        return sh_scoreAvg;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getMe_id() {
        return me_id;
    }

    public int getTr_id() {
        return tr_id;
    }

    public int getTr_model() {
        return tr_model;
    }

    public String getQuanjing_url() {
        return quanjing_url;
    }

    public List<ShopServerTimeModel> getShop_server_time() {
        return shop_server_time;
    }

    public List<ShopServerAreaModel> getShop_server_area() {
        return shop_server_area;
    }

    public List<ShopFreightModel> getShop_freight() {
        return shop_freight;
    }

    public List<Sh_ImageItemModel> getSh_imageList() {
        return sh_imageList;
    }

    public void setSh_imageList(List<Sh_ImageItemModel> sh_imageList) {
        this.sh_imageList = sh_imageList;
    }

    public String getDoorServiceTime() {
        return doorServiceTime;
    }

    public void setDoorServiceTime(String doorServiceTime) {
        this.doorServiceTime = doorServiceTime;
    }

    public String getExpressTime() {
        return expressTime;
    }

    public void setExpressTime(String expressTime) {
        this.expressTime = expressTime;
    }

    public String getDoorServiceArea() {
        return doorServiceArea;
    }

    public void setDoorServiceArea(String doorServiceArea) {
        this.doorServiceArea = doorServiceArea;
    }

    public String getExpressArea() {
        return expressArea;
    }

    public void setExpressArea(String expressArea) {
        this.expressArea = expressArea;
    }

    public String getShopfreight() {
        return shopfreight;
    }

    public void setShopfreight(String shopfreight) {
        this.shopfreight = shopfreight;
    }
}
