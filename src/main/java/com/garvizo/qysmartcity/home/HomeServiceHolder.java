/*
 * Splits a list of service entries into pages of eight, puts each page into its own GridView and
 * shows the pages in a ViewPager. refreshView hands the data to showServicePages, which needs
 * initView to have bound the pager first.
 */
package com.garvizo.qysmartcity.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.HomeNav_vpAdapter;
import com.garvizo.qysmartcity.adapter.HomeServiceAdapter;
import com.garvizo.qysmartcity.base.BaseHolder;
import com.garvizo.qysmartcity.domain.HomeServiceModel;
import com.garvizo.qysmartcity.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomeServiceHolder extends BaseHolder {
    private static final String TAG = "HomeServiceHolder";
    @ViewInject(R.id.vp_main_home_service)
    private ViewPager pager;

    @Override
    public void refreshView(Object services) {
        // Unchecked cast: the data must be a List of HomeServiceModel.
        showServicePages((List<HomeServiceModel>) services);
    }

    @Override
    public View initView() {
        View view = ActivityUtils.inflate(R.layout.qy_include_main_home_service_layout);
        ViewUtils.inject(this,view);
        return view;
    }

    public void showServicePages(List<HomeServiceModel> services) {
        //按每页8个图标进行分页
        List<List<HomeServiceModel>> servicePages = new ArrayList<>();
        // For 19 services this gives 2 full pages, [0,8) and [8,16), plus a remainder of 3 for a
        // last page [16,19). With fewer than 8 no full page is made, end stays 0 and the whole
        // list becomes one page; an empty list yields no pages at all.
        int servicePageCount = services.size() / 8;
        int remainder = services.size() % 8;
        int start = 0, end = 0;
        for (int i = 0; i < servicePageCount; i++) {
            start = i*8;
            end = (i+1)*8;
            // subList returns views backed by services, so the caller's list must not change size
            // while these pages are in use.
            servicePages.add(services.subList(start, end));
        }
        if (remainder != 0) {
            servicePages.add(services.subList(end, services.size()));
        }

        //将每页图标集合装入adapter
        List<View> serviceItemsPages = new ArrayList<>();// 装载viewpager的数据源
        for (int i = 0; i < servicePages.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) ActivityUtils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; every page gets a fresh grid and its own adapter over that
            // page's slice.
            GridView gridView = (GridView) inflater.inflate(R.layout.qy_main_home_service_gridview, null);
            HomeServiceAdapter adapter = new HomeServiceAdapter(ActivityUtils.getContext(), servicePages.get(i));
            gridView.setAdapter(adapter);
            serviceItemsPages.add(gridView);
        }
        HomeNav_vpAdapter vpAdapter = new HomeNav_vpAdapter(serviceItemsPages);
        // Replaces any earlier adapter, so each call rebuilds every page from scratch.
        pager.setAdapter(vpAdapter);
    }
}
