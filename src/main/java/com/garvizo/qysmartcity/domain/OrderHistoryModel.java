/*
 * Holds one row of the order history list. It uses the same IDs, amounts and item list as
 * OrderHistoryDetailModel but omits payment, delivery and memo fields, and adds the business-type
 * ID. Only the state can be changed after loading, through setOr_state.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

/**
 * 历史订单列表项
 */
public class OrderHistoryModel {
    private int or_id;	//订单ID
    private String or_code;	//订单号
    private int or_state;	//订单状态
    private String or_createTime;	//下单时间
    private String or_price;	//订单总价
    private String or_payment;	//实付金额
    private int sh_id;	//商家ID
    private String sh_name;	//商家名称
    private int tr_id;	//业态ID
    private int tr_model;	//业态类型
    /**
     * Items use the same OrderHistoryItemModel as the detail view, so both views can share item
     * rendering.
     */
    private List<OrderHistoryItemModel> item;	//订单商品

    public int getOr_id() {
        return or_id;
    }

    public String getOr_code() {
        return or_code;
    }

    public int getOr_state() {
        return or_state;
    }

    /**
     * The sole setter lets a list row update its state in place without reloading the whole order.
     */
    public void setOr_state(int or_state) {
        this.or_state = or_state;
    }

    public String getOr_createTime() {
        return or_createTime;
    }

    public String getOr_price() {
        return or_price;
    }

    public String getOr_payment() {
        return or_payment;
    }

    public int getSh_id() {
        return sh_id;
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

    public List<OrderHistoryItemModel> getItem() {
        return item;
    }
}
