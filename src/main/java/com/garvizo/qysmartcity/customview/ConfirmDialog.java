/*
 * Dialog that builds its whole layout in code: a centred title, an optional content view from the
 * caller, and a row of two equal-width buttons. Cancel dismisses the dialog. Confirm only forwards
 * the click to the constructor's listener, so the dialog stays open until the caller dismisses it.
 * The view tree is built in onCreate, which runs the first time the dialog is shown.
 */
package com.garvizo.qysmartcity.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：标题、内容视图、取消和确定两个按钮。确定时调用传入的监听，由调用者决定何时关闭
 */
public class ConfirmDialog extends Dialog {

	private String title;
	private View contentView;
	private View.OnClickListener confirmListener;

	public ConfirmDialog(Context context, String title, View contentView, View.OnClickListener confirmListener) {
		super(context);
		this.title = title;
		this.contentView = contentView;
		this.confirmListener = confirmListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which is called at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		// 12 dp in pixels, used for the outer padding and for the content's top and bottom
		// margins.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// A null content view leaves only the title and the buttons.
		if (contentView != null) {
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			contentParams.topMargin = padding;
			contentParams.bottomMargin = padding;
			// contentView must not already have a parent, or addView throws. One view therefore
			// cannot sit in two shown dialogs at once.
			root.addView(contentView, contentParams);
		}

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button okButton = new Button(context);
		okButton.setText("确定");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button itself is passed to the listener as the clicked view. A null listener
				// makes confirm do nothing.
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
			}
		});
		// Width 0 with weight 1 on both buttons splits the row evenly.
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		setContentView(root);
	}
}
