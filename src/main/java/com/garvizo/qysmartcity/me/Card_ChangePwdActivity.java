/*
 * Changes the payment password after SMS verification, using the same flow as the login-password
 * screen but with the payment-password endpoints. The get-code button first checks that the
 * session has a phone number, then requests a code; a success reply starts a 60-second countdown
 * on the button. A broadcast receiver registered in initLayout is handed the code field. The OK
 * button validates the code, old, new and confirm fields in that order and sends them through
 * AccountApi; on success the screen shows a toast and finishes. The receiver is unregistered in
 * onDestroy.
 */
package com.garvizo.qysmartcity.me;

import android.content.Intent;
import android.content.IntentFilter;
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
import com.garvizo.qysmartcity.receiver.GetPhoneVilidateCodeReceive;
import com.garvizo.qysmartcity.util.CodeCountDownTimer;

import org.apache.commons.lang3.StringUtils;

/**
 * abstract:修改支付密码
 */
public class Card_ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_card_changepwd_oldPwd)
    private EditText oldPwdEditText;

    @ViewInject(R.id.et_card_changepwd_newPwd)
    private EditText newPwdEditText;

    @ViewInject(R.id.et_card_changepwd_confirmNewPwd)
    private EditText confirmPwdEditText;

    @ViewInject(R.id.et_card_changepwd_codeNO)
    private EditText codeEditText;

    @ViewInject(R.id.btn_card_changepwd_ok)
    private Button okButton;

    @ViewInject(R.id.btn_card_changepwd_getCodeNO)
    private Button getCodeButton;

    private CodeCountDownTimer verifyCodeTimer;
    private AccountApi accountApi;
    private GetPhoneVilidateCodeReceive codeReceiver;


    @Override
    public void initData() {
        accountApi = AccountApi.getInstance();
    }

    @Override
    public String initTitle() {
        return "修改支付密码";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_changepwd);
        ViewUtils.inject(this);

        getCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        //注册广播接收器
        IntentFilter filter = new IntentFilter("com.qysw.qysmartcity.phonevilidatecode.action");
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        codeReceiver = new GetPhoneVilidateCodeReceive(codeEditText);
        // Must stay paired with unregisterReceiver in onDestroy, which throws
        // IllegalArgumentException for a receiver that was never registered.
        registerReceiver(codeReceiver, filter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_card_changepwd_getCodeNO: //请求验证码
                requestVerifyCode();
                break;
            case R.id.btn_card_changepwd_ok://提交修改
                submitPwdChange();
                break;
        }
    }

    /**
     * 请求短信验证码
     */
    public void requestVerifyCode() {
        String phoneno=application.getPhoneno();
        // A missing (null or empty) phone number is caught before any dialog is shown, so no
        // request is made without it.
        if(StringUtils.isEmpty(phoneno)){
            showToast(R.string.phoneEmpty);
            return;
        }

        // A new HttpUtils and a fresh handler assignment precede each call so the reply arrives in
        // this screen's handleMsg.
        httpUtils = new HttpUtils();
        showProcessDialog("获取验证码", dismiss);
        accountApi.setHandler(mHandler);
        accountApi.requestPayPwdCode(httpUtils, application.getSessionid(), phoneno);
    }

    /**
     * 修改支付密码
     */
    private void submitPwdChange() {
        //短信验证码
        String code = codeEditText.getText().toString();
        // Here the SMS code is checked first; each check shows one toast and returns at the first
        // failure.
        if (StringUtils.isEmpty(code)) {
            showToast(R.string.codeNOEmpty);
            return;
        }
        //原支付密码
        String oldPwd = oldPwdEditText.getText().toString();
        if (StringUtils.isEmpty(oldPwd)) {
            showToast(R.string.oldPwdWrong);
            return;
        }

        //新密码
        String newPwd = newPwdEditText.getText().toString();
        // Passwords shorter than 6 characters fail, so "abc12" (5 characters) is refused and
        // "abc123" (6) is accepted.
        if (StringUtils.isEmpty(newPwd) || newPwd.length() < 6) {
            showToast(R.string.pwdWrong);
            return;
        }

        //确认新密码
        String confirmPwd = confirmPwdEditText.getText().toString();
        if (StringUtils.isEmpty(confirmPwd) || confirmPwd.length() < 6) {
            showToast(R.string.confirmPwdWrong);
            return;
        }

        // After this match, confirmPwd is the value sent as the new payment password.
        if(!newPwd.equals(confirmPwd)){
            showToast(R.string.pwdNotEqualsConfirmPWD);
            return;
        }

        httpUtils = new HttpUtils();
        showProcessDialog(dismiss);
        accountApi.setHandler(mHandler);
        accountApi.changePayPwd(httpUtils, application.getSessionid(), application.getPhoneno(), code, oldPwd, confirmPwd);
    }


    /**
     * 消息处理
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 40025://请求获取验证码成功
                showToast(R.string.codeNOSuccess);

                // 60000 ms in 1000 ms steps gives 60 ticks on the get-code button.
                verifyCodeTimer = new CodeCountDownTimer(60 * 1000L, 1000L,
                        getCodeButton);
                verifyCodeTimer.start();
                break;
            case 40027://请求修改支付密码成功
                showToast("密码修改成功");
                finish();
                break;
        }
    }

    @Override
    public void httpUtilsOnDismiss() {
        // Stops the request accountApi has in flight.
        accountApi.stopRequest();
    }

    @Override
    public void clearData() {
        accountApi.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(codeReceiver);
    }
}
