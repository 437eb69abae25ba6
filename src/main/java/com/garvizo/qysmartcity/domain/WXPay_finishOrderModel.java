/*
 * Describes a finished WeChat payment: the amount and the payment number, both as text and set
 * through setters only.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 微信支付完成的订单
 */
public class WXPay_finishOrderModel {
    private String pj_amount;	//支付金额
    private String pj_code;	//支付单号

    public void setPj_amount(String pj_amount) {
        this.pj_amount = pj_amount;
    }

    public void setPj_code(String pj_code) {
        this.pj_code = pj_code;
    }
}
