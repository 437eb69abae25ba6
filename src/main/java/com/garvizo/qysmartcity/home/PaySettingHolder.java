/*
 * Lets the buyer choose between shop stored-value pay and pay by another person, shows the stored
 * balance, and links to the shop's stored-value list. The two radio buttons act as toggles that
 * onClick keeps from both being checked, though both may be off. updatePayMode turns their checked
 * state into payMode. shopId, used when opening the stored-value list, comes from setShopId or
 * from the model given to showBalance.
 */
package com.garvizo.qysmartcity.home;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseHolder;
import com.garvizo.qysmartcity.domain.MyShopStoredModel;
import com.garvizo.qysmartcity.shop.marketingtools.QY_Shop_ShopStoredList;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.TextUtil;

public class PaySettingHolder extends BaseHolder implements OnClickListener {
	@ViewInject(R.id.rl_payset_shopStoredPay)
	private RelativeLayout rl_storePay;
	@ViewInject(R.id.rb_payset_shopStoredPay)
	private RadioButton rb_storePay;
	@ViewInject(R.id.tv_payset_shopStoreNow)
	private TextView tv_storeNow;
	@ViewInject(R.id.rl_payset_otherPersonPay)
	private RelativeLayout rl_otherPersonPay;
	@ViewInject(R.id.rb_payset_otherPersonPay)
	private RadioButton rb_otherPersonPay;

	/**
	 * Whichever of setShopId and showBalance ran last decides this value. It is 0 before either
	 * runs.
	 */
	private int shopId;
	/**
	 * Kept in step with the radios only when updatePayMode runs.
	 */
	public int payMode=0;

	@Override
	public void refreshView(Object data) {
		showBalance((MyShopStoredModel)data);
	}

	@Override
	public View initView() {
		View view = ActivityUtils.inflate(R.layout.qy_shop_payset_holder);
		ViewUtils.inject(this, view);

		rl_otherPersonPay.setOnClickListener(this);
		rl_storePay.setOnClickListener(this);
		tv_storeNow.setOnClickListener(this);

		return view;
	}

	public void setShopId(int shopId){
		// Changing shop clears the stored-value choice, because a balance belongs to a single shop;
		// payMode then follows the radio still checked (2 for another person's pay, else 0).
		rb_storePay.setChecked(false);
		updatePayMode();
		this.shopId=shopId;
	}

	/**
	 * 显示余额。
	 */
	public void showBalance(MyShopStoredModel model){
		// A null model keeps the default 0.0 balance text and leaves shopId unchanged.
		String ms_money="0.0";
		if(model!=null){
			ms_money=TextUtil.defaultIfEmpty(model.getMs_money(), "0.0");
			shopId=model.getSh_id();
		}
		rb_storePay.setText("余额￥"+ms_money);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.rl_payset_shopStoredPay:
				// Clicking the row flips its radio, and checking it clears the other one.
				// Unchecking leaves both off, so payMode goes back to 0. For example, tapping
				// stored value twice gives payMode 1 and then 0.
				rb_storePay.setChecked(!rb_storePay.isChecked());
				if(rb_storePay.isChecked())
					rb_otherPersonPay.setChecked(false);
				updatePayMode();
				dispatchClick(rl_storePay);
				break;
			case R.id.rl_payset_otherPersonPay:
				rb_otherPersonPay.setChecked(!rb_otherPersonPay.isChecked());
				if(rb_otherPersonPay.isChecked())
					rb_storePay.setChecked(false);
				updatePayMode();
				dispatchClick(rl_otherPersonPay);
				break;
			case R.id.tv_payset_shopStoreNow:
				Bundle bundle = new Bundle();
				// The stored-value list receives the current shopId under sh_id.
				bundle.putInt("sh_id", shopId);
				ActivityUtils.startActivity(QY_Shop_ShopStoredList.class, bundle);
				break;
		}
	}

	/**
	 * 更新支付方式。
	 * 0-默认返回模式
	 * 1-商家储值模式
	 * 2-他人代付模式
	 */
	public void updatePayMode(){
		// The checks run in order and a later match wins, so with both radios checked payMode
		// would be 2.
		if(!rb_storePay.isChecked()&&!rb_otherPersonPay.isChecked())
			payMode=0;
		if(rb_storePay.isChecked())
			payMode=1;
		if(rb_otherPersonPay.isChecked())
			payMode=2;
	}

	/**
	 * Optional; when it is null, dispatchClick skips notification.
	 */
	private PaySettingListener listener;
	public interface PaySettingListener{
		void onPayOtherSetHolderClick(View view);
	}

	public void setListener(PaySettingListener listener) {
		this.listener = listener;
	}

	private void dispatchClick(View view) {
		if (listener != null) {
			listener.onPayOtherSetHolderClick(view);
		}
	}
}
