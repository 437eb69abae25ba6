/*
 * Covers the me tab's lists: favourites and browsing history (one activity chosen by ComeType),
 * coupons by tab, and stored-value balances. Each list loads from the backend into a
 * pull-to-refresh list, or shows its empty hint when there is nothing. Tests start logged out. The
 * stored-value case buys through ShopDataManager and marks the order paid with the backend's hook
 * before reloading.
 */
package com.garvizo.qysmartcity.me;

import android.app.*;
import android.content.*;
import android.os.*;
import android.widget.*;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.*;
import com.garvizo.qysmartcity.base.*;
import com.garvizo.qysmartcity.domain.*;
import com.garvizo.qysmartcity.shop.*;
import com.garvizo.qysmartcity.shop.v2.*;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.me.AccountJobsTest.register;
import static com.garvizo.qysmartcity.me.AccountJobsTest.shown;
import static org.junit.Assert.*;

/** Favourites, browsing history, my coupons and my stored-value balances. */
@RunWith(RobolectricTestRunner.class)
public class ListsJobsTest {

    @Before
    public void reset() {
        logout();
        backend();
    }

    /**
     * The pull-to-refresh view wraps the real ListView; counts and item clicks must go to the
     * inner one.
     */
    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The list as FragmentMe opens it: ComeType 1 favourites, 2 history. */
    private static QY_CollectBusinessList openList(int comeType) {
        return start(QY_CollectBusinessList.class, new Intent().putExtra("ComeType", comeType));
    }

    @Test
    public void favouriteFromTheShopDetailShowsAndHistoryListsViewedShopsUntilCleared() {
        login("13930000001", "secret1");
        Intent it = new Intent().putExtra("sh_id", 102).putExtra("sh_name", "丹尼斯便利店").putExtra("tr_id", "21");
        // Opening the detail screen also records the shop in the history, which the history list
        // later shows as its single entry.
        QY_Shop_ServiceAndRetailShopDetailActivity detail = start(QY_Shop_ServiceAndRetailShopDetailActivity.class, it);
        settle();
        click(detail, R.id.ibtn_shopinfo_title_collect);
        assertTrue(waitFor(() -> "添加收藏成功".equals(lastToast())));

        QY_CollectBusinessList favs = openList(1);
        assertTrue(waitFor(() -> list(favs, R.id.lv_collectbusineslist_list).getCount() == 1));
        while (nextStarted() != null) ;
        // Position 0 is the only favourite, so the click opens ShopNormalDetailActivity with its
        // sh_id of 102.
        list(favs, R.id.lv_collectbusineslist_list).performItemClick(null, 0, 0);
        Intent shop = nextStarted();
        assertEquals(ShopNormalDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(102, shop.getIntExtra("sh_id", 0));

        QY_CollectBusinessList history = openList(2);
        assertTrue(waitFor(() -> list(history, R.id.lv_collectbusineslist_list).getCount() == 1));
        // Clearing shows the empty hint at once; reopening the list checks that the clear was
        // kept, not only shown on screen.
        click(history, R.id.tv_clearFootMark);
        assertTrue(shown(history, R.id.ll_collectbusineslist_noData));
        QY_CollectBusinessList again = openList(2);
        settle();
        assertTrue(shown(again, R.id.ll_collectbusineslist_noData));
        assertFalse(shown(again, R.id.lv_collectbusineslist_list));
    }

    @Test
    public void noFavouritesShowsTheEmptyHint() {
        login("13930000002", "secret1");
        QY_CollectBusinessList favs = openList(1);
        assertTrue(waitFor(() -> shown(favs, R.id.ll_collectbusineslist_noData)));
        // a refused load (logged out) shows it too
        logout();
        // An empty session id makes the load be refused instead of reusing the earlier session.
        QYLifeApplication.getInstance().setSessionid("");
        QY_CollectBusinessList refused = openList(1);
        assertTrue(waitFor(() -> shown(refused, R.id.ll_collectbusineslist_noData)));
    }

    @Test
    public void myCouponsByTabAndMyStoredValue() {
        register(start(QY_RegisterActivity.class), "13930000003", "secret1"); // a new member gets two coupons
        QY_MyCouponList coupons = start(QY_MyCouponList.class);
        assertTrue(waitFor(() -> list(coupons, R.id.lv_shop_shopstoredlist_list).getCount() == 2));
        // The second coupon tab is empty; returning to the first shows the same two coupons again.
        click(coupons, R.id.ll_shop_mycouponlist_spcType2);
        assertTrue(waitFor(() -> shown(coupons, R.id.ll_shop_shopstoredlist_noData)));
        click(coupons, R.id.ll_shop_mycouponlist_spcType1);
        assertTrue(waitFor(() -> shown(coupons, R.id.lv_shop_shopstoredlist_list)
                && list(coupons, R.id.lv_shop_shopstoredlist_list).getCount() == 2));

        QY_MyShopStoredList none = start(QY_MyShopStoredList.class);
        // Before any purchase the stored-value list shows its empty hint.
        assertTrue(waitFor(() -> shown(none, R.id.ll_nodatemore_noData)));
        // stored value bought at shop 101 (spst_id 1: pay 100, get 120), paid by the test hook
        ShopDataManager buy = ShopDataManager.getInstance();
        // The handler on the main looper receives the request's replies, which the waits below
        // drive.
        buy.setHandler(new Handler(Looper.getMainLooper()));
        // Clearing pjCode first means the wait below only passes for this request's order code.
        buy.pjCode = null;
        buy.requestStoredPayment(new HttpUtils(), QYLifeApplication.getInstance().getSessionid(), 1);
        assertTrue(waitFor(() -> buy.pjCode != null));
        // Marking the order paid through the backend hook must succeed before the balance can
        // appear.
        assertTrue(backend().markOrderPaid(buy.pjCode));
        QY_MyShopStoredList stored = start(QY_MyShopStoredList.class);
        ListView rows = list(stored, R.id.lv_myShopstoredlist_list);
        assertTrue(waitFor(() -> rows.getCount() == 1));
        MyShopStoredModel balance = (MyShopStoredModel) rows.getAdapter().getItem(0);
        assertEquals(101, balance.getSh_id());
        // The balance is the 120 received, not the 100 paid; ms_money is a string, so it is parsed
        // before comparing.
        assertEquals(120.0, Double.parseDouble(balance.getMs_money()), 0.001);
    }
}
