/*
 * Turns a distance in metres into short display text.
 */
package com.garvizo.qysmartcity.util;

/**
 * 距离（米）显示文字：不足1千米显示"xxxm"，否则"x.xkm"；负数（未知）返回""
 */
public class DistanceFormatter {

	public static String format(double meters) {
		if (meters < 0) {
			return "";
		}
		if (meters < 1000) {
			// The cast truncates, so 999.9 gives "999m".
			return (int) meters + "m";
		}
		return String.format("%.1fkm", meters / 1000);
	}
}
