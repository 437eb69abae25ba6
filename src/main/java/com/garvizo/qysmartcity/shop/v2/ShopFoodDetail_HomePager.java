/*
 * Shows the home tab of a shop detail page: the shop's address, photo gallery, panorama entry,
 * branch shops and recommended shops. requestData starts three requests through one AddressApi,
 * each after refreshLocation updates the coordinates and area code. The replies arrive as messages
 * to handleMsg, which reads the matching result field from that same AddressApi and then fills or
 * hides a section. showShopDetail builds the image list that the gallery grid and onClick later
 * use, and onClick checks each action against data that may not have arrived yet.
 */
package com.garvizo.qysmartcity.shop.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.adapter.ShopDianNeiImageAdapter;
import com.garvizo.qysmartcity.adapter.ShopFenDianAdapter;
import com.garvizo.qysmartcity.adapter.ShopRecommendAdapter;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.baidumap.BaiduMap_RoutePlanActivity;
import com.garvizo.qysmartcity.base.BasePager;
import com.garvizo.qysmartcity.domain.BusinessShopDetailModel;
import com.garvizo.qysmartcity.domain.Sh_ImageItemModel;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.shop.QY_Shop_FenDianList;
import com.garvizo.qysmartcity.util.ActivityJumper;
import com.garvizo.qysmartcity.util.TextUtil;
import com.garvizo.qysmartcity.util.ToastUtil;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.ShopUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShopFoodDetail_HomePager extends BasePager {
    /**
     * The view fields below are filled by ButterKnife.bind in initView, so they are null before
     * initView runs.
     */
    @BindView(R.id.ll_shopdetail_fendian)
    LinearLayout ll_fendian;
    @BindView(R.id.gv_shopdetail_fendianList)
    GridView gv_fendianList;
    @BindView(R.id.ll_shopdetail_tuijian)
    LinearLayout ll_tuijian;
    @BindView(R.id.erv_shopdetail_shoplist)
    EasyRecyclerView erv_shoplist;
    @BindView(R.id.tv_shopdetail_fendianmore)
    TextView tv_fendianmore;
    @BindView(R.id.rl_shopdetail_fendianmore)
    RelativeLayout rl_fendianmore;
    @BindView(R.id.tv_shopdetail_address)
    TextView tv_address;
    @BindView(R.id.ll_shopdetail_dianneiimagesview)
    LinearLayout ll_dianneiImagesView;
    @BindView(R.id.gv_shopdetail_dianneiimagelist)
    GridView gv_dianneiimagelist;
    @BindView(R.id.rl_shopdetail_address)
    RelativeLayout rl_address;
    @BindView(R.id.rl_shopdetail_claimBusiness)
    RelativeLayout rl_claimBusiness;
    @BindView(R.id.ll_shopdetail_quanjing)
    LinearLayout ll_quanjing;

    private Activity activity;
    /**
     * Shared client for all three requests. handleMsg reads its result fields, so a reply's data
     * is read from this same instance.
     */
    private AddressApi shopDataManager;
    /**
     * Null until a detail reply with a non-null model arrives; onClick checks it before using it.
     */
    private BusinessShopDetailModel shopDetail;
    private int shopId;
    /**
     * Main picture followed by the gallery pictures. It is built in showShopDetail and read by the
     * grid click and the gallery header click.
     */
    private ArrayList<String> imageUrls;

    private static final String TAG = "ShopFoodDetail_HomePager";
    /**
     * Sent as text, as the first argument of the recommend request.
     */
    private int startIndex = 0;
    /**
     * Defaults used in the requests until refreshLocation finds a location or area in AppConfig;
     * coordinates are kept as decimal strings.
     */
    private String areaCode = "410100", latitude = "0", longitude = "0";
    private int pageIndex = 1, pageSize = 20;
    ShopRecommendAdapter shopAdapter;

    /**
     * shopId selects the shop for all three requests and for the branch list screen.
     */
    public ShopFoodDetail_HomePager(Context context,Activity activity,int shopId) {
        super(context);
        this.activity = activity;
        this.shopId = shopId;
        shopDataManager = new AddressApi();
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yuelife_shopfooddetail_home, null);
        // Binding after inflation fills the @BindView fields and routes the @OnClick ids from this
        // view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void requestData() {
        super.requestData();
        // isLoaded comes from BasePager; while it is true nothing is requested again.
        if(!isLoaded){
            // The three requests start one after another without waiting for replies, and each
            // handleMsg case touches only its own section.
            loadShopDetail();
            loadRecommendShops();
            loadBranchShops();
        }
    }

    //获取商家信息
    private void loadShopDetail() {
        refreshLocation();
        // A new HttpUtils per request replaces the inherited httpUtils field. The handler is set
        // again each time because all three requests share shopDataManager.
        httpUtils = new HttpUtils();
        shopDataManager.setHandler(fHandler);
        shopDataManager.getShopDetail(httpUtils, AppConfig.userToken, shopId, latitude, longitude);
    }

    //获取推荐商家信息
    private void loadRecommendShops() {
        refreshLocation();
        httpUtils = new HttpUtils();
        shopDataManager.setHandler(fHandler);
        // startIndex is sent as a string, followed by this shop's id, the area and the
        // coordinates. Here longitude comes before latitude, unlike in getShopDetail.
        shopDataManager.requestRecommendShops(httpUtils, startIndex + "", shopId, areaCode, longitude, latitude, 1, 12);
    }

    //获取分店信息列表
    private void loadBranchShops() {
        refreshLocation();
        httpUtils = new HttpUtils();
        shopDataManager.setHandler(fHandler);
        shopDataManager.requestBranchShops(httpUtils, shopId, areaCode);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Cases are keyed by the numeric codes the AddressApi replies use; any other code is
        // ignored after the base handler runs.
        switch (msg.what){
            case 17027:
                // A null model leaves the views unchanged but sets shopDetail to null, so the
                // address and panorama clicks refuse to act.
                shopDetail = shopDataManager.businessShopDetailModel;
                if(shopDetail!=null){
                    showShopDetail();
                }
                break;
            case 17070:
                List<ShopModel> shopModels = shopDataManager.recommendShopList;
                if(shopModels!=null && shopModels.size()>0){
                    ll_tuijian.setVisibility(View.VISIBLE);
                    // A fresh adapter and layout manager are set each time this reply arrives, so
                    // a repeated reply replaces the list instead of appending to it.
                    shopAdapter = new ShopRecommendAdapter(mContext);
                    erv_shoplist.setAdapter(shopAdapter);
                    erv_shoplist.setLayoutManager(new LinearLayoutManager(mContext));
                    shopAdapter.addAll(shopModels);
                    shopAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The listener reads the shopAdapter field, so it works on whichever
                            // adapter was set most recently.
                            ShopModel shopModel = shopAdapter.getItem(position);
                            ShopUtils.openShopDetail(shopModel.getSh_id(),shopModel.getSh_name(),shopModel.getTr_id(),shopModel.getTr_model());
                        }
                    });
                }else {
                    ll_tuijian.setVisibility(View.GONE);
                }
                break;
            case 17092:
                List fendianList = shopDataManager.branchShopList;
                if(fendianList!=null && fendianList.size()>0){
                    ll_fendian.setVisibility(View.VISIBLE);
                    List fendians = fendianList;
                    // Only the first four branches go in the grid, and subList is a view of the
                    // reply list, not a copy. For example, with 7 branches the grid shows 4 while
                    // the label below reports 7.
                    if(fendianList.size()>4){
                        fendians = fendianList.subList(0, 4);
                    }

                    final ShopFenDianAdapter fenDianAdapter = new ShopFenDianAdapter(mContext,fendians);
                    gv_fendianList.setAdapter(fenDianAdapter);
                    gv_fendianList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ShopModel model = fenDianAdapter.getItem(position);
                            ShopUtils.openShopDetail(model.getSh_id(),model.getSh_name(),model.getTr_id(),model.getTr_model());
                        }
                    });
                    // The label uses the full count from before the trimming.
                    tv_fendianmore.setText("查看全部"+fendianList.size()+"家分店");
                }else {
                    ll_fendian.setVisibility(View.GONE);
                }
                break;
            case 17093:
                // Hides the branch section, just as an empty reply does.
                ll_fendian.setVisibility(View.GONE);
                break;
        }
    }

    public void showShopDetail(){
        // An empty address is replaced by a fixed placeholder text.
        tv_address.setText(TextUtil.defaultIfEmpty(shopDetail.getSh_addr(), "暂无"));
        // A new list is built on each call, starting with the main picture, so index 0 is always
        // that picture and the gallery pictures follow from index 1.
        imageUrls = new ArrayList<String>();
        imageUrls.add(shopDetail.getSh_pic());
        List<Sh_ImageItemModel> imageItemModelList = shopDetail.getSh_imageList();
        if(imageItemModelList!=null && imageItemModelList.size()>0){
            for(Sh_ImageItemModel itemModel:imageItemModelList){
                imageUrls.add(itemModel.getSh_image());
            }
        }
        // The grid shows at most four pictures. For example, a main picture plus 5 gallery
        // pictures gives 6 URLs; the grid shows indexes 0 to 3, and tapping grid position 2 opens
        // the viewer on all 6 at index 2, because grid positions match list indexes.
        if(imageUrls.size()>0){
            ll_dianneiImagesView.setVisibility(View.VISIBLE);
            ShopDianNeiImageAdapter dianNeiImageAdapter;
            if(imageUrls.size() > 4){
                dianNeiImageAdapter = new ShopDianNeiImageAdapter(mContext,imageUrls.subList(0, 4));
            }else {
                dianNeiImageAdapter = new ShopDianNeiImageAdapter(mContext,imageUrls);
            }

            gv_dianneiimagelist.setAdapter(dianNeiImageAdapter);
            gv_dianneiimagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ActivityUtils.showBigImages(position, imageUrls.toArray(new String[imageUrls.size()]));
                }
            });
        }else {
            ll_dianneiImagesView.setVisibility(View.GONE);
        }

        // StringUtils.isEmpty treats null as empty, so a missing panorama URL hides the entry.
        if(StringUtils.isEmpty(shopDetail.getQuanjing_url())){
            ll_quanjing.setVisibility(View.GONE);
        }else {
            ll_quanjing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ButterKnife routes clicks on these five ids here. An id not matched by a case falls through
     * the switch and does nothing.
     */
    @OnClick({R.id.rl_shopdetail_fendianmore,R.id.rl_shopdetail_address,R.id.rl_shopdetail_dianneiimages,R.id.rl_shopdetail_claimBusiness,R.id.ll_shopdetail_quanjing})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.rl_shopdetail_fendianmore:
                // Opens the full branch list for this shop, passing its id under "sh_id".
                Bundle bundle = new Bundle();
                bundle.putInt("sh_id",shopId);
                ActivityJumper.with(mContext).startActivity(QY_Shop_FenDianList.class,bundle);
                break;
            case R.id.rl_shopdetail_address:
                // Navigation needs the loaded detail and both coordinates; otherwise a toast is
                // shown and nothing starts.
                if(shopDetail==null){
                    ToastUtil.show(mContext,"未获得商家信息");
                    return;
                }
                if(StringUtils.isEmpty(shopDetail.getSh_latitude()) || StringUtils.isEmpty(shopDetail.getSh_longitude())){
                    ToastUtil.show(mContext,"商家经纬度信息为空");
                    return;
                }
                // When canStartNavigation returns false, this method starts nothing and shows no
                // message.
                if(ActivityUtils.canStartNavigation()){
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("BusinessName",shopDetail.getSh_name());
                    bundle1.putString("BusinessAddress",shopDetail.getSh_addr());
                    bundle1.putString("BusinessLongitude", shopDetail.getSh_longitude());
                    bundle1.putString("BusinessLatitude",shopDetail.getSh_latitude());
                    ActivityJumper.with(mContext).startActivity(BaiduMap_RoutePlanActivity.class,bundle1);
                }
                break;
            case R.id.rl_shopdetail_dianneiimages:
                // Opens the viewer on the main picture. Before the detail arrives, imageUrls is
                // null and the tap does nothing.
                if(imageUrls!=null && imageUrls.size()>0){
                    ActivityUtils.showBigImages(0, imageUrls.toArray(new String[imageUrls.size()]));
                }
                break;
            case R.id.rl_shopdetail_claimBusiness:
                // Opens a fixed page with a fixed title, the same for every shop.
                ActivityUtils.openWebPage("http://www.shop-portal.example/wap/index.html", "申领商家");
                break;
            case R.id.ll_shopdetail_quanjing:
                // Before the detail arrives, the tap does nothing.
                if(shopDetail!=null){
                    ActivityUtils.openWebPage(shopDetail.getQuanjing_url(), "全景店铺");
                }
                break;
        }
    }

    // Takes the current location and area code, when known, for the requests
    private void refreshLocation(){
        // The coordinates are overwritten only when AppConfig has a location; otherwise the
        // previous values, initially "0", stay.
        if (AppConfig.bdLocation != null) {
            latitude = Double.toString(AppConfig.bdLocation.getLatitude());
            longitude = Double.toString(AppConfig.bdLocation.getLongitude());
        }
        // The area code works the same way, taken from the backup area model when it is present.
        if (AppConfig.pcaModelBackup != null) {
            areaCode = AppConfig.pcaModelBackup.getAp_code();
        }
    }
}
