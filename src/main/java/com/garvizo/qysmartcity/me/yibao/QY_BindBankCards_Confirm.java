/*
 * Finishes a card binding by submitting the SMS code for the order that the previous screen
 * created. It reads the AddBankCardModel and order number from the extras, starts a 60-second
 * countdown on the get-code button, and registers a receiver that is handed the code field. The
 * get-code button resends the same bind request, which yields a new order number and restarts the
 * countdown. Confirm sends the order number with the typed code; on success it opens the order
 * status screen and closes this one. The receiver is unregistered in onDestroy.
 */
package com.garvizo.qysmartcity.me.yibao;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.BankCardApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.ClearEditText;
import com.garvizo.qysmartcity.domain.AddBankCardModel;
import com.garvizo.qysmartcity.receiver.GetPhoneVilidateCodeReceive;
import com.garvizo.qysmartcity.util.CodeCountDownTimer;

import org.apache.commons.lang3.StringUtils;

public class QY_BindBankCards_Confirm extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_bindbankcards_confirm_orderNO)
	private TextView orderNoText;
	@ViewInject(R.id.et_bindbankcards_confirm_codeNO)
	private ClearEditText codeInput;
	@ViewInject(R.id.btn_bindbankcards_confirm_getCodeNO)
	private Button getCodeButton;

	@ViewInject(R.id.btn_bank_bindbankcard_confirm)
	private Button confirmButton;

	// 接收上一页面传递的值
	private AddBankCardModel cardModel;
	private Bundle extras;

	// 界面变量
	private String orderNo;
	private String code;

	private BankCardApi bankCardApi;
	// 短信接收广播
	private GetPhoneVilidateCodeReceive smsReceiver;
	// 验证码倒计时
	private CodeCountDownTimer codeCountDown;

	@Override
	public String initTitle() {
		return "添加银行卡";
	}

	@Override
	public void initData() {
		bankCardApi = BankCardApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_bindbankcards_confirm);
		ViewUtils.inject(this);

		extras = getIntent().getExtras();
		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		registerSmsReceiver();
		// 60 * 1000 ms in total with a 1000 ms tick. It starts at once because reaching this
		// screen means the previous screen's bind request has just sent a code.
		codeCountDown = new CodeCountDownTimer(60 * 1000, 1000, getCodeButton);
		codeCountDown.start();
		cardModel = (AddBankCardModel) extras.getParcelable("AddBankCardModel");
		orderNo = extras.getString("OrderNO");
		orderNoText.setText(orderNo);
	}

	// 重新获取验证码
	private void requestCode() {
		httpUtils = new HttpUtils();
		showProcessDialog("获取验证码", dismiss);
		bankCardApi.setHandler(mHandler);
		// Requesting a new code repeats the bind request with the same model rather than calling a
		// separate code endpoint.
		bankCardApi.bindCard(httpUtils, application.getSessionid(), cardModel);
	}

	private void confirmBind() {
		httpUtils = new HttpUtils();
		showProcessDialog("确认绑定...", dismiss);
		bankCardApi.setHandler(mHandler);
		bankCardApi.confirmBindCard(httpUtils, application.getSessionid(), orderNo, code);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 30003:
			orderNo = bankCardApi.orderNo;
			showLongToast("验证码已成功发送");

			// A fresh 60-second countdown is created for the new code.
			codeCountDown = new CodeCountDownTimer(60 * 1000, 1000, getCodeButton);
			codeCountDown.start();
			break;
		case 30004:
			showToast("获取验证码失败，请重试");
			break;
		case 30005:
			Bundle extras = new Bundle();
			extras.putString("OrderNO", orderNo);
			startActivity(BindBankCards_OrderStatusActivity.class, extras);
			finish();
			break;
		case 30006:
			showToast("确认绑定银行卡操作失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bindbankcards_confirm_getCodeNO:
			requestCode();
			break;
		case R.id.btn_bank_bindbankcard_confirm:
			// The code is only checked for being empty before it is sent.
			code = codeInput.getText().toString();
			if (StringUtils.isEmpty(code)) {
				codeInput.setShakeAnimation();
				showToast("验证码不能为空");
				return;
			}
			confirmBind();
			break;
		default:
			break;
		}
	}

	private void registerSmsReceiver() {
		IntentFilter intentFilter = new IntentFilter("com.qysw.qysmartcity.phonevilidatecode.action");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		smsReceiver = new GetPhoneVilidateCodeReceive(codeInput);
		registerReceiver(smsReceiver, intentFilter);
	}

	private void unregisterSmsReceiver() {
		// Guards against unregistering when registerSmsReceiver never ran.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterSmsReceiver();
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
