/*
 * Binds and unbinds the device's push channel for a user on the app server, and handles replies to
 * several push-related requests. bindPush and unbindPush each build a table with module iapppush,
 * an action and the session id, encrypt it with JsonParse into the request body, and send it with
 * a request type. handleHttpResponse later uses that type to pick a parser. Each parser posts a
 * success or failure message on the inherited handler, and the message-detail reply also stores
 * its model in messageDetail for the caller to read. The shared instance keeps only the latest
 * request handle, which stopRequest cancels.
 */
package com.garvizo.qysmartcity.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.garvizo.qysmartcity.base.BaseBLL;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.PushMessageDetailModel;
import com.garvizo.qysmartcity.http.HttpSenderUtils;

import java.util.Hashtable;

/**
 * Http业务逻辑层
 * Push
 *
 */
public class PushBLL extends BaseBLL {

    private HttpHandler<String> httpHandler;

    public PushMessageDetailModel messageDetail;

    private static PushBLL instance = null;
    /**
     * Synchronized lazy creation yields one shared instance, so all callers share messageDetail
     * and the request handle.
     */
    public static synchronized PushBLL getInstance() {
        if (instance == null) {
            instance = new PushBLL();
        }
        return instance;
    }


    /**
     * 【Push】绑定Push信息 上传当前身份、渠道ID
     * @param utils
     * @param channelid 渠道ID
     */
    public void bindPush(HttpUtils utils, String sessionid, String u_id, String channelid, String longitude, String latitude) {
        //请求参数
        Hashtable<String,Object> params = new Hashtable<String, Object>();
        // Hashtable rejects nulls, so the session id, user id, channel id and both coordinates
        // must all be non-null or this throws before anything is sent.
        params.put("ab_appname","shop");
        params.put("ab_userid",u_id);
        params.put("ab_channelid",channelid);
        params.put("ab_longitude",longitude);
        params.put("ab_latitude",latitude);

        Hashtable<String,Object> ht = new Hashtable<>();
        ht.put("mod","iapppush");
        ht.put("action","bind");
        ht.put("sessionid",sessionid);
        ht.put("params",params);
        String data = JsonParse.encryptHashTable(ht);

        RequestParams rpm = new RequestParams();
        rpm.addBodyParameter("client", "android");
        rpm.addBodyParameter("data", data);

        utils.configCurrentHttpCacheExpiry(0);
        // Request type 50001 routes the reply to handleBindResponse.
        httpHandler = HttpSenderUtils.sendGet("http://api.example/app.php", rpm, utils, 50001, this);
    }

    /**
     * 【Push】解绑Push信息 解绑当前身份、渠道ID
     * @param utils
     * @param channelid 渠道ID
     */
    public void unbindPush(HttpUtils utils, String sessionid, String u_id, String channelid) {
        //请求参数
        Hashtable<String,Object> params = new Hashtable<String, Object>();
        // As in bindPush, the user id, channel id and session id must be non-null for the
        // Hashtable puts to succeed.
        params.put("ab_appname","shop");
        params.put("ab_userid",u_id);
        params.put("ab_channelid",channelid);

        Hashtable<String,Object> ht = new Hashtable<>();
        ht.put("mod","iapppush");
        ht.put("action","unbind");
        ht.put("sessionid",sessionid);
        ht.put("params",params);
        String data = JsonParse.encryptHashTable(ht);

        RequestParams rpm = new RequestParams();
        rpm.addBodyParameter("client", "android");
        rpm.addBodyParameter("data", data);

        utils.configCurrentHttpCacheExpiry(0);
        // Request type 50002 routes the reply to handleUnbindResponse.
        httpHandler = HttpSenderUtils.sendGet("http://api.example/app.php", rpm, utils, 50002, this);
    }


    @Override
    public void handleHttpResponse(String content, int code, int reqType) {
        // Each request type from 50001 to 50005 maps to its own parser; unknown types are ignored.
        switch (reqType) {
            case 50001:
                handleBindResponse(content);
                break;
            case 50002:
                handleUnbindResponse(content);
                break;
            case 50003:
                handleSecondResponse(content);
                break;
            case 50004:
                handleMessageDetailResponse(content);
                break;
            case 50005:
                handleThirdResponse(content);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleAllError(int reqType) {
        super.handleAllError(reqType);

        // A failed bind request posts 50002, the same message as a rejected bind reply, so callers
        // handle both kinds of failure in one place.
        if( reqType==50001){ this.handler.sendEmptyMessage(50002); }
    }

    @Override
    public void stopRequest() {
        // Only the request stored last is cancelled, since every send overwrites httpHandler.
        if (this.httpHandler != null) {
            this.httpHandler.cancel();
        }
    }
    @Override
    public void clear() {

    }


    /**
     * 绑定Push信息 Push回调
     * @param content
     */
    private void handleBindResponse(String content){
        //解析Json字符串，根据解析结果，向Activity发送消息
        if(JsonParse.parseBindPushRes(content)){
            this.handler.sendEmptyMessage(50001);
        }else{
            this.handler.sendEmptyMessage(50002);
        }
    }

    /**
     * 解绑Push信息 Push回调
     * @param content
     */
    private void handleUnbindResponse(String content){
        //解析Json字符串，根据解析结果，向Activity发送消息
        if(JsonParse.parseSimpleRes(content)){
            this.handler.sendEmptyMessage(50003);
        }else{
            this.handler.sendEmptyMessage(50004);
        }
    }


    /**
     * 请求50003回调
     * @param content
     */
    private void handleSecondResponse(String content){
        //解析Json字符串，根据解析结果，向Activity发送消息
        if(JsonParse.parseSimpleRes(content)){
            this.handler.sendEmptyMessage(50005);
        }else{
            this.handler.sendEmptyMessage(50006);
        }
    }

    /**
     * 推送消息详情回调
     * @param content
     */
    private void handleMessageDetailResponse(String content){
        //解析Json字符串，根据解析结果，向Activity发送消息
        this.messageDetail = JsonParse.parseGetPushMessageDetailRes(content);
        // The parsed model is stored before the message is posted, so a handler reacting to 50007
        // can read messageDetail; on failure it is null.
        if(this.messageDetail!=null){
            this.handler.sendEmptyMessage(50007);
        }else{
            this.handler.sendEmptyMessage(50008);
        }
    }

    /**
     * 请求50005回调
     * @param content
     */
    private void handleThirdResponse(String content){
        //解析Json字符串，根据解析结果，向Activity发送消息
        if(JsonParse.parseSimpleRes(content)){
            this.handler.sendEmptyMessage(50009);
        }else{
            this.handler.sendEmptyMessage(500010);
        }
    }
}
