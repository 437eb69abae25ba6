/*
 * Shows one product's details, fetched by its sku id, and lets the user add one unit to the cart
 * or go straight to the direct-purchase screen. initLayout copies the intent extras into fields
 * and requests the product through the shared AddressApi. handleMsg stores the reply in product,
 * fills the views and enables the add and buy buttons. Every request first points the API's
 * handler at mHandler so the reply comes back to this screen. Adding without a session goes
 * through LoginActivity with request code 12, and onActivityResult retries the add after a
 * successful login.
 */
package com.garvizo.qysmartcity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.ProductInfoModel;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.shop.pay.QY_BuyProductDirect;
import com.garvizo.qysmartcity.shop.pay.QY_ShoppingCart;
import com.garvizo.qysmartcity.util.DialogWindowUtil;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 商品详情（sku_id、sh_id、tr_id、tr_mode、sht_model、sht_origin）：加入购物车，或立即购买。
 */
public class QY_Shop_ProductInfo_Activity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_shop_productinfo_pic)
	private ImageView picView;
	@ViewInject(R.id.tv_shop_productinfo_name)
	private TextView nameView;
	@ViewInject(R.id.tv_shop_productinfo_price)
	private TextView priceView;
	@ViewInject(R.id.tv_shop_productinfo_marketPrice)
	private TextView marketPriceView;
	@ViewInject(R.id.tv_shop_productinfo_salesNum)
	private TextView salesNumView;
	@ViewInject(R.id.tv_shop_productinfo_shopName)
	private TextView shopNameView;
	@ViewInject(R.id.tv_shop_productinfo_content)
	private TextView contentView;
	@ViewInject(R.id.btn_shop_productinfo_cart)
	private Button cartButton;
	@ViewInject(R.id.btn_shop_productinfo_addCart)
	private Button addCartButton;
	@ViewInject(R.id.btn_shop_productinfo_buy)
	private Button buyButton;

	private AddressApi api;
	/**
	 * Product from the last successful details reply; buyNow reads its price, picture and name, so
	 * it stays null until message 17031 has been handled.
	 */
	private ProductInfoModel product;

	private int skuId;
	/**
	 * Missing int extras read as 0 from the Bundle; handleMsg treats a 0 shopId or trMode as
	 * absent and fills it from the product.
	 */
	private int shopId;
	private int trMode;
	private int shtModel;
	private String shtOrigin;

	@Override
	public void initData() {
		api = AddressApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_productinfo);
		ViewUtils.inject(this);

		Bundle extras = getIntent().getExtras();
		skuId = extras.getInt("sku_id");
		shopId = extras.getInt("sh_id");
		trMode = extras.getInt("tr_mode");
		shtModel = extras.getInt("sht_model");
		// The origin computed here goes unchanged into the details request, the add-to-cart
		// request and the bundle for direct purchase.
		shtOrigin = TextUtil.defaultIfEmpty(extras.getString("sht_origin"), "normal");

		DialogWindowUtil.setStrikeThrough(marketPriceView);
		cartButton.setOnClickListener(this);
		addCartButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);

		// A fresh HttpUtils is made per request, and the handler is set just before the call
		// because the API object is shared and its handler decides which screen gets the reply.
		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		api.setHandler(mHandler);
		api.getProductInfo(httpUtils, skuId, shtOrigin);
	}

	private void addToCart() {
		// skuId is already a field, so the retry after login needs no extra state to resume the
		// add.
		if (StringUtils.isEmpty(application.getSessionid())) {
			// 12: 登录后继续加入购物车
			startActivityForResult(new Intent(this, LoginActivity.class), 12);
			return;
		}
		httpUtils = new HttpUtils();
		showProcessDialog("添加购物车", dismiss);
		api.setHandler(mHandler);
		// Always adds a quantity of 1 for the current skuId, with this screen's origin and
		// shtModel.
		api.addShoppingCart(httpUtils, application.getSessionid(), skuId, 1, shtOrigin, shtModel);
	}

	private void buyNow() {
		// Forwards the identifiers together with the loaded product's price, picture and name; all
		// three come from product, so this runs only once the details have arrived.
		Bundle bundle = new Bundle();
		bundle.putInt("sh_id", shopId);
		bundle.putInt("sku_id", skuId);
		bundle.putString("sku_price", product.getSku_price());
		bundle.putString("sku_pic", product.getSku_pic());
		bundle.putString("sku_name", product.getSku_name());
		bundle.putInt("tr_mode", trMode);
		bundle.putInt("sht_model", shtModel);
		bundle.putString("sht_origin", shtOrigin);
		startActivity(QY_BuyProductDirect.class, bundle);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 17031:
			// The product is read from the shared API's productInfo field, not from the message.
			product = api.productInfo;
			// 推送和网页打开时可能不带商家与业态
			if (shopId == 0) {
				shopId = product.getSh_id();
			}
			// As with shopId, a nonzero value from the caller is kept and only the default 0 is
			// replaced; for example, tr_mode 0 with a product tr_model of 2 becomes 2.
			if (trMode == 0) {
				trMode = product.getTr_model();
			}
			ImageLoadUtils.loadImage(this, picView, product.getSku_pic());
			nameView.setText(product.getSku_name());
			priceView.setText("￥" + product.getSku_price());
			// An empty market price leaves the field blank instead of showing a lone currency
			// sign.
			marketPriceView.setText(StringUtils.isNotEmpty(product.getSku_marketprice())
					? "￥" + product.getSku_marketprice() : "");
			salesNumView.setText("已售" + product.getPd_salesNum());
			shopNameView.setText(product.getSh_name());
			contentView.setText(product.getPd_content());
			// Within this code, the add and buy buttons are enabled only here, after product has
			// been set.
			addCartButton.setEnabled(true);
			buyButton.setEnabled(true);
			break;
		case 17032:
			showToast("获取商品信息失败");
			break;
		case 17006:
			showToast("已加入购物车");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shop_productinfo_cart:
			// Opens the cart for this shop with shopId and trMode, which by now may have been
			// filled in from the product.
			Bundle bundle = new Bundle();
			bundle.putInt("sh_id", shopId);
			bundle.putInt("tr_mode", trMode);
			bundle.putInt("sht_model", shtModel);
			startActivityConfirmLogin(QY_ShoppingCart.class, bundle);
			break;
		case R.id.btn_shop_productinfo_addCart:
			addToCart();
			break;
		case R.id.btn_shop_productinfo_buy:
			buyNow();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the login started with code 12 retries the add; a
		// cancelled login does nothing.
		if (requestCode == 12 && resultCode == RESULT_OK) {
			addToCart();
		}
	}

	@Override
	public String initTitle() {
		return "商品详情";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
