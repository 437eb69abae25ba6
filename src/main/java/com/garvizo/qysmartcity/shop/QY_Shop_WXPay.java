/*
 * Activity whose base-class hooks are all empty: it loads no data, sets no layout and returns a
 * null title.
 */
package com.garvizo.qysmartcity.shop;

import android.os.Bundle;

import com.garvizo.qysmartcity.base.BaseActivity;

/**
 * 微信支付
 *
 */
public class QY_Shop_WXPay extends BaseActivity {

    @Override
    public void initData() {
    }

    @Override
    public String initTitle() {
        return null;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }

}
