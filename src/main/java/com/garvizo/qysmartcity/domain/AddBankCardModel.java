/*
 * Carries the details entered to add a bank card: number, type, bound phone, identity number,
 * holder name, CVV2 and date. All are Strings with plain accessors. The class carries the
 * generator's Parcelable annotation, the same as BankCardModel.
 */
package com.garvizo.qysmartcity.domain;

import com.baoyz.pg.Parcelable;

/**
 * 添加银行卡信息
 */
@Parcelable
public class AddBankCardModel {
    /**
     * Kept as a String, so leading zeros and long digit runs stay exact; a 19-digit number above
     * 9,223,372,036,854,775,807 would overflow a long.
     */
    private String mbb_bankCardNO;
    private String mbb_bankCardType;
    private String mbb_bankCardPhoneNO;
    private String mbb_bankCardSFZID;
    private String mbb_bankCardUserName;

    /**
     * These two fields follow a different naming scheme from the mbb_ fields. Like the others,
     * their setters store whatever they are given, with no format check.
     */
    private String bankcard_cvv2;
    private String bankcard_date;

    public String getMbb_bankCardNO() {
        return mbb_bankCardNO;
    }

    public void setMbb_bankCardNO(String mbb_bankCardNO) {
        this.mbb_bankCardNO = mbb_bankCardNO;
    }

    public String getMbb_bankCardType() {
        return mbb_bankCardType;
    }

    public void setMbb_bankCardType(String mbb_bankCardType) {
        this.mbb_bankCardType = mbb_bankCardType;
    }

    public String getMbb_bankCardPhoneNO() {
        return mbb_bankCardPhoneNO;
    }

    public void setMbb_bankCardPhoneNO(String mbb_bankCardPhoneNO) {
        this.mbb_bankCardPhoneNO = mbb_bankCardPhoneNO;
    }

    public String getMbb_bankCardSFZID() {
        return mbb_bankCardSFZID;
    }

    public void setMbb_bankCardSFZID(String mbb_bankCardSFZID) {
        this.mbb_bankCardSFZID = mbb_bankCardSFZID;
    }

    public String getMbb_bankCardUserName() {
        return mbb_bankCardUserName;
    }

    public void setMbb_bankCardUserName(String mbb_bankCardUserName) {
        this.mbb_bankCardUserName = mbb_bankCardUserName;
    }

    public String getBankcard_cvv2() {
        return bankcard_cvv2;
    }

    public void setBankcard_cvv2(String bankcard_cvv2) {
        this.bankcard_cvv2 = bankcard_cvv2;
    }

    public String getBankcard_date() {
        return bankcard_date;
    }

    public void setBankcard_date(String bankcard_date) {
        this.bankcard_date = bankcard_date;
    }
}
