/*
 * Covers the product detail screen, reached from a shop's product list and from a flash-sale
 * intent, with its add-to-cart and buy-now paths. It also covers the map route screen by car, bus
 * and foot, and its messages when no location is known. Setup closes screens left by earlier tests
 * and logs out before each test. texts and tip read whole view trees, because some toasts carry
 * their own view instead of plain text.
 */
package com.garvizo.qysmartcity.shop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.baidumap.BaiduMap_RoutePlanActivity;
import com.garvizo.qysmartcity.shop.v2.ShopNormalDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.shop.MarketJobsTest.*;
import static com.garvizo.qysmartcity.shop.ShopDetailJobsTest.*;
import static org.junit.Assert.*;

/** Product detail (from a shop's product, a flash sale), add to cart, buy now; the map and its routes. */
@RunWith(RobolectricTestRunner.class)
public class ProductAndRouteJobsTest {

    @Before
    public void reset() throws Exception {
        ActivityStack.getIns().popupAllActivity(); // an earlier test's screens
        logout();
        backend();
        debounceOff();
    }

    static String texts(View v) {
        // Collects every TextView's text depth first, each followed by '|', so a tree can be
        // searched or compared as one string. A view without text adds nothing.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The latest toast's text, DialogToast's own view included. */
    static String tip() {
        Toast t = ShadowToast.getLatestToast();
        // With no toast the result is an empty string. A toast with its own view is read through
        // texts, and otherwise through the shadow's recorded text.
        return t == null ? "" : t.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(t.getView());
    }

    @Test
    public void productFromShopAddToCartAndBuyNow() {
        ShopNormalDetailActivity shop = openShop(ShopNormalDetailActivity.class, 102, "丹尼斯便利店", 21, 2);
        ((ViewPager) shop.findViewById(R.id.vp_shopdefoodtail_content)).setCurrentItem(1);
        assertTrue(waitFor(() -> recycler(shop, R.id.mFilterContentView).getChildCount() > 0));
        // The first product row starts the product screen for sku 10201.
        recycler(shop, R.id.mFilterContentView).getChildAt(0).performClick();
        Intent it = nextStarted();
        assertEquals(10201, it.getIntExtra("sku_id", 0));
        QY_Shop_ProductInfo_Activity product = start(QY_Shop_ProductInfo_Activity.class, it);
        assertTrue(waitFor(() -> "乐事薯片(原味)".equals(text(product, R.id.tv_shop_productinfo_name))));
        assertEquals("丹尼斯便利店", text(product, R.id.tv_shop_productinfo_shopName));
        click(product, R.id.btn_shop_productinfo_addCart); // logged out: the login screen
        assertEquals("LoginActivity", opened());

        login("13910001213", "secret1");
        click(product, R.id.btn_shop_productinfo_addCart);
        assertTrue(waitFor(() -> "已加入购物车".equals(lastToast())));
        // A newly opened shop screen shows the cart badge, which is now 1 after the add.
        ShopNormalDetailActivity again = openShop(ShopNormalDetailActivity.class, 102, "丹尼斯便利店", 21, 2);
        assertTrue(waitFor(() -> "1".equals(badge(again))));
        // Buy now starts the direct-buy screen with the product's price and shop id.
        click(product, R.id.btn_shop_productinfo_buy);
        Intent buy = nextStarted();
        assertTrue(buy.getComponent().getClassName().endsWith("QY_BuyProductDirect"));
        assertEquals("7.50", buy.getStringExtra("sku_price"));
        assertEquals(102, buy.getIntExtra("sh_id", 0));
    }

    @Test
    public void flashSaleProductAndUnknownProduct() {
        // sht_origin secondkill marks the flash sale, and buy now must pass it on.
        Intent sale = new Intent().putExtra("sku_id", 10201).putExtra("sh_id", 102).putExtra("tr_id", "21")
                .putExtra("tr_mode", 2).putExtra("sht_model", 1).putExtra("sht_origin", "secondkill");
        QY_Shop_ProductInfo_Activity product = start(QY_Shop_ProductInfo_Activity.class, sale);
        assertTrue(waitFor(() -> text(product, R.id.tv_shop_productinfo_name).length() > 0));
        click(product, R.id.btn_shop_productinfo_buy);
        assertEquals("secondkill", nextStarted().getStringExtra("sht_origin"));

        // An unknown sku produces some toast and leaves the name empty.
        QY_Shop_ProductInfo_Activity none = start(QY_Shop_ProductInfo_Activity.class, new Intent().putExtra("sku_id", 99999));
        assertTrue(waitFor(() -> lastToast() != null));
        assertEquals("", text(none, R.id.tv_shop_productinfo_name));
    }

    static Intent route() {
        // Name, address and coordinates are passed as string extras for the route screen to read.
        return new Intent(app(), BaiduMap_RoutePlanActivity.class).putExtra("BusinessName", "丹尼斯便利店")
                .putExtra("BusinessAddress", "郑州市金水区经三路15号").putExtra("BusinessLatitude", "34.7730")
                .putExtra("BusinessLongitude", "113.6890");
    }

    @Test
    public void routesByCarBusAndFoot() {
        BaiduMap_RoutePlanActivity map = start(BaiduMap_RoutePlanActivity.class, route());
        assertEquals("丹尼斯便利店", text(map, R.id.tv_map_location_title));
        View panel = map.findViewById(R.id.bottomPanel);
        View steps = map.findViewById(R.id.ll_location_map_route_panelContent);
        // For each mode the steps text is captured after settling. The click must then show the
        // panel and change that text, so each mode's route replaces the previous one. The result
        // must run longer than 10 characters.
        for (int button : new int[] {R.id.btn_location_map_route_car, R.id.btn_location_map_route_bus, R.id.btn_location_map_route_foot}) {
            settle();
            String before = texts(steps);
            click(map, button);
            assertTrue(waitFor(() -> panel.getVisibility() == View.VISIBLE && !texts(steps).equals(before)));
            assertTrue(texts(steps).length() > 10);
        }
    }

    @Test
    public void noLocationGivesItsMessage() {
        System.clearProperty("qy.location"); // started without TestSupport.start, which sets it
        try {
            BaiduMap_RoutePlanActivity map = Robolectric.buildActivity(BaiduMap_RoutePlanActivity.class, route()).setup().get();
            // Without a location the screen reports that locating failed. The car route then gives
            // its own message and the panel stays hidden.
            assertTrue(waitFor(() -> tip().contains("定位失败，无法定位到您当前的位置")));
            click(map, R.id.btn_location_map_route_car);
            assertTrue(tip().contains("暂未获取到商家位置！"));
            assertEquals(View.GONE, map.findViewById(R.id.bottomPanel).getVisibility());
        } finally {
            // Restored in finally, so later tests get the location even when an assertion here
            // fails.
            System.setProperty("qy.location", LOCATION);
        }
    }
}
