/*
 * Splits the user's coupons for an order into two lists of MyCouponModel, one usable and one not.
 * Unlike most models here it has setters, so both lists can be replaced after construction.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

/**
 * 下单时的优惠券：可用和不可用两组
 */
public class MyCouponForOrderModel {
    private List<MyCouponModel> avai_data;	//可用优惠券
    private List<MyCouponModel> unavai_data;	//不可用优惠券

    public List<MyCouponModel> getAvai_data() {
        return avai_data;
    }

    /**
     * Stores the reference as given; later changes to the passed list show through getAvai_data.
     */
    public void setAvai_data(List<MyCouponModel> avai_data) {
        this.avai_data = avai_data;
    }

    public List<MyCouponModel> getUnavai_data() {
        return unavai_data;
    }

    public void setUnavai_data(List<MyCouponModel> unavai_data) {
        this.unavai_data = unavai_data;
    }
}
