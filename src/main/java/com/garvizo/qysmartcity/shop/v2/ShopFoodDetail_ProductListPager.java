/*
 * Shows a shop's food menu as a catalog list on the left and a paged product list on the right,
 * and lets the user add or remove items from the cart. requestData loads the catalogs. Responses
 * from both APIs arrive through the shared fHandler and are dispatched in handleMsg by msg.what. A
 * catalog response selects the first catalog and requests its products. A product response fills
 * or extends the right list according to page. A cart response runs applyCartChange, after the fly
 * animation for adds, which recounts purchases per catalog and posts the cart totals on EventBus.
 */
package com.garvizo.qysmartcity.shop.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.api.CanYinBLL;
import com.garvizo.qysmartcity.adapter.CanYinCatalogAdapter;
import com.garvizo.qysmartcity.adapter.CanYinProductAdapter;
import com.garvizo.qysmartcity.base.BasePager;
import com.garvizo.qysmartcity.customview.CartFlyAnimator;
import com.garvizo.qysmartcity.domain.AddShoppingCartModel;
import com.garvizo.qysmartcity.domain.CanYinCatalogModel;
import com.garvizo.qysmartcity.domain.CanYinProductModel;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.tier.Tier;
import com.garvizo.qysmartcity.util.ActivityJumper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 店铺详情中的餐饮商品列表页：左侧目录，右侧商品
 */

public class ShopFoodDetail_ProductListPager extends BasePager implements AdapterView.OnItemClickListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private static final String TAG = ShopFoodDetail_ProductListPager.class.getSimpleName();
    /**
     * 左侧ListView
     */
    @BindView(R.id.lv_shopfooddetail_left)
    ListView lv_left;
    /**
     * 右侧EasyRecyclerView
     */
    @BindView(R.id.erv_shopfooddetail_right)
    EasyRecyclerView erv_right;
    /**
     * 餐饮目录数据
     */
    private CanYinCatalogAdapter catalogAdapter;
    /**
     * 餐饮商品数据
     */
    private CanYinProductAdapter productAdapter;
    /**
     * 有数据层
     */
    @BindView(R.id.ll_shopfooddetail_data)
    LinearLayout ll_data;
    /**
     * 无数据层
     */
    @BindView(R.id.ll_shopfooddetail_nodata)
    LinearLayout ll_nodata;

    /**
     * Catalog whose products are requested. It is set to the first catalog on load and changed by
     * a left-list click.
     */
    private int currentCatalogId;
    private AddShoppingCartModel cartModel;
    /**
     * Set in onCartAction and read only when the cart response (17006) arrives. A second cart
     * action sent before the first response overwrites them.
     */
    private int[] pendingIndexes;
    private CanYinProductModel currentProduct;

    /**
     * Page number sent with product requests. onLoadMore increments it, and a catalog click or
     * refreshProducts resets it to 1. While it is 1, the handler replaces the list instead of
     * appending.
     */
    private int page = 1;
    private int pageSize = 15;
    private boolean hasMore = true;
    /**
     * Sent unchanged with every cart request.
     */
    private String shtOrigin = "normal";
    private int shtModel = 1;
    /**
     * Replaced by the constructor argument and passed to flyAnimator as the animation's end point.
     */
    private int[] cartPosition = new int[2];
    /**
     * Action of the latest cart tap. The cart response branches on it to decide between the
     * animation and the direct update.
     */
    private String lastAction = "";
    private int shopId;
    /**
     * Products with a cart count, keyed by pd_id. applyCartChange sums their sht_num per catalog.
     */
    private Activity activity;
    // 已加入购物车的商品
    private SparseArray<CanYinProductModel> selectedProducts;
    private AddressApi cartApi;
    private CanYinBLL foodApi;
    private CartFlyAnimator flyAnimator;

    public ShopFoodDetail_ProductListPager(Context context, Activity activity, int shopId, int[] cartPosition) {
        super(context);
        this.shopId = shopId;
        this.activity = activity;
        this.cartPosition = cartPosition;
        selectedProducts = new SparseArray<>();
        cartApi = new AddressApi();
        foodApi = CanYinBLL.getInstance();
        flyAnimator = new CartFlyAnimator(activity);
        productAdapter.setAnimations(flyAnimator);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yuelife_shopfooddetail_productlist, null);
        ButterKnife.bind(this,view);
        // Registered here and unregistered in destroyView, so each inflate must be matched by a
        // destroy.
        EventBus.getDefault().register(this);
        productAdapter = new CanYinProductAdapter(mContext);
        erv_right.setAdapter(productAdapter);
        erv_right.setLayoutManager(new LinearLayoutManager(mContext));
        erv_right.setEmptyView(R.layout.include_nodata);
        erv_right.setErrorView(R.layout.include_error);
        // Registers this pager as the load-more listener, so scrolling to the footer calls
        // onLoadMore.
        productAdapter.setMore(R.layout.include_loadmore, this);
        productAdapter.setNoMore(R.layout.include_nomore);
        productAdapter.setListener(new CanYinProductAdapter.ProductActionListener() {

            @Override
            public void onCartAction(CanYinProductModel product, String action, final int[] pendingIndexes) {
                // The three fields are stored before the request is sent, because the asynchronous
                // response reads them to animate and update the right product.
                lastAction = action;
                ShopFoodDetail_ProductListPager.this.pendingIndexes = pendingIndexes;
                currentProduct = product;
                // Add sends change 1 and delete sends -1. Any other action sends no request.
                if ("addByNumber".equals(action)) {
                    updateCartItem(product.getSku_id(), 1);
                } else if ("delByNumber".equals(action)) {
                    updateCartItem(product.getSku_id(), -1);
                }
            }
        });
        return view;
    }

    @Override
    public void requestData() {
        super.requestData();
        // Catalogs are requested only while isLoaded is false, so repeated requestData calls do
        // not reload them.
        if(!isLoaded) {
            requestCatalogs();
        }
    }

    /**
     * 加载目录数据
     */
    private void requestCatalogs() {
        // A new HttpUtils is created for every request.
        httpUtils = new HttpUtils();
        showProgress();
        // The handler is set again before each call because both APIs route their results to this
        // pager's handleMsg.
        foodApi.setHandler(fHandler);
        foodApi.requestCatalog(httpUtils, shopId);
    }

    /**
     * 加载产品数据
     */
    private void requestProducts() {
        httpUtils = new HttpUtils();
        // The progress dialog appears only for the first page; later pages rely on the adapter's
        // load-more footer.
        if (page == 1) {
            showProgress();
        }
        foodApi.setHandler(fHandler);
        foodApi
                .requestProducts(httpUtils, AppConfig.userToken, shopId, currentCatalogId + "", page, pageSize);
    }

    private void updateCartItem(int skuId, int change) {
        // When AppConfig.loggedIn is false, LoginActivity is opened and no cart request is
        // sent. The fields set in onCartAction stay as they are.
        if (!AppConfig.loggedIn) {
            ActivityJumper.with(mContext).startActivity(LoginActivity.class);
            return;
        }
        httpUtils = new HttpUtils();
        // A change of -1 shows the update text, and any other change shows the add text.
        showProgress((change == -1) ? "更新购物车" : "添加购物车");
        cartApi.setHandler(fHandler);
        cartApi.addShoppingCart(httpUtils, AppConfig.userToken, skuId, change, shtOrigin, shtModel);
    }

    /**
     * Clears selectedProducts as well, but the catalog buy counts on the left stay as they are
     * until the next applyCartChange.
     */
    public void refreshProducts() {
        page = 1;
        selectedProducts.clear();
        requestProducts();
    }

    /**
     * Adds or subtracts 1 on sht_num for every loaded product with this sku, for example 2 becomes
     * 3 on "addByNumber". Any other action leaves counts unchanged, but the list is still redrawn.
     */
    public void updateLocalCount(String action, int skuId) {
        for (CanYinProductModel product : productAdapter.getAllData()) {
            if (product.getSku_id() == skuId) {
                if ("addByNumber".equals(action)) {
                    product.setSht_num(product.getSht_num() + 1);
                } else if ("delByNumber".equals(action)) {
                    product.setSht_num(product.getSht_num() - 1);
                }
            }
        }
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // Catalog list loaded: an empty or null list shows the no-data layer instead.
            case 760001:
                List<CanYinCatalogModel> catalogs = foodApi.catalogs;
                if (catalogs != null && catalogs.size() > 0) {
                    ll_data.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                    catalogAdapter = new CanYinCatalogAdapter(mContext, catalogs);
                    lv_left.setAdapter(catalogAdapter);
                    lv_left.setOnItemClickListener(this);
                    // The first catalog is selected and its products are requested, which chains
                    // the second request.
                    currentCatalogId = catalogs.get(0).getScc_id();
                    catalogAdapter.selectCatalog(currentCatalogId);
                    requestProducts();
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    ll_data.setVisibility(View.GONE);
                }
                break;
            // Product page loaded: page 1 clears the old rows first, later pages append. An empty
            // page stops load-more, and on page 1 it also shows the empty view.
            case 760003:
                List<CanYinProductModel> products = foodApi.products;
                if (products != null && products.size() > 0) {
                    if (page == 1) {
                        productAdapter.clear();
                    }
                    productAdapter.addAll(products);
                } else {
                    productAdapter.stopMore();
                    if (page == 1) {
                        erv_right.showEmpty();
                    }
                }
                break;
            // Product request failed: load-more stops and the error view is shown.
            case 760004:
                productAdapter.stopMore();
                erv_right.showError();
                break;
            // Cart response: for an add, the item flies from pendingIndexes to cartPosition and
            // the change is applied when the animation ends. A delete is applied at once, and any
            // other action does nothing.
            case 17006:
                cartModel = cartApi.addShoppingCartModel;
                if ("addByNumber".equals(lastAction)) {
                    flyAnimator.startAnimation(pendingIndexes, cartPosition);
                    flyAnimator.setAnimationEndListener(new CartFlyAnimator.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            applyCartChange(lastAction, currentProduct, cartModel);
                        }
                    });
                } else if ("delByNumber".equals(lastAction)) {
                    applyCartChange(lastAction, currentProduct, cartModel);
                }
                break;
        }
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Requests the next page; handleMsg appends it because page is no longer 1.
        page++;
        requestProducts();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // page is reset before the request so the response replaces the previous catalog's
        // products.
        page = 1;
        currentCatalogId = catalogAdapter.getItem(position).getScc_id();
        catalogAdapter.selectCatalog(currentCatalogId);
        requestProducts();
    }

    /**
     * An add stores the product under its pd_id, replacing any earlier entry. A delete keeps an
     * existing entry only while its sht_num is at least 1. The method then rebuilds each catalog's
     * buyCount from the map. Example: selected products A with sht_num 2 and B with sht_num 1 in
     * catalog 5 give catalog 5 a buyCount of 3.
     */
    private void applyCartChange(String action, CanYinProductModel product, AddShoppingCartModel model) {
        if ("addByNumber".equals(action)) {
            selectedProducts.put(product.getPd_id(), product);
        } else if ("delByNumber".equals(action)) {
            CanYinProductModel selectedProduct = selectedProducts.get(product.getPd_id());
            if(selectedProduct != null) {
                if (selectedProduct.getSht_num() < 1) {
                    selectedProducts.remove(selectedProduct.getPd_id());
                } else {
                    selectedProducts.put(product.getPd_id(), product);
                }
            }
        }
        List<CanYinCatalogModel> catalogModels = new ArrayList<CanYinCatalogModel>();
        // Each catalog starts again from 0, so counts from removed products disappear.
        for (int k = 0; k < catalogAdapter.getList().size(); k++) {
            CanYinCatalogModel catalogModel = catalogAdapter.getList().get(k);
            int buyCount = 0;
            for (int j = 0; j < selectedProducts.size(); j++) {
                CanYinProductModel productModel = selectedProducts.valueAt(j);
                if (productModel.getScc_id() == catalogModel.getScc_id()) {
                    buyCount += productModel.getSht_num();
                }
            }
            catalogModel.buyCount = buyCount;
            catalogModels.add(catalogModel);
        }
        catalogAdapter.setList(catalogModels);
        catalogAdapter.notifyDataSetChanged();

        // Posts the server's item count and price sums under the "event_shoppingcart" tag for
        // subscribers elsewhere.
        EventBus.getDefault().post(new Tier(model.getCount(), model.getSht_price_sum(), model.getSku_price_sum()), "event_shoppingcart");
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Stops event delivery to this pager after its views are destroyed.
        EventBus.getDefault().unregister(this);
    }
}
