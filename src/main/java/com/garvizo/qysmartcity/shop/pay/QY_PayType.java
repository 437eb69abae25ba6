/*
 * Lets the user pick how to pay an order and routes to the matching flow. initLayout shows the
 * order code, consume type and amount from the intent and requests member info; that reply runs
 * updateSuperATip, which applies the "supermoney_available" mode to the SuperA row. Tapping one of
 * the four rows sets payType and checks the matching radio. The confirm button branches on
 * payType: bank card, aliPay and SuperA open their own screens with the order data, while weixin
 * first asks the server for payment parameters and opens WXPayEntryActivity on message 17056.
 * Every branch that leaves this screen also asks ActivityStack to remove the shopping cart.
 */
package com.garvizo.qysmartcity.shop.pay;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.pg.PG;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.api.VipPayBLL;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.WXPAYParameterModel;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.wxapi.WXPayEntryActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 支付方式选择
 */

public class QY_PayType extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_paytype_pjCode)
    private TextView pjCodeText;
    @ViewInject(R.id.tv_paytype_consumeType)
    private TextView consumeTypeText;
    @ViewInject(R.id.tv_paytype_payMoney)
    private TextView payMoneyText;
    /**
     * The method is selected by tapping the row layouts; onClick handles the row ids, not the
     * radios.
     */
    @ViewInject(R.id.rl_payType_bankCard)
    private RelativeLayout bankCardLayout;
    @ViewInject(R.id.rb_payType_bankCard)
    private RadioButton bankCardRadio;
    @ViewInject(R.id.rl_payType_weixin)
    private RelativeLayout weixinLayout;
    @ViewInject(R.id.rb_payType_weixincheck)
    private RadioButton weixinRadio;
    @ViewInject(R.id.rl_payType_aliPay)
    private RelativeLayout aliPayLayout;
    @ViewInject(R.id.rb_payType_aliPaycheck)
    private RadioButton aliPayRadio;
    @ViewInject(R.id.ll_payType_superAView)
    private LinearLayout superAViewLayout;
    @ViewInject(R.id.rl_payType_superA)
    private RelativeLayout superAItemLayout;
    @ViewInject(R.id.rb_payType_superA)
    private RadioButton superARadio;
    @ViewInject(R.id.tv_payType_superA_tip)
    private TextView superATipText;
    @ViewInject(R.id.btn_paytype_ok)
    private Button okButton;

    /**
     * Singleton shared with other screens; requestPayment re-registers mHandler on it so the reply
     * reaches this activity.
     */
    private VipPayBLL payOrderRequest;
    private AccountApi userInfoRequest;

    private Bundle extras;
    private String pjCode;        //订单号
    private int trMode;       //消费方式
    private String totalMoney;    //支付总金额
    /**
     * Optional text from the caller; updateSuperATip shows it only when it is non-empty.
     */
    private String superMoneyTip;    //超级A使用提示

    /**
     * Bank card is preselected. onClick only ever sets 2, 3, 4 or 7, so the confirm switch covers
     * every value it can hold.
     */
    private int payType = 2;    //支付类型：2 银行卡，3 支付宝，4 微信，7 超级A
    private String sourcePage = "ShoppingCart";    //来源页面类型

    private int insteadPay = 0;    //是否是代付

    /**
     * initLayout replaces this with getInt("supermoney_available"), which gives 0 when the key is
     * absent, so a missing extra means mode 0, not 2.
     */
    private int supermoneyAvailable = 2;    //超级A使用状态
    /**
     * Set from the member's me_money on message 40033.
     */
    private String userMoney = "0";    //用户余额

    @Override
    public void initData() {
        payOrderRequest = VipPayBLL.getInstance();
        userInfoRequest = AccountApi.getInstance();
    }

    @Override
    public String initTitle() {
        return "支付订单";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.qy_paytype);
        ViewUtils.inject(this);
        extras = getIntent().getExtras();
        bankCardLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        superAItemLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // These reads assume the intent carries extras.
        pjCode = extras.getString("pj_code");
        trMode = extras.getInt("tr_mode");
        sourcePage = extras.getString("sourcePage");
        totalMoney = extras.getString("totalMoney");
        insteadPay = extras.getInt("insteadpay", 0);
        supermoneyAvailable = extras.getInt("supermoney_available");
        superMoneyTip = extras.getString("supermoney_available_tip");

        // A non-zero insteadpay shows a fixed label instead of the name derived from trMode.
        if (insteadPay == 0) {
            consumeTypeText.setText(ShopUtils.getShopTypeName(trMode));
        } else {
            consumeTypeText.setText("代付");
        }
        payMoneyText.setText("￥" + totalMoney);
        pjCodeText.setText(pjCode);

        // The SuperA row is adjusted only after this reply, so until then it keeps its layout
        // state.
        requestUserInfo();
    }

    /**
     * 向服务器发送微信支付请求
     */
    private void requestPayment() {
        // Each call replaces the inherited httpUtils with a fresh instance, and the screen stays
        // open until 17056 arrives.
        httpUtils = new HttpUtils();
        showProcessDialog("提交支付...", dismiss);
        payOrderRequest.setHandler(mHandler);
        payOrderRequest.requestWxPay(httpUtils, application.getSessionid(), pjCode, insteadPay);
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        httpUtils = new HttpUtils();
        userInfoRequest.setHandler(mHandler);
        userInfoRequest.fetchMemberInfo(httpUtils, application.getSessionid(), application.getPhoneno());
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 17056:        //向服务器发送支付请求成功
                WXPAYParameterModel wxPayParameterModel = payOrderRequest.wxPayParameter;
                Bundle bundle = new Bundle();
                bundle.putString("pj_code", pjCode);
                bundle.putString("sourcePage", sourcePage);    //设置来源页面类型
                bundle.putInt("insteadpay", insteadPay);    //设置是否是代付
                // The model is wrapped with PG.createParcelable so it can travel in the bundle to
                // the payment screen.
                bundle.putParcelable("WXPAYParameterModel", PG.createParcelable(wxPayParameterModel));
                bundle.putString("From", "APP");
                startActivity(WXPayEntryActivity.class, bundle);
                // Only the cart is removed here, not the buy-confirm screen.
                ActivityStack.getIns().removeActivity(QY_ShoppingCart.class.getName());
                finish();
                break;
            case 40033:
                userMode = userInfoRequest.userMode;
                userMoney = userMode.getMe_money();
                // The mode rules run here, after initLayout set the row's click listener.
                // setOnClickListener makes a view clickable again, so making the row unclickable
                // has to come later or it would be undone.
                updateSuperATip();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_payType_bankCard:    //选择银行卡支付方式
                payType = 2;
                // All four radios are unchecked by hand before the chosen one is checked, so this
                // handler leaves only the chosen radio checked.
                clearRadioSelection();
                bankCardRadio.setChecked(true);
                break;
            case R.id.rl_payType_weixin:    //选择微信支付方式
                payType = 4;
                clearRadioSelection();
                weixinRadio.setChecked(true);
                break;
            case R.id.rl_payType_aliPay:    //选择支付宝支付方式
                payType = 3;
                clearRadioSelection();
                aliPayRadio.setChecked(true);
                break;
            case R.id.rl_payType_superA:    //超级A支付
                payType = 7;
                clearRadioSelection();
                superARadio.setChecked(true);
                break;
            case R.id.btn_paytype_ok:        //支付
                switch (payType) {
                    // Bank card goes straight to QY_StartPayment with the order code, source page
                    // and instead-pay flag; no request is made from this screen.
                    case 2:    //银行卡支付
                        Bundle bundle = new Bundle();
                        bundle.putString("pj_code", pjCode);
                        bundle.putString("sourcePage", sourcePage);    //设置来源页面类型
                        bundle.putInt("insteadpay", insteadPay);    //设置是否是代付
                        startActivity(QY_StartPayment.class, bundle);
                        ActivityStack.getIns().removeActivity(QY_ShoppingCart.class.getName());
                        finish();
                        break;
                    // Only the weixin choice contacts the server from this screen.
                    case 4:    //微信支付
                        requestPayment();
                        break;
                    case 3:    //支付宝支付
                        Bundle aliPayBundle = new Bundle();
                        aliPayBundle.putString("pj_code", pjCode);
                        aliPayBundle.putString("sourcePage", sourcePage);    //设置来源页面类型
                        aliPayBundle.putInt("insteadpay", insteadPay);    //设置是否是代付
                        aliPayBundle.putString("From", "APP");
                        startActivity(QY_AliPay.class, aliPayBundle);
                        ActivityStack.getIns().removeActivity(QY_ShoppingCart.class.getName());
                        finish();
                        break;
                    // The SuperA screen also needs tr_mode and totalMoney for its display.
                    // sourcePage is forced to "SuperA" so that screen uses the SuperA balance and
                    // payment call; the caller's own sourcePage is not passed on.
                    case 7:    //超级A支付
                        Bundle superABundle = new Bundle();
                        superABundle.putString("pj_code", pjCode);
                        superABundle.putInt("tr_mode", trMode);    //设置消费方式
                        superABundle.putString("totalMoney", totalMoney);    //设置支付总金额
                        superABundle.putString("sourcePage", "SuperA");    //设置来源页面类型
                        superABundle.putInt("insteadpay", insteadPay);    //设置是否是代付
                        startActivity(QY_PayShopStoredType.class, superABundle);
                        ActivityStack.getIns().removeActivity(QY_ShoppingCart.class.getName());
                        finish();
                        break;
                }
                break;

        }
    }

    /**
     * 清空所有Radio选中状态
     */
    private void clearRadioSelection() {
        bankCardRadio.setChecked(false);
        weixinRadio.setChecked(false);
        aliPayRadio.setChecked(false);
        superARadio.setChecked(false);
    }


    /**
     * 更新SuperA使用提示条
     */
    private void updateSuperATip() {
        // Modes 0 and 4 show a non-empty tip and make the row unclickable, or hide the tip when it
        // is empty. Mode 1 shows a non-empty tip and otherwise leaves the tip as it is. Mode 2
        // hides the whole SuperA block, mode 3 shows or hides the tip, and any other value changes
        // nothing. Example: mode 0 with tip "x" shows "x" and blocks the row; mode 0 with an empty
        // tip hides the tip and leaves the row tappable.
        switch (supermoneyAvailable) {
            case 0:    //有提示时超级A禁止点击
                if (StringUtils.isNotEmpty(superMoneyTip)) {
                    superATipText.setVisibility(View.VISIBLE);
                    superATipText.setText(superMoneyTip);
                    // An unclickable row no longer reaches onClick, so payType cannot become 7.
                    superAItemLayout.setClickable(false);

                } else {
                    superATipText.setVisibility(View.GONE);
                }
                break;
            case 1:    //有提示时显示提示
                if (StringUtils.isNotEmpty(superMoneyTip)) {
                    superATipText.setVisibility(View.VISIBLE);
                    superATipText.setText(superMoneyTip);
                }
                break;
            case 2:        //超级A不显示
                superAViewLayout.setVisibility(View.GONE);
                break;
            case 3:        //有提示时显示提示，否则隐藏

                if (StringUtils.isNotEmpty(superMoneyTip)) {
                    superATipText.setVisibility(View.VISIBLE);
                    superATipText.setText(superMoneyTip);
                } else {
                    superATipText.setVisibility(View.GONE);
                }
                break;
            case 4:        //有提示时超级A禁止点击

                if (StringUtils.isNotEmpty(superMoneyTip)) {
                    superATipText.setVisibility(View.VISIBLE);
                    superATipText.setText(superMoneyTip);

                    superAItemLayout.setClickable(false);
                } else {
                    superATipText.setVisibility(View.GONE);

                }
                break;
        }
    }


    @Override
    public void httpUtilsOnDismiss() {

    }

    /**
     * 数据清空
     */
    @Override
    public void clearData() {

    }


}
