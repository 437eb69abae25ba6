/*
 * Encodes a password by passing it straight to CryptoUtil.encrypt and rethrowing its exceptions.
 */
package com.garvizo.qysmartcity.util;

/**
 * 密码编码：与 JsonParse.encrypt(pwd) 的结果相同（"lockOfPwd" 按此存储），
 * 调用前须先 AppInfoUtils.init()。
 */
public class PasswordEncoder {

	public static String encode(String pwd) throws Exception {
		return CryptoUtil.encrypt(pwd);
	}
}
