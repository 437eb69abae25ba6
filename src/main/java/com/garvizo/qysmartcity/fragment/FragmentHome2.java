/*
 * Runs the home screen: a title, an advertisement banner, a business-type nav, a promotion grid, a
 * service catalog, a hot-goods grid and a pageable shop list. requestData starts a location
 * lookup. The lookup resolves the district to an area code, and only that reply loads business
 * types and shops, while the catalog and hot goods load on their own. Each request stores a fresh
 * HttpUtils in the shared httpUtils field and points its data manager at fHandler, so replies
 * reach handleMsg by msg.what, where results are read from fields on the managers. Shop paging
 * lives in pageIndex and shopAdapter, which the pull gestures reset or advance.
 */
package com.garvizo.qysmartcity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.api.AreaBLL;
import com.garvizo.qysmartcity.api.PushBLL;
import com.garvizo.qysmartcity.adapter.RecommendGoodsAdapter;
import com.garvizo.qysmartcity.adapter.ShopListAdapter;
import com.garvizo.qysmartcity.baidumap.LocationHelper;
import com.garvizo.qysmartcity.base.BaseFragment;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.customview.NoScrollGridView;
import com.garvizo.qysmartcity.domain.Advertisement;
import com.garvizo.qysmartcity.domain.CargoodsHotRecommendModel;
import com.garvizo.qysmartcity.domain.HomeServiceModel;
import com.garvizo.qysmartcity.domain.MainBusinessTypesModel;
import com.garvizo.qysmartcity.domain.PcaModel;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.home.BusinessNavHolder;
import com.garvizo.qysmartcity.home.PromotionGridHolder;
import com.garvizo.qysmartcity.home.HomeServiceHolder;
import com.garvizo.qysmartcity.home.HomeTitleHolder;
import com.garvizo.qysmartcity.home.AdvertisementView;
import com.garvizo.qysmartcity.main.CityListActivity;
import com.garvizo.qysmartcity.push.PushPreferences;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.PriceUtils;
import com.garvizo.qysmartcity.util.SharedPrefs;

import java.util.List;
import java.util.Map;

// 主页面
@Deprecated
public class FragmentHome2 extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected static final String TAG = "FragmentHome2";

    /**
     * Tapping this label calls loadRecommendGoods again, which replaces the grid's adapter when
     * the reply has items.
     */
    @ViewInject(R.id.tv_home_tujianlistRefresh)
    TextView tvTujianRefresh;
    @ViewInject(R.id.gv_home_tujianlist)
    NoScrollGridView gvTujianList;
    /**
     * Null until a 17106 reply brings a non-empty list; the grid only has items to tap once this
     * is set.
     */
    RecommendGoodsAdapter recommendAdapter;

    @ViewInject(R.id.fl_fragment_home_title)
    private FrameLayout titleLayout;
    /**
     * Each holder is created in initUI and its content view is added to the injected frame above
     * it, so initUI must run before handleMsg or updateLocationAndCity call into any holder.
     */
    private HomeTitleHolder titleView;
    @ViewInject(R.id.fl_fragment_home_advertisement)
    private FrameLayout advertisementLayout;
    private AdvertisementView advertisementView;
    @ViewInject(R.id.fl_fragment_home_nav)
    private FrameLayout navLayout;
    private BusinessNavHolder navView;

    @ViewInject(R.id.fl_fragment_home_promotion)
    private FrameLayout promotionLayout;
    private PromotionGridHolder promotionView;

    @ViewInject(R.id.fl_fragment_home_publicService)
    private FrameLayout publicServiceLayout;
    private HomeServiceHolder publicServiceView;

    @ViewInject(R.id.lv_businesshop_list)
    private PullToRefreshListView businessListView;
    @ViewInject(R.id.ll_nodatemore_noData)
    private LinearLayout noDataLayout;

    /**
     * Null means the next 17025 reply builds a new adapter instead of appending to the current
     * one.
     */
    private ShopListAdapter shopAdapter;

    private AddressApi homeDataManager;
    private PushBLL pushDataManager;
    private AreaBLL pcaDataManager;
    /**
     * Passed to every ShopListAdapter built here and never changed from 0 in this class.
     */
    private int shopType = 0;

    /**
     * Empty until AppConfig.pcaModelBackup is set; sent unchanged with business-type and shop
     * requests.
     */
    private String areaCode = "";
    /**
     * Coordinates are kept as strings and stay "0" until a location fix or AppConfig.bdLocation
     * supplies real values.
     */
    private String latitude = "0";
    private String longitude = "0";

    /**
     * One-based page counter for the shop list; each request asks for pageSize (10) rows.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    public void initData() {
        homeDataManager = AddressApi.getInstance();
        pushDataManager = PushBLL.getInstance();
        pcaDataManager = AreaBLL.getInstance();
    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qy_fragment_home2, container, false);
        // Must run before initUI, which reads the @ViewInject fields filled here.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initUI() {
        titleView = new HomeTitleHolder();
        titleLayout.addView(titleView.getContentView());

        advertisementView = new AdvertisementView();
        advertisementLayout.addView(advertisementView.getContentView());

        navView = new BusinessNavHolder();
        navLayout.addView(navView.getContentView());
        navView.setActivity(getActivity());
        promotionView = new PromotionGridHolder();
        promotionLayout.addView(promotionView.getContentView());
        publicServiceView = new HomeServiceHolder();
        publicServiceLayout.addView(publicServiceView.getContentView());

        businessListView.setOnItemClickListener(this);
        businessListView.setOnRefreshListener(new RefreshListener());
        tvTujianRefresh.setOnClickListener(this);
        // Opens the pd_tbklongUrl of the tapped model, read from recommendAdapter at the same
        // position.
        gvTujianList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CargoodsHotRecommendModel m = recommendAdapter.getItem(position);
                ActivityUtils.openWebPage(m.pd_tbklongUrl, "爆品推荐");
            }
        });
    }

    @Override
    public void requestData() {
        //locate current city and load shop list
        locateCurrentCity();

        // Neither the catalog nor the hot goods depend on location, so they are requested without
        // waiting for the lookup.
        loadHomeCatalog();
        loadRecommendGoods();
    }

    @Override
    public void httpUtilsOnDismiss() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard inside refreshIfCityReady keeps this from loading shops before a city is
        // known.
        refreshIfCityReady();
    }

    // 请求网络-商铺类型
    private void loadBusinessTypes() {
        // Copies the latest location and area code into the fields before they are sent.
        updateLocationAndCity();
        // Replaces the shared httpUtils field, so the instance held there is always the one from
        // the latest request.
        httpUtils = new HttpUtils();

        // The handler is set before each request so the reply is posted to this fragment's
        // handleMsg.
        homeDataManager.setHandler(fHandler);
        homeDataManager.requestBusinessTypes(httpUtils, areaCode);
    }

    // 请求商铺列表
    private void loadShopList() {
        updateLocationAndCity();
        httpUtils = new HttpUtils();

        // The progress dialog is shown only when AppConfig.citySelected is set.
        if (AppConfig.citySelected) {
            showProcessDialog(dismiss);
        }

        homeDataManager.setHandler(fHandler);
        homeDataManager.requestShopList(httpUtils, areaCode, latitude,
                longitude, pageIndex, pageSize);
    }

    private void loadRecommendGoods() {
        // The first argument is a random value from PriceUtils.randomBetween(1, 90), so repeated
        // requests vary it; 4 items are asked for.
        int randomNum = PriceUtils.randomBetween(1, 90);

        httpUtils = new HttpUtils();
        homeDataManager.setHandler(fHandler);
        homeDataManager.requestHotRecommend(httpUtils, randomNum, 4);
    }

    // 获取区域信息
    private void loadAreaCode(String districtName) {
        httpUtils = new HttpUtils();

        pcaDataManager.setHandler(fHandler);
        pcaDataManager.requestAreaCodeByName(httpUtils, districtName, "3");
    }

    // 请求网络-首页目录
    private void loadHomeCatalog() {
        httpUtils = new HttpUtils();
        homeDataManager.setHandler(fHandler);
        homeDataManager.requestHomeCatalog(httpUtils, "0");
    }

    /**
     * Parameters shadow the fields of the same names; callers pass the fields themselves.
     */
    private void uploadPushInfo(String longitude, String latitude) {
        // Binding info is uploaded only when a registration is stored under this key and
        // AppConfig.loggedIn is set.
        if (PushPreferences.isBound(getActivity(), "GeTui") && AppConfig.loggedIn) {
            // The stored registration supplies push_user_id and push_channel_id, which are sent
            // with the session id and the coordinates.
            Map<String, String> bindInfo = PushPreferences.getRegistration(getActivity(), "GeTui");
            httpUtils = new HttpUtils();

            pushDataManager.setHandler(fHandler);
            pushDataManager.bindPush(httpUtils,
                    application.getSessionid(),
                    bindInfo.get("push_user_id"),
                    bindInfo.get("push_channel_id"),
                    longitude,
                    latitude);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 2005:// 获取首页广告获得回复
                String homeAds = (String) msg.obj;
                // Only a list with at least one entry caches the raw JSON under "HomeADS" and
                // fills the banner; a null or empty list leaves the banner as it was.
                List<Advertisement> advertisementList = JsonParse.parseGetHomeAdsListRes(homeAds);
                if (advertisementList != null && advertisementList.size() > 0) {

                    SharedPrefs.putString(getActivity(), "HomeADS", homeAds);

                    advertisementView.setData(advertisementList);
                }
                break;

            case 2006:
                // 2006 clears the banner by passing null.
                advertisementView.setData(null);
                break;

            // 区域列表
            case 750007:
                // The backup keeps the located district for later shop requests, while
                // AppConfig.pcaModel gets a new model holding the parent name and code. The backup
                // must be set before loadBusinessTypes, because updateLocationAndCity reads it.
                PcaModel pcaModel = pcaDataManager.areaCodeModel;
                AppConfig.pcaModelBackup = pcaModel;
                PcaModel pcaModelClone = new PcaModel();
                pcaModelClone.setAp_name(pcaModel.getAp_parent_name());
                pcaModelClone.setAp_code(pcaModel.getAp_parent_code());
                AppConfig.pcaModel = pcaModelClone;

                // The title shows the located district's own name, not the parent name stored in
                // AppConfig.pcaModel.
                titleView.setData(pcaModel.getAp_name());
                loadBusinessTypes();
                loadShopList();
                break;

            // 获取到商铺类型列表
            case 17064:
                // Business types are read from the manager's field, which the 17064 reply follows.
                List<MainBusinessTypesModel> data = homeDataManager
                        .businessTypeList;
                navView.setData(data);
                break;
            // 商铺列表页获取成功
            case 17025:

                List<ShopModel> resultList = homeDataManager.shopList;

                // pageIndex tells a first load or pull-down (1) apart from a pull-up page (greater
                // than 1). A page that finds no adapter (a failed pull-down dropped it) builds one.
                if (pageIndex == 1 || shopAdapter == null) {
                    if (resultList != null && resultList.size() > 0) {
                        businessListView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);

                        // Page one or a missing adapter starts a new adapter over this reply's
                        // list, dropping any rows shown before.
                        shopAdapter = new ShopListAdapter(getActivity(),
                                resultList, shopType);
                        businessListView.setAdapter(shopAdapter);
                        // onRefreshComplete is called in every 17025 branch so the pull indicator
                        // always stops.
                        businessListView.onRefreshComplete();
                    } else {
                        businessListView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        businessListView.onRefreshComplete();
                    }
                } else {
                    if (resultList != null && resultList.size() > 0) {
                        // Later pages append: after pages 1 and 2 of 10 rows each, the adapter
                        // holds 20 rows.
                        shopAdapter.addList(resultList);
                        shopAdapter.notifyDataSetChanged();

                    } else {
                        showToast("没有更多的数据");
                    }

                    businessListView.onRefreshComplete();
                }

                break;
            // 商铺列表获取失败
            case 17026:
                // A failed shop request shows the no-data layout but leaves the list's visibility
                // and adapter as they were.
                noDataLayout.setVisibility(View.VISIBLE);
                businessListView.onRefreshComplete();
                break;

            // 获取到首页目录
            case 17072:

                String result = (String) msg.obj;

                //缓存处理结果
                mCache.put("ServiceCatalogResponse", result,
                        mCache.EXPIRY_DAY);
                // The list comes from the manager's parsed catalog; a null or empty list leaves
                // the service view unchanged.
                List<HomeServiceModel> homeServiceList = homeDataManager.serviceCatalog.getIndex_list_v2();

                if (homeServiceList != null && homeServiceList.size() > 0) {
                    publicServiceView.setData(homeServiceList);
                }

                break;

            case 17106:
                List<CargoodsHotRecommendModel> modelList = homeDataManager.hotGoodsList;

                if (modelList != null && modelList.size() > 0) {
                    // Each reply gets a new adapter, so a refresh tap replaces the whole grid
                    // rather than adding to it.
                    recommendAdapter = new RecommendGoodsAdapter(getActivity(), modelList);
                    gvTujianList.setAdapter(recommendAdapter);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void fragmentChangePage(int indexPage) {
        // Only a switch to page 0 triggers a reload; other indices do nothing.
        switch (indexPage) {
            case 0:
                refreshIfCityReady();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every resume and on every switch to page 0, but only while AppConfig.citySelected is
     * set.
     */
    private void refreshIfCityReady() {
        if (AppConfig.citySelected) {
            loadBusinessTypes();
            loadShopList();
            promotionView.refreshGrid("");
        }
    }

    // 更新地理位置信息和城市信息
    private void updateLocationAndCity() {
        if (AppConfig.bdLocation != null) {
            // Double.toString keeps full precision, e.g. a latitude of 31.25 becomes "31.25".
            latitude = Double.toString(AppConfig.bdLocation.getLatitude());
            longitude = Double.toString(AppConfig.bdLocation.getLongitude());
        }

        // "未知" is shown until a district has been resolved; in that case areaCode keeps its
        // previous value.
        String displayCity = "未知";
        if (AppConfig.pcaModelBackup != null) {
            areaCode = AppConfig.pcaModelBackup.getAp_code();
            displayCity = AppConfig.pcaModelBackup.getAp_name();
        }

        titleView.setData(displayCity);
    }

    /**
     * Asynchronous. On success the district name drives loadAreaCode, whose 750007 reply loads the
     * shops. On failure the city list opens with request code 11. Push info is uploaded in both
     * cases, with "0" coordinates if no fix was ever stored.
     */
    private void locateCurrentCity() {
        LocationHelper.getInstance().requestLocation(getActivity(),
                1,
                new LocationHelper.LocationCallback() {

                    @Override
                    public void onLocationResult(boolean success,
                                          BDLocation bdLocation) {
                        if (success) {
                            // The area-code lookup is asynchronous; its 750007 reply, not this
                            // callback, goes on to load shops.
                            loadAreaCode(bdLocation.getDistrict());
                            // Fields are set here so the uploadPushInfo call below gets this fix's
                            // coordinates.
                            longitude = "" + bdLocation.getLongitude();
                            latitude = "" + bdLocation.getLatitude();
                        } else {
                            showToast("定位失败，请手动选择当前城市！");
                            //navigate to city select activity
                            Intent cityListIntent = new Intent(getActivity(),
                                    CityListActivity.class);
                            // The city list is started from the activity, so its result for
                            // request code 11 is delivered to the activity.
                            getActivity().startActivityForResult(cityListIntent, 11);
                        }
                        uploadPushInfo(longitude, latitude);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home_tujianlistRefresh:
                loadRecommendGoods();
                break;
        }
    }

    /**
     * Dropping the adapter as well as resetting the page makes the next reply rebuild the list
     * even if pageIndex is already 1.
     */
    private void resetPaging() {
        shopAdapter = null;
        pageIndex = 1;
    }

    class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> pullToRefreshBase) {
            // The label shows abbreviated date and time of this pull, e.g. the current moment
            // formatted for the device locale.
            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(
                    "上次加载时间" + label);
            // Paging is reset before the request so it asks for page 1 and the reply replaces the
            // list.
            resetPaging();
            loadShopList();
        }

        //上拉加载更多
        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> pullToRefreshBase) {
            // The page is advanced before the request; with pageIndex above 1 and an adapter
            // present, the reply is appended.
            pageIndex++;
            loadShopList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }
}
