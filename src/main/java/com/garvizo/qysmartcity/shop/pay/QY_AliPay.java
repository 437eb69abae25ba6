/*
 * Pays a bill through Alipay in three steps: fetch the order info from the server, hand it to the
 * Alipay SDK on a worker thread, then ask the server to confirm. initLayout reads the intent
 * extras and calls submitPay. InsteadPayBLL answers 7400013 with aliPayInfo, and a thread runs
 * PayTask.pay and posts the raw result as 1002 to payHandler. Status 9000 starts queryPay, whose
 * replies 170660, 170661 and 170662 lead to navigation, another query or the failure layout. The
 * pay-again button restarts the whole flow from submitPay.
 */
package com.garvizo.qysmartcity.shop.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.InsteadPayBLL;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.AliPayResultModel;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_BillList;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_OrderListActivity;
import com.garvizo.qysmartcity.util.ActivityUtils;

/**
 * 描       述： 支付宝支付
 */
public class QY_AliPay extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "QY_AliPay";

	// 支付失败布局
	@ViewInject(R.id.ll_wxpay_pay_fail)
	private LinearLayout failLayout;

	// 再次支付按钮
	@ViewInject(R.id.btn_wxpay_payAgain)
	private Button payAgainButton;

	// 缴费参数
	private Bundle extras;
	/**
	 * Bill code sent with both the pay request and the query.
	 */
	private String pjCode;
	/**
	 * "AnnualFee" stops a self-paid APP payment from opening the order list.
	 */
	private String sourcePage = "";
	private int insteadPay = 0;// 是否代付：0自己支付，1代付
	/**
	 * "APP" and "webView" choose where a confirmed payment leads; any other value just finishes.
	 */
	private String from;
	private String returnUrl;

	// 支付接口类
	private InsteadPayBLL payRequest;

	@Override
	public String initTitle() {
		return "支付宝支付";
	}

	@Override
	public void initData() {
		payRequest = InsteadPayBLL.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_wxpay_result);
		ViewUtils.inject(this);

		extras = getIntent().getExtras();
		pjCode = extras.getString("pj_code");
		sourcePage = extras.getString("sourcePage");
		// Defaults to 0, self-payment, when the extra is absent.
		insteadPay = extras.getInt("insteadpay", 0);
		from = extras.getString("From");
		returnUrl = extras.getString("return_url");

		payAgainButton.setOnClickListener(this);

		failLayout.setVisibility(View.GONE);

		submitPay();
	}

	/**
	 * 提交支付
	 */
	private void submitPay() {
		httpUtils = new HttpUtils();
		showProcessDialog("提交支付...", dismiss);
		// payRequest comes from getInstance, so the handler is set again before each request to
		// deliver replies to this activity.
		payRequest.setHandler(mHandler);
		payRequest.requestAliPay(
				httpUtils, application.getSessionid(), pjCode, insteadPay);
	}

	/**
	 * 支付查询
	 */
	private void queryPay() {
		httpUtils = new HttpUtils();
		showProcessDialog("支付查询...", dismiss);
		payRequest.setHandler(mHandler);
		payRequest.requestAliPayWaitFinish(
				httpUtils, application.getSessionid(), pjCode, insteadPay);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		// 支付成功
		case 170660:
			// APP with insteadPay 1 opens the bill list. APP with self-payment opens the order
			// list unless sourcePage is AnnualFee. webView opens return_url in a web page. The
			// activity finishes in every case.
			if ("APP".equals(from)) {
				if (insteadPay == 1) {
					startActivityConfirmLogin(QY_Shop_BillList.class);
				} else if (!"AnnualFee".equals(sourcePage)) {
					startActivityConfirmLogin(QY_Shop_OrderListActivity.class);
				}
			} else if ("webView".equals(from)) {
				Intent intent = new Intent(ActivityUtils.getContext(),
						ProgressWebViewActivity.class);
				intent.putExtra("URL", returnUrl);
				intent.putExtra("Title", "我要买单");
				intent.putExtra("textSize", 1);
				ActivityUtils.startActivity(intent);
			}
			finish();
			break;

		// 重新查询支付结果
		case 170661:
			// The server has not settled yet, so the query repeats until it answers with success
			// or failure.
			queryPay();
			break;

		// 支付失败
		case 170662:
			failLayout.setVisibility(View.VISIBLE);
			break;

		// 支付宝支付提交成功
		case 7400013:
			// Copied into a final local so the worker thread can read it.
			final String payInfo = payRequest.aliPayInfo;
			// 启动线程，异步发送支付宝支付
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// PayTask.pay blocks until the user finishes in the SDK, so it runs off the
					// main thread; true asks the SDK to show its loading view.
					PayTask alipay = new PayTask(QY_AliPay.this);
					String result = alipay.pay(payInfo, true);
					// 返回支付结果
					Message msg = new Message();
					msg.what = 1002;
					msg.obj = result;
					// payHandler was created on the main thread when the activity was built, so
					// the result is handled there and may touch views.
					payHandler.sendMessage(msg);
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
			break;

		}
	}

	/**
	 * 支付宝支付Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1002：支付宝SDK返回的支付结果
			if (msg.what == 1002) {
				// 解析支付结果
				AliPayResultModel payResult = new AliPayResultModel(
						(String) msg.obj);
				// The return value is unused; only the status read next decides the outcome.
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Even an SDK success is confirmed with the server before the activity
					// navigates.
					queryPay();
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						// Status 8000 only shows a toast; no query runs and the failure layout
						// stays hidden.
						Toast.makeText(QY_AliPay.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败
						failLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		};
	};

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_wxpay_payAgain) {
			// Starts again from a new pay request, which fetches fresh order info.
			submitPay();
		}
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

}
