/*
 * FragmentActivity base with UI helpers: the toast methods post to the UI thread so any thread may
 * call them, and it holds at most one common loading dialog and one Dialog_Walking dialog, each
 * closed before a new one is shown. dismissProgress and clear close only the common dialog;
 * dismissAnimProgress closes the other.
 */
package com.garvizo.qysmartcity.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.util.DialogToast;

public class DialogActivity extends FragmentActivity {
	
	public void showToast(final String content) { 
		// runOnUiThread runs at once on the UI thread and posts otherwise; the application context
		// keeps the toast from holding this activity.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void showToast(final int resId) { 
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void showLongToast(final String content) { 
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), content, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public void showLongToast(final int resId) { 
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	private Dialog comonDialog;

	private Dialog_Walking dialogProgressWalking;
	
	/**
	 * 显示进度条
	 */
	public void showProcessDialog(DialogInterface.OnDismissListener dismissListener) {
		showCommonProgressDialog("加载数据...", true, dismissListener);
	}
	
	/**
	 * 显示进度条
	 */
	public void showProcessDialog(String msg, DialogInterface.OnDismissListener dismissListener) {
		showCommonProgressDialog(msg, true, dismissListener);
	}
	
	public void dismissProgress() {
		dismissCommonProgress();
	}
	
	/**
	 * 显示通用的进度条
	 * @param message 提示信息
	 * @param cancelable 是否可以按后退取消
	 * @param dismissListener OnDismiss监听
	 */
	public void showCommonProgressDialog(String message, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
		// Closing the previous dialog first keeps comonDialog the only loading dialog this class
		// holds, so repeated calls do not stack dialogs.
		dismissCommonProgress();
		comonDialog = DialogToast.createLoadingDialog(this, message);
		comonDialog.setCancelable(cancelable);
		comonDialog.show();
		if (dismissListener != null)
			comonDialog.setOnDismissListener(dismissListener);
		comonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 屏蔽搜索键
				if (KeyEvent.KEYCODE_SEARCH == keyCode) {
					// Returning true consumes the search key while loading; every other key, back
					// included, returns false and is handled normally, so back can still cancel
					// when cancelable is true.
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * 隐藏通用进度条
	 */
	private void dismissCommonProgress() {
		if (null != comonDialog) {
			comonDialog.dismiss();
			comonDialog = null;
		}
	}
	
	public void showAnimProgressDialog(String message, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
		dismissAnimProgress();
		// Same pattern as the common dialog, but with the Dialog_Walking class and the dialog
		// style.
		dialogProgressWalking = new Dialog_Walking(this, R.style.dialog, message);
		dialogProgressWalking.setCancelable(cancelable);
		dialogProgressWalking.show();
		if (dismissListener != null)
			dialogProgressWalking.setOnDismissListener(dismissListener);
		dialogProgressWalking.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 屏蔽搜索键
				if (KeyEvent.KEYCODE_SEARCH == keyCode) {
					return true;
				}
				return false;
			}
		});
	}
	 
	public void dismissAnimProgress() {
		if (null != dialogProgressWalking) {
			dialogProgressWalking.dismiss();
			// Clearing the field makes repeat calls do nothing and tells the next
			// showAnimProgressDialog there is nothing to close.
			dialogProgressWalking = null;
		}
	}
	

	public void clear(){
		dismissProgress();
	}


	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, while the dialogs' windows still exist.
		clear();
		dismissAnimProgress();
		super.onDestroy();
	}

}
