/*
 * Profile fields a member edits, gathered through setters only and submitted as one request. Any
 * field that is never set keeps its default: null for the strings and 0 for me_sex, which is
 * neither of its two listed values.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 修改会员资料，作为请求参数提交
 */
public class UpdateMemberInfoModel {
    private String me_compellation;	//姓名
    private String me_nickname;	//昵称
    private int me_sex;	//性别：1 男，2 女
    private String me_memo;	//简介
    private String me_area;	//地区
    private String me_born;	//生日

    public void setMe_compellation(String me_compellation) {
        this.me_compellation = me_compellation;
    }

    public void setMe_nickname(String me_nickname) {
        this.me_nickname = me_nickname;
    }

    public void setMe_sex(int me_sex) {
        this.me_sex = me_sex;
    }

    public void setMe_memo(String me_memo) {
        this.me_memo = me_memo;
    }

    public void setMe_area(String me_area) {
        this.me_area = me_area;
    }

    public void setMe_born(String me_born) {
        this.me_born = me_born;
    }
}
