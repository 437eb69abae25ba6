/*
 * Fills a grid of market category cells, each showing the mgtr_name text and an icon loaded from
 * mgtr_icon. Cells are recycled through a holder kept in the view tag, with the views injected
 * once at inflation.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.MarketDetailTypesModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 集市详情的业态分类网格：图标和名称
 */
public class MarketDetailTypesAdapter extends BaseObjectListAdapter<MarketDetailTypesModel> {

    public MarketDetailTypesAdapter(Context context, List<MarketDetailTypesModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_market_detail_types, null);
            holder = new TypeViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }
        MarketDetailTypesModel model = list.get(position);
        holder.name.setText(model.getMgtr_name());
        // ImageLoadUtils is asked for the icon on every bind, recycled cells included, so each
        // cell is given its current category's address.
        ImageLoadUtils.loadImage(context, holder.icon, model.getMgtr_icon());
        return convertView;
    }

    class TypeViewHolder {
        @ViewInject(R.id.iv_item_market_detail_types_icon)
        private ImageView icon;
        @ViewInject(R.id.tv_item_market_detail_types_name)
        private TextView name;
    }
}
