/*
 * Popup that shows business types in a grid. The constructor passes the layout, a full-width and
 * wrap-content size, and the list to the base class. initViews binds a BusinessTypeAdapter over
 * that list, and setEvent forwards the tapped model to OnPopItemClick.
 */
package com.garvizo.qysmartcity.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.BusinessTypeAdapter;
import com.garvizo.qysmartcity.base.BaseObjectListPopupWindow;
import com.garvizo.qysmartcity.domain.MainBusinessTypesModel;

import java.util.List;

/**
 * 商家类型弹窗：网格列出业务类型，点击某项通过OnPopItemClick回调该类型
 */
public class BusinessTypePopupWindow extends BaseObjectListPopupWindow<MainBusinessTypesModel> {

	private GridView typesGridView;

	public BusinessTypePopupWindow(Activity context, List<MainBusinessTypesModel> list) {
		super(context, R.layout.qy_popup_business_types, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, list);
	}

	@Override
	protected void initViews() {
		typesGridView = (GridView) findViewById(R.id.gv_popup_business_types);
		// The adapter and the click handler read the same inherited list, so positions line up.
		typesGridView.setAdapter(new BusinessTypeAdapter(mActivity, list));
	}

	@Override
	protected void setEvent() {
		typesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the list the adapter shows, so the model reported is the
				// cell that was tapped.
				OnPopItemClick(list.get(position));
			}
		});
	}
}
