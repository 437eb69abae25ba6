/*
 * Shows a list of image URL strings as rows of images. getView inflates and binds a row only when
 * no recycled one is passed in, keeping the holder in the view's tag. It then hands the URL at
 * that position and the row's ImageView to ImageLoadUtils.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

public class ShopDianNeiImageAdapter extends BaseObjectListAdapter<String> {

    public ShopDianNeiImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.yuelife_dianneiimagelist_item, null);
            vh = new ViewHolder();
            ButterKnife.bind(vh, convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }


        //数据
        final String imageUrl = list.get(position);
        // 处理数据
        ImageLoadUtils.loadImage(context, vh.iv_img, imageUrl);

        return convertView;
    }


    // 缓存
    class ViewHolder {
        @BindView(R.id.iv_dianneiimage_item_img)    ImageView iv_img;
    }
}
