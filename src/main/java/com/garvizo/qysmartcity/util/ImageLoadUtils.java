/*
 * Shows an image from a URL in an ImageView through the object BitmapHelper.getBitmapUtils returns
 * for a placeholder resource; the form without a resource id uses
 * qy_business_list_item_small_default.
 */
package com.garvizo.qysmartcity.util;

import android.content.Context;
import android.widget.ImageView;

import com.garvizo.qysmartcity.R;

/**
 * 把网络图片显示到ImageView，加载中和失败时显示默认图片
 */
public class ImageLoadUtils {

	public static void loadImage(Context context, ImageView imageView, String url) {
		loadImage(context, imageView, url, R.drawable.qy_business_list_item_small_default);
	}

	public static void loadImage(Context context, ImageView imageView, String url, int defaultResId) {
		BitmapHelper.getBitmapUtils(context, defaultResId).display(imageView, url);
	}
}
