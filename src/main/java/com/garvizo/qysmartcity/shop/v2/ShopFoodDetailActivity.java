/*
 * Shows one shop's detail screen. It reads the shop id from the launching intent and requests the
 * shop detail; when that reply arrives it fills the header and builds three ViewPager pages (shop,
 * ordering, reviews) with a tab indicator bound to them. Every network call goes through the
 * shared AddressApi object, with a fresh HttpUtils and this activity's handler. Each reply comes
 * back to handleMsg keyed by msg.what, which reads the result from a public field of the api
 * object. The bottom bar's count and totals are refreshed from cart-count replies, from add/remove
 * replies and from "event_shoppingcart" bus events. The cart bottom sheet is rebuilt on each
 * cart-list reply, and its plus/minus buttons record the product, action and counts that the
 * add/remove reply later uses.
 */
package com.garvizo.qysmartcity.shop.v2;

import android.content.Context;
import android.content.Intent;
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
 * Relies on members inherited from BaseActivity (httpUtils, mHandler, application, dismiss,
 * showProcessDialog) and overrides its initData/initLayout hooks to set up the api object and the
 * screen.
 */
public class ShopFoodDetailActivity extends BaseActivity{

	private static final String TAG = ShopFoodDetailActivity.class.getSimpleName();
	/**
	 * One api object serves every request here. setHandler is called again before each request so
	 * the reply reaches this activity's mHandler.
	 */
	private AddressApi shopApi;
	
	@BindView(R.id.bottomSheet_shopfooddetail)
	BottomSheetLayout bottomSheetLayout;
	@BindView(R.id.iv_shopfooddetail_logo)
	ImageView iv_logo;
	@BindView(R.id.tv_shopdetail_shopName)
	TextView tv_shopName;
	@BindView(R.id.tv_shopdetail_evaluateNum)
	TextView tv_evaluateNum;
	@BindView(R.id.tv_shopdetail_shoucangNum)
	TextView tv_shoucangNum;
	@BindView(R.id.iv_shopdetail_commentAvgStar)
	ImageView iv_commentAvgStar;
	@BindView(R.id.tv_shopfooddetail_shoppingCart_vip)
	TextView tv_vip;
	@BindView(R.id.tv_shopdetail_address)
	TextView tv_address;
	
	@BindView(R.id.marqueeView_shopdetail_message)
	SimpleMarqueeView marqueeView_message;
	@BindView(R.id.ll_shopdetail_address)
	LinearLayout ll_address;
	
	@BindView(R.id.magic_shopdefoodtail_indicator)
	MagicIndicator magic_indicator;
	@BindView(R.id.vp_shopdefoodtail_content)
	ViewPager vp_content;
	@BindView(R.id.fl_shopdefoodtail_shoppingcart)
	FrameLayout fl_shoppingcart;
	@BindView(R.id.iv_shopdetail_speaker)
	ImageView iv_speaker;
	@BindView(R.id.tv_shopfooddetail_shoppingCart)
	TextView tv_shoppingCart;
	@BindView(R.id.tv_shopfooddetail_totleMoney)
	TextView tv_totleMoney;
	@BindView(R.id.tv_shopfooddetail_buyCountNum)
	TextView tv_buyCountNum;
	@BindView(R.id.tv_shopfooddetail_saveMoney)
	TextView tv_saveMoney;
	@BindView(R.id.tv_shopfooddetail_imageCount)
	TextView tv_imageCount;
	
	/**
	 * Logo URL first, then each detail image URL; filled in showShopDetail and read by the logo
	 * click.
	 */
	ArrayList<String> imageUrls;
	List<String> tabTitles;
	
	/**
	 * Products of the first shop group in the latest cart-list reply. It also backs cartAdapter
	 * and supplies the ids that the clear button deletes.
	 */
	List<ShoppingCartProductModel> productList;//购物车产品列表
	
	List<BasePager> pagers;
	ShopDetailPageListAdapter pagerAdapter;
	ShopFoodDetail_HomePager homePager;
	ShopFoodDetail_ProductListPager productListPager;
	ShopDetail_CommentListPager commentListPager;
	
	private int shopId;
	/**
	 * Sent unchanged with the shop-detail request; nothing here assigns another value to either
	 * price.
	 */
	private String minPrice = "0";
	private String maxPrice = "0";

	/**
	 * shtOrigin and shtModel are passed with every cart call so all cart requests use the same
	 * origin and model values.
	 */
	private String shtOrigin = "normal";
	
	private int shtModel = 1;
	
	@Override
	public String initTitle() {
		return null;
	}

	@Override
	public void clearData() {
		
	}

	@Override
	public void initData() {
		shopApi = AddressApi.getInstance();
	}

	@Override
	public void httpUtilsOnDismiss() {

	}

	
	/**
	 * The reply is handled in the handleMsg branch that reads businessShopDetailModel and calls
	 * showShopDetail.
	 */
	private void requestShopDetail(){
		//查询店铺详情
		httpUtils = new HttpUtils();
		shopApi.setHandler(mHandler);
		shopApi.getShopDetail(httpUtils, AppConfig.userToken, shopId,
				minPrice,
				maxPrice);
	}


	/**
	 * Unlike the count request, this shows a progress dialog. The reply rebuilds and toggles the
	 * cart sheet.
	 */
	private void requestShoppingCart(){
		//查询购物车
		httpUtils = new HttpUtils();
		showProcessDialog("加载购物车...", dismiss);
		shopApi.setHandler(mHandler);
		shopApi.getShoppingCartList(httpUtils, application.getSessionid(), shopId,shtModel);
	}
	
	/**
	 * Silent request with no dialog, called from onResume so the bottom bar is refreshed every
	 * time the screen returns while logged in.
	 */
	private void requestShoppingCartCount(){
		//查询购物车数量
		httpUtils = new HttpUtils();
		shopApi.setHandler(mHandler);
		shopApi.getShoppingCartCount(httpUtils, application.getSessionid(), shopId,shtModel);
	}

	/**
	 * ids are the cart-row sht_id values, not sku ids; the clear button passes every row of
	 * productList.
	 */
	private void deleteCartItems(List<Integer> ids,int sh_id,int shtModel){
		//删除购物车商品
		httpUtils = new HttpUtils();
		showProcessDialog("正在删除...", dismiss);
		shopApi.setHandler(mHandler);
		shopApi.deleteShoppingCartItems(httpUtils, application.getSessionid(), ids, sh_id, shtModel);
	}

	/**
	 * change is +1 or -1, and the dialog text is chosen on exactly -1. When logged out it opens
	 * the login screen and sends nothing, so currentAction and selectedProduct keep the values the
	 * adapter just set.
	 */
	private void updateCartItem(int id,int change){
		//增加或减少购物车
		if(!AppConfig.loggedIn){
			ActivityJumper.with(this).startActivity(LoginActivity.class);
			return;
		}
		httpUtils = new HttpUtils();
		showProcessDialog(change==-1?"更新购物车":"添加购物车", dismiss);
		shopApi.setHandler(mHandler);
		shopApi.addShoppingCart(httpUtils, AppConfig.userToken, id,change,shtOrigin, shtModel);
	}

	/**
	 * Runs on the main thread for bus posts tagged "event_shoppingcart". The Tier's level becomes
	 * the item count, its min the total and its max the price compared against the total.
	 */
	@Subscriber(mode = ThreadMode.MAIN,tag = "event_shoppingcart")
	public void ShoppingCartEventBus(Tier tier) {
		updateTotals(tier.getLevel(), tier.getMin(), tier.getMax());
	}

	/**
	 * Latest add/remove reply. The animation-end callback reads this field when it fires rather
	 * than a copy taken at reply time.
	 */
	private AddShoppingCartModel cartSummary;
	private CartFlyAnimator cartAnimator;
	private ShoppingCartProductModel selectedProduct;
	/**
	 * Filled once after the first layout and passed by reference to the product list page, which
	 * therefore sees the same coordinates.
	 */
	int[] locationOnScreen = new int[2];// 保存起始控件在窗口的位置[x,y]
	private BusinessShopDetailModel shopDetail;
	/**
	 * Read from the intent key "tr_model" (default 1) and forwarded at checkout under the key
	 * "tr_mode".
	 */
	private int tradeModel = 1;
	private String amountText = "0.0";

	/**
	 * Either "addByNumber" or "delByNumber" as set by the cart adapter. The add/remove reply
	 * branches on it, so it must be set before updateCartItem sends the request.
	 */
	private String currentAction = "";
	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.yuelife_shopfooddetail);
		ButterKnife.bind(this);
		// The intent must carry extras; a missing "sh_id" makes Bundle.getInt return 0.
		shopId = getIntent().getExtras().getInt("sh_id");
		tradeModel = getIntent().getExtras().getInt("tr_model", tradeModel);
		cartAnimator = new CartFlyAnimator(this);

		// Registered before any request so bus events reach ShoppingCartEventBus; paired with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
		//查询店铺详细信息
		requestShopDetail();

		initMarquee();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged-out users have no cart, so the count request is skipped and the bar keeps its
		// last values.
		if(AppConfig.loggedIn){
			requestShoppingCartCount();
		}
	}
	/**
	 * 购物车增减时需要重新设置界面UI效果
	 */
	private void updateTotals(int count,Double totleMoney,Double saveMoney){
		// The badge text is the plain integer, which the checkout click later parses; a count of 0
		// hides the badge but leaves its text "0".
		tv_buyCountNum.setText(""+count);
		if(count>0){
			tv_buyCountNum.setVisibility(View.VISIBLE);
		}else{
			tv_buyCountNum.setVisibility(View.GONE);
		}
		tv_totleMoney.setText("￥"+totleMoney);
		// Only a positive value from PriceUtils.subtract(saveMoney, totleMoney) shows and animates
		// the savings label. For example, a compared price of 30.0 against a total of 25.5 shows
		// the 4.5 difference, while equal values hide the label.
		Double disMoney = PriceUtils.subtract(saveMoney, totleMoney);
		if(disMoney>0){
			tv_saveMoney.setText("省￥"+disMoney);
			tv_saveMoney.setVisibility(View.VISIBLE);
			DialogWindowUtil.playAnimation(tv_saveMoney);
		}else{
			tv_saveMoney.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		// msg.what selects which field of shopApi holds the fresh result.
		switch (msg.what) {
		//查询购物车数量
		case 17008:
			// Cart-count reply: the count, the sht price sum as total and the sku price sum as
			// compared price go to the bottom bar.
			ShoppingCartCountModel cartCountModel = shopApi.shoppingCartCountModel;
			updateTotals(cartCountModel.getCount(),cartCountModel.getSht_price_sum(),cartCountModel.getSku_price_sum());
			break;
		//查询店铺详情
		case 17027:
			shopDetail = shopApi.businessShopDetailModel;
			// A null detail leaves the header empty and builds no pages or tabs.
			if(shopDetail!=null){
				showShopDetail();
			}
			break;
		//查询购物车列表
		case 17108:
			List<ShoppingCartShopListModel> shoplist = shopApi.shoppingCartShopList;
			// Only the first shop group is used. An empty or null list keeps the previous
			// productList and leaves the sheet unchanged.
			if(shoplist!=null&&shoplist.size()>0){
				productList = shoplist.get(0).productList;
				showShoppingCart();
			}
			break;

		case 17006:
			// Add/remove reply; the product, action and counts were recorded by the adapter
			// callback before the request.
			cartSummary = shopApi.addShoppingCartModel;
			//添加增加购物车&减少购物车
			if("addByNumber".equals(currentAction)){
				// On an add, a fly animation starts from selectedCounts toward locationOnScreen.
				// The bar is only updated when the animation ends.
				cartAnimator.startAnimation(selectedCounts,locationOnScreen);
				cartAnimator.setAnimationEndListener(new CartFlyAnimator.AnimationEndListener() {
					@Override
					public void onAnimationEnd() {
						updateTotals(cartSummary.getCount(),cartSummary.getSht_price_sum(),cartSummary.getSku_price_sum());
					}
				});
			}else if("delByNumber".equals(currentAction)){
				//减少购物车
				if(cartSummary.getCount()==0){
					cartAdapter.clear();
				}
				updateTotals(cartSummary.getCount(),cartSummary.getSht_price_sum(),cartSummary.getSku_price_sum());
			}
			cartAdapter.notifyDataSetChanged();
			//商品列表为空时关闭购物车
			if(cartAdapter.getList().size()==0){
				bottomSheetLayout.dismissSheet();
			}
			//通知商品列表页购物车已变化
			productListPager.updateLocalCount(currentAction, selectedProduct.sku_id);
			break;

		//清空购物车
		case 17043:
			//关闭购物车
			bottomSheetLayout.dismissSheet();
			//更新列表
			productListPager.refreshProducts();
			//更新底部购物车栏按钮
			updateTotals(0,0.0,0.0);
			break;

		default:
			break;
		}
	}
	/**
	 * 显示店铺详情
	 */
	private void showShopDetail(){

		tv_shopName.setText(shopDetail.getSh_name());
		tv_evaluateNum.setText(shopDetail.getSh_orderNum()+"个订单");
		tv_shoucangNum.setText(shopDetail.getSh_collectNum  ()+"人收藏");
		// The star drawable is picked from the average score and set as background, not as the
		// image source.
		iv_commentAvgStar.setBackgroundResource(ShopUtils.getStarResId(shopDetail.getSh_scoreAvg()));
		String addr = TextUtil.defaultIfEmpty(shopDetail.getSh_addr(), "");
		// A null address becomes "" so the line never shows "null" after the orange navigation
		// label.
		tv_address.setText(Html.fromHtml("<font color='#fcb360'>[导航]</font>"+addr));

		imageUrls = new ArrayList<String>();
		// The logo is added first, so index 0 in the image viewer is always the logo.
		imageUrls.add(shopDetail.getSh_pic());
		//设置第一幅图
		ImageLoadUtils.loadImage(this, iv_logo, shopDetail.getSh_pic());
		//设置详细图片
		List<Sh_ImageItemModel> subImages = shopDetail.getSh_imageList();
		if(subImages!=null&&subImages.size()>0){
			for (Sh_ImageItemModel sh_ImageItemModel : subImages) {
				imageUrls.add(sh_ImageItemModel.getSh_image());
			}
		}
		// The count includes the logo; for example, two detail images give "3张".
		tv_imageCount.setText(imageUrls.size()+"张");
		// Pages and tabs are built only once detail data exists, because initIndicator reads the
		// review count from shopDetail.
		initPagers();
		initIndicator();
		tv_vip.setText(Html.fromHtml("<font color='red'>金V</font>将享最高优惠<font color='red'>[获取金V资格]</font>"));
	}

	private void initPagers(){
		/**
		 * 记录购物车数量控件在窗口中的位置
		 */
		tv_buyCountNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				tv_buyCountNum.getLocationInWindow(locationOnScreen);
				tv_buyCountNum.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		/**
		 * 初始化首页，商品列表页以及评论列表页
		 */
		pagers = new ArrayList<>();
		// Insertion order fixes the tab indices that onPageSelected tests: 0 home, 1 product list,
		// 2 comments.
		homePager = new ShopFoodDetail_HomePager(this,this,shopId);
		productListPager = new ShopFoodDetail_ProductListPager(this,this,shopId,locationOnScreen);
		commentListPager = new ShopDetail_CommentListPager(this,shopId);
		pagers.add(homePager);
		pagers.add(productListPager);
		pagers.add(commentListPager);
		pagerAdapter = new ShopDetailPageListAdapter(pagers);
		vp_content.setAdapter(pagerAdapter);
		//请求一个默认首页的数据
		homePager.requestData();
	}
	
	private void initIndicator(){
		tabTitles = new ArrayList<String>();
		tabTitles.add("店铺");
		tabTitles.add("点餐");
		tabTitles.add("评价("+shopDetail.getSh_evaluateNum()+")");
		//设置选项卡的背景为透明
		magic_indicator.setBackgroundColor(0x00000000);
		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			
			@Override
			public int getCount() {
				// Returns 0 until tabTitles exists, so the navigator can be queried before titles
				// are set.
				return tabTitles == null ? 0 : tabTitles.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
				simplePagerTitleView.setText(tabTitles.get(index));
				//设置普通状态下的标题颜色
				simplePagerTitleView.setNormalColor(0xff000000);
				//设置标题的字体大小
				simplePagerTitleView.setTextSize(13);
				//设置点中选项卡之后的标题颜色
				simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.orange));
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						vp_content.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setColors(getResources().getColor(R.color.orange));
				indicator.setMode(2);
				indicator.setBackgroundColor(0x00000000);
				indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 1.0));
				indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 25.0));
				return indicator;
			}
		});
		magic_indicator.setNavigator(commonNavigator);
		// Keeps the indicator's scroll and selection in step with swipes on the ViewPager; title
		// clicks drive the ViewPager the other way.
		net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magic_indicator, vp_content);
		vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Each selection requests that page's data again. The cart bar shows only on the
				// ordering page, and the home page gives the sheet a 50dp bottom margin while the
				// other pages use none.
				if(position==0){
					//根据页码请求首页的内容
					homePager.requestData();
					fl_shoppingcart.setVisibility(View.GONE);
					DialogWindowUtil.setMargins(bottomSheetLayout,0,0,0, DensityUtil.dip2px(ShopFoodDetailActivity.this,50));
				}else if(position==1){
					//根据页码请求商品列表的内容
					productListPager.requestData();
					fl_shoppingcart.setVisibility(View.VISIBLE);
					DialogWindowUtil.setMargins(bottomSheetLayout,0,0,0,0);
				}else if(position==2){
					//根据页码请求评论列表的内容
					commentListPager.requestData();
					fl_shoppingcart.setVisibility(View.GONE);
					DialogWindowUtil.setMargins(bottomSheetLayout,0,0,0,0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@OnClick({R.id.ibtn_shopinfo_title_share,R.id.ll_shopdetail_address,R.id.ll_shopdetail_phone,
			R.id.iv_shopfooddetail_logo,R.id.rl_common_back,
			R.id.tv_shopfooddetail_shoppingCart,R.id.tv_shopfooddetail_buyNow,
			R.id.btn_shopdetail_buyNow,
			R.id.tv_shopfooddetail_shoppingCart_vip})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_shopfooddetail_logo:
				// Opens the viewer at index 0 with every collected image; nothing happens before
				// the detail has arrived.
				if(imageUrls!=null&&imageUrls.size()>0){
					String[] images = imageUrls.toArray(new String[imageUrls.size()]);
					ActivityUtils.showBigImages(0,images);
				}
				break;
			case R.id.rl_common_back:
				finish();
				break;
			case R.id.ibtn_shopinfo_title_share:
				ActivityUtils.shareShop(this,shopDetail);
				break;

			case R.id.ll_shopdetail_address:
				// Navigation needs the detail and both coordinates; each missing piece shows its
				// own toast and stops before canStartNavigation is checked.
				if(shopDetail==null){
					ToastUtil.show(this,"未获得商家信息");
					return;
				}
				if(StringUtils.isEmpty(shopDetail.getSh_latitude())||StringUtils.isEmpty(shopDetail.getSh_longitude())){
					ToastUtil.show(this,"商家经纬度信息为空");
					return;
				}

				if(ActivityUtils.canStartNavigation()){
					Bundle bundle1 = new Bundle();
					bundle1.putString("BusinessName",shopDetail.getSh_name());
					bundle1.putString("BusinessAddress",shopDetail.getSh_addr());
					bundle1.putString("BusinessLongitude",shopDetail.getSh_longitude());
					bundle1.putString("BusinessLatitude",shopDetail.getSh_latitude());
					ActivityJumper.with(this).startActivity(BaiduMap_RoutePlanActivity.class,bundle1);

				}
				break;

			case R.id.ll_shopdetail_phone:
				// The dialer opens only from onGranted, after the permission request succeeds. A
				// denial shows a toast instead.
				new PermissionRequester(this, new PermissionRequester.PermissionCallback() {
					@Override
					public void onGranted(int requestCode) {
						if(shopDetail==null){
							ToastUtil.show(getApplicationContext(),"未获得商家信息");
							return;
						}
						// ACTION_DIAL only fills the dialer with the shop number; the user still
						// places the call.
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+shopDetail.getSh_phone())));
					}
					@Override
					public void onDenied(int requestCode) {
						ToastUtil.show(getApplicationContext(),"您拒绝了电话权限，无法调用电话界面");
					}
				}).request(new String[][]{e.f});
				break;

			case R.id.tv_shopfooddetail_shoppingCart:
				//显示购物车商品
				if(!AppConfig.loggedIn){
					startActivity(LoginActivity.class);
					return;
				}
				requestShoppingCart();
				break;
			case R.id.btn_shopdetail_buyNow:
				//打开买单页面
				String token = application.getPhoneno();
				String url = "https://pay.example/member.php?mod=pay_s1&shid="+shopId+"&phone=" + token+"&from=app";
				ActivityUtils.openWebPage(url,"我要买单");
				break;
			case R.id.tv_shopfooddetail_buyNow:
				//马上结算
				String buyCount = tv_buyCountNum.getText().toString();
				if(StringUtils.isNotEmpty(buyCount)&&Integer.parseInt(buyCount)!=0){
					Bundle mBundle = new Bundle();
					mBundle.putInt("sh_id",shopId);
					mBundle.putInt("tr_mode",tradeModel);
					mBundle.putInt("sht_model",1);
					startActivityConfirmLogin(QY_ShoppingCart.class,mBundle);
					finish();
				}else{
					ToastUtil.show(this,"您尚未选择任何商品");
				}
				break;

			case R.id.tv_shopfooddetail_shoppingCart_vip:
				//跳转开通年费卡界面
				startActivity(Card_AnnualFeeActivity.class);
				break;
			default:
				break;
		}
	}

	/**
	 * 显示购物车商品
	 */
	private ShoppingCartListV2Adapter cartAdapter;
	/**
	 * The sheet view is rebuilt on every call so the adapter wraps the current productList. If the
	 * sheet is already showing it is just closed and the new view is discarded, and an empty cart
	 * opens nothing.
	 */
	public void showShoppingCart(){
		cartView = createShoppingCartView();
		if(bottomSheetLayout.isSheetShowing()) {
			bottomSheetLayout.dismissSheet();
		} else {
			if(productList!=null&&productList.size()>0){
				bottomSheetLayout.showWithSheetView(cartView);
			}
		}
	}

	private View createShoppingCartView(){
		// Inflated against the decor view with attachToRoot false, so layout params resolve
		// without adding the view to the window.
		final View shopcartView = LayoutInflater.from(this).inflate(R.layout.yuelife_shoppingcart_list, (ViewGroup) getWindow().getDecorView(), false);
		ListView listView = (ListView) shopcartView.findViewById(R.id.lv_shoppingcart_list);
		TextView tv_clear = (TextView) shopcartView.findViewById(R.id.tv_shoppingcart_clear);
		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects the sht_id of every row; the clear reply closes the sheet, refreshes
				// the product page and zeroes the bar.
				List<Integer> ids = new ArrayList<Integer>();
				for(int i=0;i<productList.size();i++){
					ids.add(productList.get(i).sht_id);
				}
				deleteCartItems(ids,shopId,shtModel);

			}
		});
		cartAdapter = new ShoppingCartListV2Adapter(this,productList);
		listView.setAdapter(cartAdapter);
		// Sizes the ListView to all its rows so it shows fully inside the bottom sheet.
		ListViewHelper.setListViewHeightBasedOnChildren(listView);
		cartAdapter.setOnCountChangeListener(new ShoppingCartListV2Adapter.OnCountChangeListener(){
			@Override
			public void onCountChanged(ShoppingCartProductModel shoppingCartProductModel, String action, int[] counts) {
				selectedProduct = shoppingCartProductModel;
				currentAction = action;
				selectedCounts = counts;

				if("addByNumber".equals(action)){
					//增加一份商品
					updateCartItem(shoppingCartProductModel.sku_id,1);
				}else if("delByNumber".equals(action)){
					//减少一份商品
					updateCartItem(shoppingCartProductModel.sku_id,-1);
				}

			}
		});
		return shopcartView;
	}
	private int[] selectedCounts;
	private View cartView;

	/**
	 * mutate() lets the tint change only this speaker drawable and not others sharing the same
	 * resource. The three messages are fixed and the item-click handler does nothing.
	 */
	private void initMarquee() {
		//设置喇叭的颜色
		DrawableCompat.setTint(DrawableCompat.wrap(iv_speaker.getDrawable().mutate()),getResources().getColor(R.color.yellow));
		//设置广告内容
		List<String> infos = Arrays.asList(new String[]{"欢迎光临本店，希望给您最满意的服务", "本店优惠酬宾活动正在进行中...", "示例商城会员，尊享VIP优惠"});
		com.zkw.marqueeviewlib.b marqueeFactory = new com.zkw.marqueeviewlib.b(this);
		marqueeFactory.a(infos);
		marqueeView_message.setMarqueeFactory(marqueeFactory);
		marqueeView_message.startFlipping();
		//滚动事件
		marqueeView_message.setOnItemClickListener(new com.zkw.marqueeviewlib.a.b() {
			@Override
			public void a(View view, Object mData, int position) {
			}
		});
	}
	//开始循环滚动
	@Override
	protected void onStart() {
		super.onStart();
		// Resumes flipping each time the screen becomes visible again. The null check covers calls
		// before the views are bound.
		if (marqueeView_message != null) {
			marqueeView_message.startFlipping();
		}
	}
	//停止循环滚动
	@Override
	protected void onStop() {
		super.onStop();
		if (marqueeView_message != null) {
			marqueeView_message.stopFlipping();
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Stops bus delivery to this activity once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
