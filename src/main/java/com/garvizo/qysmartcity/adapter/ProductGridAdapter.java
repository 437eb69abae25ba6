/*
 * Shows the same product cell as ProductAdapter in an adapter-view grid, inflating item_product
 * and reusing rows through a holder kept in the view tag. Each getView rewrites the name,
 * formatted price, sales count and image. It then attaches a new add-button listener bound to that
 * position's model. Unlike ProductAdapter, the listener receives the whole ProductModel rather
 * than just the SKU id, together with the button's window coordinates.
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
import com.garvizo.qysmartcity.domain.ProductModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.List;

/**
 * 商家商品网格（GridView）：图片、名称、价格、销量，点加号选中该商品加入购物车。
 * ProductAdapter 的 GridView 形式：ProductAdapter 是 easyrecyclerview 的适配器，不能同时是 ListAdapter。
 */
public class ProductGridAdapter extends BaseObjectListAdapter<ProductModel> {

    /**
     * Optional; with no listener set, tapping the add button does nothing.
     */
    private OnProductSelectListener onProductSelectListener;

    public ProductGridAdapter(Context context, List<ProductModel> list) {
        super(context, list);
    }

    public interface OnProductSelectListener {
        /**
         * @param location 加号按钮在窗口中的坐标
         */
        void onProductSelect(ProductModel product, int[] location);
    }

    public void setOnProductSelectListener(OnProductSelectListener onProductSelectListener) {
        this.onProductSelectListener = onProductSelectListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_product, null);
            holder = new ProductViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        final ProductModel model = list.get(position);
        holder.name.setText(model.getSku_name());
        // The price goes through TextUtil.formatPrice, while the sales count is concatenated as
        // is, e.g. 已售8.
        holder.price.setText("￥" + TextUtil.formatPrice(model.getSku_price()));
        holder.salesNum.setText("已售" + model.getPd_salesNum());
        ImageLoadUtils.loadImage(context, holder.pic, model.getSku_pic());
        // Reattached on every bind because a recycled row would otherwise keep the listener and
        // model of the position it showed before.
        holder.addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProductSelectListener != null) {
                    // Coordinates are read at click time, so they reflect where the button sits
                    // after any scrolling.
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    onProductSelectListener.onProductSelect(model, location);
                }
            }
        });
        return convertView;
    }

    /**
     * Its ids come from item_product, the same layout ProductAdapter uses.
     */
    class ProductViewHolder {
        @ViewInject(R.id.iv_item_product_pic)
        private ImageView pic;
        @ViewInject(R.id.tv_item_product_name)
        private TextView name;
        @ViewInject(R.id.tv_item_product_price)
        private TextView price;
        @ViewInject(R.id.tv_item_product_salesNum)
        private TextView salesNum;
        @ViewInject(R.id.iv_item_product_addCart)
        private ImageView addCart;
    }
}
