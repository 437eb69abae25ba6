/*
 * Registers a member by phone number in three server steps, all sent through one shared AccountApi
 * instance: a verification-code request, the registration submit, then a member-info fetch that
 * completes the login. Each step makes a new HttpUtils, shows a progress dialog, points the api at
 * this activity's mHandler and starts the call. Replies come back as message codes in handleMsg,
 * which reads the api's public fields (registerInfo, userMode) and starts the next step. On the
 * final success it caches the member, saves the login state and the account history, and closes
 * itself. A broadcast receiver is registered in initLayout and unregistered in onDestroy.
 */
package com.garvizo.qysmartcity.me;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.customview.ClearEditText;
import com.garvizo.qysmartcity.domain.UserMode;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.receiver.GetPhoneVilidateCodeReceive;
import com.garvizo.qysmartcity.util.BankCardNoFormatter;
import com.garvizo.qysmartcity.util.CodeCountDownTimer;
import com.garvizo.qysmartcity.util.SharedPrefs;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class QY_RegisterActivity extends BaseActivity implements View.OnClickListener{

	private String phoneNo; // 手机号码
	private String verifyCode; // 验证码
	/**
	 * Set from the register reply on message 40003, sent by login(), and stored in the application
	 * after the member fetch succeeds.
	 */
	private String sessionId; // 注册成功后返回的会话id
	private String password; // 登录密码

	// 注册
	@ViewInject(R.id.ll_register_all)
	private LinearLayout registerLayout;
	@ViewInject(R.id.et_register_phoneNO)
	private ClearEditText phoneEdit;
	@ViewInject(R.id.et_register_codeNO)
	private ClearEditText codeEdit;
	@ViewInject(R.id.btn_register_getCodeNO)
	private Button getCodeButton;
	@ViewInject(R.id.ll_register_pwd)
	private LinearLayout pwdLayout; // 密码区域, 验证码获取成功后显示
	@ViewInject(R.id.et_register_pwd)
	private ClearEditText pwdEdit;
	@ViewInject(R.id.et_register_confirmPwd)
	private ClearEditText confirmPwdEdit;
	@ViewInject(R.id.rl_register_userProtocol)
	private RelativeLayout userProtocolLayout;
	@ViewInject(R.id.btn_register_confirm)
	private Button confirmButton;

	/**
	 * Comes from getInstance(). setHandler is called again before every request so that its
	 * replies reach this activity's mHandler.
	 */
	private AccountApi registerService; // 加载验证码/注册/登录
	private CodeCountDownTimer countDownTimer; // 获取验证码计时器
	private GetPhoneVilidateCodeReceive smsReceiver; // 短信获取广播

	@Override
	public void initData() {
		registerService = AccountApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_register);
		ViewUtils.inject(this);
		// Runs after ViewUtils.inject so that codeEdit is already bound when it is handed to the
		// receiver. The matching unregister happens in onDestroy.
		registerSmsReceiver();

		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		userProtocolLayout.setOnClickListener(this);
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	@Override
	public String initTitle() {
		return "注册会员";
	}

	/**
	 * 获取短信验证码
	 */
	private void requestVerifyCode() {
		// phoneNo must already be read and checked by onClick. The reply arrives as message 40001;
		// message 40002 is given no action in handleMsg.
		httpUtils = new HttpUtils();
		showProcessDialog("获取验证码", dismiss);
		registerService.setHandler(mHandler);
		registerService.getVerifyCode(httpUtils, phoneNo);
	}

	/**
	 * 注册
	 */
	private void submitRegister() {
		httpUtils = new HttpUtils();
		showProcessDialog("提交申请...", dismiss);
		registerService.setHandler(mHandler);
		// The arguments are the fields that onClick filled and checked just before calling this.
		// The reply arrives as message 40003 or 40004.
		registerService.register(httpUtils, phoneNo, verifyCode, password);
	}

	/**
	 * 注册成功后登录
	 */
	public void login() {
		// The whole form is hidden while the member info loads. Message 40034 makes it visible
		// again.
		registerLayout.setVisibility(View.GONE);

		httpUtils = new HttpUtils();
		showProcessDialog("登录中...", dismiss);
		registerService.setHandler(mHandler);
		// This uses the sessionId that case 40003 stored just before calling login().
		registerService.fetchMemberInfo(httpUtils, sessionId, phoneNo);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 40001:
			showToast("验证码获取成功");
			// The password fields stay hidden until a code has been sent. The timer runs for 60
			// 000 ms, ticks every 1000 ms and is given the get-code button.
			pwdLayout.setVisibility(View.VISIBLE);
			// 开始60秒用户等待倒计时
			countDownTimer = new CodeCountDownTimer(1000 * 60, 1000, getCodeButton);
			countDownTimer.start();
			break;

		case 40002:
			break;

		case 40003:
			showToast("恭喜，注册成功");
			// sessionId must be set before login(), because fetchMemberInfo sends it.
			sessionId = registerService.registerInfo.getMes_id();
			login();
			break;

		case 40004:
			break;

		case 40033:
			final UserMode mode1 = registerService.userMode;
			// The member model is cached under "UserMode" and also written as Gson JSON, so both
			// stores hold the same object.
			mCache.put("UserMode", mode1, mCache.saveTime);
			SharedPrefs.putString(this, "userModelJsonStr", new Gson().toJson(mode1)); // 其他界面读取的登录信息

			SharedPrefs.putString(this, "lockOfPwd", JsonParse.encrypt(password)); // 密码加密存储

			// The session and phone are put on the application object so that later requests can
			// read the session id, as the other screens do with getSessionid().
			application.setSessionid(sessionId);
			application.setPhoneno(phoneNo);

			AppConfig.loggedIn = true;

			saveAccountHistory(phoneNo);
			// The login screen's entry is removed from ActivityStack before this screen finishes.
			ActivityStack.getIns().removeActivity(LoginActivity.class.getName());
			finish();
			break;

		case 40034:
			registerLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 保存手机号码到账号记录列表中
	 * 
	 * @param account
	 */
	private void saveAccountHistory(String account) {
		// Reads the saved list under "cardNOList" and writes it back with ArrayList.toString().
		// Example: saving B into [A, B] removes B and then inserts it at 0, giving [B, A], which
		// is stored as the string "[B, A]".
		ArrayList<String> history = BankCardNoFormatter.parseCardNoList(SharedPrefs.getString(this, "cardNOList", "")); // 账号记录
		if (BankCardNoFormatter.containsCardNo(history, account)) {
			// remove(Object) drops the first equal entry, so the account never appears twice in
			// the list.
			history.remove(account);
		}
		history.add(0, account); // 最新的账号放在列表最前
		SharedPrefs.putInt(this, "cardNOFlag", 1); // 标志位
		SharedPrefs.putString(this, "cardNOList", history.toString()); // 账号记录列表
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_getCodeNO: // 获取验证码
			// The phone is read again on each tap, so the code goes to whatever number is in the
			// field at that moment.
			phoneNo = phoneEdit.getText().toString();
			if (StringUtils.isEmpty(phoneNo)) {
				phoneEdit.setShakeAnimation();
				showToast("手机号不能为空");
				return;
			}
			requestVerifyCode();
			break;

		case R.id.btn_register_confirm: // 注册
			// The fields are checked in order. The first empty one shakes and stops the submit.
			// The phone is read again here, so a number edited after the code request is the one
			// registered.
			phoneNo = phoneEdit.getText().toString();
			if (StringUtils.isEmpty(phoneNo)) {
				phoneEdit.setShakeAnimation();
				showToast("手机号不能为空");
				return;
			}
			verifyCode = codeEdit.getText().toString();
			if (StringUtils.isEmpty(verifyCode)) {
				codeEdit.setShakeAnimation();
				showToast("验证码不能为空");
				return;
			}
			password = pwdEdit.getText().toString();
			if (StringUtils.isEmpty(password)) {
				pwdEdit.setShakeAnimation();
				showToast("登录密码不能为空");
				return;
			}
			String confirmPwd = confirmPwdEdit.getText().toString();
			if (StringUtils.isEmpty(confirmPwd)) {
				confirmPwdEdit.setShakeAnimation();
				showToast("请输入确认登录密码");
				return;
			}
			// This is an exact, case-sensitive comparison. It is reached only when both fields are
			// non-empty, and on a mismatch no field shakes.
			if (!password.equals(confirmPwd)) {
				showToast("两次输入的密码不一致");
				return;
			}
			submitRegister();
			break;

		case R.id.rl_register_userProtocol: // 查看用户协议
			Intent intent = new Intent(this, ProgressWebViewActivity.class);
			intent.putExtra("URL", "http://app.example/privacy.html");
			intent.putExtra("Title", "用户注册协议");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void registerSmsReceiver() {
		// Only broadcasts with this action and the default category reach the receiver, which is
		// given codeEdit to fill.
		IntentFilter inf = new IntentFilter("com.qysw.qysmartcity.phonevilidatecode.action");
		inf.addCategory(Intent.CATEGORY_DEFAULT);
		smsReceiver = new GetPhoneVilidateCodeReceive(codeEdit);
		registerReceiver(smsReceiver, inf);
	}

	private void unregisterSmsReceiver() {
		// The guard skips the unregister if registerSmsReceiver never ran.
		if(smsReceiver != null){
			unregisterReceiver(smsReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterSmsReceiver();
	}
}
