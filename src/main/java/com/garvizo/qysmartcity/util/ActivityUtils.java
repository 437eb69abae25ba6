/*
 * Static helpers that open screens, pages, image viewers, share sheets and the installer, and that
 * compare versions and post work to the main thread. Every screen-opening call ends in
 * startActivity(Intent), which starts from the top Activity in ActivityStack when there is one.
 * Otherwise it falls back to the application context with the new-task flag. The application
 * instance from QYLifeApplication serves as the Context for building intents and reading
 * resources.
 */
package com.garvizo.qysmartcity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.domain.Advertisement;
import com.garvizo.qysmartcity.domain.BusinessShopDetailModel;
import com.garvizo.qysmartcity.domain.UpdateInfo;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.main.QY_AlbumImage_PagerActivity;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import java.io.File;

/**
 * 界面相关工具：全局Context、打开界面、网页、大图、分享、版本检查与安装、界面栈、软键盘。
 * 打开界面时从当前最上面的界面启动，没有界面时用应用Context（新任务）。
 */
public class ActivityUtils {

	/**
	 * Created lazily by getHandler on the main looper and shared by postDelayed and cancel.
	 */
	private static Handler handler;

	public static Context getContext() {
		return QYLifeApplication.getInstance();
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static View inflate(int layoutId) {
		return View.inflate(getContext(), layoutId, null);
	}

	/** 当前最上面的界面，没有时为null */
	public static Activity getTopActivity() {
		return ActivityStack.getIns().getTopActivity();
	}

	public static void startActivity(Intent intent) {
		// Starting from the top Activity keeps the new screen in the current task. The application
		// context has no task, so the fallback needs FLAG_ACTIVITY_NEW_TASK.
		Activity top = getTopActivity();
		if (top != null) {
			top.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}

	public static void startActivity(Class<?> cls, Bundle bundle) {
		// Built with the application context; only the target class matters, since
		// startActivity(Intent) picks the Context that actually starts it.
		Intent intent = new Intent(getContext(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** 从最上面的界面启动，结果回到该界面的onActivityResult */
	public static void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
		Activity top = getTopActivity();
		// Without a top Activity there is nothing to return a result to, so the screen is started
		// plainly and requestCode is dropped.
		if (top == null) {
			startActivity(cls, bundle);
			return;
		}
		Intent intent = new Intent(top, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		top.startActivityForResult(intent, requestCode);
	}

	/** 在应用内浏览器打开网页 */
	public static void openWebPage(String url, String title) {
		Intent intent = new Intent(getContext(), ProgressWebViewActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("Title", title);
		startActivity(intent);
	}

	/** 打开广告：1 网页，2 商户详情，其它不跳转 */
	public static void openAdvertisement(Advertisement ad) {
		// Types other than 1 and 2 do nothing. For type 2, a tr_id that is null or not a number
		// becomes 0 through NumberUtils.toInt.
		switch (ad.getEc_openType()) {
		case 1:
			openWebPage(ad.getEc_href(), ad.getEc_title());
			break;
		case 2:
			ShopUtils.openShopDetail(ad.getSh_id(), ad.getEc_title(), NumberUtils.toInt(ad.getTr_id()), ad.getTr_model());
			break;
		default:
			break;
		}
	}

	/** 全屏查看大图，从第index张开始 */
	public static void showBigImages(int index, String[] imageUrls) {
		Intent intent = new Intent(getContext(), QY_AlbumImage_PagerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", index);
		startActivity(intent);
	}

	public static void postDelayed(Runnable runnable, long delayMillis) {
		// The runnable always runs on the main thread, whichever thread calls this; cancel must
		// get the same Runnable instance to remove it.
		getHandler().postDelayed(runnable, delayMillis);
	}

	public static void cancel(Runnable runnable) {
		getHandler().removeCallbacks(runnable);
	}

	private static Handler getHandler() {
		// Builds the handler on first use, or when the stored one is not on the main looper.
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/** 服务器版本是否比当前版本新（按点分隔的数字逐段比较） */
	public static boolean isUpdateRequired(Context context, UpdateInfo info) {
		if (info == null || StringUtils.isEmpty(info.getVersion())) {
			return false;
		}
		String[] remote = info.getVersion().split("\\.");
		String[] local = AppInfoUtils.getVersionName(context).split("\\.");
		// Segments are compared as numbers, and a missing segment counts as 0. For example, remote
		// "1.10" against local "1.9.3" gives 1=1 and then 10>9, so true; "2.0" against "2.0.0" is
		// equal throughout, so false. A segment that is not a number counts as 0.
		for (int i = 0; i < Math.max(remote.length, local.length); i++) {
			int r = i < remote.length ? NumberUtils.toInt(remote[i].trim()) : 0;
			int l = i < local.length ? NumberUtils.toInt(local[i].trim()) : 0;
			if (r != l) {
				return r > l;
			}
		}
		return false;
	}

	/** 打开系统安装界面安装APK */
	public static void installApk(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the given Context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, "com.qysw.qysmartcity.fileprovider", apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apkFile);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/** 网页设置：启用JavaScript、DOM存储、适应屏幕，字体按textSize倍数缩放，然后加载url */
	public static void setupWebView(Activity activity, ProgressWebView webView, String url, int textSize) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setTextZoom(100 * textSize);
		webView.loadUrl(url);
	}

	/** 分享一段文字（不含url时附上url） */
	public static void shareText(Activity activity, String text, String url) {
		// The url is appended after a space only when the text does not already contain it.
		share(activity, null, text.contains(url) ? text : text + " " + url);
	}

	/** 分享网页：标题、描述和链接 */
	public static void shareWebPage(Activity activity, String title, String desc, String url, String icon) {
		share(activity, title, title + "\n" + desc + "\n" + url);
	}

	/** 分享商户：名称、地址、电话 */
	public static void shareShop(Activity activity, BusinessShopDetailModel shop) {
		if (shop == null) {
			ToastUtil.show(activity, "暂无要分享的商户");
			return;
		}
		share(activity, shop.getSh_name(), shop.getSh_name() + "\n地址：" + shop.getSh_addr() + "\n电话：" + shop.getSh_phone());
	}

	private static void share(Activity activity, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// A null subject leaves EXTRA_SUBJECT out, which is how shareText sends text only.
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser is shown every time, even if one share target is the default.
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	/** 有网络时才能打开路线导航，否则提示 */
	public static boolean canStartNavigation() {
		// When there is no connection this shows the toast itself, so callers only need to check
		// the returned value.
		if (NetworkUtils.isConnected(getContext())) {
			return true;
		}
		ToastUtil.show(getContext(), R.string.network_not_connected);
		return false;
	}

	/** 加入界面栈（已在栈中则不重复加入） */
	public static void addActivity(Activity activity) {
		ActivityStack.getIns().pushActivity(activity);
	}

	/** 隐藏软键盘 */
	public static void hideKeyboard(Context context) {
		// Only an Activity has a focused view to take the window token from; any other Context is
		// ignored.
		if (!(context instanceof Activity)) {
			return;
		}
		View focus = ((Activity) context).getCurrentFocus();
		// With no focused view there is no window token, so the keyboard is left as it is.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
