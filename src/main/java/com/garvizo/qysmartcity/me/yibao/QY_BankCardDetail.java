/*
 * Shows one bound bank card passed in by the card list and lets the user unbind it or make it the
 * default payment card. initLayout reads the card from the intent extras and fills the views. Each
 * button sends a request through the single BankCardApi instance after pointing its handler at
 * this screen's mHandler, and the reply arrives in handleMsg as a message code. On success the
 * screen finishes with RESULT_OK, which the list screen treats as a signal to reload its cards.
 */
package com.garvizo.qysmartcity.me.yibao;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.BankCardApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.BankCardModel;

public class QY_BankCardDetail extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_common_back)
	private ImageView backButton;

	@ViewInject(R.id.tv_bindbankcards_detail_bankNameAndType)
	private TextView bankNameText;
	@ViewInject(R.id.tv_bindbankcards_detail_bankNO)
	private TextView bankNoText;
	@ViewInject(R.id.btn_bindbankcards_detail_setOrRemoveDefault)
	private Button setDefaultButton;
	@ViewInject(R.id.btn_bindbankcards_detail_removeBindBankCard)
	private Button removeButton;

	// 接受传递过来的值
	private Bundle extras;
	/**
	 * Read from the "BankCardModel" parcelable extra in initLayout; neither the extras nor the
	 * card is null-checked, so the caller must supply it.
	 */
	private BankCardModel bankCard;

	private BankCardApi bankCardApi;

	@Override
	public String initTitle() {
		return "我的银行卡";
	}

	@Override
	public void initData() {
		bankCardApi = BankCardApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bindbankcards_detail);
		ViewUtils.inject(this);

		extras = getIntent().getExtras();
		bankCard = (BankCardModel) extras.getParcelable("BankCardModel");

		bindCardInfo();
	}

	private void bindCardInfo() {
		bankNameText.setText(bankCard.getMbb_bankName() + "—" + bankCard.getMbb_bankCardType());
		bankNoText.setText(bankCard.getMbb_bankCardNO());

		// 默认支付卡不显示设置按钮
		if (1 == bankCard.getMbb_isDefaultPay()) {
			setDefaultButton.setVisibility(View.GONE);
		} else {
			setDefaultButton.setVisibility(View.VISIBLE);
		}

		// 给系统绑定相关的事件
		backButton.setOnClickListener(this);
		setDefaultButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);
	}

	private void unbindCard() {
		// A fresh HttpUtils is created for each request and kept in the inherited field.
		httpUtils = new HttpUtils();

		showProcessDialog("解除绑定", dismiss);
		// BankCardApi is obtained as one shared instance, so its handler is set again before every
		// request to make the reply land in this screen's handleMsg.
		bankCardApi.setHandler(mHandler);
		bankCardApi.unbind(httpUtils, application.getSessionid(), bankCard.getMbb_id());
	}

	private void setDefaultCard() {
		httpUtils = new HttpUtils();

		showProcessDialog("修改默认支付", dismiss);
		bankCardApi.setHandler(mHandler);
		// The card is identified only by its id; the result comes back as 30014 on success or
		// 30015 on failure.
		bankCardApi.setDefault(httpUtils, application.getSessionid(), bankCard.getMbb_id());
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);

		// 30012 and 30014 both close this screen with RESULT_OK. 30013 and 30015 only show a
		// toast and leave the screen open so the user can retry.
		switch (msg.what) {
		case 30012:
			setResult(RESULT_OK);
			finish();
			break;
		case 30013:
			showToast("移除绑定银行卡失败");
			break;
		case 30014:
			setResult(RESULT_OK);
			finish();
			break;
		case 30015:
			showToast("设置默认支付银行卡失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			this.finish();
			break;
		case R.id.btn_bindbankcards_detail_removeBindBankCard:
			unbindCard();
			break;
		case R.id.btn_bindbankcards_detail_setOrRemoveDefault:
			setDefaultCard();
			break;
		default:
			break;
		}
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
