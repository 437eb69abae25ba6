/*
 * Renders flash-sale rows from item_second_kill, one per SecondKillModel, each with sale price,
 * original price, remaining stock, sale window and an add button. getView inflates a row and
 * prepares its holder only when no recycled view is supplied. It then rewrites all texts and the
 * image and attaches a fresh click listener that captures that row's model. The listener reports
 * the model and the button's window coordinates to the optional SecondKillClickListener.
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
import com.garvizo.qysmartcity.domain.SecondKillModel;
import com.garvizo.qysmartcity.util.DialogWindowUtil;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 秒杀商品列表：图片、名称、秒杀价、原价、剩余数量、时间，点加号交给SecondKillClickListener
 */
public class SecondKillAdapter extends BaseObjectListAdapter<SecondKillModel> {

    /**
     * Optional; while it is null, the add button ignores taps.
     */
    private SecondKillClickListener secondKillClickListener;

    public SecondKillAdapter(Context context, List<SecondKillModel> list) {
        super(context, list);
    }

    public interface SecondKillClickListener {
        /**
         * @param loc 加号按钮在窗口中的坐标，购物车动画的起点
         */
        void onSecondKillClick(SecondKillModel model, int[] loc);
    }

    public void setSecondKillClickListener(SecondKillClickListener secondKillClickListener) {
        this.secondKillClickListener = secondKillClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondKillViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_second_kill, null);
            holder = new SecondKillViewHolder();
            ViewUtils.inject(holder, convertView);
            // Applied to the original-price view only when the row is first inflated, so it runs
            // once per view and not again when the row is reused.
            DialogWindowUtil.setStrikeThrough(holder.price);
            convertView.setTag(holder);
        } else {
            holder = (SecondKillViewHolder) convertView.getTag();
        }
        final SecondKillModel model = list.get(position);
        holder.name.setText(model.getSku_name());
        holder.killPrice.setText("￥" + model.getKill_price());
        holder.price.setText("￥" + model.getSku_price());
        // Stock and times are concatenated as is: a kill_num of 5 gives 剩余5件, and the window reads
        // begin - end.
        holder.num.setText("剩余" + model.getKill_num() + "件");
        holder.time.setText(model.getKill_begin() + " - " + model.getKill_end());
        ImageLoadUtils.loadImage(context, holder.pic, model.getSku_pic());
        // Rebound on each call so a recycled row never fires for the model it showed before.
        holder.addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondKillClickListener != null) {
                    // loc receives the button's x and y in the window at the moment of the tap.
                    int[] loc = new int[2];
                    v.getLocationInWindow(loc);
                    secondKillClickListener.onSecondKillClick(model, loc);
                }
            }
        });
        return convertView;
    }

    class SecondKillViewHolder {
        @ViewInject(R.id.iv_item_second_kill_pic)
        private ImageView pic;
        @ViewInject(R.id.tv_item_second_kill_name)
        private TextView name;
        @ViewInject(R.id.tv_item_second_kill_killPrice)
        private TextView killPrice;
        @ViewInject(R.id.tv_item_second_kill_price)
        private TextView price;
        @ViewInject(R.id.tv_item_second_kill_num)
        private TextView num;
        @ViewInject(R.id.tv_item_second_kill_time)
        private TextView time;
        @ViewInject(R.id.iv_item_second_kill_addCart)
        private ImageView addCart;
    }
}
