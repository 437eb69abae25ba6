/*
 * Thin wrappers that pass a tag and a message to android.util.Log at debug and info level.
 */
package com.garvizo.qysmartcity.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

	/** 调试日志 */
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** 信息日志（info级别） */
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
