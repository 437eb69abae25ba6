/*
 * Fills a list or grid of Advertisement items, showing each ad's title and loading its image from
 * ec_imgSrc through ImageLoadUtils. Rows are recycled with a view holder kept in the view tag.
 * Inflation and view injection therefore happen only once per row view, and each later call just
 * rebinds the title and image.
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
import com.garvizo.qysmartcity.domain.Advertisement;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 首页商圈（分类广告）网格：广告图片和标题
 */
public class BusinessTypesAdapter extends BaseObjectListAdapter<Advertisement> {

    public BusinessTypesAdapter(Context context, List<Advertisement> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_business_types, null);
            holder = new TypeViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }
        Advertisement ad = list.get(position);
        holder.title.setText(ad.getEc_title());
        // Called on every bind with the current ad's address, including for recycled rows, so no
        // image request is skipped on reuse.
        ImageLoadUtils.loadImage(context, holder.image, ad.getEc_imgSrc());
        return convertView;
    }

    class TypeViewHolder {
        @ViewInject(R.id.iv_item_business_types_image)
        private ImageView image;
        @ViewInject(R.id.tv_item_business_types_title)
        private TextView title;
    }
}
