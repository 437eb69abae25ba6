/*
 * Shows the user's shop stored-value entries as a single list, fetched once when the layout is
 * built, with no paging and no refresh listener. loadStoredList hides both views, shows a progress
 * dialog and asks the shared ShopDataManager for the list. handleMsg reads
 * manager.myShopStoredList on 18011 and shows either the list or the empty hint; 18012 shows the
 * empty hint. Tapping a row opens that shop's detail.
 */
package com.garvizo.qysmartcity.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.StoredListAdapter;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.MyShopStoredModel;
import com.garvizo.qysmartcity.util.ShopUtils;

import java.util.List;

// 我的店铺储值
public class QY_MyShopStoredList extends BaseActivity implements android.widget.AdapterView.OnItemClickListener{

	@ViewInject(R.id.lv_myShopstoredlist_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.ll_nodatemore_noData)
	private LinearLayout ll_noData;

	private StoredListAdapter adapter;
	private ShopDataManager manager;

	@Override
	public void initData() {
		manager = ShopDataManager.getInstance();
	}

	@Override
	public String initTitle() {
		return "我的店铺储值";
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shopstoredlist);
		ViewUtils.inject(this);

		listView.setOnItemClickListener(this);

		// 申请储值列表
		loadStoredList();
	}

	/**
	 * 获取储值列表
	 */
	private void loadStoredList() {
		httpUtils = new HttpUtils();

		// Both views start hidden, and handleMsg turns exactly one of them back on for each
		// result.
		listView.setVisibility(View.GONE);
		ll_noData.setVisibility(View.GONE);
		showProcessDialog("获取储值列表", dismiss);

		manager.setHandler(mHandler);
		manager.getMyShopStored(httpUtils, application.getSessionid());
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);

		switch (msg.what) {
		case 18011: // 加载储值列表成功
			List<MyShopStoredModel> stored = manager.myShopStoredList;
			// A null or empty list leaves the list view hidden and shows only the hint.
			if (stored != null && stored.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				adapter = new StoredListAdapter(this, stored);
				listView.setAdapter(adapter);

				listView.onRefreshComplete(); // 完成刷新
			} else {
				ll_noData.setVisibility(View.VISIBLE);

				listView.onRefreshComplete(); // 完成刷新
			}

			break;
		case 18012: // 加载储值列表失败
			ll_noData.setVisibility(View.VISIBLE);

			listView.onRefreshComplete(); // 完成刷新
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter exists only after a non-empty success, which is also the only case in which
		// the list is visible to tap.
		MyShopStoredModel stored = adapter.getItem(position);
		// 跳转商家
		ShopUtils.openShopDetail(stored.getSh_id(), stored.getSh_name(), stored.getTr_id(), stored.getTr_model());
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	@Override
	public void clearData() {
	}

}
