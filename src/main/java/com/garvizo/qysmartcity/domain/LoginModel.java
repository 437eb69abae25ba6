/*
 * Carries only the session ID from a login or register reply, with a getter and no setter.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 登录、注册结果
 */
public class LoginModel {
    private String mes_id;	//会话ID

    public String getMes_id() {
        return mes_id;
    }
}
