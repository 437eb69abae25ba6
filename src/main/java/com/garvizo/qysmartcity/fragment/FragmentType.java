/*
 * Shows business types in an expandable list under three tabs and opens a list screen for the
 * tapped type. Each tab sets selectedType and calls loadTypes, which requests the types through
 * typeApi with fHandler. When message 17029 arrives, handleMsg builds the adapter from
 * typeApi.businessTypeModel, expands every group, and wires group and child clicks to openType.
 * openType picks the target screen from the item's tr_model and passes the item's fields in a
 * Bundle.
 */
package com.garvizo.qysmartcity.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.BusinessChannelAdapter;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseFragment;
import com.garvizo.qysmartcity.domain.BusinessTypeItemModel;
import com.garvizo.qysmartcity.domain.BusinessTypeModel;
import com.garvizo.qysmartcity.shop.QY_GroupList;
import com.garvizo.qysmartcity.shop.QY_MarketList;
import com.garvizo.qysmartcity.shop.QY_Shop_BusinessList_Activity;
import com.garvizo.qysmartcity.util.ActivityUtils;

import java.util.List;

public class FragmentType extends BaseFragment implements View.OnClickListener {

	private View rootView;

	@ViewInject(R.id.rl_shop_productTypes_hots)
	private RelativeLayout hotsLayout;
	@ViewInject(R.id.tv_shop_productTypes_hots)
	private TextView hotsText;
	@ViewInject(R.id.rl_shop_productTypes_common)
	private RelativeLayout commonLayout;
	@ViewInject(R.id.tv_shop_productTypes_common)
	private TextView commonText;
	@ViewInject(R.id.rl_shop_productTypes_others)
	private RelativeLayout othersLayout;
	@ViewInject(R.id.tv_shop_productTypes_others)
	private TextView othersText;

	@ViewInject(R.id.elv_shop_productTypes_list)
	private ExpandableListView typeList;

	private BusinessChannelAdapter typeAdapter;

	// 网络
	private AddressApi typeApi;

	// 类别数据
	private BusinessTypeModel typeModel;
	/**
	 * Stays null until the first result arrives; fragmentChangePage relies on that to avoid
	 * reloading.
	 */
	private List<BusinessTypeItemModel> fatherTypes;
	/**
	 * The hots, common and others tabs set this to 1, 2 and 3; loadTypes sends it with the
	 * request.
	 */
	private int selectedType = 1;

	@Override
	public void initData() {
		typeApi = new AddressApi();
	}

	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.qy_fragment_type, container, false);

		ViewUtils.inject(this, rootView);

		return rootView;
	}

	@Override
	public void initUI() {
		hotsLayout.setOnClickListener(this);
		commonLayout.setOnClickListener(this);
		othersLayout.setOnClickListener(this);

		loadTypes();
	}

	@Override
	public void requestData() {

	}

	@Override
	public void httpUtilsOnDismiss() {

	}

	private void loadTypes() {
		httpUtils = new HttpUtils();
		// Shows the progress dialog on every request, including tab switches.
		showProcessDialog(dismiss);
		typeApi.setHandler(fHandler);
		typeApi.getBusinessTypes(httpUtils, selectedType);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		if (msg.what == 17029) {

			typeModel = typeApi.businessTypeModel;
			// A new adapter replaces the old one on each result, so switching tabs rebuilds the
			// whole list.
			fatherTypes = typeModel.getFatherTypeList();

			typeAdapter = new BusinessChannelAdapter(getActivity(), typeModel);
			typeList.setAdapter(typeAdapter);

			// Every group is expanded up front so the children show without a tap.
			for (int i = 0; i < typeAdapter.getGroupCount(); i++) {
				typeList.expandGroup(i);
			}

			typeList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					BusinessTypeItemModel model = typeAdapter.getTypeItem(groupPosition);

					openType(model, 0);

					// Returning true consumes the click, so the group never collapses; tapping a
					// header opens it with method_type 0.
					return true;
				}
			});

			typeAdapter.setOnTypeItemClickListener(new BusinessChannelAdapter.OnTypeItemClickListener() {

				@Override
				public void onTypeItemClick(BusinessTypeItemModel model, int groupPosition, int childPosition) {

					// A child tap opens the type with method_type 1, letting the target screen
					// tell header taps from child taps.
					openType(model, 1);

				}
			});

		}
	}

	private void openType(BusinessTypeItemModel model, int methodType) {
		int tr_model = model.getTr_model();
		Bundle bundle = new Bundle();
		// tr_id is sent as a string. The "tr_mode" key carries the tr_model value.
		bundle.putString("tr_id", (model.getTr_id() + ""));
		bundle.putInt("method_type", methodType);
		bundle.putString("tr_name", model.getTr_name());
		bundle.putInt("tr_parentId", model.getTr_parentId());
		bundle.putInt("tr_mode", tr_model);
		// tr_model 7 opens QY_MarketList, 5 opens QY_GroupList, and any other value opens the
		// business list. The first two start through ActivityUtils, the default through the
		// fragment's own startActivity.
		switch (tr_model) {
		case 7:
			ActivityUtils.startActivity(QY_MarketList.class, bundle);
			break;
		case 5:
			ActivityUtils.startActivity(QY_GroupList.class, bundle);
			break;
		default:
			startActivity(QY_Shop_BusinessList_Activity.class, bundle);
			break;
		}
	}

	@Override
	public void fragmentChangePage(int pageSelect) {
		// On page 1 (this tab), types load only if no result has arrived yet.
		if (pageSelect == 1) {
			if (fatherTypes == null) {
				loadTypes();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shop_productTypes_common:
			// Each tab swaps the three backgrounds and label colours so only the clicked one looks
			// selected.
			hotsLayout.setBackgroundResource(R.drawable.qy_shop_types_left_normal_bg);
			commonLayout.setBackgroundResource(R.drawable.qy_shop_types_center_select_bg);
			othersLayout.setBackgroundResource(R.drawable.qy_shop_types_right_normal_bg);

			hotsText.setTextColor(getResources().getColor(R.color.black));
			commonText.setTextColor(getResources().getColor(R.color.red));
			othersText.setTextColor(getResources().getColor(R.color.black));

			selectedType = 2;
			break;
		case R.id.rl_shop_productTypes_hots:
			hotsLayout.setBackgroundResource(R.drawable.qy_shop_types_left_select_bg);
			commonLayout.setBackgroundResource(R.drawable.qy_shop_types_center_normal_bg);
			othersLayout.setBackgroundResource(R.drawable.qy_shop_types_right_normal_bg);

			hotsText.setTextColor(getResources().getColor(R.color.red));
			commonText.setTextColor(getResources().getColor(R.color.black));
			othersText.setTextColor(getResources().getColor(R.color.black));

			selectedType = 1;
			break;
		case R.id.rl_shop_productTypes_others:
			hotsLayout.setBackgroundResource(R.drawable.qy_shop_types_left_normal_bg);
			commonLayout.setBackgroundResource(R.drawable.qy_shop_types_center_normal_bg);
			othersLayout.setBackgroundResource(R.drawable.qy_shop_types_right_select_bg);

			hotsText.setTextColor(getResources().getColor(R.color.black));
			commonText.setTextColor(getResources().getColor(R.color.black));
			othersText.setTextColor(getResources().getColor(R.color.red));

			selectedType = 3;
			break;
		default:
			break;
		}
		// Reloads after every click reaching this listener, even in the default case, where
		// selectedType is unchanged.
		loadTypes();
	}

}
