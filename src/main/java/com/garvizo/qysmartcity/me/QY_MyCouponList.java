/*
 * Lists the user's coupons of one of three types, chosen by three tabs; an underline slides under
 * the selected tab and its label turns red. Every load asks the shared ShopDataManager for page
 * currPage of couponType at 20 per page. handleMsg reads the result from manager.myCoupons on
 * 18017 or shows the empty hint on 18018. The list reloads from page 1 whenever the screen
 * resumes, a tab is tapped or the user pulls down; pull-up fetches the next page and appends it.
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
import com.garvizo.qysmartcity.adapter.CouponListAdapter;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.MyCouponModel;
import com.garvizo.qysmartcity.util.ShopUtils;

import java.util.List;

// 我的优惠卷
public class QY_MyCouponList extends BaseActivity implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	@ViewInject(R.id.ll_shop_mycouponlist_spcType1)
	private LinearLayout ll_type1;
	@ViewInject(R.id.tv_shop_mycouponlist_spcType1)
	private TextView tv_type1;
	@ViewInject(R.id.ll_shop_mycouponlist_spcType2)
	private LinearLayout ll_type2;
	@ViewInject(R.id.tv_shop_mycouponlist_spcType2)
	private TextView tv_type2;
	@ViewInject(R.id.ll_shop_mycouponlist_spcType3)
	private LinearLayout ll_type3;
	@ViewInject(R.id.tv_shop_mycouponlist_spcType3)
	private TextView tv_type3;
	@ViewInject(R.id.iv_shop_mycouponlist_spcType_line)
	private ImageView iv_type_line;

	@ViewInject(R.id.lv_shop_shopstoredlist_list)
	private PullToRefreshListView listView;
	@ViewInject(R.id.ll_shop_shopstoredlist_noData)
	private LinearLayout ll_noData;

	private CouponListAdapter adapter;
	private ShopDataManager manager;

	private int currPage = 1; // 页码
	private int numPage = 20; // 每页条目
	/**
	 * Sent with every request; only the tab clicks change it, so onResume reloads the last
	 * selected type.
	 */
	private int couponType = 1;// 优惠卷类型
	/**
	 * Stays true until a page-1 load returns rows, so an empty or failed first load still hides
	 * both views and shows the progress dialog on the next try.
	 */
	private boolean isFirstIn = true;

	@Override
	public void initData() {
		manager = ShopDataManager.getInstance();
	}

	@Override
	public String initTitle() {
		return "我的优惠券";
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_mycouponlist);
		ViewUtils.inject(this);

		ll_type1.setOnClickListener(this);
		ll_type2.setOnClickListener(this);
		ll_type3.setOnClickListener(this);

		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new CouponRefreshListener());
	}

	@Override
	protected void onResume() {
		// Loading from onResume refetches every time the screen comes back to front, using the
		// current couponType from page 1, whose rows replace the list.
		super.onResume();
		// 获取优惠卷列表
		currPage = 1;
		loadCoupons();
	}

	private void loadCoupons() {
		// Both views are hidden and the dialog shown only on that first entry; later page-1
		// reloads leave the old rows on screen until the new ones replace them.
		if (currPage == 1 && isFirstIn) {
			listView.setVisibility(View.GONE);
			ll_noData.setVisibility(View.GONE);

			showProcessDialog(dismiss);
		}

		httpUtils = new HttpUtils();
		// 获取优惠卷数据
		manager.setHandler(mHandler);
		manager.getMyCoupons(httpUtils, application.getSessionid(), couponType, currPage, numPage);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);

		switch (msg.what) {
		case 18017: // 加载我的优惠卷成功

			List<MyCouponModel> coupons = manager.myCoupons;

			// Page 1 wraps the returned list in a new adapter, and later pages append to the
			// current one. For example, the second pull-up after a reset asks for page 3 and adds
			// its rows below the first 40 if both earlier pages were full.
			if (currPage == 1) { // 第一页，重新加载数据
				if (coupons != null && coupons.size() > 0) {
					listView.setVisibility(View.VISIBLE);

					isFirstIn = false;

					adapter = new CouponListAdapter(this, coupons);
					listView.setAdapter(adapter);

					listView.onRefreshComplete(); // 完成刷新
				} else {
					listView.setVisibility(View.GONE);
					ll_noData.setVisibility(View.VISIBLE);

					listView.onRefreshComplete(); // 完成刷新
				}
			} else { // 加载多页数据
				if (coupons != null && coupons.size() > 0) {
					adapter.addList(coupons);
					adapter.notifyDataSetChanged();

					listView.onRefreshComplete(); // 完成刷新
				} else {
					showToast("没有更多优惠券");
				}

				listView.onRefreshComplete(); // 完成刷新
			}

			break;
		case 18018: // 加载我的优惠卷失败
			// On a failed first page only the empty hint is forced on; the list view keeps
			// whatever visibility it had.
			if (currPage == 1) {
				// 显示无数据提示
				ll_noData.setVisibility(View.VISIBLE);
			}

			listView.onRefreshComplete(); // 完成刷新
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
		adapter = null;
		currPage = 1;
		isFirstIn = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes the adapter directly, and each coupon carries the shop
		// fields used to open that shop's detail.
		MyCouponModel coupon = adapter.getItem(position);
		// 跳转商家
		ShopUtils.openShopDetail(coupon.getSh_id(), coupon.getSh_name(), coupon.getTr_id(), coupon.getTr_model());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab runs the same steps: move the underline, recolour the labels, store the type,
		// then reset paging and load page 1 with isFirstIn back on. The list therefore hides and
		// the dialog shows while the new type loads.
		case R.id.ll_shop_mycouponlist_spcType1:
			// 线条移动
			moveIndicator(0);
			// 按钮颜色变化
			highlightType(1);

			couponType = 1;

			// 重置分页
			resetPaging();
			// 获取优惠卷列表
			loadCoupons();
			break;
		case R.id.ll_shop_mycouponlist_spcType2:
			// 线条移动
			moveIndicator(ll_type1.getWidth());
			// 按钮颜色变化
			highlightType(2);

			couponType = 2;

			// 重置分页
			resetPaging();
			// 获取优惠卷列表
			loadCoupons();
			break;
		// The third tab's underline starts after the first two tabs; for example, widths 120 and
		// 130 give a left margin of 250.
		case R.id.ll_shop_mycouponlist_spcType3:
			// 线条移动
			moveIndicator(ll_type1.getWidth() + ll_type2.getWidth());
			// 按钮颜色变化
			highlightType(3);

			couponType = 3;

			// 重置分页
			resetPaging();
			// 获取优惠卷列表
			loadCoupons();
			break;
		default:
			break;
		}

	}

	/**
	 * 线条移动
	 */
	private void moveIndicator(int pos) {
		// The left margin is the offset passed in, and the width is always the first tab's width.
		// getWidth returns 0 for views that have not been laid out yet.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(pos, 0, 0, 0);
		// 设置长款
		lp.width = ll_type1.getWidth();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

		// 线条位移
		iv_type_line.setLayoutParams(lp);
	}

	/**
	 * 按钮颜色变化
	 */
	private void highlightType(int type_x) {
		// All three labels turn black first and then only the matching one turns red; a type
		// outside 1 to 3 leaves all three black.
		int black = getResources().getColor(R.color.black);
		int red = getResources().getColor(R.color.red);

		tv_type1.setTextColor(black);
		tv_type2.setTextColor(black);
		tv_type3.setTextColor(black);

		switch (type_x) {
		case 1:
			tv_type1.setTextColor(red);
			break;
		case 2:
			tv_type2.setTextColor(red);
			break;
		case 3:
			tv_type3.setTextColor(red);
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
	 * 优惠卷刷新
	 */
	class CouponRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		/**
		 * Stamps the current date and time as the last-updated label, then reloads page 1 of the
		 * current type just as a tab click does.
		 */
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

			// 重置分页
			resetPaging();
			// 获取优惠卷列表
			loadCoupons();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page moves forward before the request, so handleMsg sees currPage above 1 and
			// appends.
			currPage++; // 页码自增

			// 获取优惠卷列表
			loadCoupons();
		}
	}
}
