/*
 * Sends xUtils HTTP requests and routes each outcome to a BaseBLL, tagged with an integer code.
 * sendRequest chooses the method, logs the call, then either blocks with sendSync or registers an
 * asynchronous callback. On the asynchronous path a non-empty body may be decrypted before its
 * text goes to the BLL, an empty body is reported as a data error, and a failure goes to
 * handleHttpException.
 */
package com.garvizo.qysmartcity.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.garvizo.qysmartcity.base.BaseBLL;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.util.LogUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.util.EntityUtils;

public class HttpSenderUtils {

    /**
     * Uses the same reqType and parseType as sendPost and is asynchronous; it differs only in
     * asking for the response to be decrypted.
     */
    public static HttpHandler<String> sendGet(String url, RequestParams params,
            HttpUtils httpUtils, int what, final BaseBLL bll) {
        return sendRequest(url, params, 1, httpUtils, what, 0, bll, false, true);
    }

    /**
     * Same as sendGet except that decrypt is false, so the body reaches the BLL as received.
     */
    public static HttpHandler<String> sendPost(String url,
            RequestParams params,
            HttpUtils httpUtils,
            int what,
            final BaseBLL bll) {
        return sendRequest(url, params, 1, httpUtils, what, 0, bll, false,
                false);
    }

    public static HttpHandler<String> sendRequest(String url,
            RequestParams params,
            int reqType,
            final HttpUtils httpUtils,
            final int code,
            final int parseType,
            final BaseBLL bll,
            boolean forceSync,
            final boolean decrypt) {
        HttpHandler<String> httpHandler = null;

        // reqType 0 selects GET; any other value selects POST.
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
        if (reqType == 0) {
            method = HttpRequest.HttpMethod.GET;
        } else {
            method = HttpRequest.HttpMethod.POST;
        }

        if (reqType == 1) {
            // Reading the entity only for logging; any exception, such as params being null, is
            // caught so the request is still sent.
            try {
                LogUtils.d("HttpSenderUtils", "url---------------" + url + "-----"
                        + "params---------"
                        + EntityUtils.toString(params.getEntity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.d("HttpSenderUtils", "url----------------" + url);
        }

        // forceSync blocks the calling thread until the response arrives, and no handler is
        // created.
        if (forceSync) {
            try {
                ResponseStream httpResponse = httpUtils.sendSync(method, url,
                        params);
                // The synchronous path hands over the raw stream through a different overload,
                // with an empty string first; there is no decryption and parseType is not passed.
                bll.handleHttpResponse("", code, httpResponse);
            } catch (HttpException e) {
                bll.handleHttpException(e, code, e.getMessage());
            }
        } else {
            httpHandler = httpUtils.send(method, url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // A null responseInfo produces no BLL callback at all.
                            if (responseInfo != null) {
                                String httpResponse = responseInfo.result;

                                if (StringUtils.isNotEmpty(httpResponse)) {
                                    // Decryption happens before logging, so the log shows the
                                    // decrypted text.
                                    if (decrypt) {
                                        String decryptResponse = JsonParse
                                                .decryptResponse(httpResponse);
                                        httpResponse = decryptResponse;
                                    }

                                    LogUtils.d("HttpSenderUtils",
                                            "httpResponse----Decrypt------------"
                                                    + httpResponse);

                                    bll.handleHttpResponse(
                                            httpResponse, parseType, code);
                                } else {
                                    // A null or empty body is reported as a data error with the
                                    // request code.
                                    bll.handleHttpGetDataError(code);
                                }
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            bll.handleHttpException(error, code, msg);
                        }
                    });
        }

        // Null when forceSync was set, since only the asynchronous path assigns a handler.
        return httpHandler;
    }
}
