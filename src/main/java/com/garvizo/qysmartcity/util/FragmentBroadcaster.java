/*
 * Puts a page number into an intent with the given action, as an int extra under the given key,
 * and sends it through LocalBroadcastManager, so only receivers inside this app's process get it.
 */
package com.garvizo.qysmartcity.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播页签序号（HandleFragment接收后调用fragmentChangePage）
 */
public class FragmentBroadcaster {

	public static void sendPageNo(Context context, String action, String key, int pageNo) {
		Intent intent = new Intent(action);
		intent.putExtra(key, pageNo);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
