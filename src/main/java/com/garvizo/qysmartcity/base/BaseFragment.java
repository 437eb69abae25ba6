/*
 * Fragment counterpart of BaseActivity without the title bar or stack: onCreateView runs initData
 * then initLayout to build the view, and onActivityCreated reads the saved login, calls initUI and
 * requestData, and only then records screen size. The launch helpers mirror those of the activity
 * but use the host activity as context.
 */
package com.garvizo.qysmartcity.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.garvizo.qysmartcity.domain.UserMode;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.SharedPrefs;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseFragment extends HandleFragment{

	/**
	* 用户登录信息
	*/
	protected UserMode userMode;

	/**
	 * 手机密度
	 */
	@SuppressWarnings("unused")
	protected float mDensity;
	/**
	 * 手机高度
	 */
	@SuppressWarnings("unused")
	protected int mScreenHeight;
	/**
	 * 手机宽度
	 */
	@SuppressWarnings("unused")
	protected int mScreenWidth;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData runs before any view exists, so it must not touch views; whatever initLayout
		// returns becomes the fragment's root view.
		initData();
		return initLayout(inflater, container,savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getActivity is non-null by this point, which getLoginUserInfo and getScreenInfo need for
		// SharedPrefs and the window manager.
		getLoginUserInfo();
		initUI();
		requestData();
		// Runs after initUI and requestData, so on the first call those two still see
		// mScreenWidth, mScreenHeight and mDensity as zero.
		getScreenInfo();
	}

	private void getLoginUserInfo(){
		Gson gson = new Gson();
		String userModelJsonStr = SharedPrefs.getString(getActivity(),
				"userModelJsonStr");
		// An empty saved string means not logged in. userMode stays null and loggedIn keeps its
		// current value.
		if (StringUtils.isNotEmpty(userModelJsonStr)) {
			userMode = gson.fromJson(userModelJsonStr, UserMode.class);
			application.setSessionid(userMode.getMes_id());

			application.setPhoneno(userMode.getMe_mobile());

			AppConfig.loggedIn = true;
			AppConfig.userToken = userMode.getMes_id();

		}
	}

	/**
	 * 已登录时打开，否则进入登录页
	 * @param cls
     */
	protected void startActivityConfirmLogin(Class<?> cls){
		startActivityConfirmLogin(cls, null);
	}

	/**
	 * 已登录时打开，否则进入登录页
	 * @param cls
	 * @param bundle
     */
	protected void startActivityConfirmLogin(Class<?> cls, Bundle bundle){
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);

		if (bundle != null){
			intent.putExtras(bundle);
		}

		// loggedIn marks a saved login. Without it the target and bundle are discarded and
		// LoginActivity opens.
		if(AppConfig.loggedIn){
			// This is the Fragment's startActivity(Intent), which launches through the host
			// activity.
			startActivity(intent);
		} else{
			startActivity(LoginActivity.class);
		}

	}

	protected void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		// getActivity supplies the context and is null for a detached fragment, so these helpers
		// need an attached fragment.
		intent.setClass(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected void startActivity(String action) {
		startActivity(action, null);
	}

	protected void startActivity(String action, Bundle bundle) {
		Intent intent = new Intent();
		// An action-only intent is resolved by the system to whichever activity declares that
		// action.
		intent.setAction(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	private void getScreenInfo() {

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mDensity = dm.density;
	}
	
	/**初始化数据，在initLayout之前执行*/
	public abstract void initData();
	
	public abstract View initLayout(LayoutInflater inflater, ViewGroup container,
									Bundle savedInstanceState) ;
	
	public abstract void initUI();
	
	public abstract void requestData();
	
	
}
