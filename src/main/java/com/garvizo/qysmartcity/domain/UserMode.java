/*
 * Snapshot of the logged-in member and session: session and member IDs, contact and profile
 * fields, payment settings, balances, points, level and concierge contact. Every field is private
 * and has only a getter, so within Java these values can be filled only by deserialization or by
 * reflection. Amounts such as balance, single-payment limit and coupon money are strings, while
 * points, level and the collected-shop count are ints.
 */
package com.garvizo.qysmartcity.domain;

import java.io.Serializable;

/**
 * 会员信息
 * 缓存在本机（mCache 的 "UserMode"，以及 JSON 形式的 "userModelJsonStr"）
 */
public class UserMode implements Serializable {
    /**
     * Fixed version ID, so serialized copies already in the cache still load after compatible
     * edits to the fields; changing it makes those cached objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String mes_id;	//会话ID
    private int me_id;	//会员ID
    private String me_mobile;	//手机号
    private String me_nickname;	//昵称
    private String me_compellation;	//姓名
    private int me_sex;	//性别：1 男，2 女
    private String me_memo;	//简介
    private String me_area;	//地区
    private String me_born;	//生日
    private String me_head;	//头像
    private String me_email;	//安全邮箱
    /**
     * Per the field comment an empty value means no payment password, so callers test for
     * emptiness rather than for null alone.
     */
    private String me_payPassword;	//支付密码，空为未设置
    /**
     * The limit and balance are text, so they must be parsed before any numeric comparison with a
     * payment amount.
     */
    private String me_paySingleMax;	//单笔支付限额
    private String me_money;	//超级A值余额
    private int me_point;	//积分
    private int me_level;	//会员等级：1 普通，2 银V，3 金V
    private String me_vipcardMoney;	//电子优惠券金额
    private int collect_shop_num;	//收藏的商家数
    private String groupbuy_jinv;	//团购的金V资格
    private String sm_phoneno;	//管家电话
    private String sm_username;	//管家姓名

    public String getMes_id() {
        return mes_id;
    }

    public int getMe_id() {
        return me_id;
    }

    public String getMe_mobile() {
        return me_mobile;
    }

    public String getMe_nickname() {
        return me_nickname;
    }

    public String getMe_compellation() {
        return me_compellation;
    }

    public int getMe_sex() {
        return me_sex;
    }

    public String getMe_memo() {
        return me_memo;
    }

    public String getMe_area() {
        return me_area;
    }

    public String getMe_born() {
        return me_born;
    }

    public String getMe_head() {
        return me_head;
    }

    public String getMe_email() {
        return me_email;
    }

    public String getMe_payPassword() {
        return me_payPassword;
    }

    public String getMe_paySingleMax() {
        return me_paySingleMax;
    }

    public String getMe_money() {
        return me_money;
    }

    public int getMe_point() {
        return me_point;
    }

    public int getMe_level() {
        return me_level;
    }

    public String getMe_vipcardMoney() {
        return me_vipcardMoney;
    }

    public int getCollect_shop_num() {
        return collect_shop_num;
    }

    public String getGroupbuy_jinv() {
        return groupbuy_jinv;
    }

    public String getSm_phoneno() {
        return sm_phoneno;
    }

    public String getSm_username() {
        return sm_username;
    }
}
