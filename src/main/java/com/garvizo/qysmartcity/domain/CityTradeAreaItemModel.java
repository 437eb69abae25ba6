/*
 * One trade area with a code, region code, name, type and parent code, all settable, plus a clone
 * that copies every field.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商圈列表项
 */
public class CityTradeAreaItemModel implements Cloneable {
    private String aqp_code;	//商圈ID
    private String ap_code;	//所属区域码
    private String aqp_name;	//商圈名称
    private int type;	//类型
    private String aqp_parent_code;	//上级商圈ID

    public String getAqp_code() {
        return aqp_code;
    }

    public void setAqp_code(String aqp_code) {
        this.aqp_code = aqp_code;
    }

    public String getAp_code() {
        return ap_code;
    }

    public void setAp_code(String ap_code) {
        this.ap_code = ap_code;
    }

    public String getAqp_name() {
        return aqp_name;
    }

    public void setAqp_name(String aqp_name) {
        this.aqp_name = aqp_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Matches the parent's aqp_code. Codes are strings, so compare them with equals, not ==.
     */
    public String getAqp_parent_code() {
        return aqp_parent_code;
    }

    public void setAqp_parent_code(String aqp_parent_code) {
        this.aqp_parent_code = aqp_parent_code;
    }

    /**
     * 复制一个同样内容的商圈（各字段都是值或不可变的字符串，浅复制即可）
     */
    @Override
    public CityTradeAreaItemModel clone() {
        try {
            // Works because the class implements Cloneable; without that, Object.clone would
            // throw.
            return (CityTradeAreaItemModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while Cloneable is implemented. AssertionError keeps clone free of
            // a checked exception.
            throw new AssertionError(e);
        }
    }
}
