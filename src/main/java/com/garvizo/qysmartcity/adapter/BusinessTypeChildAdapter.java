/*
 * Binds a list of BusinessTypeItemModel entries to rows that show only a name, one row per list
 * element and in list order. The list is held by reference, so getCount and getView reflect
 * changes the caller makes to it once the adapter is notified. getModelAt maps a clicked position
 * back to its typed entry.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.domain.BusinessTypeItemModel;

import java.util.List;

/**
 * 商家类型 子目录适配器
 */
public class BusinessTypeChildAdapter extends BaseAdapter {
	/**
	 * Shared with the caller and indexed directly by position, so a position outside 0..size-1
	 * throws from List.get.
	 */
	private List<BusinessTypeItemModel> items;
	private Context context;

	public BusinessTypeChildAdapter(Context context, List<BusinessTypeItemModel> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int pos) {
		return getModelAt(pos);
	}

	public BusinessTypeItemModel getModelAt(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		ChildViewHolder holder;
		// A recycled row already carries its injected holder in its tag, so inflation and view
		// injection happen only for rows created here.
		if (view == null) {
			view = View.inflate(context, R.layout.qy_businessshop_businesstype_pop_childitem, null);
			holder = new ChildViewHolder();
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}
		// Text is rewritten on every bind because a recycled row still shows the name from its
		// previous position.
		BusinessTypeItemModel model = items.get(pos);
		 holder.nameView.setText(model.getTr_name());

		return view;
	}

	private class ChildViewHolder {
		// 名称
		@ViewInject(R.id.tv_businessshop_businesstype_childpop_typeName)
		public TextView nameView;
	}
}
