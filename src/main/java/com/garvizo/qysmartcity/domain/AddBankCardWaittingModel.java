/*
 * Holds a result code and a server message with plain accessors. Nothing here checks the code, so
 * an unset result reads as code 0 with a null message.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 添加银行卡、支付后查询结果的Model
 * code 由调用方判断：1 成功，3 处理中，其它为失败，msg 为服务器说明
 */
public class AddBankCardWaittingModel {
    private int code;	//结果码
    private String msg;	//结果说明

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
}
