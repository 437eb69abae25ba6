/*
 * Base for full screens that fixes the startup order: once the screen is registered and the saved
 * login and screen size are loaded, onCreate calls the subclass hooks initData and initLayout,
 * then fills a shared title bar from initTitle. A static field follows the current screen, and the
 * launch helpers build explicit or action intents, one pair of them guarded by the saved login
 * state.
 */
package com.garvizo.qysmartcity.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.domain.UserMode;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.SharedPrefs;

import org.apache.commons.lang3.StringUtils;

/**
 * Base screen. It joins ActivityStack in onCreate and leaves it in finish or onDestroy, and it
 * loads the saved login and screen size before subclasses build their content.
 */
public abstract class BaseActivity extends HandleActivity{

	private static final String TAG = "BaseActivity";
	/**
	 * Set in onCreate and onResume and cleared in onPause, so it points at the last BaseActivity
	 * that came to the front and is null between a pause and the next resume.
	 */
	public static BaseActivity activity;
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
	protected void changeLoginState() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getIns().pushActivity(this);
		activity = this;
		// Screen size and the saved login are loaded first so initData and initLayout can already
		// read mScreenWidth, userMode and AppConfig.
		getScreenInfo();
		getLoginUserInfo();
		initData();
		initLayout(savedInstanceState);
		// Must follow initLayout, because it looks up in_title among the views initLayout built;
		// called earlier, findViewById would find nothing.
		initCommonTitle();
	}

	private void getLoginUserInfo(){
		Gson gson = new Gson();
		String userModelJsonStr = SharedPrefs.getString(this,
				"userModelJsonStr");

		// An empty or missing string leaves userMode null and AppConfig unchanged; nothing in this
		// class sets loggedIn back to false.
		if (StringUtils.isNotEmpty(userModelJsonStr)) {
			userMode = gson.fromJson(userModelJsonStr, UserMode.class);
			application.setSessionid(userMode.getMes_id());

			application.setPhoneno(userMode.getMe_mobile());

			AppConfig.loggedIn = true;
			AppConfig.userToken = userMode.getMes_id();

		}
	}
	
	private void initCommonTitle(){
		View titleView = findViewById(R.id.in_title);
		// A layout without the in_title include gets no title setup, and one that has it must also
		// contain tv_title and iv_back.
		if (titleView != null){
			TextView tv_title = (TextView) titleView.findViewById(R.id.tv_title);
			tv_title.setText(initTitle());
			ImageView iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
			iv_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
				} 
			});
		}
		
		
		
	}
	
	public abstract void initData();
	
	public abstract void initLayout(Bundle savedInstanceState);
	
	/**清除数据，如图片等*/
	public abstract void clearData();

	public abstract String initTitle();
	
	@Override
	public void finish() {
		// Removal here is by class name, unlike the instance-based removal in onDestroy.
		ActivityStack.getIns().popupActivity(this.getClass().getName());
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		activity = null;
	}

	@Override
	protected void onDestroy() {
		// A screen destroyed without finish(), as on a rotation, leaves the stack here.
		ActivityStack.getIns().popupActivity(this);
		clearData();
		super.onDestroy();
	}

	protected void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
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
	
	protected void startActivityConfirmLogin(Class<?> cls){
		startActivityConfirmLogin(cls, null);
	}

	protected void startActivityConfirmLogin(Class<?> cls, Bundle bundle){
		Intent intent = new Intent();
		intent.setClass(this, cls);

		if (bundle != null){
			intent.putExtras(bundle);
		}

		// loggedIn is set by getLoginUserInfo. When it is false, cls and
		// bundle are dropped and LoginActivity opens instead.
		if(AppConfig.loggedIn){
			startActivity(intent);
		} else{
			startActivity(LoginActivity.class);
		}
	}

	private void getScreenInfo() {

		DisplayMetrics dm = new DisplayMetrics();
		// density is the pixels-per-dp factor, so with density 2.0 a 48dp view measures 96 pixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mDensity = dm.density;
	}
	
}
