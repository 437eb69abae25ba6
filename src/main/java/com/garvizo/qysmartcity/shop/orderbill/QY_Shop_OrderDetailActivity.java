/*
 * Shows one order fetched by id and, while it awaits payment, lets the user pick a payment method
 * and pay. initLayout reads "or_id" and calls loadOrderDetail. handleMsg code 17050 stores the
 * detail, and fillOrderDetail fills the views, sets payment-panel visibility from the state and
 * builds orderIds. The pay button calls confirmPay with those ids, and code 17084 brings back a
 * payment code. selectedPayType then picks QY_StartPayment for 2, QY_AliPay for 3, or for 4 a
 * WeChat order request whose reply, code 17056, opens WXPayEntryActivity. Each payment screen it
 * opens also finishes this one.
 */
package com.garvizo.qysmartcity.shop.orderbill;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.pg.PG;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.api.VipPayBLL;
import com.garvizo.qysmartcity.adapter.OrderItemAdapter;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.ListViewHelper;
import com.garvizo.qysmartcity.domain.OrderHistoryDetailModel;
import com.garvizo.qysmartcity.domain.OrderHistoryItemModel;
import com.garvizo.qysmartcity.domain.WXPAYParameterModel;
import com.garvizo.qysmartcity.shop.pay.QY_AliPay;
import com.garvizo.qysmartcity.shop.pay.QY_StartPayment;
import com.garvizo.qysmartcity.util.DialogWindowUtil;
import com.garvizo.qysmartcity.util.PriceUtils;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.TextUtil;
import com.garvizo.qysmartcity.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通的订单详情
 */
public class QY_Shop_OrderDetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * These view fields are filled by ViewUtils.inject in initLayout, so they are null until that
     * call.
     */
    @ViewInject(R.id.tv_shop_finishorderdetail_sh_name)
    private TextView shopNameText; // 商家名称

    @ViewInject(R.id.tv_shop_finishorderdetail_or_type)
    private TextView orderTypeText; // 订单类型

    @ViewInject(R.id.tv_shop_finishorderdetail_or_state)
    private TextView orderStateText; // 订单状态

    @ViewInject(R.id.tv_shop_finishorderdetail_or_code)
    private TextView orderCodeText; // 订单流水号

    @ViewInject(R.id.tv_shop_finishorderdetail_or_createTime)
    private TextView createTimeText; // 创建时间

    @ViewInject(R.id.tv_shop_finishorderdetail_or_paymentFlag)
    private TextView paymentFlagText; // 付款类型

    @ViewInject(R.id.tv_shop_finishorderdetail_or_paymentType)
    private TextView paymentTypeText; // 付款方式

    @ViewInject(R.id.tv_shop_finishorderdetail_or_shipment)
    private TextView shipmentText; // 配送方式

    @ViewInject(R.id.tv_shop_finishorderdetail_or_address)
    private TextView addressText; // 收货地址

    @ViewInject(R.id.tv_shop_finishorderdetail_or_mobile)
    private TextView mobileText; // 收货电话

    @ViewInject(R.id.tv_shop_finishorderdetail_or_memo)
    private TextView memoText; // 备注信息

    @ViewInject(R.id.tv_shop_finishorderdetail_or_price)
    private TextView priceText; // 总计

    @ViewInject(R.id.tv_shop_finishorderdetail_or_youhui)
    private TextView discountText; // 优惠

    @ViewInject(R.id.tv_shop_finishorderdetail_or_payment)
    private TextView paymentText; // 总支付价格

    @ViewInject(R.id.lv_shop_finishorderdetail_table_list)
    private ListView itemListView; // 订单项列表

    @ViewInject(R.id.btn_shop_finishorderdetail_pay)
    private Button payButton; // 去付款按钮

    @ViewInject(R.id.ll_shop_finishorderdetail_pay)
    private LinearLayout payLayout; // 支付页面

    //--支付方式选择
    @ViewInject(R.id.rl_shop_shoppingcart_confirm_payType_bankCard)
    private RelativeLayout bankCardLayout; // 银行卡支付
    @ViewInject(R.id.rb_shop_shoppingcart_confirm_payType_bankCard)
    private RadioButton bankCardRadio;

    @ViewInject(R.id.rl_shop_shoppingcart_confirm_payType_memberCard)
    private RelativeLayout memberCardLayout; // 会员卡支付
    @ViewInject(R.id.rb_shop_shoppingcart_confirm_payType_memberCard)
    private RadioButton memberCardRadio;

    @ViewInject(R.id.rl_shop_shoppingcart_confirm_payType_weixin)
    private RelativeLayout weixinLayout; // 微信支付
    @ViewInject(R.id.rb_shop_shoppingcart_confirm_payType_weixincheck)
    private RadioButton weixinRadio;

    @ViewInject(R.id.rl_shop_shoppingcart_confirm_payType_aliPay)
    private RelativeLayout aliPayLayout; // 支付宝支付
    @ViewInject(R.id.rb_shop_shoppingcart_confirm_payType_aliPaycheck)
    private RadioButton aliPayRadio;

    //--返回键
    @ViewInject(R.id.iv_back)
    private ImageView backButton;

    /**
     * skuId, totalAmount and orderIds are set in fillOrderDetail, and pjCode in handleMsg. None of
     * them has a value when the screen is created.
     */
    private int orderId;
    private int skuId;
    private String pjCode; // 订单代码
    private Double totalAmount; // 总金额
    private OrderHistoryDetailModel orderDetail; // 订单详情实体
    private VipPayBLL payService; // 支付服务层

    /**
     * Uses the same codes as the payment switch: 1 member card, 2 bank card, 3 Alipay, 4 WeChat.
     * The radio rows in onClick set it, and if the user picks nothing, 2 sends the flow to
     * QY_StartPayment.
     */
    private int selectedPayType = 2; // 选择支付方式，默认为银行卡

    /**
     * Sent as 0 with the WeChat request and passed on to the Alipay and WeChat screens. Nothing in
     * this class changes it.
     */
    private int insteadpay = 0;//是否代付
    private Bundle extras;

    private AddressApi orderService; // 订单服务层

    /**
     * Built in fillOrderDetail with this order's single id and null until then, so confirmPay
     * relies on the detail reply having arrived first.
     */
    private List<Integer> orderIds; // 订单ID

    @Override
    public void initData() {
        orderService = new AddressApi();
        // The pay service comes from VipPayBLL.getInstance. Its handler is set again in
        // requestWeixinOrder right before the request.
        payService = VipPayBLL.getInstance();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.qy_shop_finishorderdetail);
        ViewUtils.inject(this);
        ViewUtils.inject(payLayout);

        // extras holds the launch bundle here. The WeChat path in handleMsg replaces it with a new
        // bundle, by which point orderId has already been read.
        extras = getIntent().getExtras();

        backButton.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        memberCardLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);

        orderId = extras.getInt("or_id");

        loadOrderDetail();
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        httpUtils = new HttpUtils();
        super.showProcessDialog(super.dismiss);
        orderService.setHandler(mHandler);
        orderService.requestOrderDetail(httpUtils, application.getSessionid(),
                orderId);
    }

    /**
     * 确认支付
     */
    private void confirmPay() {
        httpUtils = new HttpUtils();
        // The request carries orderIds, the one-element list built in fillOrderDetail.
        super.showProcessDialog("确认支付", super.dismiss);
        orderService.setHandler(mHandler);
        orderService.requestConfirmPay(httpUtils, application.getSessionid(),
                orderIds);
    }

    /**
     * 获取微信的订单
     */
    private void requestWeixinOrder() {
        httpUtils = new HttpUtils();
        super.showProcessDialog("获取微信订单...", super.dismiss);
        // The handler goes on the pay service, not the order service, so the WeChat reply reaches
        // handleMsg as code 17056.
        payService.setHandler(mHandler);
        payService.requestWxPay(httpUtils, application.getSessionid(), pjCode,
                insteadpay);
    }

    /**
     * 消息处理
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 17050:
                orderDetail = orderService.orderDetail;
                fillOrderDetail();
                break;
            case 17084:
                // payCode is read before branching so every path passes the same pj_code on. Types
                // 2 and 3 open their screen and finish this one, and type 4 makes one more request
                // first. Any other value falls to default and starts nothing.
                pjCode = orderService.payCode;
                switch (selectedPayType) {
                    case 2:
                        Bundle qyStartPayment = new Bundle();
                        qyStartPayment.putString("pj_code", pjCode);
                        qyStartPayment.putString("sourcePage", "ShoppingCart");
                        startActivity(QY_StartPayment.class, qyStartPayment);
                        finish();
                        break;
                    case 3:
                        Bundle qyAliPay = new Bundle();
                        qyAliPay.putString("pj_code", pjCode);
                        qyAliPay.putString("sourcePage", "ShoppingCart");
                        qyAliPay.putInt("insteadpay", insteadpay);
                        qyAliPay.putString("From", "APP");// 来自app
                        startActivity(QY_AliPay.class, qyAliPay);
                        finish();
                        break;
                    case 4:
                        // 请求微信支付
                        requestWeixinOrder();
                        break;
                    default:
                        break;
                }
                break;
            case 17056:
                // 微信返回参数
                WXPAYParameterModel wxPayParameter = payService.wxPayParameter;
                // Replaces the launch bundle field with a fresh one. It carries the payment code,
                // the insteadpay value, the WeChat parameters and the source labels for
                // WXPayEntryActivity.
                extras = new Bundle();
                extras.putString("pj_code", pjCode);
                extras.putString("sourcePage", "ShoppingCart");
                extras.putInt("insteadpay", insteadpay);
                // PG.createParcelable wraps the parameter model so it can be stored in the Bundle
                // as a Parcelable.
                extras.putParcelable("WXPAYParameterModel",
                        PG.createParcelable(wxPayParameter));
                extras.putString("From", "APP");// 来自app
                startActivity(WXPayEntryActivity.class, extras);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示订单详情
     */
    private void fillOrderDetail() {
        shopNameText.setText(orderDetail.getSh_name());
        // State 10 shows the pay panel and hides the payment-type line, while 21, 31, 110 and 99
        // hide the panel. States 20 and 30, and any state not listed, leave the panel as it was,
        // and unlisted states get an empty label.
        String orderState = "";
        int state = orderDetail.getOr_state();
        switch (state) {
            case 10:
                orderState = "待付款";
                payLayout.setVisibility(View.VISIBLE);
                paymentTypeText.setVisibility(View.GONE);
                break;
            case 20:
                orderState = "待配送";
                break;
            case 21:
                orderState = "已付款退款";
                payLayout.setVisibility(View.GONE);
                break;
            case 30:
                orderState = "待收货";
                break;
            case 31:
                orderState = "未收货退款";
                payLayout.setVisibility(View.GONE);
                break;
            case 110:
                orderState = "收货后退款";
                payLayout.setVisibility(View.GONE);
                break;
            case 99:
                orderState = "完成";
                payLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        orderStateText.setText(orderState);

        // The type label comes from ShopUtils, based on the tr_model code.
        orderTypeText.setText(ShopUtils.getShopTypeName(orderDetail.getTr_model()));
        orderCodeText.setText("订单号："+orderDetail.getOr_code());
        createTimeText.setText(orderDetail.getOr_createTime());

        switch (orderDetail.getOr_paymentType()) {
            // Codes 1 to 7 each set a label, and 2 and 5 both give the bank-card label. Any other
            // code leaves the previous text.
            case 1:
                paymentTypeText.setText("支付方式：会员储值支付");
                break;
            case 2:
                paymentTypeText.setText("支付方式：银行卡支付");
                break;
            case 3:
                paymentTypeText.setText("支付方式：支付宝支付");
                break;
            case 4:
                paymentTypeText.setText("支付方式：微信支付");
                break;
            case 5:
                paymentTypeText.setText("支付方式：银行卡支付");
                break;
            case 6:
                paymentTypeText.setText("支付方式：易宝pos机支付");
                break;
            case 7:
                paymentTypeText.setText("支付方式：超级A支付");
                break;
        }

        String paymentFlag;
        // Flag 1 makes shipment, address and mobile visible. Any other value hides them.
        if (1 == orderDetail.getOr_paymentFlag()) {
            paymentFlag = "收到付";
            shipmentText.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            mobileText.setVisibility(View.VISIBLE);
        } else {
            paymentFlag = "当面付";
            shipmentText.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
            mobileText.setVisibility(View.GONE);
        }
        paymentFlagText.setText(paymentFlag);


        // Shipment codes 1 to 3 set the text, and any other code leaves it unchanged. The text is
        // set even when the flag above has hidden the line.
        switch (orderDetail.getOr_shipment()) {
            case 1:
                shipmentText.setText("配送方式：在线发货");
                break;
            case 2:
                shipmentText.setText("配送方式：快递");
                break;
            case 3:
                shipmentText.setText("配送方式：自取");
                break;
        }

        // The two address parts are joined with no separator between them.
        String address = orderDetail.getOr_address1()
                + orderDetail.getOr_address2();
        addressText.setText("收货地址：" + address);

        String mobile = orderDetail.getOr_mobile();
        mobileText.setText("收货电话：" + mobile);

        // An empty memo shows "暂无" via TextUtil.defaultIfEmpty.
        memoText.setText("备注：" + TextUtil.defaultIfEmpty(orderDetail.getOr_memo(),"暂无"));

        String totalPrice = orderDetail.getOr_price();
        String payPrice = orderDetail.getOr_payment();
        priceText.setText("￥" + totalPrice);
        // The total is struck through so it reads as the price before the discount, shown beside
        // the amount paid.
        DialogWindowUtil.setStrikeThrough(priceText);

        // The paid amount is shown without the "￥" prefix used for the total.
        paymentText.setText(payPrice);

        //优惠价
        double discount = PriceUtils.calculateDiscount(totalPrice, payPrice);
        // PriceUtils works out the discount from the two price strings, and Double.toString shows
        // it, so 5.0 shows as "5.0". Double.parseDouble below throws NumberFormatException if the
        // payment string is not a number.
        discountText.setText(Double.toString(discount));

        // 获取支付金额
        totalAmount = Double.parseDouble(payPrice);

        // 订单Id
        orderIds = new ArrayList<Integer>();
        // A new list is built each time the detail is filled, holding only this order's id, so ids
        // never pile up across replies.
        orderIds.add(orderDetail.getOr_id());

        // 处理订单项
        List<OrderHistoryItemModel> items = orderDetail.getItem();
        // A null or empty item list leaves both skuId and the list view untouched.
        if (items != null && items.size() > 0) {
            // skuId is taken from the first item only.
            skuId = items.get(0).getSku_id();
            OrderItemAdapter orderItemAdapter = new OrderItemAdapter(
                    QY_Shop_OrderDetailActivity.this, items);
            // After the adapter is set, the ListView height is recomputed from its children so
            // every item shows within the page.
            itemListView.setAdapter(orderItemAdapter);
            // 重新设置listview高度

            ListViewHelper.setListViewHeightBasedOnChildren(itemListView);
        }

    }

    @Override
    public void onClick(View v) {
        // Each of the four radio rows sets selectedPayType and, through clearPayTypeChecks, leaves
        // only its own radio checked. The pay button starts confirmPay.
        switch (v.getId()) {
            case R.id.rl_shop_shoppingcart_confirm_payType_bankCard:
                selectedPayType = 2;
                clearPayTypeChecks();
                bankCardRadio.setChecked(true);
                break;
            case R.id.rl_shop_shoppingcart_confirm_payType_memberCard:
                selectedPayType = 1;
                clearPayTypeChecks();
                memberCardRadio.setChecked(true);
                break;
            case R.id.rl_shop_shoppingcart_confirm_payType_weixin:
                selectedPayType = 4;
                clearPayTypeChecks();
                weixinRadio.setChecked(true);
                break;
            case R.id.rl_shop_shoppingcart_confirm_payType_aliPay:
                selectedPayType = 3;
                clearPayTypeChecks();
                aliPayRadio.setChecked(true);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_shop_finishorderdetail_pay:
                confirmPay();
                break;
        }
    }

    /**
     * 清除支付类型checkbox选择
     */
    private void clearPayTypeChecks() {
        // All four are cleared first so that only the radio checked afterwards stays selected.
        bankCardRadio.setChecked(false);
        memberCardRadio.setChecked(false);
        weixinRadio.setChecked(false);
        aliPayRadio.setChecked(false);
    }

    @Override
    public String initTitle() {
        // This is the title string given for this screen.
        return "我的订单";
    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }
}
