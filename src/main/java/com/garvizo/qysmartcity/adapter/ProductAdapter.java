/*
 * Supplies product cells to an easyrecyclerview list. The library calls OnCreateViewHolder for
 * each new cell, and calls setData on ProductViewHolder whenever a cell is bound to a
 * ProductModel. Binding fills the texts and image and attaches an add-to-cart click. The click
 * reports the SKU id and the button's window position to the optional OnAddToCartListener.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.domain.ProductModel;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.TextUtil;

/**
 * 商家商品网格（easyrecyclerview）：图片、名称、价格、销量，点加号加入购物车
 */
public class ProductAdapter extends RecyclerArrayAdapter<ProductModel> {

    /**
     * Kept in its own field so ProductViewHolder can pass it to ImageLoadUtils.
     */
    private Context context;
    private OnAddToCartListener onAddToCartListener;

    public ProductAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public interface OnAddToCartListener {
        /**
         * @param location 加号按钮在窗口中的坐标，购物车动画的起点
         */
        void onAddToCart(int skuId, int[] location);
    }

    public void setOnAddToCartListener(OnAddToCartListener onAddToCartListener) {
        this.onAddToCartListener = onAddToCartListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(parent);
    }

    class ProductViewHolder extends BaseViewHolder<ProductModel> {
        ImageView pic;
        TextView name;
        TextView price;
        TextView salesNum;
        ImageView addCart;

        public ProductViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_product);
            // $ looks up the views by id once, when the holder is created, so setData only sets
            // their contents.
            pic = $(R.id.iv_item_product_pic);
            name = $(R.id.tv_item_product_name);
            price = $(R.id.tv_item_product_price);
            salesNum = $(R.id.tv_item_product_salesNum);
            addCart = $(R.id.iv_item_product_addCart);
        }

        @Override
        public void setData(final ProductModel model) {
            // The click listener is replaced on every bind so it always captures the model
            // currently shown in this recycled cell.
            super.setData(model);
            name.setText(model.getSku_name());
            price.setText("￥" + TextUtil.formatPrice(model.getSku_price()));
            salesNum.setText("已售" + model.getPd_salesNum());
            ImageLoadUtils.loadImage(context, pic, model.getSku_pic());
            addCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddToCartListener != null) {
                        // getLocationInWindow fills a new two-element array with the button's x
                        // and y in the window at click time.
                        int[] location = new int[2];
                        v.getLocationInWindow(location);
                        onAddToCartListener.onAddToCart(model.getSku_id(), location);
                    }
                }
            });
        }
    }
}
