/*
 * Shows home service entries as named grid cells whose color and click action depend on the
 * model's type. Type 0 cells are gray and ignore taps. Type 1 cells open the shop business list,
 * passing the entry's id, name and parent id in a bundle. Any other type opens the entry's URL in
 * ProgressWebViewActivity, with the name as the title. The click listener is replaced on every
 * getView call, so a recycled cell always acts for the model it now shows.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.HomeServiceModel;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.shop.QY_Shop_BusinessList_Activity;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.BitmapHelper;

import java.util.List;

public class HomeServiceAdapter extends BaseObjectListAdapter<HomeServiceModel> {

    private BitmapUtils bitmapUtils;

    public HomeServiceAdapter(Context context, List<HomeServiceModel> list) {
        super(context, list);
        bitmapUtils = BitmapHelper.getBitmapUtils(context,
                R.drawable.qy_business_list_item_small_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeServiceViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.qy_main_home_service_girdview_item, null);
            holder = new HomeServiceViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomeServiceViewHolder) convertView.getTag();
        }
        final HomeServiceModel model = list.get(position);
        // The color is set in both branches because a recycled cell may still carry the other
        // color from its previous model.
        if (model.getType() == 0) {
            holder.name.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.name.setText(model.getName());
        // A new listener on each bind replaces the old one and captures this position's final
        // model.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getType() == 0) {
                    // 类型0不响应点击
                    return;
                }
                if (1 == model.getType()) {
                    // 跳转商家列表页面
                    Bundle bundle = new Bundle();
                    // The id goes as a String made by concatenation, while the parent id stays an
                    // int. method_type and tr_mode are the same fixed values for every entry.
                    bundle.putString("tr_id", model.getId() + "");
                    bundle.putInt("method_type", 1);
                    bundle.putString("tr_name", model.getName());
                    bundle.putInt("tr_parentId", model.getParentid());
                    bundle.putInt("tr_mode", 6);
                    ActivityUtils.startActivity(QY_Shop_BusinessList_Activity.class,
                            bundle);
                } else {
                    // webView 内嵌网页
                    Intent intent = new Intent(context, ProgressWebViewActivity.class);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK. The flag lets this context be, for example, an
                    // application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("URL", model.getUrl());
                    intent.putExtra("Title", model.getName());
                    intent.putExtra("textSize", 1);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class HomeServiceViewHolder {
        @ViewInject(R.id.tv_main_home_service_name)
        private TextView name;
    }

}
