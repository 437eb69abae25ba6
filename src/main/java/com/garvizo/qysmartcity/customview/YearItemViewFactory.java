/*
 * Builds in code the view for one year option: an outer LinearLayout padded 5 dp that holds a
 * RelativeLayout with the block background, which centres a TextView. The inner ids let callers
 * reach the block and the text with findViewById to fill in the label.
 */
package com.garvizo.qysmartcity.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;

/**
 * 年费年限选择按钮：外层容器内一个RelativeLayout(rl_card_annualfee_item_year)，居中显示年限文字(tv_card_annualfee_item_year)
 */
public class YearItemViewFactory {

	public static View create(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		int margin = (int) (5 * density);

		LinearLayout item = new LinearLayout(context);
		item.setPadding(margin, margin, margin, margin);

		RelativeLayout block = new RelativeLayout(context);
		// Every item created here reuses the same ids. A lookup should go through the item this
		// method returns, not a parent that holds several items.
		block.setId(R.id.rl_card_annualfee_item_year);
		block.setBackgroundResource(R.drawable.qy_btn_select_block_normal);
		// margin times 3 and 2 give 15 dp of horizontal and 10 dp of vertical padding around the
		// text.
		block.setPadding(margin * 3, margin * 2, margin * 3, margin * 2);

		TextView text = new TextView(context);
		text.setId(R.id.tv_card_annualfee_item_year);
		text.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		block.addView(text, textParams);

		item.addView(block, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return item;
	}
}
