/*
 * Shows the session's orders in a pull-to-refresh list, filtered by one of three tabs, and lets a
 * row delete or cancel an order or confirm receipt. Every network call goes through the one
 * AddressApi, which reports back through mHandler. handleMsg then switches on msg.what to build or
 * extend the adapter, or to run the callback stored for the pending delete or receipt. Tab clicks
 * and pull-down both reset paging to page 1 and reload, while pull-up advances the page first.
 * loadOrders reads the shared fields orderState, page and firstLoad each time it builds a request.
 */
package com.garvizo.qysmartcity.shop.orderbill;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.adapter.OrderAdapter;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.ICallBack;
import com.garvizo.qysmartcity.customview.ConfirmDialog;
import com.garvizo.qysmartcity.domain.OrderHistoryModel;

import java.util.List;

/**
 * 已购订单
 */
public class QY_Shop_OrderListActivity extends BaseActivity implements
		View.OnClickListener, OrderAdapter.OnOrderActionListener {

	// 我的订单
	private OrderAdapter adapter;
	/**
	 * Holds only the rows from the most recent list response; page 1 builds the adapter from it,
	 * and later pages are handed to adapter.addList.
	 */
	private List<OrderHistoryModel> orders;

	// 订单数据请求类
	private AddressApi request;

	// 返回按钮和账单按钮
	@ViewInject(R.id.iv_back)
	private ImageView backView;
	@ViewInject(R.id.iv_shop_finishorder_bill)
	private ImageView billView;

	// 订单类型布局
	@ViewInject(R.id.ll_shop_finishorder_all)
	private LinearLayout allLayout;
	@ViewInject(R.id.tv_shop_finishorder_all)
	private TextView allText;
	@ViewInject(R.id.ll_shop_finishorder_waittingPay)
	private LinearLayout waitPayLayout;
	@ViewInject(R.id.tv_shop_finishorder_waittingPay)
	private TextView waitPayText;
	@ViewInject(R.id.ll_shop_finishorder_waittingReceive)
	private LinearLayout waitReceiveLayout;
	@ViewInject(R.id.tv_shop_finishorder_waittingReceive)
	private TextView waitReceiveText;
	@ViewInject(R.id.iv_shop_finishorder_types_line)
	private ImageView typesLine;

	// 订单列表
	@ViewInject(R.id.lv_shop_finishorder_finishOrderList)
	private PullToRefreshListView listView;

	// 无数据布局
	@ViewInject(R.id.ll_nodatemore_noData)
	private LinearLayout noDataLayout;

	// 取消订单对话框
	private ConfirmDialog cancelDialog;
	// 确认收货对话框
	private ConfirmDialog receiveDialog;

	/**
	 * Reason sent with deleteOrder; deleteOrderDialog resets it before each dialog, and the radio
	 * group may change it while the dialog is open.
	 */
	private String cancelReason = "删除订单";
	/**
	 * Set by deleteOrder and confirmReceive just before the request, then run by handleMsg when
	 * the matching success code arrives; a newer action replaces the stored callback.
	 */
	private ICallBack deleteCallback;
	private ICallBack receiveCallback;

	// 订单状态
	private int orderState = 0;
	// 页码数
	private int page = 1;
	// 每页条数
	private int pageSize = 20;
	// 首次加载数据
	private boolean firstLoad = true;

	@Override
	public String initTitle() {
		return "我的订单";
	}

	@Override
	public void initData() {
		// One request object serves list, delete and receive calls, so each call first points its
		// handler at mHandler.
		request = new AddressApi();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_finishorder);
		// Fills the @ViewInject fields from the layout just set, so it must come after
		// setContentView and before any of those fields is used.
		ViewUtils.inject(this);

		// 监听返回按钮和账单按钮
		backView.setOnClickListener(this);
		billView.setOnClickListener(this);

		// 监听订单类型三个布局
		allLayout.setOnClickListener(this);
		waitPayLayout.setOnClickListener(this);
		waitReceiveLayout.setOnClickListener(this);

		// 下拉刷新和加载更多
		listView.setOnRefreshListener(new RefreshListener());

		// The first load uses orderState 0, page 1 and firstLoad true, so it hides both views and
		// shows the progress dialog.
		loadOrders();
	}

	/**
	 * 加载订单列表数据
	 */
	private void loadOrders() {
		httpUtils = new HttpUtils();
		// Only a fresh page 1 hides the list and the no-data layout and shows the blocking dialog.
		// Clearing firstLoad keeps pull-up loads from doing this. Pull-down and tab clicks call
		// resetPaging, which sets firstLoad back to true, so they show the dialog again.
		if (page == 1 && firstLoad) {
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			showProcessDialog(dismiss);
			firstLoad = false;
		}
		request.setHandler(mHandler);
		request.getOrderList(
				httpUtils, application.getSessionid(), orderState, page, pageSize);
	}

	/**
	 * 删除订单
	 * 
	 * @param orderId
	 *            订单号
	 */
	private void deleteOrder(int orderId, ICallBack callBack) {
		this.deleteCallback = callBack;
		httpUtils = new HttpUtils();
		// cancelReason is whatever the dialog last set; for non-unpaid orders that is the fixed
		// default from deleteOrderDialog.
		showProcessDialog("删除订单...", dismiss);
		request.setHandler(mHandler);
		request.deleteOrder(
				httpUtils, application.getSessionid(), orderId, cancelReason);
	}

	/**
	 * 确认收货
	 * 
	 * @param orderId
	 *            订单号
	 */
	private void confirmReceive(int orderId, ICallBack callBack) {
		this.receiveCallback = callBack;
		httpUtils = new HttpUtils();
		showProcessDialog("确认收货...", dismiss);
		request.setHandler(mHandler);
		request.confirmReceive(
				httpUtils, application.getSessionid(), orderId);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {

		// 获取订单列表成功
		case 17041:
			orders = request.orderHistoryList;
			// Page 1 replaces the adapter outright, so switching tabs or pulling down discards
			// earlier rows. An empty page 1 shows the no-data layout. An empty later page only
			// toasts, and page goes back so the next pull-up asks for it again.
			if (page == 1) {
				if (orders != null && orders.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					adapter = new OrderAdapter(this, orders);
					listView.setAdapter(adapter);
					// onRefreshComplete runs on every branch so the pull header closes whether or
					// not rows came back.
					listView.onRefreshComplete();
					adapter.setOnOrderActionListener(this);
				} else {
					listView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					listView.onRefreshComplete();
				}
			} else {
				if (orders != null && orders.size() > 0) {
					// Relies on the adapter built by an earlier page-1 response; rows are appended
					// and the list is redrawn.
					adapter.addList(orders);
					adapter.notifyDataSetChanged();
				} else {
					page--;
					showToast("没有更多订单数据");
				}
				listView.onRefreshComplete();
			}
			break;

		// 获取订单列表失败
		case 17042:
			listView.onRefreshComplete();
			// Undoes the increment made by pull-up. For example, if page 3 fails, page goes back
			// to 2 and the next pull-up asks for 3 again; page 1 is left as is.
			if (page > 1) {
				page--;
			}
			noDataLayout.setVisibility(View.VISIBLE);
			break;

		// 删除订单成功
		case 17088:
			// Runs the callback from deleteOrderDialog, which removes that order's row from the
			// adapter.
			deleteCallback.update(null);
			break;

		// 确认收货成功
		case 17100:
			receiveCallback.update(null);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// 返回按钮
		case R.id.iv_back:
			finish();
			break;

		// 账单按钮
		case R.id.iv_shop_finishorder_bill:
			startActivity(QY_Shop_BillList.class);
			break;

		// 全部订单
		case R.id.ll_shop_finishorder_all:
			updateIndicator(0);
			updateTabColor(0);
			// The list filter sent to the server: 0 for all, 10 for waiting payment, 30 for
			// waiting receipt.
			orderState = 0;
			resetPaging();
			loadOrders();
			break;

		// 待付款
		case R.id.ll_shop_finishorder_waittingPay:
			// The indicator starts after the first tab. With two tabs 360 px wide, the third tab's
			// indicator starts at 720.
			updateIndicator(allLayout.getWidth());
			updateTabColor(1);
			orderState = 10;
			resetPaging();
			loadOrders();
			break;

		// 待收货
		case R.id.ll_shop_finishorder_waittingReceive:
			updateIndicator(allLayout.getWidth() + waitPayLayout.getWidth());
			updateTabColor(2);
			orderState = 30;
			resetPaging();
			loadOrders();
			break;
		}
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	/**
	 * 重置分页数据
	 */
	private void resetPaging() {
		// Dropping the adapter makes the next page-1 response build a new one instead of appending
		// to old rows.
		adapter = null;
		page = 1;
		firstLoad = true;
	}

	/**
	 * 更新订单类型布局指示线
	 * 
	 * @param left
	 *            左边距
	 */
	private void updateIndicator(int left) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(left, 0, 0, 0);
		// Always takes the first tab's width, whichever tab is selected.
		lp.width = allLayout.getWidth();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		typesLine.setLayoutParams(lp);
	}

	/**
	 * 更新选中的订单类型字体颜色
	 */
	private void updateTabColor(int position) {
		// All three labels go black, then only the chosen one turns red; a position outside 0–2
		// leaves all three black.
		allText.setTextColor(getResources().getColor(R.color.black));
		waitPayText.setTextColor(getResources().getColor(R.color.black));
		waitReceiveText.setTextColor(getResources().getColor(R.color.black));
		switch (position) {
		case 0:
			allText.setTextColor(getResources().getColor(R.color.red));
			break;
		case 1:
			waitPayText.setTextColor(getResources().getColor(R.color.red));
			break;
		case 2:
			waitReceiveText.setTextColor(getResources().getColor(R.color.red));
			break;
		}
	}

	/* 订单布局点击接口 */

	@Override
	public void onOrderAction(OrderHistoryModel model, String action) {
		// Actions other than "del" and "confirmReceive" are ignored.
		if ("del".equals(action)) {
			deleteOrderDialog(model);
		} else if ("confirmReceive".equals(action)) {
			confirmReceiveDialog(model);
		}
	}

	/**
	 * 删除订单对话框
	 */
	private void deleteOrderDialog(final OrderHistoryModel model) {
		String dialogTitle = "";
		View view = null;
		int or_state = model.getOr_state();

		// Reset on each dialog so a reason picked earlier does not carry over to another order.
		cancelReason = "我不想买了";
		// State 10, the same value the waiting-payment tab filters on, gets the reason picker;
		// every other state gets a plain delete prompt.
		if (or_state != 10) {
			dialogTitle = "删除订单";
			view = LayoutInflater.from(QY_Shop_OrderListActivity.this).inflate(
					R.layout.qy_dialog_simple_text, null);
			TextView textView = (TextView) view
					.findViewById(R.id.tv_dialog_simple_text);
			textView.setText("确认删除该订单？");
		} else {
			dialogTitle = "请选择取消订单理由";
			view = LayoutInflater.from(this).inflate(
					R.layout.qy_shop_finishorder_cancel, null);
			RadioGroup radioGroup = (RadioGroup) view
					.findViewById(R.id.rg_shop_finishorder_cancel);
			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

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
		}
		// The confirm button sends the delete and closes the dialog at once; the row is removed
		// only later, when the 17088 success message runs the callback.
		cancelDialog = new ConfirmDialog(this, dialogTitle, view,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// 删除订单
						deleteOrder(model.getOr_id(), new ICallBack() {

							@Override
							public void update(Object data) {
								adapter.removeOrder(model);
							}
						});
						cancelDialog.dismiss();
					}
				});
		if (cancelDialog != null) {
			cancelDialog.show();
		}
	}

	/**
	 * 确认收货对话框
	 */
	private void confirmReceiveDialog(final OrderHistoryModel model) {
		// 设置视图
		View view = LayoutInflater.from(this).inflate(
				R.layout.qy_dialog_simple_text, null);
		TextView tvTip = (TextView) view
				.findViewById(R.id.tv_dialog_simple_text);
		tvTip.setText("确认收货？");
		receiveDialog = new ConfirmDialog(this, "确认收货", view,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// 确认收货
						confirmReceive(model.getOr_id(), new ICallBack() {

							@Override
							public void update(Object data) {
								// Runs when 17100 arrives and updates this order's row through the
								// adapter.
								adapter.markReceived(model);
							}
						});
						receiveDialog.dismiss();
					}
				});
		if (receiveDialog != null) {
			receiveDialog.show();
		}
	}

	class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Builds an abbreviated date-and-time label for the current moment to show as the last
			// refresh time.
			String label = DateUtils.formatDateTime(
					QY_Shop_OrderListActivity.this.getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// 更新最后刷新时间
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次加载时间" + label);
			// Pull-down always restarts at page 1 with the current tab's orderState.
			resetPaging();
			loadOrders();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page number advances before the request; a failure or an empty result rolls it
			// back.
			page++;
			loadOrders();
		}

	}
}
