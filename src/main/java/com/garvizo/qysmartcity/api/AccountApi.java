/*
 * Wraps the member service's calls. Each public method fills a parameter table, turning null
 * strings into "" through defaultString. It then hands the table to send with a module, an action,
 * an optional session id and a request code. handleHttpResponse picks a parser by request code,
 * stores any structured result in a public field and reports through sendResult. A caller should
 * read a result field only after its success message arrives. Because one shared instance holds
 * the fields, overlapping calls of the same kind leave only the last reply.
 */
package com.garvizo.qysmartcity.api;

import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.AddFeedBackModel;
import com.garvizo.qysmartcity.domain.LoginModel;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.domain.UpdateMemberInfoModel;
import com.garvizo.qysmartcity.domain.UserMode;

import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 会员相关请求：登录、注册、验证码、密码、资料、收藏、反馈。
 * Each call sends {mod, action, [sessionid], params}. The request code only chooses the response
 * handler; the handler then posts its own message code (success odd, failure success+1) after the
 * parsed result is stored in a public field.
 */
public class AccountApi extends ApiBLL {

	/**
	 * Created by the first getInstance call and then kept; every caller shares its result fields.
	 */
	private static AccountApi instance;

	/**
	 * One shared, lazily created instance. Later responses overwrite the result fields of earlier
	 * ones.
	 */
	public synchronized static AccountApi getInstance() {
		if (instance == null) {
			instance = new AccountApi();
		}
		return instance;
	}

	/**
	 * 登录
	 * @param httpUtils
	 * @param phone 手机号
	 * @param password 登录密码
	 */
	public void login(HttpUtils httpUtils, String phone, String password) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// Hashtable rejects null values, so a null phone or password goes through defaultString
		// and is sent as "".
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		table_params.put("me_password", StringUtils.defaultString(password));
		// Login has no session yet, so this uses the send overload without one; its reply lands in
		// loginInfo.
		send(httpUtils, "imember", "login", table_params, 40005);
	}

	/**
	 * 注册
	 * @param httpUtils
	 * @param phone 手机号
	 * @param verifyCode 短信验证码
	 * @param password 登录密码
	 */
	public void register(HttpUtils httpUtils, String phone, String verifyCode, String password) {
		// Uses the same me_mobile and me_password keys as login, plus the SMS code under
		// verifycode.
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		table_params.put("verifycode", StringUtils.defaultString(verifyCode));
		table_params.put("me_password", StringUtils.defaultString(password));
		send(httpUtils, "imember", "register", table_params, 40003);
	}

	/**
	 * 查询会员信息
	 * @param httpUtils
	 * @param sessionId
	 * @param phone 手机号
	 */
	public void fetchMemberInfo(HttpUtils httpUtils, String sessionId, String phone) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		// Sends the session id; the reply is parsed into userMode and reported under 40033.
		send(httpUtils, "imember", "get_member_info", sessionId, table_params, 40033);
	}

	/**
	 * 注册时获取短信验证码
	 * @param httpUtils
	 * @param phone 手机号
	 */
	public void getVerifyCode(HttpUtils httpUtils, String phone) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		// The reply carries nothing to keep. The handler only reports whether parseSimpleRes
		// accepted it, under 40001.
		send(httpUtils, "imember", "get_register_code", table_params, 40001);
	}

	/**
	 * 找回登录密码时发送验证码到手机
	 * @param httpUtils
	 * @param phone 手机号
	 */
	public void sendCodeToPhone(HttpUtils httpUtils, String phone) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		// Sent without a session id, like resetLoginPwd, which takes the code this call requests.
		send(httpUtils, "imember", "get_findpwd_code", table_params, 40011);
	}

	/**
	 * 找回登录密码
	 * @param httpUtils
	 * @param phone 手机号
	 * @param verifyCode 短信验证码
	 * @param newPassword 新登录密码
	 * @param cardNo 会员卡号，可为空
	 */
	public void resetLoginPwd(HttpUtils httpUtils, String phone, String verifyCode, String newPassword,
			String cardNo) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		table_params.put("verifycode", StringUtils.defaultString(verifyCode));
		table_params.put("newpassword", StringUtils.defaultString(newPassword));
		// A null card number becomes "" like every other string field here.
		table_params.put("cardno", StringUtils.defaultString(cardNo));
		send(httpUtils, "imember", "reset_loginpwd", table_params, 40013);
	}

	/**
	 * 修改登录密码时获取验证码
	 */
	public void requestLoginPwdCode(HttpUtils httpUtils, String sessionId, String phone) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		// Changing the login password takes two calls: this one asks for the code, then
		// changeLoginPwd sends that code with the old and new passwords.
		send(httpUtils, "imember", "get_loginpwd_code", sessionId, table_params, 40007);
	}

	/**
	 * 修改登录密码
	 */
	public void changeLoginPwd(HttpUtils httpUtils, String sessionId, String phone, String verifyCode,
			String oldPassword, String newPassword) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		table_params.put("verifycode", StringUtils.defaultString(verifyCode));
		table_params.put("oldpassword", StringUtils.defaultString(oldPassword));
		table_params.put("newpassword", StringUtils.defaultString(newPassword));
		// The reply is judged only by parseSimpleRes, and nothing from it is stored.
		send(httpUtils, "imember", "update_loginpwd", sessionId, table_params, 40009);
	}

	/**
	 * 修改密保邮箱时获取验证码
	 */
	public void requestEmailCode(HttpUtils httpUtils, String sessionId, String phone) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		send(httpUtils, "imember", "get_email_code", sessionId, table_params, 40019);
	}

	/**
	 * 修改密保邮箱
	 */
	public void changeEmail(HttpUtils httpUtils, String sessionId, String phone, String verifyCode,
			String email) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		table_params.put("verifycode", StringUtils.defaultString(verifyCode));
		table_params.put("me_email", StringUtils.defaultString(email));
		send(httpUtils, "imember", "update_email", sessionId, table_params, 40021);
	}

	/**
	 * 修改会员资料，params 为资料实体的各字段
	 */
	public void updateMemberInfo(HttpUtils httpUtils, String sessionId, UpdateMemberInfoModel model) {
		// The model goes to send in place of a table, so no defaultString step runs here. The
		// reply gets only a pass or fail check under 40023.
		send(httpUtils, "imember", "update_member_info", sessionId, model, 40023);
	}

	/**
	 * 修改支付密码时获取验证码
	 */
	public void requestPayPwdCode(HttpUtils httpUtils, String sessionId, String phone) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		send(httpUtils, "imember", "get_paypwd_code", sessionId, table_params, 40025);
	}

	/**
	 * 修改支付密码
	 */
	public void changePayPwd(HttpUtils httpUtils, String sessionId, String phone, String verifyCode,
			String oldPassword, String newPassword) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		table_params.put("verifycode", StringUtils.defaultString(verifyCode));
		table_params.put("oldpassword", StringUtils.defaultString(oldPassword));
		table_params.put("newpassword", StringUtils.defaultString(newPassword));
		// Sends the same four fields as changeLoginPwd, but to update_paypwd under 40027.
		send(httpUtils, "imember", "update_paypwd", sessionId, table_params, 40027);
	}

	/**
	 * 修改单笔支付限额
	 */
	public void changePaySingleMax(HttpUtils httpUtils, String sessionId, String phone, String paySingleMax) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		// The limit goes out as the string the caller gave; nothing here checks that it is a
		// number.
		table_params.put("me_paySingleMax", StringUtils.defaultString(paySingleMax));
		send(httpUtils, "imember", "update_paysinglemax", sessionId, table_params, 40029);
	}

	/**
	 * 设置支付密码
	 */
	public void setPayPwd(HttpUtils httpUtils, String sessionId, String phone, String password) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("me_mobile", StringUtils.defaultString(phone));
		table_params.put("paypassword", StringUtils.defaultString(password));
		// Unlike changePayPwd, this sends no verify code and no old password.
		send(httpUtils, "imember", "set_paypwd", sessionId, table_params, 40035);
	}

	/**
	 * 上传头像
	 * @param imgBase64 图片的Base64编码
	 */
	public void uploadHeadImage(HttpUtils httpUtils, String sessionId, String imgBase64) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// The caller supplies the image already encoded; a null becomes "".
		table_params.put("imgbase64", StringUtils.defaultString(imgBase64));
		send(httpUtils, "imember", "upload_head", sessionId, table_params, 40037);
	}

	/**
	 * 我的收藏商家
	 * @param type 收藏类型，1为商家
	 */
	public void getCollectShops(HttpUtils httpUtils, String sessionId, int type, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// The ints are boxed by put, so type, page and pageSize need no null handling.
		table_params.put("type", type);
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		// The reply is parsed into shops and reported under 17000.
		send(httpUtils, "imember_collect", "get_collect_list", sessionId, table_params, 17000);
	}

	/**
	 * 按商家ID列表获取商家（浏览足迹）
	 */
	public void getShopsByIds(HttpUtils httpUtils, List<Integer> shopIds) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// The id list is put as given and never replaced. Since Hashtable rejects null values,
		// callers must pass a list, even an empty one.
		table_params.put("sh_ids", shopIds);
		// Sent without a session id. Its reply shares the shops field and the 17000 message with
		// the collection list, so a screen running both at once cannot tell which reply filled
		// shops.
		send(httpUtils, "ishop", "get_shop_list_by_ids", table_params, 17002);
	}

	/**
	 * 添加收藏
	 * @param type 收藏类型，1为商家
	 */
	public void addCollect(HttpUtils httpUtils, String sessionId, int shopId, int type) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("type", type);
		// Add and cancel send the same sh_id and type pair. Their replies are checked by
		// parseShopSimpleRes, not parseSimpleRes.
		send(httpUtils, "imember_collect", "add_collect", sessionId, table_params, 40041);
	}

	/**
	 * 取消收藏
	 */
	public void cancelCollect(HttpUtils httpUtils, String sessionId, int shopId, int type) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("type", type);
		send(httpUtils, "imember_collect", "cancel_collect", sessionId, table_params, 40043);
	}

	/**
	 * 意见反馈，params 为反馈实体的各字段
	 */
	public void addFeedBack(HttpUtils httpUtils, String sessionId, AddFeedBackModel model) {
		send(httpUtils, "ifeedback", "add_feedback", sessionId, model, 40039);
	}

	/**
	 * Each field is overwritten by the next response of its kind. It is null after a failed parse.
	 */
	public LoginModel loginInfo;// 登录结果
	public LoginModel registerInfo;// 注册结果
	public UserMode userMode;// 会员信息
	public List<ShopModel> shops;// 收藏/足迹商家列表

	/**
	 * The response is the raw body and resultCode is not read here, so the outcome depends only on
	 * what each parser returns.
	 */
	@Override
	public void handleHttpResponse(String response, int resultCode, int requestCode) {
		// Request codes not listed here are ignored.
		switch (requestCode) {
		case 40005:// 登录
			// Stored before sendResult, so the listener that handles 40005 finds loginInfo already
			// set.
			loginInfo = JsonParse.parseLoginRes(response);
			sendResult(loginInfo != null, 40005);
			break;
		case 40003:// 注册
			// The register reply is read by the login parser into its own field.
			registerInfo = JsonParse.parseLoginRes(response);
			sendResult(registerInfo != null, 40003);
			break;
		case 40033:// 会员信息
			userMode = JsonParse.parseGetUserInfoRes(response);
			sendResult(userMode != null, 40033);
			break;
		case 17000:// 收藏商家
		case 17002:// 足迹商家
			shops = JsonParse.parseGetBusinessShopListRes(response);
			// Both the collection and the footprint replies post 17000, whichever one was sent.
			sendResult(shops != null, 17000);
			break;
		case 40001:// 注册验证码
		case 40011:// 找回密码验证码
		case 40013:// 找回登录密码
		case 40007:// 修改登录密码验证码
		case 40009:// 修改登录密码
		case 40019:// 邮箱验证码
		case 40021:// 修改邮箱
		case 40023:// 修改资料
		case 40025:// 支付密码验证码
		case 40027:// 修改支付密码
		case 40029:// 修改单笔限额
		case 40035:// 设置支付密码
		case 40037:// 上传头像
			// These replies hold no data worth keeping, so only the boolean from parseSimpleRes is
			// sent, under the request's own code.
			sendResult(JsonParse.parseSimpleRes(response), requestCode);
			break;
		case 40041:// 添加收藏
		case 40043:// 取消收藏
		case 40039:// 意见反馈
			// Handled like the group above, except that the check goes through parseShopSimpleRes.
			sendResult(JsonParse.parseShopSimpleRes(response), requestCode);
			break;
		}
	}

	@Override
	public void handleAllError(int statusCode) {
		// Adds nothing to the base handling of HTTP errors.
		super.handleAllError(statusCode);
	}
}
