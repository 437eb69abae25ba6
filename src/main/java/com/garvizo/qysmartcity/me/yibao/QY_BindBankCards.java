/*
 * Collects a new card's number and holder details and starts the binding. When the card-number
 * field loses focus holding a new, non-empty number, the bank info is queried. The reply (30001)
 * shows the bank name and icon, records the card type, and shows the expiry and CVV2 fields only
 * for a credit card. The confirm button or the privacy text checks the fields in order, stopping
 * at the first empty one with a shake and a toast. It then fills the AddBankCardModel and sends
 * the bind request. A successful reply (30003) carries an order number, which is passed with the
 * model to QY_BindBankCards_Confirm.
 */
package com.garvizo.qysmartcity.me.yibao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.BankCardApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.ClearEditText;
import com.garvizo.qysmartcity.domain.AddBankCardModel;
import com.garvizo.qysmartcity.domain.BankInfoModel;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.util.BankCardNoFormatter;
import com.garvizo.qysmartcity.util.BitmapHelper;

import org.apache.commons.lang3.StringUtils;

public class QY_BindBankCards extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.et_bank_bindbankcard_bankCardNO)
	private ClearEditText cardNoInput;
	@ViewInject(R.id.rl_bank_bindbankcard_showMoreSupport)
	private RelativeLayout showMoreSupportLayout;

	// 银行卡信息
	@ViewInject(R.id.ll_bank_bindbankcard_bankCardInfo)
	private LinearLayout bankCardInfoLayout;
	@ViewInject(R.id.iv_bank_bindbankcard_bankIcon)
	private ImageView bankIcon;
	@ViewInject(R.id.tv_bank_bindbankcard_bankNameAndType)
	private TextView bankNameText;
	// 持卡人信息
	@ViewInject(R.id.et_bank_bindbankcard_userName)
	private ClearEditText userNameInput;
	@ViewInject(R.id.et_bank_bindbankcard_idCard)
	private ClearEditText idCardInput;
	@ViewInject(R.id.et_bank_bindbankcard_phone)
	private ClearEditText phoneInput;
	// 信用卡信息
	@ViewInject(R.id.ll_bank_bindbankcard_creditCardInfo)
	private LinearLayout creditCardInfoLayout;
	@ViewInject(R.id.et_bank_bindbankcard_validthru)
	private ClearEditText validThruInput;
	@ViewInject(R.id.et_bank_bindbankcard_cvv2)
	private ClearEditText cvv2Input;

	@ViewInject(R.id.tv_bank_bindbankcard_privacy)
	private TextView privacyText;

	@ViewInject(R.id.btn_bank_bindbankcard_confirm)
	private Button confirmButton;

	// 输入信息
	private String cardNo = "";
	/**
	 * The number seen at the last focus loss, so a lookup runs only when the number changed. It is
	 * updated even when the field is empty. Typing "12345678", leaving the field, clearing it,
	 * leaving again, then retyping "12345678" queries a second time.
	 */
	private String lastCardNo;
	/**
	 * Set only by the bank info reply. Until a lookup succeeds it is null, and submitting then
	 * takes the non-credit path, sending the expiry and CVV2 empty.
	 */
	private String cardType;
	private String phone;
	private String idCard;
	private String userName;
	private String cvv2;
	private String validThru;

	/*
	 * 绑银行卡
	 */
	private AddBankCardModel addCardModel;

	private BitmapUtils bitmapUtils;

	// API
	private BankCardApi bankCardApi;

	@Override
	public String initTitle() {
		return "添加银行卡";
	}

	@Override
	public void initData() {
		bankCardApi = BankCardApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_bindbankcards_creditcard);
		ViewUtils.inject(this);
		bitmapUtils = BitmapHelper.getBitmapUtils(this, R.drawable.qy_me_mybankcard_icon);
		addCardModel = new AddBankCardModel();

		showMoreSupportLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		BankCardNoFormatter.bind(cardNoInput);
		cardNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Spaces are removed so that "1234 5678" is compared and queried as
					// "12345678".
					cardNo = cardNoInput.getText().toString().replace(" ", "");
					if (StringUtils.isNotEmpty(cardNo)) {
						if (!cardNo.equals(lastCardNo)) {
							loadBankInfo();
						}
					}
					lastCardNo = cardNo;
				}
			}
		});
	}

	// 加载银行卡信息
	private void loadBankInfo() {
		httpUtils = new HttpUtils();
		showProcessDialog("加载银行卡信息", dismiss);
		bankCardApi.setHandler(mHandler);
		bankCardApi.queryBankInfo(httpUtils, application.getSessionid(), cardNo);
	}

	// 提交绑定银行卡请求
	private void submitBindRequest() {
		httpUtils = new HttpUtils();
		showProcessDialog("提交申请", dismiss);
		bankCardApi.setHandler(mHandler);
		bankCardApi.bindCard(httpUtils, application.getSessionid(), addCardModel);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 30001:
			BankInfoModel bankInfo = bankCardApi.bankInfo;
			String bankName = bankInfo.getMbb_bankName();
			cardType = bankInfo.getMbb_bankCardType();
			String iconUrl = bankInfo.getBank_ico();

			bankCardInfoLayout.setVisibility(View.VISIBLE);
			bankNameText.setText(bankName + "—" + cardType);

			// A card type other than these two leaves the credit section as it was.
			if ("储蓄卡".equals(cardType)) {
				creditCardInfoLayout.setVisibility(View.GONE);
			} else if ("信用卡".equals(cardType)) {
				creditCardInfoLayout.setVisibility(View.VISIBLE);
			}

			// Loads the bank icon from the URL in the reply into the icon view.
			bitmapUtils.display(bankIcon, iconUrl);
			break;
		case 30003:
			String orderNo = bankCardApi.orderNo;
			Bundle extras = new Bundle();
			// The confirm screen reads the model back under the key "AddBankCardModel" and the
			// order number under "OrderNO".
			extras.putParcelable("AddBankCardModel", com.baoyz.pg.PG.createParcelable(addCardModel));
			extras.putString("OrderNO", orderNo);
			startActivity(QY_BindBankCards_Confirm.class, extras);
			break;
		case 30004:
			showToast("订单绑定银行卡请求失败，请重试");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bank_bindbankcard_showMoreSupport:
			Intent intent = new Intent(this, ProgressWebViewActivity.class);
			intent.putExtra("URL", "http://www.bankservice.example/hezuoyinhang.html");
			intent.putExtra("Title", "支持银行卡列表");
			startActivity(intent);
			break;
		case R.id.btn_bank_bindbankcard_confirm:
		// Tapping the privacy text falls through to the same check and submit as the confirm
		// button.
		case R.id.tv_bank_bindbankcard_privacy:
			// The number is read again here rather than taken from the focus listener, because the
			// field may still have focus and the listener would not have run yet.
			cardNo = cardNoInput.getText().toString().replace(" ", "");
			if (StringUtils.isEmpty(cardNo)) {
				cardNoInput.setShakeAnimation();
				showToast("请输入您要绑定的银行卡号");
				return;
			}

			userName = userNameInput.getText().toString();
			if (StringUtils.isEmpty(userName)) {
				userNameInput.setShakeAnimation();
				showToast("姓名不能为空");
				return;
			}

			idCard = idCardInput.getText().toString();
			if (StringUtils.isEmpty(idCard)) {
				idCardInput.setShakeAnimation();
				showToast("身份证号不能为空");
				return;
			}

			phone = phoneInput.getText().toString();
			if (StringUtils.isEmpty(phone)) {
				phoneInput.setShakeAnimation();
				showToast("银行预留手机号不能为空");
				return;
			}

			if ("信用卡".equals(cardType)) {
				validThru = validThruInput.getText().toString();
				if (StringUtils.isEmpty(validThru)) {
					validThruInput.setShakeAnimation();
					showToast("有效期不能为空");
					return;
				}
				cvv2 = cvv2Input.getText().toString();
				if (StringUtils.isEmpty(cvv2)) {
					cvv2Input.setShakeAnimation();
					showToast("CVV2不能为空");
					return;
				}
			} else {
				// Both are cleared for a non-credit card so that values typed earlier for a credit
				// card are not sent.
				validThru = cvv2 = "";
			}

			// The same model object is reused for every submit, and each field is overwritten here
			// before the request.
			addCardModel.setMbb_bankCardNO(cardNo);
			addCardModel.setMbb_bankCardType(cardType);
			addCardModel.setMbb_bankCardPhoneNO(phone);
			addCardModel.setMbb_bankCardSFZID(idCard);
			addCardModel.setMbb_bankCardUserName(userName);
			addCardModel.setBankcard_cvv2(cvv2);
			addCardModel.setBankcard_date(validThru);
			submitBindRequest();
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
