/*
 * Describes one saved bank card: its id, bank name, number, type, icon path and whether it is the
 * default payment card. BankCardModel$$Parcelable subclasses it so the card can be written to and
 * read from a Parcel.
 */
package com.garvizo.qysmartcity.domain;

import com.baoyz.pg.Parcelable;

/**
 * 纯银行卡信息的Model
 */
@Parcelable
public class BankCardModel {
    private int mbb_id;
    private String mbb_bankName;	//银行卡名称
    private String mbb_bankCardNO;	//银行卡卡号
    private String mbb_bankCardType;	//银行卡类型
    private String bank_ico;	//银行卡图标路径
    /**
     * An int rather than a boolean; it reads 0 until set.
     */
    private int mbb_isDefaultPay;	//是否是默认银行卡
    /**
     * Starts false for every new card. Its accessors are named isChecked and setChecked rather
     * than following the usual getter pattern for the field name.
     */
    private boolean isChecked = false;

    public int getMbb_id() {
        return mbb_id;
    }

    public void setMbb_id(int mbb_id) {
        this.mbb_id = mbb_id;
    }

    public String getMbb_bankName() {
        return mbb_bankName;
    }

    public void setMbb_bankName(String mbb_bankName) {
        this.mbb_bankName = mbb_bankName;
    }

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

    public String getBank_ico() {
        return bank_ico;
    }

    public void setBank_ico(String bank_ico) {
        this.bank_ico = bank_ico;
    }

    public int getMbb_isDefaultPay() {
        return mbb_isDefaultPay;
    }

    public void setMbb_isDefaultPay(int mbb_isDefaultPay) {
        this.mbb_isDefaultPay = mbb_isDefaultPay;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
