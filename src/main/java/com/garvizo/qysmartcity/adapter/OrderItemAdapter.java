/*
 * Lists the line items of an order, one row from item_order_item per OrderHistoryItemModel,
 * reusing recycled rows through a holder cached in the view tag. Every view is rewritten on each
 * getView call, including the image, so a recycled row shows only the current item.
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
import com.garvizo.qysmartcity.domain.OrderHistoryItemModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 订单详情里的商品列表：图片、名称、单价、数量
 */
public class OrderItemAdapter extends BaseObjectListAdapter<OrderHistoryItemModel> {

    public OrderItemAdapter(Context context, List<OrderHistoryItemModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_item, null);
            holder = new OrderItemViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemViewHolder) convertView.getTag();
        }
        OrderHistoryItemModel model = list.get(position);
        holder.name.setText(model.getSku_name());
        // Price and quantity are concatenated without formatting: an ori_price of 12 and an
        // ori_num of 3 show as ￥12 and x3.
        holder.price.setText("￥" + model.getOri_price());
        holder.num.setText("x" + model.getOri_num());
        ImageLoadUtils.loadImage(context, holder.pic, model.getSku_pic());
        return convertView;
    }

    class OrderItemViewHolder {
        @ViewInject(R.id.iv_item_order_item_pic)
        private ImageView pic;
        @ViewInject(R.id.tv_item_order_item_name)
        private TextView name;
        @ViewInject(R.id.tv_item_order_item_price)
        private TextView price;
        @ViewInject(R.id.tv_item_order_item_num)
        private TextView num;
    }
}
