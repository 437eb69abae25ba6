/*
 * Vertical LinearLayout that shows or hides every child after the first. When inflated with more
 * than one child, the first child becomes a clickable handle. setOpen changes the content's
 * visibility, optionally sliding it down out of view before hiding it, or up into view after
 * showing it. The open flag starts true. It is checked again when a hide slide ends, so reopening
 * mid-slide keeps the content visible.
 */
package com.garvizo.qysmartcity.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 可展开收起的面板（竖直排列）：第一个子视图是把手，点击把手展开/收起，其余子视图是内容。
 * 只有一个子视图时它就是内容。初始为展开。
 */
public class Panel extends LinearLayout {

	private boolean open = true;

	public Panel(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The handle listener is only attached on inflation. A Panel built in code, or given its
		// children later, gets no click handler.
		if (getChildCount() > 1) {
			getChildAt(0).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setOpen(!open, true);
				}
			});
		}
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * @param open 展开或收起
	 * @param animate 是否带滑动动画
	 */
	public void setOpen(boolean open, boolean animate) {
		// A call with the current state does nothing, so no animation runs.
		if (this.open == open) {
			return;
		}
		this.open = open;
		// With a single child, that child is the content and there is no handle.
		int first = getChildCount() > 1 ? 1 : 0;
		for (int i = first; i < getChildCount(); i++) {
			final View content = getChildAt(i);
			if (animate && !open) {
				// 收起时向下滑出，滑出后再隐藏
				Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
				slide.setDuration(300);
				slide.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (!Panel.this.open) {
							content.setVisibility(View.GONE);
						}
					}
				});
				content.startAnimation(slide);
				// Content being hidden stays visible during the slide and is set GONE only when
				// the slide ends.
				continue;
			}
			// Reached when opening, or when closing without animation. Opening shows the content
			// first so the slide-in is visible.
			content.setVisibility(open ? View.VISIBLE : View.GONE);
			if (animate) {
				// 展开时从下方滑入
				Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
				slide.setDuration(300);
				content.startAnimation(slide);
			}
		}
	}
}
