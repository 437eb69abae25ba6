/*
 * Shows first-level catalog entries as name rows and marks the selected entry by text color:
 * orange-red when selected, white otherwise. Selection is stored on the models through their
 * selected flag. selectCatalog rewrites that flag across the whole list and redraws. The list and
 * context come from BaseObjectListAdapter.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.CanYinCatalogModel;

import java.util.List;

/**
 * 商品一级目录
 */
public class CanYinCatalogAdapter2 extends
		BaseObjectListAdapter<CanYinCatalogModel> {

	public CanYinCatalogAdapter2(Context context,
			List<CanYinCatalogModel> list) {
		super(context, list);
	}

	/**
	 * Compares the string form of each scc_id with id, so an id of "12" selects every model whose
	 * scc_id is 12 and clears all others; a null or unmatched id leaves none selected.
	 */
	public void selectCatalog(String id){
		for(CanYinCatalogModel m : list){
			String temp = m.getScc_id()+"";
			if(temp.equals(id)){
				m.setSelected(true);
			}else{
				m.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder holder;
		if (convertView == null) {
			convertView = View
					.inflate(
							context,
							R.layout.qy_business_food_foodtypes_listview_item,
							null);
			holder = new CatalogViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CatalogViewHolder) convertView.getTag();
		}
		CanYinCatalogModel model = list.get(position);
		holder.nameView.setText(model.getScc_name());
		// Color is set on both branches because convertView may be a recycled row still colored
		// for another entry.
		if (model.isSelected()) {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.orangered));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}

	class CatalogViewHolder {
		@ViewInject(R.id.tv_business_food_foodtypes_listview_foodTypeName)
		private TextView nameView;

	}
}
