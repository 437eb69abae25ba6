/*
 * Keeps one pattern hash in its own SharedPreferences file. Saving overwrites that hash; checking
 * hashes the entered pattern the same way and compares the two hex strings.
 */
package com.garvizo.qysmartcity.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 手势密码存储。手势以连线经过的点序号组成的字符串表示（如"0124"），只保存其SHA-256摘要，
 * 放在单独的配置文件里，清除缓存（SharedPrefs.clearAll）不会删掉它。
 */
public class LockPatternUtils {

	private static final String PREF_NAME = "qysmartcity_lockpattern";
	private static final String KEY_PATTERN = "lock_pattern_hash";

	private final SharedPreferences prefs;

	public LockPatternUtils(Context context) {
		prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** 是否已设置手势密码 */
	public boolean isPatternSet() {
		return prefs.contains(KEY_PATTERN);
	}

	/** 保存手势密码（覆盖旧的） */
	public void saveLockPattern(String pattern) {
		// commit writes synchronously, so isPatternSet is true as soon as this returns.
		prefs.edit().putString(KEY_PATTERN, hash(pattern)).commit();
	}

	/** 手势是否与保存的一致；未设置时为false */
	public boolean checkPattern(String pattern) {
		String saved = prefs.getString(KEY_PATTERN, null);
		// Equal patterns give equal hashes, so after saving "0124", checking "0124" is true and
		// checking "0125" is false.
		return saved != null && saved.equals(hash(pattern));
	}

	/** 清除手势密码 */
	public void clearLock() {
		prefs.edit().remove(KEY_PATTERN).commit();
	}

	private static String hash(String pattern) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(pattern.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x on a Byte adds 256 to negative values, so -1 gives "ff"; the 32 digest
				// bytes make 64 hex characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Every Java platform must provide SHA-256 and UTF-8, so this is not expected at run
			// time.
			throw new IllegalStateException(e);
		}
	}
}
