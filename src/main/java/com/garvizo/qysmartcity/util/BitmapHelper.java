/*
 * Builds a new xUtils BitmapUtils for each call that shows the same default image while loading
 * and after a failed load.
 */
package com.garvizo.qysmartcity.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * 创建图片加载工具：加载中和加载失败时显示默认图片
 */
public class BitmapHelper {

	public static BitmapUtils getBitmapUtils(Context context, int defaultResId) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(defaultResId);
		bitmapUtils.configDefaultLoadFailedImage(defaultResId);
		return bitmapUtils;
	}
}
