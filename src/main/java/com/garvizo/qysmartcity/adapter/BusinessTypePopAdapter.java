/*
 * Binds business types to rows that show a name and an icon, and can mark one chosen row with a
 * white background while the others stay light gray. Each icon is loaded from the entry's URL
 * through a BitmapUtils instance built once per adapter, with a bundled type icon for entries that
 * have no URL. Callers move the mark with setSelectedPosition, which redraws the list, and use
 * getModelAt to get the entry behind a clicked position.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.domain.BusinessTypeItemModel;
import com.garvizo.qysmartcity.util.BitmapHelper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 商家类型 父目录适配器
 */
public class BusinessTypePopAdapter extends BaseAdapter {
	private List<BusinessTypeItemModel> items;
	private Context context;
	/**
	 * Created once in the constructor from BitmapHelper with the type icon resource, so every row
	 * shares the same loader.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * -1 matches no position, so no row is marked until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	/**
	 * When false, getView never touches row backgrounds and selectedPosition has no visible
	 * effect.
	 */
	private boolean highlightSelected;

	public BusinessTypePopAdapter(Context context, List<BusinessTypeItemModel> items, boolean highlightSelected) {
		super();
		this.context = context;
		bitmapUtils = BitmapHelper.getBitmapUtils(context, R.drawable.qy_shoptypes_lv_title_title_icon);
		this.items = items;
		this.highlightSelected = highlightSelected;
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

	/**
	 * Accepts any int; a value no row has, such as -1, clears the mark because no pos equals it.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		PopViewHolder holder;
		if (view == null) {
			view = View.inflate(context, R.layout.qy_businessshop_businesstype_pop_item, null);
			holder = new PopViewHolder();
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (PopViewHolder) view.getTag();
		}
		BusinessTypeItemModel model = items.get(pos);
		holder.nameView.setText(model.getTr_name());
		String iconUrl = model.getTr_icon();
		// Rows without an icon URL skip image loading and show the default icon.
		if (StringUtils.isNotEmpty(iconUrl)) {
			bitmapUtils.display(holder.iconView, iconUrl);
		} else {
			holder.iconView.setImageResource(R.drawable.qy_shoptypes_lv_title_title_icon);
		}
		// Both branches set a color because a recycled row keeps the background from its last
		// position; with selectedPosition 2, row 2 turns white and every other row light gray.
		if(highlightSelected){
			if (selectedPosition == pos) {
				view.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {
				view.setBackgroundColor(context.getResources().getColor(R.color.littlegray));
			}
		}
		return view;
	}

	private class PopViewHolder {
		// 名称
		@ViewInject(R.id.tv_businessshop_businesstype_pop_typeName)
		private TextView nameView;
		// 图标
		@ViewInject(R.id.iv_businessshop_businesstype_pop_icon)
		private ImageView iconView;
	}
}
