/*
 * Shows the signed-in user's orders in a pull-to-refresh list with three filter tabs, and lets a
 * row start a delete/cancel or a confirm-receipt. Tab clicks, pull gestures and onResume all set
 * orderType or page and call loadOrders, which sends the request through shopApi with fHandler.
 * The reply reaches handleMsg, which builds a new adapter for page 1 or appends to the current one
 * for later pages. Row actions arrive through onOrderAction and open a ConfirmDialog. Confirming
 * sends the request and stores a callback, and handleMsg runs that callback when the matching
 * message arrives, updating the row in the adapter.
 */
package com.garvizo.qysmartcity.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.OrderAdapter;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseFragment;
import com.garvizo.qysmartcity.base.ICallBack;
import com.garvizo.qysmartcity.customview.ConfirmDialog;
import com.garvizo.qysmartcity.domain.OrderHistoryModel;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_BillList;

import java.util.List;

public class FragmentOrders extends BaseFragment implements View.OnClickListener, OrderAdapter.OnOrderActionListener {

	private View rootView;
	
	@ViewInject(R.id.iv_shop_finishorder_bill)
	private ImageView billImage;

	@ViewInject(R.id.ll_shop_finishorder_all)
	private LinearLayout allLayout;
	@ViewInject(R.id.tv_shop_finishorder_all)
	private TextView allText;
	@ViewInject(R.id.ll_shop_finishorder_waittingPay)
	private LinearLayout waitingPayLayout;
	@ViewInject(R.id.tv_shop_finishorder_waittingPay)
	private TextView waitingPayText;
	@ViewInject(R.id.ll_shop_finishorder_waittingReceive)
	private LinearLayout waitingReceiveLayout;
	@ViewInject(R.id.tv_shop_finishorder_waittingReceive)
	private TextView waitingReceiveText;

	/**
	 * Underline beneath the tabs; moveIndicator repositions it when a tab is clicked.
	 */
	@ViewInject(R.id.iv_shop_finishorder_types_line)
	private ImageView typeLine;

	@ViewInject(R.id.lv_shop_finishorder_finishOrderList)
	private PullToRefreshListView orderList;
	/**
	 * Replaced by a new adapter on each page-1 result and appended to for later pages; resetList
	 * sets it to null.
	 */
	private OrderAdapter orderAdapter;

	@ViewInject(R.id.ll_nodatemore_noData)
	private LinearLayout noDataLayout;

	/**
	 * Holds only the most recent page read from shopApi.orderHistoryList, not the accumulated list
	 * shown.
	 */
	private List<OrderHistoryModel> orders;

	private AddressApi shopApi;

	// 列表数据相关
	private int orderType = 0;
	/**
	 * Page numbers start at 1. Pull-up increments the page, and every other reload resets it to 1;
	 * pageSize is sent unchanged with each request.
	 */
	private int page = 1;
	private int pageSize = 20;

	private ConfirmDialog cancelDialog;
	private ConfirmDialog receiveDialog;

	/**
	 * Only one pending callback of each kind is kept: a second action before the reply replaces
	 * the first, and handleMsg runs whichever is stored.
	 */
	private ICallBack cancelCallback;
	private ICallBack receiveCallback;

	/**
	 * Gates the progress dialog and the hiding of the list. It is true only for the first page-1
	 * request after a reset, so reloads from onResume keep the list visible.
	 */
	private boolean firstLoad = true;
	/**
	 * showDeleteDialog overwrites this before cancelOrder can be reached, so the initial value is
	 * not what gets sent.
	 */
	private String cancelReason = "删除订单";

	@Override
	public void initData() {
		shopApi = new AddressApi();
	}

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.qy_fragment_orders, container, false);

		// The @ViewInject fields stay null until this runs against the inflated rootView.
		ViewUtils.inject(this, rootView);

		return rootView;
	}

	@Override
	public void initUI() {
		billImage.setOnClickListener(this);
		allLayout.setOnClickListener(this);
		waitingPayLayout.setOnClickListener(this);
		waitingReceiveLayout.setOnClickListener(this);

		orderList.setOnRefreshListener(new RefreshListener());

		// Orders load only when AppConfig.loggedIn is set; otherwise the login screen is opened
		// instead.
		if (AppConfig.loggedIn) {
			loadOrders();
		} else {
			startActivity(LoginActivity.class);
		}
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume from page 1, keeping the current tab and firstLoad; page 1
		// replaces the rows in place.
		if (AppConfig.loggedIn) {
			page = 1;
			loadOrders();
		}
	}

	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Stamps the pull-down header with the current date and time.
			String labelString = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次加载时间" + labelString);

			// Resetting first makes the reply take the page-1 branch, so a new adapter replaces
			// the rows and the progress dialog shows again.
			resetList();

			loadOrders();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page is advanced before the request so the reply takes the append branch. It is
			// not rolled back when that page comes back empty.
			page++;

			loadOrders();
		}
	}

	public void loadOrders() {
		httpUtils = new HttpUtils();
		// The full-screen progress state is shown only on a fresh first page, e.g. after a tab
		// click, not on pull-up pages.
		if ((page == 1) && firstLoad) {
			orderList.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			showProcessDialog(dismiss);

			firstLoad = false;
		}
		// shopApi is shared by list, delete and receive requests, so the handler is re-attached on
		// each call.
		shopApi.setHandler(fHandler);
		shopApi.getOrderList(httpUtils, application.getSessionid(), orderType, page, pageSize);
	}

	private void cancelOrder(int orderId, ICallBack icallback) {
		// Kept so handleMsg can run it when message 17088 arrives; it removes the row only after
		// that message.
		this.cancelCallback = icallback;

		httpUtils = new HttpUtils();
		showProcessDialog("删除订单...", dismiss);
		shopApi.setHandler(fHandler);
		shopApi.deleteOrder(httpUtils, application.getSessionid(), orderId, cancelReason);
	}

	private void confirmReceive(int orderId, ICallBack icallback) {
		this.receiveCallback = icallback;

		httpUtils = new HttpUtils();
		showProcessDialog("确认收货...", dismiss);
		shopApi.setHandler(fHandler);
		shopApi.confirmReceive(httpUtils, application.getSessionid(), orderId);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 17041:
			Log.i("FragmentOrders","handleMsg: ==11111111111111111111111111111");
			// Message 17041 carries the list read from shopApi; what is done with it depends on
			// whether this was page 1.
			orders = shopApi.orderHistoryList;
			if (page == 1) {
				// An empty first page hides the list and shows the no-data layout instead.
				if ((orders != null) && (orders.size() > 0)) {

					Log.i("FragmentOrders","handleMsg: 222222222222222222222222222");
					orderList.setVisibility(View.VISIBLE);
					orderAdapter = new OrderAdapter(getActivity(), orders);
					orderList.setAdapter(orderAdapter);
					orderList.onRefreshComplete();

					orderAdapter.setOnOrderActionListener(this);
				} else {
					orderList.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					orderList.onRefreshComplete();
				}
			} else {
				// On later pages an empty result only shows a toast, and the existing rows stay.
				if ((orders != null) && (orders.size() > 0)) {
					orderAdapter.addList(orders);
					orderAdapter.notifyDataSetChanged();
				} else {
					showToast("没有更多订单数据");
				}
				orderList.onRefreshComplete();
			}
			break;
		case 17042:
			// Message 17042 stops the refresh spinner and shows the no-data layout, leaving the
			// list visibility as it was.
			orderList.onRefreshComplete();
			noDataLayout.setVisibility(View.VISIBLE);
			break;
		case 17088:
			cancelCallback.update(null);
			break;
		case 17100:
			receiveCallback.update(null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shop_finishorder_bill:
			startActivity(QY_Shop_BillList.class);
			break;
		case R.id.ll_shop_finishorder_all:
			// Each tab follows the same order: move the underline, recolour the labels, set the
			// filter, reset paging, then reload.
			moveIndicator(0);
			highlightTab(0);
			orderType = 0;
			resetList();
			loadOrders();
			break;
		case R.id.ll_shop_finishorder_waittingPay:
			// The left margin is the total width of the tabs before this one, e.g. widths 360 and
			// 360 give margins 0, 360 and 720.
			moveIndicator(allLayout.getWidth());
			highlightTab(1);
			orderType = 10;
			resetList();
			loadOrders();
			break;
		case R.id.ll_shop_finishorder_waittingReceive:
			moveIndicator(allLayout.getWidth() + waitingPayLayout.getWidth());
			highlightTab(2);
			orderType = 30;
			resetList();
			loadOrders();
			break;
		default:
			break;
		}
	}

	private void resetList() {
		// Dropping the adapter and returning to page 1 makes the next result rebuild the list from
		// scratch.
		orderAdapter = null;
		page = 1;
		firstLoad = true;
	}

	private void moveIndicator(int leftMargin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(leftMargin, 0, 0, 0);
		// The underline width is always that of the first tab, whichever tab is selected.
		params.width = allLayout.getWidth();
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		typeLine.setLayoutParams(params);
	}

	private void highlightTab(int tabIndex) {
		// All three labels are reset to black before one is turned red; an index outside 0–2
		// leaves all of them black.
		allText.setTextColor(getResources().getColor(R.color.black));
		waitingPayText.setTextColor(getResources().getColor(R.color.black));
		waitingReceiveText.setTextColor(getResources().getColor(R.color.black));
		switch (tabIndex) {
		case 0:
			allText.setTextColor(getResources().getColor(R.color.red));
			break;
		case 1:
			waitingPayText.setTextColor(getResources().getColor(R.color.red));
			break;
		case 2:
			waitingReceiveText.setTextColor(getResources().getColor(R.color.red));
			break;
		}
	}

	@Override
	public void onOrderAction(final OrderHistoryModel model, String action) {
		// Only the "del" and "confirmReceive" actions are handled; any other string is ignored.
		if ("del".equals(action)) {
			showDeleteDialog(model);
		} else if ("confirmReceive".equals(action)) {
			showReceiveDialog(model);
		}
	}

	private void showDeleteDialog(final OrderHistoryModel model) {
		int or_state = model.getOr_state();

		// The reason is reset to the first option each time the dialog opens, so a choice made in
		// an earlier dialog does not carry over.
		cancelReason = "我不想买了";

		String iTitle = "";
		View view;
		// A row with or_state 10 gets a radio list of cancel reasons; any other state gets a plain
		// delete prompt, which sends the default reason.
		if (or_state == 10) {
			iTitle = "请选择取消订单理由";
			view = LayoutInflater.from(getActivity()).inflate(R.layout.qy_shop_finishorder_cancel, null);
			RadioGroup rGroup = (RadioGroup) view.findViewById(R.id.rg_shop_finishorder_cancel);
			rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.rb_shop_finishorder_cancel_1:
						cancelReason = "我不想买了";
						break;
					case R.id.rb_shop_finishorder_cancel_2:
						cancelReason = "信息填写错误，重拍";
						break;
					case R.id.rb_shop_finishorder_cancel_3:
						cancelReason = "卖家缺货";
						break;
					case R.id.rb_shop_finishorder_cancel_4:
						cancelReason = "同城见面交易";
						break;
					case R.id.rb_shop_finishorder_cancel_5:
						cancelReason = "其他原因";
						break;
					}
				}
			});
		} else {
			iTitle = "删除订单";
			view = LayoutInflater.from(getActivity()).inflate(R.layout.qy_dialog_simple_text, null);
			TextView tView = (TextView) view.findViewById(R.id.tv_dialog_simple_text);
			tView.setText("确认删除该订单？");
		}
		cancelDialog = new ConfirmDialog(getActivity(), iTitle, view, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm button sends the request and closes the dialog right away; the row
				// is removed later, in handleMsg.
				FragmentOrders.this.cancelOrder(model.getOr_id(), new ICallBack() {
					@Override
					public void update(Object obj) {
						FragmentOrders.this.orderAdapter.removeOrder(model);
					}
				});
				cancelDialog.dismiss();
			}
		});
		if (cancelDialog != null) {
			cancelDialog.show();
		}
	}

	private void showReceiveDialog(final OrderHistoryModel model) {
		String iTitle = "确认收货";
		// Same flow as the delete dialog, but with fixed text and no reason to choose.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.qy_dialog_simple_text, null);
		TextView tView = (TextView) view.findViewById(R.id.tv_dialog_simple_text);
		tView.setText("确认收货？");
		receiveDialog = new ConfirmDialog(getActivity(), iTitle, view, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentOrders.this.confirmReceive(model.getOr_id(), new ICallBack() {
					@Override
					public void update(Object obj) {
						// Runs when message 17100 arrives, marking the row as received in place
						// instead of reloading.
						FragmentOrders.this.orderAdapter.markReceived(model);
					}
				});
				receiveDialog.dismiss();
			}
		});
		if (receiveDialog != null) {
			receiveDialog.show();
		}
	}

	@Override
	public void fragmentChangePage(int pageSelect) {

	}

	@Override
	public void requestData() {

	}

}
