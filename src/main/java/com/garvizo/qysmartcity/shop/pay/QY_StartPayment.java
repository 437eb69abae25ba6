/*
 * Lets the user pay an existing payment number with a bound bank card and a payment password.
 * Every time the screen resumes, it re-queries the card list and the member info. The card reply
 * fills the list and selects the first card by default, and the member reply shows a set-password
 * button when no payment password exists. Confirming requires a selected card and a non-empty
 * password, then calls pay. Success code 17018 opens the order-status screen, drops the cart and
 * buy-confirm screens from ActivityStack, and finishes this one.
 */
package com.garvizo.qysmartcity.shop.pay;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.api.BankCardApi;
import com.garvizo.qysmartcity.adapter.BankCardAdapter2;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.BankCardModel;
import com.garvizo.qysmartcity.me.Card_SetPwdActivity;
import com.garvizo.qysmartcity.me.yibao.QY_BindBankCards;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_OrderListActivity;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 开始付款
 * 
 */
public class QY_StartPayment extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.lv_shop_selectpaytype_list)
	private ListView bankCardList;// 支付银行卡列表
	@ViewInject(R.id.et_shop_shoppingcart_startpayment_pwd)
	private EditText passwordInput; // 支付密码
	@ViewInject(R.id.tv_shop_selectpaytype_otherBankCardPay)
	private TextView otherCardPayText; // 使用其他卡支付
	@ViewInject(R.id.btn_shop_shoppingcart_startpayment_setPwd)
	private Button setPwdButton; // 设置密码
	@ViewInject(R.id.btn_shop_shoppingcart_startpayment_ok)
	private Button okButton; // 确定
	@ViewInject(R.id.tv_shop_shoppingcart_startpayment_paymentNO)
	private TextView paymentNoText; // 支付单号

	private List<BankCardModel> bankCards; // 支付银行列表
	private BankCardAdapter2 bankCardAdapter;
	private Bundle extras;
	/**
	 * Read from the pj_code extra, shown on screen, sent with the payment and forwarded to the
	 * status screen.
	 */
	private String payCode;// 支付单号
	private AddressApi paymentApi; // 订单相关api
	private BankCardApi bankCardApi;
	private AccountApi userInfoApi;
	/**
	 * 当前选择卡ID
	 */
	private int selectedCardId = 0;
	private String payTip = "";
	private String payPassword = "";
	/**
	 * The default is replaced in initLayout by the sourcePage extra, which is null when the extra
	 * is missing.
	 */
	private String sourcePage = "ShoppingCart";
	/**
	 * Read from the insteadpay extra (default 0), sent with the payment and forwarded unchanged.
	 */
	private int insteadPay = 0;

	@Override
	public void clearData() {

	}

	@Override
	public void httpUtilsOnDismiss() {

	}

	@Override
	public void initData() {
		paymentApi = new AddressApi();
		bankCardApi = BankCardApi.getInstance();
		userInfoApi = AccountApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_shoppingcart_startpayment);
		ViewUtils.inject(this);
		extras = getIntent().getExtras();
		bankCardList.setOnItemClickListener(new BankCardClickListener());
		otherCardPayText.setOnClickListener(this);
		setPwdButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		payCode = extras.getString("pj_code");
		sourcePage = extras.getString("sourcePage");
		insteadPay = extras.getInt("insteadpay", 0);
		paymentNoText.setText(payCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running in onResume rather than initLayout refreshes the cards and the password button
		// whenever the screen returns, including from the bind-card and set-password screens
		// opened here.
		loadBankCards();
		loadUserInfo();
	}

	/**
	 * 加载支付银行卡
	 */
	private void loadBankCards() {
		httpUtils = new HttpUtils();
		showProcessDialog("获取银行卡", dismiss);
		bankCardApi.setHandler(mHandler);
		bankCardApi.queryBankCards(httpUtils, application.getSessionid());
	}

	/**
	 * 获取用户信息
	 */
	private void loadUserInfo() {
		httpUtils = new HttpUtils();
		userInfoApi.setHandler(mHandler);
		// Unlike the card query, this runs without a progress dialog; its reply arrives as code
		// 40033.
		userInfoApi.fetchMemberInfo(httpUtils, application.getSessionid(), application.getPhoneno());
	}

	/**
	 * 提交付款
	 */
	private void submitPayment() {
		httpUtils = new HttpUtils();
		showProcessDialog("确认支付...", dismiss);
		paymentApi.setHandler(mHandler);
		// payPassword is captured from the input in onClick just before this call.
		paymentApi.pay(httpUtils, application.getSessionid(), payCode, selectedCardId, payPassword, insteadPay);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 17018: // 支付成功
			gotoOrderStatus();
			break;
		case 30010: // 加载银行卡成功
			bankCards = bankCardApi.bankCards;
			// With no cards, no adapter is set and selectedCardId keeps its previous value.
			// Otherwise each reload reselects the first card, discarding any earlier choice.
			if (bankCards.size() > 0) {
				bankCardAdapter = new BankCardAdapter2(this, bankCards);
				bankCardList.setAdapter(bankCardAdapter);

				// 默认选择第一个银行卡
				BankCardModel bankCardModel = bankCardAdapter.getItem(0);
				selectedCardId = bankCardModel.getMbb_id();
				bankCardAdapter.setSelectedCard(bankCardModel);
			}
			break;
		case 40033: // 获取个人信息成功
			userMode = userInfoApi.userMode;
			// 如果没有设置过支付密码，提示设置
			if (userMode != null && StringUtils.isEmpty(userMode.getMe_payPassword())) {
				setPwdButton.setVisibility(View.VISIBLE);
			} else {
				setPwdButton.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shop_selectpaytype_otherBankCardPay: // 使用其他银行卡
			startActivity(QY_BindBankCards.class);
			break;
		case R.id.btn_shop_shoppingcart_startpayment_setPwd: // 设置密码
			startActivity(Card_SetPwdActivity.class);
			break;
		case R.id.btn_shop_shoppingcart_startpayment_ok:// 确定
			// 选择支付银行卡
			if (selectedCardId == 0) {
				showToast("请选择支付银行卡");
				return;
			}
			// 提交支付
			payPassword = passwordInput.getText().toString();
			if (StringUtils.isEmpty(payPassword)) {
				showToast("请输入支付密码");
				return;
			}
			submitPayment();
			break;
		}
	}

	/**
	 * 支付成功后进入订单状态页面
	 */
	private void gotoOrderStatus() {
		Bundle bundle = new Bundle();
		bundle.putString("pj_code", payCode);
		bundle.putString("sourcePage", sourcePage);
		bundle.putInt("insteadpay", insteadPay);
		startActivity(QY_OrderStatus.class, bundle);
		// Removing both earlier screens means going back from the status screen cannot return to
		// the paid cart or confirmation.
		ActivityStack.getIns().removeActivity(QY_ShoppingCart.class.getName());
		ActivityStack.getIns().removeActivity(QY_BuyConfirm.class.getName());
		finish();
	}

	/**
	 * 银行卡选择点击事件
	 */
	class BankCardClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BankCardModel bankCardModel = bankCardAdapter.getItem(position);
			// Keeps the id sent with the payment and the adapter's highlighted card in step.
			selectedCardId = bankCardModel.getMbb_id();
			bankCardAdapter.setSelectedCard(bankCardModel);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves to the shop order list instead of the previous screen, so an unpaid order
		// can be found there.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			startActivity(QY_Shop_OrderListActivity.class);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String initTitle() {
		return "确认支付";
	}

}
