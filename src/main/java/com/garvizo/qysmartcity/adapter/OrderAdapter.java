/*
 * Builds one row per OrderHistoryModel from item_order and wires its buttons and row click.
 * getView derives a goods summary from the order's item list, picks which action buttons are
 * visible from or_state, and attaches click listeners that capture that row's model. Deleting,
 * cancelling and confirming receipt go to the optional OnOrderActionListener. removeOrder and
 * markReceived change the backing data and call notifyDataSetChanged, so rows and button
 * visibility redraw.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.OrderHistoryItemModel;
import com.garvizo.qysmartcity.domain.OrderHistoryModel;
import com.garvizo.qysmartcity.shop.QY_Shop_AddOrderComment;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_FinishOrder_FoodsDetail;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_OrderDetailActivity;
import com.garvizo.qysmartcity.util.ActivityJumper;
import com.garvizo.qysmartcity.util.ImageLoadUtils;

import java.util.List;

/**
 * 订单列表适配器：一行一个订单。点击行打开订单详情（餐饮订单打开点餐详情），
 * 行内按钮删除/取消订单、确认收货交给OnOrderActionListener，评价打开评价页面。
 */
public class OrderAdapter extends BaseObjectListAdapter<OrderHistoryModel> {

    /**
     * Optional; while it is null, the delete and receive buttons do nothing.
     */
    private OnOrderActionListener onOrderActionListener;

    public OrderAdapter(Context context, List<OrderHistoryModel> list) {
        super(context, list);
    }

    /**
     * Both cancelling (state 10) and deleting (states 99, 21, 31, 110) arrive as action del, so an
     * implementation that must tell them apart has to read the model's or_state.
     */
    public interface OnOrderActionListener {
        /**
         * @param action "del" 删除或取消订单，"confirmReceive" 确认收货
         */
        void onOrderAction(OrderHistoryModel model, String action);
    }

    public void setOnOrderActionListener(OnOrderActionListener onOrderActionListener) {
        this.onOrderActionListener = onOrderActionListener;
    }

    /** 删除成功后移除该订单 */
    public void removeOrder(OrderHistoryModel model) {
        // List.remove matches by equals, so the model passed must be the same instance as, or
        // equal to, one held in the list. If none matches, nothing is removed but the list still
        // redraws.
        list.remove(model);
        notifyDataSetChanged();
    }

    /** 确认收货成功后该订单变为完成 */
    public void markReceived(OrderHistoryModel model) {
        // Setting 99 makes the next getView show the delete and comment buttons and hide the
        // receive button for this order.
        model.setOr_state(99);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order, null);
            holder = new OrderViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        final OrderHistoryModel model = list.get(position);
        holder.shopName.setText(model.getSh_name());
        holder.state.setText(getStateText(model.getOr_state()));
        holder.time.setText(model.getOr_createTime());
        holder.payment.setText("实付：￥" + model.getOr_payment());

        // 商品：显示第一件的图片，名称用顿号连接，数量合计
        List<OrderHistoryItemModel> items = model.getItem();
        // Example: items named A and B with quantities 2 and 3 give goods text A、B and count 共5件.
        StringBuilder names = new StringBuilder();
        int count = 0;
        if (items != null && items.size() > 0) {
            for (OrderHistoryItemModel item : items) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(item.getSku_name());
                count += item.getOri_num();
            }
            ImageLoadUtils.loadImage(context, holder.pic, items.get(0).getSku_pic());
        } else {
            // An order with a null or empty item list shows the default image, empty goods text
            // and 共0件. The image must be reset here because the recycled row may still show
            // another order's picture.
            holder.pic.setImageResource(R.drawable.qy_business_list_item_small_default);
        }
        holder.goods.setText(names.toString());
        holder.count.setText("共" + count + "件");

        // 待付款可取消，完成和退款后可删除，配送中和待收货不能删除
        int state = model.getOr_state();
        if (state == 10) {
            holder.del.setVisibility(View.VISIBLE);
            holder.del.setText("取消订单");
        } else if (state == 99 || state == 21 || state == 31 || state == 110) {
            holder.del.setVisibility(View.VISIBLE);
            holder.del.setText("删除订单");
        } else {
            holder.del.setVisibility(View.GONE);
        }
        // Only state 30 shows the receive button and only state 99 the comment button. Visibility
        // is set for every state, so recycled rows never keep buttons from a previous order.
        holder.receive.setVisibility(state == 30 ? View.VISIBLE : View.GONE);
        holder.comment.setVisibility(state == 99 ? View.VISIBLE : View.GONE);

        // Listeners are reattached on every bind because rows are recycled. Each one captures this
        // position's final model, so a click acts on the order currently shown.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrderActionListener != null) {
                    onOrderActionListener.onOrderAction(model, "del");
                }
            }
        });
        holder.receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrderActionListener != null) {
                    onOrderActionListener.onOrderAction(model, "confirmReceive");
                }
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike del and receive, commenting bypasses the listener and opens
                // QY_Shop_AddOrderComment directly.
                Bundle bundle = new Bundle();
                bundle.putInt("sh_id", model.getSh_id());
                bundle.putInt("or_id", model.getOr_id());
                bundle.putString("sh_name", model.getSh_name());
                ActivityJumper.with(context).startActivity(QY_Shop_AddOrderComment.class, bundle);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("or_id", model.getOr_id());
                // 餐饮订单（业态1）打开点餐订单详情，其它打开普通订单详情
                if (model.getTr_model() == 1) {
                    ActivityJumper.with(context).startActivity(QY_Shop_FinishOrder_FoodsDetail.class, bundle);
                } else {
                    ActivityJumper.with(context).startActivity(QY_Shop_OrderDetailActivity.class, bundle);
                }
            }
        });
        return convertView;
    }

    /**
     * Maps or_state codes to labels. State 20, which has no action buttons, still gets a label,
     * and any code not listed yields an empty string.
     */
    private String getStateText(int state) {
        switch (state) {
            case 10:
                return "待付款";
            case 20:
                return "待配送";
            case 21:
                return "已付款退款";
            case 30:
                return "待收货";
            case 31:
                return "未收货退款";
            case 110:
                return "收货后退款";
            case 99:
                return "完成";
            default:
                return "";
        }
    }

    /**
     * Views filled by ViewUtils.inject once per inflated row and cached in the row's tag.
     */
    class OrderViewHolder {
        @ViewInject(R.id.tv_item_order_shopName)
        private TextView shopName;
        @ViewInject(R.id.tv_item_order_state)
        private TextView state;
        @ViewInject(R.id.iv_item_order_pic)
        private ImageView pic;
        @ViewInject(R.id.tv_item_order_goods)
        private TextView goods;
        @ViewInject(R.id.tv_item_order_count)
        private TextView count;
        @ViewInject(R.id.tv_item_order_payment)
        private TextView payment;
        @ViewInject(R.id.tv_item_order_time)
        private TextView time;
        @ViewInject(R.id.tv_item_order_del)
        private TextView del;
        @ViewInject(R.id.tv_item_order_receive)
        private TextView receive;
        @ViewInject(R.id.tv_item_order_comment)
        private TextView comment;
    }
}
