/*
 * Lists business categories in a fully expanded two-level list and opens a listing screen for the
 * chosen category. The three tabs (hots, common, others) restyle themselves, set requestType to 1,
 * 2 or 3, and reload. loadData hands that type and the activity's handler to
 * AddressApi.getBusinessTypes, and handleMsg picks up channelRequest.businessTypeModel when
 * message 17029 arrives. Group clicks and child clicks both end in openTypeTarget, which packs the
 * item's fields into a Bundle and picks the target screen by tr_model.
 */
package com.garvizo.qysmartcity.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.adapter.BusinessChannelAdapter;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.BusinessTypeItemModel;
import com.garvizo.qysmartcity.domain.BusinessTypeModel;
import com.garvizo.qysmartcity.shop.QY_GroupList;
import com.garvizo.qysmartcity.shop.QY_MarketList;
import com.garvizo.qysmartcity.shop.QY_Shop_BusinessList_Activity;
import com.garvizo.qysmartcity.util.ActivityUtils;

import java.util.List;

public class QY_BusinessChannelDetailActivity extends BaseActivity implements View.OnClickListener{
	protected static final String TAG=QY_BusinessChannelDetailActivity.class.getSimpleName();
	@ViewInject(R.id.rl_businesschanneldetail_hots)
	private RelativeLayout hotsLayout;
	@ViewInject(R.id.tv_businesschanneldetail_hots)
	private TextView hotsText;
	@ViewInject(R.id.rl_businesschanneldetail_common)
	private RelativeLayout commonLayout;
	@ViewInject(R.id.tv_businesschanneldetail_common)
	private TextView commonText;
	@ViewInject(R.id.rl_businesschanneldetail_others)
	private RelativeLayout othersLayout;
	@ViewInject(R.id.tv_businesschanneldetail_others)
	private TextView othersText;
	@ViewInject(R.id.elv_businesschanneldetail_list)
	private ExpandableListView listView;
	
	private BusinessChannelAdapter adapter;
	private BusinessTypeModel typeModel;
	private List<BusinessTypeItemModel> itemList;
	
	private AddressApi channelRequest;
	/**
	 * Starts at 1, the value the hots tab sets, so the first load in initLayout fetches that tab's
	 * data.
	 */
	private int requestType=1;

	@Override
	public String initTitle() {
		return "类别";
	}

	@Override
	public void initData() {
		channelRequest=new AddressApi();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_businesschanneldetail);
		ViewUtils.inject(this);
		hotsLayout.setOnClickListener(this);
		commonLayout.setOnClickListener(this);
		othersLayout.setOnClickListener(this);
		// The first load runs only after injection and listener setup, because handleMsg writes
		// into the injected listView.
		loadData();
	}
	
	private void loadData(){
		// A new HttpUtils is made for every request, and httpUtils, showProcessDialog, dismiss and
		// mHandler come from BaseActivity.
		httpUtils=new HttpUtils();
		showProcessDialog(dismiss);
		// The handler has to be set before the request so the result message reaches handleMsg.
		channelRequest.setHandler(mHandler);
		channelRequest.getBusinessTypes(httpUtils,requestType);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		// Other message codes get only the handling in super.handleMsg.
		if (msg.what == 17029) {
			typeModel=channelRequest.businessTypeModel;
			itemList=typeModel.getFatherTypeList();
			// A new adapter is built on every successful load, so switching tabs replaces the
			// whole list.
			adapter=new BusinessChannelAdapter(this, typeModel);
			listView.setAdapter(adapter);
			
			// Every group is expanded after each load.
			for (int i=0;i<adapter.getGroupCount();i++){
				listView.expandGroup(i);
			}
			listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					
					BusinessTypeItemModel typeItemModel=adapter.getTypeItem(groupPosition);
					// methodType 0 marks a click on a parent category; child clicks below pass 1,
					// and the target screen receives it as "method_type".
					openTypeTarget(typeItemModel,0);
					
					// Returning true consumes the click, so the group does not collapse and its
					// own category opens instead.
					return true;
				}
			});
			
			// Child rows report clicks through the adapter's own listener, not through an
			// ExpandableListView child listener.
			adapter.setOnTypeItemClickListener(new BusinessChannelAdapter.OnTypeItemClickListener() {
				
				@Override
				public void onTypeItemClick(BusinessTypeItemModel typeItemModel, int groupPosition,int childPosition) {
					openTypeTarget(typeItemModel,1);
				}
			});
		}
	}

	/**
	 * 根据类型，跳转到具体页面
	 */
	private void openTypeTarget(BusinessTypeItemModel itemModel,int methodType){
		int tr_model=itemModel.getTr_model();
		Bundle args=new Bundle();
		// tr_id is sent as a String built by concatenation, so 12 becomes "12", while tr_parentId
		// and tr_mode stay ints.
		args.putString("tr_id", ""+itemModel.getTr_id());
		args.putInt("method_type", methodType);
		args.putString("tr_name", itemModel.getTr_name());
		args.putInt("tr_parentId", itemModel.getTr_parentId());
		args.putInt("tr_mode", tr_model);
		// For example, tr_model 5 opens QY_GroupList, 7 opens QY_MarketList, and any other value,
		// such as 0 or 3, opens QY_Shop_BusinessList_Activity.
		if (tr_model != 5) {
			if (tr_model != 7) {
				startActivity(QY_Shop_BusinessList_Activity.class, args);
			} else {
				ActivityUtils.startActivity(QY_MarketList.class, args);
			}
		} else {
			ActivityUtils.startActivity(QY_GroupList.class, args);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_businesschanneldetail_common:
			hotsLayout.setBackgroundResource(R.drawable.qy_shop_types_left_normal_bg);
			commonLayout.setBackgroundResource(R.drawable.qy_shop_types_center_select_bg);
			othersLayout.setBackgroundResource(R.drawable.qy_shop_types_right_normal_bg);
			hotsText.setTextColor(getResources().getColor(R.color.black));
			commonText.setTextColor(getResources().getColor(R.color.red));
			othersText.setTextColor(getResources().getColor(R.color.black));
			requestType=2;
			break;
		case R.id.rl_businesschanneldetail_hots:
			hotsLayout.setBackgroundResource(R.drawable.qy_shop_types_left_select_bg);
			commonLayout.setBackgroundResource(R.drawable.qy_shop_types_center_normal_bg);
			othersLayout.setBackgroundResource(R.drawable.qy_shop_types_right_normal_bg);
			hotsText.setTextColor(getResources().getColor(R.color.red));
			commonText.setTextColor(getResources().getColor(R.color.black));
			othersText.setTextColor(getResources().getColor(R.color.black));
			requestType=1;
			break;
		case R.id.rl_businesschanneldetail_others:
			hotsLayout.setBackgroundResource(R.drawable.qy_shop_types_left_normal_bg);
			commonLayout.setBackgroundResource(R.drawable.qy_shop_types_center_normal_bg);
			othersLayout.setBackgroundResource(R.drawable.qy_shop_types_right_select_bg);
			hotsText.setTextColor(getResources().getColor(R.color.black));
			commonText.setTextColor(getResources().getColor(R.color.black));
			othersText.setTextColor(getResources().getColor(R.color.red));
			requestType=3;
			break;
		}
		// This runs for every click handled here, so tapping the tab that is already selected also
		// reloads.
		loadData();
	}

	@Override
	public void clearData() {
		
	}

	@Override
	public void httpUtilsOnDismiss() {
		
	}

}
