/*
 * Shows the account-security menu and labels whether the payment password and the single-payment
 * limit still need setting or can be changed. Member info is fetched on every onResume, so coming
 * back from one of the edit screens refreshes the labels. The reply arrives in handleMsg, is
 * cached under "UserMode", and drives both refreshTips and the choice of payment-password screen.
 */
package com.garvizo.qysmartcity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.UserMode;

import org.apache.commons.lang3.StringUtils;

public class MySafeActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.rl_mysafe_loginPwd)
	private RelativeLayout loginPwdLayout;

	@ViewInject(R.id.rl_mysafe_consumePwd)
	private RelativeLayout consumePwdLayout;

	@ViewInject(R.id.rl_mysafe_email)
	private RelativeLayout emailLayout;
	
	@ViewInject(R.id.rl_mysafe_paySingleMax)
	private RelativeLayout paySingleMaxLayout;
	
	@ViewInject(R.id.tv_mysafe_singlePayMax_tip)
	private TextView singlePayMaxTip; // 单笔限额提示

	@ViewInject(R.id.tv_mysafe_consumePwd_tip)
	private TextView consumePwdTip; // 消费密码提示

	private UserMode userMode;
	private AccountApi userService;
	/**
	 * True until the first member-info reply; only that first fetch shows a progress dialog, and
	 * later refreshes run without one.
	 */
	private boolean firstLoad = true;

	@Override
	public String initTitle() {
		return "账户安全";
	}

	@Override
	public void initData() {
		userService = AccountApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mysafe);
		ViewUtils.inject(this);

		loginPwdLayout.setOnClickListener(this);
		consumePwdLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		paySingleMaxLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadSafeInfo();
	}

	private void loadSafeInfo() {
		httpUtils = new HttpUtils();
		if (firstLoad) {
			showProcessDialog(dismiss);
		}
		userService.setHandler(mHandler);
		userService.fetchMemberInfo(httpUtils, application.getSessionid(),
				application.getPhoneno());
	}

	@Override
	public void httpUtilsOnDismiss() {

	}

	@Override
	public void clearData() {

	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 40033: // 会员信息加载成功
			// 之后刷新不再显示进度框
			firstLoad = false;
			userMode = userService.userMode;
			// Keeps the fresh record in the cache as well as in the field that onClick checks.
			mCache.put("UserMode", userMode, mCache.saveTime);
			refreshTips();
			break;
		}
	}

	/**
	 * method desc：刷新小标题
	 */
	private void refreshTips() {
		// Each label gets the set wording when its field is empty or null and the change wording
		// otherwise; userMode is non-null here because only the load reply calls this.
		String tip;
		// 消费密码状态
		if (StringUtils.isEmpty(userMode.getMe_payPassword())) {
			tip = "设置";
		} else {
			tip = "修改";
		}
		consumePwdTip.setText(tip);

		if(StringUtils.isEmpty(userMode.getMe_paySingleMax())){
			tip = "设置";
		}else {
			tip = "修改";
		}
		singlePayMaxTip.setText(tip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The login-password, email and limit screens open whether or not info has loaded; only
		// the payment-password entry depends on userMode.
		case R.id.rl_mysafe_loginPwd:
			startActivity(Card_ChangeLoginPwdActivity.class);
			break;

		case R.id.rl_mysafe_consumePwd:
			// Nothing opens until the member info has loaded, since it tells which screen.
			if (userMode == null) {
				break;
			}
			// 如果没有设置过消费密码
			if (StringUtils.isEmpty(userMode.getMe_payPassword())) {
				// 跳到设置消费密码页面
				startActivity(Card_SetPwdActivity.class);
			} else {
				// 跳到修改消费密码页面
				startActivity(Card_ChangePwdActivity.class);
			}
			break;

		case R.id.rl_mysafe_email:
			startActivity(QY_ChangeEmail.class);
			break;

		case R.id.rl_mysafe_paySingleMax:
			startActivity(new Intent(this, QY_ChangePaySingleMax.class));
			break;
		}
	}

}
