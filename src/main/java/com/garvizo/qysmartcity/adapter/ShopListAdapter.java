/*
 * Binds ShopModel entries to item_shop_list rows with name, star rating, review count, address,
 * distance and logo, reusing rows through a holder cached in the view tag. The distance text comes
 * from DistanceFormatter, and the row hides the distance view whenever the formatted text is
 * empty.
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
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.util.DistanceFormatter;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 商家列表适配器：Logo、名称、评分、评价数、地址、距离
 */
public class ShopListAdapter extends BaseObjectListAdapter<ShopModel> {

    /**
     * 列表类型；两个调用处都传0（普通商家列表）
     */
    private int shopType;

    public ShopListAdapter(Context context, List<ShopModel> list, int shopType) {
        super(context, list);
        this.shopType = shopType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shop_list, null);
            holder = new ShopViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }
        ShopModel model = list.get(position);
        holder.name.setText(model.getSh_name());
        // ShopUtils chooses the star image from sh_scoreAvg, and it is set as the view's
        // background.
        holder.star.setBackgroundResource(ShopUtils.getStarResId(model.getSh_scoreAvg()));
        // Concatenated as is: an evaluate count of 23 reads 23人评价.
        holder.evaluateNum.setText(model.getSh_evaluateNum() + "人评价");
        holder.addr.setText(model.getSh_addr());
        // 没有距离时按-1处理，格式化结果为空则不显示
        String distance = DistanceFormatter.format(Double.parseDouble(TextUtil.defaultIfEmpty(model.getDistance(), "-1")));
        // Visibility is set in both branches so a recycled row never keeps the previous shop's
        // distance.
        if (StringUtils.isNotEmpty(distance)) {
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(distance);
        } else {
            holder.distance.setVisibility(View.GONE);
        }
        ImageLoadUtils.loadImage(context, holder.logo, model.getSh_pic());
        return convertView;
    }

    /**
     * Injected once per inflated row; star is an ImageView that shows the rating as its
     * background.
     */
    class ShopViewHolder {
        @ViewInject(R.id.iv_item_shop_list_logo)
        private ImageView logo;
        @ViewInject(R.id.tv_item_shop_list_name)
        private TextView name;
        @ViewInject(R.id.iv_item_shop_list_star)
        private ImageView star;
        @ViewInject(R.id.tv_item_shop_list_evaluateNum)
        private TextView evaluateNum;
        @ViewInject(R.id.tv_item_shop_list_addr)
        private TextView addr;
        @ViewInject(R.id.tv_item_shop_list_distance)
        private TextView distance;
    }
}
