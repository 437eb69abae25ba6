/*
 * Read-only result after a cart quantity change: two item counts as ints and two totals as boxed
 * Doubles. A total that was never filled stays null, so unboxing it to double throws
 * NullPointerException.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 修改购物车商品数量的结果
 */
public class UpdateShoppingCartModel {
    private int count;	//全部商品总个数
    private int count_selected;	//已选中的商品总个数
    private Double sht_price_sum;	//需要支付的总价
    private Double sku_price_sum;	//应付总金额

    public int getCount() {
        return count;
    }

    public int getCount_selected() {
        return count_selected;
    }

    public Double getSht_price_sum() {
        return sht_price_sum;
    }

    public Double getSku_price_sum() {
        return sku_price_sum;
    }
}
