/*
 * Displays extra shop details passed in as a parcelable BusinessShopDetailModel and makes no
 * network request. initLayout fills each text view straight from the model. joinLines merges the
 * door-service and express values into a single field each, for both service time and service
 * area.
 */
package com.garvizo.qysmartcity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.BusinessShopDetailModel;
import com.garvizo.qysmartcity.util.TextUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 商家更多信息，来自商家详情页传入的"BusinessShopDetailModel"，不再请求。
 */
public class QY_Shop_Business_ExtraInfo extends BaseActivity {

	@ViewInject(R.id.tv_shop_extrainfo_name)
	private TextView nameView;
	@ViewInject(R.id.tv_shop_extrainfo_score)
	private TextView scoreView;
	@ViewInject(R.id.tv_shop_extrainfo_addr)
	private TextView addrView;
	@ViewInject(R.id.tv_shop_extrainfo_phone)
	private TextView phoneView;
	@ViewInject(R.id.tv_shop_extrainfo_serviceTime)
	private TextView serviceTimeView;
	@ViewInject(R.id.tv_shop_extrainfo_serviceArea)
	private TextView serviceAreaView;
	@ViewInject(R.id.tv_shop_extrainfo_freight)
	private TextView freightView;

	@Override
	public void initData() {
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_business_extrainfo);
		ViewUtils.inject(this);

		BusinessShopDetailModel shop = (BusinessShopDetailModel) getIntent().getParcelableExtra("BusinessShopDetailModel");
		nameView.setText(shop.getSh_name());
		// The score falls back to "0" through TextUtil.defaultIfEmpty, while the evaluation and
		// collection counts are concatenated as they are.
		scoreView.setText("评分" + TextUtil.defaultIfEmpty(shop.getSh_scoreAvg(), "0") + "  " + shop.getSh_evaluateNum()
				+ "人评价  " + shop.getSh_collectNum() + "人收藏");
		// defaultString turns a null address or phone into an empty string, so the label is
		// followed by nothing rather than "null".
		addrView.setText("地址：" + StringUtils.defaultString(shop.getSh_addr()));
		phoneView.setText("电话：" + StringUtils.defaultString(shop.getSh_phone()));
		serviceTimeView.setText(joinLines(shop.getDoorServiceTime(), shop.getExpressTime()));
		serviceAreaView.setText(joinLines(shop.getDoorServiceArea(), shop.getExpressArea()));
		// Freight falls back to "暂无" through TextUtil.defaultIfEmpty.
		freightView.setText(TextUtil.defaultIfEmpty(shop.getShopfreight(), "暂无"));
	}

	/**
	 * Trims both values and joins them with a newline, dropping any value that is blank. For
	 * example, " 9:00-18:00 " and " " give "9:00-18:00"; null and " 全天 " give "全天"; two blank
	 * values give "暂无".
	 */
	private String joinLines(String first, String second) {
		String text = StringUtils.trimToEmpty(first);
		if (StringUtils.isNotBlank(second)) {
			text = text.isEmpty() ? second.trim() : text + "\n" + second.trim();
		}
		return text.isEmpty() ? "暂无" : text;
	}

	@Override
	public String initTitle() {
		return "商家信息";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
