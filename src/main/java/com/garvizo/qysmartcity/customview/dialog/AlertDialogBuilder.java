/*
 * AlertDialog.Builder subclass that adds nothing beyond a constructor taking a Context.
 */
package com.garvizo.qysmartcity.customview.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 应用内统一使用的对话框构建器（设置标题、内容视图和按钮后create()）
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		super(context);
	}
}
