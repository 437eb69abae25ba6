/*
 * Connects a ShoppingCartListAdapter.ViewHolder to one cart row. The constructor finds the name,
 * price and count TextViews and the minus and plus ImageViews and stores them in the holder, and
 * unbind clears all five. The adapter's getView relies on every field being set, since it writes
 * text or click listeners to each one.
 */
package com.garvizo.qysmartcity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvizo.qysmartcity.R;

public class ShoppingCartListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShoppingCartListAdapter.ViewHolder target;

  @UiThread
  public ShoppingCartListAdapter$ViewHolder_ViewBinding(ShoppingCartListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the row lacks that ID or holds a different
    // view type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_shoppingcart_item_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_shoppingcart_item_price, "field 'tv_price'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_shoppingcart_item_count, "field 'tv_count'", TextView.class);
    target.iv_delCount = Utils.findRequiredViewAsType(source, R.id.iv_shoppingcart_item_delCount, "field 'iv_delCount'", ImageView.class);
    target.iv_addCount = Utils.findRequiredViewAsType(source, R.id.iv_shoppingcart_item_addCount, "field 'iv_addCount'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any second unbind throw above.
    this.target = null;

    target.tv_name = null;
    target.tv_price = null;
    target.tv_count = null;
    target.iv_delCount = null;
    target.iv_addCount = null;
  }
}
