/*
 * Binds the two @BindView fields of ShopDetail_ProductListPager to views found by id, and clears
 * them again on unbind; ButterKnife.bind in the pager uses this class. findRequiredViewAsType
 * fails if either id is missing or has the wrong type.
 */
package com.garvizo.qysmartcity.shop.v2;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baiiu.filter.DropDownMenu;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.garvizo.qysmartcity.R;

public class ShopDetail_ProductListPager_ViewBinding implements Unbinder {
    private ShopDetail_ProductListPager pager;

    @UiThread
    public ShopDetail_ProductListPager_ViewBinding(ShopDetail_ProductListPager pager, View views){
        this.pager = pager;
        pager.dropdownMenu = Utils.findRequiredViewAsType(views, R.id.dropdownMenu_shopproductlist, "field 'dropdownMenu'", DropDownMenu.class);
        pager.erv_list = Utils.findRequiredViewAsType(views, R.id.mFilterContentView, "field 'erv_list'", EasyRecyclerView.class);
    }

    @Override
    public void unbind() {
        ShopDetail_ProductListPager pager = this.pager;
        if (pager == null) {
            return;
        }
        // Clearing pager first makes any later unbind call return early.
        this.pager = null;

        pager.dropdownMenu = null;
        pager.erv_list = null;
    }
}
