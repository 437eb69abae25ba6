/*
 * Shows a list of BasePager pages in a ViewPager, each page contributing its root view.
 * instantiateItem adds that root view to the container and returns it as the page key. destroyItem
 * lets the page tear down its view with destroyView before removing the view from the container.
 */
package com.garvizo.qysmartcity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garvizo.qysmartcity.base.BasePager;

import java.util.List;

/**
 * 商家详情页面适配器 其中的ViewPaper是PagerAdapter
 * Pager主页 -> PageListAdapter适配器
 * ViewPager -> PagerAdapter适配器
 */
public class ShopDetailPageListAdapter extends PagerAdapter {

    private List<BasePager> pagers;


    public ShopDetailPageListAdapter(List<BasePager> pagers) {
        this.pagers = pagers;
    }


    @Override
    public int getCount() {
        // A null list yields zero pages.
        return pagers==null ? 0 : pagers.size();
    }

    //viewpager 必须要重写这个方法，否则报错
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds only because instantiateItem returns the root view itself as the key.
        return view == object;
    }


    //页面指向内容
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //位置会变化，所以，各个Pager主页，必须要设置成全局的
        BasePager basePager = pagers.get(position);// 获取各个页面
        View view = basePager.mRootView;
        container.addView(view);

        return view;
    }

    //销毁内容
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //当特页面被销毁时，连各个主页也销毁
        BasePager basePager = pagers.get(position);
        basePager.destroyView();

        container.removeView((View) object);
    }
}
