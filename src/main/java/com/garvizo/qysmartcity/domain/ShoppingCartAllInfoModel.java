/*
 * Groups the cart items, their type entries and a list of Integer positions into one object. All
 * three lists are null until their setters are called, and each getter returns the stored
 * reference, so changes made through it show up in this object.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

public class ShoppingCartAllInfoModel {
    private List<ShoppingCartModel> shoppingCartList;
    private List<ShoppingCartTypeModel> shoppingCartTypeList;
    private List<Integer> shoppingCartTypePositionList;

    public List<ShoppingCartModel> getShoppingCartList() {
        return shoppingCartList;
    }

    public void setShoppingCartList(List<ShoppingCartModel> shoppingCartList) {
        this.shoppingCartList = shoppingCartList;
    }

    public List<ShoppingCartTypeModel> getShoppingCartTypeList() {
        return shoppingCartTypeList;
    }

    public void setShoppingCartTypeList(List<ShoppingCartTypeModel> shoppingCartTypeList) {
        this.shoppingCartTypeList = shoppingCartTypeList;
    }

    public List<Integer> getShoppingCartTypePositionList() {
        return shoppingCartTypePositionList;
    }

    public void setShoppingCartTypePositionList(List<Integer> shoppingCartTypePositionList) {
        this.shoppingCartTypePositionList = shoppingCartTypePositionList;
    }
}
