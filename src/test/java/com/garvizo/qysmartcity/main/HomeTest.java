/*
 * Tests for the home tab of the located district. They check that adverts, shop list, hot goods
 * and business-type grids load, and that each tap starts the screen for its target. Every test
 * starts from Launch.home after Launch.reset, and reads its results through nextStarted. Further
 * tests cover the shop list's paging footer, a pull-to-refresh reload, and the carousel and
 * SessionNotifier observer being released when MainActivity is destroyed.
 */
package com.garvizo.qysmartcity.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.fragment.FragmentHome;
import com.garvizo.qysmartcity.fragment.MainActivity;
import com.garvizo.qysmartcity.util.SessionNotifier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the home tab of the located district — adverts, shops, hot goods, business types. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Launch.reset();
        // Each test begins on a freshly launched home tab.
        main = Launch.home();
    }

    @Test
    public void homeShowsTheDistrictsAdvertsShopsAndHotGoodsAndEachTapOpensItsTarget() {
        // Sections load asynchronously, so the test waits for all of them before counting any.
        assertTrue(waitFor(() -> Launch.shops(main).getCount() > 0 && grid(R.id.gv_ade4_list) > 0
                && grid(R.id.gv_home_businessTypes) > 0 && main.findViewById(R.id.iv_home_ad3).isShown()));
        assertEquals(4, Launch.shops(main).getCount());
        assertEquals(2, grid(R.id.gv_ade4_list));
        ViewGroup carousel = main.findViewById(R.id.vp_main_home_ads_images);
        assertTrue(waitFor(() -> carousel.getChildCount() > 0));

        // Each advert carries its shop in sh_id: the third advert gives 105 and the first
        // fourth-row advert gives 104. For the carousel, the test only checks that the id is above
        // 100.
        click(main, R.id.iv_home_ad3);
        assertEquals(105, nextStarted().getIntExtra("sh_id", 0));
        tapItem(R.id.gv_ade4_list, 0);
        assertEquals(104, nextStarted().getIntExtra("sh_id", 0));
        carousel.getChildAt(0).performClick();
        assertTrue(nextStarted().getIntExtra("sh_id", 0) > 100);

        // Refreshing the hot goods fills four cells, and a tap opens the list titled 爆品推荐.
        click(main, R.id.tv_home_tujianlistRefresh);
        assertTrue(waitFor(() -> grid(R.id.gv_home_tujianlist) == 4));
        tapItem(R.id.gv_home_tujianlist, 0);
        assertEquals("爆品推荐", nextStarted().getStringExtra("Title"));

        // The RecyclerView sits two ViewGroups below erv_home_list, the same path Launch.shops
        // takes.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.erv_home_list))
                .getChildAt(0)).getChildAt(0);
        // Scrolls first so the holder for position 1 is bound before it is clicked.
        list.scrollToPosition(1);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(nextStarted().getIntExtra("sh_id", 0) > 100);
        // the footer asked for page 2, which is empty
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The footer's text appears only after the page-2 request returns, so it is waited for.
        assertTrue(waitFor(() -> hasText(list, "没有更多了")));

        // letting go of a pull calls the layout's refresh listener: page 1 again
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // Sets refreshing on, so the wait below passes only once the reload turns it off.
        swipe.setRefreshing(true);
        try {
            // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
            // field is read by reflection. A missing field fails the test through the
            // AssertionError.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // After the reload ends, the list holds page 1's four shops again.
        assertTrue(waitFor(() -> !swipe.isRefreshing()));
        assertEquals(4, Launch.shops(main).getCount());
    }

    @Test
    public void categoryAdvertsOpenTheVipListAndTheBusinessTypes() {
        // Position 0 is the VIP advert, whose list opens with tr_id "5".
        assertTrue(waitFor(() -> grid(R.id.gv_home_businessTypes) == 2));
        tapItem(R.id.gv_home_businessTypes, 0); // VIP特惠
        Intent vip = nextStarted();
        assertTrue(vip.getComponent().getClassName().endsWith("QY_Shop_GroupVIPBusinessList_Activity"));
        assertEquals("5", vip.getStringExtra("tr_id"));

        tapItem(R.id.gv_home_businessTypes, 1); // 本地商圈: the business-type icons
        // The second advert opens a popup of business-type icons, and its first type opens with
        // tr_id "1".
        GridView types = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_popup_business_types);
        types.performItemClick(null, 0, 0);
        Intent type = nextStarted();
        assertTrue(type.getComponent().getClassName().endsWith("QY_Shop_BusinessList_Activity"));
        assertEquals("1", type.getStringExtra("tr_id"));

        // The nav icon opens the same popup, where the last cell opens the channel detail screen
        // instead of a list.
        click(main, R.id.iv_nav2_offline);
        types = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_popup_business_types);
        types.performItemClick(null, types.getAdapter().getCount() - 1, 0); // 更多类型
        assertEquals(QY_BusinessChannelDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void destroyingTheMainScreenStopsItsCarouselAndSessionObserver() {
        // Takes a baseline because activities from earlier tests may still be registered. A new
        // launch must add exactly one observer.
        int observers = SessionNotifier.getInstance().countObservers();
        ActivityController<MainActivity> other = Launch.launcher();
        assertTrue(waitFor(() -> showsFragment(other.get(), FragmentHome.class)));
        ViewPager carousel = other.get().findViewById(R.id.vp_main_home_ads_images);
        assertTrue(waitFor(() -> carousel.getChildCount() > 0));
        assertEquals(observers + 1, SessionNotifier.getInstance().countObservers());

        // Destroying removes the observer. Idling ten seconds with the page unchanged shows the
        // carousel's timer no longer advances it.
        other.pause().stop().destroy();
        assertEquals(observers, SessionNotifier.getInstance().countObservers());
        int page = carousel.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(page, carousel.getCurrentItem());
    }

    /**
     * Gives 0 while the view or its adapter is missing, so waits on it stay false until loading
     * ends.
     */
    private int grid(int id) {
        AdapterView<?> grid = main.findViewById(id);
        return grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    /**
     * Uses the child at position, which matches only while the grid shows its first cell at the
     * top.
     */
    private void tapItem(int id, int position) {
        AdapterView<?> grid = main.findViewById(id);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * Depth-first search that returns true at the first TextView whose text matches. Views that
     * are neither TextView nor ViewGroup give false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
