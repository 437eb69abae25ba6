/*
 * Shows a paged list of markets for the region code in AppConfig.pcaModelBackup, 15 per page,
 * through the MarketApi singleton. Pulling down resets paging and reloads page 1; pulling up
 * requests the next page. handleMsg replaces the adapter for page 1 and appends for later pages.
 * The firstLoad flag limits the progress dialog and view hiding to the first request of each
 * paging cycle. Tapping a market opens QY_MarketDetail with its mg_id.
 */
package com.garvizo.qysmartcity.shop;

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
import com.garvizo.qysmartcity.adapter.MarketListAdapter;
import com.garvizo.qysmartcity.api.MarketApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.MarketModel;
import com.garvizo.qysmartcity.session.AppConfig;

import java.util.List;

/**
 * 市场列表
 */
public class QY_MarketList extends BaseActivity implements
		View.OnClickListener {
	private final static String TAG = "QY_MarketList";

	@ViewInject(R.id.ll_marketgrouplist_types_marketGroupTypes)
	private LinearLayout marketTypesLayout;
	@ViewInject(R.id.ll_marketgrouplist_types_filter)
	private LinearLayout filterLayout;

	@ViewInject(R.id.lv_market_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.ll_market_list_noData)
	private LinearLayout noDataLayout;

	/**
	 * Re-read before every request. It keeps its previous value, which starts as null, when no
	 * backup region model is set.
	 */
	private String apCode;

	/**
	 * Rebuilt by each page-1 reply and appended to by later pages. It is null from resetPaging
	 * until the next page-1 reply.
	 */
	private MarketListAdapter adapter;

	private Bundle arguments;

	private MarketApi api;
	/******************************** 分页变量 *********************************/
	private int pageNo = 1;
	private int pageSize = 15;
	/******************************* 后台请求话题变量 *************************************/
	private boolean firstLoad = true;

	@Override
	public void initData() {
		api=MarketApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_market_list);
		ViewUtils.inject(this);

		arguments = getIntent().getExtras();
		marketTypesLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);

		listView.setOnRefreshListener(new RefreshListener());
		// Opens the market detail screen for the tapped row, passing its id under "mg_id".
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MarketModel model = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putInt("mg_id", model.getMg_id());
				startActivity(QY_MarketDetail.class, bundle);
			}
		});

		loadMarkets();
	}

	/************************************ 后台请求调用 ************************************/

	private void loadMarkets() {
		// Reading the region on every load means a pull picks up any change to AppConfig since the
		// last request.
		loadApCode();

		httpUtils = new HttpUtils();
		// True at start-up and after each pull-down, because resetPaging sets firstLoad again. In
		// those cases both views are hidden and a dialog shows; pull-up pages (pageNo above 1)
		// load silently.
		if (pageNo == 1 && firstLoad) {
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			showProcessDialog(dismiss);
			firstLoad = false;
		}

		// The handler is set before each call because the api instance is shared.
		api.setHandler(mHandler);
		api.getMarketList(httpUtils, apCode, pageNo, pageSize);
	}

	private void loadApCode() {
		if (AppConfig.pcaModelBackup != null) {
			apCode = AppConfig.pcaModelBackup.getAp_code();
		}
	}

	/************************************ 后台请求回调 ************************************/
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		
		switch (msg.what) {
		case 200015:
			List<MarketModel> list=api.marketList;

			// Page 1 replaces the whole list; any later page is appended to the existing adapter.
			if (pageNo == 1) {
				if (list != null && list.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					adapter = new MarketListAdapter(this, list);
					listView.setAdapter(adapter);
					// onRefreshComplete runs in every branch to end the pull indicator.
					listView.onRefreshComplete();
				} else {
					listView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					listView.onRefreshComplete();
				}
			} else {
				if (list != null && list.size() > 0) {
					adapter.addList(list);
					adapter.notifyDataSetChanged();
				}else{
					// For example, if page 3 comes back empty, pageNo drops to 2, so the next
					// pull-up asks for page 3 again.
					pageNo--;
					showToast("没有更多的数据");
				}
				listView.onRefreshComplete();
			}
			break;
		case 200016:
			// The failure code shows the empty-state view but leaves the list's current visibility
			// unchanged. A failed later page is asked for again on the next pull-up.
			if (pageNo > 1) {
				pageNo--;
			}
			noDataLayout.setVisibility(View.VISIBLE);
			listView.onRefreshComplete();
			break;
		}
	}

	/*********************************** 事件实现 *********************************/
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.ll_marketgrouplist_types_marketGroupTypes:
			break;
		}
	}

	private void resetPaging() {
		// Dropping the adapter makes the next page-1 reply build a new one rather than append to
		// the old rows.
		adapter = null;
		pageNo = 1;
		this.firstLoad = true;
	}

	/******************************** PullToRefreshListView接口实现 ****************************/
	// 监听事件
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		/**
		 * 下拉Item刷新
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The current time, shown with abbreviated date and time, becomes the pull header's
			// last-updated label.
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// 最后更新时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					"上次加载时间" + label);
			// Paging is reset before loading so the request is for page 1 and shows the dialog
			// again.
			resetPaging();
			loadMarkets();
		}

		/**
		 * 上拉Item加载,加载更多
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// pageNo is rolled back when a later page comes back empty or fails.
			pageNo++;
			loadMarkets();
		}
	}

	/*********************************** 辅助函数 ************************************/
	@Override
	public void clearData() {

	}

	@Override
	public String initTitle() {
		// The title for this screen.
		return "市场";
	}

	@Override
	public void httpUtilsOnDismiss() {
		
	}
}
