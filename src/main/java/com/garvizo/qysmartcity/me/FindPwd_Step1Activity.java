/*
 * First step of recovering the login password. It reads a phone number, asks the server to send a
 * code to it, and on success opens step two with the number in the bundle under "Phone". Step two
 * depends on that key and starts its countdown at once, because the code was already sent here.
 */
package com.garvizo.qysmartcity.me;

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
import com.garvizo.qysmartcity.util.BankCardNoFormatter;

import org.apache.commons.lang3.StringUtils;

/**
 * @abstract:找回登录密码—输入手机号界面
 */
public class FindPwd_Step1Activity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_findpwd_step1_cardNO)
    private ClearEditText cardNoEditText;

    @ViewInject(R.id.btn_findpwd_step1_next)
    private Button nextButton;

    private String phoneNo;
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
        setContentView(R.layout.activity_findpwd_step1);
        ViewUtils.inject(this);
        // The field is bound to BankCardNoFormatter, so its text may contain spaces, which
        // requestVerifyCode strips.
        BankCardNoFormatter.bind(cardNoEditText);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_findpwd_step1_next:
                requestVerifyCode();
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // Every space is removed before use, so "123 4567 8" becomes "12345678"; the stripped
        // value stays in phoneNo for the next screen.
        phoneNo = cardNoEditText.getText().toString().replace(" ", "");
        // Only emptiness is checked; on failure the field shakes, a toast explains, and no request
        // is sent.
        if (StringUtils.isEmpty(phoneNo)) {
            cardNoEditText.setShakeAnimation();
            showToast("请输入手机号");
            return;
        }
        httpUtils = new HttpUtils();
        showProcessDialog("获取验证码", dismiss);
        accountApi.setHandler(mHandler);
        accountApi.sendCodeToPhone(httpUtils, phoneNo);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == 40011) {
            showToast("验证码发送成功");
            Bundle bundle = new Bundle();
            bundle.putString("Phone", phoneNo);
            // The key "Phone" must match what FindPwd_Step2Activity reads in initLayout.
            startActivity(FindPwd_Step2Activity.class, bundle);
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }
}
