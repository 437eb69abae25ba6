/*
 * Fills recommended-goods grid cells from item_recommend_goods with the name, price and picture of
 * each CargoodsHotRecommendModel. Recycled cells are reused through a holder stored in the view
 * tag. The model's fields are read directly rather than through getters.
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
import com.garvizo.qysmartcity.domain.CargoodsHotRecommendModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 首页爆品推荐网格：图片、名称、价格
 */
public class RecommendGoodsAdapter extends BaseObjectListAdapter<CargoodsHotRecommendModel> {

    public RecommendGoodsAdapter(Context context, List<CargoodsHotRecommendModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recommend_goods, null);
            holder = new GoodsViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        CargoodsHotRecommendModel model = list.get(position);
        holder.name.setText(model.pd_name);
        // The price is concatenated as is, without the TextUtil.formatPrice step used for product
        // cells, so a pd_price of 9 shows ￥9.
        holder.price.setText("￥" + model.pd_price);
        ImageLoadUtils.loadImage(context, holder.pic, model.pd_pic);
        return convertView;
    }

    /**
     * Views are injected once per inflated cell and reused for every later position.
     */
    class GoodsViewHolder {
        @ViewInject(R.id.iv_item_recommend_goods_pic)
        private ImageView pic;
        @ViewInject(R.id.tv_item_recommend_goods_name)
        private TextView name;
        @ViewInject(R.id.tv_item_recommend_goods_price)
        private TextView price;
    }
}
