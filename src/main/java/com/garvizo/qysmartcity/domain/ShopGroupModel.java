/*
 * Holds one group-buy item of a shop, with its type, picture, group price and the normal SKU price
 * for comparison. It is read-only through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家团购
 */
public class ShopGroupModel {
    private int og_id;	//团购ID
    /**
     * The type codes are plain ints whose values are not defined in this class.
     */
    private int og_type;	//团购类型
    private int sh_id;	//商家ID
    private String og_name;	//团购名称
    private String og_pic;	//团购图片
    /**
     * The two prices are text; parse them to show the saving, so "40.00" against "60.00" gives
     * 20.00.
     */
    private String og_price;	//团购价
    private String sku_price;	//原价

    public int getOg_id() {
        return og_id;
    }

    public int getOg_type() {
        return og_type;
    }

    public int getSh_id() {
        return sh_id;
    }

    public String getOg_name() {
        return og_name;
    }

    public String getOg_pic() {
        return og_pic;
    }

    public String getOg_price() {
        return og_price;
    }

    public String getSku_price() {
        return sku_price;
    }
}
