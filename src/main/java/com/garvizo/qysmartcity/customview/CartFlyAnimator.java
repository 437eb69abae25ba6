/*
 * Draws a small red dot that flies from one window point to another over the activity's decor
 * view, then removes it and tells one optional listener. It also builds the show and hide
 * animations for a minus button. startAnimation adds the dot at the start coordinates and runs a
 * linear horizontal move and an accelerating vertical move together for 500 ms. When they end it
 * posts the removal and then notifyEnd. The listener is read only when notifyEnd runs, so it may
 * be set after startAnimation is called.
 */
package com.garvizo.qysmartcity.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 加入购物车时的飞入动画：一个小圆点从起点飞到终点（窗口坐标），结束后移除并回调监听
 */
public class CartFlyAnimator {

	private Activity activity;
	private AnimationEndListener animationEndListener;

	public CartFlyAnimator(Activity activity) {
		this.activity = activity;
	}

	public interface AnimationEndListener {
		void onAnimationEnd();
	}

	public void setAnimationEndListener(AnimationEndListener animationEndListener) {
		this.animationEndListener = animationEndListener;
	}

	/**
	 * 从from飞到to，两者都是getLocationInWindow得到的[x,y]
	 */
	public void startAnimation(int[] from, int[] to) {
		final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		if (from == null || to == null) {
			// 没有坐标时不飞，只在下一帧回调（监听在调用后才设置）
			decorView.post(new Runnable() {
				@Override
				public void run() {
					notifyEnd();
				}
			});
			return;
		}
		// Converts 16 dp to pixels; at density 2.0 the dot is 32 px square.
		int size = (int) (16 * activity.getResources().getDisplayMetrics().density);
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(Color.RED);
		final View ball = new View(activity);
		ball.setBackgroundDrawable(dot);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
		// The decor view is a FrameLayout, so these margins put the dot's top-left corner at the
		// from point.
		params.leftMargin = from[0];
		params.topMargin = from[1];
		decorView.addView(ball, params);

		// 横向匀速，纵向加速，形成抛物线
		TranslateAnimation moveX = new TranslateAnimation(0, to[0] - from[0], 0, 0);
		moveX.setInterpolator(new LinearInterpolator());
		TranslateAnimation moveY = new TranslateAnimation(0, 0, 0, to[1] - from[1]);
		moveY.setInterpolator(new AccelerateInterpolator());
		// false lets each child keep its own interpolator instead of sharing the set's, which is
		// what gives x and y different speeds.
		AnimationSet set = new AnimationSet(false);
		// Without fill-after the dot would show again at its start position once the set ends. It
		// is removed on the next frame anyway.
		set.setFillAfter(false);
		set.addAnimation(moveX);
		set.addAnimation(moveY);
		set.setDuration(500);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 不能在绘制过程中移除视图，放到下一帧
				decorView.post(new Runnable() {
					@Override
					public void run() {
						decorView.removeView(ball);
						notifyEnd();
					}
				});
			}
		});
		ball.startAnimation(set);
	}

	private void notifyEnd() {
		if (animationEndListener != null) {
			animationEndListener.onAnimationEnd();
		}
	}

	/**
	 * 减号按钮出现：从右侧滚入并淡入
	 */
	public Animation showAnimation() {
		AnimationSet set = new AnimationSet(true);
		// Here true makes all three parts share one interpolator. Over 500 ms the view spins twice
		// around its centre while moving in from two of its own widths to the right and fading in.
		set.addAnimation(new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
		set.addAnimation(new AlphaAnimation(0, 1));
		set.setDuration(500);
		return set;
	}

	/**
	 * 减号按钮消失：向右滚出并淡出
	 */
	public Animation hideAnimation() {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		// Mirror of showAnimation. The view spins twice while moving out to two widths right and
		// fading out; nothing here hides it once the set ends.
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 2f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
		set.addAnimation(new AlphaAnimation(1, 0));
		set.setDuration(500);
		return set;
	}
}
