/*
 * Shows a paged, pull-to-refresh list of shops, filtered either by category (tr_id with
 * method_type) or by shop name, and opens a shop's detail on tap. Each loadShops call sends the
 * area code, the filters, the device location and pageNo to the shared AddressApi after pointing
 * it at this screen's handler. handleMsg reads api.businessShopList and either rebuilds or extends
 * the adapter, depending on pageNo. Pull-down resets pageNo to 1 and pull-up increments it.
 */
package com.garvizo.qysmartcity.shop;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.ShopListAdapter;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.ShopUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 商家列表：按分类（tr_id、method_type、tr_name）或按商家名称（sh_name）。
 */
public class QY_Shop_BusinessList_Activity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_shop_businesslist_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.ll_shop_businesslist_noData)
	private LinearLayout noDataLayout;

	private AddressApi api;
	private ShopListAdapter adapter;

	private String trId;
	private int methodType;
	private String trName;
	private String shName;

	private int pageNo = 1;
	private int pageSize = 15;

	@Override
	public void initData() {
		api = AddressApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_businesslist);
		ViewUtils.inject(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			trId = extras.getString("tr_id");
			// getInt yields 0 when method_type is absent, and that 0 is sent as the method type.
			methodType = extras.getInt("method_type");
			trName = extras.getString("tr_name");
			shName = extras.getString("sh_name");
		}

		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				loadShops();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo++;
				loadShops();
			}
		});

		showProcessDialog(dismiss);
		loadShops();
	}

	private void loadShops() {
		// The area code falls back to an empty string when no pcaModelBackup is set.
		String apCode = AppConfig.pcaModelBackup != null ? AppConfig.pcaModelBackup.getAp_code() : "";
		String latitude = "";
		String longitude = "";
		// Without AppConfig.bdLocation, latitude and longitude are sent as empty strings.
		// Otherwise they are sent as the text Double.toString produces; for example, 30.5 becomes
		// "30.5".
		if (AppConfig.bdLocation != null) {
			latitude = Double.toString(AppConfig.bdLocation.getLatitude());
			longitude = Double.toString(AppConfig.bdLocation.getLongitude());
		}
		httpUtils = new HttpUtils();
		// The api is shared, so it is re-pointed at this screen's handler before every request.
		api.setHandler(mHandler);
		api.requestBusinessShopList(httpUtils, apCode, trId, methodType, shName, latitude, longitude,
				pageNo, pageSize);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 17023:
			List<ShopModel> list = api.businessShopList;
			// Page 1 replaces the adapter and toggles the no-data view. Later pages append their
			// rows, and an empty later page only shows a toast.
			if (pageNo == 1) {
				adapter = new ShopListAdapter(this, list, 0);
				listView.setAdapter(adapter);
				noDataLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
			} else if (list.size() > 0) {
				adapter.addList(list);
			} else {
				showToast("没有更多的数据");
			}
			// The pull indicator is stopped on both outcomes.
			listView.onRefreshComplete();
			break;
		case 17024:
			if (pageNo == 1) {
				// When the first page fails, rows from an earlier load are cleared so they don't
				// stay behind the no-data view. The adapter is still null if no load has succeeded
				// yet, hence the check.
				if (adapter != null) {
					adapter.clear();
				}
				noDataLayout.setVisibility(View.VISIBLE);
			}
			listView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopModel shop = adapter.getItem(position);
		ShopUtils.openShopDetail(shop.getSh_id(), shop.getSh_name(), shop.getTr_id(), shop.getTr_model());
	}

	@Override
	public String initTitle() {
		// Title precedence is tr_name, then sh_name, then the fixed default; for example, with
		// only sh_name given, the shop name becomes the title.
		if (StringUtils.isNotEmpty(trName)) {
			return trName;
		}
		return StringUtils.isNotEmpty(shName) ? shName : "商家列表";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
