/*
 * Menu that forwards a shop's identifiers to three marketing screens. initLayout copies sh_id,
 * tr_id, tr_mode and sht_model from the intent into fields. onClick builds a new bundle on each
 * tap that always carries sh_id; only QY_Shop_SecondKillList also gets tr_id, tr_mode and
 * sht_model, while QY_CutPriceList and QY_Shop_ShopStoredList receive the shop id alone.
 */
package com.garvizo.qysmartcity.shop.marketingtools;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseActivity;

/**
 * 商家营销工具菜单（sh_id、tr_id、tr_mode、sht_model）：秒杀、砍价、店铺储值。
 */
public class QY_Shop_MarkettingTools extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_marketingtools_secondKill)
	private TextView secondKillView;
	@ViewInject(R.id.tv_marketingtools_cutPrice)
	private TextView cutPriceView;
	@ViewInject(R.id.tv_marketingtools_shopStored)
	private TextView shopStoredView;

	private int shopId;
	/**
	 * All four are read with getInt, so any missing extra becomes 0 and is forwarded as 0.
	 */
	private int trId;
	private int trMode;
	private int shtModel;

	@Override
	public void initData() {
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_marketingtools_menu);
		ViewUtils.inject(this);

		Bundle extras = getIntent().getExtras();
		shopId = extras.getInt("sh_id");
		trId = extras.getInt("tr_id");
		trMode = extras.getInt("tr_mode");
		shtModel = extras.getInt("sht_model");

		secondKillView.setOnClickListener(this);
		cutPriceView.setOnClickListener(this);
		shopStoredView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh bundle per click keeps extras from one target from leaking into the next; sh_id
		// is common to every branch.
		Bundle bundle = new Bundle();
		bundle.putInt("sh_id", shopId);
		switch (v.getId()) {
		case R.id.tv_marketingtools_secondKill:
			bundle.putInt("tr_id", trId);
			bundle.putInt("tr_mode", trMode);
			bundle.putInt("sht_model", shtModel);
			startActivity(QY_Shop_SecondKillList.class, bundle);
			break;
		case R.id.tv_marketingtools_cutPrice:
			startActivity(QY_CutPriceList.class, bundle);
			break;
		case R.id.tv_marketingtools_shopStored:
			startActivity(QY_Shop_ShopStoredList.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	public String initTitle() {
		return "营销工具";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
