/*
 * Feedback form. submitFeedBack first rejects empty text, then checks for a session ID. Without
 * one it opens login with request code 12, and when login returns RESULT_OK, onActivityResult
 * calls submitFeedBack again, which reads the text field afresh. With a session it builds an
 * AddFeedBackModel and posts it through AccountApi. Message 40039 in handleMsg then thanks the
 * user and closes the screen.
 */
package com.garvizo.qysmartcity.main;

import android.content.Intent;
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
import com.garvizo.qysmartcity.domain.AddFeedBackModel;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.AppInfoUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 意见反馈：内容必填，未登录时先登录。
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.et_feedback_content)
	private EditText contentEdit;
	@ViewInject(R.id.btn_feedback_submit)
	private Button submitButton;

	private AccountApi accountApi;

	@Override
	public void initData() {
		accountApi = AccountApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_feedback);
		ViewUtils.inject(this);

		submitButton.setOnClickListener(this);
	}

	private void submitFeedBack() {
		String content = contentEdit.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			showToast("请输入反馈内容");
			return;
		}
		// No session means not logged in, so nothing is sent until login succeeds.
		if (StringUtils.isEmpty(application.getSessionid())) {
			// 12: 登录后重新提交
			startActivityForResult(new Intent(this, LoginActivity.class), 12);
			return;
		}
		AddFeedBackModel model = new AddFeedBackModel();
		// Every submission from this form sends 0 for both objid and objtype.
		model.setObjid(0);
		model.setObjtype(0);
		// defaultString turns a null phone number into "", so the name is never null.
		model.setName(StringUtils.defaultString(application.getPhoneno()));
		model.setContent(content);
		// The model and the version are joined with no separator: model X and version 1.0 give
		// "手机型号：X版本：1.0".
		model.setAppinfo("手机型号：" + ActivityUtils.getPhoneModel() + "版本：" + AppInfoUtils.getVersionName(this));

		httpUtils = new HttpUtils();
		showProcessDialog("反馈中...", dismiss);
		accountApi.setHandler(mHandler);
		accountApi.addFeedBack(httpUtils, application.getSessionid(), model);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 40039:
			showToast("感谢您的反馈");
			finish();
			break;
		// super.handleMsg has already seen every message, including any code not handled here.
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_submit:
			submitFeedBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If login is cancelled, or returns any other result, the form stays open and nothing is
		// sent.
		if (requestCode == 12 && resultCode == RESULT_OK) {
			submitFeedBack();
		}
	}

	@Override
	public String initTitle() {
		return "意见反馈";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
