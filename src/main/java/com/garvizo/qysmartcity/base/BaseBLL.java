/*
 * Base for request logic: setHandler gives this object and its JsonParse the Handler of the
 * calling screen, failures are reported to that Handler as message codes 1001 for a network
 * exception or 1003 for an empty response, and getEncryptRequestParams turns a parameter table
 * into an encrypted JSON request body. The handleHttpResponse overloads and handleAllError are
 * empty hooks for subclasses.
 */
package com.garvizo.qysmartcity.base;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.garvizo.qysmartcity.util.JsonUtil;
import com.garvizo.qysmartcity.util.LogUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import org.apache.http.entity.StringEntity;

public abstract class BaseBLL {
	private static final String TAG = "BaseBLL";

	/**
	 * Activity与Json解析，以及Json解析与BLL的通讯工具类。
	 */
	public Handler handler;

	private JsonParse jsonParse = new JsonParse();

	
	/**
	 * 设置Activity与BLL之间的通讯工具
	 * @param handler 通讯工具
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
		jsonParse.setHandler(handler);
	}
	
	public void handleHttpResponse(String result, int method, int isJsonType){
		
	}
	
	public void handleHttpResponse(String result, int method, int isJsonType, int hzNo){
		
	}
	
	public void handleHttpResponse(String result, int method, InputStream inputStream){
		
	}

	public void handleAllError(int method){
		
	}
	
	public void handleHttpException(HttpException e, int method, String msg){
		LogUtil.log(TAG, "获取数据异常|网络异常-------------" + e +"||"+msg);
		// setHandler must run first, since handler is used here without a null check; code 1001 is
		// the one BasePager.handleMsg shows as a network-not-connected toast.
		handler.sendEmptyMessage(1001);
		handleAllError(method);
	}
	
	public void handleHttpGetDataError(int method) {
		handler.sendEmptyMessage(1003);
		LogUtil.log(TAG, "获取数据Response失败：EmptyOrNull-------------");
		handleAllError(method);
	}
	
	/** 
	 * 取消网络请求
	 */
	public abstract void stopRequest();
	
	/** 
	 * 清除数据，如图片等
	 */ 
	public abstract void clear();
	
	/**
	 * 获取加密的Json网络请求参数
	 * @param ht 参数息
	 * @return 获取加密的Json网络请求参数
	 */
	protected RequestParams getEncryptRequestParams(Hashtable<String, Object> ht) {
		RequestParams params = new RequestParams();
		String jsonStr = JsonUtil.toJson((Object) ht).toString();  //获取Json
		// 请求参数可能含有会话或密码，只记录长度
		LogUtil.log(TAG, "JSON-ht----------------------------------------------length=" + jsonStr.length());
		try {
			// The JSON text is encrypted before being wrapped as a UTF-8 body, so the request
			// carries the encrypted form of the table; if the charset is rejected, the returned
			// params have no body.
			StringEntity entity = new StringEntity(JsonParse.encrypt(jsonStr), "UTF-8");
			params.setBodyEntity(entity);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			LogUtil.log(TAG, "获取加密的RequestParams异常-------------");
			e.printStackTrace();
		}
		
		return params;
	}

}
