/*
 * Holds a shop's delivery fee and the order amount above which delivery is free. Both are text and
 * read-only.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 商家运费
 */
public class ShopFreightModel {
    private String sf_freighFee;	//同城运费
    /**
     * Compare against the order total only after parsing. With a threshold of "50", an order of 60
     * ships free and an order of 40 pays the fee.
     */
    private String sf_orderFeeFree;	//满多少包配

    public String getSf_freighFee() {
        return sf_freighFee;
    }

    public String getSf_orderFeeFree() {
        return sf_orderFeeFree;
    }
}
