/*
 * Builds a bottom popup in code with camera, gallery and cancel buttons. The first two dismiss the
 * popup and pass their choice id to the listener set through setPickChoiceListener, while cancel
 * only dismisses. The listener is read on each click, so it may be set or changed at any time
 * before a tap.
 */
package com.garvizo.qysmartcity.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 选图弹窗：拍照(0)、从相册选择(1)、取消
 */
public class ImagePicker {

	private static final int CHOICE_CAMERA = 0;
	private static final int CHOICE_GALLERY = 1;

	private PopupWindow popupWindow;
	private PickChoiceListener pickChoiceListener;

	public interface PickChoiceListener {
		void onChoice(int choiceId);
	}

	public ImagePicker(Activity activity) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(createButton(activity, "拍照", CHOICE_CAMERA));
		root.addView(createButton(activity, "从相册选择", CHOICE_GALLERY));
		Button cancelButton = new Button(activity);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		root.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The last argument makes the popup focusable, so it receives the back key and touches.
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable, here fully transparent, is what lets outside touches dismiss the
		// popup on older platform versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	private Button createButton(Activity activity, String text, final int choiceId) {
		Button button = new Button(activity);
		button.setText(text);
		button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the callback, so the listener can open another
				// screen with the popup already closed.
				popupWindow.dismiss();
				// Without a listener the tap only closes the popup.
				if (pickChoiceListener != null) {
					pickChoiceListener.onChoice(choiceId);
				}
			}
		});
		return button;
	}

	/**
	 * 从窗口底部弹出，parent只用来取窗口
	 */
	public void show(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void setPickChoiceListener(PickChoiceListener pickChoiceListener) {
		this.pickChoiceListener = pickChoiceListener;
	}
}
