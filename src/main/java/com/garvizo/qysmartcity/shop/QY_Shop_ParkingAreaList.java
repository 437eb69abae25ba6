/*
 * Lists parking places near one shop and opens a place's detail on tap. initLayout takes tr_id and
 * the shop's BusinessShopDetailModel from the intent, shows the shop name, and asks the shared
 * AddressApi for one page of up to 20 shops of that category around the shop's coordinates.
 * handleMsg builds the adapter from api.businessShopList. It uses the same request and message
 * codes as the shop list screen, so both screens read the same api field.
 */
package com.garvizo.qysmartcity.shop;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.ShopListAdapter;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.BusinessShopDetailModel;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.util.ShopUtils;

import java.util.List;

/**
 * 商家附近的停车场：分类tr_id（"8371"）的商家，按离该商家的距离排列。
 */
public class QY_Shop_ParkingAreaList extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.tv_shop_parkingarea_shop)
	private TextView shopView;
	@ViewInject(R.id.lv_shop_parkingarea_list)
	private ListView listView;
	@ViewInject(R.id.ll_shop_parkingarea_noData)
	private LinearLayout noDataLayout;

	private AddressApi api;
	private ShopListAdapter adapter;

	@Override
	public void initData() {
		api = AddressApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_parkingarealist);
		ViewUtils.inject(this);

		Bundle extras = getIntent().getExtras();
		String trId = extras.getString("tr_id");
		BusinessShopDetailModel shop = (BusinessShopDetailModel) extras.getParcelable("BusinessShopDetailModel");
		// The shop name gets a suffix; for example, a shop named "X" shows "X 附近".
		shopView.setText(shop.getSh_name() + " 附近");
		listView.setOnItemClickListener(this);

		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		api.setHandler(mHandler);
		// Unlike the shop list screen, the search centre is the shop's stored latitude and
		// longitude rather than the device location. The area code and shop name are sent empty,
		// and the method type is 1.
		api.requestBusinessShopList(httpUtils, "", trId, 1, "", shop.getSh_latitude(), shop.getSh_longitude(), 1, 20);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 17023:
			List<ShopModel> list = api.businessShopList;
			// The adapter is built with 0 as its third argument, as on the shop list screen.
			adapter = new ShopListAdapter(this, list, 0);
			listView.setAdapter(adapter);
			noDataLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
			break;
		case 17024:
			// On 17024 only the no-data view is shown, and no adapter is set.
			noDataLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopModel parking = adapter.getItem(position);
		ShopUtils.openShopDetail(parking.getSh_id(), parking.getSh_name(), parking.getTr_id(), parking.getTr_model());
	}

	@Override
	public String initTitle() {
		return "周边停车";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
