/*
 * Shows the checkout for cart items chosen on an earlier screen, has the server price them, and
 * creates the order before handing off to a payment screen. initLayout reads the shop, the modes
 * and the cart ids from the intent and builds the holders. It then sends the first price
 * calculation along with the address and stored-value loads. Every reply comes back through
 * handleMsg, which fills the holders and the price views. Each change of delivery, payment
 * setting, address or coupon updates a shared request field and calls calculateOrder again.
 * Confirm sends the same fields to createCartOrder, and that reply opens the payment screen chosen
 * by the payment setting and closes this one.
 */
package com.garvizo.qysmartcity.shop.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.ShoppingCartConfirmAdapter;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.ListViewHelper;
import com.garvizo.qysmartcity.customview.PinnedHeaderListView;
import com.garvizo.qysmartcity.domain.MyCouponModel;
import com.garvizo.qysmartcity.domain.MyShopStoredModel;
import com.garvizo.qysmartcity.domain.ShopUserAddressModel;
import com.garvizo.qysmartcity.domain.ShoppingCartConfirmAllInfoModel;
import com.garvizo.qysmartcity.domain.ShoppingCartModel;
import com.garvizo.qysmartcity.domain.ShoppingCartTypeModel;
import com.garvizo.qysmartcity.home.CouponHolder;
import com.garvizo.qysmartcity.home.PayFoodTypeHolder;
import com.garvizo.qysmartcity.home.PayMoneyTypeHolder;
import com.garvizo.qysmartcity.home.PaySettingHolder;
import com.garvizo.qysmartcity.shop.QY_Shop_Foods_OrderFoodsActivity;
import com.garvizo.qysmartcity.shop.orderbill.QY_RequestOtherPersonPay;
import com.garvizo.qysmartcity.util.DialogWindowUtil;
import com.garvizo.qysmartcity.util.PriceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买确认Activity
 *
 */
public class QY_BuyConfirm extends BaseActivity implements View.OnClickListener, PayFoodTypeHolder.PayFoodTypeListener, PayMoneyTypeHolder.PayMoneyTypeListener, PaySettingHolder.PaySettingListener {

    /**
     * payType, payTypeDetail, addressId, insteadPay and couponIds below are the request state
     * shared by calculateOrder and submitOrder; each UI callback changes one of them and then
     * reprices.
     */
    private static final String TAG = "QY_BuyConfirm";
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
     * 支付方式布局容器
     */
    @ViewInject(R.id.fl_shop_shoppingcart_confirm_payMonenyType)
    private FrameLayout payMoneyTypeContainer;
    /**
     * 支付方式holder对象
     */
    private PayMoneyTypeHolder payMoneyTypeHolder;
    // 配送方式 holder
    private PayFoodTypeHolder payFoodTypeHolder;

    /**
     * 其它设置布局容器
     */
    @ViewInject(R.id.fl_shop_shoppingcart_confirm_paySet)
    private FrameLayout paySetContainer;
    /**
     * 付款设置holder对象:储值支付、请求他人代付
     */
    private PaySettingHolder paySetHolder;

    /**
     * 优惠券布局容器
     */
    @ViewInject(R.id.fl_shop_shoppingcart_confirm_couponSet)
    private FrameLayout couponSetContainer;
    /**
     * 优惠券Holder对象:选择优惠券
     */
    private CouponHolder couponSetHolder;

    /**
     * 购物车商品列表
     */
    @ViewInject(R.id.lv_shop_shoppingcart_confirm_list)
    private PinnedHeaderListView shoppingCartListView;

    /**
     * 商品总价TextView
     */
    @ViewInject(R.id.tv_shop_buyconfirm_shtPriceSum)
    private TextView shtPriceSumView;
    /**
     * 商品不打折的总价TextView
     */
    @ViewInject(R.id.tv_shop_buyconfirm_skuPriceSum)
    private TextView skuPriceSumView;
    /**
     * 节约的价格TextView
     */
    @ViewInject(R.id.tv_shop_buyconfirm_saveMoney)
    private TextView saveMoneyView;
    /**
     * 邮费TextView
     */
    @ViewInject(R.id.tv_shop_buyconfirm_orFreightSum)
    private TextView freightSumView;
    /**
     * 订单最终总价TextView
     */
    @ViewInject(R.id.tv_shop_buyconfirm_orderPrice)
    private TextView orderPriceView;

    /**
     * 确认支付按钮
     */
    @ViewInject(R.id.btn_shop_buyconfirm_confirmBuy)
    private Button confirmButton;

    /**
     * 购物车商品列表数据
     */
    private List<ShoppingCartModel> shoppingCartList;
    /**
     * 购物车商品类型列表数据
     */
    private List<ShoppingCartTypeModel> shoppingCartTypeList;
    /**
     * 购物车商品类型位置列表数据
     */
    private List<Integer> shoppingCartTypePositionList;
    /**
     * 购物车商品列表适配器:注意这个适配器用的是PinnedHeader的ListView
     */
    private ShoppingCartConfirmAdapter shoppingCartAdapter;

    /**
     * 购物车结算信息数据:购物车商品列表、费用明细
     */
    private ShoppingCartConfirmAllInfoModel confirmInfo;

    /**
     * 所跳转Activity传递来的参数包
     */
    private Bundle intentExtras;
    /**
     * 店铺id
     */
    private int shopId;
    /**
     * 交易模式
     */
    private int trMode;
    /**
     * 店铺模式
     */
    private int shtModel;
    /**
     * 所选中的购物车商品接口-购物车id
     */
    private ArrayList<Integer> shtIdList;
    /**
     * 订单备注
     */
    private String payRemark = "";
    /**
     * 支付方式
     */
    public int payType = 2;
    /**
     * 支付方式详情
     */
    public int payTypeDetail = 3;
    /**
     * 生成订单的订单号
     */
    private String orderCode;
    /**
     * 收货地址id
     */
    private int addressId = 0;
    /**
     * 付款设置:选中储值支付时为1
     */
    private int insteadPay = 0;
    /**
     * 所选优惠券model
     */
    private MyCouponModel selectedCoupon;
    /**
     * 所选优惠券Id集合
     */
    private ArrayList<Integer> couponIds;

    /**
     * Both requesters come from getInstance and are shared objects, so every request below points
     * their handler back at this activity's mHandler before it sends.
     */
    @Override
    public void initData() {
        shopOrderRequester = AddressApi.getInstance();
        shopStoredRequester = ShopDataManager.getInstance();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // ViewUtils.inject must follow setContentView so the @ViewInject fields resolve against
        // this layout; the listeners and holders set up next need them.
        setContentView(R.layout.qy_shop_shoppingcart_confirmpay);
        ViewUtils.inject(this);

        intentExtras = getIntent().getExtras();

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The launching screen must pass these keys: trMode decides which holder initHolders
        // builds, and shtIdList is the cart selection sent with every request.
        shopId = intentExtras.getInt("sh_id");
        shtModel = intentExtras.getInt("sht_model");
        trMode = intentExtras.getInt("tr_mode");
        shtIdList = intentExtras.getIntegerArrayList("sht_idList");


        // initHolders must run before calculateOrder because it copies the holder's initial choice
        // into payType and payTypeDetail. This first calculation goes out with addressId 0, and
        // the address reply triggers a second one.
        initHolders();
        calculateOrder();
        // 获取收货地址列表
        loadAddressList();
        // 获取店铺储值信息
        loadShopStored();
    }

    /**
     * Only one of payFoodTypeHolder and payMoneyTypeHolder is created, chosen by whether trMode is
     * 1, and both use the same container; the other stays null, so every later use checks trMode
     * first.
     */
    private void initHolders() {
        if (1 == trMode) {
            payFoodTypeHolder = new PayFoodTypeHolder();
            payMoneyTypeContainer.addView(payFoodTypeHolder.getContentView());
            payFoodTypeHolder.setListener(this);
            // Both branches overwrite the field defaults 2 and 3, so those defaults never reach a
            // request.
            payType = payFoodTypeHolder.deliveryType;
            payTypeDetail = payFoodTypeHolder.deliveryMode;
        } else {
            payMoneyTypeHolder = new PayMoneyTypeHolder();
            payMoneyTypeContainer.addView(payMoneyTypeHolder.getContentView());
            payMoneyTypeHolder.setListener(this);
            payType = payMoneyTypeHolder.payType;
            payTypeDetail = payMoneyTypeHolder.shipMode;
        }
        paySetHolder = new PaySettingHolder();
        paySetContainer.addView(paySetHolder.getContentView());
        paySetHolder.setListener(this);

        // The coupon holder starts with an empty coupon model that carries only the shop id, until
        // onActivityResult replaces it with the coupon the user picked.
        couponSetHolder = new CouponHolder();

        // 所选券设置店铺id
        selectedCoupon = new MyCouponModel();
        selectedCoupon.setSh_id(shopId);
        couponSetHolder.setData(selectedCoupon);
        couponSetContainer.addView(couponSetHolder.getContentView());
    }

    /**
     * 设置支付方式和收货地址,计算订单总额
     */
    private void calculateOrder() {
        // Each call replaces the shared httpUtils and resets the handler so the reply lands in
        // handleMsg; couponIds stays null until a coupon is picked and is sent as it is.
        httpUtils = new HttpUtils();
        showProcessDialog("正在设置", dismiss);
        shopOrderRequester.setHandler(mHandler);
        shopOrderRequester.calculateCartOrder(httpUtils, application.getSessionid(), shtIdList, payType, payTypeDetail, addressId, insteadPay, couponIds);
    }

    /**
     * 生成订单时,掉用这个函数
     */
    private void submitOrder() {
        // Sends the same fields as calculateOrder plus payRemark; onClick refreshes payRemark and
        // insteadPay from the holders just before calling this.
        httpUtils = new HttpUtils();
        showProcessDialog("生成订单...", dismiss);
        shopOrderRequester.setHandler(mHandler);
        shopOrderRequester.createCartOrder(httpUtils, application.getSessionid(), shtIdList, payType, payTypeDetail, addressId, payRemark, insteadPay, couponIds);
    }

    /**
     * 获取收货地址列表
     */
    private void loadAddressList() {
        // Shares the requester with the order calls, so the handler is set again here; the list is
        // read later from userAddressList in handleMsg.
        httpUtils = new HttpUtils();
        shopOrderRequester.setHandler(mHandler);
        shopOrderRequester.getUserAddressList(httpUtils, application.getSessionid());
    }

    /**
     * 获取店铺储值信息
     */
    private void loadShopStored() {
        // Stored value goes through the other requester, queried for this shopId only.
        httpUtils = new HttpUtils();
        shopStoredRequester.setHandler(mHandler);
        shopStoredRequester.requestMyShopStored(httpUtils, application.getSessionid(), shopId);
    }

    @Override
    public void handleMsg(Message msg) {
        // Only msg.what is used; each case reads the result that the requesters keep in their own
        // fields.
        super.handleMsg(msg);
        switch (msg.what) {
            case 17076:
                // This branch takes the first address of the list as the default, shows it in
                // whichever holder trMode created and recalculates the order for it. An empty list
                // leaves addressId at 0.
                List<ShopUserAddressModel> mpList = shopOrderRequester.userAddressList;
                if (mpList.size() > 0) {
                    ShopUserAddressModel currentAddress = mpList.get(0);
                    addressId = currentAddress.getMp_id();
                    if (trMode == 1) {
                        payFoodTypeHolder.setData(currentAddress);
                    } else {
                        payMoneyTypeHolder.setData(currentAddress);
                    }
                    calculateOrder();
                }
                break;
            case 17077:
                // Clears the address shown by whichever holder trMode created; addressId keeps its
                // previous value.
                if (trMode == 1) {
                    payFoodTypeHolder.setData(null);
                } else {
                    payMoneyTypeHolder.setData(null);
                }
                break;
            case 17098:

                // This runs for every calculation reply, so the list adapter and all totals are
                // rebuilt each time the order is repriced.
                confirmInfo = shopOrderRequester.cartConfirmInfo;

                // 初始化购物车列表和类型列表
                shoppingCartList = confirmInfo.getShoppingCartList();
                shoppingCartTypeList = confirmInfo.getShoppingCartTypeList();
                shoppingCartTypePositionList = confirmInfo.getShoppingCartTypePositionList();
                initShoppingCartList();

                // 设置商品不打折的总价、立省的总价、配送费、总价格
                shtPriceSumView.setText("￥" + confirmInfo.getSht_price_sum());
                skuPriceSumView.setText("￥" + confirmInfo.getSku_price_sum());
                DialogWindowUtil.setStrikeThrough(skuPriceSumView);

                // The saving is the undiscounted sum minus the goods cost net of freight. For
                // example, order_price "95.00" and freight "5.00" give 90.0, and sku_price_sum
                // "120.00" then gives 30.0, shown as 立省￥30.0.
                double shtPriceSum = PriceUtils.subtract(confirmInfo.getOrder_price(), confirmInfo.getOr_freight_sum());
                double saveMoney = PriceUtils.subtract(confirmInfo.getSku_price_sum(), Double.toString(shtPriceSum));

                saveMoneyView.setText("立省￥" + Double.toString(saveMoney));
                freightSumView.setText("￥" + confirmInfo.getOr_freight_sum());
                orderPriceView.setText("￥" + confirmInfo.getOrder_price());
                // Only the payment holder takes ship modes; the delivery holder used when trMode
                // is 1 gets none.
                if (1 != trMode) {
                    payMoneyTypeHolder.setShipMode(confirmInfo.getAvailable_shipment());
                }

                // Gives the coupon holder the cart ids and the goods sum from this reply; both are
                // refreshed on every recalculation.
                couponSetHolder.shtIdList = shtIdList;
                couponSetHolder.originalPrice = confirmInfo.getSht_price_sum();
                break;
            case 17014:
                // totalMoney comes from confirmInfo, the latest calculation reply, so a
                // calculation must have come back before the order is created.
                orderCode = shopOrderRequester.orderCode;
                Bundle bundle = new Bundle();
                bundle.putInt("sh_id", shopId);
                bundle.putString("pj_code", orderCode);
                bundle.putString("sourcePage", "ShoppingCart");
                bundle.putInt("sht_model", shtModel);
                bundle.putInt("tr_mode", trMode);
                bundle.putString("totalMoney", confirmInfo.getOrder_price());
                // insteadpay is put as 0 in the bundle whatever the insteadPay field holds.
                bundle.putInt("insteadpay", 0);
                // With payMode 1 the stored-value payment screen opens and sourcePage is
                // overridden, 2 opens the request for another person to pay, and any other value
                // opens QY_PayType with the supermoney fields added.
                switch (paySetHolder.payMode) {
                    case 1:
                        bundle.putString("sourcePage", "PayShopStoredType");
                        this.startActivity(QY_PayShopStoredType.class, bundle);
                        break;
                    case 2:
                        this.startActivity(QY_RequestOtherPersonPay.class, bundle);
                        break;
                    default:
                        bundle.putInt("supermoney_available", confirmInfo.getSupermoney_available());
                        bundle.putString("supermoney_available_tip", confirmInfo.getSupermoney_available_tip());
                        this.startActivity(QY_PayType.class, bundle);
                        break;
                }

                // The food ordering and cart screens are removed from ActivityStack by class name
                // before this activity finishes.
                ActivityStack.getIns().removeActivity(QY_Shop_Foods_OrderFoodsActivity.class.getName());
                ActivityStack.getIns().removeActivity(QY_ShoppingCart.class.getName());
                this.finish();
                break;
            case 18013:
                // Stored-value info goes to the payment setting holder; the 18014 case instead
                // clears it and passes only the shop id.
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
                this.finish();
                break;
            case R.id.btn_shop_buyconfirm_confirmBuy:
                // 1、获取订单备注
                if (trMode == 1) {
                    // The remark comes from whichever holder trMode created.
                    payRemark = payFoodTypeHolder.getOrderNote();
                } else {
                    payRemark = payMoneyTypeHolder.getMemo();
                }

                // 2、获取付款设置
                if (paySetHolder.payMode == 1) {
                    // Only payMode 1 sets insteadPay; payMode 2 is still sent as 0 and is handled
                    // by the screen opened after the order exists.
                    insteadPay = 1;
                } else {
                    insteadPay = 0;
                }

                // submitOrder reads every request field, so the remark and payment setting must be
                // refreshed before this call.
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public String initTitle() {
        return null;
    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }

    /**
     * 初始化购物车商品列表和购物车商品类型列表,PinnedHeader的ListView
     */
    private void initShoppingCartList() {
        // The adapter also acts as the scroll listener for the pinned header. The header is
        // inflated against the list with attachToRoot false, so it gets the list's layout params
        // without being added as a child.
        shoppingCartAdapter = new ShoppingCartConfirmAdapter(this,
                shoppingCartList, shoppingCartTypeList, shoppingCartTypePositionList);
        shoppingCartListView.setAdapter(shoppingCartAdapter);
        // Must come after setAdapter, because it measures the rows that the new adapter supplies.
        ListViewHelper.setListViewHeightBasedOnChildren(shoppingCartListView);
        shoppingCartListView.setOnScrollListener(shoppingCartAdapter);
        shoppingCartListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
                R.layout.qy_business_shop_shoppingcart_listview_header, shoppingCartListView,
                false));
    }

    @Override
    public void onPayFoodTypeHolderClick(View v) {
        // calculateOrder does not read the holders itself, so the delivery choice is copied into
        // the shared fields first.
        payType = payFoodTypeHolder.deliveryType;
        payTypeDetail = payFoodTypeHolder.deliveryMode;
        calculateOrder();
    }

    @Override
    public void onPayMoneyTypeHolderClick(View v) {
        // Copies the payment type and ship mode into the shared fields for the same reason before
        // repricing.
        payType = payMoneyTypeHolder.payType;
        payTypeDetail = payMoneyTypeHolder.shipMode;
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

    /**
     * 收货地址、优惠券列表回传数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled picker keeps the current
        // address and coupon.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // Request code 101 carries the picked address as a ShopUserAddressModel
                // parcelable; it is handled like the default address from the list.
                ShopUserAddressModel currentAddress = data.getParcelableExtra("ShopUserAddressModel");
                addressId = currentAddress.getMp_id();
                if (trMode == 1) {
                    payFoodTypeHolder.setData(currentAddress);
                } else {
                    payMoneyTypeHolder.setData(currentAddress);
                }
                calculateOrder();
            } else if (requestCode == couponSetHolder.requestCode) {
                selectedCoupon = data.getParcelableExtra("MyCouponModel");
                // A new one-element list replaces any earlier choice, so at most one coupon id is
                // sent; the holder's mcIdList refers to the same list.
                couponIds = new ArrayList<Integer>();
                couponIds.add(selectedCoupon.getMc_id());
                couponSetHolder.setData(selectedCoupon);                    //显示选中优惠券信息
                couponSetHolder.mcIdList = couponIds;                       //获取优惠券Id列表
                calculateOrder();
            }
        }
    }
}
