/*
 * Wires ShopFoodDetailActivity to its layout. The constructor looks up each required view under
 * source, casts it and stores it in the activity's fields. It also attaches debounced click
 * listeners that all forward to the activity's single onClick(View), so that method must tell the
 * views apart by their id. References to the clickable views are kept in private fields so unbind
 * can detach the listeners later. unbind reverses the constructor by clearing the activity's view
 * fields and listeners, and a repeated call does nothing.
 */
package com.garvizo.qysmartcity.shop.v2;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.garvizo.qysmartcity.R;
import com.zkw.marqueeviewlib.SimpleMarqueeView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShopFoodDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private ShopFoodDetailActivity target;

    /**
     * Must run on the main thread, after the activity's content view exists, because every lookup
     * is required. ButterKnife's Utils throws an IllegalStateException naming the quoted field or
     * method when an id is absent from source, and castView throws when the view has a different
     * type.
     */
    @UiThread
    public ShopFoodDetailActivity_ViewBinding(ShopFoodDetailActivity target, View source) {
        this.target = target;

        target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottomSheet_shopfooddetail, "field 'bottomSheetLayout'", BottomSheetLayout.class);
        // Reused for each view that gets a click listener, whether or not it also fills an
        // activity field.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_shopfooddetail_logo, "field 'iv_logo' and method 'onClick'");
        target.iv_logo = Utils.castView(view, R.id.iv_shopfooddetail_logo, "field 'iv_logo'", ImageView.class);
        // Kept here because unbind nulls the activity's iv_logo field before it detaches this
        // listener.
        viewLogo = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // let through, so a fast double tap yields one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handler are only found, cast and stored in the activity's fields.
        target.tv_imageCount = Utils.findRequiredViewAsType(source, R.id.tv_shopfooddetail_imageCount, "field 'tv_imageCount'", TextView.class);
        target.tv_shopName = Utils.findRequiredViewAsType(source, R.id.tv_shopdetail_shopName, "field 'tv_shopName'", TextView.class);
        target.iv_commentAvgStar = Utils.findRequiredViewAsType(source, R.id.iv_shopdetail_commentAvgStar, "field 'iv_commentAvgStar'", ImageView.class);
        target.tv_evaluateNum = Utils.findRequiredViewAsType(source, R.id.tv_shopdetail_evaluateNum, "field 'tv_evaluateNum'", TextView.class);
        target.tv_shoucangNum = Utils.findRequiredViewAsType(source, R.id.tv_shopdetail_shoucangNum, "field 'tv_shoucangNum'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_shopdetail_address, "field 'tv_address'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_shopdetail_address, "field 'll_address' and method 'onClick'");
        target.ll_address = Utils.castView(view, R.id.ll_shopdetail_address, "field 'll_address'", LinearLayout.class);
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.marqueeView_message = Utils.findRequiredViewAsType(source, R.id.marqueeView_shopdetail_message, "field 'marqueeView_message'", SimpleMarqueeView.class);
        target.iv_speaker = Utils.findRequiredViewAsType(source, R.id.iv_shopdetail_speaker, "field 'iv_speaker'", ImageView.class);
        target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_shopdefoodtail_content, "field 'vp_content'", ViewPager.class);
        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_shopdefoodtail_indicator, "field 'magic_indicator'", MagicIndicator.class);
        target.fl_shoppingcart = Utils.findRequiredViewAsType(source, R.id.fl_shopdefoodtail_shoppingcart, "field 'fl_shoppingcart'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_shopfooddetail_shoppingCart, "field 'tv_shoppingCart' and method 'onClick'");
        target.tv_shoppingCart = Utils.castView(view, R.id.tv_shopfooddetail_shoppingCart, "field 'tv_shoppingCart'", TextView.class);
        viewShoppingCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_buyCountNum = Utils.findRequiredViewAsType(source, R.id.tv_shopfooddetail_buyCountNum, "field 'tv_buyCountNum'", TextView.class);
        target.tv_totleMoney = Utils.findRequiredViewAsType(source, R.id.tv_shopfooddetail_totleMoney, "field 'tv_totleMoney'", TextView.class);
        target.tv_saveMoney = Utils.findRequiredViewAsType(source, R.id.tv_shopfooddetail_saveMoney, "field 'tv_saveMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_shopfooddetail_shoppingCart_vip, "field 'tv_vip' and method 'onClick'");
        target.tv_vip = Utils.castView(view, R.id.tv_shopfooddetail_shoppingCart_vip, "field 'tv_vip'", TextView.class);
        viewVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on, views are found only for their click handler. The activity has no field
        // for them, so these private fields hold the only reference that unbind can reach.
        view = Utils.findRequiredView(source, R.id.rl_common_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Two different ids, btn_shopdetail_buyNow and tv_shopfooddetail_buyNow, both lead to the
        // same onClick, which receives the tapped view and can read its id.
        view = Utils.findRequiredView(source, R.id.btn_shopdetail_buyNow, "method 'onClick'");
        viewBuyNowButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shopdetail_phone, "method 'onClick'");
        viewPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shopfooddetail_buyNow, "method 'onClick'");
        viewBuyNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_shopinfo_title_share, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local so the field can be cleared before the work below; a second
        // call then finds null and returns at once.
        ShopFoodDetailActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        // Nulling these fields drops the activity's hold on its views. Any later use of them in
        // the activity will throw a NullPointerException.
        target.bottomSheetLayout = null;
        target.iv_logo = null;
        target.tv_imageCount = null;
        target.tv_shopName = null;
        target.iv_commentAvgStar = null;
        target.tv_evaluateNum = null;
        target.tv_shoucangNum = null;
        target.tv_address = null;
        target.ll_address = null;
        target.marqueeView_message = null;
        target.iv_speaker = null;
        target.vp_content = null;
        target.magic_indicator = null;
        target.fl_shoppingcart = null;
        target.tv_shoppingCart = null;
        target.tv_buyCountNum = null;
        target.tv_totleMoney = null;
        target.tv_saveMoney = null;
        target.tv_vip = null;

        // Each listener captured the activity passed to the constructor, so detaching it stops a
        // click after unbind from reaching the activity.
        viewLogo.setOnClickListener(null);
        viewLogo = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewShoppingCart.setOnClickListener(null);
        viewShoppingCart = null;
        viewVip.setOnClickListener(null);
        viewVip = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewBuyNowButton.setOnClickListener(null);
        viewBuyNowButton = null;
        viewPhone.setOnClickListener(null);
        viewPhone = null;
        viewBuyNow.setOnClickListener(null);
        viewBuyNow = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
    }

    /**
     * Click-bound views, assigned in the constructor and cleared in unbind. unbind calls them
     * without null checks, which works because a binding only exists if the constructor set all of
     * them.
     */
    private View viewLogo;
    private View viewAddress;
    private View viewShoppingCart;
    private View viewVip;
    private View viewBack;
    private View viewBuyNowButton;
    private View viewPhone;
    private View viewBuyNow;
    private View viewShare;
}
