/*
 * Shows one market's details, identified by the int extra "mg_id". initLayout sends the detail
 * request through the MarketApi singleton and registers this activity's handler to get the reply.
 * handleMsg stores the reply in detailModel and bindDetail fills in the views. When the detail has
 * trade types they appear in a grid that leads to the market's business list. Otherwise a second
 * request fetches businesses and shows them inline, or shows an empty-state message. Taps on the
 * logo, address and phone read detailModel or logoUrls, so they do nothing until the detail has
 * arrived.
 */
package com.garvizo.qysmartcity.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.MarketBusinessAdapter;
import com.garvizo.qysmartcity.adapter.MarketDetailTypesAdapter;
import com.garvizo.qysmartcity.api.MarketApi;
import com.garvizo.qysmartcity.baidumap.BaiduMap_RoutePlanActivity;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.NoScrollGridView;
import com.garvizo.qysmartcity.customview.ListViewHelper;
import com.garvizo.qysmartcity.domain.MarketBusinessModel;
import com.garvizo.qysmartcity.domain.MarketDetailModel;
import com.garvizo.qysmartcity.domain.MarketDetailTypesModel;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.BitmapHelper;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 市场详情
 */
public class QY_MarketDetail extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	private static final String TAG = "QY_MarketDetail";
	private MarketApi api;

	/**
	 * Market id read from the launch extras. It is reused by the business-list request and passed
	 * on under "mg_id" to QY_MarketBusinessList.
	 */
	private int mgId=0;

	@ViewInject(R.id.iv_common_back)
	private ImageView backButton;
	@ViewInject(R.id.tv_common_title)
	private TextView titleView;

	@ViewInject(R.id.tv_shop_market_marketmain_ogName)
	private TextView shopNameView;
	@ViewInject(R.id.iv_shop_market_marketmain_logo)
	private ImageView logoView;
	@ViewInject(R.id.tv_shop_market_marketmain_countshop)
	private TextView countView;

	@ViewInject(R.id.ll_shop_market_marketmain_address)
	private LinearLayout addressLayout;
	@ViewInject(R.id.tv_shop_market_marketmain_address)
	private TextView addressView;

	@ViewInject(R.id.ll_shop_market_marketmain_phone)
	private LinearLayout phoneLayout;

	@ViewInject(R.id.tv_shop_market_marketmain_allShop)
	private TextView allShopView;

	@ViewInject(R.id.gv_shop_market_marketmain_GroupTypesList)
	private NoScrollGridView typesGridView;

	/**
	 * Created only when the detail has trade types. The grid's click listener reads items from it.
	 */
	private MarketDetailTypesAdapter typesAdapter;

	@ViewInject(R.id.rl_shop_market_marketmain_businessList)
	private RelativeLayout businessLayout;

	@ViewInject(R.id.lv_shop_market_marketmain_businessList)
	private ListView businessListView;
	@ViewInject(R.id.ll_nodatemore_noData)
	private LinearLayout noDataLayout;
	@ViewInject(R.id.tv_nodatemore_noDataMsg)
	private TextView noDataMsgView;
	/**
	 * Set only when the business reply holds a non-empty list. The item listener is registered in
	 * the same branch, so onItemClick never runs before this exists.
	 */
	private MarketBusinessAdapter businessAdapter;

	/**
	 * Stays null until the detail reply arrives. The address and phone taps return early while it
	 * is null.
	 */
	private MarketDetailModel detailModel;
	/**
	 * A one-element array in the form ActivityUtils.showBigImages takes. It is built only for a
	 * non-empty logo URL; otherwise it stays null and logo taps are ignored.
	 */
	private String[] logoUrls;
	private BitmapUtils bitmapUtils;

	private Bundle arguments;

	@Override
	public void initData() {
		api = MarketApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_market_marketmain);
		ViewUtils.inject(this);

		titleView.setText("市场详情");
		
		arguments = getIntent().getExtras();
		bitmapUtils = BitmapHelper.getBitmapUtils(this, R.drawable.qy_businessinfo_default_icon);
		
		backButton.setOnClickListener(this);
		logoView.setOnClickListener(this);
		allShopView.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		
		// Bundle.getInt returns 0 when the key is absent, which is the same as the field's
		// default.
		mgId = arguments.getInt("mg_id");
		// Listeners are attached before the request goes out; the reply comes back through
		// mHandler to handleMsg.
		loadDetail();
	}

	/*********************************** 后台请求 ************************************/
	private void loadDetail(){
		// A new HttpUtils is made for each request and stored in the inherited httpUtils field.
		httpUtils=new HttpUtils();
		showProcessDialog(dismiss);
		// The api object is a shared singleton, so the handler is set again before every call to
		// route the reply to this screen.
		api.setHandler(mHandler);
		api.getMarketDetail(httpUtils, mgId);
	}

	/**
	 * These four values are fixed, so loadBusinesses asks for a single first page of up to 100
	 * businesses.
	 */
	private String sortType = "0";
	private String sortOrder = "0";
	private int pageIndex = 1;
	private int pageSize = 100;
	private void loadBusinesses(){
		httpUtils = new HttpUtils();
		api.setHandler(mHandler);
		api.getMarketBusinessList(httpUtils, mgId, sortType, sortOrder, pageIndex, pageSize);
	}
	
	@Override
	public void handleMsg(Message msg) {
		// The base class handles the message before the screen-specific cases.
		super.handleMsg(msg);
		switch (msg.what){
		// The detail is read from the api's marketDetail field, not from the message.
		case 200017:
			detailModel=api.marketDetail;
			bindDetail();
			break;
		case 200019:
			List<MarketBusinessModel> list=api.marketBusinessList;
			// The business section is made visible whether or not the list has entries.
			businessLayout.setVisibility(View.VISIBLE);
			if(list!=null && list.size() > 0){
				businessListView.setVisibility(View.VISIBLE);
				
				businessAdapter = new MarketBusinessAdapter(this, list);
				businessListView.setAdapter(businessAdapter);
				ListViewHelper.setListViewHeightBasedOnChildren(businessListView);
				businessListView.setOnItemClickListener(this);
			}else{
				businessListView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				noDataMsgView.setText("暂无入驻商家");
			}
			break;
		// Shows the same empty-state message as an empty list does, without changing the list
		// view's visibility.
		case 200020:
			businessLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.VISIBLE);
			noDataMsgView.setText("暂无入驻商家");
			break;
		}
	}

	private void bindDetail() {
		String logoUrl=detailModel.getMg_logo();
		// An empty logo URL leaves both logoView and logoUrls untouched.
		if (StringUtils.isNotEmpty(logoUrl)) {
			logoUrls=new String[1];
			logoUrls[0]=logoUrl;
			
			bitmapUtils.display(logoView, logoUrl);
		}

		shopNameView.setText(detailModel.getMg_name());
		// The count follows the label in parentheses; for example, a countshop of 12 shows the
		// label then "(12)".
		countView.setText("入驻(" + detailModel.getCountshop() + ")");

		// Falls back to fixed placeholder text when the address is empty.
		addressView
				.setText(TextUtil.defaultIfEmpty(detailModel.getMg_address(), "暂无"));

		List<MarketDetailTypesModel> typesList=detailModel.getTradelist();
		// The trade-type grid and the inline business list are alternatives: businesses are only
		// requested when the type list is null or empty.
		if (typesList != null && typesList.size() > 0) {
			typesAdapter = new MarketDetailTypesAdapter(this, typesList);
			typesGridView.setAdapter(typesAdapter);
			typesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					MarketDetailTypesModel model=typesAdapter.getItem(position);
					Bundle bundle=new Bundle();
					bundle.putInt("mg_id", mgId);
					// The trade-type id is passed under the key "mgstr_id", which is the key the
					// next screen receives.
					bundle.putInt("mgstr_id", model.getMgtr_id());
					startActivity(QY_MarketBusinessList.class, bundle);
				}
			});
		}else{
			loadBusinesses();
		}
	}

	/*********************************** 事件实现 *********************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			this.finish();
			break;
		case R.id.iv_shop_market_marketmain_logo:
			// Opens the viewer at index 0, the only image in the array.
			if(logoUrls!=null && logoUrls.length>0){
				ActivityUtils.showBigImages(0, logoUrls);
			}
			break;
		case R.id.ll_shop_market_marketmain_address:
			// The route screen needs the name, address and coordinates from the loaded detail.
			if(detailModel==null){
				return;
			}
			
			Bundle bundle = new Bundle();
			bundle.putString("BusinessName", detailModel.getMg_name());
			bundle.putString("BusinessAddress", detailModel.getMg_address());
			// The coordinates are passed on as the strings the model returns.
			bundle.putString("BusinessLongitude", detailModel.getMg_longitude());
			bundle.putString("BusinessLatitude", detailModel.getMg_latitude());
			startActivity(BaiduMap_RoutePlanActivity.class, bundle);
			break;
		case R.id.ll_shop_market_marketmain_phone:
			if(detailModel==null){
				return;
			}
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + detailModel.getMg_personPhone()));
			startActivity(intent);
			break;
		case R.id.tv_shop_market_marketmain_allShop:
			// This reuses the bundle variable declared in the address case. The branch needs only
			// mgId, so it works before the detail has loaded.
			bundle = new Bundle();
			bundle.putInt("mg_id", mgId);
			startActivity(QY_MarketBusinessList.class, bundle);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MarketBusinessModel model=businessAdapter.getItem(position);
		// Passes the shop id, name, tr id and tr model of the tapped row to
		// ShopUtils.openShopDetail.
		ShopUtils.openShopDetail(model.getSh_id(), model.getSh_name(), model.getTr_id(), model.getTr_model());
	}
	
	
	/*********************************** 辅助函数 ************************************/
	
	@Override
	public void clearData() {
		
	}

	@Override
	public String initTitle() {
		// The title is set directly on titleView in initLayout instead of here.
		return null;
	}

	@Override
	public void httpUtilsOnDismiss() {
		
	}

}
