/*
 * Shows one list of shops in one of two modes, picked by the launching intent's ComeType extra. A
 * value of 1 pages the user's collected shops from the server, 12 per request. Any other value
 * loads every shop whose id is stored as a footmark in the activity's cache, in a single request
 * with pull gestures turned off. Both loaders register mHandler with the shared AccountApi
 * instance, and handleMsg reads the result from manager.shops on 17000 or shows the empty hint on
 * 17001. currPage, isFirstIn and shopsAdapter together decide whether a result replaces the list
 * or is appended to it.
 */
package com.garvizo.qysmartcity.me;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.ShopListAdapter;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.List;

/**
 * 商圈收藏列表
 */
public class QY_CollectBusinessList extends BaseActivity implements
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	@ViewInject(R.id.iv_back)
	private ImageView ivBack; // 返回上一层
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_clearFootMark)
	private TextView tvClearFootMark; // 清空足迹
	@ViewInject(R.id.lv_collectbusineslist_list)
	private PullToRefreshListView shopsLv; // 商家列表
	@ViewInject(R.id.ll_collectbusineslist_noData)
	private LinearLayout noDataLl; // 无数据提示

	private ShopListAdapter shopsAdapter;

	private String title; // 标题 【收藏|足迹】
	private int comeType; // 进入该页面的列表类型 1 收藏，否则足迹
	private AccountApi manager; // 数据管理

	/**
	 * Cleared by the first collect-list load so later pages keep the current list on screen.
	 * resetPaging sets it back, so the next page-1 collect load hides both views and shows the
	 * progress dialog again.
	 */
	private boolean isFirstIn = true; // 是否是第一次进入
	private int currPage = 1; // 页码
	private int numPage = 12; // 每页条目

	@Override
	public void initData() {
		manager = AccountApi.getInstance();
	}

	@Override
	public String initTitle() {
		return title;
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_collectbusinesslist);
		ViewUtils.inject(this);

		// 获取数值
		comeType = getIntent().getExtras().getInt("ComeType");

		ivBack.setOnClickListener(this);
		tvClearFootMark.setOnClickListener(this);
		shopsLv.setOnItemClickListener(this);
		shopsLv.setOnRefreshListener(new CollectBusinessRefreshListener());

		// comeType comes from the ComeType extra, so the launching intent must carry extras. Any
		// other value, including a missing key read as 0, selects footmarks.
		if (comeType == 1) { // 收藏
			title = "我的收藏";
			loadCollectList(); // 获取收藏列表
		} else { // 足迹
			title = "我的足迹";

			tvClearFootMark.setVisibility(View.VISIBLE);

			// An empty footmark list sends no request and goes straight to the empty hint, so no
			// progress dialog or 17000 message follows.
			List<Integer> shIDs = TextUtil.getFootMarkShopIds(mCache);
			if (shIDs.size() > 0) {
				loadFootMarks(shIDs);
			} else {
				// 界面设置
				noDataLl.setVisibility(View.VISIBLE);
				shopsLv.setVisibility(View.GONE);
			}
		}

		// 标题显示
		tvTitle.setText(title);
	}

	/**
	 * 获取收藏列表
	 */
	private void loadCollectList() {
		// Only starts the request with a new HttpUtils; the result arrives later through mHandler
		// as 17000 or 17001.
		httpUtils = new HttpUtils();

		// Mode BOTH lets pull-down reset to page 1 and pull-up fetch the next page.
		if (currPage == 1 && isFirstIn) { // 第一次进入
			shopsLv.setVisibility(View.GONE);
			noDataLl.setVisibility(View.GONE);
			// 设置刷新模式，默认OnBoth
			shopsLv.setMode(PullToRefreshBase.Mode.BOTH);
			showProcessDialog(dismiss);

			isFirstIn = false;
		}

		// 获取商家数据
		manager.setHandler(mHandler);
		// 数据管理接口
		manager.getCollectShops(httpUtils, application.getSessionid(), 1, currPage, numPage);
	}

	/**
	 * 获取足迹列表
	 * 
	 * @param shIDs
	 *            数据源
	 */
	private void loadFootMarks(List<Integer> shIDs) {
		// Unlike the collect load, this hides both views on every call and switches pulling off,
		// so the refresh listener does not fire while footmarks are shown. The whole id list goes
		// in one request with no page number.
		shopsLv.setVisibility(View.GONE);
		noDataLl.setVisibility(View.GONE);
		// 设置刷新模式，禁止下拉
		shopsLv.setMode(PullToRefreshBase.Mode.DISABLED);

		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		manager.setHandler(mHandler);
		// 获取数据接口
		manager.getShopsByIds(httpUtils, shIDs);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);

		switch (msg.what) {
		case 17000: // 数据加载成功
			// 获取商家列表
			List<ShopModel> shops = manager.shops;

			// Page 1 builds a fresh adapter over the returned list and replaces whatever was
			// shown; later pages append to the existing adapter. For example, currPage 2 adds the
			// second batch of up to 12 shops below the first.
			if (currPage == 1) { // 第一页，重新加载数据源
				if (shops != null && shops.size() > 0) {
					// 设置数据源
					shopsLv.setVisibility(View.VISIBLE);
					shopsAdapter = new ShopListAdapter(this, shops, 0);
					shopsLv.setAdapter(shopsAdapter);

					shopsLv.onRefreshComplete(); // 完成刷新
				} else {
					// 第一页 无数据提示
					shopsLv.setVisibility(View.GONE);
					noDataLl.setVisibility(View.VISIBLE);

					shopsLv.onRefreshComplete(); // 完成刷新
				}
			} else { // 第二页及以上，添加数据
				if (shops != null && shops.size() > 0) {
					// 添加数据
					shopsAdapter.addList(shops);
					// 刷新
					shopsAdapter.notifyDataSetChanged();

					shopsLv.onRefreshComplete(); // 完成刷新
				} else {
					// An empty later page leaves the current rows in place and only tells the user
					// there is nothing more.
					showToast("没有更多的商家数据");
				}

				shopsLv.onRefreshComplete(); // 完成刷新
			}
			break;
		case 17001: // 数据加载失败
			// A failed first page shows the empty hint, since the load hid both views.
			if (currPage == 1) {
				noDataLl.setVisibility(View.VISIBLE);
			}
			shopsLv.onRefreshComplete(); // 完成刷新
			break;

		default:
			break;
		}

	}

	/**
	 * 重置分页
	 */
	private void resetPaging() {
		// 重置分页
		shopsAdapter = null;
		// With the adapter dropped and page 1 restored along with isFirstIn, the next successful
		// load builds a new adapter, and the next collect load hides the views and shows the
		// dialog again.
		currPage = 1;
		isFirstIn = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes the adapter directly, and the shop's id, name, tr_id and
		// tr_model are passed to open its detail.
		ShopModel shop = shopsAdapter.getItem(position);
		// 跳转商家
		ShopUtils.openShopDetail(shop.getSh_id(), shop.getSh_name(),
				shop.getTr_id(), shop.getTr_model());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.tv_clearFootMark: // 清空足迹
			// Clearing sends no request: it resets paging, switches to the empty hint, and then
			// removes the footmark ids from mCache.
			resetPaging();
			
			shopsLv.setVisibility(View.GONE);
			noDataLl.setVisibility(View.VISIBLE);

			// 清空缓存数据
			TextUtil.clearFootMarks(mCache);
			break;

		default:
			break;
		}
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	@Override
	public void clearData() {
	}

	/**
	 * 商家收藏列表刷新
	 */
	class CollectBusinessRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 刷新时间
			String label = DateUtils.formatDateTime(
					getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					"上次加载时间" + label);

			// Pull-down always restarts from page 1 and reruns the same mode choice as initLayout,
			// including the fallback to the empty hint when no footmarks are stored.
			resetPaging(); // 重置分页

			// 加载数据
			if (comeType == 1) { // 收藏
				loadCollectList(); // 获取收藏列表
			} else { // 足迹
				List<Integer> shIDs = TextUtil.getFootMarkShopIds(mCache);
				if (shIDs.size() > 0) {
					loadFootMarks(shIDs);
				} else {
					// 界面设置
					noDataLl.setVisibility(View.VISIBLE);
					shopsLv.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page moves forward before loading, so the collect request asks for the new page,
			// and handleMsg appends its rows because currPage is above 1.
			currPage++; // 页码自增

			// 加载数据
			if (comeType == 1) { // 收藏
				loadCollectList(); // 获取收藏列表
			} else { // 足迹
				List<Integer> shIDs = TextUtil.getFootMarkShopIds(mCache);
				if (shIDs.size() > 0) {
					loadFootMarks(shIDs);
				} else {
					// 界面设置
					noDataLl.setVisibility(View.VISIBLE);
					shopsLv.setVisibility(View.GONE);
				}
			}
		}
	}

}
