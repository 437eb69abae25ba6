/*
 * Maps shop data to display values: a rating string to a star drawable and a numeric shop type to
 * its Chinese label. It also opens one of two detail screens, chosen by shop type, with the shop's
 * ids packed into a Bundle. All members are static and keep no state between calls.
 */
package com.garvizo.qysmartcity.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.shop.v2.ShopFoodDetailActivity;
import com.garvizo.qysmartcity.shop.v2.ShopNormalDetailActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>实用工具类</p>
 *
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat" }) 
public final class ShopUtils {

	private static final Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();  
    private static final Map<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();  

	
	public static int getStarResId(String RatingBarIcons) {
		//鉴定星星图标
		if (TextUtils.isEmpty(RatingBarIcons)) {
			return R.drawable.qy_star0;
		}

		// A non-numeric string makes parseDouble throw NumberFormatException; null and empty input
		// were already turned away just above.
		Double temp = Double.parseDouble(RatingBarIcons);

		int resId = R.drawable.qy_star0;
		// Only the whole values 0, 3, 4 and 5 and the listed ranges match; anything else, such as
		// 0.5, 5.5 or a negative number, keeps the qy_star0 default. Example: "3.5" is above 3 and
		// below 4, so it gives qy_star35, while "2.7" gives qy_star20.
		if (temp == 0) {			resId = R.drawable.qy_star0;}
		else if (temp >= 1 && temp < 2) {	resId = R.drawable.qy_star10;}
		else if (temp >= 2 && temp < 3) {	resId = R.drawable.qy_star20;}
		else if (temp == 3) {	resId = R.drawable.qy_star30;}
		else if (temp > 3 && temp < 4) {	resId = R.drawable.qy_star35;}
		else if (temp == 4) {				resId = R.drawable.qy_star40;}
		else if (temp > 4 && temp < 5) {	resId = R.drawable.qy_star45;}
		else if (temp == 5) {				resId = R.drawable.qy_star50;}
		return resId;
	}
	
	
	/**
	 * 打开商户详情
	 * @param shTypeId 商户业态 值为1(餐饮)则走餐饮流程，否则走商超零售流程
	 */
	public static void openShopDetail(int shId,String shName,int trId,int shTypeId){
		Bundle extras=new Bundle();
		extras.putInt("sh_id", shId);
		extras.putString("sh_name", shName);
		// tr_id travels as a String built by concatenation, while sh_id and tr_model are ints, so
		// receivers must read each key with the matching Bundle getter.
		extras.putString("tr_id", ""+trId);
		extras.putInt("tr_model", shTypeId);
		
		// Type 1 opens the food detail screen; every other value, unknown ones included, opens the
		// normal one.
		if (shTypeId==1) {
			ActivityUtils.startActivity(ShopFoodDetailActivity.class, extras);
		}else {
			ActivityUtils.startActivity(ShopNormalDetailActivity.class, extras);
		}
	}
	
	/**
	 * 获取商户业态名称
	 */
	public static String getShopTypeName(int typeid){
		// Any typeid without a case, for example 7, keeps this fallback label.
		String ShopTypeName="其他";
		switch (typeid) {
		case 1:			ShopTypeName = "餐饮";				break;
		case 2:			ShopTypeName = "零售";				break;
		case 3:			ShopTypeName = "服务 ";			break;
		case 4:			ShopTypeName = "服务零售";			break;
		case 5:			ShopTypeName = "市场";				break;
		case 6:			ShopTypeName = "公共服务";			break;
		case 254:		ShopTypeName = "店铺储值活动";		break;
		case 255:		ShopTypeName = "购买会员";			break;
		default:			break;
		}
		return ShopTypeName;
	}
}
