/*
 * Receiver tied to one EditText. On each broadcast it copies the "code" string extra into the
 * field and puts the cursor after it. A missing extra or a null field leaves the text as it was.
 */
package com.garvizo.qysmartcity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

/**
 * 短信验证码广播（action "com.qysw.qysmartcity.phonevilidatecode.action"）：把附带的验证码（extra "code"）填入输入框
 */
public class GetPhoneVilidateCodeReceive extends BroadcastReceiver {

	private static final String EXTRA_CODE = "code";

	private EditText codeEdit;

	public GetPhoneVilidateCodeReceive(EditText codeEdit) {
		this.codeEdit = codeEdit;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String code = intent.getStringExtra(EXTRA_CODE);
		if (code != null && codeEdit != null) {
			codeEdit.setText(code);
			// Moves the cursor to the end of the code just filled in, for example position 6 for a
			// six-digit code.
			codeEdit.setSelection(code.length());
		}
	}
}
