/*
 * Checks the market screens in Robolectric against the test backend's fixed data. It covers the
 * market list with paging and refresh, a market's detail with its trade types, route link and shop
 * lists, and a market without trade types. The helpers build category extras, tap list rows as a
 * user would, name the next started screen and unwrap pull-to-refresh lists, and other shop tests
 * reuse them by static import. Every step waits on asynchronous loads with waitFor before it
 * asserts counts or texts.
 */
package com.garvizo.qysmartcity.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvizo.qysmartcity.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;

/** Markets: the list (refresh, more), a market's detail and its shops, all or of one trade type. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    @Before
    public void reset() {
        logout();
        backend();
    }

    /** The extras a category puts (FragmentHome, FragmentType, the channel screen). */
    static Intent category(String trId, int trMode) {
        // method_type and tr_parentId are always 0 and tr_name is a fixed label; only tr_id and
        // tr_mode vary.
        return new Intent().putExtra("tr_id", trId).putExtra("method_type", 0).putExtra("tr_name", "类别")
                .putExtra("tr_parentId", 0).putExtra("tr_mode", trMode);
    }

    static void tapRow(AdapterView<?> list, int position) {
        // Builds the row view from the adapter and passes position as both position and id, so
        // listeners reading either one see the same value. The adapter must already be set.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The short class name of the next screen started, or null. */
    static String opened() {
        Intent it = nextStarted();
        // Strips everything up to the last dot, so a short name like .QY_MarketList or a full
        // class name both reduce to the bare class name. The started intent is consumed.
        return it == null ? null : it.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static ListView rows(Activity a, int id) {
        View v = a.findViewById(id);
        // Screens use either a PullToRefreshListView or a plain ListView in this role, and the
        // inner ListView holds the adapter. Any other view type throws ClassCastException.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    @Test
    public void marketListDetailAndItsShops() {
        QY_MarketList list = start(QY_MarketList.class, category("7", 7));
        PullToRefreshListView ptr = list.findViewById(R.id.lv_market_list);
        ListView rows = ptr.getRefreshableView();
        assertTrue(waitFor(() -> rows.getAdapter() != null));
        // Category 7 holds two markets in the backend data.
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("金水路农贸市场", text(first, R.id.tv_item_market_list_name));
        assertEquals("入驻(1)", text(first, R.id.tv_item_market_list_count));
        ptr.pullUpToRefresh(); // page 2 is empty: the rows stay, with the later-page toast
        assertTrue(waitFor(() -> "没有更多的数据".equals(lastToast())));
        assertEquals(2, rows.getAdapter().getCount());
        // The no-data view stays hidden because the first page had rows.
        assertEquals(View.GONE, list.findViewById(R.id.ll_market_list_noData).getVisibility());
        ptr.pullDownToRefresh();
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));

        // The detail screen's started intent is replayed into a real activity.
        tapRow(rows, 0);
        QY_MarketDetail detail = start(QY_MarketDetail.class, nextStarted());
        assertTrue(waitFor(() -> text(detail, R.id.tv_shop_market_marketmain_ogName).length() > 0));
        assertEquals("金水路农贸市场", text(detail, R.id.tv_shop_market_marketmain_ogName));
        assertEquals("入驻(1)", text(detail, R.id.tv_shop_market_marketmain_countshop));
        assertEquals("郑州市金水区金水路200号", text(detail, R.id.tv_shop_market_marketmain_address));
        AdapterView<?> types = detail.findViewById(R.id.gv_shop_market_marketmain_GroupTypesList);
        assertEquals(2, types.getAdapter().getCount());
        // The address row opens the route screen.
        click(detail, R.id.ll_shop_market_marketmain_address);
        assertEquals("BaiduMap_RoutePlanActivity", opened());

        tapRow(types, 0); // 蔬菜 holds 王记蔬菜, 水产 nothing
        ListView veg = rows(start(QY_MarketBusinessList.class, nextStarted()), R.id.lv_shop_market_businesslist_list);
        assertTrue(waitFor(() -> veg.getAdapter() != null));
        assertEquals(1, veg.getAdapter().getCount());
        // The second type starts its own list. With no shops in it, that list shows its no-data
        // view.
        tapRow(types, 1);
        QY_MarketBusinessList fish = start(QY_MarketBusinessList.class, nextStarted());
        assertTrue(waitFor(() -> fish.findViewById(R.id.ll_shop_market_businesslist_noData).getVisibility() == View.VISIBLE));

        click(detail, R.id.tv_shop_market_marketmain_allShop);
        ListView all = rows(start(QY_MarketBusinessList.class, nextStarted()), R.id.lv_shop_market_businesslist_list);
        assertTrue(waitFor(() -> all.getAdapter() != null));
        // The all-shops list holds the same single shop, and its row opens shop 105's detail.
        assertEquals(1, all.getAdapter().getCount());
        tapRow(all, 0);
        Intent shop = nextStarted();
        assertTrue(shop.getComponent().getClassName().endsWith("ShopNormalDetailActivity"));
        assertEquals(105, shop.getIntExtra("sh_id", 0));
    }

    @Test
    public void marketWithoutTradeTypesListsItsShopsInPlace() {
        // Market 2 has no trade types, so its one shop is listed on the detail screen itself
        // instead of in a separate list.
        QY_MarketDetail detail = start(QY_MarketDetail.class, new Intent().putExtra("mg_id", 2));
        ListView shops = detail.findViewById(R.id.lv_shop_market_marketmain_businessList);
        assertTrue(waitFor(() -> shops.getAdapter() != null));
        assertEquals(1, shops.getAdapter().getCount());
        assertEquals("经三路便民市场", text(detail, R.id.tv_shop_market_marketmain_ogName));
    }
}
