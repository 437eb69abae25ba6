/*
 * Holds one product of a shop menu, with its IDs, name and picture, several prices and a promotion
 * code per membership tier. Every field is set through setters and none has a getter here, so the
 * object is filled after construction rather than read back through its own methods. The scc_id
 * ties it to a ShopFoodTypeModel category, and ShopFoodAndTypeModel keeps these in one flat list
 * ordered by category.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家分类下的产品
 */
public class ShopFoodModel {
    private int pd_id;
    private int sh_id;
    private String pd_code;
    private int pc_id;
    /**
     * Products must be grouped by this ID in the flat list, because each category's start position
     * assumes its products sit together.
     */
    private int scc_id;
    private int pd_salesNum;
    private int sku_id;
    private String sku_name;
    private String sku_marketprice;
    private String sku_price;
    private String sku_pic;
    /**
     * Each tier has its own price and promotion type: gold, silver and normal. All prices are
     * text, so parse before choosing the lowest applicable one.
     */
    private String gold_price;	//金V价
    /**
     * The promotion type codes are plain ints whose values are not defined in this class; an unset
     * one reads as 0.
     */
    private int gold_promotion_type;
    private String silver_price;	//银V价
    private int silver_promotion_type;
    private String normal_price;	//普通会员价
    private int normal_promotion_type;
    /**
     * og_price and kill_price sit beside the tier prices as further alternatives. Any of them can
     * be left null when no setter is called.
     */
    private String og_price;	//原价
    private String kill_price;	//秒杀价

    public void setPd_id(int pd_id) {
        this.pd_id = pd_id;
    }

    public void setSh_id(int sh_id) {
        this.sh_id = sh_id;
    }

    public void setPd_code(String pd_code) {
        this.pd_code = pd_code;
    }

    public void setPc_id(int pc_id) {
        this.pc_id = pc_id;
    }

    /**
     * Setting the wrong category here puts the product in another category's range of the flat
     * list.
     */
    public void setScc_id(int scc_id) {
        this.scc_id = scc_id;
    }

    public void setPd_salesNum(int pd_salesNum) {
        this.pd_salesNum = pd_salesNum;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public void setSku_marketprice(String sku_marketprice) {
        this.sku_marketprice = sku_marketprice;
    }

    public void setSku_price(String sku_price) {
        this.sku_price = sku_price;
    }

    public void setSku_pic(String sku_pic) {
        this.sku_pic = sku_pic;
    }

    public void setGold_price(String gold_price) {
        this.gold_price = gold_price;
    }

    public void setGold_promotion_type(int gold_promotion_type) {
        this.gold_promotion_type = gold_promotion_type;
    }

    public void setSilver_price(String silver_price) {
        this.silver_price = silver_price;
    }

    public void setSilver_promotion_type(int silver_promotion_type) {
        this.silver_promotion_type = silver_promotion_type;
    }

    public void setNormal_price(String normal_price) {
        this.normal_price = normal_price;
    }

    public void setNormal_promotion_type(int normal_promotion_type) {
        this.normal_promotion_type = normal_promotion_type;
    }

    public void setOg_price(String og_price) {
        this.og_price = og_price;
    }

    public void setKill_price(String kill_price) {
        this.kill_price = kill_price;
    }
}
