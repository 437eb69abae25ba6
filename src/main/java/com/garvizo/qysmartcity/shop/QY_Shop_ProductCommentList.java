/*
 * Shows a paged, pull-to-refresh list of comments for a shop or one of its products, with the shop
 * name shown above the list. initLayout reads com_type, sh_id, pd_id and sh_name once. Each
 * loadComments call sends those values with pageNo to the shared AddressApi after setting this
 * screen's handler, and handleMsg reads api.commentList. Page 1 rebuilds the adapter, later pages
 * append, and rows have no click handling.
 */
package com.garvizo.qysmartcity.shop;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.ShopCommentAdapter;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.ShopProductCommentModel;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 商家/商品评价列表（com_type、sh_id、sh_name、pd_id，pd_id 0 为全部）。
 */
public class QY_Shop_ProductCommentList extends BaseActivity {

	@ViewInject(R.id.tv_shop_productcommentlist_shopName)
	private TextView shopNameView;
	@ViewInject(R.id.lv_shop_productcommentlist_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.ll_shop_productcommentlist_noData)
	private LinearLayout noDataLayout;

	private AddressApi api;
	private ShopCommentAdapter adapter;

	/**
	 * These filters are fixed in initLayout and reused unchanged for every page.
	 */
	private int comType;
	private int shopId;
	private int productId;

	private int pageNo = 1;
	private int pageSize = 20;

	@Override
	public void initData() {
		api = AddressApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_productcommentlist);
		ViewUtils.inject(this);

		Bundle extras = getIntent().getExtras();
		comType = extras.getInt("com_type");
		shopId = extras.getInt("sh_id");
		productId = extras.getInt("pd_id");
		// defaultString keeps a missing sh_name from appearing as "null".
		shopNameView.setText(StringUtils.defaultString(extras.getString("sh_name")));

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 makes the next reply replace the whole list.
				pageNo = 1;
				loadComments();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, after the first page the first pull-up sets pageNo to 2, so a
				// non-empty reply is appended.
				pageNo++;
				loadComments();
			}
		});

		showProcessDialog(dismiss);
		loadComments();
	}

	private void loadComments() {
		httpUtils = new HttpUtils();
		// The shared api is re-pointed at this screen's handler before every request.
		api.setHandler(mHandler);
		api.getCommentList(httpUtils, comType, shopId, productId, pageNo, pageSize);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 17033:
			List<ShopProductCommentModel> list = api.commentList;
			// Page 1 replaces the adapter and toggles the no-data view. Later pages append, and an
			// empty later page shows a toast and leaves the list as it is.
			if (pageNo == 1) {
				adapter = new ShopCommentAdapter(this, list);
				listView.setAdapter(adapter);
				noDataLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
			} else if (list.size() > 0) {
				adapter.addList(list);
			} else {
				showToast("没有更多评价");
			}
			// The pull indicator is stopped on both outcomes.
			listView.onRefreshComplete();
			break;
		case 17034:
			// On 17034 comments already shown stay; only a first-page request shows the no-data
			// view.
			if (pageNo == 1) {
				noDataLayout.setVisibility(View.VISIBLE);
			}
			listView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public String initTitle() {
		return "评价";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
