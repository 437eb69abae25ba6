/*
 * Shows one shop's cart as a sectioned list with a pinned header, lets the user delete items or
 * step their quantity, and passes the cart's item ids to the purchase-confirm screen. initLayout
 * reads the shop id, trade mode and cart type from the intent, then calls loadCart. Each request
 * points the API at mHandler, and handleMsg dispatches on the message code: 17010 builds the
 * adapter, while 17012 and 17043 run the callback that the pending quantity change or delete
 * stored in a field. Every successful change ends in refreshTotal, which recomputes the count and
 * price from the adapter's items.
 */
package com.garvizo.qysmartcity.shop.pay;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.adapter.ShoppingCartAdapter;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.ICallBack;
import com.garvizo.qysmartcity.customview.PinnedHeaderListView;
import com.garvizo.qysmartcity.customview.CartFlyAnimator;
import com.garvizo.qysmartcity.domain.ShoppingCartAllInfoModel;
import com.garvizo.qysmartcity.domain.ShoppingCartModel;
import com.garvizo.qysmartcity.domain.ShoppingCartTypeModel;
import com.garvizo.qysmartcity.util.PriceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 购物车
 * 
 */
public class QY_ShoppingCart extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.iv_back)
	private ImageView backButton; // 返回
	@ViewInject(R.id.lv_business_shop_food_shoppingcart_list)
	private PinnedHeaderListView cartListView; // 购物车列表
	@ViewInject(R.id.tv_business_shop_shoppingcart_total)
	private TextView totalText; // 合计
	@ViewInject(R.id.ll_business_shop_shoppingcart_pay)
	private LinearLayout payLayout; // 开始付款

	/**
	 * These three lists come from one fetchCart reply and are handed together to
	 * ShoppingCartAdapter, which uses the type positions to place section headers.
	 */
	private List<ShoppingCartModel> shoppingCartList; // 购物车列表
	private List<ShoppingCartTypeModel> shoppingCartTypes; // 购物车分类列表
	private List<Integer> shoppingCartTypePositions; // 购物车分类列表位置
	private Bundle extras;
	private AddressApi shoppingCartApi;
	/**
	 * Overwritten by each changeItemCount call and run by handleMsg on code 17012.
	 */
	public ICallBack changeCallback; // 更新数量处理
	private int shopId; // 商家id
	private int trMode; // 交易方式
	private int shtModel; // 购物车类型
	private CartFlyAnimator flyAnimator;
	/**
	 * Both totals are rebuilt from zero on every refreshTotal, never adjusted incrementally.
	 */
	private int totalCount = 0; // 购物车总项数
	private Double totalPrice = 0.0; // 计算总价
	public ICallBack deleteCallback; // 删除商品回调
	private ShoppingCartAdapter cartAdapter;
	/**
	 * Reused buffer for the total text's window position, the end point of the fly animation.
	 */
	private int location[] = new int[2];

	@Override
	public void clearData() {

	}

	@Override
	public void httpUtilsOnDismiss() {

	}

	@Override
	public void initData() {
		shoppingCartApi = new AddressApi();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_shoppingcart);
		ViewUtils.inject(this);
		// The launching intent must carry extras, since the getInt calls below read them directly.
		extras = getIntent().getExtras();
		flyAnimator = new CartFlyAnimator(this); // 刷新合计时用到的fly动画

		backButton.setOnClickListener(this);
		payLayout.setOnClickListener(this);

		// 获取购物车参数
		shopId = extras.getInt("sh_id", -1);
		// sh_id falls back to -1 when absent, while these two fall back to 0. shopId and shtModel
		// go into the cart requests, and all three are forwarded to QY_BuyConfirm.
		trMode = extras.getInt("tr_mode");
		shtModel = extras.getInt("sht_model");

		// The list stays empty until the reply arrives as code 17010 in handleMsg.
		loadCart();
	}

	/**
	 * 加载购物车列表
	 */
	private void loadCart() {
		httpUtils = new HttpUtils();
		showProcessDialog("加载购物车...", dismiss);
		// The fetched data is read in handleMsg from shoppingCartApi.cartInfo rather than from the
		// message.
		shoppingCartApi.setHandler(mHandler);
		shoppingCartApi.fetchCart(httpUtils, application.getSessionid(), shopId, shtModel);
	}

	/**
	 * 修改购物车内的商品数量
	 * 
	 * @param shoppingCartModel
	 * @param action
	 * @param callback
	 */
	private void changeItemCount(final ShoppingCartModel shoppingCartModel, final String action, ICallBack callback) {
		/**
		 * 判断操作（减或加）
		 */
		this.changeCallback = callback;
		int count = shoppingCartModel.getSht_num();
		// Any action other than addByNumber counts as a decrement. At a count of 1 the method
		// returns before any request or dialog, so the quantity never drops below 1. For example,
		// sht_num 3 sends 4 for addByNumber and 2 otherwise.
		if ("addByNumber".equals(action)) {
			count++;
		} else {
			if (count <= 1)
				return;
			else
				count--;
		}
		httpUtils = new HttpUtils();
		showProcessDialog("更改数量", dismiss);
		shoppingCartApi.setHandler(mHandler);
		// Only the server is told the new count here; the local model changes later, through the
		// callback's adapter.updateCount after code 17012.
		shoppingCartApi.updateCount(httpUtils, application.getSessionid(), shoppingCartModel.getSh_id(),
				shoppingCartModel.getSht_id(), count, shtModel);
	}

	/**
	 * 删除商品
	 * 
	 * @param shoppingCartItemidList
	 * @param sh_id
	 * @param shtModel
	 * @param callback
	 */
	private void removeItems(List<Integer> shoppingCartItemidList, int sh_id, int shtModel, final ICallBack callback) {
		// Run by handleMsg on code 17043; the list is left untouched until then.
		this.deleteCallback = callback;
		httpUtils = new HttpUtils();
		showProcessDialog("正在删除...", dismiss);
		shoppingCartApi.setHandler(mHandler);
		shoppingCartApi.deleteShoppingCartItems(httpUtils, application.getSessionid(), shoppingCartItemidList, sh_id, shtModel);
	}

	/**
	 * 处理handler信息
	 */
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 17010: // 加载购物车成功
			// Replaces all three list fields, so a second load rebuilds the adapter from scratch.
			ShoppingCartAllInfoModel shoppingCartAllInfoModel = shoppingCartApi.cartInfo; // 接口返回的全部购物车信息
			shoppingCartList = shoppingCartAllInfoModel.getShoppingCartList(); // 购物车列表
			shoppingCartTypes = shoppingCartAllInfoModel.getShoppingCartTypeList(); // 购物车分类列表
			shoppingCartTypePositions = shoppingCartAllInfoModel.getShoppingCartTypePositionList(); // 购物车分类列表位置
			showCartList(); // 显示购物车列表
			break;
		case 17012: // 修改购物车内商品数量成功
			changeCallback.update(null);
			break;
		case 17043: // 删除购物车商品成功
			deleteCallback.update(null);
			break;
		}
	}

	private void showCartList() {
		cartAdapter = new ShoppingCartAdapter(this, shoppingCartList, shoppingCartTypes, shoppingCartTypePositions);
		cartListView.setAdapter(cartAdapter);
		cartListView.setOnScrollListener(cartAdapter);
		cartListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.qy_business_shop_shoppingcart_listview_header, cartListView, false));
		// Null start location shows the totals at once, without the fly animation.
		refreshTotal(null);

		// 设置购物车操作(删除、增、减)事件
		cartAdapter.setListener(new ShoppingCartAdapter.CartActionListener() {
			@Override
			public void onCartAction(final ShoppingCartModel shoppingCartModel, final String action, int[] location) {
				// Kept in a final local so the success callbacks, which run later, can start the
				// animation from the tapped control's position.
				final int[] startLocation = location;

				if ("delItem".equals(action)) { // 删除项
					// The delete request takes a list of ids; here it always holds the single
					// tapped item.
					List<Integer> uidList = new ArrayList<Integer>();
					uidList.add(shoppingCartModel.getSht_id());

					int sh_id = shoppingCartModel.getSh_id();
					removeItems(uidList, sh_id, shtModel, new ICallBack() {
						@Override
						public void update(Object obj) {
							// The row is removed locally only after the server confirms the
							// delete.
							cartAdapter.removeItem(shoppingCartModel);
							refreshTotal(startLocation);
						}
					});
				} else { // 修改数量
					changeItemCount(shoppingCartModel, action, new ICallBack() {
						@Override
						public void update(Object obj) {
							cartAdapter.updateCount(shoppingCartModel, action);
							refreshTotal(startLocation);
						}
					});
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_business_shop_shoppingcart_pay: // 开始付款
			ArrayList<Integer> shtIdList = new ArrayList<Integer>();
			// A null or empty cart leaves the id list empty and stops with a toast before any
			// navigation.
			if (shoppingCartList != null && shoppingCartList.size() > 0) {
				for (ShoppingCartModel shoppingCartModel : shoppingCartList) {
					shtIdList.add(shoppingCartModel.getSht_id());
				}
			}
			if (shtIdList.size() == 0) {
				showToast("购物车为空");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putInt("sh_id", shopId);
			bundle.putInt("tr_mode", trMode);
			bundle.putInt("sht_model", shtModel); // 购物车类型
			bundle.putIntegerArrayList("sht_idList", shtIdList);
			startActivity(QY_BuyConfirm.class, bundle);
			break;
		}
	}

	/**
	 * 
	 * 刷新购物车总数量和总金额
	 * 
	 */
	private void refreshTotal(int[] startLocation) {
		List<ShoppingCartModel> cartItems = cartAdapter.getCartItems();
		totalCount = 0;
		totalPrice = 0.0;
		for (ShoppingCartModel cart : cartItems) {
			String price = cart.getSht_price();
			int count = cart.getSht_num();
			totalCount += count;
			// Each line adds price × quantity, with the price parsed from a string (a non-numeric
			// price throws NumberFormatException). E.g. "2.50"×3 and "1.00"×2 give totalCount 5
			// and totalPrice 9.5.
			totalPrice = PriceUtils.add(totalPrice, PriceUtils.multiply(Double.parseDouble(price), count));
		}

		// With a start point, the text changes only when the fly animation ends and shows whatever
		// the total fields hold at that moment. Without one, it changes immediately.
		if (startLocation != null) {
			totalText.getLocationInWindow(location);
			flyAnimator.startAnimation(startLocation, location);
			flyAnimator.setAnimationEndListener(new CartFlyAnimator.AnimationEndListener() {
				@Override
				public void onAnimationEnd() {
					totalText.setText(String.format(getResources().getString(
							R.string.tv_business_shop_food_orderfoods_total), totalCount, totalPrice));
				}
			});
		} else {
			totalText.setText(String.format(getResources().getString(R.string.tv_business_shop_food_orderfoods_total),
					totalCount, totalPrice));
		}
	}

	@Override
	public String initTitle() {
		return null;
	}

}
