/*
 * Keeps one static Handler, so every parser shares whichever Handler was set last.
 */
package com.garvizo.qysmartcity.base;

import android.os.Handler;

public abstract class BaseJsonParse {

	/** 与BLL的通讯工具类 **/
	public static Handler handler;

	/**
	 * 设置Activity与BLL之间的通讯工具
	 * 
	 * @param handler
	 *            通讯工具
	 */
	public void setHandler(Handler handler) {
		BaseJsonParse.handler = handler;
	}

}
