/*
 * Business type entry for the home menu. Every field except tr_parentId has a setter, so the
 * parent link cannot change once it is filled.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 首页业态菜单
 */
public class MainBusinessTypesModel {
    private int tr_id;	//业态ID
    private String tr_name;	//业态名称
    private int tr_model;	//业态类型
    private int tr_parentId;	//上级业态ID
    private String tr_icon;	//图标

    public int getTr_id() {
        return tr_id;
    }

    public void setTr_id(int tr_id) {
        this.tr_id = tr_id;
    }

    public String getTr_name() {
        return tr_name;
    }

    public void setTr_name(String tr_name) {
        this.tr_name = tr_name;
    }

    public int getTr_model() {
        return tr_model;
    }

    public void setTr_model(int tr_model) {
        this.tr_model = tr_model;
    }

    public int getTr_parentId() {
        return tr_parentId;
    }

    /**
     * Returns whatever icon string was set or filled, possibly null.
     */
    public String getTr_icon() {
        return tr_icon;
    }

    public void setTr_icon(String tr_icon) {
        this.tr_icon = tr_icon;
    }
}
