/*
 * Takes a payment password and pays an order from a stored balance, in one of two modes chosen by
 * the "sourcePage" extra. "PayShopStoredType" uses the shop's stored value and "SuperA" uses the
 * member's balance. initLayout fills in the order code, consume type and amount, and onResume
 * refreshes the balance and the member info; the member-info reply also decides whether the
 * set-password button shows. Confirm sends the matching payment call. Its success reply opens
 * QY_OrderStatus with the pj_code, sourcePage and insteadpay keys that screen reads, so it polls
 * the matching status call. Replies arrive in handleMsg, which reads results from public fields on
 * the request singletons.
 */
package com.garvizo.qysmartcity.shop.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.api.InsteadPayBLL;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.MyShopStoredModel;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.me.Card_SetPwdActivity;
import com.garvizo.qysmartcity.shop.marketingtools.QY_Shop_ShopStoredList;
import com.garvizo.qysmartcity.util.ShopUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 店内储值支付
 */

public class QY_PayShopStoredType extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_payshopstoredtype_pjCode)
    private TextView pjCodeText;
    @ViewInject(R.id.tv_payshopstoredtype_consumeType)
    private TextView consumeTypeText;
    @ViewInject(R.id.tv_payshopstoredtype_payMoney)
    private TextView payMoneyText;
    @ViewInject(R.id.et_payshopstoredtype_pwd)
    private EditText pwdInput;
    @ViewInject(R.id.tv_payshopstoredtype_myShopStoredMoneyTip)
    private TextView storedMoneyTipText;
    @ViewInject(R.id.tv_payshopstoredtype_myShopStoredMoney)
    private TextView storedMoneyText;
    @ViewInject(R.id.rl_payshopstoredtype_stored)
    private RelativeLayout storedLayout;
    @ViewInject(R.id.btn_payshopstoredtype_setPwd)
    private Button setPwdButton;
    @ViewInject(R.id.btn_paytype_ok)
    private Button okButton;

    /**
     * Supplies the shop balance, which handleMsg reads back from its myShopStored field on message
     * 18013.
     */
    private ShopDataManager shopStoredRequest;
    private InsteadPayBLL shopStoredPayRequest;
    private AccountApi userInfoRequest;

    private Bundle extras;
    /**
     * Read from extras only in "PayShopStoredType" mode, and passed on when the shop stored list
     * is opened.
     */
    private int shopId;    //店铺Id
    private String pjCode;        //订单号
    private int trMode;       //消费方式
    /**
     * Assigned only in initLayout, for the two known sourcePage values; for any other value it
     * stays null.
     */
    private String title;    //标题
    private String totalMoney;    //支付总金额
    /**
     * Taken from the input on each confirm. Whitespace-only text passes the empty check and is
     * sent as typed.
     */
    private String payPassword;    //支付密码

    private String sourcePage = "PayShopStoredType";    //来源页面类型

    private int insteadPay = 0;    //是否是代付

    @Override
    public void initData() {
        shopStoredPayRequest = InsteadPayBLL.getInstance();
        shopStoredRequest = ShopDataManager.getInstance();
        userInfoRequest = AccountApi.getInstance();
    }

    @Override
    public String initTitle() {
        return title;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.qy_payshopstoredtype);
        ViewUtils.inject(this);
        extras = getIntent().getExtras();
        storedLayout.setOnClickListener(this);
        setPwdButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // These reads assume extras is non-null. getString returns null for a missing key, and
        // getInt gives 0 for "tr_mode" when it is absent.
        sourcePage = extras.getString("sourcePage");
        pjCode = extras.getString("pj_code");
        trMode = extras.getInt("tr_mode");
        totalMoney = extras.getString("totalMoney");
        insteadPay = extras.getInt("insteadpay", 0);
        if ("PayShopStoredType".equals(sourcePage)) {
            shopId = extras.getInt("sh_id");
            title = "店内储值支付";
            storedMoneyTipText.setText("我的储值余额");
        } else if ("SuperA".equals(sourcePage)) {
            title = "超级A支付";
            storedMoneyTipText.setText("超级A储值余额");
        }

        // Instead-pay orders show a fixed label in place of the consume-type name derived from
        // trMode.
        if (insteadPay == 0) {
            consumeTypeText.setText(ShopUtils.getShopTypeName(trMode));
        } else {
            consumeTypeText.setText("代付");
        }
        payMoneyText.setText("￥" + totalMoney);
        pjCodeText.setText(pjCode);

    }

    @Override
    protected void onResume() {
        // Runs on first show and again on return from the set-password screen or the stored list,
        // so the balance and the set-password button stay current.
        super.onResume();
        // In "SuperA" mode the balance comes from the member-info reply, so only shop mode needs
        // its own balance call.
        if ("PayShopStoredType".equals(sourcePage)) {
            requestStoredMoney();
        }
        // Needed in both modes: it drives the set-password button, and in SuperA mode also the
        // balance.
        requestUserInfo();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_payshopstoredtype_stored:
                if ("PayShopStoredType".equals(sourcePage)) {    //店内储值支付
                    Bundle bundle = new Bundle();
                    bundle.putInt("sh_id", shopId);
                    // The shop id tells the stored list which shop to show.
                    startActivity(QY_Shop_ShopStoredList.class, bundle);
                } else if ("SuperA".equals(sourcePage)) {
                    Intent intent = new Intent(QY_PayShopStoredType.this, ProgressWebViewActivity.class);
                    intent.putExtra("URL", "http://shop.example/member.php?mod=supera_s1");
                    intent.putExtra("Title", "超级A优惠");
                    startActivity(intent);
                }
                break;
            case R.id.btn_payshopstoredtype_setPwd:    //设置密码
                startActivity(Card_SetPwdActivity.class);
                break;
            case R.id.btn_paytype_ok:        //支付
                payPassword = pwdInput.getText().toString();
                // StringUtils.isEmpty covers both null and ""; example: an empty field shows a
                // toast and sends nothing.
                if (StringUtils.isEmpty(payPassword)) {
                    showToast("支付密码不能为空");
                    return;
                }
                requestPayment();
                break;
        }
    }

    private void requestPayment() {
        // Replaces the inherited httpUtils and re-registers mHandler on the shared singleton so
        // the payment reply reaches this screen.
        httpUtils = new HttpUtils();
        showProcessDialog("确认支付...", dismiss);
        shopStoredPayRequest.setHandler(mHandler);
        if ("PayShopStoredType".equals(sourcePage)) {
            shopStoredPayRequest.requestUseStoredPay(httpUtils, application.getSessionid(), pjCode, payPassword, insteadPay);
        } else if ("SuperA".equals(sourcePage)) {
            shopStoredPayRequest.requestUseSuperMoneyPay(httpUtils, application.getSessionid(), pjCode, payPassword, insteadPay);
        }
    }

    /**
     * 请求店内储值金额
     */
    private void requestStoredMoney() {
        httpUtils = new HttpUtils();
        shopStoredRequest.setHandler(mHandler);
        // The reply is message 18013, and the result is then read from the manager's myShopStored
        // field.
        shopStoredRequest.requestMyShopStored(httpUtils, application.getSessionid(), shopId);
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        httpUtils = new HttpUtils();
        userInfoRequest.setHandler(mHandler);
        userInfoRequest.fetchMemberInfo(httpUtils, application.getSessionid(), application.getPhoneno());
    }

    /**
     * 消息处理
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 18013:        //获取我的店内储值信息成功
                MyShopStoredModel myShopStored = shopStoredRequest.myShopStored;
                storedMoneyText.setText("￥" + myShopStored.getMs_money());
                break;
            case 740001:        //店内储值支付成功
                // These three keys are the ones QY_OrderStatus reads. sourcePage is passed
                // unchanged, so the status screen picks the stored-value or SuperA status call to
                // match this payment.
                Bundle bundle = new Bundle();
                bundle.putString("pj_code", pjCode);
                bundle.putString("sourcePage", sourcePage);    //设置来源页面类型
                bundle.putInt("insteadpay", insteadPay);    //设置是否是代付
                startActivity(QY_OrderStatus.class, bundle);
                // Asks ActivityStack to remove the cart and buy-confirm screens by class name
                // before this one finishes, so the flow continues from the status screen.
                ActivityStack.getIns().removeActivity(QY_ShoppingCart.class.getName());
                ActivityStack.getIns().removeActivity(QY_BuyConfirm.class.getName());
                finish();
                break;
            case 40033:
                userMode = userInfoRequest.userMode;
                // The button shows only when member info arrived and its me_payPassword is empty;
                // a null userMode hides it.
                if (userMode != null && StringUtils.isEmpty(userMode.getMe_payPassword())) {
                    setPwdButton.setVisibility(View.VISIBLE);
                } else {
                    setPwdButton.setVisibility(View.GONE);
                }
                // In SuperA mode the displayed balance is the member's me_money.
                if ("SuperA".equals(sourcePage) && userMode != null) {
                    storedMoneyText.setText("￥" + userMode.getMe_money());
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
