/*
 * Runs a merchant search screen. A text watcher shows a "search for" row while the keyword box
 * holds text. Tapping the search button or that row saves the trimmed keyword to history, opens
 * the business list with it and closes this screen. onResume reloads the history from mCache each
 * time the screen returns and rebuilds a flow of coloured tags, each of which starts the same
 * search. Clearing history empties both the cache and the scroll view.
 */
package com.garvizo.qysmartcity.main;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.FlowLayout;
import com.garvizo.qysmartcity.shop.QY_Shop_BusinessList_Activity;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.DensityUtils;
import com.garvizo.qysmartcity.util.DrawableUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * 商家搜索界面
 *
 */
public class BusinessSearchActivity extends BaseActivity implements OnClickListener {


	@ViewInject(R.id.ibtn_businesssearch_search)
	private ImageButton searchButton;

	/**
	 * Bound to the iv_back view; onClick finishes the activity when this view is tapped.
	 */
	@ViewInject(R.id.iv_back)
	private ImageView searchHistoryView;

	@ViewInject(R.id.ll_businesssearch_search)
	private LinearLayout searchLayout;

	@ViewInject(R.id.et_businesssearch_businesskey)
	private EditText keywordEdit;

	@ViewInject(R.id.tv_businesssearch_search)
	private TextView searchTextView;

	@ViewInject(R.id.ll_businesssearch_speechrecognizer)
	private LinearLayout speechLayout;

	@ViewInject(R.id.sv_businesssearch_searchHistory)
	private ScrollView historyScrollView;

	@ViewInject(R.id.tv_businesssearch_clearSearchHistory)
	private TextView clearHistoryView;

	/**
	 * Refilled from mCache in every onResume and read by showSearchHistory to build the tags.
	 */
	private List<String> historyList;


	private TextWatcher keywordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the untrimmed box text, so typing only spaces still shows the search row,
			// while the click handler trims the text and then rejects it with a toast.
			String keyword = keywordEdit.getText().toString();
			if (StringUtils.isNotEmpty(keyword)) {
				searchLayout.setVisibility(View.VISIBLE);
				searchTextView.setText("搜索  \"" + keyword + "\"");
			} else {
				searchLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};


	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_businesssearch);
		// Must run after setContentView so the @ViewInject fields are filled before any listener
		// is attached to them.
		ViewUtils.inject(this);

		searchButton.setOnClickListener(this);
		searchHistoryView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);

		clearHistoryView.setOnClickListener(this);
		speechLayout.setOnClickListener(this);

		keywordEdit.addTextChangedListener(keywordWatcher);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume so keywords saved elsewhere appear; when the list is null or
		// empty, the scroll view keeps whatever it already held.
		historyList = TextUtil.getSearchHistory(mCache);
		if (historyList != null && historyList.size() > 0) {
			showSearchHistory();
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ibtn_businesssearch_search:
		case R.id.ll_businesssearch_search:
			String keyword = keywordEdit.getText().toString().trim();
			// An empty or all-space keyword stops here, before anything is saved to history or any
			// screen is opened.
			if (StringUtils.isEmpty(keyword)) {
				showToast("请输入您要搜索的商家名称");
				return;
			}
			TextUtil.saveSearchHistory(mCache, keyword);
			//跳转到搜索结果页
			Bundle bundle = new Bundle();
			bundle.putString("sh_name", keyword);
			// The same sh_name and method_type 1 pair is sent by the history tags, so both paths
			// open the result list the same way.
			bundle.putInt("method_type", 1);
			startActivity(QY_Shop_BusinessList_Activity.class, bundle);
			// Finishing here means that going back from the result list skips this screen.
			finish();
			break;
		case R.id.ll_businesssearch_speechrecognizer:// 语音识别
			startActivity(QY_SpeechRecognizerActivity.class);
			break;
		case R.id.tv_businesssearch_clearSearchHistory:

			TextUtil.clearSearchHistory(mCache);
			// Only the views are removed; historyList keeps its old entries until the next
			// onResume reloads it.
			historyScrollView.removeAllViews();
			break;
		default:
			break;
		}
	}



	/**
	 * 动态添加搜索历史项
	 */
	private void showSearchHistory() {
		FlowLayout flowLayout = new FlowLayout(this);
		// 5dp is converted to pixels once and reused for the padding and for both spacings.
		int paddingPixel_5 = DensityUtils.dip2px(5.0F);
		flowLayout.setPadding(paddingPixel_5, paddingPixel_5, paddingPixel_5, paddingPixel_5);
		flowLayout.setHorizontalSpacing(paddingPixel_5);
		flowLayout.setVerticalSpacing(paddingPixel_5);
		int radius = DensityUtils.dip2px(3.0F);
		// One grey rounded drawable is created once and passed as the second state drawable to
		// every tag's selector.
		GradientDrawable strokeDrawable = DrawableUtils.createRoundDrawable(0xffcecece, 0xffcecece, radius);
		Random random = new Random();
		for (int i = 0; i < historyList.size(); i++) {
			View item = ActivityUtils.inflate(R.layout.qy_businesssearch_historyitem);
			RelativeLayout layoutItem = (RelativeLayout) item.findViewById(R.id.rl_businesssearch_historyitem);
			TextView textView = (TextView) item.findViewById(R.id.tv_businesssearch_historyitem);
			// Each channel is nextInt(208)+32, which falls between 32 and 239; for example, draws
			// of 0 and 207 give 32 and 239. This keeps tag colours away from pure black and white.
			int color = Color.rgb(random.nextInt(208) + 32, random.nextInt(208) + 32, random.nextInt(208) + 32);
			GradientDrawable solidDrawable = DrawableUtils.createRoundDrawable(color, color, radius);
			layoutItem.setBackgroundDrawable(DrawableUtils.createSelector(solidDrawable, strokeDrawable));
			// A final copy is kept so the click listener below can capture this tag's keyword.
			final String keyword = historyList.get(i);
			textView.setText(keyword);
			layoutItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("sh_name", keyword);
					bundle.putInt("method_type", 1);
					startActivity(QY_Shop_BusinessList_Activity.class, bundle);
					finish();
				}
			});
			flowLayout.addView(item);
		}
		// A ScrollView takes only one child, and this method runs on every resume, so the old flow
		// layout must be removed before the new one is added.
		historyScrollView.removeAllViews();
		historyScrollView.addView(flowLayout);
	}


	@Override
	public void clearData() {

	}


	@Override
	public void httpUtilsOnDismiss() {

	}

	@Override
	public String initTitle() {
		return "商家搜索";
	}

}
