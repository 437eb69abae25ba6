/*
 * Tests of orders: the orders tab and the order list screen with their state filters, confirming
 * receipt, cancelling, paging, the order and dine-in detail screens, and commenting with photos.
 * The row helpers read the list through its adapter. rows counts 0 while the list is hidden or has
 * no adapter, so waiting on a count also waits for the load. row builds a new view for a position,
 * so its texts come from the adapter's data rather than from views on screen. Later checks also
 * read the backend directly through call and newestOrder.
 */
package com.garvizo.qysmartcity.pay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.CommentAdapter;
import com.garvizo.qysmartcity.fragment.FragmentHome;
import com.garvizo.qysmartcity.fragment.MainActivity;
import com.garvizo.qysmartcity.shop.QY_Shop_AddOrderComment;
import com.garvizo.qysmartcity.shop.orderbill.*;
import com.garvizo.qysmartcity.shop.pay.*;
import com.garvizo.qysmartcity.shop.v2.ShopNormalDetailActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.pay.PayData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-8: the orders tab and list and their actions, order detail, dine-in detail, commenting. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void reset() {
        logout();
        // Toasts from an earlier test are cleared, so shownToastCount in the dine-in test counts
        // from zero.
        ShadowToast.reset();
    }

    private static PullToRefreshListView list(Activity screen) {
        return screen.findViewById(R.id.lv_shop_finishorder_finishOrderList);
    }

    private static int rows(Activity screen) {
        ListView lv = list(screen).getRefreshableView();
        // Counts 0 when the list is hidden or has no adapter yet, so a wait on a count cannot pass
        // on an empty or stale screen.
        return list(screen).getVisibility() != View.VISIBLE || lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    private static View row(Activity screen, int position) {
        // A null convert view gives a newly built row every call, reflecting the adapter's current
        // data.
        return list(screen).getRefreshableView().getAdapter().getView(position, null, list(screen).getRefreshableView());
    }

    private static String rowText(Activity screen, int position, int id) {
        return ((TextView) row(screen, position).findViewById(id)).getText().toString();
    }

    @Test
    public void ordersFilterCancelReceiveAndOpenTheirDetail() {
        loginWithPayPassword("13814020001");
        order(10201, 1, 2);
        order(10202, 1, 2);
        // Of the three orders, only the third is marked paid, so it is the one waiting for
        // receipt.
        backend().markOrderPaid(order(10203, 1, 2));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = start(MainActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        assertTrue(waitFor(() -> showsFragment(main, FragmentHome.class)));    // the splash has closed
        ((RadioGroup) main.findViewById(R.id.rg_main_bottom)).getChildAt(2).performClick();    // the orders tab
        // The tab shows all three orders.
        assertTrue(waitFor(() -> rows(main) == 3));

        QY_Shop_OrderListActivity screen = start(QY_Shop_OrderListActivity.class);    // 我 → 我的订单
        assertTrue(waitFor(() -> rows(screen) == 3));
        click(screen, R.id.ll_shop_finishorder_waittingPay);
        // The waiting-payment filter keeps the two unpaid orders.
        assertTrue(waitFor(() -> rows(screen) == 2 && "待付款".equals(rowText(screen, 1, R.id.tv_item_order_state))));
        click(screen, R.id.ll_shop_finishorder_waittingReceive);
        // The waiting-receipt filter keeps only the paid order.
        assertTrue(waitFor(() -> rows(screen) == 1 && "待收货".equals(rowText(screen, 0, R.id.tv_item_order_state))));
        row(screen, 0).findViewById(R.id.tv_item_order_receive).performClick();
        clickInDialog("确定");
        // Confirming receipt turns the row to "完成", and the backend stores state 99.
        assertTrue(waitFor(() -> "完成".equals(rowText(screen, 0, R.id.tv_item_order_state))));
        assertEquals(99, newestOrder().get("or_state").getAsInt());
        list(screen).pullDownToRefresh();
        // Refreshing the filter now finds no order waiting for receipt, so the no-data view shows.
        assertTrue(waitFor(() -> shown(screen, R.id.ll_nodatemore_noData)));

        click(screen, R.id.ll_shop_finishorder_all);
        assertTrue(waitFor(() -> rows(screen) == 3));
        // Row 1 under "all" is an unpaid order, so its button cancels.
        assertEquals("取消订单", rowText(screen, 1, R.id.tv_item_order_del));
        row(screen, 1).findViewById(R.id.tv_item_order_del).performClick();
        ((RadioButton) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "卖家缺货")).setChecked(true);
        clickInDialog("确定");
        assertTrue(waitFor(() -> rows(screen) == 2));
        // The backend's full list agrees: two orders remain.
        assertEquals(2, ok(call("iorder", "get_order_list", "or_state", 0, "page", 1, "pagesize", 20)).getAsJsonArray("data").size());
        list(screen).pullUpToRefresh();
        // All remaining orders fit on the first page, so pulling up only shows the no-more toast.
        assertTrue(waitFor(() -> "没有更多订单数据".equals(lastToast())));

        row(screen, 0).performClick();
        // Row 0 is the newest order, and its detail screen gets that order's or_id.
        assertEquals(newestOrder().get("or_id").getAsInt(), waitStarted(QY_Shop_OrderDetailActivity.class).getIntExtra("or_id", 0));
    }

    @Test
    public void theOrdersTabComingBackShowsItsFirstPageOnce() {
        loginWithPayPassword("13814020005");
        for (int i = 0; i < 21; i++) {
            // 21 orders are one more than a page of 20.
            order(10201, 1, 2);
        }
        org.robolectric.android.controller.ActivityController<MainActivity> tabs = com.garvizo.qysmartcity.main.Launch.launcher();
        MainActivity main = tabs.get();
        assertTrue(waitFor(() -> showsFragment(main, FragmentHome.class)));
        ((RadioGroup) main.findViewById(R.id.rg_main_bottom)).getChildAt(2).performClick();
        assertTrue(waitFor(() -> rows(main) == 20));
        list(main).pullUpToRefresh();
        // Pulling up loads the second page with its single row.
        assertTrue(waitFor(() -> rows(main) == 21));
        tabs.pause().resume();    // another screen over the tabs, then back
        assertTrue(waitFor(() -> rows(main) == 20));
        settle();
        // Checked again after settling, so a second load of the first page appending 20 more rows
        // would show here.
        assertEquals(20, rows(main));
    }

    @Test
    public void orderDetailShowsTheOrderAndPaysAnUnpaidOne() {
        loginWithPayPassword("13814020002");
        String pj = order(10202, 3, 1);    // pay on delivery
        JsonObject order = newestOrder();
        QY_Shop_OrderDetailActivity screen = start(QY_Shop_OrderDetailActivity.class, new Intent().putExtra("or_id", order.get("or_id").getAsInt()));
        // An order paid on delivery is still waiting for payment.
        assertTrue(waitFor(() -> "待付款".equals(text(screen, R.id.tv_shop_finishorderdetail_or_state))));
        assertEquals("订单号：" + order.get("or_code").getAsString(), text(screen, R.id.tv_shop_finishorderdetail_or_code));
        assertTrue(shown(screen, R.id.tv_shop_finishorderdetail_or_mobile));
        assertEquals("收货电话：13814020002", text(screen, R.id.tv_shop_finishorderdetail_or_mobile));
        // The order holds one product line.
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_shop_finishorderdetail_table_list)).getAdapter().getCount());
        assertTrue(shown(screen, R.id.ll_shop_finishorderdetail_pay));
        click(screen, R.id.rl_shop_shoppingcart_confirm_payType_aliPay);
        click(screen, R.id.btn_shop_finishorderdetail_pay);
        // Choosing Alipay and paying starts the Alipay screen with the order's pj_code.
        assertEquals(pj, waitStarted(QY_AliPay.class).getStringExtra("pj_code"));
    }

    @Test
    public void dineInDetailCallsTheWaiter() {
        loginWithPayPassword("13814020003");
        order(10101, 2, 2);
        QY_Shop_FinishOrder_FoodsDetail screen = start(QY_Shop_FinishOrder_FoodsDetail.class,
                new Intent().putExtra("or_id", newestOrder().get("or_id").getAsInt()));
        assertTrue(waitFor(() -> "待付款".equals(text(screen, R.id.tv_shop_shoppingcart_foods_success_or_state))));
        assertEquals("餐饮", text(screen, R.id.tv_shop_shoppingcart_foods_success_or_type));
        // Opens the waiter panel that holds the five call buttons.
        click(screen, R.id.ibtn_shop_shoppingcart_foods_success_waiter_home);
        int[] buttons = {R.id.ibtn_shop_foods_waiter_fuwusheng, R.id.ibtn_shop_foods_waiter_fuwusheng_canju,
                R.id.ibtn_shop_foods_waiter_fuwusheng_canjin, R.id.ibtn_shop_foods_waiter_fuwusheng_daoshui,
                R.id.ibtn_shop_foods_waiter_fuwusheng_cuicai};
        for (int i = 0; i < buttons.length; i++) {
            click(screen, buttons[i]);
            // Each click adds one toast, so after click i the count is i + 1; the copy is needed
            // because the lambda must capture a final value.
            int shown = i + 1;
            assertTrue(waitFor(() -> ShadowToast.shownToastCount() == shown));
            assertEquals("呼叫成功，请稍后", lastToast());
        }
    }

    /**
     * Picks a picture from the album through the grid's add cell. (The camera choice is left out:
     * its FileProvider root is this test's sandbox, AppConfig.userDataDir that of the JVM's first test.)
     */
    private static void addPhoto(QY_Shop_AddOrderComment screen, String name) throws IOException {
        File picture = new File(app().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(picture)) {
            // A small JPEG in the cache dir gives the album answer a real file to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GridView grid = screen.findViewById(R.id.gv_addshop_diannei);
        // The add cell is the grid's last item, so it sits at count - 1.
        int before = grid.getAdapter().getCount();
        grid.performItemClick(null, before - 1, 0);
        // The grid's add cell opens a popup whose album choice starts the picker.
        withText(shadowOf(app()).getLatestPopupWindow().getContentView(), "从相册选择").performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The grid grows by one cell per added picture.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == before + 1));
    }

    @Test
    public void commentWithPhotosShowsOnTheShopsCommentTab() throws IOException {
        loginWithPayPassword("13814020004");
        backend().markOrderPaid(order(10201, 1, 2));
        int orId = newestOrder().get("or_id").getAsInt();
        // Receipt is confirmed straight through the backend, so the order can take a comment.
        ok(call("iorder", "confirm_receive", "or_id", orId));
        QY_Shop_AddOrderComment screen = start(QY_Shop_AddOrderComment.class,
                new Intent().putExtra("sh_id", 102).putExtra("or_id", orId).putExtra("sh_name", "丹尼斯便利店"));
        // With no text, the comment is refused before the photos are even added.
        click(screen, R.id.btn_shop_addordercomment_confirm);
        assertEquals("请输入评价内容", lastToast());
        addPhoto(screen, "a.jpg");
        addPhoto(screen, "b.jpg");
        ((RatingBar) screen.findViewById(R.id.star_shop_addordercomment_score)).setRating(4);
        type(screen, R.id.et_shop_addordercomment_content, "薯片很新鲜，送得快");
        click(screen, R.id.btn_shop_addordercomment_confirm);
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("评论发表成功", lastToast());
        JsonObject saved = ok(call("icomment", "get_comment_list", "com_type", 1, "sh_id", 102, "pd_id", 0,
                "page", 1, "pagesize", 20)).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("4", saved.get("com_points").getAsString());
        // The saved comment keeps the rating 4 as "4" and both photos.
        assertEquals(2, saved.getAsJsonArray("com_imgs").size());

        ShopNormalDetailActivity shop = start(ShopNormalDetailActivity.class, new Intent().putExtra("sh_id", 102).putExtra("tr_model", 2));
        ((ViewPager) shop.findViewById(R.id.vp_shopdefoodtail_content)).setCurrentItem(2);
        // Page 2 of the pager is the comment tab; the wait ends when its first comment is the text
        // just posted.
        assertTrue(waitFor(() -> {
            CommentAdapter comments = commentAdapter(shop.findViewById(R.id.erv_shopdetail_commentlist_list));
            return comments != null && comments.getCount() > 0 && "薯片很新鲜，送得快".equals(comments.getItem(0).getCom_content());
        }));
    }

    /**
     * Searches the view tree depth first; the first RecyclerView found decides the result, and
     * null means none was found.
     */
    private static CommentAdapter commentAdapter(View view) {
        if (view instanceof RecyclerView) {
            return (CommentAdapter) ((RecyclerView) view).getAdapter();
        }
        // The loop condition also covers a plain view, which has no children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CommentAdapter found = commentAdapter(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
