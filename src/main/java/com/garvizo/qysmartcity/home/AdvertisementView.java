/*
 * Home-page ad banner. initView builds a full-width ViewPager 150dp tall, and refreshView installs
 * a new adapter for every ad list it gets. The adapter makes one ImageView per page, loads the ad
 * picture and opens the ad on tap. With a null or empty list it shows a single default image with
 * no click handler. The adapter itself adds pages to the pager container and removes them.
 */
package com.garvizo.qysmartcity.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseHolder;
import com.garvizo.qysmartcity.domain.Advertisement;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 首页广告栏：可左右滑动的广告图片，点击打开对应广告；没有广告时显示默认图
 */
public class AdvertisementView extends BaseHolder<List<Advertisement>> {

	private ViewPager adPager;

	@Override
	public View initView() {
		Context context = ActivityUtils.getContext();
		adPager = new ViewPager(context);
		// Converts 150dp to pixels: density 2.0 gives 300 px and density 3.0 gives 450 px.
		int height = (int) (150 * context.getResources().getDisplayMetrics().density);
		adPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return adPager;
	}

	@Override
	public void refreshView(List<Advertisement> advertisements) {
		// The adapter keeps the list it is given and reads it on every getCount and
		// instantiateItem call, so a new list needs a new refreshView call.
		adPager.setAdapter(new AdPagerAdapter(advertisements));
	}

	private class AdPagerAdapter extends PagerAdapter {
		private List<Advertisement> advertisements;

		AdPagerAdapter(List<Advertisement> advertisements) {
			this.advertisements = advertisements;
		}

		private boolean isEmpty() {
			return advertisements == null || advertisements.size() == 0;
		}

		@Override
		public int getCount() {
			// 没有广告时仍显示一张默认图
			return isEmpty() ? 1 : advertisements.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (isEmpty()) {
				imageView.setImageResource(R.drawable.qy_business_list_item_large_default);
			} else {
				// position is always below advertisements.size(), because in the non-empty case
				// getCount returned exactly that size.
				final Advertisement advertisement = advertisements.get(position);
				ImageLoadUtils.loadImage(container.getContext(), imageView, advertisement.getEc_imgSrc());
				// final lets the click listener keep hold of this page's own ad.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtils.openAdvertisement(advertisement);
					}
				});
			}
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem added, so off-screen pages do not
			// pile up in the pager.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view is its own key: instantiateItem returns the ImageView it added, so an
			// identity check matches it.
			return view == object;
		}
	}
}
