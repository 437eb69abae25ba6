/*
 * Wires ShopNormalDetailActivity to its layout. The constructor looks up every required view by
 * id, stores 18 of them in the activity's fields, and hooks nine clickable views to the activity's
 * single onClick; those nine views are also kept in private fields. unbind() clears the activity's
 * fields, detaches the nine listeners and drops the saved views. A second unbind() returns early
 * because target is already null.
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

/**
 * Binds ShopNormalDetailActivity's layout views to its @BindView fields and sends clicks on the
 * nine @OnClick views to target.onClick. unbind() undoes both.
 */
public class ShopNormalDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); unbind() uses its null value as the
     * "already unbound" mark.
     */
    private ShopNormalDetailActivity target;

    @UiThread
    public ShopNormalDetailActivity_ViewBinding(ShopNormalDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, and the quoted text names the field in that error. So a layout change
        // without a matching field change fails at bind time, not later.
        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_shopdefoodtail_indicator, "field 'magic_indicator'", MagicIndicator.class);
        target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_shopdefoodtail_content, "field 'vp_content'", ViewPager.class);
        target.iv_speaker = Utils.findRequiredViewAsType(source, R.id.iv_shopdetail_speaker, "field 'iv_speaker'", ImageView.class);
        target.marqueeView_message = Utils.findRequiredViewAsType(source, R.id.marqueeView_shopdetail_message, "field 'marqueeView_message'", SimpleMarqueeView.class);
        // A view that is both a field and a click target is looked up once and then cast, so the
        // field and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.iv_shopfooddetail_logo, "field 'iv_logo' and method 'onClick'");
        target.iv_logo = Utils.castView(view, R.id.iv_shopfooddetail_logo, "field 'iv_logo'", ImageView.class);
        // Kept so unbind() can remove the listener; the anonymous listener holds the activity
        // through the captured target parameter.
        viewLogo = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks until its re-enable runs
        // on the main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All nine listeners call the same target.onClick, so that method must tell the
                // views apart by v.getId().
                target.onClick(v);
            }
        });
        target.tv_imageCount = Utils.findRequiredViewAsType(source, R.id.tv_shopfooddetail_imageCount, "field 'tv_imageCount'", TextView.class);
        target.tv_shopName = Utils.findRequiredViewAsType(source, R.id.tv_shopdetail_shopName, "field 'tv_shopName'", TextView.class);
        target.tv_evaluateNum = Utils.findRequiredViewAsType(source, R.id.tv_shopdetail_evaluateNum, "field 'tv_evaluateNum'", TextView.class);
        target.tv_shoucangNum = Utils.findRequiredViewAsType(source, R.id.tv_shopdetail_shoucangNum, "field 'tv_shoucangNum'", TextView.class);
        target.iv_commentAvgStar = Utils.findRequiredViewAsType(source, R.id.iv_shopdetail_commentAvgStar, "field 'iv_commentAvgStar'", ImageView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_shopdetail_address, "field 'tv_address'", TextView.class);
        // The address row is both a field and a click target, like the logo.
        view = Utils.findRequiredView(source, R.id.ll_shopdetail_address, "field 'll_address' and method 'onClick'");
        target.ll_address = Utils.castView(view, R.id.ll_shopdetail_address, "field 'll_address'", LinearLayout.class);
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.fl_shoppingcart = Utils.findRequiredViewAsType(source, R.id.fl_shopdefoodtail_shoppingcart, "field 'fl_shoppingcart'", FrameLayout.class);
        target.tv_buyCountNum = Utils.findRequiredViewAsType(source, R.id.tv_shopfooddetail_buyCountNum, "field 'tv_buyCountNum'", TextView.class);
        target.tv_saveMoney = Utils.findRequiredViewAsType(source, R.id.tv_shopfooddetail_saveMoney, "field 'tv_saveMoney'", TextView.class);
        target.tv_totleMoney = Utils.findRequiredViewAsType(source, R.id.tv_shopfooddetail_totleMoney, "field 'tv_totleMoney'", TextView.class);
        // The VIP text is bound the same way as the logo: field plus click.
        view = Utils.findRequiredView(source, R.id.tv_shopfooddetail_shoppingCart_vip, "field 'tv_vip' and method 'onClick'");
        target.tv_vip = Utils.castView(view, R.id.tv_shopfooddetail_shoppingCart_vip, "field 'tv_vip'", TextView.class);
        viewVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // bottomSheetLayout is field-only, so unbind() just clears it and has no listener to
        // remove.
        target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottomSheet_shopfooddetail, "field 'bottomSheetLayout'", BottomSheetLayout.class);
        // Click-only views: no target field holds them, so the saved view is the only handle for
        // unbinding.
        view = Utils.findRequiredView(source, R.id.rl_common_back, "method 'onClick'");
        viewBack = view;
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
        // The text "buy now" view and the button below are separate ids; both go to onClick, which
        // must handle each.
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
        view = Utils.findRequiredView(source, R.id.tv_shopfooddetail_shoppingCart, "method 'onClick'");
        viewShoppingCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last click binding; with it all nine saved views are set, which unbind() relies on
        // when it dereferences them without null checks.
        view = Utils.findRequiredView(source, R.id.btn_shopdetail_buyNow, "method 'onClick'");
        viewBuyNowButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local first because the field is cleared before the rest of the work; the
        // local keeps the activity reachable for the field clearing below.
        ShopNormalDetailActivity target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target before the rest makes any later unbind() return at the null check, so
        // the saved views, which are nulled below, are never dereferenced twice.
        this.target = null;

        // The activity's view fields are nulled so the activity no longer refers to the views once
        // they are unbound.
        target.magic_indicator = null;
        target.vp_content = null;
        target.iv_speaker = null;
        target.marqueeView_message = null;
        target.iv_logo = null;
        target.tv_imageCount = null;
        target.tv_shopName = null;
        target.tv_evaluateNum = null;
        target.tv_shoucangNum = null;
        target.iv_commentAvgStar = null;
        target.tv_address = null;
        target.ll_address = null;
        target.fl_shoppingcart = null;
        target.tv_buyCountNum = null;
        target.tv_saveMoney = null;
        target.tv_totleMoney = null;
        target.tv_vip = null;
        target.bottomSheetLayout = null;

        // Removing each listener drops the view's link to the listener, and with it the listener's
        // captured reference to the activity; nulling the saved view then drops the binding's own
        // reference.
        viewLogo.setOnClickListener(null);
        viewLogo = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewVip.setOnClickListener(null);
        viewVip = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewPhone.setOnClickListener(null);
        viewPhone = null;
        viewBuyNow.setOnClickListener(null);
        viewBuyNow = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewShoppingCart.setOnClickListener(null);
        viewShoppingCart = null;
        viewBuyNowButton.setOnClickListener(null);
        viewBuyNowButton = null;
    }

    /**
     * One saved view per click binding, set in the constructor and cleared in unbind().
     */
    private View viewLogo;
    private View viewAddress;
    private View viewVip;
    private View viewBack;
    private View viewPhone;
    private View viewBuyNow;
    private View viewShare;
    private View viewShoppingCart;
    private View viewBuyNowButton;
}
