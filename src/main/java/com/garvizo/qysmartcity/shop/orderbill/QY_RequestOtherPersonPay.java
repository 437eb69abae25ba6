/*
 * Asks another user to pay for a just-created order. initLayout reads pj_code and totalMoney from
 * the intent and shows them. submit checks that a payer phone number was entered, then sends the
 * session, order code, that number and the optional message through InsteadPayBLL. On success
 * handleMsg opens QY_Shop_BillList and finishes this screen, so going back does not return to the
 * filled-in form.
 */
package com.garvizo.qysmartcity.shop.orderbill;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.InsteadPayBLL;
import com.garvizo.qysmartcity.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 请别人代付刚生成的订单（pj_code、totalMoney）：填代付人手机号和一句话，发出后打开代付账单。
 */
public class QY_RequestOtherPersonPay extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_requestotherpay_money)
	private TextView moneyView;
	@ViewInject(R.id.tv_requestotherpay_pjCode)
	private TextView pjCodeView;
	@ViewInject(R.id.et_requestotherpay_username)
	private EditText usernameEdit;
	@ViewInject(R.id.et_requestotherpay_word)
	private EditText wordEdit;
	@ViewInject(R.id.btn_requestotherpay_submit)
	private Button submitButton;

	private InsteadPayBLL insteadPayBLL;
	/**
	 * Kept for the submit request; the amount is only displayed and is not stored.
	 */
	private String pjCode;

	@Override
	public void initData() {
		insteadPayBLL = InsteadPayBLL.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_requestotherpersonpay);
		ViewUtils.inject(this);

		Bundle extras = getIntent().getExtras();
		pjCode = extras.getString("pj_code");
		// defaultString shows an empty amount instead of "null" when the extra is missing.
		moneyView.setText("代付金额：￥" + StringUtils.defaultString(extras.getString("totalMoney")));
		pjCodeView.setText("支付单号：" + StringUtils.defaultString(pjCode));

		submitButton.setOnClickListener(this);
	}

	private void submit() {
		// Trimmed first, so input made only of spaces counts as empty and is rejected.
		String username = usernameEdit.getText().toString().trim();
		if (StringUtils.isEmpty(username)) {
			showToast("请输入代付人手机号");
			return;
		}
		httpUtils = new HttpUtils();
		showProcessDialog("发送代付请求...", dismiss);
		insteadPayBLL.setHandler(mHandler);
		// The message is optional and may be sent as an empty string; a missing session or order
		// code is also sent as empty.
		insteadPayBLL.applyInsteadPay(httpUtils, StringUtils.defaultString(application.getSessionid()),
				StringUtils.defaultString(pjCode), username, wordEdit.getText().toString().trim());
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 740005:
			showToast("代付请求已发送");
			startActivity(QY_Shop_BillList.class);
			// Finishing after opening the bill list removes the form from the back stack, so the
			// request cannot be re-sent by returning to it.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_requestotherpay_submit:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public String initTitle() {
		return "请人代付";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
