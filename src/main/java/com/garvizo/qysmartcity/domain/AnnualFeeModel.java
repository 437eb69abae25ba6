/*
 * Holds a fee's name, price, HTML memo and two option lists. name can be set but has no getter.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

/**
 * 会员年费的Model，v2List 为银V的年费选项，v3List 为金V的年费选项
 */
public class AnnualFeeModel {
    private String name;	//名称
    /**
     * Kept as text; parse it before doing arithmetic.
     */
    private String price;	//价格
    private String memo;	//说明（HTML）
    private List<AnnualFeeDetailModel> v2List;	//银V年费选项
    private List<AnnualFeeDetailModel> v3List;	//金V年费选项

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * model; it is null until set.
     */
    public List<AnnualFeeDetailModel> getV2List() {
        return v2List;
    }

    public void setV2List(List<AnnualFeeDetailModel> v2List) {
        this.v2List = v2List;
    }

    public List<AnnualFeeDetailModel> getV3List() {
        return v3List;
    }

    public void setV3List(List<AnnualFeeDetailModel> v3List) {
        this.v3List = v3List;
    }
}
