/*
 * Holds one category of a shop menu, with shop fields repeated on each entry, the category ID,
 * model and name, and two list positions plus a highlight flag for the menu UI. All fields are set
 * through setters only.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家产品分类
 */
public class ShopFoodTypeModel {
    private int sh_id;
    private String sh_name;
    private String sh_memo;
    private String sh_promotion;
    private int scc_id;
    private int scc_model;
    private String scc_name;
    /**
     * itemPosition should equal the matching entry in ShopFoodAndTypeModel's position list. With
     * categories of 3 and 2 products, the second category has itemPosition 3.
     */
    private int itemPosition;	//本分类第一个产品在产品列表中的位置
    /**
     * typePosition is this category's own index in the category list, so the second category has
     * 1. Keeping both indexes on the entry lets scrolling either pane find the other.
     */
    private int typePosition;	//本分类在分类列表中的位置
    /**
     * Starts false. Only one category is meant to show highlighted at a time, so turning it on for
     * one means turning it off for the rest.
     */
    private boolean changeColor;	//是否高亮

    public void setSh_id(int sh_id) {
        this.sh_id = sh_id;
    }

    public void setSh_name(String sh_name) {
        this.sh_name = sh_name;
    }

    public void setSh_memo(String sh_memo) {
        this.sh_memo = sh_memo;
    }

    public void setSh_promotion(String sh_promotion) {
        this.sh_promotion = sh_promotion;
    }

    public void setScc_id(int scc_id) {
        this.scc_id = scc_id;
    }

    public void setScc_model(int scc_model) {
        this.scc_model = scc_model;
    }

    public void setScc_name(String scc_name) {
        this.scc_name = scc_name;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }

    /**
     * The flag is changed in place, so an adapter that holds these objects sees the change on its
     * next redraw.
     */
    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
    }
}
