/*
 * Helpers shared by the cart tests, all running on the main looper under Robolectric. They open a
 * shop's products tab through ShopUtils, add products by tapping rows, or send AddressApi requests
 * directly through ask, which waits for a reply message. Screens that start others for a result
 * are joined with forResult and giveBack. replies wraps a screen's handler to log each message
 * code it handled, and calculated reads that log to tell when the confirm screen's calculations
 * are done. A static counter gives each reset a new account.
 */
package com.garvizo.qysmartcity.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.TestSupport;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.base.HandleActivity;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.domain.ShopUserAddressModel;
import com.garvizo.qysmartcity.shop.pay.QY_BuyConfirm;
import com.garvizo.qysmartcity.shop.pay.QY_ShoppingCart;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.lidroid.xutils.HttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

/** The cart tests' steps: a shop's products tab, the cart, the confirm screen, screens for a result. */
final class CartFlow {

    /**
     * Counts logins made by reset in this JVM and is never set back, so numbers keep rising across
     * test classes. Past 99, the two-digit format widens to three digits.
     */
    private static int accounts;

    private CartFlow() {
    }

    /** Screens of an earlier test closed; logged in with a new account (phone prefix + 2 digits) unless null. */
    static void reset(String prefix) {
        // Every activity is popped first so no screen of an earlier test stays on the stack.
        ActivityStack.getIns().popupAllActivity();
        TestSupport.logout();
        if (prefix != null) {
            TestSupport.login(prefix + String.format("%02d", ++accounts), "pw131313");
        }
    }

    static boolean shows(Activity a, int id, String text) {
        TextView view = a.findViewById(id);
        // Polls until the text matches exactly and returns false, rather than throwing, if it
        // never does; callers wrap it in assertTrue.
        return TestSupport.waitFor(() -> text.equals(view.getText().toString()));
    }

    /** Every view of that id under root. */
    static List<View> all(View root, int id, List<View> found) {
        // Depth-first, root before children, so results follow layout order; the list is filled in
        // place and also returned.
        if (root.getId() == id) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all(((ViewGroup) root).getChildAt(i), id, found);
        }
        return found;
    }

    /** The product grid's row showing that price, or null. */
    static View productRow(Activity shop, String price) {
        for (View row : all(shop.getWindow().getDecorView(), R.id.tv_item_product_price, new ArrayList<>())) {
            // For each price text containing the price, climbs the parents to the one whose parent
            // is a RecyclerView, which is the row item. Containment, not equality, so "2.00" also
            // matches "12.00", and the first row in layout order wins. A price view outside any
            // RecyclerView climbs to the top and is skipped.
            for (View v = row; ((TextView) row).getText().toString().contains(price) && v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getParent() instanceof RecyclerView) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The shop's detail screen as ShopUtils opens it, on its products tab. */
    @SuppressWarnings("unchecked")
    static Activity openProducts(int shId, String name, int trId, int type) throws Exception {
        // ShopUtils only starts the detail screen; its intent is taken from the started queue and
        // run with the class read from the intent, not fixed here.
        ShopUtils.openShopDetail(shId, name, trId, type);
        Intent detail = TestSupport.nextStarted();
        Activity shop = TestSupport.start((Class<? extends Activity>) Class.forName(detail.getComponent().getClassName()), detail);
        ViewPager pager = shop.findViewById(R.id.vp_shopdefoodtail_content);
        // The tab is moved only once the pager has an adapter, since before that it has no pages.
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(1);
        return shop;
    }

    /** Opens the shop, adds the products of those prices (the badge counting), settles: the cart screen. */
    static QY_ShoppingCart openCart(int shId, String name, int trId, int type, String... prices) throws Exception {
        Activity shop = openProducts(shId, name, trId, type);
        int n = 0;
        for (String price : prices) {
            TestSupport.waitFor(() -> productRow(shop, price) != null);
            productRow(shop, price).findViewById(R.id.iv_item_product_addCart).performClick();
            // After each tap the badge must show the running count (1, 2, 3 for three prices). A
            // tap that does not raise it fails with the last toast in the message.
            if (!shows(shop, R.id.tv_shopfooddetail_buyCountNum, "" + (++n))) {
                throw new AssertionError("not added: " + TestSupport.lastToast());
            }
        }
        TestSupport.click(shop, R.id.tv_shopfooddetail_buyNow);
        // The shop's buy button only queues the cart screen; next finds it and start runs it.
        return TestSupport.start(QY_ShoppingCart.class, TestSupport.next(QY_ShoppingCart.class));
    }

    /** Runs one AddressApi request as the screens do and waits for its reply; the api, with its result fields. */
    static AddressApi ask(BiConsumer<AddressApi, String> request) {
        AddressApi api = new AddressApi();
        // Starts at 0, and the handler stores each message's code, so any nonzero reply ends the
        // wait, success or failure alike. A reply with code 0 is never seen and ends in "no
        // reply".
        final int[] what = {0};
        api.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        });
        // The session id is read when the request is made, so ask must come after the login it
        // relies on.
        request.accept(api, QYLifeApplication.getInstance().getSessionid());
        if (!TestSupport.waitFor(() -> what[0] != 0)) {
            throw new AssertionError("no reply");
        }
        return api;
    }

    /** A delivery address of the logged-in member, as the add screen sends it. */
    static void addAddress(String name, String phone, String addr) {
        ShopUserAddressModel model = new ShopUserAddressModel();
        model.setMp_name(name);
        model.setMp_phone(phone);
        // Area and postcode are fixed; only name, phone and street vary per call.
        model.setMp_area("河南省郑州市金水区");
        model.setMp_addr(addr);
        model.setMp_postcode("450000");
        ask((api, sid) -> api.addUserAddress(new HttpUtils(), sid, model));
    }

    /** Products put into the cart as a shop screen does (one request per unit). */
    static void addToCart(int... skuIds) {
        for (int sku : skuIds) {
            // Quantity 1 per request, and each request waits for its reply before the next is
            // sent, so replies never cross.
            ask((api, sid) -> api.addShoppingCart(new HttpUtils(), sid, sku, 1, "normal", 1));
        }
    }

    /** The cart screen started with the extras a shop's "settle" puts, its lines loaded. */
    static QY_ShoppingCart cart(int shId, int trMode) {
        Intent it = new Intent();
        it.putExtra("sh_id", shId);
        it.putExtra("tr_mode", trMode);
        // sht_model is always 1. tr_mode is what the confirm and pay screens carry on, as the
        // food-shop test reads back.
        it.putExtra("sht_model", 1);
        QY_ShoppingCart cart = TestSupport.start(QY_ShoppingCart.class, it);
        ListView list = cart.findViewById(R.id.lv_business_shop_food_shoppingcart_list);
        // Returns once the list has an adapter, not once a given number of lines is shown.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return cart;
    }

    /**
     * "Pay" in the cart: the confirm screen it opens, its calculations (the default address's too)
     * answered and the stored value shown.
     */
    static QY_BuyConfirm confirm(QY_ShoppingCart cart) {
        TestSupport.click(cart, R.id.ll_business_shop_shoppingcart_pay);
        ActivityController<QY_BuyConfirm> screen = Robolectric.buildActivity(QY_BuyConfirm.class, TestSupport.next(QY_BuyConfirm.class));
        // The screen is built but not yet set up, so replies wraps its handler before start-up;
        // replies sent during start-up are recorded too.
        List<Integer> replies = replies(screen.get());
        QY_BuyConfirm confirm = screen.setup().get();
        TextView total = confirm.findViewById(R.id.tv_shop_buyconfirm_orderPrice);
        TextView stored = confirm.findViewById(R.id.rb_payset_shopStoredPay);
        // Ready means the calculations are counted complete, the total shows its currency sign,
        // and the stored-value label starts with its balance prefix.
        TestSupport.waitFor(() -> calculated(replies) && total.getText().toString().startsWith("￥")
                && stored.getText().toString().startsWith("余额"));
        return confirm;
    }

    /** The codes of the replies that the screen handles from now on, in order; the screen handles each as before. */
    static List<Integer> replies(HandleActivity screen) {
        List<Integer> handled = new ArrayList<>();
        Handler own = screen.mHandler;
        screen.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The original handler runs first and the code is logged after, so once a code is
                // in the list its effect on the screen is done. Only messages sent through the
                // replaced mHandler field after this call are seen.
                own.handleMessage(msg);
                handled.add(msg.what);
            }
        };
        return handled;
    }

    /**
     * True once the address list and every order calculation are answered: the first calculation,
     * and the one that a default address from the list sends again.
     */
    static boolean calculated(List<Integer> replies) {
        // Worked example: replies 17098, 17076, 17098 with a non-empty address list make listed
        // and address true, and two 17098 are needed and found, so the result is true. With 17077
        // in place of 17076, exactly one 17098 is needed, so an extra calculation makes it false.
        boolean listed = replies.contains(17076) || replies.contains(17077);
        boolean address = replies.contains(17076) && !AddressApi.getInstance().userAddressList.isEmpty();
        return listed && Collections.frequency(replies, 17098) == (address ? 2 : 1);
    }

    /** The screen that activity started for a result, started. */
    static <T extends Activity> T forResult(Activity from, Class<T> screen) {
        // Pops the next started-for-result intent; if the screen started nothing for a result,
        // this is null and .intent throws.
        return TestSupport.start(screen, Shadows.shadowOf(from).getNextStartedActivityForResult().intent);
    }

    /** Hands the finished screen's result to the screen that asked for it. */
    static void giveBack(Activity from, Activity finished) {
        ShadowActivity done = Shadows.shadowOf(finished);
        // The request intent is a copy of the finished screen's own intent, which Robolectric uses
        // to find the pending request code. The result code and data are those the finished screen
        // set.
        Shadows.shadowOf(from).receiveResult(new Intent(finished.getIntent()), done.getResultCode(), done.getResultIntent());
    }
}
