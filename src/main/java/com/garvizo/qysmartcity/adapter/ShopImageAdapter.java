/*
 * Shows a grid of shop photos, one item_shop_image cell per Sh_ImageItemModel, with only the image
 * bound. Cells are recycled through a holder cached in the view tag. The image is loaded again on
 * every getView, so a reused cell always points at the current position's picture.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.Sh_ImageItemModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 商家店内图片网格
 */
public class ShopImageAdapter extends BaseObjectListAdapter<Sh_ImageItemModel> {

    public ShopImageAdapter(Context context, List<Sh_ImageItemModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shop_image, null);
            holder = new ImageViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // The position indexes the adapter's list directly, and ImageLoadUtils receives the
        // context to load sh_image into the cell.
        ImageLoadUtils.loadImage(context, holder.image, list.get(position).getSh_image());
        return convertView;
    }

    class ImageViewHolder {
        @ViewInject(R.id.iv_item_shop_image)
        private ImageView image;
    }
}
