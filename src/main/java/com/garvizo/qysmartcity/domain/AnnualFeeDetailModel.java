/*
 * Holds one annual-fee line as three Strings: title, value and a vip sign, with plain accessors.
 * Because the value is text, any sum must parse it first.
 */
package com.garvizo.qysmartcity.domain;

public class AnnualFeeDetailModel {
    private String   feeTitle;
    private String   feeValue;
    private String   vipsign;

    public String getFeeTitle() {
        return feeTitle;
    }

    public void setFeeTitle(String feeTitle) {
        this.feeTitle = feeTitle;
    }

    public String getFeeValue() {
        return feeValue;
    }

    public void setFeeValue(String feeValue) {
        this.feeValue = feeValue;
    }

    public String getVipsign() {
        return vipsign;
    }

    public void setVipsign(String vipsign) {
        this.vipsign = vipsign;
    }
}
