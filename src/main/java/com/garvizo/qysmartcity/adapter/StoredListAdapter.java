/*
 * Binds the member's stored balances to list rows, one per shop, showing the shop logo, name and
 * balance. Row views are recycled: a holder filled by ViewUtils is kept in the view's tag, so
 * inflation and injection run only for new rows.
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
import com.garvizo.qysmartcity.domain.MyShopStoredModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 我的储值列表：商家Logo、名称、储值余额
 */
public class StoredListAdapter extends BaseObjectListAdapter<MyShopStoredModel> {

    public StoredListAdapter(Context context, List<MyShopStoredModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoredViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_stored_list, null);
            holder = new StoredViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (StoredViewHolder) convertView.getTag();
        }
        MyShopStoredModel model = list.get(position);
        holder.name.setText(model.getSh_name());
        // The amount is joined in its default string form with no formatting, so a balance of 25.5
        // reads 余额：￥25.5.
        holder.money.setText("余额：￥" + model.getMs_money());
        // The logo is requested on every bind, so a recycled row is pointed at the current shop's
        // image.
        ImageLoadUtils.loadImage(context, holder.logo, model.getSh_pic());
        return convertView;
    }

    class StoredViewHolder {
        @ViewInject(R.id.iv_item_stored_list_logo)
        private ImageView logo;
        @ViewInject(R.id.tv_item_stored_list_name)
        private TextView name;
        @ViewInject(R.id.tv_item_stored_list_money)
        private TextView money;
    }
}
