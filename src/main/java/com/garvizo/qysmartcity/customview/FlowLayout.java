/*
 * ViewGroup that places visible children left to right with horizontalSpacing between them. When
 * the next child would pass the right edge, it starts a new row below, verticalSpacing lower.
 * onMeasure walks the children to find the widest row and the summed row heights. onLayout repeats
 * the same wrap rule with the sizes measured there, so the two must stay in step. Spacings start
 * at 0, and their setters request a new layout.
 */
package com.garvizo.qysmartcity.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子视图从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

	private int horizontalSpacing;
	private int verticalSpacing;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
		requestLayout();
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit every child fits on one row.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		boolean firstLine = true;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Each child may be at most one row wide; its height is unconstrained.
			measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(maxLineWidth, 0),
					widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// The first child of a row never wraps, so a child wider than the row still gets a row
			// to itself. With max 300, spacing 10 and children 120, 120, 80, the row reaches 250,
			// then 250+10+80 = 340 > 300, so the 80 starts row two.
			if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
				// 换行
				totalHeight += lineHeight + (firstLine ? 0 : verticalSpacing);
				firstLine = false;
				usedWidth = Math.max(usedWidth, lineWidth);
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
		}
		// Closes the last open row. With no visible children the height is just the padding.
		if (lineWidth > 0) {
			totalHeight += lineHeight + (firstLine ? 0 : verticalSpacing);
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// Unless the width is exact, the view is as wide as its widest row plus padding, then
		// limited by resolveSize.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: usedWidth + getPaddingLeft() + getPaddingRight();
		int height = totalHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Same test as onMeasure, in absolute coordinates. x already holds the trailing
			// spacing, so x + childWidth > maxRight matches lineWidth + spacing + childWidth >
			// maxLineWidth.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				x = getPaddingLeft();
				// The next row starts below the tallest child of the row just finished.
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + childWidth, y + childHeight);
			x += childWidth + horizontalSpacing;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}
}
