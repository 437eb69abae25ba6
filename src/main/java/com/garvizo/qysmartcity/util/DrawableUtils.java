/*
 * Builds view backgrounds in code: a filled rounded rectangle and a selector that swaps drawables
 * while pressed.
 */
package com.garvizo.qysmartcity.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码创建的背景：圆角矩形与按下状态选择器
 */
public class DrawableUtils {

	/** 圆角矩形：填充色、1像素边框色、圆角半径（像素） */
	public static GradientDrawable createRoundDrawable(int fillColor, int strokeColor, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		// The stroke width is fixed at one pixel whatever the density.
		drawable.setStroke(1, strokeColor);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/** 平时显示normal，按下时显示pressed */
	public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
		// The empty state set matches every state and StateListDrawable uses the first match, so
		// this entry must come after the pressed one.
		selector.addState(new int[]{}, normal);
		return selector;
	}
}
