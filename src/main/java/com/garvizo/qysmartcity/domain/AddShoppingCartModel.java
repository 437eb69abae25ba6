/*
 * Holds the cart totals returned after an item is added: the overall and selected item counts and
 * two price sums.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 加入购物车成功之后的返回结果
 */
public class AddShoppingCartModel
{
	private int count;	//全部商品商总个数
	private int count_selected;		//已选中的商品总个数
	/**
	 * Boxed Double, so the sums stay null when absent; unboxing a null into a double throws
	 * NullPointerException, unlike the int counts, which default to 0.
	 */
	private Double sht_price_sum;	//需要支付的总价
	private Double sku_price_sum;	//应付总金额

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public int getCount_selected()
	{
		return count_selected;
	}

	public void setCount_selected(int count_selected)
	{
		this.count_selected = count_selected;
	}

	public Double getSht_price_sum() {
		return sht_price_sum;
	}

	public void setSht_price_sum(Double sht_price_sum) {
		this.sht_price_sum = sht_price_sum;
	}

	public Double getSku_price_sum() {
		return sku_price_sum;
	}

	public void setSku_price_sum(Double sku_price_sum) {
		this.sku_price_sum = sku_price_sum;
	}
}
