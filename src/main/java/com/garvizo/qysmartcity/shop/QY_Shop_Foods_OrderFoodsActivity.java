/*
 * Shows one shop's food categories beside a paged list of that category's foods, and lets the user
 * add or remove single items from the cart while a label shows the cart's item count and price
 * total. Startup reads the shop from the intent extras and requests the categories. Each request's
 * result comes back through handleMsg, which selects the first category and requests its foods,
 * fills or extends the food list, or stores the new cart totals. Cart changes go through
 * updateCart, which keeps the caller's ICallBack in a field until handleMsg receives the result
 * and runs it. A missing session sends the user to login with request code 12, and
 * onActivityResult then retries the add.
 */
package com.garvizo.qysmartcity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.CanYinCatalogAdapter2;
import com.garvizo.qysmartcity.adapter.FoodAdapter;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.api.CanYinBLL;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.ICallBack;
import com.garvizo.qysmartcity.customview.CartFlyAnimator;
import com.garvizo.qysmartcity.domain.AddShoppingCartModel;
import com.garvizo.qysmartcity.domain.CanYinCatalogModel;
import com.garvizo.qysmartcity.domain.CanYinProductModel;
import com.garvizo.qysmartcity.domain.ShoppingCartCountModel;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.shop.pay.QY_ShoppingCart;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 点餐
 */
public class QY_Shop_Foods_OrderFoodsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FoodAdapter.OnFoodCountChangeListener {


    @ViewInject(R.id.iv_back)
    private ImageView backIcon;

    @ViewInject(R.id.tv_business_shop_food_orderfoods_businessName)
    private TextView businessNameView;

    @ViewInject(R.id.lv_business_shop_food_orderfoods_foodTypes)
    private ListView foodTypeList;

    @ViewInject(R.id.lv_business_shop_food_orderfoods_foods)
    private PullToRefreshListView foodList;

    @ViewInject(R.id.tv_business_shop_food_orderfoods_total)
    private TextView totalView;

    @ViewInject(R.id.ll_business_shop_food_orderfoods_addShoppingCart)
    private LinearLayout addCartLayout;

    /**
     * SKU of the food most recently tapped in the list; updateCart sends it, and the retry after
     * login reuses it.
     */
    private int skuId;
    private AddShoppingCartModel addCartModel;

    /**
     * Window position where the fly-to-cart animation starts, supplied by the adapter together
     * with the tapped food.
     */
    private int[] startLocation;
    private CartFlyAnimator cartAnimator;
    private int trMode;

    private CanYinCatalogAdapter2 foodTypeAdapter;
    private FoodAdapter foodAdapter;

    /**
     * Holds one pending continuation: updateCart replaces it, and the cart-update branch of
     * handleMsg calls it, so only the latest request's callback runs.
     */
    public ICallBack callBack;
    private Bundle intentExtras;

    private AddressApi cartManager;
    private CanYinBLL foodMenuManager;
    /**
     * Sent unchanged with every cart update, together with shtModel.
     */
    private String shtOrigin = "normal";
    private int shtModel = 1;

    /**
     * Reused buffer that getLocationInWindow fills with the total label's position, used as the
     * animation's end point.
     */
    private int[] location = new int[2];
    private int totalCount = 0;

    /**
     * Shown with toString, so a total of 12.5 appears as "12.5", not "12.50".
     */
    private Double totalPrice = 0.00;

    private int shopId = 0;
    /**
     * Id of the selected category as a string; loadFoods is called only after a category result or
     * a category tap has set it.
     */
    private String catalogId = "";
    /**
     * pageNo counts from 1, and each request asks for 12 foods.
     */
    private int pageNo = 1, pageSize = 12;

    /**
     * Limits the progress dialog to page 1 of a fresh load, so pull-up loads run without a dialog.
     */
    private boolean firstLoad = true;


    @Override
    public void initData() {
        cartManager = AddressApi.getInstance();
        foodMenuManager = CanYinBLL.getInstance();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.qy_business_shop_food_orderfoods);
        ViewUtils.inject(this);

        // With no extras, shopId stays 0 and the catalog request is sent for shop 0.
        intentExtras = this.getIntent().getExtras();

        backIcon.setOnClickListener(this);
        foodTypeList.setOnItemClickListener(this);
        foodList.setOnRefreshListener(new RefreshListener());
        cartAnimator = new CartFlyAnimator(this);

        addCartLayout.setOnClickListener(this);

        if (intentExtras != null) {
            // initialize activity according to data bundle
            String businessName = intentExtras.getString("sh_name");
            shopId = intentExtras.getInt("sh_id");
            trMode = intentExtras.getInt("tr_mode");
            businessNameView.setText(businessName);
        }

        // Foods are not requested here; they load once the category result arrives.
        this.loadCatalogs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, for example from the cart screen, so the
        // total label matches the server.
        loadCartCount();
    }

    // 获取商家的所有食物分类
    private void loadCatalogs() {
        // Hidden until the category result arrives; handleMsg makes it visible again.
        foodTypeList.setVisibility(View.GONE);

        httpUtils = new HttpUtils();
        showProcessDialog(dismiss);
        // The handler is set again before each request, so the result reaches this activity's
        // handleMsg.
        foodMenuManager.setHandler(mHandler);
        foodMenuManager.requestCatalog(httpUtils, shopId);
    }

    // 获取食物分类下的食物
    private void loadFoods() {
        httpUtils = new HttpUtils();
        // For example, the first load after a category tap shows the dialog, but a pull-up that
        // moves pageNo to 2 does not.
        if (this.pageNo == 1 && this.firstLoad) {
            showProcessDialog(dismiss);
            this.firstLoad = false;
        }
        foodMenuManager.setHandler(mHandler);
        foodMenuManager.requestProducts(httpUtils, application.getSessionid(), shopId, catalogId, this.pageNo,
                this.pageSize);
    }

    // 更新购物车(添加一个商品到购物车或从购物车中移除一个商品)
    private void updateCart(int change, ICallBack callBack) {
        this.callBack = callBack;
        // With no session, login is launched and no cart request is sent; onActivityResult
        // continues with addToCart.
        if (StringUtils.isEmpty(application.getSessionid())) {
            Intent intent = new Intent(QY_Shop_Foods_OrderFoodsActivity.this, LoginActivity.class);
            startActivityForResult(intent, 12);
            return;
        }
        httpUtils = new HttpUtils();
        String title = "更新购物车";
        // Any change other than -1 gets the add title; only removeFromCart passes -1.
        if (change != -1) {
            title = "添加购物车";
        }
        showProcessDialog(title, dismiss);

        cartManager.setHandler(mHandler);
        // The reply is handled in handleMsg, which stores the new totals and then runs the stored
        // callBack.
        cartManager.addShoppingCart(httpUtils, application.getSessionid(), skuId, change, shtOrigin, shtModel);
    }

    // 添加一件商品到购物车
    private void addToCart() {
        this.updateCart(1, new ICallBack() {

            @Override
            public void update(Object o) {
                // The target is measured when the reply arrives, and the label changes only when
                // the animation ends, so the new totals appear as the item lands.
                totalView.getLocationInWindow(location);
                cartAnimator.startAnimation(startLocation, location);
                cartAnimator.setAnimationEndListener(new CartFlyAnimator.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        // The format string gets two arguments: the count as a string and the
                        // price, e.g. 3 items totalling 25.0 give "3" and "25.0".
                        totalView.setText(String.format(getResources().getString(R.string.tv_business_shop_food_orderfoods_total),
                                "" + totalCount, totalPrice.toString()));
                    }
                });
            }

        });
    }

    // 从购物车中移除一件商品
    private void removeFromCart() {
        this.updateCart(-1, new ICallBack() {

            @Override
            public void update(Object o) {
                // A removal updates the label at once, with no animation.
                totalView.setText(String.format(getResources().getString(R.string.tv_business_shop_food_orderfoods_total),
                        "" + totalCount, totalPrice.toString()));
            }
        });
    }

    // 获取购物车中商品数量
    private void loadCartCount() {
        // Without a session nothing is requested, and the label keeps its current text.
        if (StringUtils.isNotEmpty(application.getSessionid())) {
            httpUtils = new HttpUtils();
            cartManager.setHandler(mHandler);
            cartManager.getShoppingCartCount(httpUtils, application.getSessionid(), shopId, 1);
        }
    }


    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // The category result builds a new adapter; when it has entries, the first category is
            // highlighted and its foods are requested, otherwise no food request is made.
            case 760001: {
                foodTypeList.setVisibility(View.VISIBLE);

                List<CanYinCatalogModel> canYinCatalogModels = foodMenuManager.catalogs;
                foodTypeAdapter = new CanYinCatalogAdapter2(this, canYinCatalogModels);
                foodTypeList.setAdapter(foodTypeAdapter);

                if (canYinCatalogModels.size() > 0) {
                    this.catalogId = "" + canYinCatalogModels.get(0).getScc_id();
                    foodTypeAdapter.selectCatalog(this.catalogId);
                    loadFoods();
                }
            }
            break;
            case 760003: {
                List<CanYinProductModel> moreProducts = foodMenuManager.products;
                // Page 1 replaces the adapter; an empty page 1 hides the list instead of showing
                // an empty one.
                if (pageNo == 1) {
                    if (moreProducts != null && moreProducts.size() > 0) {
                        foodList.setVisibility(View.VISIBLE);
                        foodAdapter = new FoodAdapter(this, moreProducts);
                        foodList.setAdapter(foodAdapter);
                        foodAdapter.setOnFoodCountChangeListener(this);
                    } else {
                        // 刷新数据的时候，如果后台返回数据为空。
                        foodList.setVisibility(View.GONE);
                    }
                    foodList.onRefreshComplete();
                } else {
                    // Later pages are appended to the adapter built for page 1 and trigger a
                    // redraw.
                    if (moreProducts != null && moreProducts.size() > 0) {
                        foodAdapter.addList(moreProducts);
                        foodAdapter.notifyDataSetChanged();
                    } else {
                        // 列表滑动到最底端的时候，后台返回数据为空。
                        showToast("无更多数据");
                    }
                    foodList.onRefreshComplete();
                }
            }
            break;
            // Only stops the refresh indicator, so a pull gesture does not stay stuck.
            case 760004:
                foodList.onRefreshComplete();
                break;
            // Totals come from the manager's stored model before the pending callback runs, so the
            // callback displays the new values.
            case 17006: {
                addCartModel = cartManager.addShoppingCartModel;
                totalCount = addCartModel.getCount();
                totalPrice = addCartModel.getSht_price_sum();
                callBack.update(null);
            }
            break;
            // The count result writes the label directly, with no callback.
            case 17008: {
                ShoppingCartCountModel shoppingCartCountModel = cartManager.shoppingCartCountModel;
                totalCount = shoppingCartCountModel.getCount();
                totalPrice = shoppingCartCountModel.getSht_price_sum();


                totalView.setText(String.format(getResources().getString(R.string.tv_business_shop_food_orderfoods_total),
                        "" + totalCount, totalPrice.toString()));
            }
            break;
            default:
                break;
        }
    }

    @Override
    public String initTitle() {
        return null;
    }

    @Override
    public void clearData() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A category tap selects that category, starts again at page 1 and requests its foods.
        this.catalogId = "" + foodTypeAdapter.getItem(position).getScc_id();
        foodTypeAdapter.selectCatalog(this.catalogId);
        this.resetPaging();
        this.loadFoods();
    }

    class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Shows the time of this pull, with date and time abbreviated, as the last-updated
            // text.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次加载时间" + label);
            resetPaging();
            loadFoods();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // pageNo is raised before the request and is not lowered when the page comes back
            // empty, so the next pull asks for the page after it.
            pageNo++;
            loadFoods();
        }
    }

    private void resetPaging() {
        // Clearing the adapter means the next page-1 result builds a fresh one rather than
        // appending.
        foodAdapter = null;
        this.pageNo = 1;
        this.firstLoad = true;
    }

    @Override
    public void onFoodCountChange(CanYinProductModel model, String tag, int[] start) {
        // Both values are stored before the cart call, because the animation callback and the
        // retry after login read them later.
        this.skuId = model.getSku_id();
        this.startLocation = start;
        // Tags other than these two are ignored.
        if ("addByNumber".equals(tag)) {
            addToCart();
        } else if ("delByNumber".equals(tag)) {
            removeFromCart();
        }
    }

    @Override
    public void httpUtilsOnDismiss() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_business_shop_food_orderfoods_addShoppingCart:
                // The cart screen opens only when the last known count is nonzero.
                if (totalCount != 0) {
                    Bundle bundleObject = new Bundle();
                    bundleObject.putInt("sh_id", shopId);
                    bundleObject.putInt("tr_mode", trMode);
                    bundleObject.putInt("sht_model", 1);
                    bundleObject.putInt("tr_mode", 1);

                    // Opened through the base class's login-checking helper, with the shop id and
                    // mode values in the bundle.
                    startActivityConfirmLogin(QY_ShoppingCart.class, bundleObject);
                } else {
                    showToast("您尚未选择任何菜品");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 12 matches the login launch in updateCart, so a successful login retries the add
        // for the stored skuId.
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            addToCart();
        }
    }

}
