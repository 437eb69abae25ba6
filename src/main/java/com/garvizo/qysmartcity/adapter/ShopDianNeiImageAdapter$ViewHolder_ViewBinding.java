/*
 * Connects a ShopDianNeiImageAdapter.ViewHolder to its row by finding the row's ImageView and
 * storing it in the holder. unbind clears that reference and throws if the bindings were already
 * cleared, so it may be called at most once per binding.
 */
package com.garvizo.qysmartcity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvizo.qysmartcity.R;

public class ShopDianNeiImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopDianNeiImageAdapter.ViewHolder target;

  @UiThread
  public ShopDianNeiImageAdapter$ViewHolder_ViewBinding(ShopDianNeiImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_dianneiimage_item_img, "field 'iv_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDianNeiImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
  }
}
