/*
 * Holds three payment-step indicators, needWaiting, needSMCode and needPayPassWord, as Strings
 * with plain getters and setters. Each is null until set and no value is checked, so callers
 * decide how to read them.
 */
package com.garvizo.qysmartcity.domain;

public class ShoppingCartPaymentModel {
    private String needWaiting;
    private String needSMCode;
    private String needPayPassWord;

    public String getNeedWaiting() {
        return needWaiting;
    }

    public void setNeedWaiting(String needWaiting) {
        this.needWaiting = needWaiting;
    }

    public String getNeedSMCode() {
        return needSMCode;
    }

    public void setNeedSMCode(String needSMCode) {
        this.needSMCode = needSMCode;
    }

    public String getNeedPayPassWord() {
        return needPayPassWord;
    }

    public void setNeedPayPassWord(String needPayPassWord) {
        this.needPayPassWord = needPayPassWord;
    }
}
