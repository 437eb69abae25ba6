/*
 * Wraps the bank card calls of the ibankcard module behind one shared instance, and every call
 * sends a session id. Each request method builds its params and sends them under its own request
 * code. handleHttpResponse switches on that code, parses the reply through JsonParse, stores the
 * result in bankCards, bankInfo or orderNo, and then posts a message on handler. Binding takes
 * three calls: bindCard yields an order number, confirmBindCard sends that number with the SMS
 * code, and queryStatus asks how that order ended.
 */
package com.garvizo.qysmartcity.api;

import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.AddBankCardModel;
import com.garvizo.qysmartcity.domain.AddBankCardWaittingModel;
import com.garvizo.qysmartcity.domain.BankCardModel;
import com.garvizo.qysmartcity.domain.BankInfoModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 银行卡：查询、绑定（提交、短信确认、结果轮询）、解绑、设为默认。
 * The request code only chooses the response handler; the handler posts its own message code
 * after the parsed result is stored in a public field.
 */
public class BankCardApi extends ApiBLL {

	private static BankCardApi instance;

	/**
	 * One shared, lazily created instance. Later responses overwrite the result fields of earlier
	 * ones.
	 */
	public synchronized static BankCardApi getInstance() {
		if (instance == null) {
			instance = new BankCardApi();
		}
		return instance;
	}

	/**
	 * 已绑定的银行卡列表
	 */
	public void queryBankCards(HttpUtils httpUtils, String sessionId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		send(httpUtils, "ibankcard", "get_bankcard_list", sessionId, table_params, 30010);
	}

	/**
	 * 根据卡号查询银行信息
	 * @param cardNo 银行卡号
	 */
	public void queryBankInfo(HttpUtils httpUtils, String sessionId, String cardNo) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// defaultString turns a null card number into "", since Hashtable rejects null values.
		table_params.put("mbb_bankCardNO", StringUtils.defaultString(cardNo));
		send(httpUtils, "ibankcard", "get_bank_info", sessionId, table_params, 30001);
	}

	/**
	 * 提交绑定银行卡申请（同时发送短信验证码），params 为银行卡实体的各字段
	 */
	public void bindCard(HttpUtils httpUtils, String sessionId, AddBankCardModel cardModel) {
		// The model itself is the params value, so its fields are what gets encrypted into the
		// request; a null model would make the Hashtable put inside send throw.
		send(httpUtils, "ibankcard", "add_bankcard", sessionId, cardModel, 30003);
	}

	/**
	 * 用短信验证码确认绑定
	 * @param orderNo 绑定申请单号
	 * @param verifyCode 短信验证码
	 */
	public void confirmBindCard(HttpUtils httpUtils, String sessionId, String orderNo, String verifyCode) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// Null order number or code are sent as empty strings rather than failing the put.
		table_params.put("mbb_orderNO", StringUtils.defaultString(orderNo));
		table_params.put("verifycode", StringUtils.defaultString(verifyCode));
		send(httpUtils, "ibankcard", "confirm_bankcard", sessionId, table_params, 30005);
	}

	/**
	 * 查询绑定结果
	 * @param orderNo 绑定申请单号
	 */
	public void queryStatus(HttpUtils httpUtils, String sessionId, String orderNo) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("mbb_orderNO", StringUtils.defaultString(orderNo));
		send(httpUtils, "ibankcard", "add_bankcard_waitfinish", sessionId, table_params, 30007);
	}

	/**
	 * 解除绑定
	 */
	public void unbind(HttpUtils httpUtils, String sessionId, int mbbId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("mbb_id", mbbId);
		send(httpUtils, "ibankcard", "unbind_bankcard", sessionId, table_params, 30012);
	}

	/**
	 * 设为默认支付银行卡
	 */
	public void setDefault(HttpUtils httpUtils, String sessionId, int mbbId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("mbb_id", mbbId);
		send(httpUtils, "ibankcard", "set_default_bankcard", sessionId, table_params, 30014);
	}

	/**
	 * Each field is overwritten by the next response of its kind.
	 */
	public List<BankCardModel> bankCards;// 银行卡列表，无卡时为空列表
	public BankInfoModel bankInfo;// 银行信息
	public String orderNo;// 绑定申请单号

	@Override
	public void handleHttpResponse(String response, int resultCode, int requestCode) {
		// Request codes not listed here are ignored.
		switch (requestCode) {
		case 30010:// 银行卡列表
			bankCards = JsonParse.parsegetBankCardListRes(response);
			// Code 2 (no card bound) reaches the screen as an empty list, which it reads with size().
			if (bankCards == null && replyCode(response) == 2) {
				bankCards = new ArrayList<BankCardModel>();
			}
			// Posts 30010 with a list that may be empty, or 30011 when parsing failed and the
			// reply code was not 2.
			sendResult(bankCards != null, 30010);
			break;
		case 30001:// 银行信息
			bankInfo = JsonParse.parsegetBankInfoRes(response);
			sendResult(bankInfo != null, 30001);
			break;
		case 30003:// 绑定申请
			orderNo = JsonParse.parseaddBankCardRes(response);
			// A null or empty order number counts as failure and posts 30004; on success the
			// number stays in orderNo.
			sendResult(StringUtils.isNotEmpty(orderNo), 30003);
			break;
		case 30005:// 确认绑定
			// parseShopSimpleRes yields only a success flag, so nothing is stored; success posts
			// 30005 and failure 30006.
			sendResult(JsonParse.parseShopSimpleRes(response), 30005);
			break;
		case 30007:// 绑定结果
			// Handled on its own because this reply has three outcomes, which do not fit the
			// success and success+1 pair of sendResult.
			onBindStatus(response);
			break;
		case 30012:// 解绑
			sendResult(JsonParse.parseShopSimpleRes(response), 30012);
			break;
		case 30014:// 设为默认
			sendResult(JsonParse.parseShopSimpleRes(response), 30014);
			break;
		}
	}

	@Override
	public void handleAllError(int statusCode) {
		super.handleAllError(statusCode);
	}

	/**
	 * Code 1 binds, code 3 is still pending, and every other code is a failure whose server text
	 * goes out as obj.
	 */
	private void onBindStatus(String response) {
		AddBankCardWaittingModel waittingModel = JsonParse.parseaddBankCardWaittingRes(response);
		// The posted codes are 30007, 30008 and 30009 rather than a success and failure pair, so
		// callers of queryStatus must handle all three.
		switch (waittingModel.getCode()) {
		case 1:
			handler.sendEmptyMessage(30007);
			break;
		case 3:
			handler.sendEmptyMessage(30008);
			break;
		default:
			// obtainMessage places the server text in obj, so the receiver can show why binding
			// failed.
			handler.obtainMessage(30009, waittingModel.getMsg()).sendToTarget();
		}
	}
}
