/*
 * Holds the payment-method and shipping-method choices on the order confirmation view, plus the
 * buyer address and memo. initView inflates the layout and injects the annotated fields, so it
 * must run before the other methods. onClick keeps payType and shipMode in step with the
 * highlighted tile and forwards the clicked tile to an optional listener. setShipMode maps a
 * caller's code to the starting shipMode and decides whether the pickup or delivery menu is shown.
 * The address arrives through refreshView or setSelectedAddress, and getMemo reads the memo box on
 * demand.
 */
package com.garvizo.qysmartcity.home;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseHolder;
import com.garvizo.qysmartcity.customview.ClearEditText;
import com.garvizo.qysmartcity.domain.ShopUserAddressModel;
import com.garvizo.qysmartcity.shop.QY_ShopUserAddressListActivity;
import com.garvizo.qysmartcity.util.ActivityUtils;

public class PayMoneyTypeHolder extends BaseHolder implements OnClickListener {

	@ViewInject(R.id.ll_shop_shoppingcart_confirm_dangmianPay)
	private LinearLayout ll_dangmianPay;
	@ViewInject(R.id.ll_shop_shoppingcart_confirm_shoudaoPay)
	private LinearLayout ll_shoudaoPay;
	@ViewInject(R.id.ll_shop_shoppingcart_confirm_payAddress)
	private LinearLayout ll_payAddress;
	@ViewInject(R.id.rl_shop_buycar_useraddress_menu)
	private RelativeLayout rl_menu;
	@ViewInject(R.id.iv_shop_buycar_useraddress_menuLine)
	private ImageView iv_menuLine;
	@ViewInject(R.id.ll_shop_shoppingcart_confirm_byZiTi)
	private LinearLayout ll_byZiTi;
	@ViewInject(R.id.ll_shop_shoppingcart_confirm_byUserAddress)
	private LinearLayout ll_byUserAddress;
	@ViewInject(R.id.rl_shop_shoppingcart_confirm_userAddress)
	private RelativeLayout rl_userAddress;
	@ViewInject(R.id.ll_shop_shoppingcart_confirm_userAddress_hasData)
	private LinearLayout ll_hasData;
	@ViewInject(R.id.ll_shop_shoppingcart_confirm_userAddress_noData)
	private LinearLayout ll_noData;
	@ViewInject(R.id.tv_shop_shoppingcart_confirm_userAddress_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_shop_shoppingcart_confirm_userAddress_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_shop_shoppingcart_confirm_userAddress_address)
	private TextView tv_address;
	@ViewInject(R.id.et_shop_shoppingcart_confirm_memo)
	private ClearEditText et_memo;

	public int requestCode=101;//从确认订单页面跳转到用户地址列表的requestCode
	public int payType=2;//1为货到付款，2为当面付款
	/**
	 * Besides 2 and 4, setShipMode can also set this to 0.
	 */
	public int shipMode=4;//订单配送方式，2为送货上门，4为自提
	/**
	 * Refreshed only when getMemo is called.
	 */
	public String memo;
	private ShopUserAddressModel selectedAddress;

	@Override
	public void refreshView(Object data) {
		// Null passes the cast and shows the no-address prompt, while any other type throws
		// ClassCastException.
		setSelectedAddress((ShopUserAddressModel)data);
	}

	@Override
	public View initView() {
		View view = ActivityUtils.inflate(R.layout.qy_shop_pay_paymoneytype_include);
		ViewUtils.inject(this, view);

		ll_byZiTi.setOnClickListener(this);
		rl_userAddress.setOnClickListener(this);
		ll_byUserAddress.setOnClickListener(this);

		ll_shoudaoPay.setOnClickListener(this);
		ll_dangmianPay.setOnClickListener(this);

		return view;
	}

	public void setSelectedAddress(ShopUserAddressModel model) {
		this.selectedAddress=model;
		updateAddressViews();
	}
	/**
	 * Always makes the address row visible, whatever payType is. The visibility of the
	 * ll_payAddress panel is switched separately in onClick.
	 */
	private void updateAddressViews() {
		rl_userAddress.setVisibility(View.VISIBLE);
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
	}

	/**
	 * 设置订单配送方式（shipMode）：
	 * @param shipMode 配送类型，为3时显示配送方式选择菜单
	 */
	public void setShipMode(int shipMode){
		// The menu and its divider are hidden first, so only input 3 leaves them visible. The
		// mapping is 0 to 0, 1 to 4, 2 to 2, and 3 to 4 with the menu shown so the user can
		// switch. Any other input leaves shipMode unchanged but still hides the menu.
		rl_menu.setVisibility(View.GONE);
		iv_menuLine.setVisibility(View.GONE);
		switch(shipMode){
			case 0:
				this.shipMode=0;
				break;
			case 1:
				this.shipMode=4;
				break;
			case 2:
				this.shipMode=2;
				break;
			case 3:
				rl_menu.setVisibility(View.VISIBLE);
				iv_menuLine.setVisibility(View.VISIBLE);
				this.shipMode=4;
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Tile cases set payType or shipMode before dispatchClick, so the listener reads the
		// updated value. Pay in person hides ll_payAddress; pay on delivery shows it and redraws
		// the address block from selectedAddress.
		switch (v.getId()) {
			case R.id.ll_shop_shoppingcart_confirm_dangmianPay:
				ll_dangmianPay.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected);
				ll_shoudaoPay.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected_normal);
				payType=2;
				ll_payAddress.setVisibility(View.GONE);
				dispatchClick(ll_dangmianPay);
				break;
			case R.id.ll_shop_shoppingcart_confirm_shoudaoPay:
				ll_shoudaoPay.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected);
				ll_dangmianPay.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected_normal);
				payType=1;
				ll_payAddress.setVisibility(View.VISIBLE);
				updateAddressViews();
				dispatchClick(ll_shoudaoPay);
				break;
			case R.id.ll_shop_shoppingcart_confirm_byZiTi:
				ll_byZiTi.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected);
				ll_byUserAddress.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected_normal);
				this.shipMode=4;
				dispatchClick(ll_byZiTi);
				break;
			case R.id.ll_shop_shoppingcart_confirm_byUserAddress:
				ll_byZiTi.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected_normal);
				ll_byUserAddress.setBackgroundResource(R.drawable.qy_shop_getgoodstype_selected);
				this.shipMode=2;
				dispatchClick(ll_byUserAddress);
				break;
			// Opens the address list for a result under requestCode, passing a ForResult string
			// extra.
			case R.id.rl_shop_shoppingcart_confirm_userAddress:
				Bundle bundle = new Bundle();
				bundle.putString("ForResult", "ForResult");
				ActivityUtils.startActivityForResult(QY_ShopUserAddressListActivity.class, bundle, requestCode);
				break;
		}
	}

	/**
	 * Optional; when it is null, dispatchClick skips notification.
	 */
	private PayMoneyTypeListener listener;
	public interface PayMoneyTypeListener{
		void onPayMoneyTypeHolderClick(View view);
	}

	public void setListener(PayMoneyTypeListener listener) {
		this.listener = listener;
	}

	private void dispatchClick(View view) {
		if (listener != null) {
			listener.onPayMoneyTypeHolderClick(view);
		}
	}
	
	public String getMemo(){
		// Read from the box at call time and cached in memo. An empty box gives an empty string.
		memo=et_memo.getText().toString();
		return memo;
	}
}
