/*
 * Holds one past order in full: codes and times, state and payment flags, delivery details, two
 * amounts, the shop, and the ordered items as OrderHistoryItemModel entries. OrderHistoryModel is
 * the shorter list form of the same order. Only getters exist, so the detail is read-only through
 * its methods.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

/**
 * 历史订单详情
 */
public class OrderHistoryDetailModel {
    private int or_id;	//订单ID
    private String or_code;	//订单号
    private String or_createTime;	//下单时间
    /**
     * The state, payment type and shipment codes are plain ints whose values are not defined in
     * this class.
     */
    private int or_state;	//订单状态
    private int or_paymentType;	//支付方式
    /**
     * Only 1 means paid. Any other value, including the default 0 when nothing is set, reads as
     * unpaid.
     */
    private int or_paymentFlag;	//是否已支付，1 为已支付
    private int or_shipment;	//配送方式
    private String or_address1;	//收货地区
    private String or_address2;	//详细地址
    private String or_mobile;	//联系电话
    private String or_memo;	//备注
    /**
     * or_price is the order total and or_payment is the amount actually paid. Both are text, so
     * parse before comparing; a total of "50.00" with a payment of "45.00" shows a 5.00 difference
     * only after parsing.
     */
    private String or_price;	//订单总价
    private String or_payment;	//实付金额
    private int sh_id;	//商家ID
    private String sh_name;	//商家名称
    private int tr_model;	//业态类型
    /**
     * Each item has its own unit price and count. A line total such as 12.50 × 2 = 25.00 has to be
     * computed by the caller after parsing the price.
     */
    private List<OrderHistoryItemModel> item;	//订单商品

    public int getOr_id() {
        return or_id;
    }

    public String getOr_code() {
        return or_code;
    }

    public String getOr_createTime() {
        return or_createTime;
    }

    public int getOr_state() {
        return or_state;
    }

    public int getOr_paymentType() {
        return or_paymentType;
    }

    public int getOr_paymentFlag() {
        return or_paymentFlag;
    }

    public int getOr_shipment() {
        return or_shipment;
    }

    public String getOr_address1() {
        return or_address1;
    }

    public String getOr_address2() {
        return or_address2;
    }

    public String getOr_mobile() {
        return or_mobile;
    }

    public String getOr_memo() {
        return or_memo;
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

    public int getTr_model() {
        return tr_model;
    }

    public List<OrderHistoryItemModel> getItem() {
        return item;
    }
}
