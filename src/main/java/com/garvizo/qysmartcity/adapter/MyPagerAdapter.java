package com.garvizo.qysmartcity.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    private List<View> views;

    public MyPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so this is an identity check.
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        /**移除一个给定位置的页面。适配器有责任从容器中删除这个视图。
         这是为了确保在finishUpdate（viewGroup）返回时视图能够被移除
         @param container The containing View from which the page will be removed.
         @param position The position of the page to be removed.
         @param object The same object that was returned by instantiateItem(View, int).
         */
        ((ViewPager) container).removeView(views.get(position));
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        /**
         * Create the page for the given position.  The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * {@link #finishUpdate(ViewGroup)}.

         @param container The containing View in which the page will be shown.
         @param position The page position to be instantiated.
         @return Returns an Object representing the new page.  This does not
         need to be a View, but can be some other container of the page.
         */
        ViewPager vp = (ViewPager) container;
        // Pages are views taken by position; the list order is the page order.
        View view = views.get(position);
        // The view is added before returning, so the page is in the container by the time
        // finishUpdate runs.
        vp.addView(view);
        // The view is the key passed back to isViewFromObject and destroyItem.
        return view;
    }
}
