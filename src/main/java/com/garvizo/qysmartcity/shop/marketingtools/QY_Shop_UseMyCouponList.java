/*
 * Lets the user pick a coupon for an order. It fetches the coupons that can and cannot be used
 * with the order and shows one group at a time. The order data (shop, price, sku and two id lists)
 * is read from the intent in initLayout. onResume requests the coupons each time the screen comes
 * back, so the list is fetched again after a return from the get-coupon page. handleMsg stores
 * both lists, and the two tabs set couponMode to 1 or 2 and call refreshList to switch which list
 * the adapter shows. Tapping a usable coupon returns it to the caller with RESULT_OK and closes
 * the page.
 */
package com.garvizo.qysmartcity.shop.marketingtools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.pg.PG;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.adapter.MyCouponAdapter;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.MyCouponForOrderModel;
import com.garvizo.qysmartcity.domain.MyCouponModel;
import com.garvizo.qysmartcity.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class QY_Shop_UseMyCouponList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.iv_back)									private ImageView backButton;
	@ViewInject(R.id.tv_shop_mycouponlist_getCoupon)			private TextView getCouponView;	
	@ViewInject(R.id.ll_shop_mycouponlist_avai)					private LinearLayout availLayout;
	@ViewInject(R.id.tv_shop_mycouponlist_avai)					private TextView availCountView;
	@ViewInject(R.id.ll_shop_mycouponlist_unavai)				private LinearLayout unavailLayout;
	@ViewInject(R.id.tv_shop_mycouponlist_unavai)				private TextView unavailCountView;
	@ViewInject(R.id.lv_shop_shopstoredlist_list)				private ListView couponListView;
	@ViewInject(R.id.ll_shop_shopstoredlist_noData)				private LinearLayout noDataLayout;
	
	private int shopId;
	private int skuId;//商品ID
	private String orderPrice;
	/**
	 * May be null when the intent lacks the key; loadCoupons replaces null with an empty list
	 * before sending.
	 */
	private List<Integer> shtIdList;
	private List<Integer> couponIds;
	
	/**
	 * Filled together from one reply; couponMode decides which of the two lists is shown.
	 */
	private List<MyCouponModel> availCoupons;
	private List<MyCouponModel> unavailCoupons;	
	
	private Bundle extras;
	private MyCouponAdapter adapter;
	private ShopDataManager dataManager;
	
	private int page = 1;
	private int pageSize = 20;
	private boolean firstLoad = true;
	/**
	 * 1 selects the usable list and 2 the unusable one; it also sets the adapter's mode and
	 * whether a tap returns a coupon.
	 */
	private int couponMode = 1;
	
	@Override
	public void initData() {
		dataManager = ShopDataManager.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_usemycouponlist);
		ViewUtils.inject(this);		
	
		extras = getIntent().getExtras();
		
		backButton.setOnClickListener(this);
		getCouponView.setOnClickListener(this);
		availLayout.setOnClickListener(this);
		unavailLayout.setOnClickListener(this);
		couponListView.setOnItemClickListener(this);
		
		shopId = extras.getInt("sh_id");
		orderPrice = extras.getString("or_price");
		skuId = extras.getInt("sku_id");
		// getIntegerArrayList returns null for a missing key, which loadCoupons handles.
		shtIdList = extras.getIntegerArrayList("sht_idList");
		couponIds = extras.getIntegerArrayList("mc_idList");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request is sent on every resume, not only once after initLayout.
		loadCoupons();
	}
	
	/***
	 * 获取订单可使用及不可使用优惠券列表
	 */
	private void loadCoupons(){
		// While firstLoad is true, both views are hidden and the blocking dialog is shown before
		// each request.
		if(firstLoad){
			couponListView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			showProcessDialog(dismiss);		
		}
		if(shtIdList == null){
			shtIdList = new ArrayList<Integer>();
		}
		if(couponIds == null){
			couponIds = new ArrayList<Integer>();
		}
		httpUtils = new HttpUtils();
		dataManager.setHandler(mHandler);
		// Sends the session id together with all order data from the intent in a single request;
		// the reply arrives as message 18021 or 18022.
		dataManager.requestAvailableCoupons(httpUtils, application.getSessionid(), shopId, skuId, orderPrice, shtIdList, couponIds);
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 18021://优惠券列表返回
			// Both groups come from one couponData object, so both tab labels update at once; 3
			// and 1 give "可用优惠券(3)" and "不可用优惠券(1)".
			MyCouponForOrderModel couponModel = dataManager.couponData;
			availCoupons = couponModel.getAvai_data();
			unavailCoupons = couponModel.getUnavai_data();
			
			availCountView.setText("可用优惠券(" + availCoupons.size() + ")");
			unavailCountView.setText("不可用优惠券(" + unavailCoupons.size() + ")");
			
			// Shows whichever group couponMode currently selects, so a reload keeps the chosen
			// tab.
			refreshList();
			break;
		case 18022://优惠券列表为空
			// Only the no-data view changes; the counts and the stored lists keep their earlier
			// values.
			noDataLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/***
	 * 刷新列表
	 */
	private void refreshList(){
		// Both views are hidden first, and then exactly one of them is shown.
		couponListView.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);

		List<MyCouponModel> list = availCoupons;
		if(couponMode == 2){
			list = unavailCoupons;
		}
		if(list != null && list.size() > 0){
			couponListView.setVisibility(View.VISIBLE);
			// couponMode is passed on so the adapter can draw rows for the selected group.
			adapter = new MyCouponAdapter(this, list, couponMode);
			couponListView.setAdapter(adapter);
		}else{
			couponListView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyCouponModel myCoupon = adapter.getItem(position);
		if(couponMode == 1){//只有可用优惠券可选取
			Intent intent=new Intent();
			// The caller reads this extra under the key "MyCouponModel" in its result handler.
			intent.putExtra("MyCouponModel", PG.createParcelable(myCoupon));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_shop_mycouponlist_getCoupon:			
			Bundle bundle = new Bundle();
			bundle.putInt("sh_id", shopId);
			// On return, onResume fetches the coupons again.
			ActivityUtils.startActivity(QY_Shop_GetCouponList.class, bundle);
			break;	
		case R.id.ll_shop_mycouponlist_avai:
			// Switching tabs rebuilds the adapter from the stored lists without sending a new
			// request.
			setTabSelected(1);
			couponMode = 1;
			refreshList();
			break;
		case R.id.ll_shop_mycouponlist_unavai:
			setTabSelected(2);
			couponMode = 2;
			refreshList();
			break;
		}
	}

	/***
	 * 设置已选中Tab文字颜色
	 */
	private void setTabSelected(int flag){
		// Both labels are reset to black before the selected one turns red, so 1 or 2 highlights
		// exactly one tab, and any other flag leaves both black.
		availCountView.setTextColor(getResources().getColor(R.color.black));
		unavailCountView.setTextColor(getResources().getColor(R.color.black));
		switch (flag) {
			case 1:
				availCountView.setTextColor(getResources().getColor(R.color.red));
				break;
			case 2:
				unavailCountView.setTextColor(getResources().getColor(R.color.red));
				break;
		}
	}
	
	@Override
	public String initTitle() {
		return "我的优惠券";
	}

	@Override
	public void clearData() {
	}
	
	@Override
	public void httpUtilsOnDismiss() {
	}
	
}
