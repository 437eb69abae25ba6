/*
 * Handles buying one product directly. It shows the product passed in the intent, lets the user
 * change the quantity, prices the order on the server and creates it. Without a session it opens
 * login first and holds back the price calculation and the address and stored-value loads until
 * login returns. Changes to quantity, payment type, payment setting, address or coupon each update
 * their field or holder and call calculateOrder, whose reply fills the price views in handleMsg.
 * Confirm sends the same values to createDirectOrder, and that reply opens the payment screen
 * chosen by the payment setting.
 */
package com.garvizo.qysmartcity.shop.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.BuyProductDirectBeforeChangeNumModel;
import com.garvizo.qysmartcity.domain.MyCouponModel;
import com.garvizo.qysmartcity.domain.MyShopStoredModel;
import com.garvizo.qysmartcity.domain.ShopUserAddressModel;
import com.garvizo.qysmartcity.home.CouponHolder;
import com.garvizo.qysmartcity.home.PayMoneyTypeHolder;
import com.garvizo.qysmartcity.home.PaySettingHolder;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.shop.orderbill.QY_RequestOtherPersonPay;
import com.garvizo.qysmartcity.util.BitmapHelper;
import com.garvizo.qysmartcity.util.DialogWindowUtil;
import com.garvizo.qysmartcity.util.PriceUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 马上购买Activity
 */
public class QY_BuyProductDirect extends BaseActivity implements View.OnClickListener,
        PayMoneyTypeHolder.PayMoneyTypeListener, PaySettingHolder.PaySettingListener {

    /**
     * 商品图片加载工具类
     */
    private BitmapUtils picLoader;

    /**
     * 购物相关接口
     */
    private AddressApi shopOrderRequester;
    /**
     * 店铺储值相关接口
     */
    private ShopDataManager shopStoredRequester;

    /**
     * 后退按钮
     */
    @ViewInject(R.id.iv_common_back)
    private ImageView backButton;

    /**
     * 商品名称view
     */
    @ViewInject(R.id.tv_shop_buydirect_productName)
    private TextView productNameView;
    /**
     * 商品图片view
     */
    @ViewInject(R.id.iv_shop_buydirect_productPic)
    private ImageView productPicView;
    /**
     * 商品价格view
     */
    @ViewInject(R.id.tv_shop_buydirect_productSinglePrice)
    private TextView productSinglePriceView;
    /**
     * 商品+1按钮
     */
    @ViewInject(R.id.iv_shop_buydirect_countAdd)
    private ImageView countAddButton;
    /**
     * 商品-1按钮
     */
    @ViewInject(R.id.iv_shop_buydirect_countDelete)
    private ImageView countDeleteButton;
    /**
     * 商品数量view
     */
    @ViewInject(R.id.tv_shop_buydirect_productCount)
    private TextView productCountView;

    /**
     * 支付方式布局容器
     */
    @ViewInject(R.id.fl_shop_buydirect_payMonenyType)
    private FrameLayout payMoneyTypeContainer;
    /**
     * 支付方式holder对象
     */
    private PayMoneyTypeHolder payMoneyTypeHolder;
    /**
     * 其它设置布局容器
     */
    @ViewInject(R.id.fl_shop_buydirect_paySet)
    private FrameLayout paySetContainer;
    /**
     * 付款设置holder对象:储值支付、请求他人代付
     */
    private PaySettingHolder paySetHolder;

    /**
     * 优惠券布局容器
     */
    @ViewInject(R.id.fl_shop_buydirect_couponSet)
    private FrameLayout couponSetContainer;
    /**
     * 优惠券Holder对象:选择优惠券
     */
    private CouponHolder couponSetHolder;

    /**
     * 商品总价TextView
     */
    @ViewInject(R.id.tv_shop_buydirect_shtPriceSum)
    private TextView shtPriceSumView;
    /**
     * 商品不打折的总价TextView
     */
    @ViewInject(R.id.tv_shop_buydirect_skuPriceSum)
    private TextView skuPriceSumView;
    /**
     * 节约的价格TextView
     */
    @ViewInject(R.id.tv_shop_buydirect_saveMoney)
    private TextView saveMoneyView;
    /**
     * 邮费TextView
     */
    @ViewInject(R.id.tv_shop_buydirect_orFreightSum)
    private TextView freightSumView;
    /**
     * 订单最终总价TextView
     */
    @ViewInject(R.id.tv_shop_buydirect_orderPrice)
    private TextView orderPriceView;

    /**
     * 确认支付按钮
     */
    @ViewInject(R.id.btn_shop_buydirect_confirmBuy)
    private Button confirmButton;

    /**
     * 商品费用明细数据
     */
    private BuyProductDirectBeforeChangeNumModel changeNumInfo;

    /**
     * 所跳转Activity传递来的参数包
     */
    private Bundle intentExtras;

    /**
     * 收货地址id
     */
    private int addressId = 0;
    /**
     * 商品来源
     */
    private String shtOrigin;
    /**
     * 活动id,shtOrigin为org时有值
     */
    private String ogId = "";
    /**
     * 付款设置:选中储值支付时为1
     */
    private int insteadPay = 0;
    /**
     * 选择商品数量
     */
    private int count = 1;
    /**
     * 立即支付传输参数：备注
     */
    private String payRemark = "";
    /**
     * 优惠券Id
     */
    private int couponId;
    /**
     * 所选优惠券model
     */
    private MyCouponModel selectedCoupon;
    /**
     * 立即支付传输参数：店铺id
     */
    private int shopId;
    /**
     * 立即支付传输参数：skuId
     */
    private int skuId;
    /**
     * 商品固定价格
     */
    private String skuPrice;
    /**
     * 商品图片url
     */
    private String skuPic;
    /**
     * 商品名称
     */
    private String skuName;
    /**
     * 交易模式
     */
    private int trMode;
    /**
     * 店铺模式
     */
    private int shtModel;
    /**
     * 生成订单的订单号
     */
    private String orderCode;

    /**
     * 登录会话id
     */
    private String sessionId = "";

    @Override
    public void initData() {
        // Both requesters are shared objects from getInstance, so each request below resets their
        // handler to mHandler before it sends.
        shopOrderRequester = AddressApi.getInstance();
        shopStoredRequester = ShopDataManager.getInstance();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // ViewUtils.inject must follow setContentView so the @ViewInject views exist before
        // listeners are attached.
        setContentView(R.layout.qy_shop_buydirect);
        ViewUtils.inject(this);

        intentExtras = getIntent().getExtras();

        // picLoader is created with a default drawable before initProductInfo runs, which shows
        // skuPic through it.
        picLoader = BitmapHelper.getBitmapUtils(this, R.drawable.qy_business_list_item_small_default);

        backButton.setOnClickListener(this);
        countAddButton.setOnClickListener(this);
        countDeleteButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // 获取选择商品
        shopId = intentExtras.getInt("sh_id");
        skuId = intentExtras.getInt("sku_id");
        skuPrice = intentExtras.getString("sku_price");
        skuPic = intentExtras.getString("sku_pic");
        skuName = intentExtras.getString("sku_name");
        trMode = intentExtras.getInt("tr_mode");
        shtModel = intentExtras.getInt("sht_model");
        shtOrigin = intentExtras.getString("sht_origin");
        // og_id is read only when the origin is "org"; for any other origin ogId stays "" and is
        // still sent with every request.
        if ("org".equals(shtOrigin)) {
            ogId = intentExtras.getString("og_id");
        }

        // Product info and holders are set up before any request, since calculateOrder reads
        // payType and shipMode straight from payMoneyTypeHolder.
        initProductInfo();

        initHolders();

        // 未登录时先登录,否则计算订单费用
        sessionId = application.getSessionid();
        // Without a session, the login screen opens with request code 12 and the calculation and
        // loads wait for its result. Otherwise they run now.
        if (StringUtils.isEmpty(sessionId)) {
            startActivityForResult(new Intent(this, LoginActivity.class), 12);
        } else {
            calculateOrder();
            // 获取收货地址列表
            loadAddressList();
            // 获取店铺储值信息
            loadShopStored();
        }
    }

    private void initHolders() {
        // This activity always creates the payment holder, whatever trMode is, so later code uses
        // it without a check.
        payMoneyTypeHolder = new PayMoneyTypeHolder();
        payMoneyTypeContainer.addView(payMoneyTypeHolder.getContentView());
        payMoneyTypeHolder.setListener(this);

        paySetHolder = new PaySettingHolder();
        paySetContainer.addView(paySetHolder.getContentView());
        paySetHolder.setListener(this);

        // The coupon holder starts with an empty model carrying only the shop id, until a picked
        // coupon replaces it in onActivityResult.
        couponSetHolder = new CouponHolder();

        // 所选券设置店铺id
        selectedCoupon = new MyCouponModel();
        selectedCoupon.setSh_id(shopId);
        couponSetHolder.setData(selectedCoupon);
        couponSetContainer.addView(couponSetHolder.getContentView());
    }

    /**
     * 设置商品费用
     */
    private void calculateOrder() {
        // Uses the sessionId field, which stays empty until login completes. count is the quantity
        // on screen, and couponId is 0 until a coupon is picked.
        httpUtils = new HttpUtils();
        showProcessDialog("正在设置", dismiss);
        shopOrderRequester.setHandler(mHandler);
        shopOrderRequester.calculateDirectOrder(httpUtils, sessionId, skuId, count, shtModel, shtOrigin, ogId,
                payMoneyTypeHolder.payType, payMoneyTypeHolder.shipMode, addressId, insteadPay, couponId);
    }

    /**
     * 生成订单时,掉用这个函数
     */
    private void submitOrder() {
        // Sends the values from the calculation plus payRemark; shtModel is passed to the
        // calculation only.
        httpUtils = new HttpUtils();
        showProcessDialog("提交订单...", dismiss);
        shopOrderRequester.setHandler(mHandler);
        shopOrderRequester.createDirectOrder(httpUtils, sessionId, skuId, count, payMoneyTypeHolder.payType,
                payMoneyTypeHolder.shipMode, addressId, payRemark, shtOrigin, ogId, insteadPay, couponId);
    }

    /**
     * 获取收货地址列表
     */
    private void loadAddressList() {
        // Unlike calculateOrder, the loaders take the session from application, not from
        // sessionId.
        httpUtils = new HttpUtils();
        shopOrderRequester.setHandler(mHandler);
        shopOrderRequester.getUserAddressList(httpUtils, application.getSessionid());
    }

    /**
     * 获取店铺储值信息
     */
    private void loadShopStored() {
        httpUtils = new HttpUtils();
        shopStoredRequester.setHandler(mHandler);
        shopStoredRequester.requestMyShopStored(httpUtils, application.getSessionid(), shopId);
    }

    @Override
    public void handleMsg(Message msg) {
        // Only msg.what is used; each branch reads the result that the requesters hold in their
        // fields.
        super.handleMsg(msg);
        switch (msg.what) {
            case 17076:
                List<ShopUserAddressModel> mpList = shopOrderRequester.userAddressList;
                // The first address of the list becomes the default, and the order is recalculated
                // for it. An empty list leaves addressId at 0.
                if (mpList.size() > 0) {
                    ShopUserAddressModel currentAddress = mpList.get(0);
                    addressId = currentAddress.getMp_id();
                    payMoneyTypeHolder.setData(currentAddress);
                    calculateOrder();
                }
                break;
            case 17077:
                // Clears the shown address; addressId keeps whatever value it had.
                payMoneyTypeHolder.setData(null);
                break;
            case 17098:
                // Replaced on every calculation reply, including after each quantity change, so
                // the totals follow count.
                changeNumInfo = shopOrderRequester.directBuyInfo;

                // 设置商品不打折的总价、立省的总价、配送费、总价格
                shtPriceSumView.setText("￥" + changeNumInfo.getSht_price_sum());
                skuPriceSumView.setText("￥" + changeNumInfo.getSku_price_sum());
                DialogWindowUtil.setStrikeThrough(skuPriceSumView);

                // For example, order_price "58.00" with or_freight "8.00" gives a goods cost of
                // 50.0; sku_price_sum "65.00" then gives a saving of 15.0, shown as 立省￥15.0.
                double shtPriceSum = PriceUtils.subtract(changeNumInfo.getOrder_price(),
                        changeNumInfo.getOr_freight());
                double saveMoney = PriceUtils.subtract(changeNumInfo.getSku_price_sum(),
                        Double.toString(shtPriceSum));

                saveMoneyView.setText("立省￥" + Double.toString(saveMoney));
                freightSumView.setText("￥" + changeNumInfo.getOr_freight());
                orderPriceView.setText("￥" + changeNumInfo.getOrder_price());
                // Ship modes from the reply go into the payment holder, whose shipMode the next
                // calculation reads.
                payMoneyTypeHolder.setShipMode(changeNumInfo.getAvailable_shipment());

                // Gives the coupon holder the sku and the goods sum from this reply, refreshed on
                // each recalculation.
                couponSetHolder.skuId = skuId;
                couponSetHolder.originalPrice = changeNumInfo.getSht_price_sum();
                break;
            case 17054:
                // totalMoney uses the latest calculation reply; unlike cart checkout, this
                // activity stays open and nothing is removed from ActivityStack.
                orderCode = shopOrderRequester.orderCode;
                Bundle bundle = new Bundle();
                bundle.putInt("sh_id", shopId);
                bundle.putString("pj_code", orderCode);
                bundle.putString("sourcePage", "ShoppingCart");
                bundle.putInt("sht_model", shtModel);
                bundle.putInt("tr_mode", trMode);
                bundle.putString("totalMoney", changeNumInfo.getOrder_price());
                bundle.putInt("insteadpay", 0);
                // payMode 1 opens stored-value payment and overrides sourcePage, 2 opens the
                // request for another person to pay, and any other value opens QY_PayType with the
                // supermoney fields; insteadpay is put as 0 in each case.
                switch (paySetHolder.payMode) {
                    case 1:
                        bundle.putString("sourcePage", "PayShopStoredType");
                        startActivity(QY_PayShopStoredType.class, bundle);
                        break;
                    case 2:
                        startActivity(QY_RequestOtherPersonPay.class, bundle);
                        break;
                    default:
                        bundle.putInt("supermoney_available", changeNumInfo.getSupermoney_available());
                        bundle.putString("supermoney_available_tip", changeNumInfo.getSupermoney_available_tip());
                        startActivity(QY_PayType.class, bundle);
                        break;
                }
                break;
            case 18013:
                MyShopStoredModel storeInfo = shopStoredRequester.myShopStored;
                paySetHolder.setData(storeInfo);
                break;
            case 18014:
                paySetHolder.setData(null);
                paySetHolder.setShopId(shopId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.iv_shop_buydirect_countAdd:
                // The count is parsed back from the displayed text, so the view is the source of
                // truth; "3" becomes 4, is shown, and the order is repriced.
                count = Integer.parseInt(productCountView.getText().toString());
                ++count;
                productCountView.setText(count + "");
                calculateOrder();
                break;
            case R.id.iv_shop_buydirect_countDelete:
                count = Integer.parseInt(productCountView.getText().toString());
                // The delete click lowers the count only while it is above 1; at 1 nothing changes
                // and no request is sent.
                if (count > 1) {
                    --count;
                    productCountView.setText(count + "");
                    calculateOrder();
                }
                break;
            case R.id.btn_shop_buydirect_confirmBuy:
                // 1、获取订单备注
                payRemark = payMoneyTypeHolder.getMemo();

                // 2、获取付款设置
                if (paySetHolder.payMode == 1) {
                    // insteadPay is 1 only for payMode 1; any other mode sends 0.
                    insteadPay = 1;
                } else {
                    insteadPay = 0;
                }
                // submitOrder reads payRemark and insteadPay, so both are refreshed just before
                // it.
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public String initTitle() {
        return "";
    }

    /**
     * 初始化商品信息
     */
    private void initProductInfo() {
        productNameView.setText(skuName);
        // The picture loads only when skuPic is non-empty, otherwise the view keeps its layout
        // image; the price shown is the fixed price from the intent, not the server total.
        if (TextUtil.isNotEmpty(skuPic)) {
            picLoader.display(productPicView, skuPic);
        }
        productSinglePriceView.setText("原价￥ " + skuPrice);
    }

    /**
     * 收货地址、登录、优惠券回传数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored; a cancelled login leaves the screen with no price
        // calculation and no loads.
        if (resultCode == RESULT_OK) {
            // The address picker is matched by payMoneyTypeHolder.requestCode; the picked address
            // replaces the default and the order is repriced.
            if (requestCode == payMoneyTypeHolder.requestCode) {
                ShopUserAddressModel currentAddress = data.getParcelableExtra("ShopUserAddressModel");
                addressId = currentAddress.getMp_id();
                payMoneyTypeHolder.setData(currentAddress);
                calculateOrder();
            } else if (requestCode == 12) {
                // After login the session is read again, and the calculation and loads that were
                // skipped in initLayout run now.
                sessionId = application.getSessionid();
                calculateOrder();
                loadAddressList();
                loadShopStored();
            } else if (requestCode == couponSetHolder.requestCode) {
                // The picked coupon replaces any earlier one; its mc_id goes to couponId for the
                // requests and to the holder's extraValue.
                selectedCoupon = data.getParcelableExtra("MyCouponModel");
                couponId = selectedCoupon.getMc_id();
                couponSetHolder.setData(selectedCoupon);
                couponSetHolder.extraValue = selectedCoupon.getMc_id();
                calculateOrder();
            }
        }
    }

    @Override
    public void onPayMoneyTypeHolderClick(View v) {
        // Nothing to copy here: calculateOrder reads payType and shipMode from the holder itself.
        calculateOrder();
    }

    @Override
    public void onPayOtherSetHolderClick(View v) {
        // 获取付款设置
        if (paySetHolder.payMode == 1) {
            insteadPay = 1;
        } else {
            insteadPay = 0;
        }
        calculateOrder();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }
}
