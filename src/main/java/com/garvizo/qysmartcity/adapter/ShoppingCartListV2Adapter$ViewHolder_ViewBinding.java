/*
 * Connects the five shopping-cart row views to the fields of a
 * ShoppingCartListV2Adapter.ViewHolder and later clears them. The constructor finds each view by
 * id in the source view and fails if one is absent or of the wrong type. unbind nulls every field
 * and the target, and it may be called only once.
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

public class ShoppingCartListV2Adapter$ViewHolder_ViewBinding implements Unbinder
{
  private ShoppingCartListV2Adapter.ViewHolder target;
  
  @UiThread
  public ShoppingCartListV2Adapter$ViewHolder_ViewBinding(ShoppingCartListV2Adapter.ViewHolder target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent,
    // so the row layout must contain all five ids.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_shoppingcart_item_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_shoppingcart_item_price, "field 'tv_price'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_shoppingcart_item_count, "field 'tv_count'", TextView.class);
    target.iv_delCount = Utils.findRequiredViewAsType(source, R.id.iv_shoppingcart_item_delCount, "field 'iv_delCount'", ImageView.class);
    target.iv_addCount = Utils.findRequiredViewAsType(source, R.id.iv_shoppingcart_item_addCount, "field 'iv_addCount'", ImageView.class);
  }
  
  @CallSuper
  public void unbind()
  {
    ShoppingCartListV2Adapter.ViewHolder holder = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    holder.tv_name = null;
    holder.tv_price = null;
    holder.tv_count = null;
    holder.iv_delCount = null;
    holder.iv_addCount = null;
  }
}
