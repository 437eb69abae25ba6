/*
 * Holds app-wide mutable state as static fields: current and backup region models, the last
 * location, storage paths under the external storage root, and login, update, welcome, guide and
 * city-selection flags. Any class reads and writes them directly, with no synchronization or
 * persistence here, so values last only while the process lives.
 */
package com.garvizo.qysmartcity.session;

import android.os.Environment;

import com.baidu.location.BDLocation;
import com.garvizo.qysmartcity.domain.PcaModel;

import java.io.File;

/**
 * 对APP全局通用属性进行控制
 */
public class AppConfig {

	public static PcaModel pcaModel;
	public static PcaModel pcaModelBackup;
	public static BDLocation bdLocation;

	/**
	 * Built once when the class loads, from the external storage root at that moment; the
	 * directory paths below end with a separator, so file names can be appended directly.
	 */
	public static final String apkPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "download"
			+ File.separator + "mashangsheng_app.apk";
	/******
	 * 存放app缓存数据的文件夹
	 */
	public static final String userDataDir = Environment
			.getExternalStorageDirectory().toString()
			+ File.separator
			+ "mashanggou_user"
			+ File.separator;

	/**
	 * 异常日志存放
	 */
	public static final String crashDir = userDataDir + "crash"
			+ File.separator;

	/**
	 * 二维码缓存路径
	 */
	public static final String qrCodeDir = userDataDir + "myqrcode"
			+ File.separator;

	/**
	 * 是否是有更新版本
	 */
	public static boolean checkUpdate = false;
	/**
	 * 是否已登录
	 */
	public static boolean loggedIn = false;

	public static String userToken = "";
	public static String userName = "";
	public static int cityCode = 0;

	/**
	 * 显示欢迎界面
	 */
	public static boolean showWelcome = true;

	/**
	 * 手势密码已解锁
	 */
	public static boolean gestureUnlocked = false;

	/**
	 * 城市已选定，首页据此重新加载商家
	 */
	public static boolean citySelected = false;

	/**
	 * “我”页需重新加载头像（首次显示及头像上传后）
	 */
	public static boolean reloadAvatar = true;
	/**
	 * 上一次登录时的操作错误信息提示
	 */
	public static String lastError = "";
	/**
	 * 是否已经显示过引导
	 */
	public static boolean showGuide = true;
	/**
	 * 重登陆的次数
	 */
	public static int retryCount = 0;
}
