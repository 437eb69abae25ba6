/*
 * Shows a paged, pull-to-refresh list of group deals for one category and opens a deal's detail
 * screen on tap. initLayout reads tr_id and tr_name, wires the pull listeners and fires the first
 * loadGroups. Each load hands the shared ShopDataManager this screen's handler and asks for page
 * pageNo; handleMsg later reads the manager's groupList field. pageNo is the only paging state:
 * pull-down resets it to 1, pull-up increments it, and handleMsg uses it to choose between
 * replacing the adapter and appending to it.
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
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.GroupModel;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.DialogWindowUtil;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 团购列表（分类tr_model 5）；点击打开团购详情。
 */
public class QY_GroupList extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_shop_grouplist_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.ll_shop_grouplist_noData)
	private LinearLayout noDataLayout;

	private ShopDataManager manager;
	private GroupAdapter adapter;

	private String trId;
	private String trName;

	/**
	 * Page currently requested. handleMsg reads it after the reply arrives, so it also decides
	 * whether that reply rebuilds or extends the list.
	 */
	private int pageNo = 1;
	private int pageSize = 20;

	@Override
	public void initData() {
		manager = ShopDataManager.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_grouplist);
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
				// Page 1 means the next reply rebuilds the adapter instead of appending to it.
				pageNo = 1;
				loadGroups();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, the first pull-up after the initial load sets pageNo to 2, so a
				// non-empty reply is appended below the first page.
				pageNo++;
				loadGroups();
			}
		});

		showProcessDialog(dismiss);
		loadGroups();
	}

	private void loadGroups() {
		// The area code comes from AppConfig.pcaModelBackup and falls back to an empty string when
		// that is null.
		String apCode = AppConfig.pcaModelBackup != null ? AppConfig.pcaModelBackup.getAp_code() : "";
		// A fresh HttpUtils is made for each request and stored in the inherited httpUtils field.
		httpUtils = new HttpUtils();
		// The manager is a shared instance, so its handler is set again before every request to
		// route the reply to this screen's handleMsg.
		manager.setHandler(mHandler);
		manager.getGroupList(httpUtils, apCode, trId, pageNo, pageSize);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 18027:
			// The rows are read from the manager's groupList field, not from the message itself.
			List<GroupModel> list = manager.groupList;
			// Page 1 replaces the adapter and toggles the no-data view. A later page appends its
			// rows, and an empty later page only shows a toast, leaving the list unchanged.
			if (pageNo == 1) {
				adapter = new GroupAdapter(this, list);
				listView.setAdapter(adapter);
				noDataLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
			} else if (list.size() > 0) {
				adapter.addList(list);
			} else {
				showToast("没有更多的数据");
			}
			// Called on both outcomes so the pull indicator stops whether or not data arrived.
			listView.onRefreshComplete();
			break;
		case 18028:
			// On 18027's counterpart 18028, rows already shown stay put; the no-data view appears
			// only when the first page was being loaded.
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
		GroupModel group = adapter.getItem(position);
		// The detail screen receives the tapped deal's og_id and og_type.
		Bundle bundle = new Bundle();
		bundle.putInt("og_id", group.getOg_id());
		bundle.putInt("og_type", group.getOg_type());
		startActivity(QY_GroupDetail.class, bundle);
	}

	@Override
	public String initTitle() {
		// Falls back to the fixed title when tr_name is null or empty.
		return StringUtils.isNotEmpty(trName) ? trName : "团购";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	/**
	 * 团购图片、名称、商家、团购价、原价、已购人数
	 */
	static class GroupAdapter extends BaseObjectListAdapter<GroupModel> {

		GroupAdapter(Context context, List<GroupModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row is inflated and its holder bound only for a new view; a recycled view reuses
			// the holder stored as its tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.qy_shop_grouplist_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				// Strike-through is applied once at inflate time, because the flag stays on the
				// recycled TextView.
				DialogWindowUtil.setStrikeThrough(holder.marketPrice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GroupModel model = list.get(position);
			holder.name.setText(model.getOg_name());
			holder.shopName.setText(model.getSh_name());
			// The price and market price are shown with a currency sign in front of the model
			// value; for example, 39 becomes "￥39".
			holder.price.setText("￥" + model.getOg_price());
			holder.marketPrice.setText("￥" + model.getOg_marketPrice());
			holder.buyNum.setText("已购" + model.getOg_buyNum());
			ImageLoadUtils.loadImage(context, holder.pic, model.getOg_pic());
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.iv_shop_grouplist_item_pic)
			private ImageView pic;
			@ViewInject(R.id.tv_shop_grouplist_item_name)
			private TextView name;
			@ViewInject(R.id.tv_shop_grouplist_item_shopName)
			private TextView shopName;
			@ViewInject(R.id.tv_shop_grouplist_item_price)
			private TextView price;
			@ViewInject(R.id.tv_shop_grouplist_item_marketPrice)
			private TextView marketPrice;
			@ViewInject(R.id.tv_shop_grouplist_item_buyNum)
			private TextView buyNum;
		}
	}
}
