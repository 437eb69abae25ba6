/*
 * View holder for list items: the constructor builds the item view once through initView and tags
 * it with the holder, and setData stores an item and pushes it into those views through
 * refreshView.
 */
package com.garvizo.qysmartcity.base;

import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.BitmapHelper;

public abstract class BaseHolder<T> {
	private View contentView;
	private T data;
	
	
	protected BitmapUtils bitmapUtils = BitmapHelper.getBitmapUtils(ActivityUtils.getContext(), R.drawable.qy_business_list_item_large_default);
	// -----------------构造方法-----------------
		public BaseHolder() {
			// Runs inside this constructor, before a subclass's own field initializers;
			// bitmapUtils is already set.
			contentView = initView();
			// 初始化孩子节点
			contentView.setTag(this);// 做缓存
		}

		public void setData(T data) {
			this.data = data;
			// 刷新视图(将数据设置到孩子节点中)
			refreshView(data);
		}

		public View getContentView() {
			return contentView;
		}

		// 初始化孩子节点
		public abstract View initView();

		// 刷新视图(将数据设置到孩子节点中)
		public abstract void refreshView(T data);
}
