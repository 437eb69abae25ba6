/*
 * Shows a paged, pull-to-refresh list of shops with VIP offers for one category; tapping a row
 * opens the shop's detail. loadShops sends the area code, tr_id and pageNo to the shared
 * AddressApi after setting this screen's handler, and handleMsg reads api.groupShopList. pageNo
 * decides the outcome: page 1 rebuilds the adapter and toggles the no-data view, while a higher
 * page appends rows or shows a toast when none came back. The nested GroupShopAdapter renders each
 * row from a GroupBusinessModel.
 */
package com.garvizo.qysmartcity.shop;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.GroupBusinessModel;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.ShopUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * VIP特惠商家列表（分类tr_mode 5）：商家及其VIP优惠。
 */
public class QY_Shop_GroupVIPBusinessList_Activity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_shop_groupvip_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.ll_shop_groupvip_noData)
	private LinearLayout noDataLayout;

	private AddressApi api;
	private GroupShopAdapter adapter;

	private String trId;
	private String trName;

	/**
	 * Page currently requested. handleMsg reads it after the reply, so it also selects the rebuild
	 * or append branch.
	 */
	private int pageNo = 1;
	private int pageSize = 15;

	@Override
	public void initData() {
		api = AddressApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_groupvip_businesslist);
		ViewUtils.inject(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			trId = extras.getString("tr_id");
			trName = extras.getString("tr_name");
		}

		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes the next reply replace the whole list.
				pageNo = 1;
				loadShops();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, the second pull-up after the initial load sets pageNo to 3.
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
		httpUtils = new HttpUtils();
		// The shared api is re-pointed at this screen's handler before every request.
		api.setHandler(mHandler);
		api.requestGroupShopList(httpUtils, apCode, trId, pageNo, pageSize);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 17066:
			List<GroupBusinessModel> list = api.groupShopList;
			// Page 1 replaces the adapter. Later pages append their rows, and an empty later page
			// only shows a toast, leaving the list as it was.
			if (pageNo == 1) {
				adapter = new GroupShopAdapter(this, list);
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
		case 17067:
			// On 17067 rows already loaded stay; the no-data view appears only for the first page.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupBusinessModel shop = adapter.getItem(position);
		// The row's shop id, name, tr_id and tr_model are handed to ShopUtils.openShopDetail.
		ShopUtils.openShopDetail(shop.getSh_id(), shop.getSh_name(), shop.getTr_id(), shop.getTr_model());
	}

	@Override
	public String initTitle() {
		// Falls back to the fixed title when tr_name is null or empty.
		return StringUtils.isNotEmpty(trName) ? trName : "VIP特惠";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	/**
	 * 商家Logo、名称、VIP优惠、地址
	 */
	static class GroupShopAdapter extends BaseObjectListAdapter<GroupBusinessModel> {

		GroupShopAdapter(Context context, List<GroupBusinessModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row is inflated and injected only for a new view; recycled views reuse the
			// holder kept in their tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.qy_shop_groupvip_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GroupBusinessModel model = list.get(position);
			holder.name.setText(model.getSh_name());
			// og_discount is shown as given, with no prefix and no fallback.
			holder.discount.setText(model.getOg_discount());
			holder.addr.setText(model.getSh_addr());
			// The logo is loaded from sh_pic through ImageLoadUtils on every bind, so a recycled
			// row gets the current shop's image.
			ImageLoadUtils.loadImage(context, holder.logo, model.getSh_pic());
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.iv_shop_groupvip_item_logo)
			private ImageView logo;
			@ViewInject(R.id.tv_shop_groupvip_item_name)
			private TextView name;
			@ViewInject(R.id.tv_shop_groupvip_item_discount)
			private TextView discount;
			@ViewInject(R.id.tv_shop_groupvip_item_addr)
			private TextView addr;
		}
	}
}
