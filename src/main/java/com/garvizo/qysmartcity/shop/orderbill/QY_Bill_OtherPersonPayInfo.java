/*
 * Shows a pay-for-me request someone else sent to the current user and offers to refuse or pay it
 * while pip_state is 0. The record is loaded in onResume rather than initLayout, so it is fetched
 * on first open and again each time the user comes back, including from the payment screen.
 * handleMsg stores the reply in info, fills the labels and shows the action row only for state 0,
 * while onClick ignores taps until info is set. Paying hands the payment code and amount to
 * QY_PayType with insteadpay 1; refusing sends a request and reloads on success.
 */
package com.garvizo.qysmartcity.shop.orderbill;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.InsteadPayBLL;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.InsteadPayModel;
import com.garvizo.qysmartcity.shop.pay.QY_PayType;

import org.apache.commons.lang3.StringUtils;

/**
 * 别人请我代付的详情（pip_id）；等待代付时可以代付（选择支付方式，insteadpay=1）或拒绝。
 */
public class QY_Bill_OtherPersonPayInfo extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_bill_other_state)
	private TextView stateView;
	@ViewInject(R.id.tv_bill_other_money)
	private TextView moneyView;
	@ViewInject(R.id.tv_bill_other_shopName)
	private TextView shopNameView;
	@ViewInject(R.id.tv_bill_other_user)
	private TextView userView;
	@ViewInject(R.id.tv_bill_other_say)
	private TextView sayView;
	@ViewInject(R.id.tv_bill_other_pjCode)
	private TextView pjCodeView;
	@ViewInject(R.id.tv_bill_other_time)
	private TextView timeView;
	@ViewInject(R.id.ll_bill_other_actions)
	private LinearLayout actionsLayout;
	@ViewInject(R.id.btn_bill_other_refuse)
	private Button refuseButton;
	@ViewInject(R.id.btn_bill_other_pay)
	private Button payButton;

	private InsteadPayBLL insteadPayBLL;
	/**
	 * Null until the first details reply; the pay button reads the payment code and amount from
	 * it.
	 */
	private InsteadPayModel info;
	private int pipId;

	@Override
	public void initData() {
		insteadPayBLL = InsteadPayBLL.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_bill_otherpayinfo);
		ViewUtils.inject(this);

		pipId = getIntent().getExtras().getInt("pip_id");
		refuseButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 代付完成后回到这里时状态已变
		loadInfo();
	}

	private void loadInfo() {
		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		insteadPayBLL.setHandler(mHandler);
		// The final argument is 2 here, against 1 on the requester's own details screen.
		insteadPayBLL.requestInsteadPayInfo(httpUtils, StringUtils.defaultString(application.getSessionid()), pipId, 2);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 7400011:
			info = insteadPayBLL.insteadPayInfo;
			// Shares QY_Shop_BillList's state wording.
			stateView.setText(QY_Shop_BillList.getStateText(info.getPip_state()));
			moneyView.setText("代付金额：￥" + info.getPip_money());
			shopNameView.setText("商家：" + StringUtils.defaultString(info.getSh_name()));
			userView.setText("申请人：" + StringUtils.defaultString(info.getMe_username()));
			sayView.setText("留言：" + StringUtils.defaultString(info.getPip_say()));
			pjCodeView.setText("支付单号：" + StringUtils.defaultString(info.getPj_code()));
			timeView.setText("申请时间：" + StringUtils.defaultString(info.getPip_createtime()));
			// Refuse and pay share one container, shown only while pip_state is 0.
			actionsLayout.setVisibility(info.getPip_state() == 0 ? View.VISIBLE : View.GONE);
			break;
		case 7400012:
			showToast("获取代付详情失败");
			break;
		case 740009:
			showToast("已拒绝代付");
			// Reloads so the new state hides the action row.
			loadInfo();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Taps before the first reply are ignored, because the pay branch needs info's code and
		// amount.
		if (info == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_bill_other_refuse:
			httpUtils = new HttpUtils();
			showProcessDialog("拒绝代付...", dismiss);
			insteadPayBLL.setHandler(mHandler);
			insteadPayBLL.refuseInsteadPay(httpUtils, StringUtils.defaultString(application.getSessionid()), pipId);
			break;
		case R.id.btn_bill_other_pay:
			Bundle bundle = new Bundle();
			// The payment code and amount come from the loaded record, not from the intent.
			bundle.putString("pj_code", info.getPj_code());
			// The source page string is passed to QY_PayType as is.
			bundle.putString("sourcePage", "ShoppingCart");
			bundle.putString("totalMoney", info.getPip_money());
			bundle.putInt("insteadpay", 1);
			// 代付不使用超级A
			bundle.putInt("supermoney_available", 2);
			startActivity(QY_PayType.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	public String initTitle() {
		return "代付详情";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
