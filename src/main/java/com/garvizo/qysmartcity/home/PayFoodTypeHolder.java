/*
 * Holds the dine-in or take-out choice on the order confirmation view and builds the note sent
 * with the order. initView inflates the layout and injects the annotated fields, so it must run
 * before any other method touches the views. A click in onClick swaps which panel is visible:
 * table and person entry for dine-in, the address row for take-out. It also updates deliveryType
 * and deliveryMode together and forwards the clicked tile to an optional listener. An address
 * given through refreshView or setSelectedAddress redraws the address block, and getOrderNote
 * reads the current inputs into orderNote.
 */
package com.garvizo.qysmartcity.home;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseHolder;
import com.garvizo.qysmartcity.domain.ShopUserAddressModel;
import com.garvizo.qysmartcity.shop.QY_ShopUserAddressListActivity;
import com.garvizo.qysmartcity.util.ActivityUtils;

import org.apache.commons.lang3.StringUtils;

public class PayFoodTypeHolder extends BaseHolder implements OnClickListener {

	/**
	 * Each annotated field is assigned by ViewUtils.inject in initView from the view id in its
	 * annotation, and stays null until then.
	 */
	@ViewInject(R.id.ll_shop_foods_shoppingcartorder_confirm_diannei)
	private LinearLayout ll_diannei;
	@ViewInject(R.id.ll_shop_foods_shoppingcartorder_confirm_userMark)
	private LinearLayout ll_userMark;
	@ViewInject(R.id.et_shop_foods_shoppingcartorder_confirm_userMark)
	private EditText et_userMark;
	@ViewInject(R.id.et_shop_foods_shoppingcartorder_confirm_personCount)
	private EditText et_personCount;
	@ViewInject(R.id.et_shop_foods_shoppingcartorder_confirm_memo)
	private EditText et_memo;
	@ViewInject(R.id.ll_shop_foods_shoppingcartorder_confirm_waimai)
	private LinearLayout ll_waimai;
	@ViewInject(R.id.rl_shop_foods_shoppingcartorder_confirm_userAddress)
	private RelativeLayout rl_userAddress;
	@ViewInject(R.id.ll_shop_shoppingcart_confirm_userAddress_hasData)
	private LinearLayout ll_hasData;
	@ViewInject(R.id.ll_shop_shoppingcart_confirm_userAddress_noData)
	private LinearLayout ll_noData;
	@ViewInject(R.id.tv_shop_foods_shoppingcartorder_confirm_userAddress_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_shop_foods_shoppingcartorder_confirm_userAddress_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_shop_foods_shoppingcartorder_confirm_userAddress_address)
	private TextView tv_address;

	public int requestCode=101;//从确认订单页面跳转到用户地址列表的requestCode
	/**
	 * onClick always changes deliveryType and deliveryMode as a pair, 2 with 3 and 1 with 2.
	 * updateAddressViews and getOrderNote branch only on deliveryType.
	 */
	public int deliveryType=2;//1-waimai;2-dinein
	public int deliveryMode=3;//订单配送方式，2为外卖，3为到店吃饭
	/**
	 * Overwritten on each getOrderNote call, so reading the field directly gives the note from the
	 * last call, or null before any call.
	 */
	public String orderNote;
	/**
	 * Null means no address has been chosen yet, which shows the no-data prompt instead of name,
	 * phone and address.
	 */
	private ShopUserAddressModel selectedAddress;

	@Override
	public void refreshView(Object data) {
		// Data that is not a ShopUserAddressModel throws ClassCastException here, while null
		// passes the cast and shows the no-address prompt.
		setSelectedAddress((ShopUserAddressModel)data);
	}

	@Override
	public View initView() {
		View view = ActivityUtils.inflate(R.layout.qy_shop_pay_payfoodtype_include);
		// Must come before the listener calls below, because it assigns the fields they use.
		ViewUtils.inject(this, view);

		ll_diannei.setOnClickListener(this);
		rl_userAddress.setOnClickListener(this);
		ll_waimai.setOnClickListener(this);

		return view;
	}

	public void setSelectedAddress(ShopUserAddressModel model) {
		this.selectedAddress=model;
		updateAddressViews();
	}

	/**
	 * 确定页面的用户的收货地址信息。当selectedAddress不为null时，展示收货地址；当selectedAddress为null时，提示用户需要添加收货地址。
	 */
	private void updateAddressViews() {
		if(selectedAddress!=null){
			ll_hasData.setVisibility(View.VISIBLE);
			ll_noData.setVisibility(View.GONE);

			tv_name.setText(selectedAddress.getMp_name());
			tv_phone.setText(selectedAddress.getMp_phone());
			tv_address.setText(selectedAddress.getMp_addr());
		}else{
			ll_noData.setVisibility(View.VISIBLE);
			ll_hasData.setVisibility(View.GONE);
		}
		// Both panels are hidden first and then only the one matching deliveryType is shown. So
		// the table entry appears for 2, and the address row for 1 or any other value.
		ll_userMark.setVisibility(View.GONE);
		rl_userAddress.setVisibility(View.GONE);
		if(deliveryType==2){
			ll_userMark.setVisibility(View.VISIBLE);
		}else{
			rl_userAddress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The dine-in and take-out cases update visibility, highlights and both type fields before
		// calling dispatchClick, so the listener already sees the new values. The address row
		// opens the address list for a result under requestCode, with a ForResult string extra.
		switch (v.getId()) {
			case R.id.ll_shop_foods_shoppingcartorder_confirm_diannei:
				ll_userMark.setVisibility(View.VISIBLE);
				rl_userAddress.setVisibility(View.GONE);
				ll_diannei.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected);
				ll_waimai.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected_normal);
				deliveryType=2;
				deliveryMode=3;
				dispatchClick(ll_diannei);
				break;
			case R.id.ll_shop_foods_shoppingcartorder_confirm_waimai:
				ll_userMark.setVisibility(View.GONE);
				rl_userAddress.setVisibility(View.VISIBLE);
				ll_diannei.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected_normal);
				ll_waimai.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected);
				deliveryType=1;
				deliveryMode=2;
				dispatchClick(ll_waimai);
				break;
			case R.id.rl_shop_foods_shoppingcartorder_confirm_userAddress:
				Bundle bundle3 = new Bundle();
				bundle3.putString("ForResult", "ForResult");
				ActivityUtils.startActivityForResult(QY_ShopUserAddressListActivity.class, bundle3, requestCode);
				break;
		}
	}

	/**
	 * Optional; when it is null, dispatchClick skips notification.
	 */
	private PayFoodTypeListener listener;

	public String getOrderNote(){
		// Table/room and person count are added only for dine-in; the memo is added for either
		// type. With table "8", count "4" and memo "less salt", the note is "桌号/房间号：8
		// 就餐人数：4less salt". Empty inputs add nothing.
		orderNote="";
		if(deliveryType==2){
			String pan=et_userMark.getText().toString();
			String num=et_personCount.getText().toString();
			if(StringUtils.isNotEmpty(pan)){
				orderNote+="桌号/房间号："+pan;
			}
			if(StringUtils.isNotEmpty(num)){
				orderNote+="  就餐人数："+num;
			}
		}
		String memo=et_memo.getText().toString();
		if(StringUtils.isNotEmpty(memo)){
			orderNote+=memo;
		}
		return orderNote;
	}

	/**
	 * Called with the dine-in or take-out tile after the holder's fields and panels have already
	 * been updated.
	 */
	public interface PayFoodTypeListener{
		void onPayFoodTypeHolderClick(View view);
	}

	public void setListener(PayFoodTypeListener listener) {
		this.listener = listener;
	}

	private void dispatchClick(View view) {
		if (listener != null) {
			listener.onPayFoodTypeHolderClick(view);
		}
	}
}
