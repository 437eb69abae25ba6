/*
 * Dropdown list of areas. The constructor builds a ListView of ap_name values over the given list
 * and wraps it in a focusable PopupWindow sized from the anchor. showAt then shows it below an
 * anchor view. A tap dismisses the popup first, and then passes the matching PcaModel to the
 * listener if one has been set.
 */
package com.garvizo.qysmartcity.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garvizo.qysmartcity.domain.PcaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区选择弹窗：列出各项的ap_name，点击后回调onPcaSelected并关闭
 */
public class PcaPicker {

	private PopupWindow popupWindow;
	private List<PcaModel> list;
	private PcaPickerListener pcaPickerListener;

	public interface PcaPickerListener {
		void onPcaSelected(PcaModel model);
	}

	public PcaPicker(Activity activity, View anchor, List<PcaModel> list) {
		this.list = list;
		List<String> names = new ArrayList<String>();
		// The list must not be null; this loop would throw on a null list. The order of names
		// follows the list, so a position maps back to its model.
		for (PcaModel model : list) {
			names.add(model.getAp_name());
		}
		ListView listView = new ListView(activity);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				// With no listener set, a tap only closes the popup.
				if (pcaPickerListener != null) {
					pcaPickerListener.onPcaSelected(PcaPicker.this.list.get(position));
				}
			}
		});
		// The anchor's width is 0 before layout, so in that case the popup falls back to
		// MATCH_PARENT.
		int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
		int maxHeight = activity.getResources().getDisplayMetrics().heightPixels / 2;
		popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// More than six items cap the height at half the screen, for example 960 px on a 1920 px
		// display; six or fewer just wrap their content.
		if (list.size() > 6) {
			popupWindow.setHeight(maxHeight);
		}
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup and the back key dismiss
		// it; color 0 is fully transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 在anchor下方弹出
	 */
	public void showAt(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void setPcaPickerListener(PcaPickerListener pcaPickerListener) {
		this.pcaPickerListener = pcaPickerListener;
	}
}
