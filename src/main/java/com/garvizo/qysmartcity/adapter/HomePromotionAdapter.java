/*
 * Renders home promotion entries as rows with a colored title, a subtitle and an icon. Rows are
 * reused through a holder that xUtils injects and that is stored as the view tag. Every displayed
 * value comes straight from the model at that position.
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
import com.garvizo.qysmartcity.domain.HomePromotionModel;

import java.util.List;

public class HomePromotionAdapter extends BaseObjectListAdapter<HomePromotionModel> {

    public HomePromotionAdapter(Context context, List<HomePromotionModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomePromotionViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.qy_homepromotionlist_item, null);
            holder = new HomePromotionViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomePromotionViewHolder) convertView.getTag();
        }
        HomePromotionModel model = list.get(position);
        holder.title.setText(model.getTitle());
        // getTitleColor must return a color resource id, not a color value. getColor resolves the
        // id, and an unknown id throws Resources.NotFoundException.
        holder.title.setTextColor(context.getResources().getColor(model.getTitleColor()));
        holder.subTitle.setText(model.getSubTitle());
        // getIconRes is a drawable resource id. It is set as the background, so it fills the
        // view's bounds.
        holder.icon.setBackgroundResource(model.getIconRes());
        return convertView;
    }

    /**
     * Fields are injected by id from qy_homepromotionlist_item when a row is first inflated.
     */
    class HomePromotionViewHolder {
        @ViewInject(R.id.tv_homepromotionlist_title)
        private TextView title;
        @ViewInject(R.id.tv_homepromotionlist_subTitle)
        private TextView subTitle;
        @ViewInject(R.id.iv_homepromotionlist_icon)
        private ImageView icon;
    }

}
