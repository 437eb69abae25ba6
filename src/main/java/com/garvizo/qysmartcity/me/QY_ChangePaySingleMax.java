/*
 * Lets the member edit the single-payment limit. The field is prefilled from the inherited
 * userMode, the OK button checks that it is not empty and submits it, and the activity closes when
 * the success message arrives.
 */
package com.garvizo.qysmartcity.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;

public class QY_ChangePaySingleMax extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.et_change_paysinglemax_value)
	private EditText maxEdit;
	@ViewInject(R.id.btn_change_paysinglemax_ok)
	private Button okButton;

	/**
	 * Set by onClick just before submitMax sends it; only emptiness is checked, and the text goes
	 * out as typed.
	 */
	private String newValue;
	private AccountApi userService;

	@Override
	public String initTitle() {
		return "修改单笔消费限额";
	}

	@Override
	public void initData() {
		userService = AccountApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_change_paysinglemax);
		ViewUtils.inject(this);

		maxEdit.setText(userMode.getMe_paySingleMax());
		okButton.setOnClickListener(this);

	}

	@Override
	public void clearData() {

	}

	@Override
	public void httpUtilsOnDismiss() {

	}

	private void submitMax() {
		httpUtils = new HttpUtils();
		showProcessDialog("正在修改", dismiss);
		userService.setHandler(mHandler);
		userService.changePaySingleMax(httpUtils, application.getSessionid(),
				application.getPhoneno(), newValue);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);

		switch (msg.what) {

		// Only the success code has a branch; any other reply gets no handling here beyond
		// super.handleMsg.
		case 40029: // 单笔限额修改成功
			showToast("修改成功");
			finish();
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change_paysinglemax_ok:
			newValue = maxEdit.getText().toString();
			if (StringUtils.isEmpty(newValue)) {
				showToast("单笔消费限额不能为空");
				return;
			}
			submitMax();
			break;
		}

	}

}
