/*
 * Writes a debug message under the given tag through android.util.Log.
 */
package com.garvizo.qysmartcity.util;

import android.util.Log;

/**
 * 网络请求日志
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
