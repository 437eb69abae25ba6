package com.garvizo.qysmartcity.base;

import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.domain.ADSplashModel;
import com.garvizo.qysmartcity.domain.AddBankCardWaittingModel;
import com.garvizo.qysmartcity.domain.AddShoppingCartModel;
import com.garvizo.qysmartcity.domain.Advertisement;
import com.garvizo.qysmartcity.domain.AnnualFeeDetailModel;
import com.garvizo.qysmartcity.domain.AnnualFeeModel;
import com.garvizo.qysmartcity.domain.BankCardModel;
import com.garvizo.qysmartcity.domain.BankInfoModel;
import com.garvizo.qysmartcity.domain.BusinessShopDetailModel;
import com.garvizo.qysmartcity.domain.BusinessTypeItemModel;
import com.garvizo.qysmartcity.domain.BusinessTypeModel;
import com.garvizo.qysmartcity.domain.BuyProductDirectBeforeChangeNumModel;
import com.garvizo.qysmartcity.domain.CanYinCatalogModel;
import com.garvizo.qysmartcity.domain.CanYinProductModel;
import com.garvizo.qysmartcity.domain.CargoodsHotRecommendModel;
import com.garvizo.qysmartcity.domain.CityTradeAreaItemModel;
import com.garvizo.qysmartcity.domain.CityTradeAreaModel;
import com.garvizo.qysmartcity.domain.CutPriceModel;
import com.garvizo.qysmartcity.domain.GroupBusinessModel;
import com.garvizo.qysmartcity.domain.GroupCatalogModel;
import com.garvizo.qysmartcity.domain.GroupDetailModel;
import com.garvizo.qysmartcity.domain.GroupModel;
import com.garvizo.qysmartcity.domain.GroupShopPruductDetailModel;
import com.garvizo.qysmartcity.domain.GroupShopPruductListModel;
import com.garvizo.qysmartcity.domain.InsteadPayModel;
import com.garvizo.qysmartcity.domain.LoginModel;
import com.garvizo.qysmartcity.domain.MainBusinessTypesModel;
import com.garvizo.qysmartcity.domain.MarketBusinessModel;
import com.garvizo.qysmartcity.domain.MarketCatalogModel;
import com.garvizo.qysmartcity.domain.MarketDetailModel;
import com.garvizo.qysmartcity.domain.MarketModel;
import com.garvizo.qysmartcity.domain.MyCouponForOrderModel;
import com.garvizo.qysmartcity.domain.MyCouponModel;
import com.garvizo.qysmartcity.domain.MyShopStoredModel;
import com.garvizo.qysmartcity.domain.OrderHistoryDetailModel;
import com.garvizo.qysmartcity.domain.OrderHistoryModel;
import com.garvizo.qysmartcity.domain.PCAListModel;
import com.garvizo.qysmartcity.domain.PcaModel;
import com.garvizo.qysmartcity.domain.ProductInfoModel;
import com.garvizo.qysmartcity.domain.ProductModel;
import com.garvizo.qysmartcity.domain.PushMessageDetailModel;
import com.garvizo.qysmartcity.domain.PushMessageModel;
import com.garvizo.qysmartcity.domain.SearchPCAModel;
import com.garvizo.qysmartcity.domain.SecondKillModel;
import com.garvizo.qysmartcity.domain.ServiceCatalogModel;
import com.garvizo.qysmartcity.domain.Sh_ImageItemModel;
import com.garvizo.qysmartcity.domain.SharedCutPriceModel;
import com.garvizo.qysmartcity.domain.ShopCatalogProductModel;
import com.garvizo.qysmartcity.domain.ShopCouponModel;
import com.garvizo.qysmartcity.domain.ShopCustomCatalogModel;
import com.garvizo.qysmartcity.domain.ShopDiscountModel;
import com.garvizo.qysmartcity.domain.ShopFoodAndTypeModel;
import com.garvizo.qysmartcity.domain.ShopFoodModel;
import com.garvizo.qysmartcity.domain.ShopFoodTypeModel;
import com.garvizo.qysmartcity.domain.ShopFreightModel;
import com.garvizo.qysmartcity.domain.ShopGroupDiscountModel;
import com.garvizo.qysmartcity.domain.ShopGroupFirstDiscountModel;
import com.garvizo.qysmartcity.domain.ShopGroupModel;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.domain.ShopProductCommentModel;
import com.garvizo.qysmartcity.domain.ShopServerAreaModel;
import com.garvizo.qysmartcity.domain.ShopServerTimeModel;
import com.garvizo.qysmartcity.domain.ShopStatisticsModel;
import com.garvizo.qysmartcity.domain.ShopStoredModel;
import com.garvizo.qysmartcity.domain.ShopUserAddressModel;
import com.garvizo.qysmartcity.domain.ShopingCartWaitFinishPaymentModel;
import com.garvizo.qysmartcity.domain.ShoppingCartAllInfoModel;
import com.garvizo.qysmartcity.domain.ShoppingCartConfirmAllInfoModel;
import com.garvizo.qysmartcity.domain.ShoppingCartCountModel;
import com.garvizo.qysmartcity.domain.ShoppingCartModel;
import com.garvizo.qysmartcity.domain.ShoppingCartPaymentModel;
import com.garvizo.qysmartcity.domain.ShoppingCartShopListModel;
import com.garvizo.qysmartcity.domain.ShoppingCartTypeModel;
import com.garvizo.qysmartcity.domain.UpdateInfo;
import com.garvizo.qysmartcity.domain.UpdateShoppingCartModel;
import com.garvizo.qysmartcity.domain.UserMode;
import com.garvizo.qysmartcity.domain.WXPAYParameterModel;
import com.garvizo.qysmartcity.domain.WXPay_finishOrderModel;
import com.garvizo.qysmartcity.util.CryptoUtil;
import com.garvizo.qysmartcity.util.AppInfoUtils;
import com.garvizo.qysmartcity.util.TimeUtils;
import com.garvizo.qysmartcity.util.JsonUtil;
import com.garvizo.qysmartcity.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class JsonParse extends BaseJsonParse{

    /**
     * Log tag for the plain-text request bodies printed by encryptHashTable and encryptJson.
     */
    private static final String TAG = "JsonParse";
    /**
     * 解密网络返回数据
     * @param encryptRes
     * @return
     */
    public static String decryptResponse(String encryptRes){
        // Stays null for null or empty input, which skips the crypto set-up entirely and leaves
        // retryCount untouched; it also stays null when decryption throws.
        String res = null;
        if(StringUtils.isNotEmpty(encryptRes)){
            try {
                // The counter picks the set-up step. At 0, AppInfoUtils.prepare runs before every
                // decryption. At 1, reset runs once and 0 is written back, so later calls prepare
                // again. Any other value decrypts with the state AppInfoUtils already holds.
                // encrypt reads and clears the same static field, so whichever of the two runs
                // first after it becomes 1 performs the reset.
                if(0 == AppConfig.retryCount){
                    AppInfoUtils.prepare();
                }else if(1 == AppConfig.retryCount){
                    AppInfoUtils.reset();
                    AppConfig.retryCount = 0;
                }
                // Failures are not rethrown: the catch posts 1006 and returns null. Callers should
                // check for null before passing the result to a parse method, whose JSONObject
                // constructor would throw on it and post 1002 as well.
                res = CryptoUtil.decrypt(encryptRes);

            } catch (Exception e) {
                // sendEmptyMessage delivers only the what value with no details attached; the
                // stack trace printed next is the only record of the cause.
                handler.sendEmptyMessage(1006);
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 加密发送网络的数据
     * @param json
     * @return
     */
    public static String encrypt(String json){
        // Same handling as decryptResponse: null for null or empty JSON and when encryption
        // throws, with the same retryCount step ahead of the call.
        String res = null;
        if(StringUtils.isNotEmpty(json)){
            try {
                if(0 == AppConfig.retryCount){
                    AppInfoUtils.prepare();
                }else if(1 == AppConfig.retryCount){
                    AppInfoUtils.reset();
                    AppConfig.retryCount = 0;
                }
                // A failed encryption posts 1005 rather than the 1006 used for decryption, so the
                // handler can tell the two directions apart, and the caller gets null instead of a
                // request body.
                res = CryptoUtil.encrypt(json);

            } catch (Exception e) {
                handler.sendEmptyMessage(1005);
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 循环加密Hashtable
     * @param mParams
     * @return
     */
    public static String encryptHashTable(Hashtable<String, Object> mParams) {
        // JsonUtil turns the table into a JSONObject whose text is logged under TAG before it is
        // encrypted, so the log shows each request in plain form. Hashtable refuses null keys and
        // values, so an optional parameter has to be left out of the table rather than put in as
        // null.
        JSONObject js = JsonUtil.toJson(mParams);
        LogUtil.log(TAG, "JSON-ht----------------------------------------------" + js.toString());
        String json = js.toString();
        return JsonParse.encrypt(json);
    }

    /**
     * JSONObject加密
     * @param mParams
     * @return
     */
    public static String encryptJson(JSONObject mParams) {
        // A null argument throws NullPointerException here, before encrypt is reached and outside
        // any catch. An empty object prints as {}, which is not empty text, so it is still
        // encrypted.
        LogUtil.log(TAG, "JSON----------------------------------------------" + mParams.toString());
        String json = mParams.toString();
        return JsonParse.encrypt(json);
    }

    /**
     * 返回数据的通用统一解析 code 1 是正确  返回true   code 2 是数据为空     返回false 和其他
     * @param res
     * @return
     */
    public static boolean parseSimpleRes(String res){
        // True only when code is 1. Example: {"code":1} gives true. {"code":2} and
        // {"code":5,"result":"busy"} both give false and post 1004; the first posts an empty text,
        // since optString returns "" for a missing key.
        boolean flag = false;
        try {
            JSONObject js = new JSONObject(res);
            // getInt throws when code is missing or not a number. That lands in the catch, which
            // posts 1002 and returns false, so a caller cannot tell a malformed reply from a
            // refused one by the return value alone.
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                flag = true;
            }else{
                String msg = js.optString("result");
                // obtainMessage with an object puts the text into the message's obj field, so the
                // handler receives what 1004 with the server's words attached; sendToTarget queues
                // it on that handler.
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 返回数据的通用统一解析 code 1 是正确  返回true   code 2 是数据为空     返回false 和其他
     * @param res
     * @return
     */
    public static boolean parseShopSimpleRes(String res){
        // Same decision as parseSimpleRes, but the text posted with 1004 comes from msg instead of
        // result. A reply that carries its reason only under result therefore posts an empty text
        // here.
        boolean flag = false;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                flag = true;
            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 解析获取版本更新xm信息
     * @param xmlRes
     * @return
     */
    public static UpdateInfo parseUpdateVersionRes(InputStream xmlRes){
        // Null when the stream is null or when the parser cannot be set up. The UpdateInfo is
        // created only after setInput succeeds, so an error while reading later tags returns a
        // partly filled object. No handler message is posted on any failure.
        UpdateInfo info = null;
        if(xmlRes != null){
            XmlPullParser parserUp;
            try {
                parserUp = Xml.newPullParser();
                parserUp.setInput( xmlRes,"utf-8");
                int type = parserUp.getEventType();
                info = new UpdateInfo();
                // Every event up to the end of the document is visited, but only start tags are
                // acted on. So version, url and description are found at any depth, and a repeated
                // tag overwrites the value read earlier. Example:
                // <info><version>2.1</version><url>u</url></info> yields version 2.1, url u and no
                // description.
                while(type != XmlPullParser.END_DOCUMENT){
                    switch(type){
                        case XmlPullParser.START_TAG:
                            if("version".equals(parserUp.getName())){
                                // nextText reads the element's text and stops on its end tag,
                                // which the next() at the bottom of the loop then steps past. An
                                // element with child tags inside makes nextText throw, ending the
                                // walk with whatever was read so far.
                                info.setVersion(parserUp.nextText());
                            }else if("url".equals(parserUp.getName())){
                                info.setUrl(parserUp.nextText());
                            }else if("description".equals(parserUp.getName())){
                                info.setDescription(parserUp.nextText());
                            }
                            break;
                    }
                    type = parserUp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 解析获取版本更新xm信息
     * @param xmlRes
     * @return
     */
    public static UpdateInfo parseUpdateVersionRes(String xmlRes){
        // Same walk as the InputStream overload; null or empty text returns null without creating
        // a parser.
        UpdateInfo info = null;
        if(StringUtils.isNotEmpty(xmlRes)){
            XmlPullParser parserUp;
            try {
                // The string is wrapped in a byte stream so the pull parser can be fed through the
                // same setInput call, with the same utf-8 encoding, as in the stream overload.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlRes.getBytes());
                parserUp = Xml.newPullParser();
                parserUp.setInput( inputStream,"utf-8");
                int type = parserUp.getEventType();
                info = new UpdateInfo();
                while(type != XmlPullParser.END_DOCUMENT){
                    switch(type){
                        case XmlPullParser.START_TAG:
                            if("version".equals(parserUp.getName())){
                                info.setVersion(parserUp.nextText());
                            }else if("url".equals(parserUp.getName())){
                                info.setUrl(parserUp.nextText());
                            }else if("description".equals(parserUp.getName())){
                                info.setDescription(parserUp.nextText());
                            }
                            break;
                    }
                    type = parserUp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 解析客户端异常上报结果
     * @param res
     * @return
     */
    public static boolean parseClientExceptionAndroidRes(String res){
        // Delegates whole, so the reply is judged only by code 1 and any error text is taken from
        // result.
        return parseSimpleRes(res);
    }

    /**
     * 解析查询用户信息
     * @param res
     * @return
     */
    public static UserMode parseGetUserInfoRes(String res){
        // Null unless code is 1. Gson maps the data object onto UserMode by field name, so keys
        // without a matching field are ignored and fields without a key keep their defaults.
        UserMode ui = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                // getJSONObject throws when data is absent or is not an object; that posts 1002
                // and leaves ui null.
                String data = js.getJSONObject("data").toString();
                ui = gson.fromJson(data,UserMode.class);
            }else if("404".equals(code)){

            }else{
                // Reached for codes other than 1 and 404. A 404 returns null with no handler
                // message, which makes it the only failing code that stays silent in this method.
                String msg = js.optString("result");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return ui;
    }

    /**
     * 解析获取商城首页所有产品
     * @param res
     * @return
     */
    public static List<ProductModel> parseGetServerProductListRes(String res){
        // Null unless code is 1; code 2 also returns null, without a message.
        List<ProductModel> list = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                // Flattens two levels: each element of data carries a product array, and every
                // product is appended in order, so the grouping is lost. Example: data
                // [{product:[a,b]},{product:[c]}] gives [a, b, c].
                list = new ArrayList<ProductModel>();
                JSONArray arr = js.getJSONArray("data");
                for(int i = 0; i < arr.length(); i++){
                    JSONObject js1 = arr.getJSONObject(i);
                    // A group without a product array throws here after list was assigned, so the
                    // caller receives the products gathered before that group together with a 1002
                    // post.
                    JSONArray products = js1.getJSONArray("product");
                    for(int j = 0;j < products.length(); j++){
                        ProductModel pm = gson.fromJson(products.getJSONObject(j).toString(),ProductModel.class);
                        list.add(pm);
                    }
                }
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return list;
    }
    /**
     * 查询商家信息
     * @param res
     * @return
     */
    public static BusinessShopDetailModel parseGetBusinessShopInfoRes(String res){
        // Null unless code is 1. Only the first catalog entry is read. An empty catalog array
        // makes getJSONObject(0) throw, which posts 1002 and returns the blank
        // BusinessShopDetailModel created just before.
        BusinessShopDetailModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                model = new BusinessShopDetailModel();
                JSONArray catalog = js.getJSONArray("catalog");
                JSONObject jsObject = catalog.getJSONObject(0);
                // Gson replaces that blank object, and every derived text below is written onto
                // this new instance.
                model = gson.fromJson(jsObject.toString(),BusinessShopDetailModel.class);
                // An absent or empty sh_image leaves the image list empty. A non-empty one must be
                // a JSON array, or the caller gets a model with only the Gson-mapped fields and 1002
                // is posted. The service time, area and freight texts are built in either case.
                String shImageJson = jsObject.optString("sh_image");
                if(StringUtils.isNotEmpty(shImageJson)){
                    JSONArray shImageJsonArr = new JSONArray(jsObject.getString("sh_image"));
                    if(shImageJsonArr.length() > 0){ // 不为空
                        model.setSh_imageList((List<Sh_ImageItemModel>)gson.fromJson(shImageJsonArr.toString(), new TypeToken<List<Sh_ImageItemModel>>(){}.getType()));
                    }
                }
                //快递时间和上门服务时间
                List<ShopServerTimeModel> serverTimeList = model.getShop_server_time();
                //快递时间
                StringBuilder expressTimeB = new StringBuilder();
                //上门服务时间
                StringBuilder doorTimeB = new StringBuilder();
                // Times are split on sst_type: 1 goes to the door-service text and any other value
                // to the express text, with a newline after each entry.
                if(serverTimeList != null && serverTimeList.size() > 0){
                    for(ShopServerTimeModel mm : serverTimeList){
                        String sst_serviceTime = mm.getSst_serviceTime();
                        if(mm.getSst_type() == 1){
                            doorTimeB.append(sst_serviceTime+"\n");
                        }else{
                            expressTimeB.append(sst_serviceTime+"\n");
                        }
                    }
                }
                // Cuts only the final newline. Example: two type-1 times 9:00-12:00 and
                // 14:00-18:00 give "9:00-12:00\n14:00-18:00". A text of two characters or fewer,
                // such as one single-character time plus its newline, fails the length test and
                // the field is not written here.
                if(StringUtils.isNotEmpty(doorTimeB.toString()) && doorTimeB.toString().length() > 2){
                    model.setDoorServiceTime(doorTimeB.toString().substring(0, doorTimeB.toString().length() -1));
                }
                if(StringUtils.isNotEmpty(expressTimeB.toString()) && expressTimeB.toString().length() > 2){
                    model.setExpressTime(expressTimeB.toString().substring(0, expressTimeB.toString().length() -1));
                }
                //快递服务区域和上门服务区域
                List<ShopServerAreaModel> serverAreaList = model.getShop_server_area();
                StringBuilder expressAreaB = new StringBuilder();
                StringBuilder doorAreaB = new StringBuilder();
                // Area names are joined with two spaces, and the trailing spaces are kept. Unlike
                // the time fields, both area fields are always written, as empty strings when the
                // list is null or empty.
                if(serverAreaList != null && serverAreaList.size() > 0){
                    for(ShopServerAreaModel mm : serverAreaList){
                        String aqp_name = mm.getAqp_name();
                        if(mm.getSsa_type() == 1){
                            doorAreaB.append(aqp_name+"  ");
                        }else{
                            expressAreaB.append(aqp_name+"  ");
                        }
                    }
                }
                model.setDoorServiceArea(doorAreaB.toString());
                model.setExpressArea(expressAreaB.toString());
                //查询运费和包配
                List<ShopFreightModel> freightList = model.getShop_freight();
                StringBuilder freightB = new StringBuilder();
                if(freightList != null && freightList.size() > 0){
                    // Each freight entry adds a fee line and a free-delivery line, with fixed
                    // fallback texts when a value is empty. Example: fee 5 and threshold 30 give
                    // 运费：同城￥5元 and 包配：订单满￥30元包配 on two lines.
                    for(ShopFreightModel mm : freightList){
                        String sf_freighFee = mm.getSf_freighFee();
                        if(StringUtils.isNotEmpty(sf_freighFee)){
                            freightB.append("运费：同城￥"+sf_freighFee+"元\n");
                        }else{
                            freightB.append("运费：暂无\n");
                        }
                        String sf_orderFeeFree = mm.getSf_orderFeeFree();
                        if(StringUtils.isNotEmpty(sf_orderFeeFree)){
                            freightB.append("包配：订单满￥"+sf_orderFeeFree+"元包配\n");
                        }else{
                            freightB.append("包配：暂无包配活动\n");
                        }
                    }
                    // This is set only inside the non-empty branch, so a null or empty freight
                    // list leaves shopfreight untouched. The final newline is cut, as with the
                    // time texts.
                    if(StringUtils.isNotEmpty(freightB.toString()) && freightB.toString().length() > 2){
                        model.setShopfreight(freightB.toString().substring(0, freightB.toString().length() -1));
                    }
                }
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取产品详情
     * @param res
     * @return
     */
    public static ProductInfoModel parseGetProductInfoRes(String res){
        // Null unless code is 1 and data holds at least one element. Only the first element is
        // returned, and an empty array gives null without any message.
        ProductInfoModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                JSONArray arr = js.getJSONArray("data");
                List<ProductInfoModel> list = (List<ProductInfoModel>) gson.fromJson(arr.toString(), new TypeToken<List<ProductInfoModel>>(){}.getType());
                if(list.size() > 0){
                    model = list.get(0);
                }
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 购物车
     * @param res
     * @return
     */
    public static ShoppingCartAllInfoModel parseGetShoppingCartListRes(String res){
        // Null unless code is 1; code 2 returns null silently.
        ShoppingCartAllInfoModel model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                model = new ShoppingCartAllInfoModel();
                List<ShoppingCartModel> shoppingCartList= new ArrayList<ShoppingCartModel>();
                List<ShoppingCartTypeModel> shoppingCartTypeList= new ArrayList<ShoppingCartTypeModel>();
                // Three parallel results are built: a flat list of every cart item, one header per
                // shop, and for each header the index in the flat list where that shop's items
                // begin.
                List<Integer> shoppingCartTypePositionList = new ArrayList<Integer>();
                JSONArray arr = js.getJSONArray("data");
                int position = 0;
                for(int i = 0; i < arr.length(); i++){
                    JSONObject products = arr.getJSONObject(i);
                    ShoppingCartTypeModel stm = new ShoppingCartTypeModel();
                    stm.setSh_id(products.optInt("sh_id"));
                    stm.setSh_name(products.optString("sh_name"));
                    shoppingCartTypeList.add(stm);
                    // position counts the items added so far, so storing it before the inner loop
                    // gives the shop's first item index. Example: shops with 2 and 3 items give
                    // positions [0, 2] over a flat list of 5 items. A shop with no items shares
                    // its start index with the next shop.
                    shoppingCartTypePositionList.add(position);
                    // A shop without a list array throws here. The three lists are set on the
                    // model only after the loop, so the caller then gets the new model with none
                    // of them set, plus a 1002 post.
                    JSONArray productArr = products.getJSONArray("list");
                    for(int j = 0; j < productArr.length(); j++){
                        JSONObject product = productArr.getJSONObject(j);
                        ShoppingCartModel scm = new ShoppingCartModel();
                        // Fields are copied one at a time with opt getters, so a missing key
                        // becomes 0 or an empty string instead of failing the parse. The shop name
                        // is copied onto every item as well as onto its header.
                        scm.setSht_id(product.optInt("sht_id"));
                        scm.setSh_id(product.optInt("sh_id"));
                        scm.setMe_id(product.optInt("me_id"));
                        scm.setPd_id(product.optInt("pd_id"));
                        scm.setSku_id(product.optInt("sku_id"));
                        scm.setSht_price(product.optString("sht_price"));
                        scm.setSht_num(product.optInt("sht_num"));
                        scm.setSht_createTime(product.optString("sht_createTime"));
                        scm.setSht_updateTime(product.optString("sht_updateTime"));
                        scm.setSht_selected(product.optInt("sht_selected"));
                        scm.setSku_name(product.optString("sku_name"));
                        scm.setSku_pic(product.optString("sku_pic"));
                        scm.setSh_name(product.optString("sh_name"));
                        shoppingCartList.add(scm);
                        position++;
                    }
                }
                model.setShoppingCartList(shoppingCartList);
                model.setShoppingCartTypeList(shoppingCartTypeList);
                model.setShoppingCartTypePositionList(shoppingCartTypePositionList);
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 再便捷结算时获取购物车单个商家所有商品列表
     * @param res
     * @return
     */
    public static List<ShoppingCartShopListModel> parseGetShoppingCartSingleListRes(String res){
        // Null for code 2 as well as on errors; otherwise Gson maps each element of data to a
        // ShoppingCartShopListModel.
        List<ShoppingCartShopListModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(), new TypeToken<List<ShoppingCartShopListModel>>(){}.getType());
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 购物车结算时获取商品列表
     * @param res
     * @return
     */
    public static ShoppingCartConfirmAllInfoModel parseGetConfirmShoppingCartListRes(String res){
        // Null unless code is 1.
        ShoppingCartConfirmAllInfoModel model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                model = new ShoppingCartConfirmAllInfoModel();
                // Totals are read from the data object, while the grouped items come from the
                // top-level list array, not from inside data. A missing data object makes
                // optJSONObject return null, so the first setter throws and the empty model is
                // returned after a 1002 post.
                JSONObject data = js.optJSONObject("data");
                model.setSht_count(data.optString("sht_count"));
                model.setSku_price_sum(data.optString("sku_price_sum"));
                model.setSht_price_sum(data.optString("sht_price_sum"));
                model.setOr_freight_sum(data.optString("or_freight_sum"));
                model.setOrder_price(data.optString("order_price"));
                // The two available values are ints that default to 0, while their tip texts
                // default to empty strings.
                model.setAvailable_shipment(data.optInt("available_shipment"));
                model.setSupermoney_available(data.optInt("supermoney_available"));
                model.setSupermoney_available_tip(data.optString("supermoney_available_tip"));
                model.setMemberstored_available(data.optInt("memberstored_available"));
                model.setMemberstored_available_tip(data.optString("memberstored_available_tip"));
                List<ShoppingCartModel> shoppingCartList= new ArrayList<ShoppingCartModel>();
                List<ShoppingCartTypeModel> shoppingCartTypeList= new ArrayList<ShoppingCartTypeModel>();
                List<Integer> shoppingCartTypePositionList = new ArrayList<Integer>();
                // Grouping follows the cart list parser: one header per shop and the flat index
                // where each shop's items start. A missing list array throws after the totals were
                // set, so those totals survive on the returned model.
                JSONArray arr = js.getJSONArray("list");
                int position = 0;
                for(int i = 0; i < arr.length(); i++){
                    JSONObject products = arr.getJSONObject(i);
                    ShoppingCartTypeModel stm = new ShoppingCartTypeModel();
                    stm.setSh_id(products.optInt("sh_id"));
                    stm.setSh_name(products.optString("sh_name"));
                    shoppingCartTypeList.add(stm);
                    shoppingCartTypePositionList.add(position);
                    JSONArray productArr = products.getJSONArray("list");
                    for(int j = 0; j < productArr.length(); j++){
                        JSONObject product = productArr.getJSONObject(j);
                        ShoppingCartModel scm = new ShoppingCartModel();
                        scm.setSht_id(product.optInt("sht_id"));
                        scm.setSh_id(product.optInt("sh_id"));
                        scm.setMe_id(product.optInt("me_id"));
                        scm.setPd_id(product.optInt("pd_id"));
                        scm.setSku_id(product.optInt("sku_id"));
                        scm.setSht_price(product.optString("sht_price"));
                        scm.setSht_num(product.optInt("sht_num"));
                        scm.setSht_createTime(product.optString("sht_createTime"));
                        scm.setSht_updateTime(product.optString("sht_updateTime"));
                        scm.setSht_selected(product.optInt("sht_selected"));
                        scm.setSku_name(product.optString("sku_name"));
                        scm.setSku_pic(product.optString("sku_pic"));
                        scm.setSh_name(product.optString("sh_name"));
                        shoppingCartList.add(scm);
                        position++;
                    }
                }
                model.setShoppingCartList(shoppingCartList);
                model.setShoppingCartTypeList(shoppingCartTypeList);
                model.setShoppingCartTypePositionList(shoppingCartTypePositionList);
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 订单号
     * @param res
     * @return
     */
    public static String parseGetOrderNOByShoppingCartRes(String res){
        // Returns data.pj_code. A reply lacking pj_code gives an empty string rather than null,
        // while a missing data object throws and returns null with a 1002 post. Code 2 returns
        // null silently.
        String model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                JSONObject data = js.optJSONObject("data");
                model = data.optString("pj_code");
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 提交订单返回
     * @param res
     * @return
     */
    public static ShoppingCartPaymentModel parseStartPaymentRes(String res){
        // Null unless code is 1. The three Need values are top-level keys kept as strings, so a
        // missing one is stored as an empty string.
        ShoppingCartPaymentModel model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                model = new ShoppingCartPaymentModel();
                model.setNeedWaiting(js.optString("NeedWaiting"));
                model.setNeedSMCode(js.optString("NeedSMCode"));
                model.setNeedPayPassWord(js.optString("NeedPayPassWord"));
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 调一条微信查看订单状态请求数据
     * @param res
     * @return
     */
    public static ShopingCartWaitFinishPaymentModel parseWaittingPaymentRes(String res){
        // Unlike most parsers, the model is created before parsing and always returned, so callers
        // judge the outcome by its code field. optInt makes a missing code 0. Text that is not
        // JSON at all leaves code and msg unset, with a 1002 post.
        ShopingCartWaitFinishPaymentModel model = null;
        Gson gson = new Gson();
        model = new ShopingCartWaitFinishPaymentModel();
        try {
            JSONObject js = new JSONObject(res);
            int code = js.optInt("code");
            model.setCode(code);
            model.setMsg(js.optString("msg"));
            // Only code 1 reads the order array; other codes post nothing and just keep the
            // server's msg on the model. A code-1 reply without order throws after code and msg
            // were set, so those remain while the payment list stays unset.
            if(1 == code){
                JSONArray arr = js.getJSONArray("order");
                List<ShopingCartWaitFinishPaymentModel.PaymentSuccessModel> list = (List<ShopingCartWaitFinishPaymentModel.PaymentSuccessModel>)gson.fromJson(arr.toString(),new TypeToken<List<ShopingCartWaitFinishPaymentModel.PaymentSuccessModel>>(){}.getType()) ;
                model.setPaymentSuccessList(list);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 主要业态列表：
     * @param res
     * @return
     */
    public static BusinessTypeModel parseGetBusinessTypeListRes(String res){
        // Null unless code is 1.
        BusinessTypeModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                model = new BusinessTypeModel();
                // fatahList keeps the parents in server order, and ht maps each parent's tr_id to
                // its children. Every child carries its parent's index in that list as
                // fatherPosition.
                List<BusinessTypeItemModel> fatahList = new ArrayList<BusinessTypeItemModel>();
                HashMap<Integer,List<BusinessTypeItemModel>> ht = new HashMap<Integer,List<BusinessTypeItemModel>>();
                JSONArray arr = js.getJSONArray("data");
                for(int i = 0 ;i < arr.length();i++){
                    JSONObject product = arr.getJSONObject(i);
                    BusinessTypeItemModel item = new BusinessTypeItemModel();
                    int tr_id = product.optInt("tr_id");
                    item.setTr_id(tr_id);
                    item.setTr_name(product.optString("tr_name"));
                    item.setTr_model(product.optInt("tr_model"));
                    item.setTr_parentId(product.optInt("tr_parentId"));
                    item.setTr_level(product.optInt("tr_level"));
                    item.setTr_group(product.optString("tr_group"));
                    item.setTr_icon(product.optString("tr_icon"));
                    fatahList.add(item);
                    // A parent without a list array throws here. The model's setters run only
                    // after the loop, so the caller then gets the empty model and a 1002 post.
                    List<BusinessTypeItemModel> list = (List<BusinessTypeItemModel>)gson.fromJson(product.getJSONArray("list").toString(),new TypeToken<List<BusinessTypeItemModel>>(){}.getType()) ;
                    for(BusinessTypeItemModel mm : list){
                        mm.setFatherPosition(i);
                    }
                    // 子项数量补齐为4的倍数
                    if(list != null && list.size() > 0){
                        // Placeholders with tr_id -1 and empty texts are appended up to the next
                        // multiple of 4. Example: 6 children give 6 % 4 = 2 and 4 - 2 = 2
                        // placeholders, 8 in all. 8 children get none, and an empty list stays
                        // empty.
                        int aa = list.size() % 4;
                        if(aa != 0){
                            int bb = 4 - aa;
                            for(int a = 0; a < bb; a++){
                                BusinessTypeItemModel mmm = new BusinessTypeItemModel();
                                mmm.setTr_id(-1);
                                mmm.setTr_name("");
                                mmm.setTr_model(-1);
                                mmm.setTr_parentId(-1);
                                mmm.setTr_level(-1);
                                mmm.setTr_group("");
                                mmm.setTr_icon("");
                                mmm.setFatherPosition(i);
                                list.add(mmm);
                            }
                        }
                    }
                    // A repeated tr_id replaces the earlier children in the map while fatahList
                    // keeps both parents, so looking up the earlier parent yields the later one's
                    // children.
                    ht.put(tr_id, list);
                }
                model.setFatherTypeList(fatahList);
                model.setChildHashMap(ht);
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取订单列表
     * @param res
     * @return
     */
    public static List<OrderHistoryModel> parseGetOrderListRes(String res){
        // Null for code 2 and on errors; otherwise each data element becomes an OrderHistoryModel.
        List<OrderHistoryModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(), new TypeToken<List<OrderHistoryModel>>(){}.getType() );
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取店铺分类及分类下商品列表
     * @param res
     * @return
     */
    public static ShopFoodAndTypeModel parseGetCustomCatalogProductListRes(String res){
        // Null unless code is 1.
        ShopFoodAndTypeModel model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                model = new ShopFoodAndTypeModel();
                List<ShopFoodModel> shopFoodList= new ArrayList<ShopFoodModel>();
                List<ShopFoodTypeModel> shopFoodTypeList= new ArrayList<ShopFoodTypeModel>();
                List<Integer> shopFoodTypePositionList = new ArrayList<Integer>();
                JSONArray arr = js.getJSONArray("data");
                int position = 0;
                for(int i = 0; i < arr.length(); i++){
                    JSONObject products = arr.getJSONObject(i);
                    // Each data element is a catalog header carrying shop and catalog fields plus
                    // its products. The header stores its own index as typePosition and the flat
                    // index of its first product as itemPosition, and changeColor starts false.
                    ShopFoodTypeModel stm = new ShopFoodTypeModel();
                    stm.setSh_id(products.optInt("sh_id"));
                    stm.setSh_name(products.optString("sh_name"));
                    stm.setSh_memo(products.optString("sh_memo"));
                    stm.setSh_promotion(products.optString("sh_promotion"));
                    stm.setScc_id(products.optInt("scc_id"));
                    stm.setScc_model(products.optInt("scc_model"));
                    // scc_name is read with getString, so a header missing it throws. The lists
                    // are set only after the loop, so the caller then gets an empty model with a
                    // 1002 post. Every other header field falls back to a default instead.
                    stm.setScc_name(products.getString("scc_name"));
                    stm.setItemPosition(position);
                    stm.setTypePosition(i);
                    stm.setChangeColor(false);
                    shopFoodTypeList.add(stm);
                    // Example: catalogs with 3, 0 and 2 products record start indexes 0, 3 and 3,
                    // so an empty catalog shares its index with the catalog after it, and the flat
                    // list holds 5 products.
                    shopFoodTypePositionList.add(position);
                    // Products sit under products here, not under list as in the cart parsers.
                    JSONArray productArr = products.getJSONArray("products");
                    for(int j = 0; j < productArr.length(); j++){
                        JSONObject product = productArr.getJSONObject(j);
                        ShopFoodModel scm = new ShopFoodModel();
                        scm.setPd_id(product.optInt("pd_id"));
                        scm.setSh_id(product.optInt("sh_id"));
                        scm.setPd_code(product.optString("pd_code"));
                        scm.setPc_id(product.optInt("pc_id"));
                        scm.setScc_id(product.optInt("scc_id"));
                        scm.setPd_salesNum(product.optInt("pd_salesNum"));
                        scm.setSku_id(product.optInt("sku_id"));
                        scm.setSku_name(product.optString("sku_name"));
                        scm.setSku_marketprice(product.optString("sku_marketprice"));
                        scm.setSku_price(product.optString("sku_price"));
                        scm.setSku_pic(product.optString("sku_pic"));
                        // The gold, silver and normal price variants and their promotion types are
                        // all copied; none is chosen here.
                        scm.setGold_price(product.optString("gold_price"));
                        scm.setGold_promotion_type(product.optInt("gold_promotion_type"));
                        scm.setSilver_price(product.optString("silver_price"));
                        scm.setSilver_promotion_type(product.optInt("silver_promotion_type"));
                        scm.setNormal_price(product.optString("normal_price"));
                        scm.setNormal_promotion_type(product.optInt("normal_promotion_type"));
                        scm.setOg_price(product.optString("og_price"));
                        scm.setKill_price(product.optString("kill_price"));
                        shopFoodList.add(scm);
                        position++;
                    }
                }
                model.setShopFoodList(shopFoodList);
                model.setShopFoodTypeList(shopFoodTypeList);
                model.setShopFoodTpyePositionList(shopFoodTypePositionList);
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取店铺统计信息
     * @param res
     * @return
     */
    public static ShopStatisticsModel parseGetShopStatisticsRes(String res){
        // Null unless code is 1.
        ShopStatisticsModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                model = new ShopStatisticsModel();
                // Only the first data entry is read. A missing data key makes optJSONArray return
                // null, and an empty array has no element 0. Either way getJSONObject throws, and
                // the blank model created above comes back after a 1002 post.
                JSONArray arr = js.optJSONArray("data");
                JSONObject product = arr.getJSONObject(0);
                model.setSh_id(product.optInt("sh_id"));
                model.setCo_id(product.optInt("co_id"));
                model.setSh_name(product.optString("sh_name"));
                model.setSh_memo(product.optString("sh_memo"));
                model.setSh_promotion(product.optString("sh_promotion"));
                model.setSh_cityname1(product.optString("sh_cityname1"));
                model.setSh_cityname2(product.optString("sh_cityname2"));
                model.setSh_cityname3(product.optString("sh_cityname3"));
                model.setSh_cityname4(product.optString("sh_cityname4"));
                model.setSh_longitude(product.optString("sh_longitude"));
                model.setSh_latitude(product.optString("sh_latitude"));
                model.setAllsalesnum(product.optInt("allsalesnum"));
                model.setAllnewnum(product.optInt("allnewnum"));
                model.setAllnum(product.optInt("allnum"));
                model.setSh_pic(product.optString("sh_pic"));
                model.setIscollect(product.optInt("iscollect"));
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取历史订单的详情
     * @param res
     * @return
     */
    public static OrderHistoryDetailModel parseGetOrderHistoryDetailRes(String res){
        // Null unless code is 1.
        OrderHistoryDetailModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                // A code-1 reply without a data object makes data null, so toString throws and the
                // result stays null after a 1002 post.
                JSONObject data = js.optJSONObject("data");
                model = gson.fromJson(data.toString(), OrderHistoryDetailModel.class);
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取商品评价
     * @param res
     * @return
     */
    public static List<ShopProductCommentModel> parseGetCommentInfoRes(String res){
        // Null for code 2 as well as on errors; each data element becomes a
        // ShopProductCommentModel.
        List<ShopProductCommentModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<ShopProductCommentModel>>(){}.getType());
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取微信支付参数
     * @param res
     * @return
     */
    public static WXPAYParameterModel parseWXPAY_PRE_POSTPAYRes(String res){
        // Null unless code is 1.
        WXPAYParameterModel model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                model = new WXPAYParameterModel();
                // The payment parameters are top-level keys, not under data, and missing ones
                // become empty strings. package is a reserved word in Java, so that key's value
                // goes through setPackageValue.
                model.setPartnerid(js.optString("partnerid"));
                model.setPrepayid(js.optString("prepayid"));
                model.setPackageValue(js.optString("package"));
                model.setNoncestr(js.optString("noncestr"));
                model.setTimestamp(js.optString("timestamp"));
                model.setSign(js.optString("sign"));
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取商家首页导航栏
     * @param res
     * @return
     */
    public static List<ShopCustomCatalogModel> parseGetCustomCatalogRes(String res){
        // Code 2 returns an empty list instead of null, so a caller can tell a shop with no
        // catalogs from an error, which returns null.
        List<ShopCustomCatalogModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<ShopCustomCatalogModel>>(){}.getType());
            }else if("2".equals(code)){
                model = new ArrayList<ShopCustomCatalogModel>();
            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取分类商品列表
     * @param res
     * @return
     */
    public static List<ShopCatalogProductModel> parseGetShopCatalogProductListRes(String res){
        // Null for code 2 and on errors; each data element becomes a ShopCatalogProductModel.
        List<ShopCatalogProductModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<ShopCatalogProductModel>>(){}.getType());
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取首页菜单按钮列表
     * @param res
     * @return
     */
    public static List<MainBusinessTypesModel> parseGetMainBusinessTypesListRes(String res){
        // Null unless code is 1.
        List<MainBusinessTypesModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                // The menu list sits one level down, at data.list. A missing data object makes
                // jsObejct null, which throws on the next line and posts 1002.
                JSONObject jsObejct = js.optJSONObject("data");
                JSONArray arr = jsObejct.getJSONArray("list");
                model = gson.fromJson(arr.toString(),new TypeToken<List<MainBusinessTypesModel>>(){}.getType());
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取微信支付完成的订单详情
     * @param res
     * @return
     */
    public static WXPay_finishOrderModel parseGetWXPay_finishOrderDetailRes(String res){
        // Null unless code is 1.
        WXPay_finishOrderModel model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                model = new WXPay_finishOrderModel();
                // The amount and order code are top-level keys, set before the order array is
                // touched; missing ones become empty strings.
                model.setPj_amount(js.optString("pj_amount"));
                model.setPj_code(js.optString("pj_code"));
                JSONArray arr = js.optJSONArray("order");
                List<ShopFoodModel> shopFoodList = new ArrayList<ShopFoodModel>();
                for(int i = 0; i < arr.length(); i++){
                    JSONObject product = arr.getJSONObject(i);
                }

            }else if("2".equals(code)){

            }else{
                // The error text for this reply comes from result, not msg.
                String msg = js.optString("result");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 分店列表
     * @param res
     * @return
     */
    public static List<ShopModel> parseGetBusinessShopListRes(String res){
        // Null for code 2 and on errors.
        List<ShopModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                // The branch shops come from catalog rather than data; parseGetShopFenDianListRes
                // maps the same model type from data.
                JSONArray arr = js.getJSONArray("catalog");
                model = gson.fromJson(arr.toString(),new TypeToken<List<ShopModel>>(){}.getType());
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 商圈列表
     * @param res
     * @return
     */
    public static CityTradeAreaModel parseCityTradeAreaModelRes(String res){
        // Null unless code is 1.
        CityTradeAreaModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                model = new CityTradeAreaModel();
                List<CityTradeAreaItemModel> fatahList = new ArrayList<CityTradeAreaItemModel>();
                HashMap<String,List<CityTradeAreaItemModel>> ht = new HashMap<String,List<CityTradeAreaItemModel>>();
                JSONObject data = js.getJSONObject("data");
                // Parent areas come from data.list, and each one holds its own nested list of
                // child areas; a parent without that list throws and returns the empty model with
                // a 1002 post.
                JSONArray arr = data.getJSONArray("list");
                for(int i = 0 ;i < arr.length();i++){
                    JSONObject product = arr.getJSONObject(i);
                    CityTradeAreaItemModel item = new CityTradeAreaItemModel();
                    String aqp_code = product.optString("aqp_code");
                    item.setAqp_code(aqp_code); // 当前商圈ID
                    item.setAp_code(product.optString("ap_code"));
                    item.setAqp_name(product.optString("aqp_name"));
                    item.setType(product.optInt("type"));
                    item.setAqp_parent_code(product.optString("aqp_parent_code"));
                    fatahList.add(item);
                    List<CityTradeAreaItemModel> list = (List<CityTradeAreaItemModel>)gson.fromJson(product.getJSONArray("list").toString(),new TypeToken<List<CityTradeAreaItemModel>>(){}.getType()) ;
                    // A clone of the parent, renamed with 全部 appended, is put at the front of its
                    // child list, so the first child keeps the parent's own codes. Example: parent
                    // X with children [a, b] maps to [X全部, a, b].
                    CityTradeAreaItemModel mmm = item.clone();
                    mmm.setAqp_name(item.getAqp_name()+"全部");
                    list.add(0,mmm);
                    // Children are keyed by the parent's aqp_code text. A repeated code replaces
                    // the earlier parent's children, while both parents stay in the father list.
                    ht.put(aqp_code, list);
                }
                model.setFatherList(fatahList);
                model.setChildHashMap(ht);
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("msg");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取全部菜单
     * @param res
     * @return
     */
    public static ServiceCatalogModel parseGetServiceCatalogListRes(String res){
        ServiceCatalogModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") +"";
            if("1".equals(code)){
                // Gson maps the whole reply, code included, onto ServiceCatalogModel instead of a
                // data node; the error text comes from result.
                model = gson.fromJson(js.toString(),ServiceCatalogModel.class);
            }else if("2".equals(code)){

            }else{
                String msg = js.optString("result");
                handler.obtainMessage(1004,msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取用户收件地址列表
     * @param res
     * @return
     */
    public static List<ShopUserAddressModel> parseGetReceiveByMemberIdRes(String res) {
        // Null for code 2 and on errors; each data element becomes a ShopUserAddressModel.
        List<ShopUserAddressModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(), new TypeToken<List<ShopUserAddressModel>>() {
                }.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取用户评论产品上传图片
     * @param res
     * @return
     */
    public static String parseUploadShopCommentImageRes(String res) {
        // Null unless code is 1.
        String model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                // The uploaded image address is the top-level imgurl; when it is absent the method
                // returns an empty string, not null.
                model = js.optString("imgurl");
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取登录
     * @param res
     * @return
     */
    public static LoginModel parseLoginRes(String res) {
        // Null unless code is 1.
        LoginModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            // There is no code-2 branch here, so every code other than 1, including 2, posts 1004
            // with the msg text.
            if ("1".equals(code)) {
                JSONObject data = js.optJSONObject("data");
                // A code-1 reply without data makes data null, so toString throws and null is
                // returned after a 1002 post.
                model = gson.fromJson(data.toString(), LoginModel.class);
            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取银行信息
     * @param res
     * @return
     */
    public static BankInfoModel parsegetBankInfoRes(String res) {
        // Null unless code is 1. The data object is mapped onto BankInfoModel by Gson, and a
        // missing data object throws and posts 1002.
        BankInfoModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONObject data = js.optJSONObject("data");
                model = gson.fromJson(data.toString(), BankInfoModel.class);
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 添加银行卡
     * @param res
     * @return
     */
    public static String parseaddBankCardRes(String res) {
        // Null unless code is 1.
        String model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONObject data = js.optJSONObject("data");
                // getString throws when mbb_orderNO is missing. So, unlike the optString readers,
                // an absent order number gives null and a 1002 post instead of an empty string.
                model = data.getString("mbb_orderNO");
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 添加银行卡等待结果
     * @param res
     * @return
     */
    public static AddBankCardWaittingModel parseaddBankCardWaittingRes(String res) {
        // Always returns a model and never posts 1004: code and msg are copied whatever the code
        // is, leaving the decision to the caller. getString makes a missing msg throw after code
        // was set, so the model keeps the code and 1002 is posted.
        AddBankCardWaittingModel model = new AddBankCardWaittingModel();
        try {
            JSONObject js = new JSONObject(res);
            model.setCode(js.getInt("code"));
            model.setMsg(js.getString("msg"));
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取银行卡列表
     * @param res
     * @return
     */
    public static List<BankCardModel> parsegetBankCardListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a BankCardModel.
        List<BankCardModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(), new TypeToken<List<BankCardModel>>() {}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取首页广告列表
     * @param res
     * @return
     */
    public static List<Advertisement> parseGetHomeAdsListRes(String res) {
        // Null unless code is 1.
        List<Advertisement> model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = new ArrayList<Advertisement>();
                JSONObject data = js.optJSONObject("data");
                // The ads come from data.list. A missing data object throws before any ad is
                // added, so the empty list is returned with a 1002 post.
                JSONArray arr = data.getJSONArray("list");
                for(int i = 0; i < arr.length(); i++){
                    Advertisement advertisement = new Advertisement();
                    JSONObject itemObj = arr.getJSONObject(i);
                    advertisement.setEc_title(itemObj.optString("ec_title"));
                    advertisement.setEc_imgSrc(itemObj.optString("ec_imgSrc"));
                    int ec_openType = itemObj.optInt("ec_openType");
                    advertisement.setEc_openType(ec_openType);
                    // For ec_openType 2, ec_href holds JSON text whose sh_id, tr_id and tr_model
                    // are copied, and ec_href itself is left unset. Any other type keeps ec_href
                    // as plain text. Example: ec_href {"sh_id":7,"tr_id":"3","tr_model":1} gives
                    // sh_id 7, tr_id "3" and tr_model 1.
                    if(2 == ec_openType){
                        // Text that is not a JSON object throws here, so the caller gets only the
                        // ads before this one, plus a 1002 post.
                        JSONObject ec_hrefObj = new JSONObject(itemObj.optString("ec_href"));
                        advertisement.setSh_id(ec_hrefObj.optInt("sh_id"));
                        advertisement.setTr_id(ec_hrefObj.optString("tr_id"));
                        advertisement.setTr_model(ec_hrefObj.optInt("tr_model"));
                    }else{
                        advertisement.setEc_href(itemObj.optString("ec_href"));
                    }
                    model.add(advertisement);
                }
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取年费列表
     * @param res
     * @return
     */
    public static List<AnnualFeeModel> parseGetCardFeeListRes(String res) {
        // Null unless code is 1.
        List<AnnualFeeModel> model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = new ArrayList<AnnualFeeModel>();
                JSONObject data = js.optJSONObject("data");
                // Exactly two entries are built, v2 first and v3 second. The first carries its
                // details through setV2List and the second through setV3List, each leaving the
                // other list unset.
                AnnualFeeModel annualFeeModel = new AnnualFeeModel();
                JSONObject v2Obje = data.optJSONObject("v2");
                annualFeeModel.setName(v2Obje.optString("name"));
                annualFeeModel.setPrice(v2Obje.optString("price"));
                annualFeeModel.setMemo(v2Obje.optString("memo"));
                List<AnnualFeeDetailModel> annualFeeDetailModelList = new ArrayList<AnnualFeeDetailModel>();
                JSONArray detaiArr = v2Obje.optJSONArray("list");
                for(int i = 0; i < detaiArr.length(); i++){
                    // Each detail is a small array read by position: 0 is the title, 1 the value
                    // and 2 vipsign, with optString giving empty text for a missing index.
                    // Example: ["A","100","1"] gives title A, value 100 and vipsign 1. An empty
                    // inner array adds a detail with nothing set.
                    JSONArray arr = detaiArr.optJSONArray(i);
                    AnnualFeeDetailModel annualFeeDetailModel = new AnnualFeeDetailModel();
                    for(int j = 0; j < arr.length(); j++){
                        annualFeeDetailModel.setFeeTitle(arr.optString(0));
                        annualFeeDetailModel.setFeeValue(arr.optString(1));
                        annualFeeDetailModel.setVipsign(arr.optString(2));
                    }
                    annualFeeDetailModelList.add(annualFeeDetailModel);
                }
                annualFeeModel.setV2List(annualFeeDetailModelList);
                model.add(annualFeeModel);
                annualFeeModel = new AnnualFeeModel();
                // A missing v3 object makes v3Obje null, which throws after the v2 entry was
                // added. The returned list then holds only the v2 entry, and 1002 is posted.
                JSONObject v3Obje = data.optJSONObject("v3");
                annualFeeModel.setName(v3Obje.optString("name"));
                annualFeeModel.setPrice(v3Obje.optString("price"));
                annualFeeModel.setMemo(v3Obje.optString("memo"));
                annualFeeDetailModelList = new ArrayList<AnnualFeeDetailModel>();
                detaiArr = v3Obje.optJSONArray("list");
                for(int i = 0; i < detaiArr.length(); i++){
                    JSONArray arr = detaiArr.optJSONArray(i);
                    AnnualFeeDetailModel annualFeeDetailModel = new AnnualFeeDetailModel();
                    for(int j = 0; j < arr.length(); j++){
                        annualFeeDetailModel.setFeeTitle(arr.optString(0));
                        annualFeeDetailModel.setFeeValue(arr.optString(1));
                        annualFeeDetailModel.setVipsign(arr.optString(2));
                    }
                    annualFeeDetailModelList.add(annualFeeDetailModel);
                }
                annualFeeModel.setV3List(annualFeeDetailModelList);
                model.add(annualFeeModel);
            } else if ("2".equals(code)) {

            } else {
                // Error text for this reply comes from result.
                String msg = js.optString("result");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 查询省市区域
     * @param res
     * @return
     */
    public static List<PcaModel> parseGetPcaListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a PcaModel.
        List<PcaModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(), new TypeToken<List<PcaModel>>() {}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取门店分店列表
     * @param res
     * @return
     */
    public static List<ShopModel> parseGetShopFenDianListRes(String res) {
        // Null for code 2 and on errors. Same model type as parseGetBusinessShopListRes, but read
        // from data instead of catalog.
        List<ShopModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(), new TypeToken<List<ShopModel>>() {}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取折扣列表
     * @param res
     * @return
     */
    public static List<ShopDiscountModel> parseGetDiscountListRes(String res) {
        // Null for code 2 and on errors. A data value that is not an array makes getJSONArray
        // throw and post 1002.
        List<ShopDiscountModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(), new TypeToken<List<ShopDiscountModel>>() {}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取秒杀活动列表
     * @param res
     * @return
     */
    public static List<SecondKillModel> parseGetSecondKillListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a SecondKillModel, with Gson
        // matching keys to field names.
        List<SecondKillModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(), new TypeToken<List<SecondKillModel>>() {}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 加入购物车
     * @param res
     * @return
     */
    public static AddShoppingCartModel parseAddShoppingCartRes(String res) {
        // Null unless code is 1; a code-1 reply without a data object throws on toString and posts
        // 1002.
        AddShoppingCartModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONObject data = js.optJSONObject("data");
                model = gson.fromJson(data.toString(), AddShoppingCartModel.class);
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取购物车数着数量
     * @param res
     * @return
     */
    public static ShoppingCartCountModel parseGetShoppingCartCountRes(String res) {
        // Null unless code is 1. Code 2 returns null with no message and a failure returns null
        // with one, so a caller can only tell them apart by whether the handler was posted.
        ShoppingCartCountModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONObject data = js.optJSONObject("data");
                model = gson.fromJson(data.toString(), ShoppingCartCountModel.class);
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 修改购物车中商品数量
     * @param res
     * @return
     */
    public static UpdateShoppingCartModel parseChangeProductByNumberRes(String res) {
        // Null unless code is 1; Gson maps data onto UpdateShoppingCartModel and ignores keys
        // without a matching field.
        UpdateShoppingCartModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONObject data = js.optJSONObject("data");
                model = gson.fromJson(data.toString(), UpdateShoppingCartModel.class);
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 修改直接购买商品页面数量改变前
     * @param res
     * @return
     */
    public static BuyProductDirectBeforeChangeNumModel parseBuyProductDirectBeforeChangeNumRes(String res) {
        // Null unless code is 1. A missing data object posts 1002 rather than 1004, because the
        // code itself was 1.
        BuyProductDirectBeforeChangeNumModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONObject data = js.optJSONObject("data");
                model = gson.fromJson(data.toString(), BuyProductDirectBeforeChangeNumModel.class);
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取组级列表
     * @param res
     * @return
     */
    public static List<ShopGroupModel> parseGetShopGroupListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a ShopGroupModel.
        List<ShopGroupModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(), new TypeToken<List<ShopGroupModel>>() {}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取正在运行的首单立减活动
     * @param res
     * @return
     */
    public static ShopGroupFirstDiscountModel parseGetShopFirstGroupDiscoutRes(String res) {
        // Null unless code is 1; a code-1 reply with no data object throws on toString, posts 1002
        // and returns null.
        ShopGroupFirstDiscountModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONObject data = js.optJSONObject("data");
                model = gson.fromJson(data.toString(), ShopGroupFirstDiscountModel.class);
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取首单立减活动列表
     * @param res
     * @return
     */
    public static List<ShopGroupDiscountModel> parseGetShopGroupDiscoutListRes(String res) {
        // Null for code 2 and on errors. data must be an array, or getJSONArray throws and posts
        // 1002.
        List<ShopGroupDiscountModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray data = js.getJSONArray("data");
                model = gson.fromJson(data.toString(),new TypeToken<List<ShopGroupDiscountModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取群分类列表
     * @param res
     * @return
     */
    public static List<GroupCatalogModel> parseGetGroupCatalogListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a GroupCatalogModel.
        List<GroupCatalogModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray data = js.getJSONArray("data");
                model = gson.fromJson(data.toString(),new TypeToken<List<GroupCatalogModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 发现
     * @param res
     * @return
     */
    public static List<GroupModel> parseGetGroupListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a GroupModel.
        List<GroupModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray data = js.getJSONArray("data");
                model = gson.fromJson(data.toString(),new TypeToken<List<GroupModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }
    /**
     * 集市
     * @param res
     * @return
     */
    public static List<MarketModel> parseGetMarketListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a MarketModel.
        List<MarketModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray data = js.getJSONArray("data");
                model = gson.fromJson(data.toString(),new TypeToken<List<MarketModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }
    /**
     * 群详情
     * @param res
     * @return
     */
    public static GroupDetailModel parseGetGroupDetailRes(String res) {
        // Null unless code is 1; the data object is mapped onto GroupDetailModel, and its absence
        // posts 1002.
        GroupDetailModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONObject data = js.optJSONObject("data");
                model = gson.fromJson(data.toString(),GroupDetailModel.class);
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }
    /**
     * 集市详情
     * @param res
     * @return
     */
    public static MarketDetailModel parseGetMarketDetailRes(String res) {
        // Null unless code is 1; the data object is mapped onto MarketDetailModel, and its absence
        // posts 1002.
        MarketDetailModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONObject data = js.optJSONObject("data");
                model = gson.fromJson(data.toString(),MarketDetailModel.class);
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }
    /**
     * 查找群
     * @param res
     * @return
     */
    public static List<GroupBusinessModel> parseGetGroupBusinessListRes(String res) {
        // Null for code 2 and on errors; the list comes from catalog rather than data, as in
        // parseGetMarketBusinessListRes.
        List<GroupBusinessModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("catalog");
                model = gson.fromJson(arr.toString(),new TypeToken<List<GroupBusinessModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 查找集
     * @param res
     * @return
     */
    public static List<MarketBusinessModel> parseGetMarketBusinessListRes(String res) {
        // Null for code 2 and on errors. This reads catalog, so a reply that carries its list only
        // under data throws and posts 1002.
        List<MarketBusinessModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("catalog");
                model = gson.fromJson(arr.toString(),new TypeToken<List<MarketBusinessModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 已加入群组---店铺信息和群信息列表
     * @param res
     * @return
     */
    public static List<GroupShopPruductListModel> parseGetGroupShopPruductListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a GroupShopPruductListModel.
        List<GroupShopPruductListModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<GroupShopPruductListModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 已加入群组---商品详情
     * @param res
     * @return
     */
    public static GroupShopPruductDetailModel parseGetGroupShopPruductDetailRes(String res) {
        // Null unless code is 1 and data is a non-empty array; only the first element is mapped.
        // optJSONArray gives null when data is missing or not an array, so length() throws and
        // posts 1002, while an empty array returns null silently.
        GroupShopPruductDetailModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.optJSONArray("data");
                if(arr.length() > 0){
                    model = gson.fromJson(arr.get(0).toString(),GroupShopPruductDetailModel.class);
                }
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取储值列表
     * @param res
     * @return
     */
    public static List<ShopStoredModel> parseGetShopStoredListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a ShopStoredModel.
        List<ShopStoredModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<ShopStoredModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取消息详情
     * @param res
     * @return
     */
    public static PushMessageDetailModel parseGetPushMessageDetailRes(String res) {
        // Only data[0] becomes the message detail, and extra elements are ignored. An empty array
        // gives null without a message, and a missing data array throws on length() and posts
        // 1002.
        PushMessageDetailModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.optJSONArray("data");
                if(arr.length() > 0){
                    model = gson.fromJson(arr.get(0).toString(),PushMessageDetailModel.class);
                }
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 绑定推送
     * @param res
     * @return
     */
    public static boolean parseBindPushRes(String res) {
        // Same as parseSimpleRes except that code 2 returns false silently instead of posting
        // 1004; other codes post the result text.
        boolean flag = false;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                flag = true;
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("result");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 解析push消息
     * @param res
     * @return
     */
    public static PushMessageModel parsePushMessage(String res){
        // Not a code-based reply. Title and summary are read at the top, custom_content is parsed
        // as a second JSON text, and its msg is parsed as a third, from which only ami_id is
        // taken. The model exists once the outer text parses, so a failure in either nested parse
        // returns it partly filled with a 1002 post. Only unparseable outer text gives null.
        PushMessageModel pushMessageModel = null;
        try {
            JSONObject js = new JSONObject(res);
            pushMessageModel = new PushMessageModel();
            pushMessageModel.setTitle(js.optString("title"));
            pushMessageModel.setSummary(js.optString("summary"));
            String contentJson = js.optString("custom_content");
            JSONObject contentObj = new JSONObject(contentJson);
            pushMessageModel.setOpentype(contentObj.optInt("opentype"));
            pushMessageModel.setMsgstyle(contentObj.optInt("msgstyle"));
            pushMessageModel.setMsgtype(contentObj.optInt("msgtype"));
            String msg = contentObj.optString("msg");
            pushMessageModel.setMsg(msg);
            // The raw msg text is stored before it is parsed, so it is kept even when it is not a
            // JSON object and this parse throws.
            JSONObject msgObj = new JSONObject(msg);
            pushMessageModel.setAmi_id(msgObj.optInt("ami_id"));
            // isRead starts at 0, and the time comes from TimeUtils.getCurrentTime() at parse time
            // rather than from the message.
            pushMessageModel.setIsRead(0);
            pushMessageModel.setTime(TimeUtils.getCurrentTime());
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return pushMessageModel;
    }

    /**
     * 解析push消息105的消息类型
     * @param res
     * @return
     */
    public static String parsePushMessage105(String res){
        // Starts as an empty string, so a missing url and unparseable text both return "" rather
        // than null; the latter also posts 1002.
        String url = "";
        try {
            JSONObject js = new JSONObject(res);
            url = js.optString("url");
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return url;
    }

    /**
     *  推送信息106、查看店铺信息需要的参数
     * @param res
     * @return
     */
    public static HashMap<String, Object> parsePushMessage106(String res){
        // Always returns a map: empty when res is not JSON, otherwise holding all four keys, with
        // 0 or "" for any that are missing. sh_id, tr_id and tr_model are stored as Integer
        // values.
        HashMap<String, Object> parameterHt = new HashMap<String, Object>();
        try {
            JSONObject js = new JSONObject(res);
            parameterHt.put("sh_id", js.optInt("sh_id"));
            parameterHt.put("sh_name", js.optString("sh_name"));
            parameterHt.put("tr_id", js.optInt("tr_id"));
            parameterHt.put("tr_model", js.optInt("tr_model"));
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return parameterHt;
    }

    /**
     * 推送消息107查看商品信息需要的参数
     * @param res
     * @return
     */
    public static HashMap<String, Object> parsePushMessage107(String res){
        HashMap<String, Object> parameterHt = new HashMap<String, Object>();
        try {
            JSONObject js = new JSONObject(res);
            parameterHt.put("sku_id", js.optInt("sku_id"));
            parameterHt.put("sh_id", js.optInt("sh_id"));
            parameterHt.put("sh_name", js.optString("sh_name"));
            // tr_id is stored as a String here, whereas parsePushMessage106 stores it as an
            // Integer. The value read from tr_model is placed under the key tr_mode, so callers
            // must read these exact keys and types.
            parameterHt.put("tr_id", js.optString("tr_id"));
            parameterHt.put("tr_mode", js.optInt("tr_model"));
            parameterHt.put("sht_model", js.optInt("sht_model"));
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return parameterHt;
    }

    /**
     * 推送消息1011查看商品信息需要的参数
     * @param res
     * @return
     */
    public static HashMap<String, Object> parsePushMessage1011(String res){
        HashMap<String, Object> parameterHt = new HashMap<String, Object>();
        try {
            JSONObject js = new JSONObject(res);
            // Returns pip_id and pip_type as Integer values, 0 when missing, and an empty map when
            // res is not JSON.
            parameterHt.put("pip_id", js.optInt("pip_id"));
            parameterHt.put("pip_type", js.optInt("pip_type"));
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return parameterHt;
    }

    /**
     * 推送消息108最新活动点击，查看活动需要的参数
     * @param res
     * @return
     */
    public static HashMap<String, Object> parsePushMessage108(String res){
        HashMap<String, Object> parameterHt = new HashMap<String, Object>();
        try {
            JSONObject js = new JSONObject(res);
            // Same shape for og_id and og_type: Integer values, 0 when missing, and an empty map
            // with a 1002 post when res is not JSON.
            parameterHt.put("og_id", js.optInt("og_id"));
            parameterHt.put("og_type", js.optInt("og_type"));
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return parameterHt;
    }

    /**
     * 获取储值订单
     * @param res
     * @return
     */
    public static String parseGetShopStoredOrderRes(String res) {
        // Null unless code is 1. There is no code-2 branch, so code 2 posts 1004 like any other
        // refusal, and a missing pj_code gives an empty string.
        String model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONObject data = js.optJSONObject("data");
                model = data.optString("pj_code");
            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取我的储值列表
     * @param res
     * @return
     */
    public static List<MyShopStoredModel> parseGetMyShopStoredListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a MyShopStoredModel.
        List<MyShopStoredModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<MyShopStoredModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取储值号的信息
     * @param res
     * @return
     */
    public static MyShopStoredModel parseGetShopStoredInfoRes(String res) {
        // Only data[0] is mapped, onto the same MyShopStoredModel type used by the list parser
        // above; an empty array gives null silently.
        MyShopStoredModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.optJSONArray("data");
                if(arr.length() > 0){
                    model = gson.fromJson(arr.get(0).toString(),MyShopStoredModel.class);
                }
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取代付列表
     * @param res
     * @return
     */
    public static List<InsteadPayModel> parseGetInsteadPayListRes(String res) {
        // Null for code 2 and on errors; each data element becomes an InsteadPayModel.
        List<InsteadPayModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<InsteadPayModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取代付详情
     * @param res
     * @return
     */
    public static InsteadPayModel parseGetInsteadPayInfoRes(String res) {
        // The detail is data[0] mapped onto the same InsteadPayModel type as the list items. An
        // empty array gives null silently, and a missing data array posts 1002.
        InsteadPayModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.optJSONArray("data");
                if(arr.length() >0){
                    model = gson.fromJson(arr.get(0).toString(),InsteadPayModel.class);
                }
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取集市分类列表
     * @param res
     * @return
     */
    public static List<MarketCatalogModel> parseGetMarketCatalogListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a MarketCatalogModel.
        List<MarketCatalogModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<MarketCatalogModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取店铺优惠券
     * @param res
     * @return
     */
    public static List<ShopCouponModel> parseGetShopCouponListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a ShopCouponModel.
        List<ShopCouponModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<ShopCouponModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取我的优惠券
     * @param res
     * @return
     */
    public static List<MyCouponModel> parseGetMyCouponListRes(String res) {
        // Null for code 2 and on errors; each data element becomes a MyCouponModel.
        List<MyCouponModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<MyCouponModel>>(){}.getType());
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取下单专用我的优惠券
     * @param res
     * @return
     */
    public static MyCouponForOrderModel parseGetMyCouponForOrderListRes(String res) {
        // Starts from a non-null model, so code 1, other refused codes and parse failures all
        // return one; only code 2 sets it to null. Each of avai_data and unavai_data is set only
        // when present and non-empty. Example: avai_data [] with unavai_data [c] sets only
        // unavai_data, and avai_data keeps the model's default.
        MyCouponForOrderModel model = new MyCouponForOrderModel();
        Gson gson = new Gson();
        List<MyCouponModel> avai_dataList = new ArrayList<MyCouponModel>();
        List<MyCouponModel> unavai_dataList = new ArrayList<MyCouponModel>();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                // optJSONArray yields null for a missing key, which the null checks below skip
                // instead of throwing.
                JSONArray avai_dataArray = js.optJSONArray("avai_data");
                JSONArray unavai_dataArray = js.optJSONArray("unavai_data");
                if(avai_dataArray != null && avai_dataArray.length() > 0){
                    avai_dataList = gson.fromJson(avai_dataArray.toString(),new TypeToken<List<MyCouponModel>>(){}.getType());
                    model.setAvai_data(avai_dataList);
                }
                if(unavai_dataArray != null && unavai_dataArray.length() > 0){
                    unavai_dataList = gson.fromJson(unavai_dataArray.toString(),new TypeToken<List<MyCouponModel>>(){}.getType());
                    model.setUnavai_data(unavai_dataList);
                }
            } else if ("2".equals(code)) {
                model = null;
            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取支付宝支付信息
     * @param res
     * @return
     */
    public static String parseGetAliPayInfoRes(String res) {
        // Null unless code is 1. The pay text is the top-level PayInfo, and an absent one gives an
        // empty string. There is no code-2 branch, so code 2 posts 1004.
        String model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = js.optString("PayInfo");
            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取砍价列表
     * @param res
     * @return
     */
    public static List<CutPriceModel> parseGetCutPriceListRes(String res) {
        // Code 2 gives an empty list rather than null; other failing codes and errors give null.
        List<CutPriceModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<CutPriceModel>>(){}.getType());
            } else if ("2".equals(code)) {
                model = new ArrayList<CutPriceModel>();
            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取分享链接
     * @param res
     * @return
     */
    public static String parseGetSharedCutPriceUrlRes(String res) {
        // Null unless code is 1; the link is the top-level url, and an absent one gives an empty
        // string.
        String model = null;
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = js.optString("url");
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取砍一刀分享列表
     * @param res
     * @return
     */
    public static List<SharedCutPriceModel> parseGetSharedCutPriceListRes(String res) {
        // Code 2 gives an empty list rather than null; each data element otherwise becomes a
        // SharedCutPriceModel.
        List<SharedCutPriceModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.getJSONArray("data");
                model = gson.fromJson(arr.toString(),new TypeToken<List<SharedCutPriceModel>>(){}.getType());
            } else if ("2".equals(code)) {
                model = new ArrayList<SharedCutPriceModel>();
            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 搜索列
     * @param res
     * @return
     */
    public static SearchPCAModel parseSearchPCARes(String res) {
        // Null unless code is 1.
        SearchPCAModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = new SearchPCAModel();
                model.setCitycode2(js.optString("citycode2"));
                // citycode2 is set first. A missing data array makes optJSONArray return null and
                // throws here, so the model is returned holding only citycode2, with a 1002 post.
                List<PcaModel> list = (List<PcaModel>)gson.fromJson(js.optJSONArray("data").toString(),new TypeToken<List<PcaModel>>(){}.getType());
                if(list != null){
                    model.setPcaList(list);
                }
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 左侧搜索列表
     * @param res
     * @return
     */
    public static List<PcaModel> parseGetSearchAreaListRes(String res) {
        // Code 2 gives an empty list; code 1 maps data; other codes post 1004 and return null.
        List<PcaModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = (List<PcaModel>)gson.fromJson(js.getJSONArray("data").toString(),new TypeToken<List<PcaModel>>(){}.getType());
            } else if ("2".equals(code)) {
                model = new ArrayList<PcaModel>();
            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取省市区列表
     * @param res
     * @return
     */
    public static PCAListModel parseGetPCAListRes(String res) {
        // Null unless code is 1. The data object is mapped onto PCAListModel, and a missing data
        // object throws on toString and posts 1002.
        PCAListModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = gson.fromJson(js.optJSONObject("data").toString(),PCAListModel.class);
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取动态加载区域地址Code
     * @param res
     * @return
     */
    public static PcaModel parseGetAreaCodeRes(String res) {
        // Gson maps the whole reply, code and msg included, onto PcaModel rather than a nested
        // data node.
        PcaModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = gson.fromJson(js.toString(),PcaModel.class);
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取餐饮首页：餐饮一级分类名列表
     * @param res
     * @return
     */
    public static List<CanYinCatalogModel> parseGetCanYinCatalogListRes(String res) {
        // Code 2 gives an empty list rather than null; each data element otherwise becomes a
        // CanYinCatalogModel.
        List<CanYinCatalogModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = (List<CanYinCatalogModel>)gson.fromJson(js.getJSONArray("data").toString(),new TypeToken<List<CanYinCatalogModel>>(){}.getType());
            } else if ("2".equals(code)) {
                model = new ArrayList<CanYinCatalogModel>();
            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }
    /**
     * 获取餐饮：餐饮下面的产品
     * @param res
     * @return
     */
    public static List<CanYinProductModel> parseGetCanYinProductListRes(String res) {
        // Code 2 gives an empty list rather than null; each data element otherwise becomes a
        // CanYinProductModel.
        List<CanYinProductModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = (List<CanYinProductModel>)gson.fromJson(js.getJSONArray("data").toString(),new TypeToken<List<CanYinProductModel>>(){}.getType());
            } else if ("2".equals(code)) {
                model = new ArrayList<CanYinProductModel>();
            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 筛选列表
     * @param res
     * @return
     */
    public static List<BusinessTypeItemModel> parseGetBusinessTypeTopListRes(String res) {
        // Code 2 gives an empty list without the leading entry; other codes post 1004 and return
        // null.
        List<BusinessTypeItemModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = (List<BusinessTypeItemModel>)gson.fromJson(js.getJSONArray("data").toString(),new TypeToken<List<BusinessTypeItemModel>>(){}.getType());
                // An entry built from 0 and 全部 is put in front of the server items. Example:
                // server items [a, b] become [that entry, a, b], and an empty data array still
                // yields one element.
                model.add(0,new BusinessTypeItemModel(0,"全部"));
            } else if ("2".equals(code)) {
                model = new ArrayList<BusinessTypeItemModel>();
            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
                model = null;
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取广告启动页
     * @param res
     * @return
     */
    public static ADSplashModel parseGetADSplashV2Res(String res) {
        // Only data[0] is mapped; an empty array gives null silently, and a missing data array
        // throws on length() and posts 1002.
        ADSplashModel model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                JSONArray arr = js.optJSONArray("data");
                if(arr.length() > 0){
                    model = gson.fromJson(arr.get(0).toString(),ADSplashModel.class);
                }
            } else if ("2".equals(code)) {

            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }
    /**
     * 获取广告页面
     * @param res
     * @return
     */
    public static ADSplashModel.ADShopModel parseGetADShopModelRes(String res) {
        // No code check and no catch: the whole text is mapped onto ADShopModel. Malformed JSON
        // therefore reaches the caller as a Gson exception, no handler message is posted, and a
        // null text gives null.
        Gson gson = new Gson();
        return gson.fromJson(res,ADSplashModel.ADShopModel.class);
    }

    /**
     * 获取热点推荐列表
     * @param res
     * @return
     */
    public static List<CargoodsHotRecommendModel> parseCargoodsHotRecommendListRes(String res) {
        // Code 2 gives an empty list rather than null; each data element otherwise becomes a
        // CargoodsHotRecommendModel.
        List<CargoodsHotRecommendModel> model = null;
        Gson gson = new Gson();
        try {
            JSONObject js = new JSONObject(res);
            String code = js.getInt("code") + "";
            if ("1".equals(code)) {
                model = (List<CargoodsHotRecommendModel>)gson.fromJson(js.getJSONArray("data").toString(),new TypeToken<List<CargoodsHotRecommendModel>>(){}.getType());
            } else if ("2".equals(code)) {
                model = new ArrayList<CargoodsHotRecommendModel>();
            } else {
                String msg = js.optString("msg");
                handler.obtainMessage(1004, msg).sendToTarget();
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1002);
            e.printStackTrace();
        }
        return model;
    }
}
