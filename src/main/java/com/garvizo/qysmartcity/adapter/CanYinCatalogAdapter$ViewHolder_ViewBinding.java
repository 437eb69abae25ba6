/*
 * Connects a CanYinCatalogAdapter.ViewHolder to the views of one inflated catalog row. The
 * constructor finds the name and purchase-count TextViews and stores them in the holder, and
 * unbind later clears both fields.
 */
package com.garvizo.qysmartcity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvizo.qysmartcity.R;

public class CanYinCatalogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CanYinCatalogAdapter.ViewHolder target;

  @UiThread
  public CanYinCatalogAdapter$ViewHolder_ViewBinding(CanYinCatalogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, when the row lacks that ID or holds a view of
    // another type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_canyincatalog_item_name, "field 'tv_name'", TextView.class);
    target.tv_buyCountNum = Utils.findRequiredViewAsType(source, R.id.tv_canyincatalog_item_buyCountNum, "field 'tv_buyCountNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanYinCatalogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.tv_name = null;
    target.tv_buyCountNum = null;
  }
}
