/*
 * Starts screens from whichever Context it is created with, adding the new-task flag when that
 * Context is not an Activity; with() creates a new jumper on each call.
 */
package com.garvizo.qysmartcity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 从指定Context打开界面：ActivityJumper.with(context).startActivity(cls, bundle)
 */
public class ActivityJumper {

	private final Context context;

	private ActivityJumper(Context context) {
		this.context = context;
	}

	public static ActivityJumper with(Context context) {
		return new ActivityJumper(context);
	}

	/**
	 * Same as the two-argument form with no extras.
	 */
	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// A null bundle just means no extras; the intent is still started.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// 非Activity的Context启动界面需要新任务
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
