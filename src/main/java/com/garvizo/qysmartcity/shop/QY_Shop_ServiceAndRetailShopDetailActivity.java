/*
 * Shows a shop's detail page: basic info, in-shop images, up to six retail products, comments,
 * cart badge, collect state and a service grid. initLayout wires the clicks, reads the shop id
 * from the intent extras, then fires four requests through addressApi. Each request points the
 * API's handler at mHandler, so results come back as messages to handleMsg, which reads the API's
 * public result fields and fills the views. shopDetail is null until the detail reply arrives, so
 * most click actions that need it do nothing before then. Adding to the cart may detour through
 * login and resumes in onActivityResult.
 */
package com.garvizo.qysmartcity.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.pg.PG;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.adapter.ProductGridAdapter;
import com.garvizo.qysmartcity.adapter.ServiceCatalogAdapter;
import com.garvizo.qysmartcity.adapter.ShopCommentAdapter;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.baidumap.BaiduMap_RoutePlanActivity;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.ICallBack;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.customview.NoScrollGridView;
import com.garvizo.qysmartcity.domain.AddFeedBackModel;
import com.garvizo.qysmartcity.domain.BusinessShopDetailModel;
import com.garvizo.qysmartcity.domain.HomeServiceModel;
import com.garvizo.qysmartcity.domain.ProductModel;
import com.garvizo.qysmartcity.domain.Sh_ImageItemModel;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.domain.ShopProductCommentModel;
import com.garvizo.qysmartcity.home.ShopImagesHolder;
import com.garvizo.qysmartcity.home.RecommendShopsHolder;
import com.garvizo.qysmartcity.dialog.FeedbackDialog;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.shop.marketingtools.QY_Shop_MarkettingTools;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.TextUtil;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.AppInfoUtils;
import com.garvizo.qysmartcity.util.BitmapHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 商家详情页
 */
public class QY_Shop_ServiceAndRetailShopDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.in_shop_foods_businessinfo_comment)
	private LinearLayout commentLayout;
	@ViewInject(R.id.lv_shop_comment_list)
	private ListView commentList;
	@ViewInject(R.id.ll_shop_comment_nodata)
	private LinearLayout noCommentLayout;
	/**
	 * Rebuilt on every successful comment reply rather than refreshed, so each reply replaces the
	 * list contents.
	 */
	private ShopCommentAdapter commentAdapter;
	@ViewInject(R.id.rl_shop_businessinfo_moreextra_claimBusiness)
	private RelativeLayout claimBusinessLayout;
	/**
	 * 更多服务
	 */
	@ViewInject(R.id.gv_shop_businessinfo_moreextra_local_list)
	private GridView localGrid;
	@ViewInject(R.id.fl_shopinfo_guessYouLike)
	private FrameLayout guessYouLikeLayout;
	/**
	 * Created in initGuessYouLike before any request; its data is set later by handleMsg, or
	 * cleared with null when that request fails.
	 */
	private RecommendShopsHolder recommendShopsHolder;
	/**
	 * 购物车
	 */
	@ViewInject(R.id.fl_business_lingshoumain_shoppingcart)
	private FrameLayout shoppingCartLayout;
	@ViewInject(R.id.rl_business_lingshoumain_shoppingcart_Count)
	private RelativeLayout shoppingCartCountLayout;
	@ViewInject(R.id.tv_business_lingshoumain_shoppingcart_Count)
	private TextView shoppingCartCountView;

	/**
	 * SKU of the most recently selected product. addToCart sends it, and it must survive a login
	 * round trip so the retry in onActivityResult adds the same item.
	 */
	private int skuId;
	private int[] selectedSpecs;
	/**
	 * Taken from the shop detail in showShopDetail; the phone row only dials when this is
	 * non-empty.
	 */
	private String phone;
	/**
	 * Null until the shop detail reply is handled; many click cases and the grid item listener
	 * check it first.
	 */
	private BusinessShopDetailModel shopDetail;
	/**
	 * Set by addToCart before the login check, and run when the add-to-cart success message
	 * arrives.
	 */
	public ICallBack pendingCallBack;

	private BitmapUtils bitmapUtils;
	/**
	 * Starts as the launch intent's extras, but several click cases overwrite it with a fresh
	 * Bundle for the next screen.
	 */
	private Bundle extras;

	private AddressApi addressApi;
	private AccountApi accountApi;

	/** title */
	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.ibtn_shopinfo_title_collect)
	private ImageButton collectButton;
	@ViewInject(R.id.ibtn_shopinfo_title_share)
	private ImageButton shareButton;
	@ViewInject(R.id.ibtn_shopinfo_title_error)
	private ImageButton errorButton;

	/** 纠错反馈 */
	private FeedbackDialog feedbackDialog;

	/** 基本信息 */
	@ViewInject(R.id.tv_shop_businessinfo_businessName)
	private TextView businessNameView;
	@ViewInject(R.id.iv_shop_businessinfo_logo)
	private ImageView logoView;
	@ViewInject(R.id.tv_shop_businessinfo_sh_evaluateNum)
	private TextView evaluateNumView;
	@ViewInject(R.id.iv_shop_businessinfo_commentAvgStar)
	private ImageView commentAvgStarView;
	@ViewInject(R.id.tv_shop_businessinfo_shoucangNum)
	private TextView collectNumView;
	/**
	 * Holds only the logo URL once a non-empty logo arrives; stays null otherwise, which keeps the
	 * logo tap inert.
	 */
	private String[] imageUrls;
	@ViewInject(R.id.tv_shop_businessinfo_address)
	private TextView addressView;
	@ViewInject(R.id.ll_shop_businessinfo_address)
	private LinearLayout addressLayout;
	@ViewInject(R.id.ll_shop_businessinfo_phone)
	private LinearLayout phoneLayout;

	/** 分店 */
	@ViewInject(R.id.rl_shop_businessinfo_fendian)
	private RelativeLayout fendianLayout;
	/** 更多信息 */
	@ViewInject(R.id.rl_shop_businessinfo_extraInfo)
	private RelativeLayout extraInfoLayout;
	@ViewInject(R.id.rl_shop_businessinfo_markettingTools)
	private RelativeLayout marketingToolsLayout;
	@ViewInject(R.id.rl_shop_businessinfo_doorServiceAndExpresss)
	private RelativeLayout doorServiceLayout;
	@ViewInject(R.id.rl_shop_businessinfo_parkingCar)
	private RelativeLayout parkingCarLayout;

	/** 零售品类 */
	@ViewInject(R.id.ll_shop_serviceandretail_shopdetail_lingshouList)
	private LinearLayout productListLayout;
	@ViewInject(R.id.rl_shop_serviceandretail_shopdetail_lingshoulItem)
	private RelativeLayout productItemLayout;
	@ViewInject(R.id.gv_shop_serviceandretail_shopdetail_lingshouList)
	private NoScrollGridView productGrid;
	/**
	 * The full list from the API; only the first six reach the grid.
	 */
	private List<ProductModel> products;
	private ProductGridAdapter productAdapter;

	/** 店内图片 */
	private ShopImagesHolder shopImagesHolder;
	@ViewInject(R.id.fl_shop_businessinfo_dianneiimages)
	private FrameLayout shopImagesLayout;

	/** 购物车 */
	private int cartCount;
	/**
	 * Sent as the origin when adding to the cart; the product-detail launch passes "normal" as a
	 * literal instead.
	 */
	private String shtOrigin;
	/**
	 * Always 1 here, and passed to the cart count, the add-to-cart call and the screens opened
	 * from this page.
	 */
	private int shtModel;

	/**
	 * Stays 0 when the intent carries no extras, and every request then uses shop 0.
	 */
	private int shId;
	private String shName;
	/**
	 * Kept as strings because the detail request takes them that way; "0" is sent when no location
	 * is known.
	 */
	private String latitude, longitude;
	private String apCode;
	private String trId;
	/**
	 * Reset to 1 by getCommentList; only the first page is requested here.
	 */
	private int pageIndex;

	/**
	 * Sets the defaults that stand when the intent or global location state supplies nothing.
	 */
	public QY_Shop_ServiceAndRetailShopDetailActivity() {
		cartCount = 0;
		shtOrigin = "normal";
		shtModel = 1;
		shId = 0;
		shName = "";
		latitude = "0";
		longitude = "0";
		apCode = "4101";
		trId = "";
		pageIndex = 1;
	}

	@Override
	public void initData() {
		addressApi = AddressApi.getInstance();
		accountApi = AccountApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		// Order matters: views must be injected before any listener is set, and shId must be read
		// and initLocation run before the requests, which use both.
		setContentView(R.layout.qy_shop_serviceandretail_shopdetail);
		ViewUtils.inject(this);
		ViewUtils.inject(commentLayout);
		extras = getIntent().getExtras();
		bitmapUtils = BitmapHelper.getBitmapUtils(getApplicationContext(), R.drawable.qy_businessinfo_default_icon);
		initGuessYouLike();
		backButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		errorButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		productItemLayout.setOnClickListener(this);
		fendianLayout.setOnClickListener(this);
		extraInfoLayout.setOnClickListener(this);
		marketingToolsLayout.setOnClickListener(this);
		doorServiceLayout.setOnClickListener(this);
		parkingCarLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		claimBusinessLayout.setOnClickListener(this);
		initServiceCatalog();
		shoppingCartLayout.setOnClickListener(this);
		initProductGridListener();

		if (extras != null) {
			shId = extras.getInt("sh_id");
			trId = extras.getString("tr_id");
		}
		// Writes the shop id to the shared cache even when it stayed 0.
		TextUtil.cacheShopId(mCache, shId);

		initLocation();

		// The four requests run one after another, each replacing httpUtils and resetting the same
		// handler, and their replies are told apart in handleMsg only by message code.
		getShopInfo();
		getCommentList();
		getCartCount();
		getRetailProducts();
	}

	/** 初始化猜你喜欢 */
	private void initGuessYouLike() {
		recommendShopsHolder = new RecommendShopsHolder();
		guessYouLikeLayout.addView(recommendShopsHolder.getContentView());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 获取商家基本信息 */
	private void getShopInfo() {
		// An empty session id is sent when there is none, so the detail still loads for a guest.
		String sessionid = StringUtils.isEmpty(application.getSessionid()) ? "" : application.getSessionid();
		// A new HttpUtils per request replaces the shared field; earlier requests keep their own
		// instance.
		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		addressApi.setHandler(mHandler);
		addressApi.getShopDetail(httpUtils, sessionid, shId, latitude, longitude);
	}

	/** 获取购物车商品数 */
	private void getCartCount() {
		httpUtils = new HttpUtils();
		addressApi.setHandler(mHandler);
		// Sent with the raw session id, unlike getShopInfo, which swaps in an empty string.
		addressApi.getShoppingCartCount(httpUtils, application.getSessionid(), shId, shtModel);
	}

	/** 获取现货零售品类 */
	private void getRetailProducts() {
		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		addressApi.setHandler(mHandler);
		// Asks for a page of retail products; showProducts later caps the display at six.
		addressApi.getRetailProducts(httpUtils, shId, 1, 3, 1, 12);
	}

	/** 获取评论列表 */
	private void getCommentList() {
		pageIndex = 1;
		httpUtils = new HttpUtils();
		addressApi.setHandler(mHandler);
		addressApi.getCommentList(httpUtils, 1, shId, 0, pageIndex, 3);
	}

	/** 加入购物车 */
	private void addToCart(ICallBack callback) {
		// Stored before the session check so the callback is set even when the request waits on
		// login.
		this.pendingCallBack = callback;
		String sessionid = application.getSessionid();
		if (StringUtils.isEmpty(sessionid)) {
			// Request code 12 is the one onActivityResult checks to retry the add after a
			// successful login.
			startActivityForResult(new Intent(QY_Shop_ServiceAndRetailShopDetailActivity.this, LoginActivity.class), 12);
			return;
		}

		httpUtils = new HttpUtils();
		showProcessDialog("添加购物车...", dismiss);
		addressApi.setHandler(mHandler);
		addressApi.addShoppingCart(httpUtils, sessionid, skuId, 1, shtOrigin, shtModel);
	}

	private void addSelectedSkuToCart() {
		addToCart(new ICallBack() {

			@Override
			public void update(Object data) {
				// Bumps the local badge by one instead of reloading the count; for example 2
				// becomes 3 and the badge shows "3".
				cartCount = cartCount + 1;
				shoppingCartCountLayout.setVisibility(View.VISIBLE);
				shoppingCartCountView.setText(cartCount + "");
			}
		});
	}

	/**
	 * Object type 1 is sent with the shop id; the reply updates the collect icon in handleMsg.
	 */
	private void addCollect() {
		httpUtils = new HttpUtils();
		showProcessDialog("添加收藏", dismiss);
		accountApi.setHandler(mHandler);
		accountApi.addCollect(httpUtils, application.getSessionid(), shId, 1);
	}

	private void cancelCollect() {
		httpUtils = new HttpUtils();
		showProcessDialog("取消收藏", dismiss);
		accountApi.setHandler(mHandler);
		accountApi.cancelCollect(httpUtils, application.getSessionid(), shId, 1);
	}

	private void submitFeedBack(AddFeedBackModel feedBackModel) {
		// A missing session becomes an empty string, so feedback can be sent without login.
		String sessionid = TextUtil.defaultIfEmpty(application.getSessionid(), "");
		httpUtils = new HttpUtils();
		showProcessDialog("反馈中...", dismiss);
		accountApi.setHandler(mHandler);
		accountApi.addFeedBack(httpUtils, sessionid, feedBackModel);
	}

	@Override
	public void handleMsg(Message msg) {
		// The base class handles the message first; the cases below read results that the API
		// stored in its own fields before posting the message code.
		super.handleMsg(msg);
		switch (msg.what) {
		case 170021:// 获取现货零售品类列表
			// Either an empty list or a failure code hides the whole retail section.
			products = addressApi.productList;
			if (products != null && products.size() > 0) {
				productListLayout.setVisibility(View.VISIBLE);
				showProducts();
			} else {
				productListLayout.setVisibility(View.GONE);
			}
			break;
		case 170022:
			productListLayout.setVisibility(View.GONE);
			break;
		case 17008:
			// The server count replaces any local increments made since the last load; zero or
			// less hides the badge and clears its text.
			cartCount = addressApi.shoppingCartCountModel.getCount();
			if (cartCount > 0) {
				shoppingCartCountLayout.setVisibility(View.VISIBLE);
				shoppingCartCountView.setText(cartCount + "");
			} else {
				shoppingCartCountLayout.setVisibility(View.GONE);
				shoppingCartCountView.setText("");
			}
			break;
		case 17006:
			pendingCallBack.update(null);
			break;
		case 17027:
			// The detail model is copied from the API and then drawn; later clicks depend on this
			// field being set.
			shopDetail = addressApi.businessShopDetailModel;
			showShopDetail();
			break;
		case 17033:
			List<ShopProductCommentModel> comments = addressApi.commentList;
			// With results the comment block is shown and a new adapter is attached; with none, or
			// on the failure code, the list is hidden and the empty-state layout shown.
			if (comments.size() > 0) {
				commentLayout.setVisibility(View.VISIBLE);
				commentAdapter = new ShopCommentAdapter(QY_Shop_ServiceAndRetailShopDetailActivity.this, comments);
				commentList.setAdapter(commentAdapter);
			} else {
				noCommentLayout.setVisibility(View.VISIBLE);
				commentList.setVisibility(View.GONE);
			}
			break;
		case 17034:
			noCommentLayout.setVisibility(View.VISIBLE);
			commentList.setVisibility(View.GONE);
			break;
		case 40041:
			showToast("添加收藏成功");
			collectButton.setBackgroundResource(R.drawable.qy_business_shop_shoucang_select_icon);
			// Keeping the model's flag in step with the icon makes the next collect tap choose the
			// opposite action.
			shopDetail.setIscollect(1);
			break;
		case 40043:
			showToast("取消收藏成功");
			collectButton.setBackgroundResource(R.drawable.qy_business_shop_shoucang_icon);
			shopDetail.setIscollect(0);
			break;
		case 40039:
			showToast("感谢您的反馈");
			break;
		case 17070:
			// The recommendation replies set data on the holder; the failure code passes null to
			// it.
			List<ShopModel> recommendShops = addressApi.recommendShopList;
			recommendShopsHolder.setData(recommendShops);
			break;
		case 17071:
			recommendShopsHolder.setData(null);
			break;
		}
	}

	private void showShopDetail() {
		// A flag of 1 shows the selected collect icon, and any other value the plain one.
		if (shopDetail.getIscollect() == 1) {
			collectButton.setBackgroundResource(R.drawable.qy_business_shop_shoucang_select_icon);
		} else {
			collectButton.setBackgroundResource(R.drawable.qy_business_shop_shoucang_icon);
		}
		String logoUrl = shopDetail.getSh_pic();
		// The logo listener is only attached when a logo URL exists, so taps on the default image
		// do nothing.
		if (StringUtils.isNotEmpty(logoUrl)) {
			String[] imgUrls = { logoUrl };
			this.imageUrls = imgUrls;
			logoView.setOnClickListener(this);
			bitmapUtils.display(logoView, logoUrl);
		}
		shName = shopDetail.getSh_name();
		businessNameView.setText(shName);
		evaluateNumView.setText(shopDetail.getSh_evaluateNum() + "条评价");
		collectNumView.setText(shopDetail.getSh_collectNum() + "人收藏");
		commentAvgStarView.setBackgroundResource(ShopUtils.getStarResId(shopDetail.getSh_scoreAvg()));
		addressView.setText(TextUtil.defaultIfEmpty(shopDetail.getSh_addr(), "暂无"));
		phone = shopDetail.getSh_phone();
		// A member id of 0 shows the claim-business row; any other value hides it.
		if (shopDetail.getMe_id() == 0) {
			claimBusinessLayout.setVisibility(View.VISIBLE);
		} else {
			claimBusinessLayout.setVisibility(View.GONE);
		}

		// A new images holder is built and its view added to the frame each time the detail is
		// shown.
		List<Sh_ImageItemModel> shImages = shopDetail.getSh_imageList();
		shopImagesHolder = new ShopImagesHolder();
		shopImagesHolder.setData(shImages);
		shopImagesHolder.setShopInfo(shId, application.getPhoneno(), application.getSessionid());
		shopImagesLayout.addView(shopImagesHolder.getContentView());
	}

	private void showProducts() {
		List<ProductModel> productsToShow = new ArrayList<ProductModel>();
		// Caps the grid at six: ten products show the first six through subList, four show all
		// four.
		if (products.size() > 6) {
			productsToShow = products.subList(0, 6);
		} else {
			productsToShow = products;
		}
		productAdapter = new ProductGridAdapter(QY_Shop_ServiceAndRetailShopDetailActivity.this, productsToShow);
		productGrid.setAdapter(productAdapter);
		// Picking a product with specs stores its SKU and the chosen specs, then adds one unit to
		// the cart.
		productAdapter.setOnProductSelectListener(new ProductGridAdapter.OnProductSelectListener() {

			@Override
			public void onProductSelect(ProductModel product, int[] selectedSpecs) {
				skuId = product.getSku_id();
				QY_Shop_ServiceAndRetailShopDetailActivity.this.selectedSpecs = selectedSpecs;
				addSelectedSkuToCart();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fl_business_lingshoumain_shoppingcart:
			// Opens the product list screen with the shop's trade mode, which only the loaded
			// detail supplies, so the tap does nothing until then.
			if (shopDetail != null) {
				extras = new Bundle();
				extras.putInt("pd_type", 1);
				extras.putInt("sh_id", shopDetail.getSh_id());
				extras.putInt("tr_mode", shopDetail.getTr_model());
				extras.putString("tr_id", trId);
				extras.putInt("sht_model", shtModel);
				startActivity(QY_Shop_ProductList_ListViewStyle.class, extras);
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.ibtn_shopinfo_title_collect:
			// The collect toggle depends only on AppConfig.loggedIn and the loaded iscollect
			// value. When the flag is false, only the not-logged-in toast is shown.
			if (AppConfig.loggedIn) {
				if (shopDetail == null) {
					break;
				}
				if (shopDetail.getIscollect() == 1) {
					cancelCollect();
				} else {
					addCollect();
				}
			} else {
				showToast("您尚未登录，无法收藏");
			}
			break;
		case R.id.ibtn_shopinfo_title_share:
			// Passes shopDetail as it stands, which is still null before the detail arrives.
			ActivityUtils.shareShop(QY_Shop_ServiceAndRetailShopDetailActivity.this, shopDetail);
			break;
		case R.id.ibtn_shopinfo_title_error:
			showFeedbackDialog();
			break;
		case R.id.iv_shop_businessinfo_logo:
			// Opens the viewer at index 0 of the one-element URL array built in showShopDetail.
			if (imageUrls != null && imageUrls.length > 0) {
				ActivityUtils.showBigImages(0, imageUrls);
			}
			break;
		case R.id.ll_shop_businessinfo_address:// 打开百度地图导航
			// Hands the shop's name, address and coordinates to the route planner as strings.
			if (shopDetail != null) {
				Bundle bundle = new Bundle();
				bundle.putString("BusinessName", shopDetail.getSh_name());
				bundle.putString("BusinessAddress", shopDetail.getSh_addr());
				bundle.putString("BusinessLongitude", shopDetail.getSh_longitude());
				bundle.putString("BusinessLatitude", shopDetail.getSh_latitude());
				startActivity(BaiduMap_RoutePlanActivity.class, bundle);
			}
			break;
		case R.id.ll_shop_businessinfo_phone:
			// Opens the dialer with the number filled in and does not place the call.
			if (StringUtils.isNotEmpty(phone)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
			break;
		case R.id.rl_shop_serviceandretail_shopdetail_lingshoulItem:
			if (shopDetail != null) {
				extras = new Bundle();
				extras.putInt("pd_type", 1);
				extras.putInt("sh_id", shopDetail.getSh_id());
				extras.putInt("tr_mode", shopDetail.getTr_model());
				extras.putString("tr_id", trId);
				extras.putInt("sht_model", shtModel);
				startActivity(QY_Shop_ProductList_ListViewStyle.class, extras);
			}
			break;
		case R.id.rl_shop_businessinfo_moreextra_claimBusiness:
			ActivityUtils.openWebPage("http://www.shop.example/wap/index.html", "申领商家");
			break;
		case R.id.rl_shop_businessinfo_fendian:
			if (shopDetail != null) {
				extras = new Bundle();
				extras.putInt("sh_id", shopDetail.getSh_id());
				startActivity(QY_Shop_FenDianList.class, extras);
			}
			break;
		case R.id.rl_shop_businessinfo_extraInfo:
			if (shopDetail != null) {
				Intent i = new Intent(this, QY_Shop_Business_ExtraInfo.class);
				// Passes the whole detail model as a Parcelable wrapped by PG, since the model
				// itself is not sent as one.
				i.putExtra("BusinessShopDetailModel", PG.createParcelable(shopDetail));
				startActivity(i);
			}
			break;
		case R.id.rl_shop_businessinfo_markettingTools:
			if (shopDetail != null) {
				Intent i = new Intent(this, QY_Shop_MarkettingTools.class);
				i.putExtra("sh_id", shopDetail.getSh_id());
				i.putExtra("tr_id", shopDetail.getTr_id());
				i.putExtra("tr_mode", shopDetail.getTr_model());
				i.putExtra("sht_model", shtModel);
				startActivity(i);
			}
			break;
		case R.id.rl_shop_businessinfo_doorServiceAndExpresss:
			if (shopDetail != null) {
				Intent i = new Intent(this, QY_Shop_DoorServiceAndExpress.class);
				i.putExtra("BusinessShopDetailModel", PG.createParcelable(shopDetail));
				startActivity(i);
			}
			break;
		case R.id.rl_shop_businessinfo_parkingCar:
			if (shopDetail != null) {
				extras = new Bundle();
				// The parking list gets a fixed tr_id string here, not the trId from the intent.
				extras.putString("tr_id", "8371");
				extras.putParcelable("BusinessShopDetailModel", PG.createParcelable(shopDetail));
				startActivity(QY_Shop_ParkingAreaList.class, extras);
			}
			break;
		case R.id.in_shop_foods_businessinfo_comment:
			extras = new Bundle();
			extras.putInt("com_type", 1);
			// Uses the shId field and the shName set by showShopDetail, so this case works before
			// the detail loads, with an empty name.
			extras.putInt("sh_id", shId);// 商家id
			extras.putString("sh_name", shName);
			extras.putInt("pd_id", 0);
			startActivity(QY_Shop_ProductCommentList.class, extras);
			break;
		}
	}

	private void showFeedbackDialog() {
		// The dialog is anchored on the logo view; its listener builds and sends the feedback
		// model.
		feedbackDialog = new FeedbackDialog(QY_Shop_ServiceAndRetailShopDetailActivity.this);
		feedbackDialog.show(logoView);
		feedbackDialog.setOnFeedbackListener(new FeedbackDialog.OnFeedbackListener() {

			@Override
			public void onFeedback(String feedback) {
				AddFeedBackModel feedBackModel = new AddFeedBackModel();
				// When the detail is loaded the shop id is set and the shop name is appended to
				// the text; otherwise only the user's text is sent.
				if (shopDetail != null) {
					feedBackModel.setObjid(shopDetail.getSh_id());
					feedback += shopDetail.getSh_name();
				}
				feedBackModel.setObjtype(1);
				feedBackModel.setName(feedback);
				feedBackModel.setContent(feedback);
				// Adds the device model and the app version name so the feedback carries its
				// origin.
				feedBackModel.setAppinfo("手机型号：" + ActivityUtils.getPhoneModel() + "版本：" + AppInfoUtils.getVersionName(QY_Shop_ServiceAndRetailShopDetailActivity.this));
				submitFeedBack(feedBackModel);
			}
		});
	}

	private void initProductGridListener() {
		productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Nothing opens while shop details are still missing, since tr_mode comes from them.
				if (shopDetail == null) {
					return;
				}
				// Indexes the adapter built in showProducts, so positions refer to the capped list
				// of at most six.
				int skuId = productAdapter.getItem(position).getSku_id();
				Bundle b = new Bundle();
				b.putInt("sku_id", skuId);
				b.putInt("sh_id", shId);
				b.putString("tr_id", trId);
				b.putInt("tr_mode", shopDetail.getTr_model());
				b.putInt("sht_model", shtModel);
				b.putString("sht_origin", "normal");
				startActivity(QY_Shop_ProductInfo_Activity.class, b);
			}
		});
	}

	@Override
	public String initTitle() {
		return null;
	}

	/** 更多服务列表 */
	private void initServiceCatalog() {
		// The service grid is filled only from a cached response string; with nothing cached the
		// grid gets no adapter.
		String responseJson = mCache.getAsString("ServiceCatalogResponse");
		if (StringUtils.isNotEmpty(responseJson)) {
			List<HomeServiceModel> nbhoodList = JsonParse.parseGetServiceCatalogListRes(responseJson).getNbhood_list();
			ServiceCatalogAdapter serviceCatalogAdapter = new ServiceCatalogAdapter(QY_Shop_ServiceAndRetailShopDetailActivity.this, nbhoodList);
			localGrid.setAdapter(serviceCatalogAdapter);
		}
	}

	/** 读取当前定位和地区编码 */
	private void initLocation() {
		// Converts the global location's doubles to strings; without a fix the "0" defaults stay.
		if (AppConfig.bdLocation != null) {
			latitude = Double.toString(AppConfig.bdLocation.getLatitude());
			longitude = Double.toString(AppConfig.bdLocation.getLongitude());
		}
		// Replaces the default area code when a backup area model exists.
		if (AppConfig.pcaModelBackup != null) {
			apCode = AppConfig.pcaModelBackup.getAp_code();
		}
	}

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		// Only a successful login under request code 12 retries the add; this uses the SKU still
		// held in skuId.
		if (resultcode == Activity.RESULT_OK) {
			switch (requestcode) {
			case 12:
				addSelectedSkuToCart();
				break;
			}
		}
	}

	@Override
	public void clearData() {

	}

	@Override
	public void httpUtilsOnDismiss() {

	}

}
