/*
 * Shows a shop's door-service and delivery times and areas, plus its freight, all taken from a
 * BusinessShopDetailModel passed in the intent, without any request. Each value goes through
 * orNone, so a missing or blank field reads "暂无" instead of being left empty.
 */
package com.garvizo.qysmartcity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.BusinessShopDetailModel;

import org.apache.commons.lang3.StringUtils;

/**
 * 上门服务与送货：时间、区域、运费，来自传入的"BusinessShopDetailModel"。
 */
public class QY_Shop_DoorServiceAndExpress extends BaseActivity {

	@ViewInject(R.id.tv_shop_doorservice_doorTime)
	private TextView doorTimeView;
	@ViewInject(R.id.tv_shop_doorservice_doorArea)
	private TextView doorAreaView;
	@ViewInject(R.id.tv_shop_doorservice_expressTime)
	private TextView expressTimeView;
	@ViewInject(R.id.tv_shop_doorservice_expressArea)
	private TextView expressAreaView;
	@ViewInject(R.id.tv_shop_doorservice_freight)
	private TextView freightView;

	@Override
	public void initData() {
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_doorserviceandexpress);
		ViewUtils.inject(this);

		// The model is read from the intent extra under the key "BusinessShopDetailModel", the
		// same key the shop info screen uses.
		BusinessShopDetailModel shop = (BusinessShopDetailModel) getIntent().getParcelableExtra("BusinessShopDetailModel");
		doorTimeView.setText(orNone(shop.getDoorServiceTime()));
		doorAreaView.setText(orNone(shop.getDoorServiceArea()));
		expressTimeView.setText(orNone(shop.getExpressTime()));
		expressAreaView.setText(orNone(shop.getExpressArea()));
		freightView.setText(orNone(shop.getShopfreight()));
	}

	/**
	 * Null, empty or whitespace-only text becomes "暂无"; anything else is returned trimmed, so "
	 * 3km " gives "3km".
	 */
	private String orNone(String text) {
		return StringUtils.isNotBlank(text) ? text.trim() : "暂无";
	}

	@Override
	public String initTitle() {
		return "上门服务与送货";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
