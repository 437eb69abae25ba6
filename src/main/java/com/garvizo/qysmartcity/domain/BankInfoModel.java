/*
 * Holds only the bank name, card type and icon path, with the same names as in BankCardModel but
 * without the card number or id.
 */
package com.garvizo.qysmartcity.domain;

public class BankInfoModel {
    private String mbb_bankName;	//银行名称
    private String mbb_bankCardType;	//银行卡类型
    /**
     * A path string; the class neither loads nor checks it.
     */
    private String bank_ico;	//银行卡图片的路径

    public String getMbb_bankName() {
        return mbb_bankName;
    }

    public void setMbb_bankName(String mbb_bankName) {
        this.mbb_bankName = mbb_bankName;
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
}
