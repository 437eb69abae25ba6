/*
 * Builds every request as a table of mod, action, an optional sessionid and params. JsonParse
 * encrypts that table into one data string, which goes to HttpSenderUtils with client=android,
 * this object and a request code. Subclasses call send and later read the reply in
 * handleHttpResponse, where sendResult and replyCode turn it into a message code on handler. Only
 * the handler from the most recent post is kept for stopRequest.
 */
package com.garvizo.qysmartcity.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.garvizo.qysmartcity.base.BaseBLL;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.http.HttpSenderUtils;

import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * What the Api classes share: each request is {mod, action, [sessionid], params}, encrypted and
 * posted as client=android and data; the reply comes back to the subclass's handleHttpResponse.
 */
public abstract class ApiBLL extends BaseBLL {

	/**
	 * Replaced on every request, so it refers only to the latest one.
	 */
	private HttpHandler<String> httpHandler;

	/**
	 * 不带会话的请求
	 */
	protected void send(HttpUtils httpUtils, String mod, String action, Object tableParams,
			int requestCode) {
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("mod", mod);
		table.put("action", action);
		// Hashtable.put throws NullPointerException on a null value, so tableParams must not be
		// null here or in the session overload.
		table.put("params", tableParams);
		post(httpUtils, table, requestCode);
	}

	/**
	 * 带会话的请求。An empty string replaces a null session id, because Hashtable rejects null.
	 */
	protected void send(HttpUtils httpUtils, String mod, String action, String sessionId,
			Object tableParams, int requestCode) {
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("mod", mod);
		table.put("action", action);
		table.put("sessionid", StringUtils.isNotEmpty(sessionId) ? sessionId : "");
		table.put("params", tableParams);
		post(httpUtils, table, requestCode);
	}

	private void post(HttpUtils httpUtils, Hashtable<String, Object> table, int requestCode) {
		// The whole table, session id included, travels inside this one encrypted string; only
		// client is sent as a plain parameter.
		String str = JsonParse.encryptHashTable(table);
		RequestParams params = new RequestParams();
		params.addBodyParameter("client", "android");
		params.addBodyParameter("data", str);
		// A zero cache expiry keeps an identical earlier call, such as a status poll, from
		// answering this one.
		httpUtils.configCurrentHttpCacheExpiry(0);
		// This object is passed as the callback and requestCode travels with the request, so the
		// subclass can tell its replies apart.
		httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
				httpUtils, requestCode, this);
	}

	@Override
	public void stopRequest() {
		// Cancels only the latest request.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}

	@Override
	public void clear() {

	}

	/**
	 * Posts the success code, or the failure code that follows it.
	 */
	protected void sendResult(boolean success, int successCode) {
		// With successCode 30010, success posts 30010 and failure posts 30011, so a caller's
		// failure code is always one above its success code.
		if (success) {
			handler.sendEmptyMessage(successCode);
		} else {
			handler.sendEmptyMessage(successCode + 1);
		}
	}

	/**
	 * The "code" of a reply, or -1 when it cannot be read.
	 */
	protected static int replyCode(String response) {
		try {
			// Any exception gives -1: a body that is not JSON, or a code that is missing or not a
			// number.
			return new JSONObject(response).getInt("code");
		} catch (Exception e) {
			return -1;
		}
	}
}
