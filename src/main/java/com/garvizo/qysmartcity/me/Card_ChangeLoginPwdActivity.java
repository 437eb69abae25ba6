/*
 * Changes the account's login password after SMS verification. The get-code button requests a code
 * for the session's phone number, and a success reply in handleMsg starts a 60-second countdown on
 * that button. A broadcast receiver registered in initLayout is handed the code field. The OK
 * button validates the form and sends session, phone, code, old and new password through
 * AccountApi; on success the new password is stored encrypted under "lockOfPwd" and the screen
 * closes. onDestroy must unregister the receiver and cancels the timer if one was started.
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
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.receiver.GetPhoneVilidateCodeReceive;
import com.garvizo.qysmartcity.util.CodeCountDownTimer;
import com.garvizo.qysmartcity.util.SharedPrefs;

import org.apache.commons.lang3.StringUtils;

/**
 * abstract:修改登录密码
 */
public class Card_ChangeLoginPwdActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_card_changeloginpwd_oldPwd)
    private EditText oldPwdEditText;

    @ViewInject(R.id.et_card_changeloginpwd_newPwd)
    private EditText newPwdEditText;

    @ViewInject(R.id.et_card_changeloginpwd_confirmNewPwd)
    private EditText confirmPwdEditText;

    @ViewInject(R.id.et_card_changeloginpwd_codeNO)
    private EditText codeEditText;

    @ViewInject(R.id.btn_card_changeloginpwd_ok)
    private Button okButton;

    @ViewInject(R.id.btn_card_changeloginpwd_getCodeNO)
    private Button getCodeButton;

    /**
     * Kept as a field, not a local, because handleMsg needs it after the asynchronous change reply
     * arrives so it can store it locally.
     */
    private String newPassword;
    private CodeCountDownTimer verifyCodeTimer;
    private GetPhoneVilidateCodeReceive codeReceiver;
    private AccountApi accountApi;


    @Override
    public void initData() {
        accountApi = AccountApi.getInstance();
    }

    @Override
    public String initTitle() {
        return "修改登录密码";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_changeloginpwd);
        ViewUtils.inject(this);

        getCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        //注册广播接收器
        IntentFilter filter = new IntentFilter("com.qysw.qysmartcity.phonevilidatecode.action");
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        codeReceiver = new GetPhoneVilidateCodeReceive(codeEditText);
        // Paired with unregisterReceiver in onDestroy, which throws IllegalArgumentException for a
        // receiver that was never registered.
        registerReceiver(codeReceiver, filter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_card_changeloginpwd_getCodeNO: //请求验证码
                requestVerifyCode();
                break;
            case R.id.btn_card_changeloginpwd_ok://提交修改
                submitLoginPwdChange();
                break;
        }
    }

    /**
     * 请求验证码
     */
    public void requestVerifyCode() {
        // Each request gets a fresh HttpUtils, and the handler is set again right before the call
        // so the reply reaches this screen's handleMsg.
        httpUtils = new HttpUtils();
        showProcessDialog("获取验证码", dismiss);
        accountApi.setHandler(mHandler);
        accountApi.requestLoginPwdCode(httpUtils, application.getSessionid(), application.getPhoneno());
    }


    /**
     * 修改登录密码
     */
    private void submitLoginPwdChange() {
        //原登录密码
        String oldPwd = oldPwdEditText.getText().toString();
        // Checks stop at the first failure with a single toast, in the order old password, new
        // password, confirmation, match, code.
        if (StringUtils.isEmpty(oldPwd)) {
            showToast(R.string.oldPwdWrong);
            return;
        }

        //新密码
        newPassword = newPwdEditText.getText().toString();
        // The minimum length is 6, so "12345" is rejected and "123456" passes; there is no upper
        // bound here.
        if (StringUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            showToast(R.string.pwdWrong);
            return;
        }

        //确认新密码
        String confirmPassword = confirmPwdEditText.getText().toString();
        if (StringUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6) {
            showToast(R.string.confirmPwdWrong);
            return;
        }

        // Once this check passes, confirmPassword equals newPassword, so sending confirmPassword
        // below sends the new password.
        if(!newPassword.equals(confirmPassword)){
            showToast(R.string.pwdNotEqualsConfirmPWD);
            return;
        }

        String codeNO=codeEditText.getText().toString();
        if(StringUtils.isEmpty(codeNO)){
            showToast(R.string.codeNOEmpty);
            return;
        }

        httpUtils = new HttpUtils();
        showProcessDialog(dismiss);
        accountApi.setHandler(mHandler);
        accountApi.changeLoginPwd(httpUtils, application.getSessionid(),application.getPhoneno(), codeNO,oldPwd, confirmPassword);
    }


    /**
     * 消息处理
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 40007://请求获取验证码成功
                showToast(R.string.codeNOSuccess);

                // 60 * 1000L is 60000 ms with 1000 ms ticks, so the timer bound to the get-code
                // button runs for 60 ticks.
                verifyCodeTimer = new CodeCountDownTimer(60 * 1000L, 1000L,
                        getCodeButton);
                verifyCodeTimer.start();
                break;
            case 40009://请求修改登录密码成功
                //将新登录密码进行本地加密保存
                SharedPrefs.putString(this, "lockOfPwd", JsonParse.encrypt(newPassword));
                showToast(R.string.changePwdSuccess);
                finish();
                break;
        }
    }

    @Override
    public void httpUtilsOnDismiss() {
        // Stops whatever request accountApi has running.
        accountApi.stopRequest();
    }

    @Override
    public void clearData() {
        accountApi.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a code request succeeded, hence the null check.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
        unregisterReceiver(codeReceiver);
    }
}
