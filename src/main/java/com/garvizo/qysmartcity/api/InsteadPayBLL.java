/*
 * Drives the pay-on-behalf flow and the payments that follow it. It can apply for, list, view,
 * cancel and refuse requests, then pay through the stored-value, supermoney or Alipay actions.
 * Each public method builds a params table, wraps it with mod, action and sessionid, encrypts it
 * via JsonParse and sends it as the data body field under a request code. handleHttpResponse
 * routes each reply by that code to a private handler. That handler may store a parsed result in a
 * public field, then sends a message through the inherited handler. The singleton instance is
 * shared, so those fields hold whatever reply came last.
 */
package com.garvizo.qysmartcity.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.garvizo.qysmartcity.base.BaseBLL;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.AddBankCardWaittingModel;
import com.garvizo.qysmartcity.domain.InsteadPayModel;
import com.garvizo.qysmartcity.http.HttpSenderUtils;

import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class InsteadPayBLL extends BaseBLL {
    private static InsteadPayBLL instance;

    /**
     * Synchronized lazy creation, so concurrent first calls end up sharing one instance.
     */
    public synchronized static InsteadPayBLL getInstance() {
        if (instance == null) {
            instance = new InsteadPayBLL();
        }
        return instance;
    }

    /**
     * 申请代付
     *
     * @param httpUtils
     * @param sessionid
     * @param pj_code      支付码
     * @param meUsername   用户名
     * @param sayaword     一句话
     */
    public void applyInsteadPay(HttpUtils httpUtils, String sessionid, String pj_code,
                                String meUsername, String sayaword) {
        // pj_code, meUsername, sayaword and sessionid all go into Hashtables, which throw
        // NullPointerException on a null value, so none of them may be null. The reply is tagged
        // 740003, and only its success flag is used.
        Hashtable<String, Object> table_params = new Hashtable<String, Object>();
        table_params.put("pj_code", pj_code);
        table_params.put("me_username", meUsername);
        table_params.put("say_a_word", sayaword);

        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("mod", "ipayment_insteadpay");
        table.put("action", "apply_insteadpay");
        table.put("sessionid", sessionid);
        table.put("params", table_params);

        // encryptHashTable turns the nested table, params included, into the single string sent as
        // data. The client field goes beside it as a plain body parameter.
        String str = JsonParse.encryptHashTable(table);
        RequestParams params = new RequestParams();
        params.addBodyParameter("client", "android");
        params.addBodyParameter("data", str);
        // A zero cache expiry keeps this request from being answered with a cached reply.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
                httpUtils, 740003, this);
    }

    /**
     * 使用会员储值支付
     *
     * @param httpUtils
     * @param sessionid
     * @param pjcode
     * @param safePassword 安全密码
     * @param insteadPay 是否使用代付
     */
    public void requestUseStoredPay(HttpUtils httpUtils, String sessionid, String pjcode,
                                    String safePassword, int insteadPay) {
        // insteadPay is sent as an int next to the pay password. This request and
        // requestUseSuperMoneyPay both use tag 740001, so both replies pass through onUseStoredPay
        // and end as message 740001 or 740002.
        Hashtable<String, Object> table_params = new Hashtable<String, Object>();
        table_params.put("pj_code", pjcode);
        table_params.put("paypassword", safePassword);
        table_params.put("insteadpay", insteadPay);

        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("mod", "ipayment");
        table.put("action", "startpayment_usememberstored");
        table.put("sessionid", sessionid);
        table.put("params", table_params);

        String str = JsonParse.encryptHashTable(table);
        RequestParams params = new RequestParams();
        params.addBodyParameter("client", "android");
        params.addBodyParameter("data", str);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
                httpUtils, 740001, this);
    }

    /**
     * 使用超级现金支付
     *
     * @param httpUtils
     * @param sessionid
     * @param pjcode
     * @param safePassword 安全密码
     * @param insteadPay 是否使用代付
     */
    public void requestUseSuperMoneyPay(HttpUtils httpUtils, String sessionid, String pjcode,
                                        String safePassword, int insteadPay) {
        // Differs from requestUseStoredPay only in its action, and it shares that method's tag
        // 740001 and reply path.
        Hashtable<String, Object> table_params = new Hashtable<String, Object>();
        table_params.put("pj_code", pjcode);
        table_params.put("paypassword", safePassword);
        table_params.put("insteadpay", insteadPay);

        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("mod", "ipayment");
        table.put("action", "startpayment_usemember_supermoney");
        table.put("sessionid", sessionid);
        table.put("params", table_params);


        String str = JsonParse.encryptHashTable(table);
        RequestParams params = new RequestParams();
        params.addBodyParameter("client", "android");
        params.addBodyParameter("data", str);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
                httpUtils, 740001, this);
    }

    /**
     * 我的代付列表
     *
     * @param httpUtils
     * @param sessionid
     * @param pip_type
     * @param nowPage
     * @param onePageCount
     */
    public void requestInsteadPayList(HttpUtils httpUtils, String sessionid,
                                      int pip_type, int nowPage, int onePageCount) {
        // nowPage and onePageCount reach the server as page and pagesize. The reply, tagged
        // 740002, replaces insteadPayList as a whole rather than appending to it, so callers that
        // page must merge the pages themselves.
        Hashtable<String, Object> table_params = new Hashtable<String, Object>();
        table_params.put("pip_type", pip_type);
        table_params.put("page", nowPage);
        table_params.put("pagesize", onePageCount);
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("mod", "ipayment_insteadpay");
        table.put("action", "get_insteadpay_list");
        table.put("sessionid", sessionid);
        table.put("params", table_params);


        String str = JsonParse.encryptHashTable(table);
        RequestParams params = new RequestParams();
        params.addBodyParameter("client", "android");
        params.addBodyParameter("data", str);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
                httpUtils, 740002, this);
    }


    /**
     * 取消代付
     *
     * @param httpUtils
     * @param sessionid
     * @param pip_id    列表中的pip_id
     */
    public void cancelInsteadPay(HttpUtils httpUtils, String sessionid, int pip_id) {
        // pip_id identifies a row taken from the list. The reply is tagged 740004 and is reported
        // only as success or failure.
        Hashtable<String, Object> table_params = new Hashtable<String, Object>();
        table_params.put("pip_id", pip_id);

        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("mod", "ipayment_insteadpay");
        table.put("action", "cancel_insteadpay");
        table.put("sessionid", sessionid);
        table.put("params", table_params);


        String str = JsonParse.encryptHashTable(table);
        RequestParams params = new RequestParams();
        params.addBodyParameter("client", "android");
        params.addBodyParameter("data", str);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
                httpUtils, 740004, this);
    }

    /**
     * 拒绝被代付
     *
     * @param httpUtils
     * @param sessionid
     * @param pip_id    列表中的pip_id
     */
    public void refuseInsteadPay(HttpUtils httpUtils, String sessionid, int pip_id) {
        // Same shape as cancelInsteadPay, with action refuse_insteadpay and tag 740005.
        Hashtable<String, Object> table_params = new Hashtable<String, Object>();
        table_params.put("pip_id", pip_id);

        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("mod", "ipayment_insteadpay");
        table.put("action", "refuse_insteadpay");
        table.put("sessionid", sessionid);
        table.put("params", table_params);


        String str = JsonParse.encryptHashTable(table);
        RequestParams params = new RequestParams();
        params.addBodyParameter("client", "android");
        params.addBodyParameter("data", str);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
                httpUtils, 740005, this);
    }

    /**
     * 代付详情
     *
     * @param httpUtils
     * @param sessionid
     * @param pip_id    列表中的pip_id
     * @param pip_type
     */
    public void requestInsteadPayInfo(HttpUtils httpUtils, String sessionid,
                                      int pip_id, int pip_type) {
        // Both pip_id and pip_type are sent. The reply, tagged 740006, is parsed into
        // insteadPayInfo.
        Hashtable<String, Object> table_params = new Hashtable<String, Object>();
        table_params.put("pip_id", pip_id);
        table_params.put("pip_type", pip_type);
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("mod", "ipayment_insteadpay");
        table.put("action", "get_insteadpay_info");
        table.put("sessionid", sessionid);
        table.put("params", table_params);


        String str = JsonParse.encryptHashTable(table);
        RequestParams params = new RequestParams();
        params.addBodyParameter("client", "android");
        params.addBodyParameter("data", str);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
                httpUtils, 740006, this);
    }

    /**
     * 支付宝支付
     *
     * @param httpUtils
     * @param sessionid
     * @param pjcode
     */
    public void requestAliPay(HttpUtils httpUtils, String sessionid, String pjcode, int insteadPay) {
        Hashtable<String, Object> table_params = new Hashtable<String, Object>();
        table_params.put("pj_code", pjcode);
        table_params.put("insteadpay", insteadPay);
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("mod", "ipayment");
        table.put("action", "alipay");
        // StringUtils.isNotEmpty is false for both null and empty, so either one is sent as an
        // empty string, which Hashtable accepts where a null would throw. pjcode gets no such
        // fallback and must not be null.
        table.put("sessionid", StringUtils.isNotEmpty(sessionid) ? sessionid : "");
        table.put("params", table_params);
        String str = JsonParse.encryptHashTable(table);
        RequestParams params = new RequestParams();
        params.addBodyParameter("client", "android");
        params.addBodyParameter("data", str);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php",params, httpUtils,
                740007, this);
    }

    /**
     * 支付宝结果接口
     *
     * @param httpUtils
     * @param sessionid
     * @param pjcode
     */
    public void requestAliPayWaitFinish(HttpUtils httpUtils, String sessionid, String pjcode, int insteadPay) {
        // Asks for the Alipay outcome of order pjcode, with the same sessionid fallback as
        // requestAliPay. Tag 740008 routes the reply to onBankCardWaiting, which reads a status
        // code from it.
        Hashtable<String, Object> table_params = new Hashtable<String, Object>();
        table_params.put("pj_code", pjcode);
        table_params.put("insteadpay", insteadPay);
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("mod", "ipayment");
        table.put("action", "alipaywaitfinish");
        table.put("sessionid", StringUtils.isNotEmpty(sessionid) ? sessionid : "");
        table.put("params", table_params);
        String str = JsonParse.encryptHashTable(table);
        RequestParams params = new RequestParams();
        params.addBodyParameter("client", "android");
        params.addBodyParameter("data", str);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpHandler = HttpSenderUtils.sendGet("https://server.example/app.php", params,
                httpUtils, 740008, this);
    }

    /**
     * Handle of the latest send only; every request method overwrites it.
     */
    private HttpHandler<String> httpHandler;

    @Override
    public void stopRequest() {
    }

    @Override
    public void clear() {
    }


    /**
     * The UI reads these fields after the matching message. Each stays null until its first reply,
     * and a failed parse sets insteadPayList or insteadPayInfo back to null.
     */
    public List<InsteadPayModel> insteadPayList;// 代付列表
    public InsteadPayModel insteadPayInfo;// 代付详情
    public String aliPayInfo;// 支付宝支付信息

    @Override
    public void handleHttpResponse(String response, int resultCode, int requestCode) {
        // Each tag maps to one handler, but the outgoing message numbers are a separate set. For
        // example, tag 740003 ends as message 740005 or 740006, and tag 740001 ends as 740001 or
        // 740002. Unlisted tags are ignored.
        switch (requestCode) {
            case 740003:// 申请代付
                onApplyInsteadPay(response);
                break;
            case 740002:// 我的代付列表
                onInsteadPayList(response);
                break;
            case 740006:// 我的代付详情
                onInsteadPayInfo(response);
                break;
            case 740004:// 取消代付
                onCancelInsteadPay(response);
                break;
            case 740005:// 拒绝代付
                onRefuseInsteadPay(response);
                break;
            case 740001:// 代付是否使用会员储值支付
                onUseStoredPay(response);
                break;
            case 740007:// 支付宝支付
                onAliPayInfo(response);
                break;
            case 740008:// 支付宝支付等待付款结果
                onBankCardWaiting(response);
                break;
        }
    }

    @Override
    public void handleAllError(int statusCode) {
        // Transport errors go to BaseBLL, and the result fields are left as they were.
        super.handleAllError(statusCode);
    }

    /**
     * 代付是否使用会员储值支付
     *
     * @param response
     */
    private void onUseStoredPay(String response) {
        // parseShopSimpleRes yields only a boolean. Stored-value and supermoney payments therefore
        // report 740001 on success or 740002 otherwise, with no data kept.
        if (JsonParse.parseShopSimpleRes(response)) {
            handler.sendEmptyMessage(740001);
        } else {
            handler.sendEmptyMessage(740002);
        }
    }

    /**
     * 代付列表
     *
     * @param response
     */
    private void onInsteadPayList(String response) {
        // A non-null list counts as success even when it is empty and sends 740003. Null sends
        // 740004.
        insteadPayList = JsonParse.parseGetInsteadPayListRes(response);
        if (insteadPayList != null) {
            handler.sendEmptyMessage(740003);
        } else {
            handler.sendEmptyMessage(740004);
        }
    }

    /**
     * 代付申请回调
     *
     * @param response
     */
    private void onApplyInsteadPay(String response) {
        // Nothing from the reply is stored; only 740005 or 740006 is sent.
        if (JsonParse.parseShopSimpleRes(response)) {
            handler.sendEmptyMessage(740005);
        } else {
            handler.sendEmptyMessage(740006);
        }
    }

    /**
     * 取消代付
     *
     * @param response
     */
    private void onCancelInsteadPay(String response) {
        // Sends 740007 on success and 740008 otherwise.
        if (JsonParse.parseShopSimpleRes(response)) {
            handler.sendEmptyMessage(740007);
        } else {
            handler.sendEmptyMessage(740008);
        }
    }

    /**
     * 拒绝代付
     *
     * @param response
     */
    private void onRefuseInsteadPay(String response) {
        // Sends 740009 on success and 7400010 on failure.
        if (JsonParse.parseShopSimpleRes(response)) {
            handler.sendEmptyMessage(740009);
        } else {
            handler.sendEmptyMessage(7400010);
        }
    }

    /**
     * 代付详情
     *
     * @param response
     */
    private void onInsteadPayInfo(String response) {
        // insteadPayInfo is set before the message, so the receiver reads the new value. A model
        // sends 7400011, and null sends 7400012.
        insteadPayInfo = JsonParse.parseGetInsteadPayInfoRes(response);
        if (insteadPayInfo != null) {
            handler.sendEmptyMessage(7400011);
        } else {
            handler.sendEmptyMessage(7400012);
        }
    }

    /**
     * 支付宝支付
     *
     * @param response
     */
    private void onAliPayInfo(String response) {
        // Both null and an empty string count as failure and send 7400014. Any other string is
        // kept in aliPayInfo and sends 7400013.
        aliPayInfo = JsonParse.parseGetAliPayInfoRes(response);
        if (StringUtils.isNotEmpty(aliPayInfo)) {
            handler.sendEmptyMessage(7400013);
        } else {
            handler.sendEmptyMessage(7400014);
        }
    }

    /**
     * Turns the status code in the wait reply into one of three messages. Code 1 sends 170660 and
     * code 3 sends 170661. Code 2 and any other code send 170662, with the reply's msg string as
     * the message object.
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
