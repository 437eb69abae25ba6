/*
 * Holds process-wide state for the app. There is a static instance set in onCreate, the current
 * session id and phone number, and one shared LockPatternUtils built from this Application. Other
 * code reaches all of it through getInstance().
 */
package com.garvizo.qysmartcity.base;

import android.app.Application;

import com.garvizo.qysmartcity.util.LockPatternUtils;

import org.xutils.x;

/**
 * 应用入口：保存当前会话（sessionid、手机号），提供全局Context（ActivityUtils.getContext()）、
 * 手势密码存储，并初始化xUtils3。
 */
public class QYLifeApplication extends Application {

	/**
	 * Assigned only in onCreate, so getInstance returns null if it is called before the
	 * Application has been created.
	 */
	private static QYLifeApplication instance;

	/** 登录会话ID，未登录时为null */
	private String sessionid;
	/** 登录手机号 */
	private String phoneno;

	private LockPatternUtils lockPatternUtils;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		// Built once per process and handed out by getLockPatternUtils, so every caller shares
		// this one object.
		lockPatternUtils = new LockPatternUtils(this);
	}

	public static QYLifeApplication getInstance() {
		return instance;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getPhoneno() {
		return phoneno;
	}

	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public LockPatternUtils getLockPatternUtils() {
		return lockPatternUtils;
	}
}
