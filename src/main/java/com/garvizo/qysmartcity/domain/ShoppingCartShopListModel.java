/*
 * One merchant's block in the cart: its ID and name, plus its product lines.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

/**
 * 购物车里一个商家的商品
 */
public class ShoppingCartShopListModel {
    public int sh_id;	//商家ID
    public String sh_name;	//商家名称
    public List<ShoppingCartProductModel> productList;	//商品
}
