/*
 * Read-only menu entry. parentid refers to another entry's id, which lets a flat list be grouped
 * into a hierarchy.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 首页服务菜单项
 * type 为 0 时不可点击，1 打开商家列表，其它打开网页
 */
public class HomeServiceModel {
    private int id;	//分类ID
    private String name;	//名称
    private int parentid;	//上级分类ID
    private int type;	//类型
    private String url;	//网页地址

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentid() {
        return parentid;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
