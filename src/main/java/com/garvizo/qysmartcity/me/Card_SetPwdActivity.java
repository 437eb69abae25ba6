/*
 * Sets a first payment password, with no old password or SMS code. submitPassword checks that both
 * fields are at least 6 characters and equal, then sends session, phone and the new password
 * through AccountApi. When handleMsg gets the success code, it returns RESULT_OK to the caller and
 * closes, so a screen that started this one for a result can continue.
 */
package com.garvizo.qysmartcity.me;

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

import org.apache.commons.lang3.StringUtils;

/**
 * @abstract:设置支付密码
 */
public class Card_SetPwdActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_card_setpwd_newPwd)
    private EditText newPwdEditText;

    @ViewInject(R.id.et_card_setpwd_confirmNewPwd)
    private EditText confirmPwdEditText;

    @ViewInject(R.id.btn_card_setpwd_ok)
    private Button okButton;

    private AccountApi accountApi;


    @Override
    public void initData() {
        accountApi = AccountApi.getInstance();
    }

    @Override
    public String initTitle() {
        return "设置支付密码";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_setpwd);
        ViewUtils.inject(this);

        okButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_card_setpwd_ok://提交设置
                submitPassword();
                break;
        }
    }

    /**
     * 密码设置
     */
    private void submitPassword() {
        //校验密码
        String newPassWord = newPwdEditText.getText().toString();
        // Empty text or fewer than 6 characters is refused, so "12345" fails and "123456" passes.
        if (StringUtils.isEmpty(newPassWord) || newPassWord.length() < 6) {
            showToast(R.string.pwdWrong);
            return;
        }

        //校验确认密码
        String confirmPassword = confirmPwdEditText.getText().toString();
        if (StringUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6) {
            showToast(R.string.confirmPwdWrong);
            return;
        }

        // The length checks come first, so the mismatch toast only appears when both entries have
        // at least 6 characters.
        if(!newPassWord.equals(confirmPassword)){
            showToast(R.string.pwdNotEqualsConfirmPWD);
            return;
        }

        // No progress dialog is shown for this request; the handler is set right before the call
        // so the reply reaches handleMsg.
        httpUtils = new HttpUtils();
        accountApi.setHandler(mHandler);
        accountApi.setPayPwd(httpUtils, application.getSessionid(), application.getPhoneno(), newPassWord);
    }

    /**
     * 消息处理
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 40035: //密码设置成功
                showToast("密码设置成功");
                // The empty Intent carries no data, so the caller sees only RESULT_OK.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    @Override
    public void httpUtilsOnDismiss() {

    }

    @Override
    public void clearData() {
        accountApi.clear();
    }
}
