/*
 * Wraps the shop, cart, order, payment, comment and address calls of the city service. Each public
 * method fills a parameter table, with null strings turned into "" and null lists into empty
 * lists. It hands the table to send with a module, an action, an optional session id and a request
 * code. handleHttpResponse picks a parser by request code, stores the result in a public field and
 * posts a message. Home ads and the service catalog post raw JSON, and three payment-status codes
 * share one handler that maps the server's code to 17020, 17022 or 17021.
 */
package com.garvizo.qysmartcity.api;

import android.util.Base64;

import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.ADSplashModel;
import com.garvizo.qysmartcity.domain.AddShoppingCartModel;
import com.garvizo.qysmartcity.domain.Advertisement;
import com.garvizo.qysmartcity.domain.BusinessShopDetailModel;
import com.garvizo.qysmartcity.domain.BusinessTypeModel;
import com.garvizo.qysmartcity.domain.BuyProductDirectBeforeChangeNumModel;
import com.garvizo.qysmartcity.domain.CargoodsHotRecommendModel;
import com.garvizo.qysmartcity.domain.GroupBusinessModel;
import com.garvizo.qysmartcity.domain.MainBusinessTypesModel;
import com.garvizo.qysmartcity.domain.OrderHistoryDetailModel;
import com.garvizo.qysmartcity.domain.OrderHistoryModel;
import com.garvizo.qysmartcity.domain.PcaModel;
import com.garvizo.qysmartcity.domain.ProductInfoModel;
import com.garvizo.qysmartcity.domain.ProductModel;
import com.garvizo.qysmartcity.domain.ServiceCatalogModel;
import com.garvizo.qysmartcity.domain.ShopCustomCatalogModel;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.domain.ShopProductCommentModel;
import com.garvizo.qysmartcity.domain.ShopUserAddressModel;
import com.garvizo.qysmartcity.domain.ShopingCartWaitFinishPaymentModel;
import com.garvizo.qysmartcity.domain.ShoppingCartAllInfoModel;
import com.garvizo.qysmartcity.domain.ShoppingCartConfirmAllInfoModel;
import com.garvizo.qysmartcity.domain.ShoppingCartCountModel;
import com.garvizo.qysmartcity.domain.ShoppingCartShopListModel;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 首页、商家、购物车、下单、支付、订单、评论与收货地址的请求。
 * Each call sends {mod, action, [sessionid], params}. The request code only chooses the response
 * handler; the handler posts its own message code after the parsed result is stored in a public
 * field. Used both through getInstance() and through new AddressApi().
 */
public class AddressApi extends ApiBLL {

	/**
	 * The lazily created shared instance. Objects made with new keep their own separate result
	 * fields.
	 */
	private static AddressApi instance;

	/**
	 * One shared, lazily created instance. Later responses overwrite the result fields of earlier
	 * ones.
	 */
	public synchronized static AddressApi getInstance() {
		// Checked under the class lock, so concurrent first calls still end with one instance.
		if (instance == null) {
			instance = new AddressApi();
		}
		return instance;
	}

	/**
	 * A screen that builds its own instance gets result fields that replies made through the
	 * shared instance cannot overwrite.
	 */
	public AddressApi() {
	}

	/****************************** 首页 ******************************/

	/**
	 * 启动页广告
	 * @param cityName 城市名称
	 * @param districtName 区县名称
	 */
	public void requestSplashAd(HttpUtils httpUtils, String cityName, String districtName) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// Hashtable rejects null values, so each string passes through defaultString; an unknown
		// district goes out as "".
		table_params.put("cityname2", StringUtils.defaultString(cityName));
		table_params.put("cityname3", StringUtils.defaultString(districtName));
		// Parsed into adSplashModel; the message is 17104 on success.
		send(httpUtils, "iadvert", "get_splash", table_params, 17104);
	}

	/**
	 * 首页轮播广告，成功时原始JSON随消息送出
	 * @param apCode 区域码
	 */
	public void requestHomeAds(HttpUtils httpUtils, String apCode) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("ap_code", StringUtils.defaultString(apCode));
		// The handler checks this reply with the ad-list parser but keeps no list; on success the
		// raw body is posted with 2005.
		send(httpUtils, "iadvert", "get_home_ads", table_params, 2005);
	}

	/**
	 * 根据城市名称获取广告分类
	 */
	public void requestCategoryAdsByCity(HttpUtils httpUtils, String cityName, String districtName) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("cityname2", StringUtils.defaultString(cityName));
		table_params.put("cityname3", StringUtils.defaultString(districtName));
		// The category, banner and hot-goods ad calls send the same city pair and differ only in
		// action and request code. Their replies use one list parser but fill separate fields.
		send(httpUtils, "iadvert", "get_category_ads", table_params, 17114);
	}

	/**
	 * 根据城市名称获取横幅广告
	 */
	public void requestBannerAdsByCity(HttpUtils httpUtils, String cityName, String districtName) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("cityname2", StringUtils.defaultString(cityName));
		table_params.put("cityname3", StringUtils.defaultString(districtName));
		send(httpUtils, "iadvert", "get_banner_ads", table_params, 17112);
	}

	/**
	 * 根据城市名称获取爆款广告
	 */
	public void requestHotGoodsByCity(HttpUtils httpUtils, String cityName, String districtName) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("cityname2", StringUtils.defaultString(cityName));
		table_params.put("cityname3", StringUtils.defaultString(districtName));
		send(httpUtils, "iadvert", "get_hotgoods_ads", table_params, 17110);
	}

	/**
	 * 附近商家列表
	 */
	public void requestShopList(HttpUtils httpUtils, String apCode, String latitude, String longitude,
			int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("ap_code", StringUtils.defaultString(apCode));
		table_params.put("latitude", StringUtils.defaultString(latitude));
		table_params.put("longitude", StringUtils.defaultString(longitude));
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		// Latitude and longitude are sent as the strings given, and page and pageSize as boxed
		// ints.
		send(httpUtils, "ishop", "get_shop_list", table_params, 17025);
	}

	/**
	 * 首页主营类型
	 * @param apCode 区域码，"0"为全部
	 */
	public void requestBusinessTypes(HttpUtils httpUtils, String apCode) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("ap_code", StringUtils.defaultString(apCode));
		// The reply fills businessTypeList and is reported under 17064.
		send(httpUtils, "itrade", "get_main_trade_list", table_params, 17064);
	}

	/**
	 * 爆品推荐
	 * @param start 起始位置
	 * @param count 条数
	 */
	public void requestHotRecommend(HttpUtils httpUtils, int start, int count) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// Pages by offset through start and count, unlike the page and pagesize pair used by the
		// other list calls.
		table_params.put("start", start);
		table_params.put("count", count);
		send(httpUtils, "iproduct", "get_hot_recommend", table_params, 17106);
	}

	/**
	 * 首页服务目录，成功时原始JSON随消息送出
	 */
	public void requestHomeCatalog(HttpUtils httpUtils, String apCode) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("ap_code", StringUtils.defaultString(apCode));
		// The parsed catalog is kept in serviceCatalog, and the raw body is also posted, so a
		// screen can use either.
		send(httpUtils, "icatalog", "get_service_catalog", table_params, 17072);
	}

	/**
	 * 业态分类（热门1/常用2/其他3）
	 */
	public void getBusinessTypes(HttpUtils httpUtils, int type) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("type", type);
		send(httpUtils, "itrade", "get_trade_list", table_params, 17029);
	}

	/****************************** 商家 ******************************/

	/**
	 * 商家详情
	 */
	public void getShopDetail(HttpUtils httpUtils, String sessionId, int shopId, String latitude,
			String longitude) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("latitude", StringUtils.defaultString(latitude));
		table_params.put("longitude", StringUtils.defaultString(longitude));
		// Unlike the other shop lookups here, this one sends the session id; the reply fills
		// businessShopDetailModel.
		send(httpUtils, "ishop", "get_shop_info", sessionId, table_params, 17027);
	}

	/**
	 * 推荐商家
	 */
	public void requestRecommendShops(HttpUtils httpUtils, String start, int shopId, String apCode,
			String longitude, String latitude, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// start is a string here, while requestHotRecommend takes an int; it passes through
		// defaultString like the other strings.
		table_params.put("start", StringUtils.defaultString(start));
		table_params.put("sh_id", shopId);
		table_params.put("ap_code", StringUtils.defaultString(apCode));
		table_params.put("longitude", StringUtils.defaultString(longitude));
		table_params.put("latitude", StringUtils.defaultString(latitude));
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		// Both the page pair and start are sent; nothing here derives one from the other.
		send(httpUtils, "ishop", "get_recommend_shop_list", table_params, 17070);
	}

	/**
	 * 分店列表
	 */
	public void requestBranchShops(HttpUtils httpUtils, int shopId, String apCode) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("ap_code", StringUtils.defaultString(apCode));
		send(httpUtils, "ishop", "get_branch_shop_list", table_params, 17092);
	}

	/**
	 * 店铺自定义分类
	 */
	public void loadCatalogs(HttpUtils httpUtils, int shopId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		// Categories fill catalogs. The product list call below takes a sort and price type but no
		// category id.
		send(httpUtils, "icatalog", "get_custom_catalog", table_params, 17058);
	}

	/**
	 * 店铺商品列表
	 * @param sortType 排序方式
	 * @param priceType 价格类型
	 */
	public void getRetailProducts(HttpUtils httpUtils, int shopId, int sortType, int priceType, int page,
			int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("sorttype", sortType);
		table_params.put("pricetype", priceType);
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		// The six-digit code only routes the reply, and the handler posts 170021 itself.
		send(httpUtils, "iproduct", "get_shop_product_list", table_params, 170021);
	}

	/**
	 * 评论列表
	 * @param commentType 评论类型，1为商家
	 * @param productId 商品ID，0为全部
	 */
	public void getCommentList(HttpUtils httpUtils, int commentType, int shopId, int productId, int page,
			int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("com_type", commentType);
		table_params.put("sh_id", shopId);
		table_params.put("pd_id", productId);
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		// The reply fills commentList and posts 17033. The same call serves shop and product
		// comments, chosen by commentType and productId.
		send(httpUtils, "icomment", "get_comment_list", table_params, 17033);
	}

	/**
	 * 发表评论
	 * @param score 评分
	 * @param anonymous 0-非匿名，1-匿名
	 * @param images 已上传的评论图片地址
	 */
	public void addComment(HttpUtils httpUtils, String sessionId, int commentType, int shopId, int tagId,
			int sourceType, int orderId, String score, int anonymous, String content, List<String> images) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("com_type", commentType);
		table_params.put("sh_id", shopId);
		table_params.put("tag_id", tagId);
		table_params.put("source_type", sourceType);
		table_params.put("or_id", orderId);
		table_params.put("com_points", StringUtils.defaultString(score));
		// anonymous is sent as the int given; nothing here limits it to 0 or 1.
		table_params.put("com_isnemo", anonymous);
		table_params.put("com_content", StringUtils.defaultString(content));
		// A null image list is replaced with an empty one, so a comment without pictures still
		// sends com_imgs.
		table_params.put("com_imgs", images != null ? images : new ArrayList<String>());
		send(httpUtils, "icomment", "add_comment", sessionId, table_params, 17035);
	}

	/**
	 * 上传评论图片，文件内容以Base64发送
	 * @param imagePath 本地图片路径
	 */
	public void uploadImage(HttpUtils httpUtils, String sessionId, int shopId, String imagePath) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		// The file is read and encoded before sending. If the path is empty or unreadable, "" is
		// sent and the request still goes out.
		table_params.put("imgbase64", readBase64(imagePath));
		// Success needs a non-empty address from the reply, which the handler keeps in imageUrl
		// for later use in addComment's image list.
		send(httpUtils, "icomment", "upload_comment_image", sessionId, table_params, 17086);
	}

	/**
	 * 商家列表（按分类或商家名称）
	 * @param trId 分类ID，""或"0"为全部
	 * @param methodType 0-大类（含其子类），1-该分类
	 * @param shName 商家名称关键字，""为不限
	 */
	public void requestBusinessShopList(HttpUtils httpUtils, String apCode, String trId, int methodType,
			String shName, String latitude, String longitude, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("ap_code", StringUtils.defaultString(apCode));
		// A null trId, shName or apCode becomes "", which the parameter docs treat as no limit for
		// tr_id and sh_name.
		table_params.put("tr_id", StringUtils.defaultString(trId));
		table_params.put("method_type", methodType);
		table_params.put("sh_name", StringUtils.defaultString(shName));
		table_params.put("latitude", StringUtils.defaultString(latitude));
		table_params.put("longitude", StringUtils.defaultString(longitude));
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		// The reply shares its parser with the nearby and recommended lists but fills
		// businessShopList, so the three lists do not overwrite one another.
		send(httpUtils, "ishop", "search_shop_list", table_params, 17023);
	}

	/**
	 * VIP特惠商家列表
	 * @param trId 分类ID
	 */
	public void requestGroupShopList(HttpUtils httpUtils, String apCode, String trId, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("ap_code", StringUtils.defaultString(apCode));
		table_params.put("tr_id", StringUtils.defaultString(trId));
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		// VIP shop replies go through their own parser into groupShopList.
		send(httpUtils, "ishop", "get_group_shop_list", table_params, 17066);
	}

	/**
	 * 商品详情
	 * @param origin 来源，normal 或 secondkill（秒杀价）
	 */
	public void getProductInfo(HttpUtils httpUtils, int skuId, String origin) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sku_id", skuId);
		table_params.put("sht_origin", StringUtils.defaultString(origin));
		send(httpUtils, "iproduct", "get_product_info", table_params, 17031);
	}

	/****************************** 购物车 ******************************/

	/**
	 * 本店购物车数量统计
	 */
	public void getShoppingCartCount(HttpUtils httpUtils, String sessionId, int shopId, int shtModel) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("sht_model", shtModel);
		// Every cart call sends shopId together with shtModel; this count reply fills
		// shoppingCartCountModel.
		send(httpUtils, "itrolley", "get_trolley_count", sessionId, table_params, 17008);
	}

	/**
	 * 本店购物车商品
	 */
	public void getShoppingCartList(HttpUtils httpUtils, String sessionId, int shopId, int shtModel) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("sht_model", shtModel);
		// Fills shoppingCartShopList for one shop, while fetchCart fills cartInfo with the whole
		// cart grouped by shop.
		send(httpUtils, "itrolley", "get_trolley_shop_list", sessionId, table_params, 17108);
	}

	/**
	 * 加入购物车（数量为负时减少）
	 * @param count 增减数量
	 * @param origin 来源，如 normal、discount
	 */
	public void addShoppingCart(HttpUtils httpUtils, String sessionId, int skuId, int count, String origin,
			int shtModel) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sku_id", skuId);
		table_params.put("sht_num", count);
		table_params.put("sht_origin", StringUtils.defaultString(origin));
		table_params.put("sht_model", shtModel);
		// The reply is parsed into addShoppingCartModel and reported under 17006, whether count
		// added or removed items.
		send(httpUtils, "itrolley", "add_trolley", sessionId, table_params, 17006);
	}

	/**
	 * 删除购物车商品
	 * @param shtIds 购物车项ID
	 */
	public void deleteShoppingCartItems(HttpUtils httpUtils, String sessionId, List<Integer> shtIds,
			int shopId, int shtModel) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// A null id list becomes an empty list rather than a null value, which Hashtable would
		// reject.
		table_params.put("sht_idList", shtIds != null ? shtIds : new ArrayList<Integer>());
		table_params.put("sh_id", shopId);
		table_params.put("sht_model", shtModel);
		send(httpUtils, "itrolley", "delete_trolley", sessionId, table_params, 17043);
	}

	/**
	 * 购物车全部商品（按商家分组）
	 */
	public void fetchCart(HttpUtils httpUtils, String sessionId, int shopId, int shtModel) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("sht_model", shtModel);
		// Each reply replaces cartInfo as a whole.
		send(httpUtils, "itrolley", "get_trolley_list", sessionId, table_params, 17010);
	}

	/**
	 * 修改购物车商品数量
	 * @param count 新数量
	 */
	public void updateCount(HttpUtils httpUtils, String sessionId, int shopId, int shtId, int count,
			int shtModel) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sh_id", shopId);
		table_params.put("sht_id", shtId);
		table_params.put("sht_num", count);
		table_params.put("sht_model", shtModel);
		// The reply is only checked by parseChangeProductByNumberRes; nothing from it is stored.
		send(httpUtils, "itrolley", "update_trolley_num", sessionId, table_params, 17012);
	}

	/****************************** 下单 ******************************/

	/**
	 * 购物车结算：按支付方式、配送方式、地址和优惠券计算订单
	 */
	public void calculateCartOrder(HttpUtils httpUtils, String sessionId, List<Integer> shtIds, int payType,
			int payTypeDetail, int addressId, int insteadPay, List<Integer> couponIds) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// calculateCartOrder and createCartOrder send the same keys, except that only create adds
		// or_memo.
		table_params.put("sht_idList", shtIds != null ? shtIds : new ArrayList<Integer>());
		table_params.put("paytype", payType);
		table_params.put("paytypedetail", payTypeDetail);
		table_params.put("mp_id", addressId);
		table_params.put("insteadpay", insteadPay);
		table_params.put("mc_idList", couponIds != null ? couponIds : new ArrayList<Integer>());
		// The reply fills cartConfirmInfo. createCartOrder is the call whose reply carries a pay
		// code.
		send(httpUtils, "itrolley", "get_trolley_confirm", sessionId, table_params, 17098);
	}

	/**
	 * 购物车生成订单，返回支付码
	 */
	public void createCartOrder(HttpUtils httpUtils, String sessionId, List<Integer> shtIds, int payType,
			int payTypeDetail, int addressId, String remark, int insteadPay, List<Integer> couponIds) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sht_idList", shtIds != null ? shtIds : new ArrayList<Integer>());
		table_params.put("paytype", payType);
		table_params.put("paytypedetail", payTypeDetail);
		table_params.put("mp_id", addressId);
		table_params.put("or_memo", StringUtils.defaultString(remark));
		table_params.put("insteadpay", insteadPay);
		table_params.put("mc_idList", couponIds != null ? couponIds : new ArrayList<Integer>());
		// Success requires a non-empty pay code, stored in orderCode; a parse that yields ""
		// counts as failure.
		send(httpUtils, "itrolley", "create_trolley_order", sessionId, table_params, 17014);
	}

	/**
	 * 直接购买：计算订单
	 */
	public void calculateDirectOrder(HttpUtils httpUtils, String sessionId, int skuId, int count,
			int shtModel, String shtOrigin, String ogId, int payType, int shipMode, int addressId,
			int insteadPay, int couponId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sku_id", skuId);
		table_params.put("sht_num", count);
		table_params.put("sht_model", shtModel);
		table_params.put("sht_origin", StringUtils.defaultString(shtOrigin));
		table_params.put("og_id", StringUtils.defaultString(ogId));
		table_params.put("paytype", payType);
		// shipMode goes out under paytypedetail, the key the cart calls fill from payTypeDetail.
		table_params.put("paytypedetail", shipMode);
		table_params.put("mp_id", addressId);
		table_params.put("insteadpay", insteadPay);
		// Direct purchase sends one coupon id under mc_id, while the cart calls send a list under
		// mc_idList.
		table_params.put("mc_id", couponId);
		// The reply is stored in directBuyInfo but posted as 17098, the same code as cart
		// settlement.
		send(httpUtils, "itrolley", "get_direct_confirm", sessionId, table_params, 170981);
	}

	/**
	 * 直接购买：生成订单，返回支付码
	 */
	public void createDirectOrder(HttpUtils httpUtils, String sessionId, int skuId, int count, int payType,
			int shipMode, int addressId, String remark, String shtOrigin, String ogId, int insteadPay,
			int couponId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("sku_id", skuId);
		table_params.put("sht_num", count);
		table_params.put("paytype", payType);
		table_params.put("paytypedetail", shipMode);
		table_params.put("mp_id", addressId);
		table_params.put("or_memo", StringUtils.defaultString(remark));
		table_params.put("sht_origin", StringUtils.defaultString(shtOrigin));
		table_params.put("og_id", StringUtils.defaultString(ogId));
		table_params.put("insteadpay", insteadPay);
		table_params.put("mc_id", couponId);
		// Both order-creation calls store their code in orderCode, so when both are pending, the
		// later reply wins.
		send(httpUtils, "itrolley", "create_direct_order", sessionId, table_params, 17054);
	}

	/****************************** 支付 ******************************/

	/**
	 * 银行卡支付
	 * @param mbbId 银行卡ID
	 * @param payPassword 支付密码
	 */
	public void pay(HttpUtils httpUtils, String sessionId, String pjCode, int mbbId, String payPassword,
			int insteadPay) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("pj_code", StringUtils.defaultString(pjCode));
		table_params.put("mbb_id", mbbId);
		table_params.put("paypassword", StringUtils.defaultString(payPassword));
		table_params.put("insteadpay", insteadPay);
		// The reply is checked for a non-null parse and nothing is kept; it is posted as 17018.
		send(httpUtils, "ipayment", "startpayment_bankcard", sessionId, table_params, 17018);
	}

	/**
	 * 订单支付结果
	 */
	public void requestOrderPayStatus(HttpUtils httpUtils, String sessionId, String pjCode, int insteadPay) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("pj_code", StringUtils.defaultString(pjCode));
		table_params.put("insteadpay", insteadPay);
		// All three status calls end in onPayStatus, so whichever one is used, the screen gets
		// 17020, 17021 or 17022.
		send(httpUtils, "ipayment", "startpayment_waitfinish", sessionId, table_params, 17020);
	}

	/**
	 * 店内储值支付结果
	 */
	public void requestShopStoredPayStatus(HttpUtils httpUtils, String sessionId, String pjCode,
			int insteadPay) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("pj_code", StringUtils.defaultString(pjCode));
		table_params.put("insteadpay", insteadPay);
		// Takes the same parameters as requestOrderPayStatus; only the action and request code
		// differ.
		send(httpUtils, "ipayment", "usememberstored_waitfinish", sessionId, table_params, 170201);
	}

	/**
	 * 超级A支付结果
	 */
	public void requestSuperAPayStatus(HttpUtils httpUtils, String sessionId, String pjCode, int insteadPay) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("pj_code", StringUtils.defaultString(pjCode));
		table_params.put("insteadpay", insteadPay);
		send(httpUtils, "ipayment", "usemember_supermoney_waitfinish", sessionId, table_params, 170202);
	}

	/****************************** 订单 ******************************/

	/**
	 * 订单列表
	 * @param state 0全部，10待付款，30待收货
	 */
	public void getOrderList(HttpUtils httpUtils, String sessionId, int state, int page, int pageSize) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("or_state", state);
		table_params.put("page", page);
		table_params.put("pagesize", pageSize);
		// The reply fills orderHistoryList and is reported under 17041.
		send(httpUtils, "iorder", "get_order_list", sessionId, table_params, 17041);
	}

	/**
	 * 删除（取消）订单
	 */
	public void deleteOrder(HttpUtils httpUtils, String sessionId, int orderId, String reason) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("or_id", orderId);
		// A null reason becomes "", so the key is always present.
		table_params.put("or_cancelreason", StringUtils.defaultString(reason));
		send(httpUtils, "iorder", "delete_order", sessionId, table_params, 17088);
	}

	/**
	 * 确认收货
	 */
	public void confirmReceive(HttpUtils httpUtils, String sessionId, int orderId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("or_id", orderId);
		// Gets only a pass or fail check through parseShopSimpleRes; nothing is stored.
		send(httpUtils, "iorder", "confirm_receive", sessionId, table_params, 17100);
	}

	/**
	 * 订单详情
	 */
	public void requestOrderDetail(HttpUtils httpUtils, String sessionId, int orderId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("or_id", orderId);
		// The reply fills orderDetail and posts 17050.
		send(httpUtils, "iorder", "get_order_info", sessionId, table_params, 17050);
	}

	/**
	 * 未付款订单去支付，返回支付码
	 */
	public void requestConfirmPay(HttpUtils httpUtils, String sessionId, List<Integer> orderIds) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// A null list becomes empty. Success requires a non-empty code, which is stored in
		// payCode, not orderCode.
		table_params.put("or_idList", orderIds != null ? orderIds : new ArrayList<Integer>());
		send(httpUtils, "iorder", "order_payment", sessionId, table_params, 17084);
	}

	/**
	 * 呼叫服务生
	 * @param callType 呼叫类型
	 * @param serviceName 服务名称，如 服务生、餐具
	 */
	public void requestCallWaiter(HttpUtils httpUtils, String sessionId, int callType, int orderId,
			String serviceName) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("calltype", callType);
		table_params.put("or_id", orderId);
		table_params.put("servicename", StringUtils.defaultString(serviceName));
		// serviceName is free text sent as given, with null becoming "".
		send(httpUtils, "iorder", "call_waiter", sessionId, table_params, 17052);
	}

	/****************************** 收货地址 ******************************/

	/**
	 * 收货地址列表
	 */
	public void getUserAddressList(HttpUtils httpUtils, String sessionId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		// The table is empty but still passed, so this uses the same send overload as calls that
		// have params.
		send(httpUtils, "imember_address", "get_address_list", sessionId, table_params, 17076);
	}

	/**
	 * 新增收货地址，params 为地址实体的各字段
	 */
	public void addUserAddress(HttpUtils httpUtils, String sessionId, ShopUserAddressModel address) {
		// The model goes to send as it is, with no defaultString step; the reply is only checked
		// by parseShopSimpleRes.
		send(httpUtils, "imember_address", "add_address", sessionId, address, 17074);
	}

	/**
	 * 修改收货地址，params 为地址实体的各字段
	 */
	public void updateUserAddress(HttpUtils httpUtils, String sessionId, ShopUserAddressModel address) {
		// Sent the same way as addUserAddress, but to update_address and reported under 17078.
		send(httpUtils, "imember_address", "update_address", sessionId, address, 17078);
	}

	/**
	 * 删除收货地址
	 */
	public void deleteUserAddress(HttpUtils httpUtils, String sessionId, int mpId) {
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("mp_id", mpId);
		// Deletion is by mp_id alone. userAddressList keeps its old contents until
		// getUserAddressList runs again.
		send(httpUtils, "imember_address", "delete_address", sessionId, table_params, 17080);
	}

	/**
	 * 省市区列表
	 * @param apCode 上级区域码
	 * @param apType 1省 2市 3区
	 */
	public void getPcaList(HttpUtils httpUtils, String sessionId, String apCode, int apType) {
		// To list a province's cities, pass that province's code with apType 2, and so on one
		// level down.
		Hashtable<String, Object> table_params = new Hashtable<String, Object>();
		table_params.put("ap_code", StringUtils.defaultString(apCode));
		table_params.put("ap_type", apType);
		send(httpUtils, "iarea_partition", "get_pca_list", sessionId, table_params, 17090);
	}

	/****************************** 发送 ******************************/

	/**
	 * Base64 of the file, or "" when it cannot be read.
	 */
	private static String readBase64(String path) {
		// A null or empty path returns "" without touching the file system.
		if (StringUtils.isEmpty(path)) {
			return "";
		}
		// Declared outside the try so the finally block can close it.
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The whole file is held in memory, first as bytes and then as Base64 text, which is
			// about a third larger.
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at end of file. Each pass copies only the len bytes actually read,
			// so a short last chunk adds no stray bytes.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// NO_WRAP leaves the encoded text on one line with no line breaks inserted.
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			// Read failures are printed and turned into "", so the caller still sends the request
			// with an empty image.
			return "";
		} finally {
			// The stream is closed on every path, including the return after a read error.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each field is overwritten by the next response of its kind. It is null after a failed parse.
	 */
	public ADSplashModel adSplashModel;// 启动页广告
	public List<Advertisement> categoryAdList;// 广告分类
	public List<Advertisement> bannerList;// 横幅广告
	public List<Advertisement> hotGoodsAdList;// 爆款广告
	public List<ShopModel> shopList;// 附近商家
	public List<MainBusinessTypesModel> businessTypeList;// 首页主营类型
	public List<CargoodsHotRecommendModel> hotGoodsList;// 爆品推荐
	public ServiceCatalogModel serviceCatalog;// 首页服务目录
	public BusinessTypeModel businessTypeModel;// 业态分类
	public BusinessShopDetailModel businessShopDetailModel;// 商家详情
	public List<ShopModel> recommendShopList;// 推荐商家
	public List<ShopModel> branchShopList;// 分店
	public List<ShopCustomCatalogModel> catalogs;// 店铺分类
	public List<ProductModel> productList;// 店铺商品
	public List<ShopProductCommentModel> commentList;// 评论
	public List<ShopModel> businessShopList;// 分类/搜索商家列表
	public List<GroupBusinessModel> groupShopList;// VIP特惠商家
	public ProductInfoModel productInfo;// 商品详情
	/**
	 * Set by the comment-image reply; a null or empty value counts as failure.
	 */
	public String imageUrl;// 上传的评论图片地址
	public ShoppingCartCountModel shoppingCartCountModel;// 购物车数量统计
	public List<ShoppingCartShopListModel> shoppingCartShopList;// 本店购物车
	public AddShoppingCartModel addShoppingCartModel;// 加入购物车结果
	public ShoppingCartAllInfoModel cartInfo;// 购物车全部商品
	public ShoppingCartConfirmAllInfoModel cartConfirmInfo;// 购物车结算
	public BuyProductDirectBeforeChangeNumModel directBuyInfo;// 直接购买结算
	/**
	 * Shared by cart and direct order creation.
	 */
	public String orderCode;// 支付码
	public List<OrderHistoryModel> orderHistoryList;// 订单列表
	public OrderHistoryDetailModel orderDetail;// 订单详情
	public String payCode;// 未付款订单的支付码
	public List<ShopUserAddressModel> userAddressList;// 收货地址，无地址时为空列表
	public List<PcaModel> pcaList;// 省市区，无数据时为空列表

	/**
	 * resultCode is not read. Success depends only on whether each parser returns a usable value.
	 */
	@Override
	public void handleHttpResponse(String response, int resultCode, int requestCode) {
		// Request codes not listed here are ignored.
		switch (requestCode) {
		case 17104:// 启动页广告
			adSplashModel = JsonParse.parseGetADSplashV2Res(response);
			sendResult(adSplashModel != null, 17104);
			break;
		case 2005:// 首页轮播广告
			// Only whether the parse is null matters; the list itself is dropped and the raw body
			// is posted instead.
			onRawJson(JsonParse.parseGetHomeAdsListRes(response) != null, 2005, response);
			break;
		case 17114:// 广告分类
			categoryAdList = JsonParse.parseGetHomeAdsListRes(response);
			sendResult(categoryAdList != null, 17114);
			break;
		case 17112:// 横幅广告
			bannerList = JsonParse.parseGetHomeAdsListRes(response);
			sendResult(bannerList != null, 17112);
			break;
		case 17110:// 爆款广告
			hotGoodsAdList = JsonParse.parseGetHomeAdsListRes(response);
			sendResult(hotGoodsAdList != null, 17110);
			break;
		case 17025:// 附近商家
			shopList = JsonParse.parseGetBusinessShopListRes(response);
			// Nearby shops go to shopList and are reported under 17025.
			sendResult(shopList != null, 17025);
			break;
		case 17064:// 首页主营类型
			businessTypeList = JsonParse.parseGetMainBusinessTypesListRes(response);
			sendResult(businessTypeList != null, 17064);
			break;
		case 17106:// 爆品推荐
			hotGoodsList = JsonParse.parseCargoodsHotRecommendListRes(response);
			sendResult(hotGoodsList != null, 17106);
			break;
		case 17072:// 首页服务目录
			serviceCatalog = JsonParse.parseGetServiceCatalogListRes(response);
			// For example, success posts 17072 with the raw body as obj, and failure posts 17073
			// with no object.
			onRawJson(serviceCatalog != null, 17072, response);
			break;
		case 17029:// 业态分类
			businessTypeModel = JsonParse.parseGetBusinessTypeListRes(response);
			sendResult(businessTypeModel != null, 17029);
			break;
		case 17027:// 商家详情
			businessShopDetailModel = JsonParse.parseGetBusinessShopInfoRes(response);
			sendResult(businessShopDetailModel != null, 17027);
			break;
		case 17070:// 推荐商家
			recommendShopList = JsonParse.parseGetBusinessShopListRes(response);
			sendResult(recommendShopList != null, 17070);
			break;
		case 17092:// 分店
			branchShopList = JsonParse.parseGetShopFenDianListRes(response);
			sendResult(branchShopList != null, 17092);
			break;
		case 17058:// 店铺分类
			catalogs = JsonParse.parseGetCustomCatalogRes(response);
			sendResult(catalogs != null, 17058);
			break;
		case 170021:// 店铺商品
			productList = JsonParse.parseGetServerProductListRes(response);
			sendResult(productList != null, 170021);
			break;
		case 17033:// 评论
			commentList = JsonParse.parseGetCommentInfoRes(response);
			sendResult(commentList != null, 17033);
			break;
		case 17023:// 分类/搜索商家列表
			businessShopList = JsonParse.parseGetBusinessShopListRes(response);
			sendResult(businessShopList != null, 17023);
			break;
		case 17066:// VIP特惠商家
			groupShopList = JsonParse.parseGetGroupBusinessListRes(response);
			sendResult(groupShopList != null, 17066);
			break;
		case 17031:// 商品详情
			productInfo = JsonParse.parseGetProductInfoRes(response);
			sendResult(productInfo != null, 17031);
			break;
		case 17035:// 发表评论
			sendResult(JsonParse.parseShopSimpleRes(response), 17035);
			break;
		case 17086:// 评论图片
			imageUrl = JsonParse.parseUploadShopCommentImageRes(response);
			// isNotEmpty treats both null and "" as failure, so a reply with a blank address posts
			// failure.
			sendResult(StringUtils.isNotEmpty(imageUrl), 17086);
			break;
		case 17008:// 购物车数量统计
			shoppingCartCountModel = JsonParse.parseGetShoppingCartCountRes(response);
			sendResult(shoppingCartCountModel != null, 17008);
			break;
		case 17108:// 本店购物车
			shoppingCartShopList = JsonParse.parseGetShoppingCartSingleListRes(response);
			sendResult(shoppingCartShopList != null, 17108);
			break;
		case 17006:// 加入购物车
			addShoppingCartModel = JsonParse.parseAddShoppingCartRes(response);
			sendResult(addShoppingCartModel != null, 17006);
			break;
		case 17043:// 删除购物车商品
			sendResult(JsonParse.parseShopSimpleRes(response), 17043);
			break;
		case 17010:// 购物车全部商品
			cartInfo = JsonParse.parseGetShoppingCartListRes(response);
			sendResult(cartInfo != null, 17010);
			break;
		case 17012:// 修改数量
			// Success only needs a non-null parse; the parsed value is not kept.
			sendResult(JsonParse.parseChangeProductByNumberRes(response) != null, 17012);
			break;
		case 17098:// 购物车结算
			cartConfirmInfo = JsonParse.parseGetConfirmShoppingCartListRes(response);
			sendResult(cartConfirmInfo != null, 17098);
			break;
		case 170981:// 直接购买结算
			directBuyInfo = JsonParse.parseBuyProductDirectBeforeChangeNumRes(response);
			// The result is in directBuyInfo, but the code is 17098, as for cart settlement. A
			// listener must know which call it made to pick the right field.
			sendResult(directBuyInfo != null, 17098);
			break;
		case 17014:// 购物车生成订单
			orderCode = JsonParse.parseGetOrderNOByShoppingCartRes(response);
			sendResult(StringUtils.isNotEmpty(orderCode), 17014);
			break;
		case 17054:// 直接购买生成订单
			// Uses the same parser and field as cart orders, but is reported under 17054.
			orderCode = JsonParse.parseGetOrderNOByShoppingCartRes(response);
			sendResult(StringUtils.isNotEmpty(orderCode), 17054);
			break;
		case 17018:// 银行卡支付
			sendResult(JsonParse.parseStartPaymentRes(response) != null, 17018);
			break;
		case 17020:// 订单支付结果
		case 170201:// 店内储值支付结果
		case 170202:// 超级A支付结果
			// Three request codes meet in one handler, so the posted code never tells which kind
			// of payment was queried.
			onPayStatus(response);
			break;
		case 17041:// 订单列表
			orderHistoryList = JsonParse.parseGetOrderListRes(response);
			sendResult(orderHistoryList != null, 17041);
			break;
		case 17088:// 删除订单
			sendResult(JsonParse.parseShopSimpleRes(response), 17088);
			break;
		case 17100:// 确认收货
			sendResult(JsonParse.parseShopSimpleRes(response), 17100);
			break;
		case 17050:// 订单详情
			orderDetail = JsonParse.parseGetOrderHistoryDetailRes(response);
			sendResult(orderDetail != null, 17050);
			break;
		case 17084:// 去支付
			payCode = JsonParse.parseGetOrderNOByShoppingCartRes(response);
			sendResult(StringUtils.isNotEmpty(payCode), 17084);
			break;
		case 17052:// 呼叫服务生
			sendResult(JsonParse.parseShopSimpleRes(response), 17052);
			break;
		case 17076:// 收货地址
			userAddressList = JsonParse.parseGetReceiveByMemberIdRes(response);
			// Code 2 (no address yet) reaches the screens as an empty list; they read its size().
			if (userAddressList == null && replyCode(response) == 2) {
				// A code-2 reply therefore posts success with an empty list, while any other
				// failure leaves null and posts failure.
				userAddressList = new ArrayList<ShopUserAddressModel>();
			}
			sendResult(userAddressList != null, 17076);
			break;
		case 17074:// 新增地址
			sendResult(JsonParse.parseShopSimpleRes(response), 17074);
			break;
		case 17078:// 修改地址
			sendResult(JsonParse.parseShopSimpleRes(response), 17078);
			break;
		case 17080:// 删除地址
			sendResult(JsonParse.parseShopSimpleRes(response), 17080);
			break;
		case 17090:// 省市区
			pcaList = JsonParse.parseGetPcaListRes(response);
			// Code 2 (no lower level) reaches the screen as an empty list; it reads its size().
			if (pcaList == null && replyCode(response) == 2) {
				pcaList = new ArrayList<PcaModel>();
			}
			sendResult(pcaList != null, 17090);
			break;
		}
	}

	@Override
	public void handleAllError(int statusCode) {
		// Adds nothing to the base error handling.
		super.handleAllError(statusCode);
	}

	/**
	 * Code 1 is paid, code 3 is still processing, and every other code is a failure whose server
	 * text goes out as obj.
	 */
	private void onPayStatus(String response) {
		// The parsed model's code picks one of three messages. For example, code 3 posts 17022,
		// and code 0 posts 17021 carrying the server message.
		ShopingCartWaitFinishPaymentModel statusModel = JsonParse.parseWaittingPaymentRes(response);
		switch (statusModel.getCode()) {
		case 1:
			handler.sendEmptyMessage(17020);
			break;
		case 3:
			handler.sendEmptyMessage(17022);
			break;
		default:
			// obtainMessage puts the server text in obj so the screen can show it; sendToTarget
			// queues it on the handler.
			handler.obtainMessage(17021, statusModel.getMsg()).sendToTarget();
		}
	}

	/**
	 * The screens parse these replies themselves, so the success message carries the raw JSON.
	 */
	private void onRawJson(boolean success, int successCode, String response) {
		if (success) {
			// For example, a 2005 success posts 2005 with the body in obj.
			handler.obtainMessage(successCode, response).sendToTarget();
		} else {
			// The failure code is the success code plus one, for example 2006 for home ads.
			handler.sendEmptyMessage(successCode + 1);
		}
	}
}
