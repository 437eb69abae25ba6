/*
 * Copies the pager's four layout views from the inflated root into its fields with required
 * lookups, and unbind clears them.
 */
package com.garvizo.qysmartcity.shop.v2;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.garvizo.qysmartcity.R;

public class ShopFoodDetail_ProductListPager_ViewBinding implements Unbinder {
  private ShopFoodDetail_ProductListPager target;

  @UiThread
  public ShopFoodDetail_ProductListPager_ViewBinding(ShopFoodDetail_ProductListPager target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, naming the field in the message.
    target.lv_left = Utils.findRequiredViewAsType(source, R.id.lv_shopfooddetail_left, "field 'lv_left'", ListView.class);
    target.erv_right = Utils.findRequiredViewAsType(source, R.id.erv_shopfooddetail_right, "field 'erv_right'", EasyRecyclerView.class);
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_shopfooddetail_data, "field 'll_data'", LinearLayout.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_shopfooddetail_nodata, "field 'll_nodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShopFoodDetail_ProductListPager target = this.target;
    // A second unbind returns early because target was already cleared.
    if (target == null) {
      return;
    }
    this.target = null;

    target.lv_left = null;
    target.erv_right = null;
    target.ll_data = null;
    target.ll_nodata = null;
  }
}
