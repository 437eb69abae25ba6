/*
 * Read-only record of one pay-for-me request: the other account, the shop, the amount, a message,
 * the state and the time, all without setters.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 代付记录
 */
public class InsteadPayModel {
    private int pip_id;	//代付ID
    /**
     * Compare against 1 to tell a request made by this user from other types.
     */
    private int pip_type;	//代付类型，1 为我请别人代付
    private String pj_code;	//支付单号
    /**
     * Money and time are strings; parse them before arithmetic or date comparison.
     */
    private String pip_money;	//代付金额
    private String me_username;	//对方账号
    private String pip_say;	//留言
    private int pip_state;	//代付状态
    private String pip_createtime;	//申请时间
    private String sh_name;	//商家名称

    public int getPip_id() {
        return pip_id;
    }

    public int getPip_type() {
        return pip_type;
    }

    public String getPj_code() {
        return pj_code;
    }

    public String getPip_money() {
        return pip_money;
    }

    public String getMe_username() {
        return me_username;
    }

    public String getPip_say() {
        return pip_say;
    }

    public int getPip_state() {
        return pip_state;
    }

    public String getPip_createtime() {
        return pip_createtime;
    }

    public String getSh_name() {
        return sh_name;
    }
}
