/*
 * Holds the data for one splash-screen advert as plain fields with getters and setters, plus a
 * nested holder for shop-related ids. No method does more than read or write its own field.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 闪屏广告的Modle
 */
public class ADSplashModel {
    private String ec_id;
    private String ec_title;	//标题
    private String ec_imgSrc;	//广告图片
    private String ec_href;	//广告跳转
    private String ec_type;
    private String ec_cityCode;	//城市code
    private String ec_category;
    /**
     * As a primitive int, the open type reads 0 when never set, so an explicit 0 cannot be told
     * apart from a missing value.
     */
    private int ec_openType;	//跳转类型

    public String getEc_id() {
        return ec_id;
    }

    public void setEc_id(String ec_id) {
        this.ec_id = ec_id;
    }

    public String getEc_title() {
        return ec_title;
    }

    public void setEc_title(String ec_title) {
        this.ec_title = ec_title;
    }

    public String getEc_imgSrc() {
        return ec_imgSrc;
    }

    public void setEc_imgSrc(String ec_imgSrc) {
        this.ec_imgSrc = ec_imgSrc;
    }

    public String getEc_href() {
        return ec_href;
    }

    public void setEc_href(String ec_href) {
        this.ec_href = ec_href;
    }

    public String getEc_type() {
        return ec_type;
    }

    public void setEc_type(String ec_type) {
        this.ec_type = ec_type;
    }

    public String getEc_cityCode() {
        return ec_cityCode;
    }

    public void setEc_cityCode(String ec_cityCode) {
        this.ec_cityCode = ec_cityCode;
    }

    public String getEc_category() {
        return ec_category;
    }

    public void setEc_category(String ec_category) {
        this.ec_category = ec_category;
    }

    public int getEc_openType() {
        return ec_openType;
    }

    public void setEc_openType(int ec_openType) {
        this.ec_openType = ec_openType;
    }

    /**
     * Not static, so an ADShopModel can only be created through an existing ADSplashModel, as in
     * outer.new ADShopModel(), and it keeps a reference to that outer object.
     */
    public class ADShopModel{
        private int sh_id;
        /**
         * tr_id is an int here, while Advertisement stores its tr_id as a String, so values moving
         * between the two need a conversion.
         */
        private int tr_id;
        private int tr_model;

        public int getSh_id() {
            return sh_id;
        }

        public void setSh_id(int sh_id) {
            this.sh_id = sh_id;
        }

        public int getTr_id() {
            return tr_id;
        }

        public void setTr_id(int tr_id) {
            this.tr_id = tr_id;
        }

        public int getTr_model() {
            return tr_model;
        }

        public void setTr_model(int tr_model) {
            this.tr_model = tr_model;
        }
    }
}
