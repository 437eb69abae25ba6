/*
 * Shows the coupon row on a payment screen and, when tapped, opens the coupon picker for a result.
 * The host sets the public order fields (price, SKU, category ids and already chosen coupon ids)
 * before the tap, and bindCoupon fills in the shop id and the row label.
 */
package com.garvizo.qysmartcity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseHolder;
import com.garvizo.qysmartcity.domain.MyCouponModel;
import com.garvizo.qysmartcity.shop.marketingtools.QY_Shop_UseMyCouponList;
import com.garvizo.qysmartcity.util.ActivityUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class CouponHolder extends BaseHolder implements View.OnClickListener {
    /**
     * Read by onClick when the picker opens, so these must be set before the row is tapped;
     * shtIdList stays null until assigned, while mcIdList starts as an empty list.
     */
    public int shopId;
    public String originalPrice;
    public int skuId;
    public int extraValue;
    public ArrayList<Integer> shtIdList;
    /**
     * Request code given to startActivityForResult; whoever handles the result must check this
     * same value, 102 unless changed.
     */
    public int requestCode = 102;
    public ArrayList<Integer> mcIdList = new ArrayList<>();

    @ViewInject(R.id.rl_payset_coupon)
    private RelativeLayout couponLayout;
    @ViewInject(R.id.tv_payset_couponAmount)
    private TextView amountText;

    @Override
    public void refreshView(Object value) {
        bindCoupon((MyCouponModel) value);
    }

    @Override
    public View initView() {
        View view = ActivityUtils.inflate(R.layout.qy_shop_payset_couponholder);
        ViewUtils.inject(this,view);
        couponLayout.setOnClickListener(this);
        return view;
    }

    /**
     * 绑定优惠券
     */
    public void bindCoupon(MyCouponModel coupon) {
        // Overwritten on every bind, so the picker opens for the shop of the most recently bound
        // coupon.
        shopId = coupon.getSh_id();
        String couponAmount = coupon.getSpc_cutMoney();
        // A present amount is shown as a cut, e.g. "5" becomes "减￥5"; a null or empty amount shows
        // the prompt text instead.
        if (StringUtils.isNotEmpty(couponAmount)) {
            amountText.setText("减￥"+couponAmount);
        } else {
            amountText.setText("使用优惠券");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_payset_coupon://点击打开优惠券列表
                Bundle bundle = new Bundle();
                bundle.putInt("sh_id", shopId);//商家id
                bundle.putString("or_price", originalPrice);//总消费金额
                bundle.putInt("sku_id", skuId);//商品id
                bundle.putIntegerArrayList("sht_idList", shtIdList);//商品的分类名称id列表
                bundle.putIntegerArrayList("mc_idList", mcIdList);//已经选中的代金券集合id
                ActivityUtils.startActivityForResult(QY_Shop_UseMyCouponList.class, bundle, requestCode);
                break;
            default:
                break;
        }
    }
}
