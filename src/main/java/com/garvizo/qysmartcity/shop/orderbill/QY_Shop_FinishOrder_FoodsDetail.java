/*
 * Shows one finished food order fetched by id and lets the diner send table-service requests for
 * it. initLayout reads "or_id" from the launching intent and calls loadOrderDetail. The reply
 * comes back through handleMsg: code 17050 copies the service's orderDetail, and fillOrderViews
 * turns its numeric codes into labels and fills the item list. A tap on a service button stores a
 * progress message and a service name in fields, then callWaiter sends them with callType and
 * orderId, and code 17052 shows a success toast. orderService is built in initData and must exist
 * before initLayout starts the first request.
 */
package com.garvizo.qysmartcity.shop.orderbill;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.adapter.OrderItemAdapter;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.ListViewHelper;
import com.garvizo.qysmartcity.domain.OrderHistoryDetailModel;
import com.garvizo.qysmartcity.domain.OrderHistoryItemModel;
import com.garvizo.qysmartcity.util.ViewAnimationUtil;

import java.util.List;

/**
 * 美食成功订单详情页面
 *
 */
public class QY_Shop_FinishOrder_FoodsDetail extends BaseActivity implements View.OnClickListener {

    /**
     * These view fields are filled by ViewUtils.inject in initLayout from the matching layout ids,
     * so they are null until that call.
     */
    @ViewInject(R.id.tv_shop_shoppingcart_foods_succes_sh_name)
    private TextView shopNameText; // 商家名称

    @ViewInject(R.id.tv_shop_shoppingcart_foods_success_or_type)
    private TextView orderTypeText; // 订单类型

    @ViewInject(R.id.tv_shop_shoppingcart_foods_success_or_state)
    private TextView orderStateText; // 订单状态

    @ViewInject(R.id.tv_shop_shoppingcart_foods_success_paymentNO)
    private TextView orderCodeText; // 订单编号

    @ViewInject(R.id.tv_shop_shoppingcart_foods_succes_createTime)
    private TextView createTimeText;

    @ViewInject(R.id.tv_shop_shoppingcart_foods_success_payType)
    private TextView payTypeText;

    @ViewInject(R.id.tv_shop_shoppingcart_foods_success_payAllMoney)
    private TextView totalMoneyText;

    @ViewInject(R.id.lv_shop_shoppingcart_foods_succes_table_list)
    private ListView itemListView; // 订单项列表

    @ViewInject(R.id.ibtn_shop_shoppingcart_foods_success_waiter_home)
    private ImageButton waiterHomeButton;

    @ViewInject(R.id.rl_shop_foods_waiter)
    private RelativeLayout waiterLayout;

    @ViewInject(R.id.rl_shop_foods_waiter_menu)
    private RelativeLayout waiterMenuLayout;

    @ViewInject(R.id.ibtn_shop_foods_waiter_fuwusheng)
    private ImageButton waiterServiceButton; // 服务生呼叫

    @ViewInject(R.id.ibtn_shop_foods_waiter_fuwusheng_canju)
    private ImageButton utensilsButton; // 服务员带着餐具过来

    @ViewInject(R.id.ibtn_shop_foods_waiter_fuwusheng_canjin)
    private ImageButton napkinButton; // 服务员拿餐巾过来

    @ViewInject(R.id.ibtn_shop_foods_waiter_fuwusheng_daoshui)
    private ImageButton pourWaterButton; // 倒水

    @ViewInject(R.id.ibtn_shop_foods_waiter_fuwusheng_cuicai)
    private ImageButton urgeDishButton; // 催菜

    @ViewInject(R.id.iv_common_back)
    private ImageView backButton;

    /**
     * Read from the "or_id" extra, and 0 if that key is absent because Bundle.getInt defaults to
     * 0. It is sent with the detail request and with every waiter call.
     */
    private int orderId;
    private OrderHistoryDetailModel orderDetail; // 订单详情实体

    private AddressApi orderService; // 订单服务层

    /**
     * Starts true, so the first tap on the waiter home button takes the slide(view, 500) branch of
     * toggleWaiterMenu. Every tap flips it.
     */
    private boolean menuExpanded = true; // 菜单是否展开
    private Bundle extras;

    /**
     * callingMessage and serviceName are set in onClick just before callWaiter reads them, so each
     * request carries the label of the button that was pressed.
     */
    private String callingMessage;
    private String serviceName;
    /**
     * Sent as-is with every waiter call. Nothing in this class assigns it, so it stays at the int
     * default of 0.
     */
    private int callType;

    @Override
    public void initData() {
        // Must be set before initLayout runs, because loadOrderDetail uses this service straight
        // away.
        orderService = new AddressApi();

    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.qy_shop_shoppingcart_foods_success);
        // Injection has to follow setContentView so the annotated ids resolve in the inflated
        // layout. The listener calls below depend on it.
        ViewUtils.inject(this);

        extras = getIntent().getExtras();

        backButton.setOnClickListener(this);
        waiterHomeButton.setOnClickListener(this);
        waiterServiceButton.setOnClickListener(this);
        utensilsButton.setOnClickListener(this);
        napkinButton.setOnClickListener(this);
        pourWaterButton.setOnClickListener(this);
        urgeDishButton.setOnClickListener(this);

        // The service menu starts hidden until the waiter home button toggles it.
        ViewAnimationUtil.showOrHide(waiterMenuLayout, false);

        orderId = extras.getInt("or_id");

        // Runs last, after the listeners are set, so every view is ready when the detail reply
        // arrives.
        loadOrderDetail();
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // A new HttpUtils is made for each request and kept in the inherited field. The progress
        // dialog is shown before the request so it covers the wait.
        httpUtils = new HttpUtils();
        super.showProcessDialog(super.dismiss);
        // The activity's handler is set on the service before each request so the reply can reach
        // handleMsg.
        orderService.setHandler(mHandler);
        orderService.requestOrderDetail(httpUtils, application.getSessionid(),
                orderId);
    }

    /**
     * 呼叫服务生
     */
    private void callWaiter() {
        httpUtils = new HttpUtils();
        // Shows the text for the button pressed, e.g. "餐具..." after the utensils button, while the
        // call is in flight.
        super.showProcessDialog(callingMessage, super.dismiss);
        orderService.setHandler(mHandler);
        orderService.requestCallWaiter(httpUtils, application.getSessionid(),
                callType, orderId, serviceName);
    }

    /**
     * 消息处理
     */
    @Override
    public void handleMsg(Message msg) {
        // The base class sees the message first. Only the two codes below are acted on here, and
        // any other code is ignored.
        super.handleMsg(msg);
        switch (msg.what) {
            case 17050:
                // The detail is read from the service's field, not from the message itself.
                orderDetail = orderService.orderDetail;
                fillOrderViews();
                break;
            case 17052:
                showToast("呼叫成功，请稍后");
                break;
            default:
                break;
        }
    }

    /**
     * 显示订单详情
     */
    private void fillOrderViews() {
        shopNameText.setText(orderDetail.getSh_name());
        // A state that is not listed keeps the empty string, so the state label goes blank. For
        // example, 20 shows "待配送" and 99 shows "完成".
        String orderState = "";
        int state = orderDetail.getOr_state();
        switch (state) {
            case 10:
                orderState = "待付款";
                break;
            case 20:
                orderState = "待配送";
                break;
            case 30:
                orderState = "待收货";
                break;
            case 99:
                orderState = "完成";
                break;
            default:
                break;
        }
        orderStateText.setText(orderState);

        // Any model that is not listed shows "其他". Models 6 and 7 share the "市场" label.
        String orderType = "其他";
        int model = orderDetail.getTr_model();
        switch (model) {
            case 1:
                orderType = "餐饮";
                break;
            case 2:
                orderType = "零售";
                break;
            case 3:
                orderType = "服务";
                break;
            case 4:
                orderType = "服务零售";
                break;
            case 5:
                orderType = "圈子";
                break;
            case 6:
            case 7:
                orderType = "市场";
                break;
            default:
                break;
        }
        orderTypeText.setText(orderType);
        orderCodeText.setText("订单号："+orderDetail.getOr_code());
        createTimeText.setText(orderDetail.getOr_createTime());

        //支付方式
        switch (orderDetail.getOr_paymentType()) {
            // Payment codes 2 and 5 both map to the bank-card label. A code outside 1–6 leaves
            // payTypeText with its previous text.
            case 1:
                payTypeText.setText("支付方式：会员储值支付");
                break;
            case 2:
                payTypeText.setText("支付方式：银行卡支付");
                break;
            case 3:
                payTypeText.setText("支付方式：支付宝支付");
                break;
            case 4:
                payTypeText.setText("支付方式：微信支付");
                break;
            case 5:
                payTypeText.setText("支付方式：银行卡支付");
                break;
            case 6:
                payTypeText.setText("支付方式：易宝pos机支付");
                break;
        }

        //总支付价格
        String orPaymentPrice = orderDetail.getOr_payment();
        // The payment string is shown as received with a "￥" prefix, so "25.00" becomes "￥25.00".
        totalMoneyText.setText("￥"+orPaymentPrice);

        // 处理订单项
        List<OrderHistoryItemModel> items = orderDetail.getItem();
        // With a null or empty item list no adapter is set, and the list keeps whatever it showed
        // before.
        if (items != null && items.size() > 0) {
            OrderItemAdapter orderItemAdapter = new OrderItemAdapter(
                    QY_Shop_FinishOrder_FoodsDetail.this, items);
            // After the adapter is set, the ListView height is recomputed from its children so the
            // whole item list shows inside the page.
            itemListView.setAdapter(orderItemAdapter);
            // 重新设置listview高度

            ListViewHelper.setListViewHeightBasedOnChildren(itemListView);
        }

    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen and the waiter home button toggles the menu. Each of
        // the five service buttons sets its message and name, then calls callWaiter.
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.ibtn_shop_shoppingcart_foods_success_waiter_home:
                toggleWaiterMenu();
                break;
            case R.id.ibtn_shop_foods_waiter_fuwusheng:
                callingMessage = "呼叫服务生";
                serviceName = "服务生";
                callWaiter();
                break;
            case R.id.ibtn_shop_foods_waiter_fuwusheng_canju:
                callingMessage = "餐具...";
                serviceName = "餐具";
                callWaiter();
                break;
            case R.id.ibtn_shop_foods_waiter_fuwusheng_canjin:
                callingMessage = "餐巾...";
                serviceName = "餐巾";
                callWaiter();
                break;
            case R.id.ibtn_shop_foods_waiter_fuwusheng_daoshui:
                callingMessage = "倒水...";
                serviceName = "倒水";
                callWaiter();
                break;
            case R.id.ibtn_shop_foods_waiter_fuwusheng_cuicai:
                callingMessage = "催菜...";
                serviceName = "催菜";
                callWaiter();
                break;
            default:
                break;
        }
    }

    /**
     * 显示或隐藏餐桌服务员菜单
     */
    private void toggleWaiterMenu() {
        // The branch follows the flag before it is flipped. With menuExpanded true the call is
        // slide(view, 500), and the next tap uses slide(view, 500, 0).
        if (menuExpanded) {
            ViewAnimationUtil.slide(waiterMenuLayout, 500);
        } else {
            ViewAnimationUtil.slide(waiterMenuLayout, 500, 0);
        }

        menuExpanded = !menuExpanded;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back while the waiter layout is showing only hides it and returns false, skipping the
        // base key handling. Any other key event goes to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && waiterLayout.isShown()) {
            waiterLayout.setVisibility(View.GONE);

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public String initTitle() {
        // No title string is given for this screen.
        return null;
    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }
}
