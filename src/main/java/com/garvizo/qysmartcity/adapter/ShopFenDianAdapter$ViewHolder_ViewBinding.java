/*
 * Connects a ShopFenDianAdapter.ViewHolder to one row of its list. The constructor finds the name
 * TextView and the logo ImageView and stores them in the holder, and unbind clears both.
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

public class ShopFenDianAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopFenDianAdapter.ViewHolder target;

  @UiThread
  public ShopFenDianAdapter$ViewHolder_ViewBinding(ShopFenDianAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails, naming the field, when the ID is missing from the row or the view has a
    // different type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_fendian_item_name, "field 'tv_name'", TextView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_fendian_item_logo, "field 'iv_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFenDianAdapter.ViewHolder target = this.target;
    // A second unbind throws here, since the line below nulls target on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.iv_logo = null;
  }
}
