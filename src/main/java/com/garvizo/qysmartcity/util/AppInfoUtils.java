/*
 * Reads the installed app's version name and forwards key setup to CryptoUtil; prepare and init
 * build the key only once, while reset always rebuilds it.
 */
package com.garvizo.qysmartcity.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息，以及加解密前的准备。
 */
public class AppInfoUtils {

	/**
	 * 加解密前调用：密钥未建立时建立
	 */
	public static void prepare() {
		CryptoUtil.setUpKey();
	}

	/**
	 * 重新建立密钥
	 */
	public static void reset() {
		CryptoUtil.resetKey();
	}

	/**
	 * 密码编码前调用
	 */
	public static void init() {
		prepare();
	}

	/**
	 * 获取版本名称，取不到时返回 ""
	 */
	public static String getVersionName(Context context) {
		try {
			// Looks up the app's own package with no extra flags; a null versionName also becomes
			// "", so callers such as isUpdateRequired can split it safely.
			String name = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
