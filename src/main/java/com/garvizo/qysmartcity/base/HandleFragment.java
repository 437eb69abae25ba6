/*
 * The fragment counterpart of the activity base, which also owns its progress dialog. It registers
 * a local broadcast receiver in onCreate and removes it in onDestroy. fHandler forwards every
 * message to handleMsg on the main thread; handleMsg shows toasts for the shared error codes and
 * always closes the dialog. A page-change broadcast is passed to fragmentChangePage with its page
 * number.
 */
package com.garvizo.qysmartcity.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.util.CacheHelper;
import com.garvizo.qysmartcity.util.DialogToast;
import com.garvizo.qysmartcity.util.ToastUtil;

/**
 * 处理网络请求的Fragment基类：请求工具、接收BLL消息的fHandler、缓存、进度框、通用错误消息，
 * 并在主界面切换页签（FragmentBroadcaster发出的广播）时调用fragmentChangePage。
 */
public abstract class HandleFragment extends Fragment {

	/**
	 * These strings must match what the broadcasting side sends, or fragmentChangePage is never
	 * called.
	 */
	private static final String ACTION_FRAGMENT_CHANGE = "com.qysw.qysmartcity.action.fragmentchange";
	private static final String KEY_PAGE_NO = "fragment_result_fragmentchange_pageno";

	/** 应用对象（会话ID、手机号），在onActivityCreated之前设置 */
	public QYLifeApplication application;

	/** 网络请求工具类 */
	public HttpUtils httpUtils = new HttpUtils();

	/** 本地缓存 */
	public CacheHelper mCache;

	/** BLL把结果发到这里，转给handleMsg */
	public Handler fHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	/** 进度框关闭（如按返回取消）时调用httpUtilsOnDismiss */
	public DialogInterface.OnDismissListener dismiss = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			httpUtilsOnDismiss();
		}
	};

	private Dialog progressDialog;

	private BroadcastReceiver pageChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra gives page 0.
			fragmentChangePage(intent.getIntExtra(KEY_PAGE_NO, 0));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (QYLifeApplication) getActivity().getApplication();
		mCache = CacheHelper.get(getActivity());
		// LocalBroadcastManager is used, so only broadcasts sent within the app reach this
		// receiver.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pageChangeReceiver,
				new IntentFilter(ACTION_FRAGMENT_CHANGE));
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so no page change reaches a destroyed fragment; the
		// dialog is closed so it does not outlive the screen.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pageChangeReceiver);
		dismissProgress();
		super.onDestroy();
	}

	/**
	 * 通用消息：1001–1006以提示显示；每条消息之后都关闭进度框。
	 */
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case 1001:
			// Toasts use application as their context, so they do not depend on the activity still
			// being there.
			ToastUtil.show(application, R.string.network_not_connected);
			break;
		case 1002:
			ToastUtil.show(application, R.string.date_format_error);
			break;
		case 1005:
			ToastUtil.show(application, R.string.date_encrypt_error);
			break;
		case 1006:
			ToastUtil.show(application, R.string.date_decrypt_error);
			break;
		case 1003:
			ToastUtil.show(application, R.string.getdate_error);
			break;
		case 1004:
			// msg.obj must be a String here; any other type throws ClassCastException.
			ToastUtil.show(application, (String) msg.obj);
			break;
		default:
			break;
		}
		// Closing the dialog runs its dismiss listener. So when the dialog was shown with dismiss,
		// each handled message also calls httpUtilsOnDismiss.
		dismissProgress();
	}

	public void showToast(String content) {
		ToastUtil.show(application, content);
	}

	/**
	 * 显示进度条
	 */
	public void showProcessDialog(DialogInterface.OnDismissListener dismissListener) {
		showProcessDialog("加载数据...", dismissListener);
	}

	/**
	 * 显示进度条，按返回可取消；关闭时调用dismissListener
	 */
	public void showProcessDialog(String msg, DialogInterface.OnDismissListener dismissListener) {
		// Any open dialog is closed first, which runs its listener too, so only one dialog is ever
		// tracked.
		dismissProgress();
		progressDialog = DialogToast.createLoadingDialog(getActivity(), msg);
		// Because it is cancelable, Back closes it and that dismissal triggers the listener, which
		// is how a request gets cancelled.
		progressDialog.setCancelable(true);
		if (dismissListener != null)
			progressDialog.setOnDismissListener(dismissListener);
		progressDialog.show();
	}

	/**
	 * 关闭进度条
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			// The field is cleared before dismiss(), so a dismissProgress call made from the
			// dismiss listener finds null and returns.
			Dialog dialog = progressDialog;
			progressDialog = null;
			dialog.dismiss();
		}
	}

	/** 进度框关闭时调用，子类在这里取消请求 */
	public abstract void httpUtilsOnDismiss();

	/** 主界面切换到第page个页签 */
	public abstract void fragmentChangePage(int page);
}
