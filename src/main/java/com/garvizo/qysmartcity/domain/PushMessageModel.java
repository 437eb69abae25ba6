/*
 * Holds one received push message as a row of the local store, with full getters and setters so
 * every field can be filled from a database row and changed later. The local id is separate from
 * the message ID ami_id, which links to PushMessageDetailModel. phoneNO ties each row to one user.
 * isRead is toggled by setIsRead.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 推送消息，收到后保存在本机数据库
 */
public class PushMessageModel {
    /**
     * The local id is distinct from ami_id, so the same message received twice can have two rows
     * with one ami_id.
     */
    private int id;	//本机数据库ID
    private String title;	//标题
    private String summary;	//摘要
    /**
     * The open type and style codes are plain ints whose values are not defined in this class.
     */
    private int opentype;	//打开方式
    private int msgstyle;	//消息样式
    private int msgtype;	//消息类型：1 广播，2 系统，3 用户
    /**
     * msg holds raw JSON text. It stays unparsed here, and a malformed string only fails when
     * something parses it.
     */
    private String msg;	//消息参数（JSON）
    private int ami_id;	//消息ID
    /**
     * Only 1 means read, so a new object with the default 0 starts unread.
     */
    private int isRead;	//是否已读，1 为已读
    private String time;	//收到时间
    /**
     * Rows are split per user by this phone number; filtering on it keeps one account's messages
     * from showing to another on the same device.
     */
    private String phoneNO;	//所属用户手机号

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getOpentype() {
        return opentype;
    }

    public void setOpentype(int opentype) {
        this.opentype = opentype;
    }

    public int getMsgstyle() {
        return msgstyle;
    }

    public void setMsgstyle(int msgstyle) {
        this.msgstyle = msgstyle;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAmi_id() {
        return ami_id;
    }

    public void setAmi_id(int ami_id) {
        this.ami_id = ami_id;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPhoneNO() {
        return phoneNO;
    }

    public void setPhoneNO(String phoneNO) {
        this.phoneNO = phoneNO;
    }
}
