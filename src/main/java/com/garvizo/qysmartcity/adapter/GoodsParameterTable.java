/*
 * Fills a given LinearLayout with eleven copies of the goods-parameter row layout, and does so as
 * soon as it is constructed.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garvizo.qysmartcity.R;

/**
 * 向容器中填入固定行数的商品参数行
 */
public class GoodsParameterTable {
    private Context context;
    private LinearLayout container;

    public GoodsParameterTable(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        addParameterRows();
    }

    private void addParameterRows() {
        // Clearing first means a second table built on the same container replaces its rows
        // instead of appending eleven more.
        container.removeAllViews();
        for (int i = 0; i < 11; i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.qy_lingshou_goods_parameters_listview_item, null);
            container.addView(v);
        }
    }
}
