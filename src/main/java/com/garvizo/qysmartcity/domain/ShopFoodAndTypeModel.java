/*
 * Bundles a shop's product categories with all its products for a two-pane menu. The three lists
 * go together: entry i of shopFoodTpyePositionList is the index in shopFoodList of the first
 * product of category i. For example, categories A with 3 products and B with 2 give positions [0,
 * 3]. Only setters exist.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

/**
 * 商家分类及分类下的产品：分类列表、全部产品列表，以及每个分类第一个产品在产品列表中的位置
 */
public class ShopFoodAndTypeModel {
    private List<ShopFoodModel> shopFoodList;	//全部产品
    private List<ShopFoodTypeModel> shopFoodTypeList;	//分类
    /**
     * This list must match shopFoodTypeList in length and order. If a category is added without a
     * position, indexes shift for every category after it.
     */
    private List<Integer> shopFoodTpyePositionList;	//每个分类第一个产品的位置

    public void setShopFoodList(List<ShopFoodModel> shopFoodList) {
        this.shopFoodList = shopFoodList;
    }

    public void setShopFoodTypeList(List<ShopFoodTypeModel> shopFoodTypeList) {
        this.shopFoodTypeList = shopFoodTypeList;
    }

    public void setShopFoodTpyePositionList(List<Integer> shopFoodTpyePositionList) {
        this.shopFoodTpyePositionList = shopFoodTpyePositionList;
    }
}
