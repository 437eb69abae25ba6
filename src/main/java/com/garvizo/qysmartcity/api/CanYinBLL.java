/*
 * Requests catering catalogs and product lists from the app server and turns the replies into
 * models for the screens. Each request wraps its parameters in a table with a module and action
 * name and encrypts it with JsonParse into a body parameter. It is sent through HttpSenderUtils
 * with a numeric request type and this object as the callback. handleHttpResponse routes by that
 * type to a parser that stores the result in a public field and posts a success or failure message
 * on the inherited handler, after which callers read catalogs or products. One shared instance
 * holds these fields, so a later reply overwrites an earlier one.
 */
package com.garvizo.qysmartcity.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.garvizo.qysmartcity.base.BaseBLL;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.CanYinCatalogModel;
import com.garvizo.qysmartcity.domain.CanYinProductModel;
import com.garvizo.qysmartcity.http.HttpSenderUtils;

import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Http业务逻辑层 餐饮相关
 */
public class CanYinBLL extends BaseBLL {

    private HttpHandler<String> httpHandler;

    public List<CanYinCatalogModel> catalogs;
    public List<CanYinProductModel> products;

    private static CanYinBLL instance = null;
    /**
     * Synchronized lazy creation keeps a single instance even if two threads ask at the same
     * moment.
     */
    public static synchronized CanYinBLL getInstance() {
        if (instance == null) {
            instance = new CanYinBLL();
        }
        return instance;
    }


    /**
     * 餐饮 获取分类列表
     */
    public void requestCatalog(HttpUtils httpUtils, int sh_id){
        //请求参数
        Hashtable<String,Object> params = new Hashtable<String, Object>();
        params.put("sh_id",sh_id);

        Hashtable<String,Object> ht = new Hashtable<>();
        ht.put("mod","icatalog");
        ht.put("action","get_canyin_catalog");
        ht.put("params",params);
        String data = JsonParse.encryptHashTable(ht);

        RequestParams rpm = new RequestParams();
        rpm.addBodyParameter("client", "android");
        rpm.addBodyParameter("data", data);

        // An expiry of 0 stops the HttpUtils cache from answering with an earlier reply.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpHandler = HttpSenderUtils.sendGet("http://api.example/app.php", rpm, httpUtils, 760001, this);
    }

    /**
     * 餐饮 获取商品列表
     */
    public void requestProducts(HttpUtils httpUtils, String sessionid, int sh_id, String scc_id, int page, int pagesize){
        //请求参数
        Hashtable<String,Object> params = new Hashtable<String, Object>();
        params.put("sh_id",sh_id);
        // Hashtable rejects null values, so scc_id must be non-null or this throws before anything
        // is sent.
        params.put("scc_id",scc_id);
        params.put("page",page);
        params.put("pagesize",pagesize);

        Hashtable<String,Object> ht = new Hashtable<>();
        ht.put("mod","iproduct_new");
        ht.put("action","get_canyin_product_list");
        // The session id is added only when it is neither null nor empty, which also keeps a null
        // out of the Hashtable.
        if( StringUtils.isNotEmpty(sessionid)){ ht.put("sessionid",sessionid); }
        ht.put("params",params);
        String data = JsonParse.encryptHashTable(ht);

        RequestParams rpm = new RequestParams();
        rpm.addBodyParameter("client", "android");
        rpm.addBodyParameter("data", data);

        httpUtils.configCurrentHttpCacheExpiry(0);
        httpHandler = HttpSenderUtils.sendGet("http://api.example/app.php", rpm, httpUtils, 760002, this);
    }


    @Override
    public void handleHttpResponse(String content, int code, int reqType) {
        switch (reqType) {
            case 760001:
                // Request types 760001 and 760002 pick the parser; other types are dropped.
                handleCatalogResponse(content);
                break;
            case 760002:
                handleProductResponse(content);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleAllError(int reqType) {
        super.handleAllError(reqType);
    }

    @Override
    public void stopRequest() {

    }
    @Override
    public void clear() {

    }


    /**
     * 餐饮 获取分类回调
     * @param content
     */
    private void handleCatalogResponse(String content){
        //解析Json字符串，根据解析结果，向Activity发送消息
        this.catalogs = JsonParse.parseGetCanYinCatalogListRes(content);
        // A null parse result posts the failure message, so callers should read catalogs only
        // after the success message.
        if(this.catalogs!=null){
            this.handler.sendEmptyMessage(760001);
        }else{
            this.handler.sendEmptyMessage(760002);
        }
    }

    /**
     * 餐饮 获取商品回调
     * @param content
     */
    private void handleProductResponse(String content){
        //解析Json字符串，根据解析结果，向Activity发送消息
        this.products = JsonParse.parseGetCanYinProductListRes(content);
        // The same rule applies here: products holds a usable list only when the success message
        // is posted.
        if(this.products!=null){
            this.handler.sendEmptyMessage(760003);
        }else{
            this.handler.sendEmptyMessage(760004);
        }
    }

}
