/*
 * Lists shopping cart products with their name, price and quantity, and lets the user raise or
 * lower each quantity. The plus and minus buttons change the model's sht_num in place and report
 * it to a single OnCountChangeListener. The listener receives an action name and, for additions
 * only, the button's window position. The adapter never calls notifyDataSetChanged itself after a
 * change.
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
import com.garvizo.qysmartcity.domain.ShoppingCartProductModel;

import java.util.List;

public class ShoppingCartListV2Adapter extends BaseObjectListAdapter<ShoppingCartProductModel> {
    /**
     * The same list reference that was passed to super. Removing a product here shrinks that list.
     */
    private List<ShoppingCartProductModel> products;
    private OnCountChangeListener listener;
    public ShoppingCartListV2Adapter(Context context, List<ShoppingCartProductModel> list) {
        super(context, list);
        this.products = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.yuelife_shoppingcart_list_item, null);
            holder = new ViewHolder();
            // ButterKnife.bind fills the holder fields through
            // ShoppingCartListV2Adapter$ViewHolder_ViewBinding.
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShoppingCartProductModel product = products.get(position);
        holder.tv_name.setText(product.sku_name);
        // The price is shown with a yuan sign prefixed to the raw value.
        holder.tv_price.setText("￥"+product.sht_price);
        holder.tv_count.setText(product.sht_num+"");
        // Listeners are rebuilt on each bind, so they act on the product now at this position.
        holder.iv_addCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sht_num = product.sht_num;
                int[] location = new int[2];

                // 获取点击按钮在窗口中的坐标数组
                v.getLocationInWindow(location);
                // The count rises before notification, so the listener sees the new value; for
                // example, 2 becomes 3.
                product.sht_num = ++sht_num;
                notifyCountChanged(product, "addByNumber",location);
            }
        });
        holder.iv_delCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sht_num = product.sht_num;
                // At 0 nothing happens. At 1 the product is first removed from the list and then
                // set to 0, so the listener receives a model that is no longer listed. At 3 the
                // count simply becomes 2.
                if (sht_num > 0) {
                    if (sht_num < 2) {
                        products.remove(product);
                    }
                    product.sht_num = --sht_num;
                    // Decrements send no location; the listener receives null.
                    notifyCountChanged(product, "delByNumber",null);
                }
            }
        });
        return convertView;
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCountChangeListener {
        void onCountChanged(ShoppingCartProductModel model, String arg, int[] location);
    }

    /**
     * With no listener the change is silent, though the model and possibly the list have already
     * changed.
     */
    private void notifyCountChanged(ShoppingCartProductModel model, String arg, int[] location) {
        if (listener != null) {
            listener.onCountChanged(model, arg,location);
        }
    }

    class ViewHolder {
        @BindView(R.id.tv_shoppingcart_item_name)
        TextView tv_name;
        @BindView(R.id.tv_shoppingcart_item_price)
        TextView tv_price;
        @BindView(R.id.tv_shoppingcart_item_count)
        TextView tv_count;
        @BindView(R.id.iv_shoppingcart_item_delCount)
        ImageView iv_delCount;
        @BindView(R.id.iv_shoppingcart_item_addCount)
        ImageView iv_addCount;
    }

}
