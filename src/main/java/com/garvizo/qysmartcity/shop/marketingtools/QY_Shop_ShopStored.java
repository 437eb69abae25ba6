/*
 * Shows one stored-value top-up offer and submits its purchase. initLayout reads the
 * ShopStoredModel passed in the intent and fills the three text views. The pay button calls
 * submitPayment, which sends a user without a session to login with request code 12 and retries
 * after a successful login. When the submit reply arrives, handleMsg takes pjCode from the shared
 * ShopDataManager, opens the payment-type screen with it and closes this page.
 */
package com.garvizo.qysmartcity.shop.marketingtools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.ShopStoredModel;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.shop.pay.QY_PayType;
import com.garvizo.qysmartcity.util.TimeUtils;

import org.apache.commons.lang3.StringUtils;

public class QY_Shop_ShopStored extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_shop_shopstored_list_item_name)			private TextView nameView;
	@ViewInject(R.id.tv_shop_shopstored_list_item_limitTime)	private TextView limitTimeView;
	@ViewInject(R.id.tv_shop_shopstored_list_item_isLimitBuyNumber)private TextView limitBuyView;
	@ViewInject(R.id.btn_shop_shopstored_pay)					private Button payButton;
	
	private ShopStoredModel storedModel;
	private ShopDataManager dataManager;
	
	/**
	 * A fixed value that is sent as tr_mode to the payment screen; nothing in this file changes
	 * it.
	 */
	private int payMode = 254;	//支付方式
	
	@Override
	public void initData() {
		dataManager = ShopDataManager.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_shopstored);
		ViewUtils.inject(this);
		
		payButton.setOnClickListener(this);
		
		// The key has to match the one QY_Shop_ShopStoredList uses when it puts the parcelable
		// into the bundle.
		storedModel = getIntent().getParcelableExtra("ShopStoredModel");
		refreshViews();
	}

	private void refreshViews(){
		nameView.setText("充值" + storedModel.getSpst_payMoney() + "赠送" + storedModel.getSpst_giveMoney());
		// Only the value 1 means the offer is time-limited; any other value shows the no-limit
		// text.
		if(1 == storedModel.getSpst_isLimitTime()){
			limitTimeView.setText("限时 " + TimeUtils.formatDate(storedModel.getSpst_begin()) + "至" + TimeUtils.formatDate(storedModel.getSpst_end()));
		}else{
			limitTimeView.setText("不限时");
		}
		
		// -1 means no purchase limit; any other value is shown as a count of first users, so 50
		// gives "限前50名用户".
		if(-1 == storedModel.getSpst_isLimitBuyNumber()){
			limitBuyView.setText("不限量");
		}else{
			limitBuyView.setText("限前" + storedModel.getSpst_isLimitBuyNumber() + "名用户");
		}
	}
	
	/***
	 * 提交支付
	 */
	private void submitPayment(){
		if(StringUtils.isEmpty(application.getSessionid())){
			Intent intent=new Intent(this,LoginActivity.class);
			startActivityForResult(intent, 12);
		}else{
			httpUtils = new HttpUtils();
			showProcessDialog("提交储值", dismiss);
			dataManager.setHandler(mHandler);
			dataManager.requestStoredPayment(httpUtils, application.getSessionid(), storedModel.getSpst_id());
		}	
	}
	
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 18009://储值提交返回
			// The payment code is read from the manager's field and not from the message.
			String pjCode = dataManager.pjCode;
			Bundle bundle = new Bundle();
			bundle.putString("pj_code", pjCode);
			bundle.putString("sourcePage", "ShopStored");
			bundle.putInt("tr_mode", payMode);
			// The amount passed to the payment screen is the offer's pay amount as a string, not
			// including the bonus amount.
			bundle.putString("totalMoney", storedModel.getSpst_payMoney());
			startActivity(QY_PayType.class, bundle);
			finish();//跳转支付后关闭页面
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_shop_shopstored_pay:
			submitPayment();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Code 12 is the login started by submitPayment; RESULT_OK resubmits the same offer.
			case 12: 
				submitPayment();
				break;
			}
		}
	}
	
	@Override
	public String initTitle() {
		return "店铺储值";
	}

	@Override
	public void clearData() {
	}
	
	@Override
	public void httpUtilsOnDismiss() {
	}
	
}
