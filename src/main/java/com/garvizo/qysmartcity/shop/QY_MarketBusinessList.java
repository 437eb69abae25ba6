/*
 * Lists the merchants of one market, optionally narrowed to one trade category, and opens a
 * merchant's shop detail on tap. initLayout makes a single request for page 1 with 100 rows
 * through the shared MarketApi, and handleMsg builds the adapter from api.marketBusinessList.
 * There is no paging or refresh.
 */
package com.garvizo.qysmartcity.shop;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.MarketBusinessAdapter;
import com.garvizo.qysmartcity.api.MarketApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.MarketBusinessModel;
import com.garvizo.qysmartcity.util.ShopUtils;

import java.util.List;

/**
 * 集市入驻商家（mg_id），带mgstr_id时只列该经营分类的商家。
 */
public class QY_MarketBusinessList extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_shop_market_businesslist_list)
	private ListView listView;
	@ViewInject(R.id.ll_shop_market_businesslist_noData)
	private LinearLayout noDataLayout;

	private MarketApi api;
	private MarketBusinessAdapter adapter;

	@Override
	public void initData() {
		api = MarketApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_market_businesslist);
		ViewUtils.inject(this);

		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so an absent mgstr_id takes the else branch
		// below.
		int mgId = extras.getInt("mg_id");
		int mgstrId = extras.getInt("mgstr_id");
		listView.setOnItemClickListener(this);

		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		// The shared api is pointed at this screen's handler before the request so that the reply
		// reaches handleMsg.
		api.setHandler(mHandler);
		// A positive mgstr_id requests only that category's merchants; otherwise the whole
		// market's list is requested.
		if (mgstrId > 0) {
			api.getMarketTradeBusinessList(httpUtils, mgId, mgstrId, 1, 100);
		} else {
			api.getMarketBusinessList(httpUtils, mgId, "0", "0", 1, 100);
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 200019:
			List<MarketBusinessModel> list = api.marketBusinessList;
			adapter = new MarketBusinessAdapter(this, list);
			listView.setAdapter(adapter);
			// An empty reply shows the no-data view in place of the list.
			noDataLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
			break;
		case 200020:
			// On 200020 only the no-data view is shown, and no adapter is set.
			noDataLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MarketBusinessModel shop = adapter.getItem(position);
		// The tapped merchant's id, name, tr_id and tr_model are all handed to
		// ShopUtils.openShopDetail.
		ShopUtils.openShopDetail(shop.getSh_id(), shop.getSh_name(), shop.getTr_id(), shop.getTr_model());
	}

	@Override
	public String initTitle() {
		return "入驻商家";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
