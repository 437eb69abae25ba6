/*
 * Confirms an annual-fee purchase using the VipType, Vipsign, FeeTitle and FeeValue extras from
 * Card_AnnualFeeActivity. The user picks bank card (payType 2) or WeChat (payType 4), and the
 * purchase is submitted with requestVipBuy. On message 3102, the order number read from the api is
 * passed as "pj_code" to the payment screen that matches payType, and this screen finishes.
 */
package com.garvizo.qysmartcity.me.yibao;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.VipPayBLL;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.shop.pay.QY_StartPayment;
import com.garvizo.qysmartcity.wxapi.WXPayEntryActivity;

public class Card_AnnualFee_Buy_ByBankDetailActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.tv_annualfee_buy_byBankDetail_feeType)
	private TextView feeTypeText; // 费用类型，金V|银V
	@ViewInject(R.id.tv_annualfee_buy_byBankDetail_feeAmount)
	private TextView feeAmountText; // 费用数额
	@ViewInject(R.id.tv_annualfee_buy_byBankDetail_feeValue)
	private TextView feeValueText; // 费用价格(元)

	@ViewInject(R.id.rl_card_annualfee_pay_bank)
	private RelativeLayout bankLayout;
	@ViewInject(R.id.rb_card_annualfee_pay_bankcheck)
	private RadioButton bankRadio;
	@ViewInject(R.id.rl_card_annualfee_pay_weixin)
	private RelativeLayout weixinLayout;
	@ViewInject(R.id.rb_card_annualfee_pay_weixincheck)
	private RadioButton weixinRadio;
	@ViewInject(R.id.btn_annualfee_buy_byBankDetail_confirm)
	private Button confirmButton;

	private String vipType;
	private String vipSign;
	private String feeTitle;
	private String feeValue;
	private String pjCode; // 订单编号，提交支付请求成功后获得

	private Bundle extras;
	private VipPayBLL annualFeeService;
	/**
	 * onClick sets only 2 or 4, and handleMsg has one branch for each of these values.
	 */
	private int payType = 2; // 支付方式，默认为 2 银行卡支付，4 微信支付

	@Override
	public void initData() {
		annualFeeService = VipPayBLL.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_annualfee_buy_bybankdetail);
		ViewUtils.inject(this);
		extras = getIntent().getExtras();

		bankLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// extras must be non-null, because fillOrderDetail reads from it without a check.
		fillOrderDetail();
	}

	private void fillOrderDetail() {
		// 从上个页面传递过来的值
		vipType = extras.getString("VipType");
		vipSign = extras.getString("Vipsign");
		feeTitle = extras.getString("FeeTitle");
		feeValue = extras.getString("FeeValue");
		feeTypeText.setText(vipType);
		feeAmountText.setText(feeTitle);
		feeValueText.setText(String.format(getResources().getString(R.string.tv_money), feeValue));
	}

	/**
	 * 提交年费支付
	 */
	private void submitPayment() {
		httpUtils = new HttpUtils();
		showProcessDialog("提交支付", dismiss);
		annualFeeService.setHandler(mHandler);
		// The request carries only the session id and vipSign. payType is used only locally, once
		// the reply arrives.
		annualFeeService.requestVipBuy(httpUtils, application.getSessionid(), vipSign);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 3102:
			// The order number is read from the shared api instance's field after its reply.
			pjCode = annualFeeService.orderNo;

			Bundle b = new Bundle();
			b.putString("pj_code", pjCode);
			b.putString("sourcePage", "AnnualFee");
			b.putString("From", "APP");
			// 根据方式跳转到不同的界面
			if (payType == 2) {
				startActivity(QY_StartPayment.class, b);
			} else if (payType == 4) {
				startActivity(WXPayEntryActivity.class, b);
			}

			// This screen finishes after starting the payment screen, so it is not left on the
			// back stack.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_card_annualfee_pay_bank:
			payType = 2;
			// Both radios are cleared first and then only the chosen one is checked, keeping a
			// single selection.
			clearPayTypeChecks();
			bankRadio.setChecked(true);
			break;

		case R.id.rl_card_annualfee_pay_weixin:
			payType = 4;
			clearPayTypeChecks();
			weixinRadio.setChecked(true);
			break;

		case R.id.btn_annualfee_buy_byBankDetail_confirm:
			submitPayment();
			break;

		default:
			break;
		}
	}

	/**
	 * 清空支付方式列表选中状态
	 */
	private void clearPayTypeChecks() {
		bankRadio.setChecked(false);
		weixinRadio.setChecked(false);
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	@Override
	public String initTitle() {
		return "确认支付";
	}
}
