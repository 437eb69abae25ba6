/*
 * One business type entry with id, name, hierarchy fields and an icon, all freely settable.
 * fatherPosition ties a second-level entry back to its parent's place in the first-level list.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 业态列表项
 * 补齐用的占位项 tr_id 为 -1
 */
public class BusinessTypeItemModel {
    private int tr_id;	//业态ID
    private String tr_name;	//业态名称
    private int tr_model;	//业态类型
    private int tr_parentId;	//上级业态ID
    private int tr_level;	//级别
    private String tr_group;	//分组
    private String tr_icon;	//图标
    /**
     * Depends on the order of the first-level list; reordering or filtering that list leaves these
     * positions pointing at other entries.
     */
    private int fatherPosition;	//所属一级业态在一级列表中的位置

    /**
     * Leaves every int at 0 and every string null; callers fill the rest through setters.
     */
    public BusinessTypeItemModel() {
    }

    /**
     * Sets only id and name, which is all a filler entry needs, for example one with an id of -1.
     * Model, parent, level, group, icon and position stay at 0 or null.
     */
    public BusinessTypeItemModel(int tr_id, String tr_name) {
        this.tr_id = tr_id;
        this.tr_name = tr_name;
    }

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

    public void setTr_parentId(int tr_parentId) {
        this.tr_parentId = tr_parentId;
    }

    public int getTr_level() {
        return tr_level;
    }

    public void setTr_level(int tr_level) {
        this.tr_level = tr_level;
    }

    public String getTr_group() {
        return tr_group;
    }

    public void setTr_group(String tr_group) {
        this.tr_group = tr_group;
    }

    public String getTr_icon() {
        return tr_icon;
    }

    public void setTr_icon(String tr_icon) {
        this.tr_icon = tr_icon;
    }

    public int getFatherPosition() {
        return fatherPosition;
    }

    public void setFatherPosition(int fatherPosition) {
        this.fatherPosition = fatherPosition;
    }
}
