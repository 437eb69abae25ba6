/*
 * Changes the member's security email once a verification code is entered. requestCode asks for
 * the code, and its success starts a 60-second countdown on the button; submitChange sends the
 * code and the new email, and the activity closes on success. A broadcast receiver registered in
 * initLayout and removed in onDestroy writes incoming codes into the code field.
 */
package com.garvizo.qysmartcity.me;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.ClearEditText;
import com.garvizo.qysmartcity.receiver.GetPhoneVilidateCodeReceive;
import com.garvizo.qysmartcity.util.CodeCountDownTimer;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description:更改邮箱
 */
public class QY_ChangeEmail extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.et_change_email_email)
	private ClearEditText emailEdit;
	@ViewInject(R.id.et_change_email_codeNO)
	private ClearEditText codeEdit;
	@ViewInject(R.id.btn_change_email_getCodeNO)
	private Button getCodeButton;
	@ViewInject(R.id.btn_change_email_ok)
	private Button okButton;

	private CodeCountDownTimer countDownTimer;
	private AccountApi userService;
	/**
	 * Registered for the whole life of the activity; onDestroy must unregister it, or Android
	 * reports the receiver as leaked.
	 */
	private GetPhoneVilidateCodeReceive codeReceiver;

	@Override
	public String initTitle() {
		return "设置/修改密保邮箱";
	}

	@Override
	public void initData() {
		userService = AccountApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_change_email);
		ViewUtils.inject(this);

		getCodeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// Prefills the current email from the inherited userMode, which must already be loaded
		// when this screen opens.
		emailEdit.setText(userMode.getMe_email());

		// 注册验证码
		IntentFilter filter = new IntentFilter("com.qysw.qysmartcity.phonevilidatecode.action");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		codeReceiver = new GetPhoneVilidateCodeReceive(codeEdit);
		this.registerReceiver(codeReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change_email_getCodeNO:
			requestCode();
			break;
		case R.id.btn_change_email_ok:
			submitChange();
			break;
		}
	}

	public void requestCode() {
		httpUtils = new HttpUtils();
		showProcessDialog("获取验证码", dismiss);
		userService.setHandler(mHandler);
		// The code request sends only the session id and phone number; the typed email is not sent
		// in this step.
		userService.requestEmailCode(httpUtils, application.getSessionid(),
				application.getPhoneno());
	}

	/**
	 * Both fields must be non-empty or no request is sent; only emptiness is checked here.
	 */
	private void submitChange() {
		String email = emailEdit.getText().toString();
		if (StringUtils.isEmpty(email)) {
			showToast("密保邮箱不能为空");
			return;
		}
		String code = codeEdit.getText().toString();
		if (StringUtils.isEmpty(code)) {
			showToast(R.string.codeNOEmpty);
			return;
		}
		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		userService.setHandler(mHandler);
		userService.changeEmail(httpUtils, application.getSessionid(),
				application.getPhoneno(), code, email);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 40019: // 验证码获取成功
			showToast(R.string.codeNOSuccess);
			// 60,000 ms in 1,000 ms ticks: the button counts down for 60 seconds, updating once a
			// second.
			countDownTimer = new CodeCountDownTimer(60 * 1000L, 1000L, getCodeButton);
			countDownTimer.start();
			break;

		case 40021: // 邮箱修改成功
			showToast("修改成功");
			finish();
			break;
		}
	}

	@Override
	public void httpUtilsOnDismiss() {
		userService.stopRequest();
	}

	@Override
	public void clearData() {
		userService.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(codeReceiver);
	}
}
