/*
 * A plain record of one recommended product, with public fields read and written directly and no
 * accessors.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 爆品推荐的商品
 */
public class CargoodsHotRecommendModel {
    public int pd_id;	//商品ID
    public String pd_name;	//商品名称
    public String pd_pic;	//商品图片
    public String pd_price;	//商品价格
    public String pd_tbklongUrl;	//商品链接
}
