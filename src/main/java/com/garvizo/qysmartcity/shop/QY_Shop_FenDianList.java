/*
 * Lists the branch shops of one shop and opens a branch's detail on tap. initLayout reads sh_id
 * and makes one request through the shared AddressApi with the current area code; handleMsg builds
 * the adapter from api.branchShopList. There is no paging or refresh, so the whole reply is shown
 * at once.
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
import com.garvizo.qysmartcity.adapter.ShopFenDianAdapter;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.ShopUtils;

import java.util.List;

/**
 * 分店列表（sh_id）；点击打开分店详情。
 */
public class QY_Shop_FenDianList extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_shop_fendianlist_list)
	private ListView listView;
	@ViewInject(R.id.ll_shop_fendianlist_noData)
	private LinearLayout noDataLayout;

	private AddressApi api;
	private ShopFenDianAdapter adapter;

	@Override
	public void initData() {
		api = AddressApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_fendianlist);
		ViewUtils.inject(this);

		// sh_id is read with getInt, so a missing key gives 0.
		int shopId = getIntent().getExtras().getInt("sh_id");
		// The area code falls back to an empty string when no pcaModelBackup is set.
		String apCode = AppConfig.pcaModelBackup != null ? AppConfig.pcaModelBackup.getAp_code() : "";
		listView.setOnItemClickListener(this);

		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		// The shared api is pointed at this screen's handler right before the request so that the
		// reply reaches handleMsg.
		api.setHandler(mHandler);
		api.requestBranchShops(httpUtils, shopId, apCode);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 17092:
			List<ShopModel> list = api.branchShopList;
			adapter = new ShopFenDianAdapter(this, list);
			listView.setAdapter(adapter);
			// An empty branch list shows the no-data view instead of an empty list.
			noDataLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
			break;
		case 17093:
			// On 17093 only the no-data view is shown, and no adapter is set.
			noDataLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopModel shop = adapter.getItem(position);
		// A branch opens through the same ShopUtils.openShopDetail call as any other shop row.
		ShopUtils.openShopDetail(shop.getSh_id(), shop.getSh_name(), shop.getTr_id(), shop.getTr_model());
	}

	@Override
	public String initTitle() {
		return "分店";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
