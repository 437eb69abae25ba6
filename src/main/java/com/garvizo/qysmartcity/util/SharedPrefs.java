/*
 * Wraps one private SharedPreferences file, named by prefName, with static helpers that read and
 * write int, String and boolean values and wipe the file. Every call looks the file up again
 * through the given Context. Writes use commit(), so they block until the data is written and
 * return whether that succeeded.
 */
package com.garvizo.qysmartcity.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

	/**
	 * 配置文件名称
	 */
    private static String prefName = "qysmartcityconfig";
	
    /**
     * 保存int数据
     */
	public  static boolean putInt(Context context, String key, int value) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// Reading a key back with a getter of another type, for example getString on a key saved
		// here as an int, makes SharedPreferences throw ClassCastException.
		return prefs.edit().putInt(key, value).commit();
	}
    /**
     * 获得int数据
     */
	public  static int getInt(Context context, String key, int defValue) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// defValue is returned only when the key is absent, not when it holds 0.
		return prefs.getInt(key, defValue);
	}
    /**
     * 保存String数据
     */
	public  static boolean putString(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return prefs.edit().putString(key, value).commit();
	}
    /**
     * 获取String类型数据
     * @return 无值，返回空字符串
     */
	public  static String getString(Context context, String key) {
		return getString(context, key, "");
	}
    /**
     * 获取String类型数据
     */
	public  static String getString(Context context, String key, String defValue) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return prefs.getString(key, defValue);
	}
    /**
     * 保存Boolean类型数据
     */
	public  static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return sharedPreferences.edit().putBoolean(key, value).commit();
	}
    /**
     * 获得boolean类型数据
     */
    public static boolean getBoolean(Context context ,String key, boolean defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }
	
    /**
     * 清除所有数据
     */
	public  static boolean clearAll(Context context){
		// Removes every key in this one file only; other preference files are untouched, and the
		// return value is commit()'s result.
		return context.getSharedPreferences(prefName,Context.MODE_PRIVATE).edit().clear().commit();
	}
}
