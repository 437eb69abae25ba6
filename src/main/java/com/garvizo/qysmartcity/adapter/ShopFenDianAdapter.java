/*
 * Shows a list of ShopModel entries as rows with a name and a picture. getView reuses a recycled
 * row when given one; otherwise it inflates a new row and binds a holder stored in the row's tag.
 * It then fills in the name and passes the picture URL from getSh_pic to ImageLoadUtils.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

public class ShopFenDianAdapter extends BaseObjectListAdapter<ShopModel> {

    public ShopFenDianAdapter(Context context, List<ShopModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh = null;
        // Binding happens only for new rows, because recycled rows already carry their holder in
        // the tag and reading it avoids repeated view searches.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.yuelife_fendianlist_item, null);
            vh = new ViewHolder();
            ButterKnife.bind(vh, convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }


        //数据
        final ShopModel o = list.get(position);
        // 处理数据
        vh.tv_name.setText(o.getSh_name());
        ImageLoadUtils.loadImage(context, vh.iv_logo, o.getSh_pic());

        return convertView;
    }


    // 缓存
    class ViewHolder {
        @BindView(R.id.tv_fendian_item_name)    TextView tv_name;
        @BindView(R.id.iv_fendian_item_logo)    ImageView iv_logo;
    }
}
