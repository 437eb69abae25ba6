/*
 * Shows the outcome of a bank-card binding order whose number arrives as the "OrderNO" extra, by
 * polling BankCardApi.queryStatus through this activity's mHandler. Message 30007 shows success
 * and, after 3 seconds, removes QY_BindBankCards from the stack and finishes this screen. Message
 * 30008 queries again after 2 seconds until it has been received 60 times, then shows a timeout
 * reason. Message 30009 shows the order number, the reason from msg.obj and a call button.
 * clearData removes every pending runnable and message from mHandler.
 */
package com.garvizo.qysmartcity.me.yibao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.BankCardApi;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.util.TextUtil;

import org.apache.commons.lang3.StringUtils;

public class BindBankCards_OrderStatusActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.ll_bindbankcards_orderstatus_step2)
	private LinearLayout step2Layout; // 第二步

	@ViewInject(R.id.ll_bindbankcards_orderstatus_step2_loading)
	private LinearLayout loadingLayout;
	@ViewInject(R.id.rl_bindbankcards_orderstatus_step2_ok)
	private RelativeLayout okLayout;
	@ViewInject(R.id.rl_bindbankcards_orderstatus_step2_wrong)
	private RelativeLayout wrongLayout;
	@ViewInject(R.id.tv_bindbankcards_orderstatus_step2_wrongReason)
	private TextView wrongReasonText;
	@ViewInject(R.id.tv_bindbankcards_orderstatus_step2_orderNO)
	private TextView orderNoText;
	@ViewInject(R.id.btn_bindbankcards_orderstatus_keFu)
	private Button kefuButton;

	private String orderNo; // 传过来的订单编号
	private Bundle extras;

	// http
	private BankCardApi bankCardService; // 银行卡相关的业务类

	/**
	 * 查询轮询次数，达到60次后弹出轮询超时提示，轮询间隔时间 2 秒
	 */
	private int pollCount = 0;

	@Override
	public void initData() {
		bankCardService = BankCardApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_bindbankcards_orderstatus);
		ViewUtils.inject(this);
		extras = getIntent().getExtras();

		kefuButton.setOnClickListener(this);

		// With no extras or an empty order number, no query starts and step 2 keeps its layout
		// visibility.
		if (extras != null) {
			orderNo = extras.getString("OrderNO");
			if (StringUtils.isNotEmpty(orderNo)) {
				step2Layout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.VISIBLE);
				queryOrderStatus(orderNo);
			}
		}
	}

	public void queryOrderStatus(String orderNumber) {
		httpUtils = new HttpUtils();
		bankCardService.setHandler(mHandler);
		// Each poll uses a new HttpUtils and the application's session id. The handler is set
		// again every time, so each reply reaches this screen's mHandler.
		bankCardService.queryStatus(httpUtils, application.getSessionid(), orderNumber);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {

		case 30007: // 3秒后关闭页面
			loadingLayout.setVisibility(View.GONE);
			okLayout.setVisibility(View.VISIBLE);
			// 延迟3秒, 让用户看清成功提示, without blocking the UI thread.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The previous binding screen is removed from the stack first, so both screens
					// go away together.
					ActivityStack.getIns().removeActivity(QY_BindBankCards.class.getName()); // 关闭 上个页面
					finish();
				}
			}, 1000 * 3);
			break;

		case 30008: // 轮询超过次数后弹出请求超时提示
			pollCount++;
			// On the 60th 30008 reply the timeout text is shown and no further query is scheduled.
			// Earlier replies each post one more query.
			if (pollCount >= 60) {
				loadingLayout.setVisibility(View.GONE);
				wrongLayout.setVisibility(View.VISIBLE);
				wrongReasonText.setText(TextUtil.colorText("blue", getResources().getString(R.string.tv_wrongReason)
						+ getResources().getString(R.string.timeOut)));
			} else {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// This re-reads the orderNo field that initLayout set, not the argument of
						// the original call.
						queryOrderStatus(orderNo);
					}
				}, 1000 * 2);
			}
			break;

		case 30009: // 查询结果错误，订单异常
			// msg.obj must be a String, or the cast throws.
			String reasonAndLinkman = (String) msg.obj;

			loadingLayout.setVisibility(View.GONE);
			wrongLayout.setVisibility(View.VISIBLE);
			kefuButton.setVisibility(View.VISIBLE);

			orderNoText.setText(TextUtil.colorText("blue", "订单编号：\n" + orderNo));
			wrongReasonText.setText(TextUtil.colorText("blue", "失败原因：\n" + reasonAndLinkman));
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bindbankcards_orderstatus_keFu: // 联系客服
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void clearData() {
		// The delayed query and close stop with the screen.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	@Override
	public String initTitle() {
		return "绑定银行卡申请处理状态";
	}
}
