/*
 * Display helpers for dialogs and views: window width, struck-through text, a pop-in scale
 * animation and margins, each applied at once to the object passed in.
 */
package com.garvizo.qysmartcity.util;

import android.app.Activity;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * 对话框窗口和文字、布局的显示效果
 */
public class DialogWindowUtil {

	/** 对话框宽度设为屏幕宽度的85% */
	public static void adjustWindow(Window window, Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width comes from the activity's screen, not from the dialog, so a 1080-pixel-wide
		// display gives 918; the height stays as it was set.
		lp.width = (int) (dm.widthPixels * 0.85);
		window.setAttributes(lp);
	}

	/** 文字加删除线（原价） */
	public static void setStrikeThrough(TextView textView) {
		// ORing the flag keeps the paint's existing flags, such as anti-aliasing.
		textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/** 文字从小放大弹出 */
	public static void playAnimation(View view) {
		// Scales both axes from half to full size about the view's own centre, since both pivots
		// are 0.5 relative to self.
		ScaleAnimation animation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		view.startAnimation(animation);
	}

	/** 设置外边距（像素） */
	public static void setMargins(View view, int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
			// Views whose layout params carry no margins are left unchanged; requestLayout makes
			// the new margins take effect.
			view.requestLayout();
		}
	}
}
