/*
 * ListView that draws one extra header view above its rows, outside its normal children, and keeps
 * it pinned or pushes it up as a group ends. The header is measured and laid out alongside the
 * list. configureHeaderView asks the adapter which state applies at a position and lets it fill
 * and fade the header. dispatchDraw paints the header after the rows.
 */
package com.garvizo.qysmartcity.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题固定在顶部的ListView。适配器实现PinnedHeaderAdapter，滚动时调用configureHeaderView(第一个可见位置)
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * getHeaderViewType的返回值：0 不显示，1 显示在顶部，2 被下一组推上去
	 */
	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getHeaderViewType(int position);

		void configureHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter headerAdapter;
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			// With the fading edge off, the top fade no longer draws over the pinned header.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement the interface leaves headerAdapter null, and
		// configureHeaderView then keeps the header hidden.
		headerAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not a child of the list, so it has to be measured and laid out here by
			// hand.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 根据第一个可见位置更新固定标题
	 */
	public void configureHeaderView(int position) {
		if (headerView == null || headerAdapter == null || getAdapter() == null || getAdapter().getCount() == 0) {
			headerVisible = false;
			return;
		}
		switch (headerAdapter.getHeaderViewType(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			headerAdapter.configureHeader(headerView, position, MAX_ALPHA);
			// Lays the header out again only if it has moved, not on every call.
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			int y = 0;
			int alpha = MAX_ALPHA;
			if (firstView != null) {
				int bottom = firstView.getBottom();
				// 当前组最后一行滑出时，标题跟着向上推
				if (bottom < headerHeight) {
					y = bottom - headerHeight;
					alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
				}
			}
			headerAdapter.configureHeader(headerView, position, alpha);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;
		default:
			headerVisible = false;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the rows so it sits on top of them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
