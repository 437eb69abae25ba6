/*
 * Formats digit-only timestamps as dates in the default time zone, and gives the current time as
 * text.
 */
package com.garvizo.qysmartcity.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

	/**
	 * 时间戳（秒，或毫秒）格式化为"yyyy-MM-dd"；不是数字的（已是日期文本）原样返回
	 */
	public static String formatDate(String time) {
		// Null, and text with any non-digit such as a date that is already formatted, come back
		// unchanged.
		if (time == null || !time.matches("\\d+")) {
			return time;
		}
		long millis = Long.parseLong(time);
		// Ten digits or fewer are taken as seconds and multiplied by 1000; longer values are taken
		// as milliseconds.
		if (time.length() <= 10) {
			millis *= 1000;
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}

	/** 当前时间，如"2016-05-20 13:14:00" */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
