/*
 * Second step of recovering the login password. It takes the phone number from the "Phone" extra
 * set by step one, lets the user enter the SMS code and a new password, and resets the password
 * through AccountApi. Step one already sent a code, so a 60-second countdown on the get-code
 * button starts as soon as the layout is built; pressing the button resends the code and restarts
 * the countdown on success. A broadcast receiver is handed the code field and is unregistered in
 * onDestroy. On success, step one is removed from ActivityStack and this screen finishes.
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
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.ClearEditText;
import com.garvizo.qysmartcity.receiver.GetPhoneVilidateCodeReceive;
import com.garvizo.qysmartcity.util.CodeCountDownTimer;

import org.apache.commons.lang3.StringUtils;

/**
 * @abstract:找回登录密码—验证码和新登录密码设置
 */
public class FindPwd_Step2Activity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_findpwd_step2_codeNO)
    private ClearEditText codeEditText;

    @ViewInject(R.id.et_findpwd_step2_newPwd)
    private ClearEditText newPwdEditText;

    @ViewInject(R.id.btn_findpwd_step2_getCodeNO)
    private Button getCodeButton;

    @ViewInject(R.id.btn_findpwd_step2_confirm)
    private Button confirmButton;

    private Bundle argsBundle;
    private String phoneNo;
    private String verifyCode;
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
        return "找回登录密码";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_findpwd_step2);
        ViewUtils.inject(this);
        // This screen expects to be started with extras holding "Phone", as step one does.
        argsBundle = getIntent().getExtras();
        confirmButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        phoneNo = argsBundle.getString("Phone");

        //注册广播接收器
        IntentFilter filter = new IntentFilter("com.qysw.qysmartcity.phonevilidatecode.action");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        codeReceiver = new GetPhoneVilidateCodeReceive(codeEditText);
        registerReceiver(codeReceiver, filter);

        // Starts immediately because step one already sent the code; 60000 ms in 1000 ms ticks.
        verifyCodeTimer = new CodeCountDownTimer(60 * 1000L, 1000L, getCodeButton);
        verifyCodeTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_findpwd_step2_confirm://确定按钮
                // Stored in fields so submitNewPassword can send them; the code is checked first,
                // then the password, and the failing field shakes.
                verifyCode = codeEditText.getText().toString();
                if (StringUtils.isEmpty(verifyCode)) {
                    codeEditText.setShakeAnimation();
                    showToast("请输入验证码");
                    return;
                }
                newPassword = newPwdEditText.getText().toString();
                // Only emptiness is checked for the new password here, with no length rule or
                // confirmation field.
                if (StringUtils.isEmpty(newPassword)) {
                    newPwdEditText.setShakeAnimation();
                    showToast("请设置您新的登录密码");
                    return;
                }
                submitNewPassword();
                break;
            case R.id.btn_findpwd_step2_getCodeNO://获取验证码
                requestVerifyCode();
                break;
        }
    }


    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        httpUtils = new HttpUtils();
        showProcessDialog("获取验证码", dismiss);
        accountApi.setHandler(mHandler);
        accountApi.sendCodeToPhone(httpUtils, phoneNo);
    }


    /**
     * 提交新登录密码
     */
    private void submitNewPassword() {
        httpUtils = new HttpUtils();
        showProcessDialog("设置新密码", dismiss);
        accountApi.setHandler(mHandler);
        // The phone number comes from step one, not from a field on this screen.
        accountApi.resetLoginPwd(httpUtils, phoneNo, verifyCode, newPassword, "");
    }


    /**
     * 消息处理
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 40011://请求发送验证码到手机成功
                showToast("验证码发送成功");
                // A successful resend creates a new timer for another 60 seconds.
                verifyCodeTimer = new CodeCountDownTimer(60 * 1000L, 1000L, getCodeButton);
                verifyCodeTimer.start();
                break;
            case 40013://请求找回登录密码成功
                showToast("新密码设置成功");
                // Asks ActivityStack to remove step one, looked up by its class name, then
                // finishes this screen.
                ActivityStack.getIns().removeActivity(FindPwd_Step1Activity.class.getName());
                finish();
                break;
        }
    }

    @Override
    public void httpUtilsOnDismiss() {

    }

    @Override
    public void clearData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initLayout.
        unregisterReceiver(codeReceiver);
    }
}
