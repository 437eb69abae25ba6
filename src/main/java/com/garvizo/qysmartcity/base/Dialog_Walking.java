/*
 * A loading dialog built in code: a centred vertical layout with a spinner above the message, set
 * as the content view under the caller's theme.
 */
package com.garvizo.qysmartcity.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带转圈进度条和提示文字的加载对话框
 */
public class Dialog_Walking extends Dialog {

	public Dialog_Walking(Context context, int theme, String message) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Converts 16 dp to pixels: at density 2.0 the padding is 32 px on every side.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		layout.addView(new ProgressBar(context));
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setGravity(Gravity.CENTER);
		layout.addView(messageView);
		setContentView(layout);
	}
}
