/*
 * Entry filled in a single constructor call. It has no setters, so its title, subtitle, icon,
 * colour and URL never change after construction.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 首页促销专区入口
 */
public class HomePromotionModel {
    private String title;	//标题
    private String subTitle;	//副标题
    private int iconRes;	//图标资源ID
    /**
     * A resource ID, not an ARGB value; resolve it through resources before passing it to
     * setTextColor.
     */
    private int titleColor;	//标题颜色资源ID
    private String url;	//网页地址

    public HomePromotionModel(String title, String subTitle, int iconRes, int titleColor, String url) {
        this.title = title;
        this.subTitle = subTitle;
        this.iconRes = iconRes;
        this.titleColor = titleColor;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getUrl() {
        return url;
    }
}
