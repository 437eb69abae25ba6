/*
 * Lists bargain items with picture, name, struck-through original price and lowest price. Taps on
 * the share area are routed to a ShareItemListener. Each getView call attaches a fresh click
 * listener bound to that row's model, so a recycled row always reports the item it currently
 * shows.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.CutPriceModel;
import com.garvizo.qysmartcity.util.DialogWindowUtil;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 砍价商品列表：图片、名称、原价、最低价，点“分享砍价”交给ShareItemListener
 */
public class CutPriceAdapter extends BaseObjectListAdapter<CutPriceModel> {

    /**
     * Optional and read at click time, so it can be set or replaced after rows exist; taps are
     * dropped while it is null.
     */
    private ShareItemListener shareItemListener;

    public CutPriceAdapter(Context context, List<CutPriceModel> list) {
        super(context, list);
    }

    public interface ShareItemListener {
        /**
         * clickView is the share layout that was tapped, and item is the model bound to that row
         * when it was last drawn.
         */
        void onShareClick(View clickView, CutPriceModel item);
    }

    public void setShareItemListener(ShareItemListener shareItemListener) {
        this.shareItemListener = shareItemListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CutPriceViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cut_price, null);
            holder = new CutPriceViewHolder();
            ViewUtils.inject(holder, convertView);
            // Done only at inflation, because the strike-through stays on the holder's TextView
            // when the row is recycled.
            DialogWindowUtil.setStrikeThrough(holder.price);
            convertView.setTag(holder);
        } else {
            holder = (CutPriceViewHolder) convertView.getTag();
        }
        final CutPriceModel model = list.get(position);
        holder.name.setText(model.getSku_name());
        holder.price.setText("原价￥" + model.getSku_price());
        holder.lowPrice.setText("最低可砍至￥" + model.getSpwc_lowPrice());
        ImageLoadUtils.loadImage(context, holder.pic, model.getPd_pic());
        // Replaced on every bind; otherwise a recycled row would keep a listener holding a
        // previous model.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareItemListener != null) {
                    shareItemListener.onShareClick(v, model);
                }
            }
        });
        return convertView;
    }

    class CutPriceViewHolder {
        @ViewInject(R.id.iv_item_cut_price_pic)
        private ImageView pic;
        @ViewInject(R.id.tv_item_cut_price_name)
        private TextView name;
        @ViewInject(R.id.tv_item_cut_price_price)
        private TextView price;
        @ViewInject(R.id.tv_item_cut_price_lowPrice)
        private TextView lowPrice;
        @ViewInject(R.id.ll_marketingtools_cutpricelist_item_share)
        private LinearLayout share;
    }
}
