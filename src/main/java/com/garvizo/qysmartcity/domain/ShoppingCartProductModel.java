/*
 * One cart line, held in public fields: shop and SKU IDs, display name and picture, the price as
 * text, and the quantity.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 购物车里的商品
 */
public class ShoppingCartProductModel {
    public int sht_id;	//购物车ID
    public int sh_id;	//商家ID
    public int sku_id;	//SKU ID
    public String sku_name;	//商品名称
    public String sku_pic;	//商品图片
    public String sht_price;	//价格
    public int sht_num;	//数量
}
