/*
 * Runs a WeChat payment for an order code and then sends the user on. Start-up reads the extras.
 * Unless an APP caller passed ready pay parameters, payWithServer asks VipPayBLL for them, and the
 * reply, arriving in handleMsg, starts the pay request. The result comes back through the a(resp)
 * callback, after which queryPayResult checks with the server. Message 170660 then opens the next
 * screen for that caller and finishes. Failures show layoutPayFail, whose button restarts from
 * payWithServer.
 */
package com.garvizo.qysmartcity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.VipPayBLL;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.WXPAYParameterModel;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_BillList;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_OrderListActivity;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.LogUtil;
import com.tencent.b.a.b.a;
import com.tencent.b.a.e.b;
import com.tencent.b.a.f.c;
import com.tencent.b.a.f.d;
import com.tencent.b.a.f.f;

/**
 * 微信支付结果处理类
 */
public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener,d {

	private c wxApi;
	@ViewInject(R.id.ll_wxpay_pay_fail) private LinearLayout layoutPayFail;
	@ViewInject(R.id.btn_wxpay_payAgain) private Button btnPayAgain;

	private Bundle extras;
	private String payCode;// 订单号
	private String from;// 谁需要支付
	/**
	 * The empty start value is overwritten from extras, where a missing key gives null; it is only
	 * compared through "AnnualFee".equals, which accepts null.
	 */
	private String sourcePage = "";//来源页面
	/**1指代，此支付为代付*/
	private int insteadPay=0;
	
	
	// 微信支付参数的结构体
	private WXPAYParameterModel payParams;
	// 处理微信支付请求者
	private VipPayBLL payRequester;
	/**
	 * Opened in ProgressWebViewActivity by the webView branch of handleMsg after payment.
	 */
	private String returnUrl;

	@Override
	public void initData() {
		// payRequester must be set here before initLayout can reach payWithServer.
		payRequester = VipPayBLL.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_wxpay_result);
		ViewUtils.inject(this);
		// getExtras() is used without a null check, so this screen expects to be started with
		// extras.
		extras = getIntent().getExtras();

		// 创建微信api
		initWxApi();

		btnPayAgain.setOnClickListener(this);
		layoutPayFail.setVisibility(View.GONE);

		// 主程序或网页获取，传递过来的参数
		from = extras.getString("From");
		payCode = extras.getString("pj_code");
		sourcePage = extras.getString("sourcePage");
		// insteadPay is passed as its own default, so it stays 0 when the key is absent.
		insteadPay = extras.getInt("insteadpay", insteadPay);
		payParams =extras.getParcelable("WXPAYParameterModel");
		returnUrl=extras.getString("return_url");// 主程序或网页获取，传递过来的参数
		

		// Only an APP caller that already supplied WXPAYParameterModel skips the server round
		// trip; any other caller, or missing parameters, fetches fresh ones.
		if (!"APP".equals(from) || payParams == null) {
			payWithServer();// 第一次，网络请求获取
		} else {
			startWxPay();// 上次获取过了，直接支付
		}

	}

	private void initWxApi() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = f.a(this, "YOUR_WX_APP_ID");
		// 将该app注册到微信
		wxApi.a("YOUR_WX_APP_ID");
		// The launching intent is passed to wxApi.a with this activity as the listener, the same
		// call that onNewIntent repeats for later intents.
		wxApi.a(getIntent(), this);
	}

	/**
	 * 网络请求，获取微信支付的实体类参数
	 */
	private void payWithServer() {
		layoutPayFail.setVisibility(View.GONE);
		// Each request gets a new HttpUtils and sets mHandler on payRequester before sending; the
		// session id, order code and insteadPay identify the payment.
		httpUtils = new HttpUtils();
		showProcessDialog("提交支付...", dismiss);
		payRequester.setHandler(mHandler);
		payRequester.requestWxPay(httpUtils, application.getSessionid(), payCode, insteadPay);
	}

	/** 微信支付完成后，向服务器查询支付结果 */
	private void queryPayResult() {
		httpUtils = new HttpUtils();
		showProcessDialog("支付查询...", dismiss);
		payRequester.setHandler(mHandler);
		payRequester.requestWxPayWaitFinish(httpUtils, application.getSessionid(), payCode, insteadPay);
	}

	@Override
	public String initTitle() {
		return "微信支付";
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 17056:// 微信支付成功信息
			// The fetched parameters replace payParams, so a retry through btnPayAgain pays with
			// the latest server values.
			payParams = payRequester.wxPayParameter;
			startWxPay();
			break;
		case 17057:// 显示微信支付警报
			layoutPayFail.setVisibility(View.VISIBLE);
			break;
		case 170661:// 向服务器查询支付结果，  支付成功
			// This reply makes queryPayResult send the same wait-finish request once more.
			queryPayResult();
			break;
		case 170662:// 向服务器查询支付结果，支付失败
			layoutPayFail.setVisibility(View.VISIBLE);
			break;
		case 170660:// 根据支付结果，做后续处理
			// An APP caller goes to the bill list when insteadPay is 1, otherwise to the order
			// list unless sourcePage is AnnualFee. A webView caller reopens returnUrl, and any
			// other from value only finishes.
			if ("APP".equals(from)) {
				if (insteadPay == 1) {
					// 代付页面
					startActivityConfirmLogin(QY_Shop_BillList.class);
				} else {
					//支持列表
					if (!"AnnualFee".equals(sourcePage)) {
						// 年费支付时，不需要跳页面
						startActivityConfirmLogin(QY_Shop_OrderListActivity.class);
					}
				}
			} else if ("webView".equals(from)) {
				//网页
				Intent intent = new Intent(ActivityUtils.getTopActivity(), ProgressWebViewActivity.class);
				intent.putExtra("URL", returnUrl);
				intent.putExtra("Title", "我要买单");
				intent.putExtra("textSize", 1);
				ActivityUtils.startActivity(intent);
			}
			// finish() runs for every caller in this case, so the screen does not stay open after
			// the final result.
			finish();
			break;
		}
	}

	/**
	 * 启动微信支付
	 */
	private void startWxPay() {
		// payParams is read without a null check; initLayout calls this only when it is non-null,
		// and case 17056 first copies payRequester.wxPayParameter into it.
		b req = new b();
		req.c_3 = "YOUR_WX_APP_ID";
		req.d = payParams.getPartnerid();
		req.e = payParams.getPrepayid();
		req.h = payParams.getPackageValue();
		req.f = payParams.getNoncestr();
		req.g = payParams.getTimestamp();
		req.i = payParams.getSign();
		wxApi.a(req);
	}// startWxPay

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent before it is handed to wxApi, as in
		// initWxApi.
		setIntent(intent);
		wxApi.a(intent, this);
	}

	@Override
	public void a(a req) {
	}

	@Override
	public void a(com.tencent.b.a.b.b resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.a);

		// 5 为微信支付类型的回调
		if (resp.a() == 5) {
			LogUtil.info("WXPayEntryActivity", "微信支付结果========================："+resp.b_3+";code="+resp.a);
			// Only code 0 counts as paid and leads to the server check; any other code shows the
			// retry layout.
			if (resp.a == 0) {
				// 支付成功，向服务器查询支付结果
				queryPayResult();
			} else {// 支付失败
				layoutPayFail.setVisibility(View.VISIBLE);
			}
		}
	}// onPayFinish

	@Override
	public void clearData() {

	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wxpay_payAgain:
			// A retry always fetches the parameters from the server again instead of reusing
			// payParams.
			payWithServer();// 第一次，网络请求获取
			break;

		default:
			break;
		}
	}

}// end class
