/*
 * Collects the fields of a feedback request through setters only. Nothing here reads them back,
 * and any field left unset stays 0 or null.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 意见反馈的Model，作为请求参数提交
 */
public class AddFeedBackModel {
    private int objid;	//反馈对象ID
    /**
     * Left at 0 unless set, which is not the shop type.
     */
    private int objtype;	//反馈对象类型，1 为商家
    private String name;	//标题
    private String content;	//反馈内容
    private String appinfo;	//手机型号和版本

    public void setObjid(int objid) {
        this.objid = objid;
    }

    public void setObjtype(int objtype) {
        this.objtype = objtype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAppinfo(String appinfo) {
        this.appinfo = appinfo;
    }
}
