/*
 * Binds a shop's stored-value offers to list rows through a recycled view holder. Each row shows
 * the pay and bonus amounts as one title and the credited total. It adds a start-to-end time line
 * only for limited-time offers.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.ShopStoredModel;

import java.util.List;

/**
 * 商家储值活动列表：充值金额、赠送金额、到账金额，限时活动显示起止时间
 */
public class ShopStoredAdapter extends BaseObjectListAdapter<ShopStoredModel> {

    public ShopStoredAdapter(Context context, List<ShopStoredModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoredViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shop_stored, null);
            holder = new StoredViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (StoredViewHolder) convertView.getTag();
        }
        ShopStoredModel model = list.get(position);
        // For example, payMoney 100 and giveMoney 20 read 充100元送20元.
        holder.title.setText("充" + model.getSpst_payMoney() + "元送" + model.getSpst_giveMoney() + "元");
        holder.allMoney.setText("到账￥" + model.getSpst_allMoney());
        // Only a value of exactly 1 counts as limited; any other value hides the time line.
        if (model.getSpst_isLimitTime() == 1) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(model.getSpst_begin() + " 至 " + model.getSpst_end());
        } else {
            // Hiding in this branch is needed because a recycled row may still show the time line
            // from a limited offer.
            holder.time.setVisibility(View.GONE);
        }
        return convertView;
    }

    class StoredViewHolder {
        @ViewInject(R.id.tv_item_shop_stored_title)
        private TextView title;
        @ViewInject(R.id.tv_item_shop_stored_allMoney)
        private TextView allMoney;
        @ViewInject(R.id.tv_item_shop_stored_time)
        private TextView time;
    }
}
