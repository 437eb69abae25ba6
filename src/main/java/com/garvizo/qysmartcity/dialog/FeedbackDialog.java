/*
 * Builds a popup in code with a title, a text box at least three lines tall, and cancel and submit
 * buttons. show drops it below an anchor view, and cancel only dismisses it. submit trims the
 * text; if nothing is left it shows a toast and stays open, otherwise it dismisses the popup and
 * then hands the text to the listener, which may be null.
 */
package com.garvizo.qysmartcity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 商家信息纠错弹窗：输入错误内容后提交，回调onFeedback(内容)并关闭
 */
public class FeedbackDialog {

	private Activity activity;
	private PopupWindow popupWindow;
	private EditText contentInput;
	private OnFeedbackListener onFeedbackListener;

	public interface OnFeedbackListener {
		void onFeedback(String feedback);
	}

	public FeedbackDialog(Activity activity) {
		this.activity = activity;
		// 10 dp converted to pixels and truncated by the cast, so a density of 2.75 gives 27 px.
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding);

		TextView titleView = new TextView(activity);
		titleView.setText("商家信息纠错");
		titleView.setTextColor(Color.BLACK);
		root.addView(titleView);

		contentInput = new EditText(activity);
		contentInput.setHint("请输入错误信息，如电话、地址有误");
		contentInput.setMinLines(3);
		root.addView(contentInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(activity);
		Button cancelButton = new Button(activity);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		Button submitButton = new Button(activity);
		submitButton.setText("提交");
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// Width 0 with weight 1 on both buttons splits the row evenly between them.
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(submitButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		// The last argument makes the popup focusable, which the text box needs in order to take
		// keyboard input.
		popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// Outside touches only dismiss the popup when a background drawable is set; colour 0 keeps
		// that background fully transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	private void submit() {
		// Trimming makes input of only spaces count as empty, so it is rejected like an empty box.
		String content = contentInput.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(activity, "请输入纠错内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// Dismissed before the callback, so the listener runs with the popup already closed.
		popupWindow.dismiss();
		if (onFeedbackListener != null) {
			onFeedbackListener.onFeedback(content);
		}
	}

	/**
	 * 在anchor下方弹出
	 */
	public void show(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void setOnFeedbackListener(OnFeedbackListener onFeedbackListener) {
		this.onFeedbackListener = onFeedbackListener;
	}
}
