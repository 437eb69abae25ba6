/*
 * Shows one shop's products as a two-column paged grid with a drop-down filter menu, and lets the
 * user open a product or add it to the cart. requestData fetches the catalog and the first product
 * page through one AddressApi, whose replies come back to handleMsg through fHandler. handleMsg
 * then reads the matching result field: catalogs, productList or addShoppingCartModel. Filter
 * picks in a() set sortType and priceType and restart from page 1, while onLoadMore advances
 * pageIndex. A successful add to cart plays the CartFlyAnimator from location, then posts the cart
 * totals on EventBus under the tag "event_shoppingcart".
 */
package com.garvizo.qysmartcity.shop.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.b.a;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.adapter.FilterMenuAdapter;
import com.garvizo.qysmartcity.adapter.ProductAdapter;
import com.garvizo.qysmartcity.base.BasePager;
import com.garvizo.qysmartcity.customview.CartFlyAnimator;
import com.garvizo.qysmartcity.domain.AddShoppingCartModel;
import com.garvizo.qysmartcity.domain.ProductModel;
import com.garvizo.qysmartcity.domain.ShopCustomCatalogModel;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.shop.QY_Shop_ProductInfo_Activity;
import com.garvizo.qysmartcity.tier.Tier;
import com.garvizo.qysmartcity.util.ActivityJumper;
import com.garvizo.qysmartcity.util.DensityUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ShopDetail_ProductListPager extends BasePager implements SwipeRefreshLayout.OnRefreshListener, a, RecyclerArrayAdapter.OnItemClickListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private static final String TAG = "ShopDetail_ProductListPager";

    @BindView(R.id.dropdownMenu_shopproductlist)
    DropDownMenu dropdownMenu;
    FilterMenuAdapter filterMenuAdapter;

    @BindView(R.id.mFilterContentView)
    EasyRecyclerView erv_list;
    ProductAdapter productAdapter;

    /**
     * trId stays 0 here and reaches the product screen only as the string "0". sortType 1 with
     * priceType 3 is the default that the filter's first option restores.
     */
    private int trId = 0;
    private int shopId = 0;
    private int productType = 0;
    private int sortType = 1;
    private int priceType = 3;
    private int pageIndex = 1;
    private int pageSize = 15;

    private String shoppingOrigin = "normal";
    private int shoppingMode = 1;
    /**
     * Set by the adapter's add-to-cart callback just before the request, and read when the success
     * reply starts the animation.
     */
    private int[] selectedSkus;
    private int[] location = {0, 0};

    private Activity activity;
    private CartFlyAnimator specDialog;

    private AddressApi dataRequest;

    public ShopDetail_ProductListPager(Context context, Activity activity, int shopId, int productTypeId, int[] location) {
        super(context);
        this.shopId = shopId;
        this.activity = activity;
        this.productType = productTypeId;
        // The caller's array itself is kept, not a copy, so the animation uses whatever values it
        // holds when a cart reply arrives.
        this.location = location;
        specDialog = new CartFlyAnimator(activity);
        dataRequest = new AddressApi();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void requestData() {
        super.requestData();
        if ( ! isLoaded){
            loadCatalog();
            loadData();
        }
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_shopdetail_productlist, null);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in destroyView; keep the two paired.
        EventBus.getDefault().register(this);

        productAdapter = new ProductAdapter(mContext);
        erv_list.setAdapter(productAdapter);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        // The adapter supplies the span lookup for 2 columns, matching the GridLayoutManager's
        // span count, so the two numbers must change together.
        manager.setSpanSizeLookup(productAdapter.obtainGridSpanSizeLookUp(2));
        erv_list.setLayoutManager(manager);
        erv_list.setEmptyView(R.layout.include_nodata);
        erv_list.setErrorView(R.layout.include_error);
        erv_list.setRefreshListener(this);

        com.jude.easyrecyclerview.decoration.SpaceDecoration decoration = new com.jude.easyrecyclerview.decoration.SpaceDecoration(DensityUtil.dip2px(mContext, 8.0F));
        decoration.setPaddingEdgeSide(true);
        decoration.setPaddingStart(true);
        decoration.setPaddingHeaderFooter(true);
        erv_list.addItemDecoration(decoration);

        productAdapter.setMore(R.layout.include_loadmore, this);
        productAdapter.setNoMore(R.layout.include_nomore);
        // Tapping the error view reruns onRefresh, so a retry always starts again from the first
        // page.
        erv_list.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        productAdapter.setOnItemClickListener(this);
        productAdapter.setOnAddToCartListener(new ProductAdapter.OnAddToCartListener() {
            @Override
            public void onAddToCart(int productId, int[] selectedSkus) {
                // Kept on the pager because handleMsg, not this callback, starts the animation
                // that needs it.
                ShopDetail_ProductListPager.this.selectedSkus = selectedSkus;
                addToCart(productId);
            }
        });

        return view;
    }

    private void loadData(){
        httpUtils = new HttpUtils();
        // Only the first page shows the progress indicator; later pages load behind the load-more
        // footer set up in initView.
        if ( pageIndex == 1){
            showProgress();
        }
        dataRequest.setHandler(fHandler);
        dataRequest.getRetailProducts(httpUtils, shopId, sortType, priceType, pageIndex, pageSize);
    }

    private void loadCatalog() {
        httpUtils = new HttpUtils();
        dataRequest.setHandler(fHandler);
        dataRequest.loadCatalogs(httpUtils, shopId);
    }

    private void addToCart(int skuId) {
        // When AppConfig.loggedIn is false, the login screen opens and no cart request is sent.
        if ( ! AppConfig.loggedIn){
            ActivityJumper.with(mContext).startActivity(LoginActivity.class);
        }else{
            httpUtils = new HttpUtils();
            showProgress("添加购物车...");
            dataRequest.setHandler(fHandler);
            dataRequest.addShoppingCart(httpUtils, AppConfig.userToken, skuId, 1, shoppingOrigin, shoppingMode);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what){
            case 17006:
                // cart is final so the listener can still read it after the animation ends, even
                // if dataRequest.addShoppingCartModel has been replaced by then.
                final AddShoppingCartModel cart = dataRequest.addShoppingCartModel;
                specDialog.startAnimation(selectedSkus, location);
                specDialog.setAnimationEndListener(new CartFlyAnimator.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        EventBus.getDefault().post(new Tier(cart.getCount(), cart.getSht_price_sum(), cart.getSku_price_sum()), "event_shoppingcart");
                    }
                });
                break;
            case 17058:
                List<ShopCustomCatalogModel> cats = dataRequest.catalogs;
                final String menuDataArray[] = {"全部分类", "排序", "所有用户"};
                // A new FilterMenuAdapter is built each time a catalog reply arrives, and this
                // pager is registered on it as the select listener.
                dropdownMenu.setMenuAdapter(filterMenuAdapter = new FilterMenuAdapter(mContext, menuDataArray, cats));
                filterMenuAdapter.setOnSelectListener(this);
                break;
            case 170021:
                List<ProductModel> products = dataRequest.productList;
                if ( products != null && products.size() > 0){
                    // Page 1 replaces the rows; later pages append to them.
                    if ( pageIndex == 1){
                        productAdapter.clear();
                    }
                    productAdapter.addAll(products);
                }else{
                    // A null or empty result runs productAdapter.stopMore() on every page, and
                    // erv_list.showEmpty() only on page 1.
                    productAdapter.stopMore();
                    if ( pageIndex == 1 ){
                        erv_list.showEmpty();
                    }
                }
                break;
            case 170022:
                // On a failure reply the empty view is shown only for page 1; on later pages only
                // the load-more footer stops.
                if ( pageIndex == 1 ){
                    erv_list.showEmpty();
                }
                productAdapter.stopMore();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting pageIndex before loadData makes the request fetch page 1 with the current
        // sortType and priceType.
        pageIndex = 1;
        productAdapter.clear();
        loadData();
    }

    @Override
    public void onLoadMore() {
        pageIndex ++;
        loadData();
    }

    @Override
    public void onItemClick(int position) {
        // Example: with trId 0 the bundle carries tr_id "0" and tr_mode 2, alongside the clicked
        // item's sku_id and shopId.
        int skuId = productAdapter.getItem(position).getSku_id();
        Bundle data = new Bundle();
        data.putInt("sku_id", skuId);
        data.putInt("sh_id", shopId);
        data.putInt("tr_mode", 2);
        data.putString("tr_id", "" + trId);
        data.putInt("sht_model", shoppingMode);
        data.putString("sht_origin", "normal");
        ActivityJumper.with(mContext).startActivity(QY_Shop_ProductInfo_Activity.class, data);
    }

    @Override
    public void a(int clickId, int position, String filterName) {
        // priceType takes the raw position for every clickId, and sortType is then set per
        // clickId. Example: clickId 0, position 2 gives sortType 2 and priceType 2. clickId 0,
        // position 0 gives sortType 1 and priceType 3. clickId 2, position 1 gives sortType 3 and
        // priceType 1. Any other clickId keeps the previous sortType.
        priceType = position;
        switch (clickId){
            case 0:
                sortType = 2;
                // 第一项恢复默认值
                if ( position == 0 ){
                    sortType = 1;
                    priceType = 3;
                }
                break;
            case 1:
                sortType = 1;
                break;
            case 2:
                sortType = 3;
                break;
        }
        dropdownMenu.setPositionIndicatorText(clickId, filterName);
        dropdownMenu.c();
        // onRefresh clears the grid and refetches page 1, so the new filter applies from the
        // start.
        onRefresh();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        EventBus.getDefault().unregister(this);
    }
}
