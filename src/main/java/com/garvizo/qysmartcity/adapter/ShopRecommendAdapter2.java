/*
 * Binds recommended shops to the cells of a grid and reuses cell views through a holder kept in
 * each view's tag. Each bind shows the shop's name and logo. It also gives the cell a click
 * listener that opens that shop's detail with its id, name and trade fields.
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
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.ShopUtils;

import java.util.List;

/**
 * 商家详情页“猜你喜欢”的推荐商家网格：Logo和名称，点击打开该商家
 */
public class ShopRecommendAdapter2 extends BaseObjectListAdapter<ShopModel> {

    public ShopRecommendAdapter2(Context context, List<ShopModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shop_recommend2, null);
            holder = new ShopViewHolder();
            // ViewUtils fills the holder's annotated fields from the inflated cell. Only then is
            // the holder stored as the tag that later binds read back.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture the model of this position.
        final ShopModel model = list.get(position);
        holder.name.setText(model.getSh_name());
        ImageLoadUtils.loadImage(context, holder.logo, model.getSh_pic());
        // 网格没有设置条目点击，由单元格自己打开商家
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopUtils.openShopDetail(model.getSh_id(), model.getSh_name(), model.getTr_id(), model.getTr_model());
            }
        });
        return convertView;
    }

    class ShopViewHolder {
        @ViewInject(R.id.iv_item_shop_recommend2_logo)
        private ImageView logo;
        @ViewInject(R.id.tv_item_shop_recommend2_name)
        private TextView name;
    }
}
