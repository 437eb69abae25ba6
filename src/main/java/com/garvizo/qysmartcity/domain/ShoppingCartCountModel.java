/*
 * Carries cart totals: an overall count, a selected count and two price sums.
 */
package com.garvizo.qysmartcity.domain;

public class ShoppingCartCountModel {
    private int count;
    private int count_selected;
    /**
     * The sums are boxed Doubles that start null, unlike the int counts that start at 0, so
     * unboxing an unset sum, as in double d = getSku_price_sum(), throws NullPointerException.
     */
    private Double sku_price_sum;
    private Double sht_price_sum;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount_selected() {
        return count_selected;
    }

    public void setCount_selected(int count_selected) {
        this.count_selected = count_selected;
    }

    public Double getSht_price_sum() {
        return sht_price_sum;
    }

    public void setSht_price_sum(Double sht_price_sum) {
        this.sht_price_sum = sht_price_sum;
    }

    public Double getSku_price_sum() {
        return sku_price_sum;
    }

    public void setSku_price_sum(Double sku_price_sum) {
        this.sku_price_sum = sku_price_sum;
    }
}
