/*
 * WeChat Pay client parameters needed to start a payment: merchant ID, prepay session ID, package
 * value, nonce, timestamp and signature, all kept as strings through plain getters and setters.
 * The WXPAYParameterModel$$Parcelable subclass extends this class so the same fields can travel
 * between Android components. The signature covers the other values as issued, so they should be
 * passed on unchanged.
 */
package com.garvizo.qysmartcity.domain;

import com.baoyz.pg.Parcelable;

/**
 * 微信支付参数
 */
@Parcelable
public class WXPAYParameterModel {
    private String partnerid;	//商户号
    private String prepayid;	//预支付交易会话ID
    private String packageValue;	//扩展字段
    private String noncestr;	//随机字符串
    /**
     * Kept as text, not a number, so it is passed on exactly as received.
     */
    private String timestamp;	//时间戳
    private String sign;	//签名

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
