/*
 * Inherits all row binding and click handling from HomeServiceAdapter unchanged; the constructor
 * only forwards the context and service list.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;

import com.garvizo.qysmartcity.domain.HomeServiceModel;

import java.util.List;

/**
 * 商家详情页“更多服务”网格：与首页服务菜单同样的服务项（HomeServiceModel），
 * 显示和点击（打开商家列表或网页）与HomeServiceAdapter相同。
 */
public class ServiceCatalogAdapter extends HomeServiceAdapter {

    public ServiceCatalogAdapter(Context context, List<HomeServiceModel> list) {
        super(context, list);
    }
}
