/*
 * Encrypts and decrypts strings with a single AES key held in a static field. encrypt and decrypt
 * both get the key through key(), which throws until setUpKey or resetKey has built it. Cipher
 * text travels as Base64 text with the same flags both ways.
 */
package com.garvizo.qysmartcity.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 网络请求与返回数据的加解密（AES/ECB/PKCS5Padding，固定密钥，URL 安全的 Base64 文本，
 * 放进表单字段也无需转义）。
 * The same text always gives the same cipher text, so an encrypted password can be compared with a
 * stored one. The key must be set up by AppInfoUtils.prepare() (or init/reset) before use.
 */
public class CryptoUtil {

	/**
	 * URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_PADDING drops the trailing '=';
	 * decrypt must decode with the same flags.
	 */
	private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/** 16 bytes: AES-128 */
	private static final String KEY = "qysmartcity@2016";

	private static SecretKeySpec keySpec;

	/** Builds the key if it is not built yet. */
	static void setUpKey() {
		// Builds the key only once; later calls keep the existing one.
		if (keySpec == null) {
			resetKey();
		}
	}

	/** Builds the key again. */
	static void resetKey() {
		keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
	}

	public static String encrypt(String text) throws Exception {
		// A new Cipher for each call, because a Cipher instance must not be shared between
		// threads.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key());
		byte[] bytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(bytes, BASE64_FLAGS);
	}

	public static String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key());
		// Surrounding whitespace is trimmed before decoding. Text that is not valid Base64 or was
		// not made with this key throws to the caller.
		byte[] bytes = cipher.doFinal(Base64.decode(text.trim(), BASE64_FLAGS));
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static SecretKeySpec key() throws Exception {
		// Read once into a local so the null check and the returned value are the same object.
		SecretKeySpec spec = keySpec;
		if (spec == null) {
			throw new IllegalStateException("CryptoUtil: key not set up (AppInfoUtils.prepare)");
		}
		return spec;
	}
}
