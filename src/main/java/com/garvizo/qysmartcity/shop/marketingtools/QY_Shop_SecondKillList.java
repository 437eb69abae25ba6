/*
 * Shows a shop's flash-sale list page by page and lets the user add an item to the cart with a
 * fly-to-cart animation. initLayout reads the shop ids from the launching intent and calls
 * loadList. The shared ShopDataManager and AddressApi singletons post their replies to mHandler,
 * and handleMsg reads each result from fields on those singletons. page, firstLoad and adapter
 * link the pull-to-refresh listener to handleMsg: page 1 builds a new adapter and later pages
 * append to it. A cart add stores its follow-up in callBack, which handleMsg runs when the add
 * reply arrives; a user without a session is sent to login first with request code 12.
 */
package com.garvizo.qysmartcity.shop.marketingtools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.adapter.SecondKillAdapter;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.ICallBack;
import com.garvizo.qysmartcity.customview.CartFlyAnimator;
import com.garvizo.qysmartcity.domain.AddShoppingCartModel;
import com.garvizo.qysmartcity.domain.SecondKillModel;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.shop.QY_Shop_ProductInfo_Activity;
import com.garvizo.qysmartcity.shop.pay.QY_ShoppingCart;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QY_Shop_SecondKillList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_shop_secondkilllist_list)				private PullToRefreshListView listView;
	@ViewInject(R.id.ll_nodatemore_noData)						private LinearLayout noDataLayout;
	
	@ViewInject(R.id.fl_business_lingshoumain_shoppingcart)		private FrameLayout cartLayout;	
	@ViewInject(R.id.rl_business_lingshoumain_shoppingcart_Count)private RelativeLayout cartCountLayout;	
	@ViewInject(R.id.tv_business_lingshoumain_shoppingcart_Count)private TextView cartCountView;
	
	private CartFlyAnimator cartAnim;
	/**
	 * Set by the item button callback before animateToCart runs, because addToCart sends whatever
	 * sku is stored here.
	 */
	private int skuId;
	private int shopId;
	private int trId;
	private int trMode;

	private SecondKillAdapter adapter;
	private Bundle extras;
	private ShopDataManager secondKillApi;
	private AddressApi cartApi;
	
	/**
	 * Filled as {x, y} by getLocationInWindow just before each animation, so it follows the icon's
	 * current position.
	 */
	private int[] cartLocation = new int[2];//购物车图标坐标
	/**
	 * Taken from the server on each resume, then raised by one locally after each finished
	 * animation.
	 */
	private int cartCount = 0;//购物车计数
	
	private String promotionType = "discount";//促销类型
	private int shtModel = 1;//所属门店
	/**
	 * One-based page number; pull-up raises it and pull-down resets it through resetList.
	 */
	private int page = 1;
	private int pageSize = 20;
	/**
	 * While true, the next loadList hides the list and empty view and shows the blocking dialog.
	 */
	private boolean firstLoad = true;
	
	public ICallBack callBack;
	/**
	 * Window position of the tapped item, handed over by the adapter; the animation starts from
	 * here.
	 */
	private int[] itemLocation;
	private AddShoppingCartModel cartModel;
	
	@Override
	public void initData() {
		secondKillApi = ShopDataManager.getInstance();
		cartApi = AddressApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_secondkilllist);
		ViewUtils.inject(this);
	
		extras = getIntent().getExtras();
		cartAnim = new CartFlyAnimator(this);
		
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new SecondKillRefreshListener());		
		cartLayout.setOnClickListener(this);		
		
		// Bundle.getInt returns 0 for a missing key, so an absent id becomes 0 rather than
		// failing.
		shopId = extras.getInt("sh_id");
		trId = extras.getInt("tr_id");
		trMode = extras.getInt("tr_mode");
		shtModel = extras.getInt("sht_model");
		loadList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the badge is refreshed after returning from the cart, the
		// product page or login.
		loadCartCount();
	}

	private void loadList() {
		httpUtils = new HttpUtils();
		// Only the first load of a refresh cycle hides the views and shows the dialog; clearing
		// firstLoad keeps pull-up loads from hiding the visible list.
		if(page == 1 && firstLoad){
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			showProcessDialog(dismiss);	
			firstLoad = false;
		}		
		// The manager is a shared singleton, so its handler is pointed back at this activity
		// before every request.
		secondKillApi.setHandler(mHandler);
		secondKillApi.requestSecondKillList(httpUtils, shopId, page, pageSize);
	}
	
	/***
	 * 根据登录状态，查询购物车商品数量
	 */
	private void loadCartCount(){
		// Without a session no request is sent and the badge keeps its current state.
		if(StringUtils.isNotEmpty(application.getSessionid())){
			httpUtils = new HttpUtils();	
			cartApi.setHandler(mHandler);
			cartApi.getShoppingCartCount(httpUtils, application.getSessionid(), shopId, shtModel);
		}
	}
	
	/**
	 * Keeps the callback in a field because the add reply arrives later in handleMsg. Without a
	 * session, login is started with request code 12 and onActivityResult retries the whole add.
	 */
	private void addToCart(ICallBack callBack){
		this.callBack = callBack;
		if(StringUtils.isEmpty(application.getSessionid())){
			Intent intent=new Intent(this,LoginActivity.class);
			startActivityForResult(intent, 12);
		}else{
			httpUtils = new HttpUtils();	
			showProcessDialog("添加购物车", dismiss);
			cartApi.setHandler(mHandler);
			// Always adds a quantity of 1 of the stored sku.
			cartApi.addShoppingCart(httpUtils, application.getSessionid(), skuId, 1, promotionType, shtModel);
		}
	}

	private void animateToCart(){
		addToCart(new ICallBack() {			
			@Override
			public void update(Object obj) {
				// Measured when the reply arrives, so the path ends wherever the cart icon is at
				// that moment.
				cartCountView.getLocationInWindow(cartLocation);//获取购物车图标坐标					
				cartAnim.startAnimation(itemLocation, cartLocation);
				cartAnim.setAnimationEndListener(new CartFlyAnimator.AnimationEndListener() {				
					@Override
					public void onAnimationEnd() {
						// Example: a badge showing 3 becomes 4 and is made visible, even if it was
						// hidden at a count of 0.
						cartCount++;
						cartCountLayout.setVisibility(View.VISIBLE);
						cartCountView.setText(cartCount+"");
					}
				});
			}
		});
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 17096://秒杀列表返回
			List<SecondKillModel> list = secondKillApi.secondKillList;
			// Page 1 replaces any adapter; an empty first page shows the no-data view in place of
			// the list.
			if(page == 1){
				if(list != null && list.size() > 0){
					listView.setVisibility(View.VISIBLE);
					adapter = new SecondKillAdapter(this, list);
					listView.setAdapter(adapter);
					listView.onRefreshComplete();
					// Must follow adapter creation because the listener is attached to that
					// adapter instance; appended pages reuse it and need no rebinding.
					bindItemCallback();
				}else{
					listView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					listView.onRefreshComplete();
				}
			}else{
				if(list != null && list.size() > 0){
					// Example: after page 2 returns 20 items, the adapter holds 40 rows.
					adapter.addList(list);
					adapter.notifyDataSetChanged();
				}else{
					showToast("没有更多秒杀商品");
				}
				listView.onRefreshComplete();
			}	
			break;
		case 17006://添加购物车返回
			cartModel = cartApi.addShoppingCartModel;
			callBack.update(null);//执行购物车添加完商品后的回调
			break;
		case 17008://购物车数量返回
			// The server count replaces the local counter; a count of 0 or less hides the badge.
			cartCount = cartApi.shoppingCartCountModel.getCount();
			if(cartCount > 0){
				cartCountLayout.setVisibility(View.VISIBLE);
				cartCountView.setText(cartCount+"");
			}else{
				cartCountLayout.setVisibility(View.GONE);
				cartCountView.setText("");
			}
			break;
		case 17097://秒杀列表为空
			listView.onRefreshComplete();
			noDataLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	private void bindItemCallback(){
		adapter.setSecondKillClickListener(new SecondKillAdapter.SecondKillClickListener() {	
			@Override
			public void onSecondKillClick(SecondKillModel killModel, int[] itemLocation) {
				skuId = killModel.getSku_id();	
				// The qualified name is needed because the parameter shadows the field of the same
				// name.
				QY_Shop_SecondKillList.this.itemLocation = itemLocation;
				animateToCart();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fl_business_lingshoumain_shoppingcart:
			// A fresh Bundle replaces the intent extras; the cart screen gets the shop id, mode
			// and shtModel but no tr_id.
			extras = new Bundle();
			extras.putInt("sh_id", shopId);
			extras.putInt("tr_mode", trMode);
			extras.putInt("sht_model", shtModel);
			startActivityConfirmLogin(QY_ShoppingCart.class, extras);
			break;
		}
	}

	/**
	 * With firstLoad set again, the next loadList shows the dialog, and the page-1 reply builds a
	 * new adapter.
	 */
	private void resetList(){
		adapter = null;
		page = 1;
		firstLoad = true;		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SecondKillModel secondKill = adapter.getItem(position);
		int secondKillId = secondKill.getSku_id();
		Bundle bundle = new Bundle();
		bundle.putInt("sku_id", secondKillId);	
		bundle.putInt("sh_id", shopId);
		bundle.putInt("tr_mode", trMode);
		// tr_id goes out as a String while the other ids are ints, so the receiver has to read it
		// with getString.
		bundle.putString("tr_id", trId+"");
		bundle.putInt("sht_model", shtModel);
		bundle.putString("sht_origin", "secondkill");
		startActivity(QY_Shop_ProductInfo_Activity.class, bundle); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Code 12 is the login started by addToCart; on success the add is retried with the
			// sku and item position saved before login.
			case 12: 
				animateToCart();
				break;
			}
		}
	}

	@Override
	public String initTitle() {
		return "秒杀";
	}

	@Override
	public void clearData() {
	}
	
	@Override
	public void httpUtilsOnDismiss() {
	}
	
	
	/***
	 * 下拉刷新事件
	 */
	class SecondKillRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), 
					DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次加载时间" + label);			
			resetList();
			loadList();
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
			// page is raised before the request, so handleMsg sees a page above 1 and appends the
			// results.
			page++;
			loadList();
		}	
	}

}
