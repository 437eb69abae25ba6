/*
 * Hosts a swipeable gallery of image URLs passed in the launching intent, with one
 * QY_AlbumImage_DetailFragment per page and a text indicator of the form current of total. The
 * start page comes from the "image_index" extra, or from "STATE_POSITION" after recreation.
 * onSaveInstanceState writes the current page back under that key.
 */
package com.garvizo.qysmartcity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.customview.HackyViewPager;

public class QY_AlbumImage_PagerActivity extends FragmentActivity {
    private int currentPosition;
    private HackyViewPager viewPager;
    private TextView indicatorView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_album_image_detail_pager);
        
        // Defaults to the first page when the launcher gives no index.
        currentPosition=getIntent().getIntExtra("image_index", 0);
        String[] imageUrls= getIntent().getStringArrayExtra("image_urls");
        
        viewPager = (HackyViewPager) findViewById(R.id.vp_album_image_detail_pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(adapter);
        indicatorView=(TextView) findViewById(R.id.tv_album_image_detail_indicator);
        // The total comes from the adapter, so a missing URL array shows a total of 0.
        String text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicatorView.setText(text);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the third of five pages shows as 3 of 5.
				String text=getString(R.string.viewpager_indicator, position+1, viewPager.getAdapter().getCount());
				indicatorView.setText(text);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        // The saved position takes precedence over the intent index, so recreation keeps the page
        // the user was on.
        if (savedInstanceState != null) {
        	currentPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        // Applied last, after the adapter and the page listener are in place.
        viewPager.setCurrentItem(currentPosition);
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}
	
	/**
	 * A FragmentStatePagerAdapter drops off-screen page fragments and keeps only their saved
	 * state, which limits how many full-size images are held at once.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] imageUrls;

		public ImagePagerAdapter(FragmentManager fm, String[] imageUrls) {
			super(fm);
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			// A missing "image_urls" extra yields an empty pager rather than an exception here.
			return imageUrls == null ? 0 : imageUrls.length;
		}

		@Override
		public Fragment getItem(int position) {
			// The pager asks only for positions below getCount, so the index stays inside the
			// array.
			return QY_AlbumImage_DetailFragment.newInstance(imageUrls[position]);
		}
	}
}
