/*
 * Holds the reply to an add-card request: the order number, whether a verification code is needed,
 * and the fee.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 加卡请求Model
 */
public class AddBankCardReqModel {
    private String mbb_orderNO;	//订单号
    /**
     * An int flag rather than a boolean, so the meaning of each value is set by the sender; when
     * unset it reads 0.
     */
    private int need_smcode;	//是否需要验证码
    private String fee_value;  //费用

    public String getMbb_orderNO() {
        return mbb_orderNO;
    }

    public void setMbb_orderNO(String mbb_orderNO) {
        this.mbb_orderNO = mbb_orderNO;
    }

    public int getNeed_smcode() {
        return need_smcode;
    }

    public void setNeed_smcode(int need_smcode) {
        this.need_smcode = need_smcode;
    }

    public String getFee_value() {
        return fee_value;
    }

    public void setFee_value(String fee_value) {
        this.fee_value = fee_value;
    }
}
