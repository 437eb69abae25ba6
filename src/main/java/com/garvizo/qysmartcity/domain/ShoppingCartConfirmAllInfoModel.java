/*
 * Carries the same three cart lists as ShoppingCartAllInfoModel plus the figures for confirming
 * them: item count, price sums, freight, order price, a shipment flag, and availability flags with
 * tip text for two payment options. It redeclares those lists rather than inheriting them, so
 * moving data between the two classes means copying each list reference. Totals are Strings, so
 * this object does no arithmetic and does not check order_price against the sums stored beside it.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

public class ShoppingCartConfirmAllInfoModel {
    private List<ShoppingCartModel> shoppingCartList;
    private List<ShoppingCartTypeModel> shoppingCartTypeList;
    private List<Integer> shoppingCartTypePositionList;

    /**
     * Counts and money values all arrive as Strings such as "3" or "59.90"; callers parse them,
     * and a null or non-numeric value fails at that point rather than in a setter.
     */
    private String sht_count;
    private String sku_price_sum;
    private String sht_price_sum;
    private String or_freight_sum;
    private String order_price;

    /**
     * The int flags default to 0 when never set, so a missing value reads the same as an explicit
     * 0.
     */
    private int available_shipment;
    private int supermoney_available;//超现金是否可用
    /**
     * Tip text is independent of the flag beside it; nothing here clears the tip when the flag
     * changes.
     */
    private String supermoney_available_tip; //超现金提示
    private int memberstored_available;//会员储值是否可用
    private String memberstored_available_tip; //会员储值提示


    public String getSht_count() {
        return sht_count;
    }

    public void setSht_count(String sht_count) {
        this.sht_count = sht_count;
    }

    public String getSku_price_sum() {
        return sku_price_sum;
    }

    public void setSku_price_sum(String sku_price_sum) {
        this.sku_price_sum = sku_price_sum;
    }

    public String getSht_price_sum() {
        return sht_price_sum;
    }

    public void setSht_price_sum(String sht_price_sum) {
        this.sht_price_sum = sht_price_sum;
    }

    public String getOr_freight_sum() {
        return or_freight_sum;
    }

    public void setOr_freight_sum(String or_freight_sum) {
        this.or_freight_sum = or_freight_sum;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public int getAvailable_shipment() {
        return available_shipment;
    }

    public void setAvailable_shipment(int available_shipment) {
        this.available_shipment = available_shipment;
    }

    /**
     * Returns the stored list reference, which is null until setShoppingCartList is called.
     */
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

    public int getSupermoney_available() {
        return supermoney_available;
    }

    public void setSupermoney_available(int supermoney_available) {
        this.supermoney_available = supermoney_available;
    }

    public String getSupermoney_available_tip() {
        return supermoney_available_tip;
    }

    public void setSupermoney_available_tip(String supermoney_available_tip) {
        this.supermoney_available_tip = supermoney_available_tip;
    }

    public int getMemberstored_available() {
        return memberstored_available;
    }

    public void setMemberstored_available(int memberstored_available) {
        this.memberstored_available = memberstored_available;
    }

    public String getMemberstored_available_tip() {
        return memberstored_available_tip;
    }

    public void setMemberstored_available_tip(String memberstored_available_tip) {
        this.memberstored_available_tip = memberstored_available_tip;
    }
}
