/*
 * Shows the current user's shared bargain items in a paged pull-to-refresh list with picture,
 * name, current and original price, and share time. Pull-down resets pageNo to 1 and pull-up
 * advances it, and every load goes through loadList to the shared ShopDataManager with the session
 * id. handleMsg reads the page from manager.sharedCutPriceList, replacing the adapter on page 1
 * and appending on later pages. The nested adapter binds one SharedCutPriceModel per row through a
 * view holder cached on the row's tag.
 */
package com.garvizo.qysmartcity.shop.marketingtools;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.SharedCutPriceModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 我的砍价：我分享过的砍价商品及当前价格。
 */
public class QY_CutPriceSharedList extends BaseActivity {

	@ViewInject(R.id.lv_marketingtools_cutpriceshared_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.ll_marketingtools_cutpriceshared_noData)
	private LinearLayout noDataLayout;

	private ShopDataManager manager;
	private SharedCutPriceAdapter adapter;

	/**
	 * The page number starts at 1; handleMsg reads it to choose between replacing and appending,
	 * so it must be updated before loadList runs.
	 */
	private int pageNo = 1;
	/**
	 * Rows requested per page.
	 */
	private int pageSize = 20;

	@Override
	public void initData() {
		manager = ShopDataManager.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_marketingtools_cutpricesharedlist);
		ViewUtils.inject(this);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				loadList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo++;
				loadList();
			}
		});

		showProcessDialog(dismiss);
		loadList();
	}

	private void loadList() {
		httpUtils = new HttpUtils();
		// The manager is a shared instance, so its handler is pointed at this screen before each
		// request for the reply to land here.
		manager.setHandler(mHandler);
		// The session id is passed as returned; this screen makes no login check of its own.
		manager.getSharedCutPriceList(httpUtils, application.getSessionid(), pageNo, pageSize);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 18035:
			List<SharedCutPriceModel> list = manager.sharedCutPriceList;
			// Page 1 gets a new adapter and decides the empty view; later pages append, so they
			// rely on page 1 having set adapter.
			if (pageNo == 1) {
				adapter = new SharedCutPriceAdapter(this, list);
				listView.setAdapter(adapter);
				noDataLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
			} else if (list.size() > 0) {
				adapter.addList(list);
			} else {
				showToast("没有更多的数据");
			}
			// Called in every branch so the pull indicator stops whether or not rows came back.
			listView.onRefreshComplete();
			break;
		case 18036:
			// A failed first page shows the empty view; a failed later page keeps the rows already
			// shown.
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
		return "我的砍价";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	/**
	 * 商品图片、名称、当前价与原价、分享时间
	 */
	static class SharedCutPriceAdapter extends BaseObjectListAdapter<SharedCutPriceModel> {

		SharedCutPriceAdapter(Context context, List<SharedCutPriceModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and injected only when no recycled view is offered; recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.qy_marketingtools_cutpriceshared_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SharedCutPriceModel model = list.get(position);
			holder.name.setText(model.getSku_name());
			// Both prices go on one line, e.g. a now-price of 50 and a price of 80 give "当前￥50
			// 原价￥80".
			holder.price.setText("当前￥" + model.getSpwc_nowPrice() + "  原价￥" + model.getSku_price());
			holder.time.setText("分享于 " + model.getSpwc_createtime());
			// The picture is loaded on every bind, because a recycled row still holds the previous
			// item's image until this call replaces it.
			ImageLoadUtils.loadImage(context, holder.pic, model.getPd_pic());
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.iv_cutpriceshared_item_pic)
			private ImageView pic;
			@ViewInject(R.id.tv_cutpriceshared_item_name)
			private TextView name;
			@ViewInject(R.id.tv_cutpriceshared_item_price)
			private TextView price;
			@ViewInject(R.id.tv_cutpriceshared_item_time)
			private TextView time;
		}
	}
}
