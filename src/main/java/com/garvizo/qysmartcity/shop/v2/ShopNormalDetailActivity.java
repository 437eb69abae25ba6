/*
 * Shows one shop's detail screen. It reads the shop id and trade mode from the launching intent
 * and requests the shop's details; when that reply arrives it fills the header, builds three pages
 * (home, products, comments) in a ViewPager with a tab strip, and keeps a bottom cart bar up to
 * date. Every request goes through the AddressApi instance with mHandler set as its handler, and
 * each reply comes back through handleMsg keyed by a numeric what, which reads the result from a
 * field on that instance. Cart totals arrive from the count query on resume, add/remove replies,
 * the clear reply and an event_shoppingcart EventBus event, and all of them feed
 * updateCartSummary. The cart sheet is rebuilt from the last list reply, and its +/- taps store an
 * action and a start point in fields that the 17006 reply reads later.
 */
package com.garvizo.qysmartcity.shop.v2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.adapter.ShopDetailPageListAdapter;
import com.garvizo.qysmartcity.adapter.ShoppingCartListV2Adapter;
import com.garvizo.qysmartcity.baidumap.BaiduMap_RoutePlanActivity;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.BasePager;
import com.garvizo.qysmartcity.customview.CartFlyAnimator;
import com.garvizo.qysmartcity.customview.ListViewHelper;
import com.garvizo.qysmartcity.domain.AddShoppingCartModel;
import com.garvizo.qysmartcity.domain.BusinessShopDetailModel;
import com.garvizo.qysmartcity.domain.Sh_ImageItemModel;
import com.garvizo.qysmartcity.domain.ShoppingCartCountModel;
import com.garvizo.qysmartcity.domain.ShoppingCartProductModel;
import com.garvizo.qysmartcity.domain.ShoppingCartShopListModel;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.me.yibao.Card_AnnualFeeActivity;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.shop.pay.QY_ShoppingCart;
import com.garvizo.qysmartcity.tier.Tier;
import com.garvizo.qysmartcity.util.ActivityJumper;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.DensityUtil;
import com.garvizo.qysmartcity.util.DialogWindowUtil;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.PermissionRequester;
import com.garvizo.qysmartcity.util.PriceUtils;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.TextUtil;
import com.garvizo.qysmartcity.util.ToastUtil;
import com.yanzhenjie.permission.e;
import com.zkw.marqueeviewlib.SimpleMarqueeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 非集团商家菜单界面
 */

public class ShopNormalDetailActivity extends BaseActivity {

    private static final String TAG = ShopNormalDetailActivity.class.getSimpleName();
    /**
     * Tab strip whose three titles are built in setupTabIndicator and bound to vp_content.
     */
    @BindView(R.id.magic_shopdefoodtail_indicator)
    MagicIndicator magic_indicator;
    @BindView(R.id.vp_shopdefoodtail_content)
    ViewPager vp_content;

    @BindView(R.id.iv_shopdetail_speaker)
    ImageView iv_speaker;
    @BindView(R.id.marqueeView_shopdetail_message)
    SimpleMarqueeView marqueeView_message;

    @BindView(R.id.iv_shopfooddetail_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_shopfooddetail_imageCount)
    TextView tv_imageCount;

    @BindView(R.id.tv_shopdetail_shopName)
    TextView tv_shopName;
    @BindView(R.id.tv_shopdetail_evaluateNum)
    TextView tv_evaluateNum;
    @BindView(R.id.tv_shopdetail_shoucangNum)
    TextView tv_shoucangNum;
    @BindView(R.id.iv_shopdetail_commentAvgStar)
    ImageView iv_commentAvgStar;
    @BindView(R.id.tv_shopdetail_address)
    TextView tv_address;
    @BindView(R.id.ll_shopdetail_address)
    LinearLayout ll_address;



    /**
     * Cart bar, made visible only when the products page (index 1) is selected.
     */
    @BindView(R.id.fl_shopdefoodtail_shoppingcart)
    FrameLayout fl_shoppingcart;
    /**
     * Badge whose text holds the current cart count; the buy-now click parses this text, and its
     * window position, captured once after layout, is where the fly animation ends.
     */
    @BindView(R.id.tv_shopfooddetail_buyCountNum)
    TextView tv_buyCountNum;
    @BindView(R.id.tv_shopfooddetail_saveMoney)
    TextView tv_saveMoney;
    @BindView(R.id.tv_shopfooddetail_totleMoney)
    TextView tv_totleMoney;
    @BindView(R.id.tv_shopfooddetail_shoppingCart_vip)
    TextView tv_vip;
    /**
     * Hosts the cart list sheet; on page change its bottom margin is set to 50dp for the home page
     * and 0 for the others.
     */
    @BindView(R.id.bottomSheet_shopfooddetail)
    BottomSheetLayout bottomSheetLayout;
    /**
     * Recreated on every toggleCartView call, even when that call only closes the sheet.
     */
    private View cartView;
    /**
     * Set in createCartView; the 17006 reply uses it, so a +/- reply depends on the sheet having
     * been built first.
     */
    private ShoppingCartListV2Adapter cartAdapter;

    private CartFlyAnimator cartAnimator;
    /**
     * Set from the adapter callback just before the add or remove request is sent.
     */
    private int[] itemLocation;//动画起始位置
    /**
     * Kept in a field so the animation-end listener can still read the reply after the animation
     * finishes.
     */
    private AddShoppingCartModel addCartResult;


    /**
     * From the sh_id extra; sent with every detail, cart, count and delete request.
     */
    private int shopId;
    /**
     * Replaced by the tr_model extra in initLayout; passed to the product pager and forwarded to
     * the cart screen under tr_mode.
     */
    private int tradeModel = 1;
    /**
     * Sent unchanged with the shop-detail request; nothing here sets them to anything other than
     * "0".
     */
    private String startTime = "0", endTime = "0";
    private BusinessShopDetailModel shopDetail;
    private AddressApi shopRequest;


    /**
     * Sent as the mode argument of every add-to-cart call.
     */
    private String shopMode = "normal";//标准模式
    /**
     * Sent with every cart list, count, add and delete request, and stays 1 here.
     */
    private int shtModel = 1;
    private int selectedTab = 0;
    private String totalPrice = "0.0";

    /**
     * Filled in place by getLocationInWindow after the first layout pass; the same array object is
     * handed to the product pager and is the end point of the fly animation.
     */
    int[] location = new int[2];//购物车控件的位置坐标
    /**
     * Holds addByNumber or delByNumber from the last +/- tap in the sheet; the 17006 reply
     * branches on it.
     */
    private String action = "";//操作标识符

    @Override
    public String initTitle() {
        return null;
    }

    @Override
    public void initData() {
        shopRequest = AddressApi.getInstance();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.yuelife_shopfooddetail);
        ButterKnife.bind(ShopNormalDetailActivity.this);
        // shopId and tradeModel are read once here, and every later request uses these values.
        Bundle bundle = getIntent().getExtras();
        shopId = bundle.getInt("sh_id");
        tradeModel = bundle.getInt("tr_model");
        cartAnimator = new CartFlyAnimator(this);
        // Lets ShoppingCartEventBus receive cart events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The reply arrives as 17027 and drives fillShopInfo; until then the pages and tabs are
        // not built.
        requestShopDetail();

        setupMarquee();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While AppConfig.loggedIn is true, every resume re-queries the cart counts, and the
        // reply arrives as 17008.
        if (AppConfig.loggedIn) {
            requestShoppingCartCount();
        }
    }

    /**
     * 请求店家详情
     */
    private void requestShopDetail() {
        // Each request makes a fresh HttpUtils in the inherited httpUtils field and points the
        // AddressApi at mHandler, so the reply is delivered to handleMsg here.
        httpUtils = new HttpUtils();
        shopRequest.setHandler(mHandler);
        shopRequest.getShopDetail(httpUtils, AppConfig.userToken, shopId, startTime, endTime);
    }

    /**
     * 查看指定店家的购物车内容
     */
    private void requestCartList() {
        // The reply arrives as 17108, which opens or closes the cart sheet.
        httpUtils = new HttpUtils();
        shopRequest.setHandler(mHandler);
        shopRequest.getShoppingCartList(httpUtils, application.getSessionid(), shopId, shtModel);
    }
    /**
     * 查询本店购物车的数量统计信息
     */
    private void requestShoppingCartCount() {
        // Only totals come back, not the item list; they refresh the cart bar.
        httpUtils = new HttpUtils();
        shopRequest.setHandler(mHandler);
        shopRequest.getShoppingCartCount(httpUtils, application.getSessionid(), shopId, shtModel);
    }

    /**
     * 删除购物车商品
     */
    private void deleteCartItems(List<Integer> idList, int shopId, int shtModel) {
        // The reply arrives as 17043, which closes the sheet and zeroes the bar.
        httpUtils = new HttpUtils();
        showProcessDialog("正在删除...", dismiss);
        shopRequest.setHandler(mHandler);
        shopRequest.deleteShoppingCartItems(httpUtils, application.getSessionid(), idList, shopId, shtModel);
    }

    /**
     * 用户点击了商品加。减号，更新购物车，返回数量统计结果
     *
     * @param sku_id     商品规格id
     * @param shop_count 加 或者减 的固定值 1 或者-1
     */
    private void updateCartNumber(int sku_id, int shop_count) {
        // When AppConfig.loggedIn is false, no update is sent and the user is sent to
        // LoginActivity instead.
        if (AppConfig.loggedIn) {
            httpUtils = new HttpUtils();
            // The dialog text depends only on the sign: -1 reads as an update, any other value as
            // an add.
            showProcessDialog(shop_count == -1 ? "更新购物车" : "添加购物车", dismiss);
            shopRequest.setHandler(mHandler);

            // Uses userToken, while the list, count and delete calls use the session id; the reply
            // arrives as 17006.
            shopRequest.addShoppingCart(httpUtils, AppConfig.userToken, sku_id, shop_count, shopMode, shtModel);
        } else {
            ActivityJumper.with(this).startActivity(LoginActivity.class);
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Each case reads its result from a field on shopRequest; any other what value gets
        // nothing here beyond the base class handling.
        switch (msg.what) {
            case 17008: {//店家的购物车数量统计
                ShoppingCartCountModel result = shopRequest.shoppingCartCountModel;
                // Arguments go in the order updateCartSummary expects: count, then the sht price
                // sum as the paid total, then the sku price sum as the base total.
                updateCartSummary(result.getCount(), result.getSht_price_sum(), result.getSku_price_sum());

                break;
            }
            case 17006:
                // Stored in a field so the animation listener can read it after the animation
                // ends.
                addCartResult = shopRequest.addShoppingCartModel;
                // For an add, the bar changes only when the fly animation from the tapped item to
                // the badge ends; for example the badge stays at 2 until the dot lands, then shows
                // 3.
                if ("addByNumber".equals(action)) {
                    cartAnimator.startAnimation(itemLocation, location);
                    cartAnimator.setAnimationEndListener(new CartFlyAnimator.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            updateCartSummary(addCartResult.getCount(), addCartResult.getSht_price_sum(), addCartResult.getSku_price_sum());
                        }
                    });
                } else if ("delByNumber".equals(action)) {
                    // A count of 0 means the cart is now empty, so the adapter list is cleared and
                    // the size check below closes the sheet.
                    if (addCartResult.getCount() == 0) {
                        cartAdapter.clear();
                    }
                    updateCartSummary(addCartResult.getCount(), addCartResult.getSht_price_sum(), addCartResult.getSku_price_sum());
                }
                // Redraws the sheet list after either action.
                cartAdapter.notifyDataSetChanged();
                // An empty list closes the sheet, for example after the last item is decremented
                // to zero.
                if (cartAdapter.getList().size()==0)
                    bottomSheetLayout.dismissSheet();
                break;
            case 17027:
                shopDetail = shopRequest.businessShopDetailModel;
                // With a null model the header and pages stay unbuilt.
                if (shopDetail != null) {
                    fillShopInfo();
                }
                break;
            case 17108: {

                List<ShoppingCartShopListModel> cartList = shopRequest.shoppingCartShopList;
                // Only the first entry's products are kept; a null or empty reply leaves
                // cartProducts and the sheet unchanged.
                if (cartList != null && cartList.size() > 0) {
                    cartProducts = cartList.get(0).productList;
                    toggleCartView();
                }
                break;
            }
            case 17043: {
                // Clearing closes the sheet and zeroes the bar locally, without re-querying the
                // count.
                bottomSheetLayout.dismissSheet();
                updateCartSummary(0, 0.0, 0.0);
                break;
            }
        }
    }

    /**
     * 1.店家信息填充显示
     */
    private List<String> tabTitles;
    private ShopDetail_ProductListPager productPager;
    private ShopFoodDetail_HomePager homePager;
    private ShopDetail_CommentListPager commentPager;
    /**
     * List order fixes the page indexes: 0 home, 1 products, 2 comments, matching the tab titles
     * and the onPageSelected branches.
     */
    private List<BasePager> pagers;
    private ShopDetailPageListAdapter pagerAdapter;
    /**
     * Logo first, then gallery images; the logo click opens the viewer at index 0.
     */
    private ArrayList<String> imageUrls;

    /**
     * Runs once per detail reply and rebuilds imageUrls, pagers and tabs each time it runs.
     */
    private void fillShopInfo() {
        tv_shopName.setText(shopDetail.getSh_name());
        tv_evaluateNum.setText(shopDetail.getSh_orderNum() + "个订单");
        tv_shoucangNum.setText(shopDetail.getSh_collectNum() + "人收藏");
        iv_commentAvgStar.setBackgroundResource(ShopUtils.getStarResId(shopDetail.getSh_scoreAvg()));

        String address = TextUtil.defaultIfEmpty(shopDetail.getSh_addr(), "");
        // The coloured [导航] prefix is rendered through an HTML font tag; tapping the address row
        // starts route planning.
        String addrInfo = "<font color='#fcb360'>" + "[导航]" + "</font>" + address;
        tv_address.setText(Html.fromHtml(addrInfo));

        imageUrls = new ArrayList<>();
        imageUrls.add(shopDetail.getSh_pic());
        ImageLoadUtils.loadImage(this, iv_logo, shopDetail.getSh_pic());

        List<Sh_ImageItemModel> shImagelist = shopDetail.getSh_imageList();
        if (shImagelist != null && shImagelist.size() > 0) {
            for (Sh_ImageItemModel image : shImagelist) {
                imageUrls.add(image.getSh_image());
            }
        }
        // Counts the logo plus the gallery, so a logo and 3 gallery images show 4张.
        tv_imageCount.setText(imageUrls.size() + "张");
        //设置分类页面的显示
        setupPagers();
        setupTabIndicator();
        // Tapping this text opens Card_AnnualFeeActivity.
        String vipInfo = "<font color='red'>" + "金V" + "</font>" + "将享最高优惠" + "<font color='red'>" + "[获取金V资格]" + "</font>";
        tv_vip.setText(Html.fromHtml(vipInfo));
    }

    /**
     * 2.页面布局，适配至viewpager
     */
    private void setupPagers() {
        // Window coordinates are only meaningful after layout, so they are written into the
        // location array during the first layout pass.
        tv_buyCountNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_buyCountNum.getLocationInWindow(location);
                //得到控件位置之后停止监听，不需要一直去监听控件在屏幕上的位置了
                tv_buyCountNum.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        pagers = new ArrayList<>();
        homePager = new ShopFoodDetail_HomePager(this, this, shopId);
        // Gets the same location array, so the coordinates written in place after layout are
        // visible to this pager too.
        productPager = new ShopDetail_ProductListPager(this, this, shopId, tradeModel, location);//商品列表页
        commentPager = new ShopDetail_CommentListPager(this, shopId);


        pagers.add(homePager);
        pagers.add(productPager);
        pagers.add(commentPager);

        pagerAdapter = new ShopDetailPageListAdapter(pagers);
        vp_content.setAdapter(pagerAdapter);

        // Only the home page loads now; the other pages load when their tab is selected.
        homePager.requestData();
    }

    /**
     * 3.分类标签头部设计
     */

    private void setupTabIndicator() {

        // Three titles in the same order as the pagers; the comment tab shows the evaluation
        // count, e.g. 评价(12).
        tabTitles = new ArrayList<>();
        tabTitles.add("店铺");

        tabTitles.add("商品");
        tabTitles.add("评价(" + shopDetail.getSh_evaluateNum() + ")");

        magic_indicator.setBackgroundColor(Color.TRANSPARENT);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView clipPagerTitleView = new ColorTransitionPagerTitleView(context);//用于渐变颜色的PagerTitleView
                clipPagerTitleView.setText(tabTitles.get(index));
                clipPagerTitleView.setNormalColor(Color.BLACK);
                clipPagerTitleView.setTextSize(13);
                clipPagerTitleView.setSelectedColor(getResources().getColor(R.color.orange));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switching the pager here also fires onPageSelected below, which loads
                        // that page's data.
                        vp_content.setCurrentItem(index);
                    }
                });

                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.orange));
                indicator.setMode(2);
                indicator.setBackgroundColor(Color.TRANSPARENT);//背景透明
                indicator.setLineHeight(UIUtil.dip2px(context, 1.0));//细线条
                indicator.setLineWidth(UIUtil.dip2px(context, 25.0));
                return indicator;
            }
        });

        magic_indicator.setNavigator(commonNavigator);
        // Keeps tab scrolling and selection in step with the pager.
        ViewPagerHelper.bind(magic_indicator, vp_content);
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection re-requests that page's data, so returning to a tab reloads it;
                // the cart bar is shown only on the products page.
                if (position == 0) {
                    homePager.requestData();
                    fl_shoppingcart.setVisibility(View.GONE);
                    DialogWindowUtil.setMargins(bottomSheetLayout, 0, 0, 0, DensityUtil.dip2px(ShopNormalDetailActivity.this, 50));
                } else if (position == 1) {//点击商品列表
                    productPager.requestData();
                    fl_shoppingcart.setVisibility(View.VISIBLE);
                    DialogWindowUtil.setMargins(bottomSheetLayout, 0, 0, 0, 0);
                } else if (position == 2) {
                    commentPager.requestData();
                    fl_shoppingcart.setVisibility(View.GONE);
                    DialogWindowUtil.setMargins(bottomSheetLayout, 0, 0, 0, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.rl_common_back, R.id.tv_shopfooddetail_shoppingCart_vip, R.id.ll_shopdetail_address,
            R.id.ll_shopdetail_phone, R.id.iv_shopfooddetail_logo, R.id.tv_shopfooddetail_buyNow,
            R.id.ibtn_shopinfo_title_share, R.id.tv_shopfooddetail_shoppingCart, R.id.btn_shopdetail_buyNow})
    public void onClick(View view) {
        // One Bundle per click, filled only by the branches that start another screen.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_common_back:
                finish();
                break;
            case R.id.ibtn_shopinfo_title_share:
                ActivityUtils.shareShop(this, shopDetail);
                break;
            case R.id.iv_shopfooddetail_logo:
                // Opens the image viewer at the logo, the first entry.
                if (imageUrls != null && imageUrls.size() > 0)
                    ActivityUtils.showBigImages(0, imageUrls.toArray(new String[imageUrls.size()]));
                break;
            case R.id.tv_shopfooddetail_shoppingCart_vip:
                startActivity(Card_AnnualFeeActivity.class);
                break;
            case R.id.tv_shopfooddetail_shoppingCart://点击购物车
                if (AppConfig.loggedIn) {
                    // The sheet opens only after the list reply arrives as 17108.
                    requestCartList();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;


            case R.id.tv_shopfooddetail_buyNow://点击立即购买
                // Reads the badge text set by updateCartSummary, so an empty or zero count blocks
                // checkout; with "3", sh_id, tr_mode and sht_model=1 go to the cart screen.
                String count = tv_buyCountNum.getText().toString();
                if (StringUtils.isNotEmpty(count) && Integer.parseInt(count) != 0) {
                    bundle.putInt("sh_id", shopId);
                    bundle.putInt("tr_mode", tradeModel);
                    bundle.putInt("sht_model", 1);
                    startActivityConfirmLogin(QY_ShoppingCart.class, bundle);
                    finish();
                } else {
                    ToastUtil.show(this, "您尚未选择任何商品");
                }
                break;
            case R.id.ll_shopdetail_address:
                // Route planning needs the loaded detail and both coordinates; if any is missing
                // the click stops with a toast.
                if (shopDetail==null){
                    ToastUtil.show(this,"未获得商家信息");
                    return;
                }
                if (StringUtils.isEmpty(shopDetail.getSh_latitude()) || StringUtils.isEmpty(shopDetail.getSh_longitude())) {
                    ToastUtil.show(this, "商家经纬度信息为空");
                    return;
                }
                if (ActivityUtils.canStartNavigation()) {
                    bundle.putString("BusinessName", shopDetail.getSh_name());
                    bundle.putString("BusinessAddress", shopDetail.getSh_addr());
                    bundle.putString("BusinessLongitude", shopDetail.getSh_longitude());
                    bundle.putString("BusinessLatitude", shopDetail.getSh_latitude());
                    ActivityJumper.with(this).startActivity(BaiduMap_RoutePlanActivity.class, bundle);
                }
                break;
            case R.id.ll_shopdetail_phone://点击拨打电话
                // Dialing starts only from onGranted, and the detail null check is made there, at
                // the moment of dialing.
                new PermissionRequester(this, new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {

                        if (shopDetail == null) {
                            ToastUtil.show(getApplicationContext(), "未获得商家信息");
                            return;
                        }
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopDetail.getSh_phone())));
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        ToastUtil.show(getApplicationContext(), "您拒绝了电话权限，无法调用电话界面");
                    }
                }).request(new String[][]{e.f});
                break;
            case R.id.btn_shopdetail_buyNow://立即购买，去点单

                String phone = application.getPhoneno();
                // Opens a web payment page with the shop id and the user's phone number as query
                // parameters.
                String orderURL = "https://shop.example/member.php?mod=pay_s1&shid=" + shopId + "&phone=" + phone + "&from=app";
                ActivityUtils.openWebPage(orderURL, "我要买单");
                break;
        }
    }
    //购物车变化时刷新主页面
    @Subscriber(mode = ThreadMode.MAIN, tag = "event_shoppingcart")
    public void ShoppingCartEventBus(Tier tier) {
        // The Tier carries the cart figures: level is the count, min the paid total and max the
        // base total; the main-thread mode lets this touch views directly.
        updateCartSummary(tier.getLevel(), tier.getMin(), tier.getMax());//购物车样式更新
    }

    /**
     * 实现购物车数量小红点
     */
    private void updateCartSummary(int buyNum, Double totlePrice, Double basePrice) {
        // A count of zero or less hides the badge instead of showing "0"; its text, which settle
        // reads, still follows the count.
        tv_buyCountNum.setText("" + buyNum);
        if (buyNum > 0) {
            tv_buyCountNum.setVisibility(View.VISIBLE);
        } else {
            tv_buyCountNum.setVisibility(View.GONE);
        }
        // The price is a Double joined to text, so 25.5 shows ￥25.5 and 0.0 shows ￥0.0.
        tv_totleMoney.setText("￥" + totlePrice);

        // The saving is base minus paid total; with base 30.0 and total 25.5 it shows 省￥4.5 with
        // an animation, while zero or a negative result hides it.
        Double savedMoney = PriceUtils.subtract(basePrice, totlePrice);
        if (savedMoney > 0) {
            tv_saveMoney.setText("省￥" + savedMoney);
            tv_saveMoney.setVisibility(View.VISIBLE);
            DialogWindowUtil.playAnimation(tv_saveMoney);
        } else {
            tv_saveMoney.setVisibility(View.GONE);
        }

    }

    /**
     * Set only by the 17108 reply and shared by the sheet adapter and the clear button.
     */
    private List<ShoppingCartProductModel> cartProducts;

    /**
     * 点击购物车按钮，视图的显示隐藏
     */
    public void toggleCartView() {
        // Called after each list reply: an open sheet is closed, and a closed one opens only when
        // there are products.
        cartView = createCartView();
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else {
            if (cartProducts != null && cartProducts.size() > 0)
                bottomSheetLayout.showWithSheetView(cartView);
        }
    }

    private View createCartView() {
        // The decor view is passed only for layout params; with attachToRoot false the sheet is
        // not attached to it.
        View sheetView = LayoutInflater.from(this).inflate(R.layout.yuelife_shoppingcart_list, (ViewGroup) getWindow().getDecorView(), false);
        ListView lv_cartList = (ListView) sheetView.findViewById(R.id.lv_shoppingcart_list);
        TextView tv_clear = (TextView) sheetView.findViewById(R.id.tv_shoppingcart_clear);
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects every sht_id in the current list so one request clears the whole shop
                // cart.
                List<Integer> list = new ArrayList<Integer>();//保存全部删除的ids
                for (int i = 0; i < cartProducts.size(); i++) {
                    list.add(cartProducts.get(i).sht_id);
                }
                deleteCartItems(list, shopId, shtModel);
            }
        });
        cartAdapter = new ShoppingCartListV2Adapter(this, cartProducts);
        lv_cartList.setAdapter(cartAdapter);
        // Sizes the ListView to its children, so the sheet height follows the number of items.
        ListViewHelper.setListViewHeightBasedOnChildren(lv_cartList);

        cartAdapter.setOnCountChangeListener(new ShoppingCartListV2Adapter.OnCountChangeListener() {
            @Override
            public void onCountChanged(ShoppingCartProductModel model, String operate, int[] location) {
                // Both values are saved before the request so the 17006 handler knows which branch
                // to take and where the animation starts.
                action = operate;
                itemLocation = location;
                if ("addByNumber".equals(operate)) {
                    // Each tap changes the quantity by exactly one, up or down.
                    updateCartNumber(model.sku_id, 1);
                } else if ("delByNumber".equals(operate)) {
                    updateCartNumber(model.sku_id, -1);
                }
            }
        });

        return sheetView;
    }

    /**
     * 滚动公告栏设置
     */
    private void setupMarquee() {

        Drawable drawable = iv_speaker.getDrawable();
        // mutate keeps the tint from spreading to other views that share the same drawable state.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, getResources().getColor(R.color.yellow));

        // Fixed messages shown in rotation; they do not come from the shop detail.
        List<String> list = Arrays.asList(
                "欢迎光临本店，希望给您最满意的服务",
                "本店优惠酬宾活动正在进行中...",
                "示例商城会员，尊享VIP优惠"
        );

        final com.zkw.marqueeviewlib.b marqueeFactory
                = new com.zkw.marqueeviewlib.b<>(ShopNormalDetailActivity.this);
        marqueeFactory.a(list);
        marqueeView_message.setMarqueeFactory(marqueeFactory);
        // Flipping also starts in onStart and stops in onStop, so it runs only while the screen is
        // visible.
        marqueeView_message.startFlipping();
        marqueeView_message.setOnItemClickListener(new com.zkw.marqueeviewlib.a.b() {
            @Override
            public void a(View view, Object o, int i) {

            }
        });
    }

    @Override
    public void httpUtilsOnDismiss() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check guards against the marquee view not being bound yet.
        if (marqueeView_message != null) {
            marqueeView_message.startFlipping();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (marqueeView_message != null) {
            marqueeView_message.stopFlipping();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initLayout, so cart events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
