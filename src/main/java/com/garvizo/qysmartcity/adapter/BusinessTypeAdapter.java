/*
 * Shows business categories as rows with a name and an icon. The base adapter supplies the context
 * and list. One BitmapUtils, set up from BitmapHelper with a small default drawable, loads every
 * row's icon. getView reuses rows through a holder that xUtils injects and that is kept as the
 * view tag.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.MainBusinessTypesModel;
import com.garvizo.qysmartcity.util.BitmapHelper;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.List;

/**
 * 商家分类列表适配器
 */
public class BusinessTypeAdapter extends BaseObjectListAdapter<MainBusinessTypesModel> {

    /**
     * Created once per adapter, with the same small default drawable that rows without an icon URL
     * show.
     */
    private BitmapUtils bitmapUtils;

    public BusinessTypeAdapter(Context context, List<MainBusinessTypesModel> list) {
        super(context, list);
        bitmapUtils = BitmapHelper.getBitmapUtils(context,
                R.drawable.qy_business_list_item_small_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusinessTypeViewHolder holder;
        if (convertView == null) {
            // Reused convertViews keep their tag, so the cost of inflating and injecting is paid
            // only for new rows.
            convertView = View.inflate(context, R.layout.qy_homenav2_list_item, null);
            holder = new BusinessTypeViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BusinessTypeViewHolder) convertView.getTag();
        }
        MainBusinessTypesModel model = list.get(position);
        holder.name.setText(model.getTr_name());
        String pic = model.getTr_icon();
        // Rows with an empty icon URL skip loading and show the default image.
        if (TextUtil.isNotEmpty(pic)) {
            bitmapUtils.display(holder.pic, pic);
        } else {
            // The default is set explicitly so that a recycled row does not keep the previous
            // category's icon.
            holder.pic.setImageResource(R.drawable.qy_business_list_item_small_default);
        }
        return convertView;
    }

    /**
     * ViewUtils.inject fills these fields by their ViewInject ids, so both ids must exist in
     * qy_homenav2_list_item.
     */
    class BusinessTypeViewHolder {
        @ViewInject(R.id.iv_homenav2_list_item_pic)
        private ImageView pic;
        @ViewInject(R.id.tv_homenav2_list_item_name)
        private TextView name;
    }
}
