package com.garvizo.qysmartcity.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garvizo.qysmartcity.base.ActivityStack;

/**
 * 界面辅助：加入界面栈、隐藏软键盘
 */
public class ActivityUtils2 {

	/** 加入界面栈（已在栈中则不重复加入） */
	public static void addActivity(Activity activity) {
		ActivityStack.getIns().pushActivity(activity);
	}

	/** 隐藏软键盘 */
	public static void hideKeyboard(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		View focus = ((Activity) context).getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
