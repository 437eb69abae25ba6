/*
 * Holds the full body of one push message, keyed by ami_id, which PushMessageModel also carries.
 * It is read-only through its getters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 推送消息详情
 */
public class PushMessageDetailModel {
    private int ami_id;	//消息ID
    private String ami_title;	//标题
    private String ami_content;	//内容
    private String ami_createtime;	//时间

    public int getAmi_id() {
        return ami_id;
    }

    public String getAmi_title() {
        return ami_title;
    }

    public String getAmi_content() {
        return ami_content;
    }

    public String getAmi_createtime() {
        return ami_createtime;
    }
}
