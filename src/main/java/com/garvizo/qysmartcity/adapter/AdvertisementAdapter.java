/*
 * Shows advertisement images in a list or grid, one ImageView per row, with each picture loaded by
 * ImageLoadUtils from the advertisement's image source. Rows are recycled: a holder is injected
 * once for each new row and then kept as that row's tag.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.domain.Advertisement;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 广告图片适配器
 */
public class AdvertisementAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference. getCount, getItem and getView all read this list directly, so a change in
     * its size must be followed by notifyDataSetChanged.
     */
    private List<Advertisement> advertisements;

    @Override
    public Object getItem(int position) {
        return getAdvertisement(position);
    }

    public AdvertisementAdapter(Context context, List<Advertisement> advertisements) {
        super();
        this.context = context;
        this.advertisements = advertisements;
    }

    @Override
    public int getCount() {
        return advertisements.size();
    }

    public Advertisement getAdvertisement(int position) {
        return advertisements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    public static class AdViewHolder {
        @ViewInject(R.id.iv_ade4_gv_item)
        private ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdViewHolder adVH;
        // A recycled convertView already carries its holder in its tag, so inflation and injection
        // run only for new rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.qy_adec4_gv_item, null);
            adVH = new AdViewHolder();
            ViewUtils.inject(adVH, convertView);
            convertView.setTag(adVH);
        } else {
            adVH = (AdViewHolder) convertView.getTag();
        }
        Advertisement advertisement = advertisements.get(position);
        ImageLoadUtils.loadImage(context, adVH.image, advertisement.getEc_imgSrc());
        return convertView;
    }
}
