/*
 * Binds MarketBusinessModel items to recycled item_market_business rows showing a logo, a name and
 * an address. Views are inflated and injected only when the list offers no view to reuse.
 * Otherwise the holder is taken back from the tag and its fields are rebound.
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
import com.garvizo.qysmartcity.domain.MarketBusinessModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.List;

/**
 * 集市入驻商家列表：Logo、名称、地址
 */
public class MarketBusinessAdapter extends BaseObjectListAdapter<MarketBusinessModel> {

    public MarketBusinessAdapter(Context context, List<MarketBusinessModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_market_business, null);
            holder = new BusinessViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BusinessViewHolder) convertView.getTag();
        }
        MarketBusinessModel model = list.get(position);
        holder.name.setText(model.getSh_name());
        // TextUtil.defaultIfEmpty is given 暂无 as its fallback, so a row without an address shows
        // that text instead of a blank.
        holder.addr.setText(TextUtil.defaultIfEmpty(model.getSh_addr(), "暂无"));
        // The logo is requested from sh_pic on every bind, recycled rows included.
        ImageLoadUtils.loadImage(context, holder.logo, model.getSh_pic());
        return convertView;
    }

    class BusinessViewHolder {
        @ViewInject(R.id.iv_item_market_business_logo)
        private ImageView logo;
        @ViewInject(R.id.tv_item_market_business_name)
        private TextView name;
        @ViewInject(R.id.tv_item_market_business_addr)
        private TextView addr;
    }
}
