/*
 * Group-buy detail screen. initLayout reads og_id and og_type from the Intent extras and asks
 * ShopDataManager for the detail, which arrives in handleMsg as message 18029. That stores the
 * detail, fills every view and enables the buy button. Taps on the shop row, the phone and the buy
 * button all do nothing until the detail is stored. Buying passes QY_BuyProductDirect a Bundle
 * that describes one item at the group price.
 */
package com.garvizo.qysmartcity.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.GroupDetailModel;
import com.garvizo.qysmartcity.shop.pay.QY_BuyProductDirect;
import com.garvizo.qysmartcity.util.DialogWindowUtil;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.ShopUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 团购详情（og_id、og_type）；购买以团购价直接下单（sht_origin "org"）。
 */
public class QY_GroupDetail extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_shop_groupdetail_pic)
	private ImageView picView;
	@ViewInject(R.id.tv_shop_groupdetail_name)
	private TextView nameView;
	@ViewInject(R.id.tv_shop_groupdetail_memo)
	private TextView memoView;
	@ViewInject(R.id.tv_shop_groupdetail_price)
	private TextView priceView;
	@ViewInject(R.id.tv_shop_groupdetail_marketPrice)
	private TextView marketPriceView;
	@ViewInject(R.id.tv_shop_groupdetail_buyNum)
	private TextView buyNumView;
	@ViewInject(R.id.tv_shop_groupdetail_time)
	private TextView timeView;
	@ViewInject(R.id.ll_shop_groupdetail_shop)
	private LinearLayout shopLayout;
	@ViewInject(R.id.tv_shop_groupdetail_shopName)
	private TextView shopNameView;
	@ViewInject(R.id.tv_shop_groupdetail_shopAddr)
	private TextView shopAddrView;
	@ViewInject(R.id.tv_shop_groupdetail_shopPhone)
	private TextView shopPhoneView;
	@ViewInject(R.id.tv_shop_groupdetail_content)
	private TextView contentView;
	@ViewInject(R.id.btn_shop_groupdetail_buy)
	private Button buyButton;

	private ShopDataManager manager;
	private GroupDetailModel detail;

	private int ogId;
	private int ogType;

	@Override
	public void initData() {
		manager = ShopDataManager.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_groupdetail);
		ViewUtils.inject(this);

		// getExtras returns null when the Intent has no extras, so callers must supply them; a
		// missing key reads as 0.
		Bundle extras = getIntent().getExtras();
		ogId = extras.getInt("og_id");
		ogType = extras.getInt("og_type");

		DialogWindowUtil.setStrikeThrough(marketPriceView);
		shopLayout.setOnClickListener(this);
		shopPhoneView.setOnClickListener(this);
		buyButton.setOnClickListener(this);

		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		// The handler is set right before the request, so the reply reaches this screen's
		// mHandler.
		manager.setHandler(mHandler);
		manager.getGroupDetail(httpUtils, ogId, ogType);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 18029:
			// Storing detail here is what lets onClick act. It is assigned before the views are
			// filled, and both happen in one message.
			detail = manager.groupDetail;
			ImageLoadUtils.loadImage(this, picView, detail.getOg_pic());
			nameView.setText(detail.getOg_name());
			memoView.setText(detail.getOg_memo());
			priceView.setText("￥" + detail.getOg_price());
			marketPriceView.setText("￥" + detail.getOg_marketPrice());
			buyNumView.setText("已购" + detail.getOg_buyNum());
			// defaultString keeps a null date from showing as "null": a null begin and end E give
			// "有效期： 至 E".
			timeView.setText("有效期：" + StringUtils.defaultString(detail.getOg_begin()) + " 至 "
					+ StringUtils.defaultString(detail.getOg_end()));
			shopNameView.setText(detail.getSh_name());
			shopAddrView.setText(detail.getSh_addr());
			// A null phone number shows as "电话：" with nothing after it.
			shopPhoneView.setText("电话：" + StringUtils.defaultString(detail.getSh_phone()));
			contentView.setText(detail.getOg_content());
			buyButton.setEnabled(true);
			break;
		case 18030:
			// On failure detail stays null, so every click on this screen keeps returning early.
			showToast("获取团购信息失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// A single guard covers all three click targets until the detail has loaded.
		if (detail == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.ll_shop_groupdetail_shop:
			ShopUtils.openShopDetail(detail.getSh_id(), detail.getSh_name(), detail.getTr_id(), detail.getTr_model());
			break;
		case R.id.tv_shop_groupdetail_shopPhone:
			// An empty number skips the dialer. ACTION_DIAL opens the dialer with the number
			// filled in and does not place the call.
			if (StringUtils.isNotEmpty(detail.getSh_phone())) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.getSh_phone())));
			}
			break;
		case R.id.btn_shop_groupdetail_buy:
			Bundle bundle = new Bundle();
			bundle.putInt("sh_id", detail.getSh_id());
			bundle.putInt("sku_id", detail.getSku_id());
			bundle.putString("sku_price", detail.getOg_price());
			bundle.putString("sku_pic", detail.getOg_pic());
			bundle.putString("sku_name", detail.getOg_name());
			// The detail's tr_model value goes under the key "tr_mode".
			bundle.putInt("tr_mode", detail.getTr_model());
			// Every group-buy purchase sends sht_model 1 and sht_origin "org" as fixed values.
			bundle.putInt("sht_model", 1);
			bundle.putString("sht_origin", "org");
			// og_id goes out as a string, for example 57 becomes "57", while sh_id and sku_id stay
			// ints, so the receiving screen must read each key with its matching type.
			bundle.putString("og_id", detail.getOg_id() + "");
			startActivity(QY_BuyProductDirect.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	public String initTitle() {
		return "团购详情";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
