/*
 * Converts dp to pixels through DensityUtil, using the context from ActivityUtils.getContext().
 */
package com.garvizo.qysmartcity.util;

/**
 * dp转像素（使用应用的屏幕密度）
 */
public class DensityUtils {

	public static int dip2px(float dpValue) {
		return DensityUtil.dip2px(ActivityUtils.getContext(), dpValue);
	}
}
