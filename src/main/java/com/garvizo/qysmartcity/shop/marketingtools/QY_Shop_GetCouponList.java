/*
 * Lists the coupons a shop offers and claims one when its row is tapped. initLayout reads sh_id
 * and loads the coupons through the shared ShopDataManager, and handleMsg rebuilds the adapter on
 * every list reply. A tap stores the coupon in selectedCoupon and calls receiveCoupon, which sends
 * the claim when a session exists and otherwise opens LoginActivity with request code 12.
 * onActivityResult resumes the claim after a successful login, and a successful claim reloads the
 * list.
 */
package com.garvizo.qysmartcity.shop.marketingtools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.ShopCouponModel;
import com.garvizo.qysmartcity.me.LoginActivity;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 领取店铺优惠券（sh_id）：点一行领取，未登录时先登录。
 */
public class QY_Shop_GetCouponList extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_shop_getcouponlist_list)
	private ListView listView;
	@ViewInject(R.id.ll_shop_getcouponlist_noData)
	private LinearLayout noDataLayout;

	private ShopDataManager manager;
	private ShopCouponAdapter adapter;

	/**
	 * Read from the sh_id extra; 0 if the extra is missing.
	 */
	private int shopId;
	/** 待领取的优惠券，登录返回后继续领取 */
	private ShopCouponModel selectedCoupon;

	@Override
	public void initData() {
		manager = ShopDataManager.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_getcouponlist);
		ViewUtils.inject(this);

		shopId = getIntent().getExtras().getInt("sh_id");
		listView.setOnItemClickListener(this);

		showProcessDialog(dismiss);
		loadCoupons();
	}

	private void loadCoupons() {
		httpUtils = new HttpUtils();
		manager.setHandler(mHandler);
		// Always requests page 1 with 20 items; no further pages are loaded. The session id is
		// sent even when empty.
		manager.getShopCouponList(httpUtils, application.getSessionid(), shopId, 1, 20);
	}

	/**
	 * Relies on selectedCoupon having been set by a row tap before it is called.
	 */
	private void receiveCoupon() {
		if (StringUtils.isEmpty(application.getSessionid())) {
			startActivityForResult(new Intent(this, LoginActivity.class), 12);
			return;
		}
		httpUtils = new HttpUtils();
		showProcessDialog("领取中...", dismiss);
		manager.setHandler(mHandler);
		// Claims by the coupon's spc_id with the current session.
		manager.receiveCoupon(httpUtils, application.getSessionid(), selectedCoupon.getSpc_id());
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 18031:
			List<ShopCouponModel> list = manager.shopCouponList;
			// Every reply replaces the adapter, so the reload after a claim redraws the whole list
			// from fresh data.
			adapter = new ShopCouponAdapter(this, list);
			listView.setAdapter(adapter);
			noDataLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
			break;
		case 18032:
			noDataLayout.setVisibility(View.VISIBLE);
			break;
		case 18033:
			showToast("领取成功");
			// Reloads the list after a successful claim so the rows show the latest server data.
			loadCoupons();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The coupon is kept in a field so the claim can resume after a login detour.
		selectedCoupon = adapter.getItem(position);
		receiveCoupon();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The null check stops a retry when no coupon has been chosen.
		if (requestCode == 12 && resultCode == RESULT_OK && selectedCoupon != null) {
			receiveCoupon();
		}
	}

	@Override
	public String initTitle() {
		return "领取优惠券";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	/**
	 * 减免金额、名称、使用条件、有效期与剩余数量
	 */
	static class ShopCouponAdapter extends BaseObjectListAdapter<ShopCouponModel> {

		ShopCouponAdapter(Context context, List<ShopCouponModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.qy_shop_getcouponlist_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShopCouponModel model = list.get(position);
			holder.cutMoney.setText("￥" + model.getSpc_cutMoney());
			holder.name.setText(model.getSpc_name());
			// For example, a full money of 100 and a num of 5 give "满100元可用  剩余5张".
			holder.fullMoney.setText("满" + model.getSpc_fullMoney() + "元可用  剩余" + model.getSpc_num() + "张");
			// defaultString turns a missing begin or end date into an empty string, so the range
			// never shows "null".
			holder.time.setText(StringUtils.defaultString(model.getSpc_begin()) + " 至 "
					+ StringUtils.defaultString(model.getSpc_end()));
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.tv_shop_getcoupon_item_cutMoney)
			private TextView cutMoney;
			@ViewInject(R.id.tv_shop_getcoupon_item_name)
			private TextView name;
			@ViewInject(R.id.tv_shop_getcoupon_item_fullMoney)
			private TextView fullMoney;
			@ViewInject(R.id.tv_shop_getcoupon_item_time)
			private TextView time;
		}
	}
}
