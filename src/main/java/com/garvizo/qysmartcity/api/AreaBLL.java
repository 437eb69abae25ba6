/*
 * Requests area data from the server and hands each reply to the UI as a stored result plus a
 * message. Every request method puts its arguments in a params table under mod iarea_partition
 * with its own action, encrypts the table through JsonParse, sends it as the data body field and
 * tags the call with a request code. handleHttpResponse picks a parser by that code; the parser
 * fills a public field and only then sends an empty message through the inherited handler. The
 * class is a shared singleton, so each reply overwrites the field left by the previous one.
 */
package com.garvizo.qysmartcity.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.garvizo.qysmartcity.base.BaseBLL;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.PCAListModel;
import com.garvizo.qysmartcity.domain.PcaModel;
import com.garvizo.qysmartcity.domain.SearchPCAModel;
import com.garvizo.qysmartcity.http.HttpSenderUtils;

import java.util.Hashtable;
import java.util.List;

public class AreaBLL extends BaseBLL{

	private static AreaBLL instance;

	/**
	 * Lazy creation; synchronized so that concurrent first calls cannot build two instances.
	 */
	public synchronized static AreaBLL getInstance() {
		if (instance == null) {
			instance = new AreaBLL();
		}
		return instance;
	}

	/**
	 * Asks for the whole area list for version ver. Hashtable throws NullPointerException on a
	 * null value, so ver must not be null. The reply comes back tagged 750003.
	 */
	public void requestPcaList(HttpUtils httpUtils, String ver) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("ver", ver);
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("mod","iarea_partition");
		table.put("action", "get_arealist");
		table.put("params", table_params);
		String str = JsonParse.encryptHashTable(table);
		RequestParams params = new RequestParams();
		params.addBodyParameter("client", "android");
		params.addBodyParameter("data", str);
		// A zero cache expiry for this request keeps the shared HttpUtils from reusing a cached
		// reply.
		httpUtils.configCurrentHttpCacheExpiry(0);
		// httpHandler keeps only the most recent send; each request method replaces it.
		httpHandler = HttpSenderUtils
				.sendGet("https://server.example/app.php", params, httpUtils,
						750003, this);
	}


	/**
	 * 根据关键字搜索区域
	 */
	public void searchAreaByKeywords(HttpUtils httpUtils, String keywords){
		// Same envelope as requestPcaList with action get_area_use_keywords. keywords must not be
		// null, and the reply is tagged 750001.
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("keywords", keywords);
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("mod","iarea_partition");
		table.put("action", "get_area_use_keywords");
		table.put("params", table_params);
		String str = JsonParse.encryptHashTable(table);
		RequestParams params = new RequestParams();
		params.addBodyParameter("client", "android");
		params.addBodyParameter("data", str);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpHandler = HttpSenderUtils
				.sendGet("https://server.example/app.php", params, httpUtils,
						750001, this);
	}

	/**
	 * 根据区域码获取区域列表
	 * @param httpUtils
	 * @param apCode
	 * @param apLevel
	 */
	public void requestAreaCode(HttpUtils httpUtils, String apCode,String apLevel){
		// apCode and apLevel travel together in params, and neither may be null. The reply is
		// tagged 750002 and parsed into areaList.
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("ap_code", apCode);
		table_params.put("ap_level", apLevel);
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("mod","iarea_partition");
		table.put("action", "get_area_use_citycode");
		table.put("params", table_params);
		String str = JsonParse.encryptHashTable(table);
		RequestParams params = new RequestParams();
		params.addBodyParameter("client", "android");
		params.addBodyParameter("data", str);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpHandler = HttpSenderUtils
				.sendGet("https://server.example/app.php", params, httpUtils,
						750002, this);
	}

	/**
	 * 根据区域名称获取区域码
	 * @param httpUtils
	 * @param apName
	 * @param apLevel
	 */
	public void requestAreaCodeByName(HttpUtils httpUtils, String apName,String apLevel){
		// Looks up by name rather than by code. The reply is tagged 750004 and ends in
		// areaCodeModel.
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("ap_name", apName);
		table_params.put("ap_level", apLevel);
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("mod","iarea_partition");
		table.put("action", "get_areacode");
		table.put("params", table_params);
		String str = JsonParse.encryptHashTable(table);
		RequestParams params = new RequestParams();
		params.addBodyParameter("client", "android");
		params.addBodyParameter("data", str);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpHandler = HttpSenderUtils
				.sendGet("https://server.example/app.php", params, httpUtils,
						750004, this);
	}

	private HttpHandler<String> httpHandler;

	@Override
	public void stopRequest() {
	}

	@Override
	public void clear() {

	}

	/**
	 * Each result field stays null until its first reply. Every later reply overwrites it, and a
	 * failed parse sets it to null.
	 */
	public PCAListModel pcaList;// 三级区域列表
	public SearchPCAModel searchResult;// 搜索结果
    public List<PcaModel> areaList;// 区域列表
	public PcaModel areaCodeModel;// 区域码

	@Override
	public void handleHttpResponse(String response, int resultCode,
			int requestCode) {
		// Request codes and message codes are separate numbers. A reply tagged 750001 ends as
		// message 750001 or 750002, while one tagged 750002 ends as 750003 or 750004. Any other
		// code is ignored.
		switch (requestCode) {
		case 750003:// 获取所有三级区域列表
			onPcaList(response);
			break;
		case 750001:// 根据关键字搜索三级区域列表
			onSearchPca(response);
			break;
        case 750002:// 根据区域码获取区域列表
			onSearchAreaList(response);
			break;
		case 750004:// 根据区域名称获取区域码
			onAreaCode(response);
			break;
		}
	}




	@Override
	public void handleAllError(int statusCode) {
		// Errors for every request go to BaseBLL. No result field is reset, so the previous values
		// stay readable.
		super.handleAllError(statusCode);
	}


	/**
	 * 搜索三级地区
	 * @param response
	 */
	private void onSearchPca(String response){
		// searchResult is assigned before the message is sent, so the receiver sees the new value.
		// A null from the parser is the failure case and sends 750002.
		searchResult = JsonParse.parseSearchPCARes(response);
		if (searchResult != null) {
			handler.sendEmptyMessage(750001);
		} else {
			handler.sendEmptyMessage(750002);
		}
	}


    /**
     * 根据区域码获取区域列表
     * @param response
     */
    private void onSearchAreaList(String response){
        // Only null counts as failure here, so an empty list still sends the success message
        // 750003. Null sends 750004.
        areaList = JsonParse.parseGetSearchAreaListRes(response);
        if (areaList != null) {
            handler.sendEmptyMessage(750003);
        } else {
            handler.sendEmptyMessage(750004);
        }
    }

	/**
	 * 获取所有地区列表
	 * @param response
	 */
	private void onPcaList(String response){
		// Sends 750005 when the parser returns a model and 750006 when it returns null.
		pcaList = JsonParse.parseGetPCAListRes(response);
		if (pcaList != null) {
			handler.sendEmptyMessage(750005);
		} else {
			handler.sendEmptyMessage(750006);
		}
	}

	/**
	 * 获取区域码
	 * @param response
	 */
	private void onAreaCode(String response){
		areaCodeModel = JsonParse.parseGetAreaCodeRes(response);
		if (areaCodeModel != null) {
			handler.sendEmptyMessage(750007);
		} else {
			handler.sendEmptyMessage(750008);
		}
	}
}
