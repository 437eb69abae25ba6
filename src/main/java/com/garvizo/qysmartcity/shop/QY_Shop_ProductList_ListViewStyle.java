/*
 * Lists a shop's retail products page by page in a pull-to-refresh list, opens product details on
 * a row tap, and adds one unit to the cart from each row's select callback. Pull-down resets
 * pageNo to 1 and pull-up increments it; both call loadProducts, and handleMsg reads pageNo to
 * decide whether to replace the adapter or append to it. The cart count label is refreshed in
 * onResume when a session exists and after every successful add. Adding without a session goes
 * through LoginActivity with request code 12, keeping the product in skuId so onActivityResult can
 * retry.
 */
package com.garvizo.qysmartcity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.ProductGridAdapter;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.ProductModel;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.shop.pay.QY_ShoppingCart;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 店铺商品列表（sh_id、tr_mode、tr_id、sht_model）：点一行看详情，点加号加入购物车。
 */
public class QY_Shop_ProductList_ListViewStyle extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_shop_productlist_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.ll_shop_productlist_noData)
	private LinearLayout noDataLayout;
	@ViewInject(R.id.tv_shop_productlist_cartCount)
	private TextView cartCountView;
	@ViewInject(R.id.btn_shop_productlist_cart)
	private Button cartButton;

	private AddressApi api;
	private ProductGridAdapter adapter;

	private int shopId;
	private int trMode;
	/**
	 * Held as a string and only forwarded to the details screen.
	 */
	private String trId;
	private int shtModel;
	/** 要加入购物车的商品，登录返回后继续添加 */
	private int skuId;

	/**
	 * The page number starts at 1 and is shared by both refresh directions; it must be set before
	 * loadProducts, because handleMsg reads it to tell a first page from a later one.
	 */
	private int pageNo = 1;
	private int pageSize = 15;

	@Override
	public void initData() {
		api = AddressApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_productlist_listviewstyle);
		ViewUtils.inject(this);

		Bundle extras = getIntent().getExtras();
		shopId = extras.getInt("sh_id");
		trMode = extras.getInt("tr_mode");
		trId = extras.getString("tr_id");
		shtModel = extras.getInt("sht_model");

		cartButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// OnRefreshListener2 gives separate pull-down and pull-up callbacks, so the two directions
		// can move pageNo differently.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				loadProducts();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo++;
				loadProducts();
			}
		});

		showProcessDialog(dismiss);
		loadProducts();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart count is requested only for logged-in users, scoped to this shopId and
		// shtModel; it runs again each time the screen returns to the foreground.
		if (StringUtils.isNotEmpty(application.getSessionid())) {
			httpUtils = new HttpUtils();
			api.setHandler(mHandler);
			api.getShoppingCartCount(httpUtils, application.getSessionid(), shopId, shtModel);
		}
	}

	private void loadProducts() {
		httpUtils = new HttpUtils();
		api.setHandler(mHandler);
		// The 1 and 3 are sent unchanged on every page; only pageNo varies between requests.
		api.getRetailProducts(httpUtils, shopId, 1, 3, pageNo, pageSize);
	}

	private void addToCart() {
		if (StringUtils.isEmpty(application.getSessionid())) {
			startActivityForResult(new Intent(this, LoginActivity.class), 12);
			return;
		}
		httpUtils = new HttpUtils();
		showProcessDialog("添加购物车", dismiss);
		api.setHandler(mHandler);
		// Always adds quantity 1 with origin "normal" for the product last selected in a row.
		api.addShoppingCart(httpUtils, application.getSessionid(), skuId, 1, "normal", shtModel);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 170021:
			List<ProductModel> list = api.productList;
			// Page 1 builds a new adapter and wires the add callback; later pages append to the
			// existing adapter, so they rely on page 1 having been handled first.
			if (pageNo == 1) {
				adapter = new ProductGridAdapter(this, list);
				adapter.setOnProductSelectListener(new ProductGridAdapter.OnProductSelectListener() {
					@Override
					public void onProductSelect(ProductModel product, int[] location) {
						// The sku id is stored before addToCart so a login detour can resume with
						// the same product; the location argument is not used.
						skuId = product.getSku_id();
						addToCart();
					}
				});
				listView.setAdapter(adapter);
				// The empty view is decided only on page 1; an empty later page shows a toast
				// instead, e.g. a shop with 15 products returns none for page 2.
				noDataLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
			} else if (list.size() > 0) {
				adapter.addList(list);
			} else {
				showToast("没有更多商品");
			}
			// onRefreshComplete runs on success and on failure so the pull indicator stops either
			// way.
			listView.onRefreshComplete();
			break;
		case 170022:
			// A failed first page shows the empty view; a failed later page leaves the current
			// rows in place.
			if (pageNo == 1) {
				noDataLayout.setVisibility(View.VISIBLE);
			}
			listView.onRefreshComplete();
			break;
		case 17006:
			showToast("已加入购物车");
			// After an add, the count is read from the add reply's model; after a plain count
			// request, it is read from shoppingCartCountModel.
			cartCountView.setText("购物车共" + api.addShoppingCartModel.getCount() + "件");
			break;
		case 17008:
			cartCountView.setText("购物车共" + api.shoppingCartCountModel.getCount() + "件");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens details for the tapped product with origin fixed to "normal", forwarding this
		// screen's shop and mode values.
		ProductModel product = adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putInt("sku_id", product.getSku_id());
		bundle.putInt("sh_id", shopId);
		bundle.putString("tr_id", trId);
		bundle.putInt("tr_mode", trMode);
		bundle.putInt("sht_model", shtModel);
		bundle.putString("sht_origin", "normal");
		startActivity(QY_Shop_ProductInfo_Activity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shop_productlist_cart:
			Bundle bundle = new Bundle();
			bundle.putInt("sh_id", shopId);
			bundle.putInt("tr_mode", trMode);
			bundle.putInt("sht_model", shtModel);
			startActivityConfirmLogin(QY_ShoppingCart.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 12 && resultCode == RESULT_OK) {
			addToCart();
		}
	}

	@Override
	public String initTitle() {
		return "商品列表";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
