/*
 * Handles the VIP purchase and WeChat payment calls: it fetches the vip price list, creates a VIP
 * order, starts a WeChat payment and asks for its outcome. Each request encrypts a mod/action
 * envelope through JsonParse and sends it as the data body field under a request code.
 * handleHttpResponse routes the reply by that code to a parser. The parser stores its result in a
 * public field of this shared singleton before sending a message through the inherited handler.
 * onBankCardWaiting turns the payment status into one of three messages.
 */
package com.garvizo.qysmartcity.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.garvizo.qysmartcity.base.BaseBLL;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.AddBankCardWaittingModel;
import com.garvizo.qysmartcity.domain.AnnualFeeModel;
import com.garvizo.qysmartcity.domain.WXPAYParameterModel;
import com.garvizo.qysmartcity.http.HttpSenderUtils;

import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VipPayBLL extends BaseBLL {
	private static VipPayBLL instance;

	/**
	 * Synchronized lazy singleton, so all callers share the same result fields.
	 */
	public synchronized static VipPayBLL getInstance() {
		if (instance == null) {
			instance = new VipPayBLL();
		}
		return instance;
	}


	/**
	 * 获取vip价格
	 * @param httpUtils
	 * @param sessionId
	 */
	public void requestVipPrice(HttpUtils httpUtils, String sessionId) {
		// Built as a JSONObject rather than a Hashtable, encrypted with encryptJson, and carrying
		// no params block. org.json's put drops a key whose value is null instead of throwing, so
		// a null sessionId simply leaves sessionid out.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mod", "itrolley");
			jsonObject.put("action", "vip_price");
			jsonObject.put("sessionid", sessionId);
		} catch (JSONException e) {
			// A JSONException only skips the remaining puts. The request is still encrypted and
			// sent with whatever keys were added.
			e.printStackTrace();
		}
		String str = JsonParse.encryptJson(jsonObject);
		RequestParams params = new RequestParams();
		params.addBodyParameter("client", "android");
		params.addBodyParameter("data", str);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
				httpUtils, 2024, this);
	}

	/**
	 * 生成VIP订单号
	 * @param httpUtils
	 * @param sessionId
	 * @param vipSign vip标识
	 */
	public void requestVipBuy(HttpUtils httpUtils, String sessionId, String vipSign) {
		// vipSign and sessionId must not be null, because Hashtable rejects null values. The
		// reply, tagged 2025, yields orderNo.
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("vipsign", vipSign);

		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("mod", "itrolley");
		table.put("action", "vip_buy");
		table.put("sessionid", sessionId);
		table.put("params", table_params);
		String str =JsonParse.encryptHashTable(table);
		RequestParams params = new RequestParams();
		params.addBodyParameter("client", "android");
		params.addBodyParameter("data", str);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
				httpUtils, 2025, this);
	}

	/**
	 * 微信支付
	 * @param httpUtils
	 * @param sessionId
	 * @param pjcode
	 */
	public void requestWxPay(HttpUtils httpUtils, String sessionId, String pjcode,
							 int insteadPay) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("pj_code", pjcode);
		table_params.put("insteadpay", insteadPay);
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("mod", "ipayment");
		table.put("action", "wxpay");
		// A null or empty sessionId becomes an empty string, which Hashtable accepts where it
		// would throw on null.
		table.put("sessionid",
				StringUtils.isNotEmpty(sessionId) ? sessionId : "");
		table.put("params", table_params);
		String str = JsonParse.encryptHashTable(table);
		RequestParams params = new RequestParams();
		params.addBodyParameter("client", "android");
		params.addBodyParameter("data", str);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
				httpUtils, 7028, this);
	}

	/**
	 * 微信支付结果接口
	 * @param httpUtils
	 * @param sessionId
	 * @param pjcode
	 */
	public void requestWxPayWaitFinish(HttpUtils httpUtils, String sessionId, String pjcode,
									   int insteadPay) {
		// Same payload as requestWxPay under action wxpaywaitfinish. Tag 7032 routes the reply to
		// onBankCardWaiting.
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("pj_code", pjcode);
		table_params.put("insteadpay", insteadPay);
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("mod", "ipayment");
		table.put("action",
				"wxpaywaitfinish");
		table.put("sessionid",
				StringUtils.isNotEmpty(sessionId) ? sessionId : "");
		table.put("params", table_params);
		String str = JsonParse.encryptHashTable(table);
		RequestParams params = new RequestParams();
		params.addBodyParameter("client", "android");
		params.addBodyParameter("data", str);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
				httpUtils,
				7032, this);
	}


	private HttpHandler<String> httpHandler;

	@Override
	public void stopRequest() {
		// Cancels only the latest request, because httpHandler is replaced on every send. It stays
		// null until the first send.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}

	@Override
	public void clear() {

	}

	/**
	 * Each field keeps the last parsed reply and is set before its message is sent. annualFeeList
	 * comes from the vip_price reply, tagged 2024.
	 */
	public List<AnnualFeeModel> annualFeeList;// 年费列表
	public String orderNo;
	public WXPAYParameterModel wxPayParameter;// 微信支付参数

	@Override
	public void handleHttpResponse(String response, int resultCode,
								   int requestCode) {
		// Request tags and message numbers differ: tag 2024 ends as 3100 or 3101, 2025 as 3102 or
		// 3103, and 7028 as 17056 or 17057. Other tags are ignored.
		switch (requestCode) {
			case 2024:// 获取年费列表
				onAnnualFeeList(response);
				break;
			case 2025:// vip购买
				onOrderNo(response);
				break;
			case 7028:// 微信支付
				onWxPay(response);
				break;
            case 7032:// 微信支付等待完成结果
                onBankCardWaiting(response);
            break;
		}
	}

	@Override
	public void handleAllError(int statusCode) {
		// All transport errors go to BaseBLL, and the result fields are left unchanged.
		super.handleAllError(statusCode);
	}


	/**
	 * 年费列表
	 * @param response
	 */
	private void onAnnualFeeList(String response){
		annualFeeList = JsonParse.parseGetCardFeeListRes(response);
		if (annualFeeList != null) {
			handler.sendEmptyMessage(3100);
		} else {
			handler.sendEmptyMessage(3101);
		}
	}

	/**
	 * 获取订单号
	 * @param response
	 */
	private void onOrderNo(String response){
		orderNo = JsonParse.parseGetOrderNOByShoppingCartRes(response);
		// isNotEmpty treats null and empty alike, so either form of missing order number is
		// reported as failure, 3103.
		if (StringUtils.isNotEmpty(orderNo)) {
			handler.sendEmptyMessage(3102);
		} else {
			handler.sendEmptyMessage(3103);
		}
	}

	/**
	 * 微信支付
	 * @param response
	 */
	private void onWxPay(String response){
		wxPayParameter = JsonParse.parseWXPAY_PRE_POSTPAYRes(response);
		// Non-null parameters mean success and send 17056. The receiver reads wxPayParameter after
		// that message.
		if (wxPayParameter != null) {
			handler.sendEmptyMessage(17056);
		} else {
			handler.sendEmptyMessage(17057);
		}
	}

    /**
     * Code 1 sends 170660 and code 3 sends 170661. Code 2 and any other code send 170662, carrying
     * the reply's msg as the message object.
     */
    private void onBankCardWaiting(String response){
        AddBankCardWaittingModel addBankCardWaittingModel = JsonParse
                .parseaddBankCardWaittingRes(response);
        switch (addBankCardWaittingModel.getCode()) {
            case 1:
                handler.sendEmptyMessage(170660);
                break;
            case 2:
                handler.obtainMessage(170662,
                        addBankCardWaittingModel.getMsg()).sendToTarget();
                break;
            case 3:
                handler.sendEmptyMessage(170661);
                break;
            default:
                handler.obtainMessage(170662,
                        addBankCardWaittingModel.getMsg()).sendToTarget();
        }
    }

}
