/*
 * Shows dishes with picture, name, sales count and price, and lets the user change each dish's
 * ordered quantity in place. The quantity lives in the model's sht_num field. The plus and minus
 * handlers change it, call notifyDataSetChanged so rows rebind, and then tell
 * OnFoodCountChangeListener which dish changed and how. A plus tap also passes the plus button's
 * window position along with the change.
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
import com.garvizo.qysmartcity.domain.CanYinProductModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.List;

/**
 * 点餐菜品列表：图片、名称、销量、价格，加减按钮改变点菜数量并通知OnFoodCountChangeListener
 */
public class FoodAdapter extends BaseObjectListAdapter<CanYinProductModel> {

    /**
     * Optional and read at click time; the count still changes in the model while it is null.
     */
    private OnFoodCountChangeListener onFoodCountChangeListener;

    public FoodAdapter(Context context, List<CanYinProductModel> list) {
        super(context, list);
    }

    public interface OnFoodCountChangeListener {
        /**
         * @param tag   "addByNumber" 加一份，"delByNumber" 减一份
         * @param start 加号按钮在窗口中的坐标（减一份时为null）
         */
        void onFoodCountChange(CanYinProductModel model, String tag, int[] start);
    }

    public void setOnFoodCountChangeListener(OnFoodCountChangeListener onFoodCountChangeListener) {
        this.onFoodCountChangeListener = onFoodCountChangeListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoodViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_food, null);
            holder = new FoodViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FoodViewHolder) convertView.getTag();
        }
        final CanYinProductModel model = list.get(position);
        holder.name.setText(model.getSku_name());
        holder.salesNum.setText("已售" + model.getPd_salesNum());
        // TextUtil.formatPrice turns normal_price into the shown text, which is then prefixed with
        // ￥.
        holder.price.setText("￥" + TextUtil.formatPrice(model.getNormal_price()));
        ImageLoadUtils.loadImage(context, holder.pic, model.getSku_pic());
        // 数量大于0才显示减号和数量
        if (model.getSht_num() > 0) {
            holder.delCount.setVisibility(View.VISIBLE);
            holder.count.setVisibility(View.VISIBLE);
            // Appending "" turns the int into text, because setText with a bare int would be read
            // as a resource id.
            holder.count.setText(model.getSht_num() + "");
        } else {
            // Hiding in this branch is needed because a recycled row may still show the count and
            // minus button of another dish.
            holder.delCount.setVisibility(View.GONE);
            holder.count.setVisibility(View.GONE);
        }
        // Listeners are recreated on every bind, so each one captures the model shown in this row
        // now.
        holder.addCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] start = new int[2];
                // The button's position is captured at tap time and passed to the listener only
                // for addByNumber.
                v.getLocationInWindow(start);
                // The model is changed directly, so the listener sees the new count and the next
                // bind shows it.
                model.setSht_num(model.getSht_num() + 1);
                notifyDataSetChanged();
                if (onFoodCountChangeListener != null) {
                    onFoodCountChangeListener.onFoodCountChange(model, "addByNumber", start);
                }
            }
        });
        holder.delCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the count going below zero; a tap at zero neither changes the count nor
                // notifies the listener.
                if (model.getSht_num() > 0) {
                    model.setSht_num(model.getSht_num() - 1);
                    notifyDataSetChanged();
                    if (onFoodCountChangeListener != null) {
                        onFoodCountChangeListener.onFoodCountChange(model, "delByNumber", null);
                    }
                }
            }
        });
        return convertView;
    }

    class FoodViewHolder {
        @ViewInject(R.id.iv_item_food_pic)
        private ImageView pic;
        @ViewInject(R.id.tv_item_food_name)
        private TextView name;
        @ViewInject(R.id.tv_item_food_salesNum)
        private TextView salesNum;
        @ViewInject(R.id.tv_item_food_price)
        private TextView price;
        @ViewInject(R.id.iv_item_food_delCount)
        private ImageView delCount;
        @ViewInject(R.id.tv_item_food_count)
        private TextView count;
        @ViewInject(R.id.iv_item_food_addCount)
        private ImageView addCount;
    }
}
