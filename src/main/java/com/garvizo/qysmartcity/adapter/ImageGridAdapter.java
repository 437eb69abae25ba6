/*
 * Binds a list of image paths to a grid of single-image cells, recycling cells with a view holder
 * kept in the view tag. A path that starts with "assets/" is drawn as the platform add icon
 * instead of being loaded. Every other path is handed to ImageLoadUtils.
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
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 评价图片网格：已上传的图片地址，最后一格是“添加图片”按钮（地址以 assets/ 开头）
 */
public class ImageGridAdapter extends BaseObjectListAdapter<String> {

    public ImageGridAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_grid, null);
            holder = new ImageViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        String path = list.get(position);
        // Only the prefix is checked, so any entry starting with "assets/" becomes an add button,
        // whatever follows the prefix.
        if (path.startsWith("assets/")) {
            // 添加图片按钮
            holder.image.setImageResource(android.R.drawable.ic_menu_add);
        } else {
            // Recycled cells go through the same check, so a cell that last showed the add icon is
            // handed to the loader when its new path is a normal one.
            ImageLoadUtils.loadImage(context, holder.image, path);
        }
        return convertView;
    }

    class ImageViewHolder {
        @ViewInject(R.id.iv_item_image_grid)
        private ImageView image;
    }
}
