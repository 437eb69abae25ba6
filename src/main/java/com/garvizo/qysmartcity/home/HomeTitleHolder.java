/*
 * Shows the home title bar with the current city name, a business search entry and a QR scan
 * entry. refreshView sets the city label from a String. Taps on the three areas start the city
 * list, the search screen or the scanner, and the city list and scanner are started for a result.
 */
package com.garvizo.qysmartcity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qy.qrcode.CaptureActivity;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseHolder;
import com.garvizo.qysmartcity.main.BusinessSearchActivity;
import com.garvizo.qysmartcity.main.CityListActivity;
import com.garvizo.qysmartcity.util.ActivityUtils;

@Deprecated
public class HomeTitleHolder extends BaseHolder implements View.OnClickListener {
    @ViewInject(R.id.ll_qy_main_home_location)
    private LinearLayout locationLayout;
    @ViewInject(R.id.tv_qy_main_home_location_city)
    private TextView locationCityText;
    @ViewInject(R.id.rl_qy_main_home_businessSarch)
    private RelativeLayout businessSearchLayout;
    @ViewInject(R.id.fl_main_home_zxing_qrcode)
    private FrameLayout qrCodeLayout;//二维码入口

    @Override
    public void refreshView(Object cityName) {
        // Unchecked cast: the data must be a String or null.
        setCityText((String) cityName);
    }

    @Override
    public View initView() {
        View view = ActivityUtils.inflate(R.layout.qy_fragmenthome_title);
        ViewUtils.inject(this,view);
        locationLayout.setOnClickListener(this);
        businessSearchLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        return view;
    }

    /**
     * Needs initView to have run first, because the label is bound there by view injection.
     */
    public void setCityText(String symbol) {
        locationCityText.setText(symbol);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qy_main_home_location://定位城市
                // Started for a result with request code 11 and no extras, so the code handling
                // the result must match 11.
                ActivityUtils.startActivityForResult(CityListActivity.class, null, 11);
                break;
            case R.id.rl_qy_main_home_businessSarch://搜索商家
                // A plain start with no extras and no result expected.
                Intent businessSearch = new Intent(ActivityUtils.getContext(),BusinessSearchActivity.class);
                ActivityUtils.startActivity(businessSearch);
                break;
            case R.id.fl_main_home_zxing_qrcode://打开二维码扫描界面
                // The scanner receives a source package name and two doubles for its frame size
                // under fixed keys, and its result comes back under request code 13.
                Bundle qrBundle = new Bundle();
                qrBundle.putString("sourcePackage", "qysmartcity");
                qrBundle.putDouble("qyCodeWidth", 0.6);//扫描框宽度
                qrBundle.putDouble("qyCodeHeight", 0.9);//扫描框高度
                ActivityUtils.startActivityForResult(CaptureActivity.class, qrBundle, 13);
                break;
            default:
                break;
        }
    }
}
