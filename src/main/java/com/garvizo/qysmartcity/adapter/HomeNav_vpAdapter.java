/*
 * Pages a fixed list of already-built views in a ViewPager. instantiateItem adds the view at the
 * given position to the pager and returns that same view as the page key. That is why
 * isViewFromObject compares by identity, and why destroyItem removes the view again.
 */
package com.garvizo.qysmartcity.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HomeNav_vpAdapter extends PagerAdapter {

    private List<View> views;


    public HomeNav_vpAdapter(List<View> views) {
        this.views = views;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return views==null || views.size()==0 ? 0 : views.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(views.get(position));
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView(views.get(position));
        return views.get(position);
    }

}
