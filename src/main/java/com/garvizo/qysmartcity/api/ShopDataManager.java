/*
 * Wraps the shop marketing endpoints in one shared object: stored value, coupons, flash sales,
 * price cutting and group buys. Each request method fills a Hashtable of parameters. It hands the
 * table to the inherited send with a module name, an action name, an optional session ID and a
 * request code. When the reply arrives, handleHttpResponse uses that same code to pick the parser,
 * stores the result in the matching public field, and then reports success or failure under the
 * code. A screen must therefore read the field only after its message arrives.
 */
package com.garvizo.qysmartcity.api;

import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.CutPriceModel;
import com.garvizo.qysmartcity.domain.GroupDetailModel;
import com.garvizo.qysmartcity.domain.GroupModel;
import com.garvizo.qysmartcity.domain.MyCouponForOrderModel;
import com.garvizo.qysmartcity.domain.MyCouponModel;
import com.garvizo.qysmartcity.domain.MyShopStoredModel;
import com.garvizo.qysmartcity.domain.SecondKillModel;
import com.garvizo.qysmartcity.domain.SharedCutPriceModel;
import com.garvizo.qysmartcity.domain.ShopCouponModel;
import com.garvizo.qysmartcity.domain.ShopStoredModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 营销工具与会员资产：店内储值、优惠券、秒杀、砍价。
 * The request code only chooses the response handler; the handler posts its own message code
 * after the parsed result is stored in a public field.
 */
public class ShopDataManager extends ApiBLL {

	private static ShopDataManager instance;

	/**
	 * One shared, lazily created instance. Later responses overwrite the result fields of earlier
	 * ones.
	 */
	public synchronized static ShopDataManager getInstance() {
		// The method is synchronized on the class, so two first calls from different threads still
		// get the same object.
		if (instance == null) {
			instance = new ShopDataManager();
		}
		return instance;
	}

	/**
	 * 我的店内储值列表
	 */
	public void getMyShopStored(HttpUtils httpUtils, String sessionId) {
		// An empty table is still passed; the session ID alone tells the server whose list to
		// return.
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		send(httpUtils, "istored", "get_my_stored_list", sessionId, table_params, 18011);
	}

	/**
	 * 我在某店的储值信息
	 */
	public void requestMyShopStored(HttpUtils httpUtils, String sessionId, int shopId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		send(httpUtils, "istored", "get_my_shop_stored", sessionId, table_params, 18013);
	}

	/**
	 * 店铺储值活动列表
	 */
	public void requestStoredList(HttpUtils httpUtils, int shopId, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		// This goes through the send overload without a session ID. The flash-sale, cut-price and
		// group lists below do the same.
		send(httpUtils, "istored", "get_shop_stored_list", table_params, 18007);
	}

	/**
	 * 购买储值，生成支付码
	 * @param spstId 储值活动ID
	 */
	public void requestStoredPayment(HttpUtils httpUtils, String sessionId, int spstId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("spst_id", spstId);
		// The reply carries a payment code that handleHttpResponse keeps in pjCode; an empty code
		// counts as failure.
		send(httpUtils, "istored", "buy_shop_stored", sessionId, table_params, 18009);
	}

	/**
	 * 我的优惠券
	 * @param type 1-3，对应三个标签页
	 */
	public void getMyCoupons(HttpUtils httpUtils, String sessionId, int type, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// type is sent unchecked, so values outside 1–3 reach the server as they are.
		table_params.put("type", type);
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		send(httpUtils, "icoupon", "get_my_coupon_list", sessionId, table_params, 18017);
	}

	/**
	 * 下单时可用/不可用的优惠券
	 */
	public void requestAvailableCoupons(HttpUtils httpUtils, String sessionId, int shopId, int skuId,
			String orderPrice, List<Integer> shtIds, List<Integer> couponIds) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("sku_id", skuId);
		// Hashtable throws NullPointerException on a null value, so a null price is sent as an
		// empty string instead of failing here.
		table_params.put("or_price", StringUtils.defaultString(orderPrice));
		// For the same reason, a null ID list becomes an empty list, so both list keys are always
		// present in the request.
		table_params.put("sht_idList", shtIds != null ? shtIds : new ArrayList<Integer>());
		table_params.put("mc_idList", couponIds != null ? couponIds : new ArrayList<Integer>());
		// Unlike every other request, its reply is handled in onAvailableCoupons and answered with
		// 18021 or 18022 rather than through sendResult.
		send(httpUtils, "icoupon", "get_order_coupon_list", sessionId, table_params, 18021);
	}

	/**
	 * 秒杀商品列表
	 */
	public void requestSecondKillList(HttpUtils httpUtils, int shopId, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		// The request code here is 17096, not in the 180xx range of the others; handleHttpResponse
		// matches it exactly.
		send(httpUtils, "isecondkill", "get_secondkill_list", table_params, 17096);
	}

	/**
	 * 砍价商品列表
	 */
	public void getCutPriceList(HttpUtils httpUtils, int shopId, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		send(httpUtils, "icutprice", "get_cutprice_list", table_params, 18023);
	}

	/**
	 * 砍价分享链接
	 * @param spwcId 砍价商品ID
	 */
	public void getCutPriceShareUrl(HttpUtils httpUtils, String sessionId, int spwcId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("spwc_id", spwcId);
		// The reply string goes to shareUrl, and a null or empty URL is reported as failure.
		send(httpUtils, "icutprice", "get_share_url", sessionId, table_params, 18025);
	}

	/**
	 * 我分享过的砍价
	 */
	public void getSharedCutPriceList(HttpUtils httpUtils, String sessionId, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		send(httpUtils, "icutprice", "get_shared_list", sessionId, table_params, 18035);
	}

	/**
	 * 店铺可领取的优惠券
	 */
	public void getShopCouponList(HttpUtils httpUtils, String sessionId, int shopId, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		// Unlike the shop's stored-value and flash-sale lists, this per-shop list is sent with the
		// session ID.
		send(httpUtils, "icoupon", "get_shop_coupon_list", sessionId, table_params, 18031);
	}

	/**
	 * 领取优惠券
	 * @param spcId 优惠券ID
	 */
	public void receiveCoupon(HttpUtils httpUtils, String sessionId, int spcId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("spc_id", spcId);
		// No model is kept for this call; only its success flag is reported under 18033.
		send(httpUtils, "icoupon", "receive_coupon", sessionId, table_params, 18033);
	}

	/**
	 * 团购列表
	 * @param trId 分类ID
	 */
	public void getGroupList(HttpUtils httpUtils, String apCode, String trId, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// Both strings default to "" because Hashtable rejects null values, so an omitted filter
		// is sent as an empty string.
		table_params.put("ap_code", StringUtils.defaultString(apCode));
		table_params.put("tr_id", StringUtils.defaultString(trId));
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		send(httpUtils, "igroup", "get_group_list", table_params, 18027);
	}

	/**
	 * 团购详情
	 */
	public void getGroupDetail(HttpUtils httpUtils, int ogId, int ogType) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("og_id", ogId);
		table_params.put("og_type", ogType);
		// No session ID is sent, so the detail request is the same for every user.
		send(httpUtils, "igroup", "get_group_info", table_params, 18029);
	}

	/**
	 * Each field is overwritten by the next response of its kind. It is null after a failed parse.
	 */
	public List<MyShopStoredModel> myShopStoredList;// 我的储值列表
	public MyShopStoredModel myShopStored;// 我在某店的储值
	public List<ShopStoredModel> storedList;// 店铺储值活动
	public String pjCode;// 储值支付码
	public List<MyCouponModel> myCoupons;// 我的优惠券
	public MyCouponForOrderModel couponData;// 下单可用优惠券
	public List<SecondKillModel> secondKillList;// 秒杀列表
	public List<CutPriceModel> cutPriceList;// 砍价列表
	public String shareUrl;// 砍价分享链接
	public List<SharedCutPriceModel> sharedCutPriceList;// 我分享的砍价
	public List<ShopCouponModel> shopCouponList;// 店铺优惠券
	public List<GroupModel> groupList;// 团购列表
	public GroupDetailModel groupDetail;// 团购详情

	@Override
	public void handleHttpResponse(String response, int resultCode, int requestCode) {
		// Request codes not listed here are ignored.
		switch (requestCode) {
		// Each case assigns its field before reporting, so the field is already set when the
		// message is handled.
		case 18011:// 我的储值列表
			myShopStoredList = JsonParse.parseGetMyShopStoredListRes(response);
			sendResult(myShopStoredList != null, 18011);
			break;
		case 18013:// 我在某店的储值
			myShopStored = JsonParse.parseGetShopStoredInfoRes(response);
			sendResult(myShopStored != null, 18013);
			break;
		case 18007:// 店铺储值活动
			storedList = JsonParse.parseGetShopStoredListRes(response);
			sendResult(storedList != null, 18007);
			break;
		case 18009:// 储值支付码
			pjCode = JsonParse.parseGetShopStoredOrderRes(response);
			// For string results, success means non-empty: both null and "" are reported as
			// failure.
			sendResult(StringUtils.isNotEmpty(pjCode), 18009);
			break;
		case 18017:// 我的优惠券
			myCoupons = JsonParse.parseGetMyCouponListRes(response);
			sendResult(myCoupons != null, 18017);
			break;
		case 18021:// 下单可用优惠券
			// This case has its own handler because the parsed model alone does not tell success
			// from an error reply.
			onAvailableCoupons(response);
			break;
		case 17096:// 秒杀列表
			secondKillList = JsonParse.parseGetSecondKillListRes(response);
			sendResult(secondKillList != null, 17096);
			break;
		case 18023:// 砍价列表
			cutPriceList = JsonParse.parseGetCutPriceListRes(response);
			sendResult(cutPriceList != null, 18023);
			break;
		case 18025:// 砍价分享链接
			shareUrl = JsonParse.parseGetSharedCutPriceUrlRes(response);
			sendResult(StringUtils.isNotEmpty(shareUrl), 18025);
			break;
		case 18035:// 我分享的砍价
			sharedCutPriceList = JsonParse.parseGetSharedCutPriceListRes(response);
			sendResult(sharedCutPriceList != null, 18035);
			break;
		case 18031:// 店铺优惠券
			shopCouponList = JsonParse.parseGetShopCouponListRes(response);
			sendResult(shopCouponList != null, 18031);
			break;
		case 18033:// 领取优惠券
			// parseShopSimpleRes yields the success flag directly, and nothing is stored.
			sendResult(JsonParse.parseShopSimpleRes(response), 18033);
			break;
		case 18027:// 团购列表
			groupList = JsonParse.parseGetGroupListRes(response);
			sendResult(groupList != null, 18027);
			break;
		case 18029:// 团购详情
			groupDetail = JsonParse.parseGetGroupDetailRes(response);
			sendResult(groupDetail != null, 18029);
			break;
		}
	}

	@Override
	public void handleAllError(int statusCode) {
		// This only delegates. No result field is cleared on a network error, so each field keeps
		// the previous response's value.
		super.handleAllError(statusCode);
	}

	/**
	 * The parser returns a model for error codes too, and leaves a list unset when its array is
	 * empty. Only code 1 counts as success here, and both lists then reach the screen, which reads
	 * their size(), as lists.
	 */
	private void onAvailableCoupons(String response) {
		// couponData is assigned even for error replies, so after a failure it may still hold a
		// model; screens should act only on message 18021.
		couponData = JsonParse.parseGetMyCouponForOrderListRes(response);
		if (couponData != null && replyCode(response) == 1) {
			// Example: a code-1 reply with an empty usable array leaves avai_data null. It is
			// replaced by an empty list, so the screen's size() returns 0.
			if (couponData.getAvai_data() == null) {
				couponData.setAvai_data(new ArrayList<MyCouponModel>());
			}
			if (couponData.getUnavai_data() == null) {
				couponData.setUnavai_data(new ArrayList<MyCouponModel>());
			}
			handler.sendEmptyMessage(18021);
		} else {
			// This branch covers a null parse and any reply code other than 1, for example a model
			// parsed from a code-0 reply.
			handler.sendEmptyMessage(18022);
		}
	}
}
