/*
 * Binds recommended shops into an EasyRecyclerView list. RecyclerArrayAdapter holds the ShopModel
 * items. OnCreateViewHolder returns a ShopViewHolder that inflates the recommend row and looks up
 * its views once, and setData fills them for each bound model. A row shows the shop's name,
 * address, logo, star rating and review count, plus an optional distance, an optional group
 * discount, and one icon for each feature whose value is nonzero.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.util.DistanceFormatter;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import org.apache.commons.lang3.StringUtils;

public class ShopRecommendAdapter extends RecyclerArrayAdapter<ShopModel> {
    /**
     * Kept so the inner holder can hand it to ImageLoadUtils.
     */
    Context context;

    public ShopRecommendAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored.
        return new ShopViewHolder(parent);
    }

    /**
     * An inner class, not a static one, so setData can reach the adapter's context field.
     */
    class ShopViewHolder extends BaseViewHolder<ShopModel> {
        TextView name;
        ImageView goldIcon;
        ImageView silverIcon;
        ImageView normalIcon;
        ImageView secondKillIcon;
        ImageView groupIcon;
        ImageView expressIcon;
        ImageView storedIcon;
        TextView addr;
        TextView distance;
        ImageView logo;
        ImageView starIcon;
        TextView evaluateNum;
        LinearLayout discountLayout;
        TextView discountText;

        public ShopViewHolder(ViewGroup parent) {
            // The base holder inflates qy_businessshop_recommendlist into the parent, and $ finds
            // the views inside that row. Lookups happen once per holder, not once per bind.
            super(parent, R.layout.qy_businessshop_recommendlist);
            name = (TextView) $(R.id.tv_businessshop_recommend_list_name);
            goldIcon = (ImageView) $(R.id.iv_businessshop_recommend_list_gold);
            silverIcon = (ImageView) $(R.id.iv_businessshop_recommend_list_silver);
            normalIcon = (ImageView) $(R.id.iv_businessshop_recommend_list_normal);
            secondKillIcon = (ImageView) $(
                    R.id.iv_businessshop_recommend_list_secondkill);
            groupIcon = (ImageView) $(R.id.iv_businessshop_recommend_list_group);
            expressIcon = (ImageView) $(R.id.iv_businessshop_recommend_list_express);
            storedIcon = (ImageView) $(R.id.iv_businessshop_recommend_list_stored);
            addr = (TextView) $(R.id.tv_businessshop_recommend_list_sh_addr);
            distance = (TextView) $(R.id.tv_businessshop_recommend_list_distance);
            logo = (ImageView) $(R.id.iv_businessshop_recommend_businesslogo);
            starIcon = (ImageView) $(R.id.iv_businessshop_recommend_list_star);
            evaluateNum = (TextView) $(
                    R.id.tv_businessshop_recommend_list_evaluateNum);
            discountLayout = (LinearLayout) $(
                    R.id.ll_businessshop_recommend_list_og_discount);
            discountText = (TextView) $(
                    R.id.tv_businessshop_recommend_list_og_discount);
        }

        @Override
        public void setData(final ShopModel model) {
            super.setData(model);
            // The raw review count is shown with a fixed text suffix, with no formatting for large
            // numbers.
            evaluateNum.setText(model.getSh_evaluateNum() + "人评价");
            // ShopUtils maps the average score to a star drawable, which is set as the background.
            starIcon.setBackgroundResource(ShopUtils.getStarResId(
                    model.getSh_scoreAvg()));
            name.setText(model.getSh_name());
            // When getDistance is empty, "-1" is parsed instead, giving -1.0. Any other
            // non-numeric string makes parseDouble throw NumberFormatException. The distance view
            // is shown only if DistanceFormatter returns non-empty text.
            String distanceStr = DistanceFormatter.format(Double.parseDouble(TextUtil.defaultIfEmpty(model.getDistance(), "-1")));
            if (StringUtils.isNotEmpty(distanceStr)) {
                distance.setVisibility(View.VISIBLE);
                distance.setText(distanceStr);
            } else {
                distance.setVisibility(View.GONE);
            }

            addr.setText(model.getSh_addr());
            String pic = model.getSh_pic();
            ImageLoadUtils.loadImage(ShopRecommendAdapter.this.context, logo, pic,
                    R.drawable.qy_business_list_item_small_default);

            // Each optional part sets its visibility both ways, because holders are recycled and
            // would otherwise keep the previous shop's state.
            if (StringUtils.isNotEmpty(model.getOg_discount())) {
                discountLayout.setVisibility(View.VISIBLE);
                discountText.setText(model.getOg_discount());
            } else {
                discountLayout.setVisibility(View.GONE);
            }

            // Only exactly 0 hides an icon. Any other value, negative included, shows it. The same
            // rule applies to every icon below.
            if (model.getGoldCount() == 0) {
                goldIcon.setVisibility(View.GONE);
            } else {
                goldIcon.setVisibility(View.VISIBLE);
            }
            if (model.getSilverCount() == 0) {
                silverIcon.setVisibility(View.GONE);
            } else {
                silverIcon.setVisibility(View.VISIBLE);
            }
            if (model.getNormalCount() == 0) {
                normalIcon.setVisibility(View.GONE);
            } else {
                normalIcon.setVisibility(View.VISIBLE);
            }
            if (model.getSecondkillCount() == 0) {
                secondKillIcon.setVisibility(View.GONE);
            } else {
                secondKillIcon.setVisibility(View.VISIBLE);
            }
            if (model.getOgCount() == 0) {
                groupIcon.setVisibility(View.GONE);
            } else {
                groupIcon.setVisibility(View.VISIBLE);
            }
            // isSend follows the same rule as the counts: 0 hides the delivery icon and anything
            // else shows it.
            if (model.getIsSend() == 0) {
                expressIcon.setVisibility(View.GONE);
            } else {
                expressIcon.setVisibility(View.VISIBLE);
            }
            if (model.getStoredCount() == 0) {
                storedIcon.setVisibility(View.GONE);
            } else {
                storedIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
