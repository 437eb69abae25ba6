/*
 * Dialog anchored to the bottom and built entirely in code: a title, a grid of two share targets
 * and a full-width cancel button. Each target is a HashMap with an icon under "ItemImage" and a
 * name under "ItemText". SimpleAdapter binds these to the platform icon-and-text row. The
 * constructor builds the dialog and shows it at once; the setters then attach the grid and cancel
 * listeners. The cancel button does nothing until a listener is set.
 */
package com.garvizo.qysmartcity.customview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享对话框：以网格列出分享目标（每项是HashMap，"ItemText"为名称），底部一个取消按钮。创建后即显示
 */
public class ShareDialog extends Dialog {

	private GridView gridView;
	private Button cancelButton;

	public ShareDialog(Activity activity) {
		super(activity);
		// requestWindowFeature has to precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding);

		TextView titleView = new TextView(activity);
		titleView.setText("分享到");
		titleView.setTextSize(16);
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView);

		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		String[] names = { "微信好友", "微信朋友圈" };
		for (String name : names) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("ItemImage", android.R.drawable.ic_menu_share);
			item.put("ItemText", name);
			items.add(item);
		}
		gridView = new GridView(activity);
		// One column per target keeps every target on a single row.
		gridView.setNumColumns(names.length);
		gridView.setAdapter(new SimpleAdapter(activity, items, android.R.layout.activity_list_item,
				new String[] { "ItemImage", "ItemText" }, new int[] { android.R.id.icon, android.R.id.text1 }));
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		gridParams.topMargin = padding;
		gridParams.bottomMargin = padding;
		root.addView(gridView, gridParams);

		cancelButton = new Button(activity);
		cancelButton.setText("取消");
		root.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		// Window gravity and size are set after setContentView so the dialog spans the screen
		// width at the bottom.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Because show() runs here, the listener setters act on a dialog already on screen. Clicks
		// made before they are called have no handler.
		show();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

	public void setOnCancelClickListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}
}
