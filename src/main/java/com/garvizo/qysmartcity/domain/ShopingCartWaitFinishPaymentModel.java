/*
 * Holds the answer to a payment-status query for cart orders. The caller reads code and msg, and
 * can then read the nested order entries, each a numeric order ID and an order-number string. The
 * list can be set here but has no getter.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

/**
 * 查询订单支付状态的结果
 * code 由调用方判断，code 为 1 时 paymentSuccessList 为支付成功的订单
 */
public class ShopingCartWaitFinishPaymentModel {
    private int code;	//结果码
    private String msg;	//结果说明
    private List<PaymentSuccessModel> paymentSuccessList;	//支付成功的订单

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPaymentSuccessList(List<PaymentSuccessModel> paymentSuccessList) {
        this.paymentSuccessList = paymentSuccessList;
    }

    /**
     * 支付成功的订单
     */
    public static class PaymentSuccessModel {
        private int or_id;	//订单ID
        private String or_code;	//订单号

        /**
         * Order entries have getters only, so nothing in this class ever assigns or_id or or_code.
         */
        public int getOr_id() {
            return or_id;
        }

        public String getOr_code() {
            return or_code;
        }
    }
}
