/*
 * Polls the server for the payment result of order pj_code and shows a loading, success or failure
 * panel. initLayout reads the order code, source page and instead-pay flag from the intent and
 * sends the first request. requestOrderStatus picks the status call from sourcePage, and each
 * reply comes back through mHandler to handleMsg. An in-progress reply schedules another poll,
 * while a failure reply or the sixtieth in-progress reply shows the error panel. Success leaves
 * for a list screen chosen by insteadPay and sourcePage.
 */
package com.garvizo.qysmartcity.shop.pay;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.me.QY_MyShopStoredList;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_BillList;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_OrderListActivity;
import com.garvizo.qysmartcity.util.TextUtil;

/**
 * 支付订单状态
 */

public class QY_OrderStatus extends BaseActivity {
    /**
     * Container for the whole status area; made visible again on every request.
     */
    @ViewInject(R.id.ll_shop_shoppingcart_orderstatus_step2)
    private LinearLayout stepTwoLayout;
    /**
     * Shown while waiting for a reply; success, failure or timeout hides it.
     */
    @ViewInject(R.id.ll_shop_shoppingcart_orderstatus_step2_loading)
    private LinearLayout loadingLayout;
    @ViewInject(R.id.rl_shop_shoppingcart_orderstatus_step2_ok)
    private RelativeLayout okLayout;
    @ViewInject(R.id.rl_shop_shoppingcart_orderstatus_step2_wrong)
    private RelativeLayout wrongLayout;
    /**
     * Filled with either the server's failure reason or the timeout text.
     */
    @ViewInject(R.id.tv_shop_shoppingcart_orderstatus_step2_wrongReason)
    private TextView wrongReasonText;

    private Bundle extras;

    private AddressApi payStatusRequest;

    private String pjCode;
    /**
     * Counts in-progress replies and is never reset, so the limit of 60 covers the whole stay on
     * this screen. Each retry waits 2 s after its reply, so the timeout comes after at least 59
     * waits, about 118 s plus request time.
     */
    private int retryCount = 0;

    /**
     * initLayout overwrites this with the "sourcePage" extra, and getString returns null when that
     * key is missing. The default only survives when the intent has no extras, and then no request
     * is sent.
     */
    private String sourcePage = "ShoppingCart";    //来源页面类型

    /**
     * 1 marks an instead-pay order. It defaults to 0 when the extra is absent and is sent with
     * every status request.
     */
    private int insteadPay = 0;    //是否是代付

    @Override
    public void initData() {
        payStatusRequest = AddressApi.getInstance();
    }

    @Override
    public String initTitle() {
        return "支付处理状态";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.qy_shop_shoppingcart_orderstatus);
        ViewUtils.inject(this);
        extras = getIntent().getExtras();
        // Without extras the screen shows only its layout and never polls.
        if (extras != null) {
            pjCode = extras.getString("pj_code");
            sourcePage = extras.getString("sourcePage");
            insteadPay = extras.getInt("insteadpay", 0);

            requestOrderStatus();
        }
    }

    /**
     * 请求订单处理状态
     */
    private void requestOrderStatus() {
        stepTwoLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Each poll replaces the inherited httpUtils with a new instance. It also re-registers
        // mHandler on the shared AddressApi singleton so the reply reaches this screen.
        httpUtils = new HttpUtils();
        payStatusRequest.setHandler(mHandler);
        // "PayShopStoredType" and "SuperA" each have their own status call; any other value, null
        // included, uses the general order call. Example: a cart payment with sourcePage
        // "ShoppingCart" goes to requestOrderPayStatus.
        if ("PayShopStoredType".equals(sourcePage)) {        //店内储值支付
            payStatusRequest.requestShopStoredPayStatus(httpUtils, application.getSessionid(), pjCode, insteadPay);
        } else if ("SuperA".equals(sourcePage)) {
            payStatusRequest.requestSuperAPayStatus(httpUtils, application.getSessionid(), pjCode, insteadPay);
        } else {
            payStatusRequest.requestOrderPayStatus(httpUtils, application.getSessionid(), pjCode, insteadPay);
        }
    }

    /**
     * 消息处理
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 17020:        //订单支付处理成功
                loadingLayout.setVisibility(View.GONE);
                okLayout.setVisibility(View.VISIBLE);
                // Keeps the success view for 2 s before leaving, without blocking the UI thread.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An instead-pay order goes to the bill list whatever sourcePage is.
                        if (insteadPay == 1) {    //代付
                            startActivity(QY_Shop_BillList.class);
                        } else {
                            // For a value outside the four checked here, such as null, no screen
                            // is opened and the activity just finishes.
                            if ("ShoppingCart".equals(sourcePage) || "PayShopStoredType".equals(sourcePage) || "SuperA".equals(sourcePage)) {    //购物车或者店内储值支付
                                startActivity(QY_Shop_OrderListActivity.class);
                            } else if ("ShopStored".equals(sourcePage)) {    //店内储值
                                startActivity(QY_MyShopStoredList.class);
                            }
                        }
                        finish();
                    }
                }, 2000);
                break;
            case 17021:        //订单支付处理错误
                // The reply carries the reason in msg.obj as a String, which is appended after the
                // R.string.tv_wrongReason prefix.
                String errorMsg = (String) msg.obj;
                loadingLayout.setVisibility(View.GONE);
                wrongLayout.setVisibility(View.VISIBLE);
                wrongReasonText.setText(TextUtil.colorText("blue", getResources().getString(R.string.tv_wrongReason) + errorMsg));
                break;
            case 17022:        //订单正在支付处理
                retryCount++;
                // Example: the first in-progress reply makes retryCount 1 and schedules a poll;
                // the sixtieth makes it 60 and shows the timeout text instead.
                if (retryCount >= 60) {        //支付处理超时
                    loadingLayout.setVisibility(View.GONE);
                    wrongLayout.setVisibility(View.VISIBLE);
                    wrongReasonText.setText(TextUtil.colorText("blue", getResources().getString(R.string.tv_wrongReason) + getResources().getString(R.string.timeOut)));
                } else {
                    // The next poll goes out 2 s later, without blocking the UI thread.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestOrderStatus();
                        }
                    }, 2000);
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
        // The delayed poll and leave stop with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

}
