/*
 * Shows or hides views and slides them sideways by the width of their parent, which must be a View
 * that has already been laid out.
 */
package com.garvizo.qysmartcity.util;

import android.view.View;

/**
 * 视图的显示隐藏与横向滑入滑出
 */
public class ViewAnimationUtil {

	public static void showOrHide(View view, boolean show) {
		view.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 向右滑出父布局后隐藏 */
	public static void slide(final View view, int duration) {
		view.animate().translationX(((View) view.getParent()).getWidth()).setDuration(duration)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						// The view is hidden only once the slide has finished.
						view.setVisibility(View.GONE);
					}
				});
	}

	/** 从父布局右侧滑入到横向位置x */
	public static void slide(View view, int duration, float x) {
		// The view is moved off the right edge before it is made visible, so it never appears at
		// its resting place first.
		view.setTranslationX(((View) view.getParent()).getWidth());
		view.setVisibility(View.VISIBLE);
		view.animate().translationX(x).setDuration(duration);
	}
}
