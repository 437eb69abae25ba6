/*
 * Drives the home screen: a pull-to-refresh list of shops whose first row is a header holding an
 * ad carousel, ad grids, a business-category grid, hot-goods picks and shortcut icons. Load
 * methods send requests through singleton managers, and each reply comes back to handleMsg, which
 * reads the manager's result fields and fills the matching view. Location and the selected area
 * live in AppConfig. refreshLocationArgs copies them into the fields used as request arguments, so
 * it runs before most requests. A successful location fix starts an area lookup whose reply sets
 * the AppConfig area models and then loads ads and shops. onResume and a switch to pager position
 * 0 reload everything through refreshData.
 */
package com.garvizo.qysmartcity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qy.qrcode.CaptureActivity;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.api.AreaBLL;
import com.garvizo.qysmartcity.api.PushBLL;
import com.garvizo.qysmartcity.adapter.AdvertisementAdapter;
import com.garvizo.qysmartcity.adapter.BusinessTypesAdapter;
import com.garvizo.qysmartcity.adapter.RecommendGoodsAdapter;
import com.garvizo.qysmartcity.adapter.ShopRecommendAdapter;
import com.garvizo.qysmartcity.baidumap.LocationHelper;
import com.garvizo.qysmartcity.base.BaseFragment;
import com.garvizo.qysmartcity.base.BaseObjectListPopupWindow;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.customview.NoScrollGridView;
import com.garvizo.qysmartcity.domain.Advertisement;
import com.garvizo.qysmartcity.domain.CargoodsHotRecommendModel;
import com.garvizo.qysmartcity.domain.HomeServiceModel;
import com.garvizo.qysmartcity.domain.MainBusinessTypesModel;
import com.garvizo.qysmartcity.domain.PcaModel;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.popup.BusinessTypePopupWindow;
import com.garvizo.qysmartcity.main.BusinessSearchActivity;
import com.garvizo.qysmartcity.main.CityListActivity;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.main.QY_BusinessChannelDetailActivity;
import com.garvizo.qysmartcity.push.PushPreferences;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.shop.QY_MarketList;
import com.garvizo.qysmartcity.shop.QY_Shop_BusinessList_Activity;
import com.garvizo.qysmartcity.shop.QY_Shop_GroupVIPBusinessList_Activity;
import com.garvizo.qysmartcity.util.ToastUtil;
import com.garvizo.qysmartcity.util.PriceUtils;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.SharedPrefs;
import com.garvizo.qysmartcity.util.ActivityUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 首页
 */
public class FragmentHome extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener {

    protected static final String LOG_TAG = "FragmentHome";
    // region 变量声明
    // region 图片

    @ViewInject(R.id.iv_nav2_mark)
    private ImageView markImage;
    @ViewInject(R.id.iv_nav2_secondKill)
    private ImageView secondKillImage;
    @ViewInject(R.id.iv_nav2_cutPrice)
    private ImageView cutPriceImage;
    @ViewInject(R.id.iv_nav2_zhuanpan)
    private ImageView zhuanpanImage;
    @ViewInject(R.id.iv_nav2_rechargecenter)
    private ImageView rechargeCenterImage;
    @ViewInject(R.id.iv_home_ad3)
    private ImageView homeAdImage;
    @ViewInject(R.id.gv_ade4_list)
    private GridView adGridView;

    // endregion

    private List<MainBusinessTypesModel> businessTypes;

    /**
     * Hosts the whole page: the shop rows plus headerView added as its header, so every header
     * widget scrolls with the list.
     */
    @ViewInject(R.id.erv_home_list)
    private EasyRecyclerView homeRecyclerView;
    /**
     * Holds ShopModel rows. A page-1 reply replaces its contents and later pages append, as the
     * 17025 case shows.
     */
    private ShopRecommendAdapter homeAdapter; // 首页列表适配器
    /**
     * The three managers are fetched in initData. Each load method points the relevant one at
     * fHandler just before its request, and handleMsg reads that manager's public result fields
     * when the reply arrives.
     */
    private AddressApi dataManager;
    private PushBLL pushDataManager;
    private AreaBLL pcaManager;

    // region 首页头部相关变量
    View headerView; // 头部视图
    // endregion
    // region 首页轮播广告

    boolean autoScrolling;
    // endregion
    BusinessTypePopupWindow businessPopup;// 本地商家菜单弹出窗口
    // endregion
    @ViewInject(R.id.tv_home_tujianlistRefresh)
    TextView refreshTextView;
    @ViewInject(R.id.gv_home_tujianlist)
    NoScrollGridView recommendGridView;
    RecommendGoodsAdapter recommendAdapter;
    /**
     * Set from the first entry of the 17110 reply so a click on homeAdImage can open it. It stays
     * null until such a reply has data, and the click handler skips null.
     */
    Advertisement topAd;
    AdvertisementAdapter adGridAdapter;
    // 首页本地商圈相关控件
    @ViewInject(R.id.gv_home_businessTypes)
    NoScrollGridView businessTypesGridView;
    BusinessTypesAdapter businessTypesAdapter;// 首页商圈适配器
    @ViewInject(R.id.fl_main_home_zxing_qrcode)
    private FrameLayout qrCodeLayout;// 二维码布局
    // region 首页头部控件
    @ViewInject(R.id.tv_qy_main_home_location_city)
    private TextView cityTextView; // 首页定位城市名称
    @ViewInject(R.id.ll_qy_main_home_location)
    private LinearLayout locationLayout;// 更换城市布局
    @ViewInject(R.id.rl_qy_main_home_businessSarch)
    private RelativeLayout businessSearchLayout; // 商家搜索布局
    @ViewInject(R.id.rl_main_home_ads)
    private RelativeLayout adsLayout; // 广告布局
    @ViewInject(R.id.vp_main_home_ads_images)
    private ViewPager adsViewPager;
    @ViewInject(R.id.ll_main_home_ads_dots)
    private LinearLayout adsDotsLayout;// 广告轮播小圆点布局
    private ImageView dotImage; // 小圆点图片
    private ImageView[] dotImages; // 小圆点数组
    private List<Advertisement> homeAds;// 首页轮播广告列表
    private AutoScrollTask autoScrollTask; // 定时滚动任务
    @ViewInject(R.id.iv_nav2_vip)
    private ImageView vipImage; // vip特惠图片
    @ViewInject(R.id.iv_nav2_offline)
    private ImageView offlineImage; // 同城特惠图片
    @ViewInject(R.id.iv_nav2_shopcenter)
    private ImageView shopCenterImage; // 商城图片
    // endregion
    // 首页头部相关变量
    private int selectedDot = 0;// 当前选中广告小圆点
    /**
     * Rebuilt by updateSessionId before every click so that built URLs carry the current session.
     * It stays empty when the application has none.
     */
    private String sessionId = "";// 用户凭证
    private String cityCode = ""; // 城市代码
    /**
     * Coordinates are kept as strings because they go straight into request arguments. They stay
     * "0" until AppConfig.bdLocation or the location callback supplies values.
     */
    private String latitude = "0"; // 纬度
    private String longitude = "0";// 经度
    /**
     * One-based page number for the shop list. onRefresh and resetPaging set it to 1 and
     * onLoadMore increments it. handleMsg treats page 1 as a replacement and any other page as an
     * append. Example: after two load-more events it is 3, and that reply's rows go behind pages 1
     * and 2.
     */
    private int pageIndex = 1; // 分页page参数
    private int pageSize = 10; // 分页size参数
    private String cityName = "";// 城市名称
    private String districtName = "";// 区域名称
    /**
     * Controls the loading dialog, which only a page-1 request shows while this is true.
     * resetPaging sets it true and the shop-list reply sets it false, so a later pull-to-refresh,
     * which only resets pageIndex, loads without a dialog.
     */
    private boolean firstLoad = true;// 是否第一次加载

    /**
     * Only fetches the manager singletons and makes no request. Every load method dereferences
     * these fields, so this must run first.
     */
    @Override
    public void initData() {
        dataManager = AddressApi.getInstance();
        pushDataManager = PushBLL.getInstance();
        pcaManager = AreaBLL.getInstance();
    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qy_fragment_home, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initUI() {

        // The header is inflated with no parent because the list adapter attaches it itself
        // through the addHeader callback below.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.qy_fragement_home_header, null);

        // A second injection pass binds the fields whose views live in the header layout. It must
        // run before the listener calls that follow, which dereference those fields.
        ViewUtils.inject(this, headerView);

        locationLayout.setOnClickListener(this);
        businessSearchLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);

        vipImage.setOnClickListener(this);
        offlineImage.setOnClickListener(this);
        shopCenterImage.setOnClickListener(this);

        markImage.setOnClickListener(this);
        secondKillImage.setOnClickListener(this);
        cutPriceImage.setOnClickListener(this);
        zhuanpanImage.setOnClickListener(this);
        rechargeCenterImage.setOnClickListener(this);

        homeAdImage.setOnClickListener(this); // 首页广告
        // Each cell opens the advertisement at the same position in adGridAdapter. The 17112 reply
        // creates that adapter, so the grid has no cells before it arrives.
        adGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 首页广告
                ActivityUtils.openAdvertisement(adGridAdapter.getAdvertisement(position));
            }
        });

        // Cells come from the 17114 reply. Location arguments are refreshed first, and then the
        // session, because a link-type cell builds its URL from cityName, districtName and
        // sessionId.
        businessTypesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 最新上线商户
                refreshLocationArgs();
                Advertisement ad = businessTypesAdapter.getItem(position);
                int openType = ad.getEc_openType();
                String opendValue = ad.getEc_href();
                updateSessionId();
                switch (openType) {
                    case 1: // 打开连接
                        // Parameters are appended with "&", so the href is expected to already
                        // contain a query string.
                        String tempUrl = opendValue + "&sessionid=" + sessionId + "&cityname2=" + cityName + "&cityname3=" + districtName;
                        Intent intent = new Intent(ActivityUtils.getContext(),ProgressWebViewActivity.class);
                        intent.putExtra("URL", tempUrl);
                        intent.putExtra("Title", ad.getEc_title());
                        ActivityUtils.startActivity(intent);
                        break;
                    case 5: // 打开应用内部功能
                        // Only two internal actions are recognised, and any other value under open
                        // type 5 does nothing. Both need businessTypes from the 17064 reply and
                        // otherwise show a not-loaded toast.
                        if ("vip-shop-list".equals(opendValue)) {
                            //打开VIP特惠列表
                            if (businessTypes != null && businessTypes.size() > 0) {
                                MainBusinessTypesModel vipBusinessType = null;
                                for (MainBusinessTypesModel businessType : businessTypes) {
                                    // Takes the first type whose name contains "vip" in any letter
                                    // case. If none matches, openBusinessType receives null and
                                    // returns without opening anything.
                                    if (businessType.getTr_name().toLowerCase().contains("vip")) {
                                        vipBusinessType = businessType;
                                        break;
                                    }
                                }
                                openBusinessType(vipBusinessType);
                            } else {
                                ToastUtil.show(ActivityUtils.getContext(), "数据暂未加载成功");
                            }
                        } else if ("shop-category".equals(opendValue)) {
                            //打开本地商圈
                            if (businessTypes != null && businessTypes.size() > 0) {
                                showBusinessTypePopup();
                            } else {
                                ToastUtil.show(ActivityUtils.getContext(), "数据暂未加载成功");
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        refreshTextView.setOnClickListener(this);

        // Each recommendation cell opens its item's pd_tbklongUrl as an in-app web page.
        recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 精品推荐
                CargoodsHotRecommendModel goods = recommendAdapter.getItem(position);
                ActivityUtils.openWebPage(goods.pd_tbklongUrl, "爆品推荐");
            }
        });

        // The adapter is created here and kept in homeAdapter. resetPaging and handleMsg
        // dereference it, so they must not run before initUI.
        homeRecyclerView.setAdapter(homeAdapter = new ShopRecommendAdapter(getActivity()));
        homeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeRecyclerView.setErrorView(R.layout.include_error); //错误界面
        homeRecyclerView.setRefreshListener(this);

        // Registers this fragment as the load-more listener, so reaching the footer calls
        // onLoadMore. The layout given to setNoMore is the one used once stopMore is called in
        // handleMsg.
        homeAdapter.setMore(R.layout.include_loadmore, this);
        homeAdapter.setNoMore(R.layout.include_nomore);

        // The error view is shown by the 17026 case, and tapping it retries from page 1.
        homeRecyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        // The header is returned as a ready-made view and onBindView stays empty, because
        // handleMsg updates every header widget directly.
        homeAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return headerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // Opens shop detail using the row's id, name, type id and model.
        homeAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ShopModel shop = homeAdapter.getItem(position);
                ShopUtils.openShopDetail(shop.getSh_id(), shop.getSh_name(), shop.getTr_id(), shop.getTr_model());
            }
        });
    }

    /**
     * Starts the location chain, whose callback requests the area and ad data. Also loads the
     * business-type list that the VIP and local-business actions depend on.
     */
    @Override
    public void requestData() {
        // 首页定位
        locateAndLoad();
        // 加载商圈菜单类型
        loadHomeCategories();
    }

    /**
     * Reloads on every resume, so returning from the city list or any opened page refreshes the
     * header ads and, when a city is selected, the shop list.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    // region 加载首页轮播广告
    private void loadHomeAds() {
        // Uses cityCode, which refreshLocationArgs takes from the backup area model. handleMsg
        // case 2005 parses the carousel list, and case 2006 falls back to the cached copy.
        refreshLocationArgs();
        httpUtils = new HttpUtils();
        dataManager.setHandler(fHandler);
        dataManager.requestHomeAds(httpUtils, cityCode);
    }

    // endregion

    // region 加载城商家列表
    private void loadShopList() {
        // Sends cityCode and the coordinates with the current page. The dialog appears only when a
        // city is selected, the page is 1 and firstLoad is still true, but the request is sent in
        // every case.
        refreshLocationArgs();
        httpUtils = new HttpUtils();
        if (AppConfig.citySelected) {
            if (pageIndex == 1) { // 首次加载第一页数据时显示加载框
                if (firstLoad) {
                    showProcessDialog(dismiss);
                }
            }
        }
        dataManager.setHandler(fHandler);
        dataManager.requestShopList(httpUtils, cityCode, latitude, longitude, pageIndex, pageSize);
    }

    // endregion

    // region 加载精品推荐
    private void loadRecommendList() {
        // Asks for 4 items from a start offset given by PriceUtils.randomBetween(1, 90), so each
        // refresh tap can show a different slice. The 17106 case rebuilds the grid adapter from
        // the reply.
        int start = PriceUtils.randomBetween(1, 90);
        httpUtils = new HttpUtils();
        dataManager.setHandler(fHandler);
        dataManager.requestHotRecommend(httpUtils, start, 4);
    }

    // endregion

    // region 加载市区信息
    private void loadDistrictData(String areaName) {
        // 请求区号
        httpUtils = new HttpUtils();
        // Resolves the located district name to an area record. The 750007 case then stores that
        // record and derives the parent city from it.
        pcaManager.setHandler(fHandler);
        pcaManager.requestAreaCodeByName(httpUtils, areaName, "3");
    }

    //region 加载主页主营类型列表
    private void loadHomeCategories() {
        // The 17064 reply fills businessTypes, which the VIP icon, the local-business icon and the
        // category grid actions all require.
        httpUtils = new HttpUtils();
        dataManager.setHandler(fHandler);
        dataManager.requestBusinessTypes(httpUtils, "0");
    }

    //endregion

    //region 根据城市名称获取广告分类
    private void loadCategoryByCity(String cityname2, String cityname3) {
        // The city-based ad loads take names rather than codes. Before any location fix or area
        // selection they run with the empty initial cityName and districtName.
        httpUtils = new HttpUtils();
        dataManager.setHandler(fHandler);
        dataManager.requestCategoryAdsByCity(httpUtils, cityname2, cityname3);
    }
    //endregion

    //region 根据城市名称获取广告详细信息
    private void loadBannerByCity(String cityname2, String cityname3) {
        httpUtils = new HttpUtils();
        dataManager.setHandler(fHandler);
        dataManager.requestBannerAdsByCity(httpUtils, cityname2, cityname3);
    }

    //endregion

    //region 根据城市名称获取爆款列表
    private void loadHotGoodsByCity(String cityname2, String cityname3) {
        httpUtils = new HttpUtils();
        dataManager.setHandler(fHandler);
        dataManager.requestHotGoodsByCity(httpUtils, cityname2, cityname3);
    }

    //endregion

    //region 上传推送用户信息
    private void uploadPushInfo(String longitude, String latitude) {
        // Binds only when a push registration is stored and the user is logged in, and otherwise
        // does nothing. The stored registration supplies the push user and channel ids, which are
        // sent with the session and coordinates.
        if (PushPreferences.isBound(this.getActivity(), "GeTui")) {
            if (AppConfig.loggedIn) {
                Map<String, String> account = PushPreferences.getRegistration(this.getActivity(), "GeTui");
                httpUtils = new HttpUtils();
                pushDataManager.setHandler(fHandler);
                pushDataManager.bindPush(httpUtils, application.getSessionid(), account.get("push_user_id"), account.get("push_channel_id"), longitude, latitude);
            }
        }
    }

    //endregion

    @Override
    public void handleMsg(Message msg) {
        // Most cases read the manager's result fields rather than msg.obj. Only 2005 and 17072 use
        // msg.obj, as the raw JSON string.
        super.handleMsg(msg);
        String jsonStr;
        List list;
        switch (msg.what) {
            // The looked-up record is kept as AppConfig.pcaModelBackup, and a new record built
            // from its parent name and code becomes AppConfig.pcaModel. refreshLocationArgs later
            // takes cityName from the parent record, and districtName and cityCode from the
            // backup. The label shows the looked-up name, and the ads and the current shop page
            // then load.
            case 750007:   // 根据城市名称获得城市代码
                PcaModel pcaModel = pcaManager.areaCodeModel;
                AppConfig.pcaModelBackup = pcaModel;
                PcaModel currentCityModel = new PcaModel();
                currentCityModel.setAp_name(pcaModel.getAp_parent_name());
                currentCityModel.setAp_code(pcaModel.getAp_parent_code());
                AppConfig.pcaModel = currentCityModel;

                // 更新页面数据
                cityTextView.setText(pcaModel.getAp_name());
                loadHomeAds();
                loadShopList();
                break;
            // The raw JSON is cached under "HomeADS" only when it parses into a non-empty list, so
            // a later empty reply falls back to the last good list through showCachedAds. The
            // adapter is set before startAdsCarousel because that method moves the pager to its
            // starting page.
            case 2005:
                jsonStr = (String) msg.obj;
                homeAds = JsonParse.parseGetHomeAdsListRes(jsonStr);
                if(homeAds!=null&&homeAds.size()>0){
                    SharedPrefs.putString(getActivity(), "HomeADS", jsonStr);
                    adsLayout.setVisibility(View.VISIBLE);
                    adsViewPager.setAdapter(new AdsPagerAdapter());
                    startAdsCarousel();
                    setupAdDots();
                }else{
                    showCachedAds();
                }
                break;
            // Falls back to the cached carousel, or hides the ad area if nothing usable is cached.
            case 2006:
                showCachedAds();
                break;
            case 17072:
                List<HomeServiceModel> models;
                jsonStr = (String) msg.obj;
                mCache.put("ServiceCatalogResponse", jsonStr, mCache.saveTime);
                models = dataManager.serviceCatalog.getIndex_list_v2();
                if(models!=null){
                    models.size();
                }

                break;
            // Clearing waits for a non-empty page 1, so a pull-to-refresh that returns nothing
            // keeps the old rows on screen. An empty reply for any page ends load-more. Example:
            // pageIndex 2 with 10 rows appends them, while pageIndex 3 with 0 rows calls stopMore.
            case 17025: // 商家列表
                firstLoad = false;
                list = dataManager.shopList;
                if (list != null && list.size() > 0) {
                    if(pageIndex==1){
                        homeAdapter.clear();
                    }
                    homeAdapter.addAll(list);
                } else {
                    homeAdapter.stopMore();
                    if (pageIndex == 1) {
                        // 暂无数据
                        homeAdapter.stopMore();
                    }
                }
                break;
            // Stops load-more and shows the error view. Its click listener, set in initUI, calls
            // onRefresh.
            case 17026:
                // 暂无数据
                homeAdapter.stopMore();
                homeRecyclerView.showError();
                break;
            // Appends a synthetic "more types" entry with model 3000, which openBusinessType
            // routes to the channel detail screen instead of a shop list. The entry is added to
            // the list object the manager returned, since businessTypes refers to that same list.
            case 17064: // 本地商圈类型
                businessTypes = dataManager.businessTypeList;
                if (businessTypes != null) {// 添加“更多类型入口”
                    MainBusinessTypesModel more = new MainBusinessTypesModel();
                    more.setTr_name("更多类型");
                    more.setTr_icon("http://portal.example/skin/images/qy_home_business_more_icon.png");
                    more.setTr_id(3000);
                    more.setTr_model(3000);
                    businessTypes.add(more);
                }
                break;
            // The grid is rebuilt only for a non-empty reply, so an empty one leaves the previous
            // cells and adapter in place.
            case 17114:
                list = dataManager.categoryAdList;
                if (list != null && list.size() > 0) {
                    businessTypesAdapter = new BusinessTypesAdapter(getActivity(), list);
                    businessTypesGridView.setAdapter(businessTypesAdapter);
                }
                break;
            // Only the first ad is used and kept in topAd for the click handler. An empty reply
            // hides the image.
            case 17110:
                list = dataManager.hotGoodsAdList;
                if (list != null && list.size() > 0) {
                    topAd = (Advertisement) list.get(0);
                    homeAdImage.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImage(getActivity(), homeAdImage, topAd.getEc_imgSrc());
                } else {
                    homeAdImage.setVisibility(View.GONE);
                }
                break;
            // An empty reply hides the grid. Otherwise a new adapter replaces the old one, and the
            // grid click listener reads it through adGridAdapter.
            case 17112: // 首页横幅广告
                list = dataManager.bannerList;
                if (list != null && list.size() > 0) {
                    adGridView.setVisibility(View.VISIBLE);
                    adGridAdapter = new AdvertisementAdapter(getActivity(), list);
                    adGridView.setAdapter(adGridAdapter);
                } else {
                    adGridView.setVisibility(View.GONE);
                }
                break;
            // As with the category grid, an empty reply keeps the previous recommendations and
            // adapter.
            case 17106: // 爆品推荐
                list = dataManager.hotGoodsList;
                if (list != null && list.size() > 0) {
                    recommendAdapter = new RecommendGoodsAdapter(getActivity(), list);
                    recommendGridView.setAdapter(recommendAdapter);
                }
                break;

        }
    }

    /**
     * Switching to position 0 triggers the same reload as onResume.
     */
    @Override
    public void fragmentChangePage(int position) {
        if (position == 0) {
            refreshData();
        }
    }

    /**
     * The carousel and shop loads run only when a city is selected, since they rely on cityCode.
     * The three name-based ad loads always run with whatever names refreshLocationArgs yields,
     * including the empty defaults.
     */
    private void refreshData() {
        // 如果城市信息加载成功，才加载商家
        if (AppConfig.citySelected) {
            loadHomeAds();
            resetPaging();
            loadShopList();
        }
        refreshLocationArgs();
        loadCategoryByCity(cityName, districtName);
        loadBannerByCity(cityName, districtName);
        loadHotGoodsByCity(cityName, districtName);
    }

    /**
     * Clearing here empties the list at once, before the page-1 reply arrives. Setting firstLoad
     * back to true makes the next loadShopList show its dialog.
     */
    private void resetPaging() {
        pageIndex = 1;
        firstLoad = true;
        homeAdapter.clear();
    }

    /**
     * Copies AppConfig state into the request fields and skips any group whose source is null, so
     * earlier values remain. With no backup model the label shows the unknown-city text and
     * cityCode keeps its old value.
     */
    private void refreshLocationArgs() {
        if (AppConfig.bdLocation != null) {
            latitude = Double.toString(AppConfig.bdLocation.getLatitude());
            longitude = Double.toString(AppConfig.bdLocation.getLongitude());
        }
        if (AppConfig.pcaModel != null) {
            cityName = AppConfig.pcaModel.getAp_name();
            districtName = AppConfig.pcaModelBackup.getAp_name();
        }
        String currentCity = "未知";
        // 当前城市名和市区编号始终来自市区编号
        if (AppConfig.pcaModelBackup != null) {
            cityCode = AppConfig.pcaModelBackup.getAp_code();
            currentCity = AppConfig.pcaModelBackup.getAp_name();
        }
        // 显示城市名
        cityTextView.setText(currentCity);
    }

    private void locateAndLoad() {
        // 首页定位 获得经纬度，并通过区名加载市区信息
        LocationHelper locationHelper = LocationHelper.getInstance();
        // On success the district lookup, coordinates, names and the three ad loads use the fix
        // itself rather than AppConfig. On failure the user is sent to the city list and only the
        // hot-goods ad is requested, with the current names. Push info is uploaded in both cases
        // with the current coordinate fields, which stay "0" if never set.
        locationHelper.requestLocation(getActivity(), 1, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationResult(boolean isSuccess, BDLocation location) {
                if (isSuccess) {
                    loadDistrictData(location.getDistrict());
                    longitude = location.getLongitude() + "";
                    latitude = location.getLatitude() + "";
                    cityName = location.getCity();
                    districtName = location.getDistrict();
                    // 加载广告信息
                    loadCategoryByCity(cityName, districtName);
                    loadBannerByCity(cityName, districtName);
                    loadHotGoodsByCity(cityName, districtName);
                } else {
                    showToast("定位失败，请手动选择当前城市！");
                    Intent intent = new Intent(getActivity(), CityListActivity.class);
                    // Started from the host activity with request code 11, so the result goes to
                    // the activity's onActivityResult rather than this fragment's.
                    getActivity().startActivityForResult(intent, 11);
                    loadHotGoodsByCity(cityName, districtName);
                }
                // 上传用户推送信息
                uploadPushInfo(longitude, latitude);
            }
        });
    }

    /**
     * Resets only the page number. Rows are replaced when the page-1 reply arrives, and firstLoad
     * is left false, so no dialog appears.
     */
    @Override
    public void onRefresh() {// 下拉刷新
        pageIndex = 1;
        loadShopList();
    }

    /**
     * Example: from page 1 this requests page 2, and handleMsg appends that page's rows.
     */
    @Override
    public void onLoadMore() {// 底部加载事件
        pageIndex++;
        loadShopList();
    }

    /**
     * Uses an empty string when the session is null or empty. If the application instance is null,
     * the previous value is kept.
     */
    private void updateSessionId() {
        QYLifeApplication application = QYLifeApplication.getInstance();
        if (application != null) {
            sessionId = StringUtils.isNotEmpty(application.getSessionid()) ? application.getSessionid() : "";
        }
    }

    // region 事件处理
    @Override
    public void onClick(View v) {
        // The session is refreshed first because several cases build URLs with it.
        updateSessionId();
        switch (v.getId()) {
            case R.id.ll_qy_main_home_location: // 地址选择
                // Uses the same request code 11 as the location-failure path.
                ActivityUtils.startActivityForResult(CityListActivity.class, null, 11);
                break;
            case R.id.rl_qy_main_home_businessSarch: //商家搜索
                Intent businessIntent = new Intent(ActivityUtils.getContext(), BusinessSearchActivity.class);
                ActivityUtils.startActivity(businessIntent);
                break;
            case R.id.fl_main_home_zxing_qrcode: //二维码
                // The capture screen receives a source tag and two size factors, and is started
                // with request code 13.
                Bundle codeBundle = new Bundle();
                codeBundle.putString("sourcePackage", "qysmartcity");
                codeBundle.putDouble("qyCodeWidth", 0.6);
                codeBundle.putDouble("qyCodeHeight", 0.9);
                ActivityUtils.startActivityForResult(CaptureActivity.class, codeBundle, 13);
                break;
            // Same lookup as the grid's "vip-shop-list" action: the first name containing "vip",
            // or null when there is none.
            case R.id.iv_nav2_vip:
                if (businessTypes != null && businessTypes.size() > 0) {
                    MainBusinessTypesModel vipBusinessType = null;
                    for (MainBusinessTypesModel businessType : businessTypes) {
                        if (businessType.getTr_name().toLowerCase().contains("vip")) { // 查找VIP类型
                            vipBusinessType = businessType;
                            break;
                        }
                    }
                    openBusinessType(vipBusinessType);
                } else {
                    ToastUtil.show(ActivityUtils.getContext(), "数据暂未加载成功");
                }
                break;
            case R.id.iv_nav2_offline:
                if (businessTypes != null && businessTypes.size() > 0) {
                    showBusinessTypePopup();
                } else {
                    ToastUtil.show(ActivityUtils.getContext(), "数据暂未加载成功");
                }
                break;
            // Only the logged-in variant carries sessionId; the anonymous one omits it.
            case R.id.iv_nav2_shopcenter:
                String shopCenterUrl;
                if (AppConfig.loggedIn) {
                    shopCenterUrl = "https://portal.example/index.php?mod=auth_login&role=member&sessionid=" + sessionId + "&goto=shangcheng";
                } else {
                    shopCenterUrl = "http://portal.example/index.php?mod=auth_login&role=member&goto=shangcheng";
                }
                ActivityUtils.openWebPage(shopCenterUrl, "商城");
                break;
            // The sign-in, flash-sale, bargain and wheel pages all require login and differ only
            // in the goto value and the page title.
            case R.id.iv_nav2_mark:
                if (AppConfig.loggedIn) {
                    String qiandao = "https://portal.example/index.php?mod=auth_login&role=member&sessionid=" + sessionId + "&goto=qiandao";
                    ActivityUtils.openWebPage(qiandao, "签到");
                } else {
                    ToastUtil.show(ActivityUtils.getContext(), "登录后才能签到");
                }
                break;
            case R.id.iv_nav2_secondKill:
                if (AppConfig.loggedIn) {
                    String miaoshaUrl = "https://portal.example/index.php?mod=auth_login&role=member&sessionid=" + sessionId + "&goto=miaosha";
                    ActivityUtils.openWebPage(miaoshaUrl, "秒杀");
                } else {
                    ToastUtil.show(ActivityUtils.getContext(), "您尚未登录");
                }
                break;
            case R.id.iv_nav2_cutPrice:
                if (AppConfig.loggedIn) {
                    String kanjiaUrl = "https://portal.example/index.php?mod=auth_login&role=member&sessionid=" + sessionId + "&goto=kanjia";
                    ActivityUtils.openWebPage(kanjiaUrl, "砍价0元取");
                } else {
                    ToastUtil.show(ActivityUtils.getContext(), "您尚未登录");
                }
                break;
            case R.id.iv_nav2_zhuanpan:
                if (AppConfig.loggedIn) {
                    String zhuanpanUrl = "https://portal.example/index.php?mod=auth_login&role=member&sessionid=" + sessionId + "&goto=choujiang";
                    ActivityUtils.openWebPage(zhuanpanUrl, "幸运转盘");
                } else {
                    ToastUtil.show(ActivityUtils.getContext(), "您尚未登录");
                }
                break;
            case R.id.iv_home_ad3:
                if (topAd != null) {
                    ActivityUtils.openAdvertisement(topAd);
                }
                break;
            // Each tap requests a new random slice of recommendations.
            case R.id.tv_home_tujianlistRefresh:// 刷新爆品推荐
                loadRecommendList();
                break;
        }
    }

    // endregion
    // region 根据业务类型打开页面
    private void showBusinessTypePopup() {// 显示业务类型弹窗
        // A new popup is built on every call from the current businessTypes and shown with
        // offlineImage as its anchor. Choosing an item opens that type and dismisses the popup.
        businessPopup = new BusinessTypePopupWindow(getActivity(), businessTypes);
        businessPopup.showViewCenter(offlineImage, true);
        businessPopup.setOnPopItemClickListener(new BaseObjectListPopupWindow.OnPopItemClickListener() {
            @Override
            public <T> void OnPopItemClick(T t) {
                MainBusinessTypesModel model = (MainBusinessTypesModel) t;
                openBusinessType(model);
                businessPopup.dismiss();
            }
        });
    }

    /**
     * tr_id is sent as a string, while tr_mode carries the model number that also drives routing.
     * Model 7 opens the market list, 5 the VIP list, 3000 the channel detail screen with no
     * extras, and any other value the generic business list. Example: the appended "more types"
     * entry has model 3000.
     */
    private void openBusinessType(MainBusinessTypesModel model) {
        // 未找到对应类型时不跳转
        if (model == null) {
            return;
        }
        Class activity = null;
        int model_type = model.getTr_model();
        Bundle bundle = new Bundle();
        bundle.putString("tr_id", model.getTr_id() + "");
        bundle.putInt("method_type", 0);
        bundle.putString("tr_name", model.getTr_name());
        bundle.putInt("tr_parentId", 0);
        bundle.putInt("tr_mode", model_type);
        switch (model_type) {
            case 7:// 市场列表
                activity = QY_MarketList.class;
                ActivityUtils.startActivity(activity, bundle);
                break;
            case 5:// vip特惠
                activity = QY_Shop_GroupVIPBusinessList_Activity.class;
                ActivityUtils.startActivity(activity, bundle);
                break;
            case 3000:// 打开“更多类型”
                Intent channelIntent = new Intent(ActivityUtils.getContext(), QY_BusinessChannelDetailActivity.class);
                ActivityUtils.startActivity(channelIntent);
                break;
            default:// 其它
                activity = QY_Shop_BusinessList_Activity.class;
                ActivityUtils.startActivity(activity, bundle);
                break;
        }
    }

    // endregion

    // region 首页轮播广告
    class AdsPagerAdapter extends PagerAdapter {
        /**
         * Views removed by destroyItem wait here and are reused by instantiateItem, so a new
         * ImageView is inflated only when none is waiting.
         */
        LinkedList<ImageView> recycledViews = new LinkedList<ImageView>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView contentImageView = (ImageView) object;
            recycledViews.add(contentImageView);
            container.removeView(contentImageView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Positions from the huge virtual count are folded onto the real list. Example: with 3
            // ads, position 6001 shows ad 1.
            final int index = position % homeAds.size();
            ImageView contentImageView;
            if (recycledViews.size() > 0) {
                contentImageView = recycledViews.remove(0);
            } else {
                contentImageView = (ImageView) ActivityUtils.inflate(R.layout.qy_fragmenthome_ads_item);
            }
            ImageLoadUtils.loadImage(getActivity(), contentImageView, homeAds.get(index).getEc_imgSrc());
            container.addView(contentImageView);
            // The listener is replaced on each bind, so a recycled view always opens the ad for
            // its new index.
            contentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.openAdvertisement(homeAds.get(index));
                }
            });
            return contentImageView;
        }

        /**
         * A practically endless count lets the carousel keep moving forward. startAdsCarousel
         * starts far from zero so swiping backward also works.
         */
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        /**
         * instantiateItem returns the ImageView itself as the page key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Advances the carousel every 3000 ms by reposting itself. The running flag is the fragment
     * field autoScrolling, shared by every instance, so startScrolling on a new task does nothing
     * while the flag is already true.
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            // Cancelling before reposting keeps at most one pending copy of this task.
            if (autoScrolling) {
                ActivityUtils.cancel(this);
                int currentPosition = adsViewPager.getCurrentItem();
                currentPosition++;
                adsViewPager.setCurrentItem(currentPosition);
                ActivityUtils.postDelayed(this, 3000);
            }
        }

        /**
         * Clears any pending run before posting, so repeated starts do not stack runs.
         */
        public void startScrolling() {
            if (!autoScrolling) {
                ActivityUtils.cancel(this);
                autoScrolling = true;
                ActivityUtils.postDelayed(this, 3000);
            }
        }

        /**
         * Called on touch-down and from onDestroy, so no scheduled advance moves the pager while
         * it is held or after the fragment is gone.
         */
        public void stopScrolling() {
            if (autoScrolling) {
                autoScrolling = false;
                ActivityUtils.cancel(this);
            }
        }
    }

    /**
     * The ad area is hidden first and shown again only if the cached JSON under "HomeADS" parses
     * into a non-empty list.
     */
    public void showCachedAds() {
        adsLayout.setVisibility(View.GONE); // 默认隐藏广告界面
        String cachedString = SharedPrefs.getString(ActivityUtils.getContext(),"HomeADS", null);
        if(StringUtils.isNotEmpty(cachedString)){
            homeAds =  JsonParse.parseGetHomeAdsListRes(cachedString);
            if(homeAds!=null&&homeAds.size()>0){
                adsLayout.setVisibility(View.VISIBLE);
                adsViewPager.setAdapter(new AdsPagerAdapter());
                startAdsCarousel();
                setupAdDots();
            }
        }
    }

    /**
     * Builds one dot per ad and marks the first, matching the start page from startAdsCarousel,
     * which folds to index 0.
     */
    private void setupAdDots() {
        dotImages = new ImageView[homeAds.size()];
        adsDotsLayout.removeAllViews();
        for (int i = 0; i < homeAds.size(); i++) {
            dotImage = new ImageView(ActivityUtils.getContext());
            dotImages[i] = dotImage;
            if (i == 0) {
                dotImages[i].setBackgroundResource(R.drawable.selectedflag);
            } else {
                dotImages[i].setBackgroundResource(R.drawable.unselectedflag);
            }
            adsDotsLayout.addView(dotImage);
        }
        // dotImages is sized from the same homeAds list that onPageSelected folds positions
        // against, so every folded index has a dot.
        adsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Unmarks the previously selected dot and marks the one for the folded index.
                // Example: with 4 ads, position 8002 selects dot 2.
                int realIndex = position % homeAds.size();
                dotImages[selectedDot].setBackgroundResource(R.drawable.unselectedflag);
                dotImages[realIndex].setBackgroundResource(R.drawable.selectedflag);
                selectedDot = realIndex;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void startAdsCarousel() {
        // Starts at the ad count times 2000, which folds to index 0, so the first ad shows first
        // with thousands of pages behind it. Example: 3 ads start at page 6000.
        adsViewPager.setCurrentItem(homeAds.size() * 2000);
        // Pauses auto-scroll while a finger is down and resumes on release or cancel. Returning
        // false leaves the touch to the ViewPager, so manual swiping still works.
        adsViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        autoScrollTask.stopScrolling();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        autoScrollTask.startScrolling();
                        break;
                }
                return false;
            }
        });
        // A new task is created on every call, and the touch listener above reaches it through the
        // autoScrollTask field.
        autoScrollTask = new AutoScrollTask();
        autoScrollTask.startScrolling();
    }

    // endregion
    @Override
    public void onDestroy() {
        // Stops the timer before teardown so that no posted run outlives the fragment's views.
        if (autoScrollTask != null) {
            autoScrollTask.stopScrolling();
        }
        super.onDestroy();
    }

    @Override
    public void httpUtilsOnDismiss() {

    }
}
