/*
 * Base list adapter over a List supplied by the caller, which it keeps by reference rather than
 * copying. setList, addList and clear change that data and then call notifyDataSetChanged, so the
 * view redraws.
 */
package com.garvizo.qysmartcity.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有context与数据list，子类只需实现getView。
 * list为null时按空列表处理。
 */
public abstract class BaseObjectListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public BaseObjectListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item ID.
		return position;
	}

	public List<T> getList() {
		return list;
	}

	/** 替换数据并刷新 */
	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 追加数据并刷新 */
	public void addList(List<T> moreList) {
		if (list == null) {
			// With no list yet, moreList itself becomes the data, so later addList calls append
			// into that caller's list.
			list = moreList;
		} else {
			list.addAll(moreList);
		}
		notifyDataSetChanged();
	}

	/** 清空数据并刷新 */
	public void clear() {
		if (list != null) {
			// Empties the held list in place, which also empties the caller's list it came from.
			list.clear();
		}
		notifyDataSetChanged();
	}
}
