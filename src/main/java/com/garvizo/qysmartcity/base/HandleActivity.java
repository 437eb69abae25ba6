/*
 * Base for screens that issue requests. It sets up the HttpUtils, a main-looper handler that sends
 * every message to handleMsg, the cache and a dismiss listener. handleMsg turns the shared error
 * codes into toasts and closes the progress dialog on every message. Subclasses add their own
 * codes by handling messages before or after it.
 */
package com.garvizo.qysmartcity.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.util.CacheHelper;

/**
 * 处理网络请求的界面基类：请求工具、接收BLL消息的mHandler、缓存，以及通用错误消息的处理。
 */
public abstract class HandleActivity extends DialogActivity {

	/** 应用对象（会话ID、手机号），在子类onCreate之前设置 */
	public QYLifeApplication application;

	/** 网络请求工具类 */
	public HttpUtils httpUtils = new HttpUtils();

	/** 本地缓存 */
	public CacheHelper mCache;

	/** BLL把结果发到这里，转给handleMsg */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so both fields are ready for code run from the parent's
		// onCreate and afterwards.
		application = (QYLifeApplication) getApplication();
		mCache = CacheHelper.get(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 通用消息：1001–1006以提示显示；每条消息之后都关闭进度框。
	 */
	public void handleMsg(Message msg) {
		// Example: 1004 shows msg.obj as text, so the sender must put a String there; unknown
		// codes only close the progress dialog.
		switch (msg.what) {
		case 1001:
			showToast(R.string.network_not_connected);
			break;
		case 1002:
			showToast(R.string.date_format_error);
			break;
		case 1005:
			showToast(R.string.date_encrypt_error);
			break;
		case 1006:
			showToast(R.string.date_decrypt_error);
			break;
		case 1003:
			showToast(R.string.getdate_error);
			break;
		case 1004:
			showToast((String) msg.obj);
			break;
		default:
			break;
		}
		// Runs for every code, including those the switch ignores.
		dismissProgress();
	}

	/** 进度框关闭时调用，子类在这里取消请求 */
	public abstract void httpUtilsOnDismiss();

	/** 登录状态改变 */
	protected abstract void changeLoginState();
}
