/*
 * Lists a shop's stored-value offers page by page and opens the detail page for an offer the user
 * taps. The shop id comes from the launching intent. loadList asks the shared ShopDataManager for
 * the current page, and handleMsg reads the reply from its storedList field. page, firstLoad and
 * adapter link the pull-to-refresh listener to handleMsg: pull-down resets them so that page 1
 * builds a new adapter, and pull-up raises page so that the results are appended.
 */
package com.garvizo.qysmartcity.shop.marketingtools;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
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
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.adapter.ShopStoredAdapter;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.ShopStoredModel;

import java.util.List;

public class QY_Shop_ShopStoredList extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_shop_shopstoredlist_list)				private PullToRefreshListView listView;
	@ViewInject(R.id.ll_shop_shopstoredlist_noData)				private LinearLayout noDataLayout;
	
	private int shopId;
	
	private Bundle extras;
	private ShopStoredAdapter adapter;
	private ShopDataManager dataManager;
	
	/**
	 * One-based page number sent with each request, with pageSize rows per page.
	 */
	private int page = 1;
	private int pageSize = 20;
	/**
	 * While true, the next loadList hides both views and shows the blocking dialog; it is cleared
	 * after that first use.
	 */
	private boolean firstLoad = true;
	
	@Override
	public void initData() {
		dataManager = ShopDataManager.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_shopstoredlist);
		ViewUtils.inject(this);
	
		extras = getIntent().getExtras();
		
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new ShopStoredRefreshListener());				
		
		// A missing key gives 0, which is then sent as the shop id.
		shopId = extras.getInt("sh_id");
		
		loadList();
	}

	private void loadList() {
		httpUtils = new HttpUtils();
		// Pull-up loads skip this, so the list stays on screen while more rows load.
		if(page == 1 && firstLoad){
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			showProcessDialog(dismiss);	
			firstLoad = false;
		}		
		// The manager is a shared singleton, so its handler is pointed back at this activity
		// before every request.
		dataManager.setHandler(mHandler);
		dataManager.requestStoredList(httpUtils, shopId, page, pageSize);
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 18007://储值活动列表返回
			List<ShopStoredModel> list = dataManager.storedList;
			// Page 1 replaces any adapter; an empty first page shows the no-data view in place of
			// the list.
			if(page == 1){
				if(list != null && list.size() > 0){
					listView.setVisibility(View.VISIBLE);
					adapter = new ShopStoredAdapter(this, list);
					listView.setAdapter(adapter);
					listView.onRefreshComplete();
				}else{
					listView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					listView.onRefreshComplete();
				}
			}else{
				if(list != null && list.size() > 0){
					// Example: after page 2 returns 20 items, the adapter holds 40 rows.
					adapter.addList(list);
					adapter.notifyDataSetChanged();
				}else{
					showToast("没有更多数据");
				}
				listView.onRefreshComplete();
			}
			break;
		case 18008://储值活动列表为空
			// Shows the no-data view and stops the refresh indicator, leaving the list's
			// visibility as it was.
			noDataLayout.setVisibility(View.VISIBLE);
			listView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * Drops the adapter and restarts at page 1 with firstLoad set, so the next reply is handled as
	 * a fresh first page.
	 */
	private void resetList(){
		adapter = null;
		page = 1;
		firstLoad = true;		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		ShopStoredModel model = adapter.getItem(position);
		Bundle bundle = new Bundle();
		// PG.createParcelable wraps the plain model as a Parcelable under the key that
		// QY_Shop_ShopStored reads.
		bundle.putParcelable("ShopStoredModel", com.baoyz.pg.PG.createParcelable(model)); 
		startActivity(QY_Shop_ShopStored.class, bundle);
	}

	@Override
	public String initTitle() {
		return "店铺储值活动";
	}

	@Override
	public void clearData() {
	}
	
	@Override
	public void httpUtilsOnDismiss() {
	}
	
	
	/***
	 * 下拉刷新事件
	 */
	class ShopStoredRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), 
					DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次加载时间" + label);			
			resetList();
			loadList();
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
			// page is raised before loadList, so handleMsg takes the append path.
			page++;
			loadList();
		}	
	}

}
