/*
 * Shows a paged list of pay-for-me bills in two tabs and opens a detail screen for the tapped
 * bill. Every load goes through loadBills, which asks InsteadPayBLL for page pageNo of type
 * pipType; the result comes back as a Message to handleMsg. handleMsg reads the fetched page from
 * insteadPayBLL.insteadPayList. Page 1 replaces the adapter, and later pages are appended to it.
 * Tab clicks, pull-down and onResume all reset pageNo to 1 before loading. Pull-up advances pageNo
 * first, so the page number must be set before loadBills runs.
 */
package com.garvizo.qysmartcity.shop.orderbill;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.InsteadPayBLL;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.InsteadPayModel;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 代付账单：我请别人代付（pip_type 1）与别人请我代付（pip_type 2）；点一条看详情。
 */
public class QY_Shop_BillList extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * The two tabs are click targets only; onClick tells them apart by id and recolours them to
	 * mark the chosen one.
	 */
	@ViewInject(R.id.tv_shop_billlist_myRequest)
	private TextView myRequestTab;
	@ViewInject(R.id.tv_shop_billlist_requestMe)
	private TextView requestMeTab;
	@ViewInject(R.id.lv_shop_billlist_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.ll_shop_billlist_noData)
	private LinearLayout noDataLayout;

	/**
	 * Set in initData and reused for every request; its insteadPayList field is where handleMsg
	 * reads each fetched page.
	 */
	private InsteadPayBLL insteadPayBLL;
	/**
	 * Created anew whenever page 1 arrives, so it is null until the first page-1 response and
	 * holds every page loaded since.
	 */
	private BillAdapter adapter;

	/**
	 * Sent as the pip_type of the request; 1 matches the myRequest tab, which is why that tab is
	 * the one shown first.
	 */
	private int pipType = 1;
	/**
	 * One-based page index. Value 1 tells handleMsg to replace the list; higher values tell it to
	 * append.
	 */
	private int pageNo = 1;
	private int pageSize = 20;

	@Override
	public void initData() {
		insteadPayBLL = InsteadPayBLL.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_billlist);
		// Must run before the listener setup below, because the @ViewInject fields stay null until
		// injection.
		ViewUtils.inject(this);

		myRequestTab.setOnClickListener(this);
		requestMeTab.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// OnRefreshListener2 gives pull-down and pull-up separate callbacks: pull-down restarts
		// from page 1, and pull-up asks for the next page.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				loadBills();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo++;
				loadBills();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 详情页里取消、拒绝或代付后状态会变，回来时重新加载
		pageNo = 1;
		showProcessDialog(dismiss);
		loadBills();
	}

	private void loadBills() {
		// A new HttpUtils for each request; setting the handler first makes the response arrive as
		// a Message in handleMsg.
		httpUtils = new HttpUtils();
		insteadPayBLL.setHandler(mHandler);
		// defaultString turns a missing session id into an empty string, so the request is still
		// sent with an empty value rather than null.
		insteadPayBLL.requestInsteadPayList(httpUtils, StringUtils.defaultString(application.getSessionid()), pipType,
				pageNo, pageSize);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 740003:
			List<InsteadPayModel> list = insteadPayBLL.insteadPayList;
			// Page 1 is a fresh load: for example, after a tab switch the old tab's rows are
			// dropped and the empty-view shows if the new page has no rows. Later pages only
			// append, and an empty later page just shows a toast.
			if (pageNo == 1) {
				adapter = new BillAdapter(this, list);
				listView.setAdapter(adapter);
				noDataLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
			} else if (list.size() > 0) {
				adapter.addList(list);
			} else {
				showToast("没有更多的数据");
			}
			// Called on every outcome so the pull-to-refresh spinner stops whether or not rows
			// were added.
			listView.onRefreshComplete();
			break;
		case 740004:
			// On page 1 the old rows are cleared and the empty view is shown; on later pages the
			// rows already shown are kept.
			if (pageNo == 1) {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shop_billlist_myRequest:
			pipType = 1;
			break;
		case R.id.tv_shop_billlist_requestMe:
			pipType = 2;
			break;
		default:
			// Clicks on any other view return here, so the colours and the list are left alone.
			return;
		}
		// The chosen tab turns red and the other black; the list then reloads from page 1 for the
		// new pipType.
		int red = getResources().getColor(R.color.red);
		int black = getResources().getColor(R.color.black);
		myRequestTab.setTextColor(pipType == 1 ? red : black);
		requestMeTab.setTextColor(pipType == 2 ? red : black);
		pageNo = 1;
		showProcessDialog(dismiss);
		loadBills();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InsteadPayModel bill = adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putInt("pip_id", bill.getPip_id());
		// pip_type picks the detail screen: 1 opens the "my request" detail and any other value
		// opens the other-person detail. Both receive pip_id in the bundle.
		if (bill.getPip_type() == 1) {
			startActivity(QY_Bill_MyRequestOtherPersonPayInfo.class, bundle);
		} else {
			startActivity(QY_Bill_OtherPersonPayInfo.class, bundle);
		}
	}

	/**
	 * 代付状态：0 等待代付，1 已代付，2 已取消，3 已拒绝
	 */
	static String getStateText(int state) {
		// Maps pip_state to its label; any value outside 0 to 3 gives an empty label.
		switch (state) {
		case 0:
			return "等待代付";
		case 1:
			return "已代付";
		case 2:
			return "已取消";
		case 3:
			return "已拒绝";
		default:
			return "";
		}
	}

	@Override
	public String initTitle() {
		return "代付账单";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	/**
	 * 商家、状态、对方账号、金额、申请时间
	 */
	static class BillAdapter extends BaseObjectListAdapter<InsteadPayModel> {

		BillAdapter(Context context, List<InsteadPayModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and injected only when no convertView is given,
			// and its ViewHolder is kept in the tag so reused rows skip the lookups.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.qy_shop_billlist_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InsteadPayModel model = list.get(position);
			holder.shopName.setText(model.getSh_name());
			holder.state.setText(getStateText(model.getPip_state()));
			// The label depends on the bill's own pip_type: type 1 names the person who pays, and
			// other types name the applicant, with me_username after the label in both cases.
			holder.user.setText((model.getPip_type() == 1 ? "代付人：" : "申请人：") + model.getMe_username());
			// The amount is shown as it comes from getPip_money, prefixed by the currency sign,
			// with no formatting.
			holder.money.setText("￥" + model.getPip_money());
			holder.time.setText(model.getPip_createtime());
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.tv_shop_billlist_item_shopName)
			private TextView shopName;
			@ViewInject(R.id.tv_shop_billlist_item_state)
			private TextView state;
			@ViewInject(R.id.tv_shop_billlist_item_user)
			private TextView user;
			@ViewInject(R.id.tv_shop_billlist_item_money)
			private TextView money;
			@ViewInject(R.id.tv_shop_billlist_item_time)
			private TextView time;
		}
	}
}
