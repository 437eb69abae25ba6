/*
 * Shows the details of one pay-for-me request the current user sent, identified by pip_id, and
 * lets them cancel it while its pip_state is 0. loadInfo asks the shared InsteadPayBLL for the
 * record with a final argument of 1, and handleMsg fills the labels from
 * insteadPayBLL.insteadPayInfo. A successful cancel shows a toast and calls loadInfo again, so the
 * state label and the cancel button's visibility always come from a freshly loaded record.
 */
package com.garvizo.qysmartcity.shop.orderbill;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.InsteadPayBLL;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.InsteadPayModel;

import org.apache.commons.lang3.StringUtils;

/**
 * 我请别人代付的详情（pip_id）；等待代付时可以取消。
 */
public class QY_Bill_MyRequestOtherPersonPayInfo extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_bill_myrequest_state)
	private TextView stateView;
	@ViewInject(R.id.tv_bill_myrequest_money)
	private TextView moneyView;
	@ViewInject(R.id.tv_bill_myrequest_shopName)
	private TextView shopNameView;
	@ViewInject(R.id.tv_bill_myrequest_user)
	private TextView userView;
	@ViewInject(R.id.tv_bill_myrequest_say)
	private TextView sayView;
	@ViewInject(R.id.tv_bill_myrequest_pjCode)
	private TextView pjCodeView;
	@ViewInject(R.id.tv_bill_myrequest_time)
	private TextView timeView;
	@ViewInject(R.id.btn_bill_myrequest_cancel)
	private Button cancelButton;

	private InsteadPayBLL insteadPayBLL;
	/**
	 * Read once in initLayout and used by both the load and the cancel request.
	 */
	private int pipId;

	@Override
	public void initData() {
		insteadPayBLL = InsteadPayBLL.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_bill_myrequestpayinfo);
		ViewUtils.inject(this);

		pipId = getIntent().getExtras().getInt("pip_id");
		cancelButton.setOnClickListener(this);
		loadInfo();
	}

	private void loadInfo() {
		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		insteadPayBLL.setHandler(mHandler);
		// A missing session becomes an empty string rather than null; the final 1 differs from the
		// 2 sent by QY_Bill_OtherPersonPayInfo for the same call.
		insteadPayBLL.requestInsteadPayInfo(httpUtils, StringUtils.defaultString(application.getSessionid()), pipId, 1);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 7400011:
			InsteadPayModel info = insteadPayBLL.insteadPayInfo;
			// The state text comes from QY_Shop_BillList.getStateText, so it matches the wording
			// the bill list uses.
			stateView.setText(QY_Shop_BillList.getStateText(info.getPip_state()));
			moneyView.setText("代付金额：￥" + info.getPip_money());
			// defaultString keeps missing fields from showing as "null" after each label prefix.
			shopNameView.setText("商家：" + StringUtils.defaultString(info.getSh_name()));
			userView.setText("代付人：" + StringUtils.defaultString(info.getMe_username()));
			sayView.setText("留言：" + StringUtils.defaultString(info.getPip_say()));
			pjCodeView.setText("支付单号：" + StringUtils.defaultString(info.getPj_code()));
			timeView.setText("申请时间：" + StringUtils.defaultString(info.getPip_createtime()));
			// The cancel button shows only while pip_state is 0 and hides for any other state.
			cancelButton.setVisibility(info.getPip_state() == 0 ? View.VISIBLE : View.GONE);
			break;
		case 7400012:
			showToast("获取代付详情失败");
			break;
		case 740007:
			showToast("已取消代付");
			// Reloads so the new state replaces the old one and the cancel button hides if the
			// state has changed.
			loadInfo();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bill_myrequest_cancel:
			// Sends the cancel for this pipId; the reply arrives as 740007 in handleMsg.
			httpUtils = new HttpUtils();
			showProcessDialog("取消代付...", dismiss);
			insteadPayBLL.setHandler(mHandler);
			insteadPayBLL.cancelInsteadPay(httpUtils, StringUtils.defaultString(application.getSessionid()), pipId);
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
