/*
 * Holds the address of a single in-store picture of a shop, read through its one getter.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家店内图片
 */
public class Sh_ImageItemModel {
    private String sh_image;	//图片地址

    public String getSh_image() {
        return sh_image;
    }
}
