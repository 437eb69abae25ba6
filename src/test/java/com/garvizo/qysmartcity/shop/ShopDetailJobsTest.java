/*
 * Drives the v2 shop screens under Robolectric against the backend. Each test opens a shop through
 * ShopUtils.openShopDetail and waits for its name to show. It then taps product, cart and settle
 * controls and checks the badge, the total, toasts and the intents the screens start. The static
 * helpers reach into EasyRecyclerView and the filter dropdown by child position, and bind rows
 * through the adapter so a row can be read or clicked without scrolling. reset runs before every
 * test because the activity stack, the login, the backend's cart and ButterKnife's click guard all
 * outlive a single test.
 */
package com.garvizo.qysmartcity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.main.QY_AlbumImage_PagerActivity;
import com.garvizo.qysmartcity.shop.v2.ShopFoodDetailActivity;
import com.garvizo.qysmartcity.shop.v2.ShopNormalDetailActivity;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.shop.MarketJobsTest.*;
import static org.junit.Assert.*;

/** The v2 shop screens: detail, tabs, cart sheet, settle; dish ordering; the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailJobsTest {

    /**
     * The account the logged-in steps sign in with; a reopened shop's badge reflects this
     * account's cart as the backend holds it.
     */
    private static final String PHONE = "13910001212";

    @Before
    public void reset() throws Exception {
        // ActivityStack is reached through a shared instance, so screens a previous test opened
        // would otherwise still be on it.
        ActivityStack.getIns().popupAllActivity(); // an earlier test's screens
        // Logging out first makes every test begin as a guest; debounceOff comes last so the
        // test's first click is not swallowed.
        logout();
        backend();
        debounceOff();
    }

    /** ButterKnife's click debounce is static; a test ending right after a click leaves it off. */
    static void debounceOff() throws Exception {
        // The field is private to ButterKnife, so it is reached by reflection and made accessible
        // before writing.
        java.lang.reflect.Field on = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        on.setAccessible(true);
        // The null receiver works because the field is static; writing true lets the next
        // ButterKnife click through even when the post that re-enables it after a previous click
        // never ran.
        on.setBoolean(null, true);
    }

    /** The extras ShopUtils.openShopDetail puts but tr_model (which the older screens do not read). */
    static Intent shop(int shId, String name, int trId) {
        // tr_id goes in as a String, so 21 becomes "21"; the other shop tests read it back with
        // getStringExtra.
        return new Intent().putExtra("sh_id", shId).putExtra("sh_name", name).putExtra("tr_id", "" + trId);
    }

    /** The shop opened as the app opens it (ShopUtils.openShopDetail with the shop's tr_model). */
    static <T extends Activity> T openShop(Class<T> screen, int shId, String name, int trId, int trModel) {
        // The tests pass tr_model 2 to reach ShopNormalDetailActivity and 1 to reach
        // ShopFoodDetailActivity.
        ShopUtils.openShopDetail(shId, name, trId, trModel);
        Intent it = nextStarted();
        // Started intents are taken in order, and any whose component is not the requested screen
        // class is passed over, so only the intent aimed at that screen is launched.
        while (!screen.getName().equals(it.getComponent().getClassName())) {
            it = nextStarted();
        }
        T shop = start(screen, it);
        // The shop's name on screen shows that its details have loaded; every caller relies on
        // this before touching the tabs or the cart.
        assertTrue(waitFor(() -> name.equals(text(shop, R.id.tv_shopdetail_shopName))));
        return shop;
    }

    /**
     * An EasyRecyclerView wraps its RecyclerView in layers of ViewGroups. The loop follows first
     * children down until it reaches one, and returns at once if id is itself a RecyclerView.
     */
    static RecyclerView recycler(Activity a, int id) {
        ViewGroup v = a.findViewById(id);
        while (!(v instanceof RecyclerView)) {
            v = (ViewGroup) v.getChildAt(0);
        }
        return (RecyclerView) v;
    }

    static int count(Activity a, int id) {
        RecyclerView.Adapter<?> ad = recycler(a, id).getAdapter();
        // -1 means there is no adapter yet, unlike an empty list (0), so a wait such as count == 3
        // keeps polling until the adapter is set and filled. The cast assumes a
        // RecyclerArrayAdapter.
        return ad == null ? -1 : ((RecyclerArrayAdapter<?>) ad).getCount();
    }

    /** The row at pos of an EasyRecyclerView, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(Activity a, int id, int pos) {
        // A fresh holder is created and bound at pos, so the row exists even when the list has not
        // laid it out. The returned view is detached from the list, but it carries whatever
        // listeners creation and binding attached.
        RecyclerView rv = recycler(a, id);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(pos));
        ad.bindViewHolder(h, pos);
        return h.itemView;
    }

    static String badge(Activity a) {
        // A hidden badge reads as "", which is how the tests check for an empty cart.
        View v = a.findViewById(R.id.tv_shopfooddetail_buyCountNum);
        return v.getVisibility() == View.VISIBLE ? text(a, R.id.tv_shopfooddetail_buyCountNum) : "";
    }

    @Test
    public void normalShopCommentsProductsCartSheetAndSettle() {
        // a guest's add opens the login screen and leaves no progress showing
        ShopNormalDetailActivity guest = openShop(ShopNormalDetailActivity.class, 102, "丹尼斯便利店", 21, 2);
        ((ViewPager) guest.findViewById(R.id.vp_shopdefoodtail_content)).setCurrentItem(1);
        assertTrue(waitFor(() -> count(guest, R.id.mFilterContentView) == 3));
        settle();
        row(guest, R.id.mFilterContentView, 0).findViewById(R.id.iv_item_product_addCart).performClick();
        assertEquals(com.garvizo.qysmartcity.me.LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        login(PHONE, "secret1");
        ShopNormalDetailActivity shop = openShop(ShopNormalDetailActivity.class, 102, "丹尼斯便利店", 21, 2);
        ViewPager pages = shop.findViewById(R.id.vp_shopdefoodtail_content);
        // Tab 2 holds the comments list and tab 1 the products; shop 102 has one comment on the
        // backend.
        pages.setCurrentItem(2);
        assertTrue(waitFor(() -> count(shop, R.id.erv_shopdetail_commentlist_list) == 1));
        assertEquals("东西全，送货快。", text(row(shop, R.id.erv_shopdetail_commentlist_list, 0), R.id.tv_item_comment_content));
        pages.setCurrentItem(1);
        assertTrue(waitFor(() -> count(shop, R.id.mFilterContentView) == 3));
        row(shop, R.id.mFilterContentView, 0).findViewById(R.id.iv_item_product_addCart).performClick();
        assertTrue(waitFor(() -> "1".equals(badge(shop))));

        click(shop, R.id.tv_shopfooddetail_shoppingCart); // the cart sheet: +, −
        assertTrue(waitFor(() -> shop.findViewById(R.id.iv_shoppingcart_item_addCount) != null));
        shop.findViewById(R.id.iv_shoppingcart_item_addCount).performClick();
        assertTrue(waitFor(() -> "2".equals(badge(shop))));
        // Two of the first product total ￥15.0, so the total follows the quantity; at one it would
        // be ￥7.5.
        assertEquals("￥15.0", text(shop, R.id.tv_shopfooddetail_totleMoney));
        shop.findViewById(R.id.iv_shoppingcart_item_delCount).performClick();
        assertTrue(waitFor(() -> "1".equals(badge(shop))));

        // A fresh screen gets its count from the backend, so a badge of 1 shows that the − on the
        // sheet reached the backend, not just the local badge.
        ShopNormalDetailActivity again = openShop(ShopNormalDetailActivity.class, 102, "丹尼斯便利店", 21, 2);
        assertTrue(waitFor(() -> "1".equals(badge(again)))); // the backend's count
        click(again, R.id.tv_shopfooddetail_shoppingCart);
        assertTrue(waitFor(() -> again.findViewById(R.id.tv_shoppingcart_clear) != null));
        again.findViewById(R.id.tv_shoppingcart_clear).performClick();
        assertTrue(waitFor(() -> badge(again).isEmpty()));
        click(again, R.id.tv_shopfooddetail_buyNow); // an emptied cart is not settled
        assertEquals("您尚未选择任何商品", lastToast());
        settle(); // butterknife takes one click at a time

        // Buy-now goes through the first screen, not the emptied one. It starts checkout for shop
        // 102 and the screen then finishes itself.
        click(shop, R.id.tv_shopfooddetail_buyNow);
        Intent cart = nextStarted();
        assertTrue(cart.getComponent().getClassName().endsWith("QY_ShoppingCart"));
        assertEquals(102, cart.getIntExtra("sh_id", 0));
        assertEquals(2, cart.getIntExtra("tr_mode", 0)); // the retail checkout form
        assertTrue(shop.isFinishing());
    }

    /** Picks the entry at pos of the products tab's filter menu, as a tap on it does. */
    static void filter(Activity a, int menu, int pos) {
        // Child 1 of the dropdown is a frame whose last child holds the menus, one ListView per
        // menu: index 0 is the catalogues and index 1 the sort order.
        ViewGroup frame = (ViewGroup) ((ViewGroup) a.findViewById(R.id.dropdownMenu_shopproductlist)).getChildAt(1);
        ViewGroup menus = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
        // The menus appear only after the catalogues load, so this waits until index menu exists.
        assertTrue(waitFor(() -> menus.getChildCount() > menu)); // the catalogues arrived
        ListView entries = (ListView) menus.getChildAt(menu);
        // A null view is passed; pos serves as both the position and the id.
        entries.performItemClick(null, pos, pos);
    }

    static String names(Activity a) {
        StringBuilder sb = new StringBuilder();
        // The count is re-read on every pass; a missing adapter (-1) gives no passes and an empty
        // string.
        for (int i = 0; i < count(a, R.id.mFilterContentView); i++) {
            // Each name is followed by '|', so two products read "a|b|" and an empty list reads
            // "".
            sb.append(text(row(a, R.id.mFilterContentView, i), R.id.tv_item_product_name)).append('|');
        }
        return sb.toString();
    }

    @Test
    public void productsTabKeepsThePickedCatalogueAndSortsByPrice() {
        ShopNormalDetailActivity shop = openShop(ShopNormalDetailActivity.class, 102, "丹尼斯便利店", 21, 2);
        ((ViewPager) shop.findViewById(R.id.vp_shopdefoodtail_content)).setCurrentItem(1);
        assertTrue(waitFor(() -> count(shop, R.id.mFilterContentView) == 3));
        filter(shop, 0, 2); // 饮料
        // The catalogue pick leaves a single product, the drink.
        assertTrue(waitFor(() -> "农夫山泉550ml|".equals(names(shop))));
        filter(shop, 1, 1); // 价格从低到高
        // After the price sort, the expected order is cheapest first: the drink, the noodles, then
        // the crisps.
        assertTrue(waitFor(() -> "农夫山泉550ml|康师傅红烧牛肉面|乐事薯片(原味)|".equals(names(shop))));
    }

    @Test
    public void foodShopImagesOrderingAndSettle() {
        login(PHONE, "secret1");
        ShopFoodDetailActivity shop = openShop(ShopFoodDetailActivity.class, 101, "老郑州烩面馆", 11, 1);
        // The count label must agree with the three image URLs the logo tap passes to the viewer.
        assertEquals("3张", text(shop, R.id.tv_shopfooddetail_imageCount));
        click(shop, R.id.iv_shopfooddetail_logo);
        Intent images = nextStarted();
        assertEquals(3, images.getStringArrayExtra("image_urls").length);
        QY_AlbumImage_PagerActivity viewer = start(QY_AlbumImage_PagerActivity.class, images);
        ViewPager pager = viewer.findViewById(R.id.vp_album_image_detail_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // The pager is let settle before its page is checked, so the jump to the last page (index
        // 2) is known to have held.
        settle();
        assertEquals(2, pager.getCurrentItem());
        ImageView photo = viewer.findViewById(R.id.iv_album_image_detail_fragment_image);
        // Waiting for a drawable and a laid-out width makes sure the touch below lands inside the
        // photo.
        assertTrue(waitFor(() -> photo.getDrawable() != null && photo.getWidth() > 0));
        // DOWN and UP share down time t and the same point, 50 ms apart with no movement, which is
        // read as a tap.
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(waitFor(viewer::isFinishing)); // a tap closes

        ((ViewPager) shop.findViewById(R.id.vp_shopdefoodtail_content)).setCurrentItem(1);
        ListView catalogs = shop.findViewById(R.id.lv_shopfooddetail_left);
        // The left list holds 3 catalogues and the right list shows 2 dishes; both load after the
        // tab switch.
        assertTrue(waitFor(() -> catalogs.getAdapter() != null && count(shop, R.id.erv_shopfooddetail_right) == 2));
        assertEquals(3, catalogs.getAdapter().getCount());
        row(shop, R.id.erv_shopfooddetail_right, 0).findViewById(R.id.iv_business_food_listview_item_addCount).performClick();
        assertTrue(waitFor(() -> "1".equals(badge(shop))));
        assertEquals("1", text(row(shop, R.id.erv_shopfooddetail_right, 0), R.id.tv_business_food_listview_item_count));
        // Adding the first dish shows 1 on catalogue 0 and hides the count on catalogue 1, so
        // counts are kept per catalogue.
        assertEquals("1", text(catalogs.getAdapter().getView(0, null, catalogs), R.id.tv_canyincatalog_item_buyCountNum));
        assertEquals(View.GONE, catalogs.getAdapter().getView(1, null, catalogs).findViewById(R.id.tv_canyincatalog_item_buyCountNum).getVisibility());
        click(shop, R.id.tv_shopfooddetail_buyNow);
        Intent cart = nextStarted();
        assertTrue(cart.getComponent().getClassName().endsWith("QY_ShoppingCart"));
        assertEquals(1, cart.getIntExtra("tr_mode", 0)); // the food checkout form
    }
}
