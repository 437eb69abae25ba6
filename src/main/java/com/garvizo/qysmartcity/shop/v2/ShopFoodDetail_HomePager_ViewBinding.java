/*
 * Wires ShopFoodDetail_HomePager to the view it inflates. The constructor finds each required view
 * under source and casts it into the pager's fields. The clickable views get debounced listeners
 * that all call the pager's onClick(View), which switches on the view id. The clickable views are
 * also kept in private fields so unbind can detach their listeners after it clears the pager's
 * fields.
 */
package com.garvizo.qysmartcity.shop.v2;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.garvizo.qysmartcity.R;

public class ShopFoodDetail_HomePager_ViewBinding implements Unbinder {
    /**
     * Pager being bound; it is null after unbind.
     */
    private ShopFoodDetail_HomePager target;

    /**
     * Every lookup is required. A layout that lacks any of these ids, or holds a view of another
     * type, makes ButterKnife's Utils throw during construction, naming the quoted field or
     * method.
     */
    @UiThread
    public ShopFoodDetail_HomePager_ViewBinding(ShopFoodDetail_HomePager target, View source) {
        this.target = target;

        target.ll_fendian = Utils.findRequiredViewAsType(source, R.id.ll_shopdetail_fendian, "field 'll_fendian'", LinearLayout.class);
        target.gv_fendianList = Utils.findRequiredViewAsType(source, R.id.gv_shopdetail_fendianList, "field 'gv_fendianList'", GridView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_shopdetail_fendianmore, "field 'rl_fendianmore' and method 'onClick'");
        target.rl_fendianmore = Utils.castView(view, R.id.rl_shopdetail_fendianmore, "field 'rl_fendianmore'", RelativeLayout.class);
        // Kept here because unbind nulls the pager's rl_fendianmore field before it removes this
        // listener.
        viewFendianMore = view;
        // Each listener captures the pager passed in and forwards to its single onClick.
        // Debouncing turns a quick double tap into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_fendianmore is only found here; handleMsg later writes the branch count into it.
        target.tv_fendianmore = Utils.findRequiredViewAsType(source, R.id.tv_shopdetail_fendianmore, "field 'tv_fendianmore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_shopdetail_claimBusiness, "field 'rl_claimBusiness' and method 'onClick'");
        target.rl_claimBusiness = Utils.castView(view, R.id.rl_shopdetail_claimBusiness, "field 'rl_claimBusiness'", RelativeLayout.class);
        viewClaimBusiness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_shopdetail_address, "field 'tv_address'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_shopdetail_address, "field 'rl_address' and method 'onClick'");
        target.rl_address = Utils.castView(view, R.id.rl_shopdetail_address, "field 'rl_address'", RelativeLayout.class);
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_dianneiImagesView = Utils.findRequiredViewAsType(source, R.id.ll_shopdetail_dianneiimagesview, "field 'll_dianneiImagesView'", LinearLayout.class);
        target.gv_dianneiimagelist = Utils.findRequiredViewAsType(source, R.id.gv_shopdetail_dianneiimagelist, "field 'gv_dianneiimagelist'", GridView.class);
        target.ll_tuijian = Utils.findRequiredViewAsType(source, R.id.ll_shopdetail_tuijian, "field 'll_tuijian'", LinearLayout.class);
        target.erv_shoplist = Utils.findRequiredViewAsType(source, R.id.erv_shopdetail_shoplist, "field 'erv_shoplist'", EasyRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_shopdetail_quanjing, "field 'll_quanjing' and method 'onClick'");
        target.ll_quanjing = Utils.castView(view, R.id.ll_shopdetail_quanjing, "field 'll_quanjing'", LinearLayout.class);
        viewQuanjing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view has no field on the pager. It is found only so its click reaches onClick, and
        // viewDianneiImages holds the only reference to it.
        view = Utils.findRequiredView(source, R.id.rl_shopdetail_dianneiimages, "method 'onClick'");
        viewDianneiImages = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target before the work makes a repeated unbind harmless: the second call sees
        // null and returns.
        ShopFoodDetail_HomePager target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        // After this, the pager's view fields are null, so a later handleMsg or showShopDetail
        // that touches them would throw.
        target.ll_fendian = null;
        target.gv_fendianList = null;
        target.rl_fendianmore = null;
        target.tv_fendianmore = null;
        target.rl_claimBusiness = null;
        target.tv_address = null;
        target.rl_address = null;
        target.ll_dianneiImagesView = null;
        target.gv_dianneiimagelist = null;
        target.ll_tuijian = null;
        target.erv_shoplist = null;
        target.ll_quanjing = null;

        // Each listener holds the pager directly, so detaching it stops clicks after unbind from
        // reaching the pager.
        viewFendianMore.setOnClickListener(null);
        viewFendianMore = null;
        viewClaimBusiness.setOnClickListener(null);
        viewClaimBusiness = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewQuanjing.setOnClickListener(null);
        viewQuanjing = null;
        viewDianneiImages.setOnClickListener(null);
        viewDianneiImages = null;
    }

    /**
     * Set in the constructor for every click-bound view. unbind calls them without null checks.
     */
    private View viewFendianMore;
    private View viewClaimBusiness;
    private View viewAddress;
    private View viewQuanjing;
    private View viewDianneiImages;
}
