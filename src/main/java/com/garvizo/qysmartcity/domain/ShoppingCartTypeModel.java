/*
 * Labels one merchant group in the cart. Setters fill both the ID and the name, but only the name
 * can be read back.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 购物车里的商家分组
 */
public class ShoppingCartTypeModel {
    private int sh_id;	//商家ID
    private String sh_name;	//商家名称

    public void setSh_id(int sh_id) {
        this.sh_id = sh_id;
    }

    public String getSh_name() {
        return sh_name;
    }

    public void setSh_name(String sh_name) {
        this.sh_name = sh_name;
    }
}
