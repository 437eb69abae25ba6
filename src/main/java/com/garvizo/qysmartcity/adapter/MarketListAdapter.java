/*
 * Binds a list of MarketModel entries to rows inflated from item_market_list, one row per entry,
 * using the context and list held by BaseObjectListAdapter. Each getView call either inflates a
 * fresh row and caches its injected holder in the view tag, or reuses a recycled row and its
 * holder. It then overwrites every field, so no data from a previous position remains.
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
import com.garvizo.qysmartcity.domain.MarketModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.List;

/**
 * 集市列表：Logo、名称、地址、入驻商家数
 */
public class MarketListAdapter extends BaseObjectListAdapter<MarketModel> {

    public MarketListAdapter(Context context, List<MarketModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarketViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_market_list, null);
            holder = new MarketViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MarketViewHolder) convertView.getTag();
        }
        MarketModel model = list.get(position);
        holder.name.setText(model.getMg_name());
        holder.address.setText(TextUtil.defaultIfEmpty(model.getMg_address(), "暂无"));
        // The shop count is concatenated as is, so a count of 12 shows as 入驻(12).
        holder.count.setText("入驻(" + model.getCountshop() + ")");
        ImageLoadUtils.loadImage(context, holder.logo, model.getMg_logo());
        return convertView;
    }

    class MarketViewHolder {
        @ViewInject(R.id.iv_item_market_list_logo)
        private ImageView logo;
        @ViewInject(R.id.tv_item_market_list_name)
        private TextView name;
        @ViewInject(R.id.tv_item_market_list_address)
        private TextView address;
        @ViewInject(R.id.tv_item_market_list_count)
        private TextView count;
    }
}
