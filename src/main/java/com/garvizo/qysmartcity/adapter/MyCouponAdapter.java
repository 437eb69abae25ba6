/*
 * Renders coupon rows from item_coupon for order checkout, with one fixed colour for the discount
 * amount chosen per adapter instance by mode. getView reuses recycled rows through a holder cached
 * in the view tag and rewrites every text on each call, so a row never shows a previous coupon.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.MyCouponModel;

import java.util.List;

/**
 * 下单时选择优惠券的列表：减免金额、使用条件、名称、有效期。
 * mode 1 为可用优惠券（红色），2 为不可用优惠券（灰色）。
 */
public class MyCouponAdapter extends BaseObjectListAdapter<MyCouponModel> {

    /**
     * Fixed at construction; only the value 1 gives the red amount, so 2 or any other value yields
     * gray.
     */
    private int mode;

    public MyCouponAdapter(Context context, List<MyCouponModel> list, int mode) {
        super(context, list);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_coupon, null);
            holder = new CouponViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        MyCouponModel model = list.get(position);
        // Amounts are concatenated without formatting: a cutMoney of 5 with a fullMoney of 50
        // shows ￥5 and 满50元可用.
        holder.cutMoney.setText("￥" + model.getSpc_cutMoney());
        holder.fullMoney.setText("满" + model.getSpc_fullMoney() + "元可用");
        holder.name.setText(model.getSpc_name());
        holder.shopName.setText(model.getSh_name());
        holder.time.setText(model.getSpc_begin() + " 至 " + model.getSpc_end());
        // The colour is parsed on every bind; with mode 1 the amount is #FF3333, otherwise
        // #999999.
        holder.cutMoney.setTextColor(mode == 1 ? Color.parseColor("#FF3333") : Color.parseColor("#999999"));
        return convertView;
    }

    class CouponViewHolder {
        @ViewInject(R.id.tv_item_coupon_cutMoney)
        private TextView cutMoney;
        @ViewInject(R.id.tv_item_coupon_fullMoney)
        private TextView fullMoney;
        @ViewInject(R.id.tv_item_coupon_name)
        private TextView name;
        @ViewInject(R.id.tv_item_coupon_shopName)
        private TextView shopName;
        @ViewInject(R.id.tv_item_coupon_time)
        private TextView time;
    }
}
