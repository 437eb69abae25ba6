/*
 * Fetches market data from the imarket module: the market list, one market's detail, and its
 * shops, either sorted or narrowed to one trade category. Each method sends under its own request
 * code. handleHttpResponse parses the reply into marketList, marketDetail or marketBusinessList
 * and posts the success code or success+1 through sendResult. Both shop queries fill the same
 * marketBusinessList field, so whichever reply arrives last is the one kept.
 */
package com.garvizo.qysmartcity.api;

import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.MarketBusinessModel;
import com.garvizo.qysmartcity.domain.MarketDetailModel;
import com.garvizo.qysmartcity.domain.MarketModel;

import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 集市：列表、详情、入驻商家。None of these calls sends a session id.
 */
public class MarketApi extends ApiBLL {

	private static MarketApi instance;

	/**
	 * One shared, lazily created instance. Later responses overwrite the result fields of earlier
	 * ones.
	 */
	public synchronized static MarketApi getInstance() {
		if (instance == null) {
			instance = new MarketApi();
		}
		return instance;
	}

	/**
	 * 集市列表
	 * @param apCode 区域码，未定位时为null
	 */
	public void getMarketList(HttpUtils httpUtils, String apCode, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// apCode is null until a district is known; Hashtable rejects null, so "" is sent then.
		table_params.put("ap_code", StringUtils.defaultString(apCode));
		// page and pageSize are sent exactly as given; nothing here checks their range.
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		send(httpUtils, "imarket", "get_market_list", table_params, 200015);
	}

	/**
	 * 集市详情
	 */
	public void getMarketDetail(HttpUtils httpUtils, int mgId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("mg_id", mgId);
		send(httpUtils, "imarket", "get_market_info", table_params, 200017);
	}

	/**
	 * 集市入驻商家列表
	 */
	public void getMarketBusinessList(HttpUtils httpUtils, int mgId, String sortType, String sortOrder,
			int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("mg_id", mgId);
		// A null sort type or sort order is sent as an empty string.
		table_params.put("sorttype", StringUtils.defaultString(sortType));
		table_params.put("sortorder", StringUtils.defaultString(sortOrder));
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		send(httpUtils, "imarket", "get_market_shop_list", table_params, 200019);
	}

	/**
	 * 集市某一经营分类的入驻商家，结果同入驻商家列表
	 * @param mgtrId 集市经营分类ID
	 */
	public void getMarketTradeBusinessList(HttpUtils httpUtils, int mgId, int mgtrId, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("mg_id", mgId);
		table_params.put("mgtr_id", mgtrId);
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		send(httpUtils, "imarket", "get_market_trade_shop_list", table_params, 200021);
	}

	/**
	 * Each field is overwritten by the next response of its kind. It is null after a failed parse.
	 */
	public List<MarketModel> marketList;// 集市列表
	public MarketDetailModel marketDetail;// 集市详情
	public List<MarketBusinessModel> marketBusinessList;// 入驻商家列表

	@Override
	public void handleHttpResponse(String response, int resultCode, int requestCode) {
		// Request codes not listed here are ignored.
		switch (requestCode) {
		case 200015:// 集市列表
			marketList = JsonParse.parseGetMarketListRes(response);
			// Posts 200015 after a successful parse, or 200016 when the parse returned null.
			sendResult(marketList != null, 200015);
			break;
		case 200017:// 集市详情
			marketDetail = JsonParse.parseGetMarketDetailRes(response);
			// Success posts 200017 and a null detail posts 200018.
			sendResult(marketDetail != null, 200017);
			break;
		case 200019:// 入驻商家
			marketBusinessList = JsonParse.parseGetMarketBusinessListRes(response);
			sendResult(marketBusinessList != null, 200019);
			break;
		case 200021:// 某分类入驻商家
			marketBusinessList = JsonParse.parseGetMarketBusinessListRes(response);
			// Reported under 200019, not 200021, so the receiver treats the category shop list
			// exactly like the full shop list; a failed parse posts 200020.
			sendResult(marketBusinessList != null, 200019);
			break;
		}
	}

	@Override
	public void handleAllError(int statusCode) {
		super.handleAllError(statusCode);
	}
}
