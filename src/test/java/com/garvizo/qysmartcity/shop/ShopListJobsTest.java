/*
 * Walks the category screens down to the shop lists they open: the main screen's category tab, the
 * channel screen, the name search with its history, VIP shops, group buys with their detail, and
 * branch lists. Taps go through the ExpandableListView by packed group position, or through
 * freshly built child views whose cells are clicked directly. Each step then checks the next
 * started intent: its target class, tr_id, method_type or sh_name. Opened lists are started from
 * those very intents and their adapter counts are checked against the backend's data.
 */
package com.garvizo.qysmartcity.shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.fragment.MainActivity;
import com.garvizo.qysmartcity.main.BusinessSearchActivity;
import com.garvizo.qysmartcity.main.QY_BusinessChannelDetailActivity;
import com.garvizo.qysmartcity.session.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.shop.MarketJobsTest.*;
import static org.junit.Assert.*;

/** Categories, the shop lists they open (by category, by name, VIP, groups, branches) and the search. */
@RunWith(RobolectricTestRunner.class)
public class ShopListJobsTest {

    @Before
    public void reset() {
        logout();
        backend();
        // This static is cleared before every test so a value left by an earlier test does not
        // carry over.
        AppConfig.pcaModelBackup = null;
    }

    static void tapGroup(ExpandableListView list, int group) {
        // The group's flat position counts any expanded children above it. Clicking there fires
        // the group click listener, with the group index passed as the id.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
    }

    /** A sub-type cell (0..3) of a group's first row. */
    static TextView cell(ExpandableListView list, int group, int index) {
        // The first child row of a group is a ViewGroup of sub-type cells. A null convertView
        // builds a new row on every call, so the cell is clicked with the listeners the adapter
        // just attached.
        return (TextView) ((ViewGroup) list.getExpandableListAdapter().getChildView(group, 0, false, null, list)).getChildAt(index);
    }

    static String groupName(ExpandableListView list, int group) {
        return text(list.getExpandableListAdapter().getGroupView(group, true, null, list), R.id.tv_item_business_channel_group_name);
    }

    @Test
    public void categoryTabOpensTheListOfEachType() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_splash_skip);
        settle();
        ((RadioGroup) main.findViewById(R.id.rg_main_bottom)).getChildAt(1).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.elv_shop_productTypes_list) != null));
        ExpandableListView types = main.findViewById(R.id.elv_shop_productTypes_list);
        assertTrue(waitFor(() -> types.getExpandableListAdapter() != null));
        assertEquals("餐饮美食", groupName(types, 0));
        // This drops whatever was started before the taps, so the next read belongs to tapGroup.
        nextStarted();
        tapGroup(types, 0);
        Intent food = nextStarted();
        assertTrue(food.getComponent().getClassName().endsWith("QY_Shop_BusinessList_Activity"));
        // A whole-category tap sends method_type 0, while a sub-type cell sends 1 with its tr_id:
        // cell 0 gives "11".
        assertEquals(0, food.getIntExtra("method_type", -1));
        cell(types, 0, 0).performClick(); // 烩面
        Intent noodles = nextStarted();
        assertEquals("11", noodles.getStringExtra("tr_id"));
        assertEquals(1, noodles.getIntExtra("method_type", -1));
        cell(types, 0, 2).performClick(); // a placeholder
        // A placeholder cell starts nothing, so no intent is waiting.
        assertNull(nextStarted());
        tapGroup(types, 2); // VIP特惠, tr_model 5
        assertEquals("QY_GroupList", opened());
        click(main, R.id.rl_shop_productTypes_others);
        assertTrue(waitFor(() -> "农贸集市".equals(groupName(types, 0))));
        tapGroup(types, 0);
        // A group tap under the others tab opens the market list, unlike the category groups
        // above.
        assertEquals("QY_MarketList", opened());

        // Cleared again, as in reset, after the main screen has run, so the list starts from the
        // same static state.
        AppConfig.pcaModelBackup = null;
        // The intent the noodle cell started is reused, so the list gets tr_id "11" with
        // method_type 1.
        ListView shops = rows(start(QY_Shop_BusinessList_Activity.class, noodles), R.id.lv_shop_businesslist_list);
        assertTrue(waitFor(() -> shops.getAdapter() != null));
        assertEquals(2, shops.getAdapter().getCount());
        tapRow(shops, 0);
        assertEquals("ShopFoodDetailActivity", opened());
    }

    @Test
    public void channelScreenTabsReloadTheirTypes() {
        QY_BusinessChannelDetailActivity channel = start(QY_BusinessChannelDetailActivity.class);
        ExpandableListView types = channel.findViewById(R.id.elv_businesschanneldetail_list);
        assertTrue(waitFor(() -> types.getExpandableListAdapter() != null));
        // The default tab shows 3 groups and the common tab 2; the wait catches the reload.
        assertEquals(3, types.getExpandableListAdapter().getGroupCount());
        click(channel, R.id.rl_businesschanneldetail_common);
        assertTrue(waitFor(() -> types.getExpandableListAdapter().getGroupCount() == 2));
        cell(types, 1, 0).performClick(); // KTV
        assertEquals("41", nextStarted().getStringExtra("tr_id"));
        click(channel, R.id.rl_businesschanneldetail_others);
        assertTrue(waitFor(() -> "农贸集市".equals(groupName(types, 0))));
        cell(types, 0, 0).performClick(); // 蔬菜水果, tr_model 2
        // Even under the others tab, a sub-type cell opens the business list, where the group tap
        // in the test above opened the market list.
        assertEquals("QY_Shop_BusinessList_Activity", opened());
    }

    @Test
    public void searchKeepsHistoryAndOpensTheShopsOfThatName() {
        BusinessSearchActivity search = start(BusinessSearchActivity.class);
        click(search, R.id.ibtn_businesssearch_search);
        // An empty key is refused with a toast and nothing is started.
        assertEquals("请输入您要搜索的商家名称", lastToast());
        type(search, R.id.et_businesssearch_businesskey, "烩面");
        assertEquals("搜索  \"烩面\"", text(search, R.id.tv_businesssearch_search));
        click(search, R.id.ll_businesssearch_search);
        // Searching finishes the search screen and hands the key on as sh_name.
        assertTrue(search.isFinishing());
        Intent byName = nextStarted();
        assertEquals("烩面", byName.getStringExtra("sh_name"));
        ListView shops = rows(start(QY_Shop_BusinessList_Activity.class, byName), R.id.lv_shop_businesslist_list);
        assertTrue(waitFor(() -> shops.getAdapter() != null));
        assertEquals(2, shops.getAdapter().getCount());

        BusinessSearchActivity again = start(BusinessSearchActivity.class);
        // A new search screen shows the earlier key, so the history outlives the screen that saved
        // it.
        assertEquals("烩面", text(again, R.id.tv_businesssearch_historyitem));
        click(again, R.id.rl_businesssearch_historyitem);
        assertEquals("烩面", nextStarted().getStringExtra("sh_name"));
        click(again, R.id.tv_businesssearch_clearSearchHistory);
        assertNull(again.findViewById(R.id.tv_businesssearch_historyitem));
        // A freshly started screen is checked too, so the clear is known to persist rather than
        // just hiding the row.
        assertNull(start(BusinessSearchActivity.class).findViewById(R.id.tv_businesssearch_historyitem));

        // A name search for a shop that does not exist must end in the no-data view, not an empty
        // list.
        Intent nothing = new Intent().putExtra("sh_name", "不存在的店").putExtra("method_type", 1);
        QY_Shop_BusinessList_Activity empty = start(QY_Shop_BusinessList_Activity.class, nothing);
        assertTrue(waitFor(() -> empty.findViewById(R.id.ll_shop_businesslist_noData).getVisibility() == View.VISIBLE));
    }

    @Test
    public void vipShopsGroupBuysAndBranches() {
        ListView vip = rows(start(QY_Shop_GroupVIPBusinessList_Activity.class, category("5", 5)), R.id.lv_shop_groupvip_list);
        assertTrue(waitFor(() -> vip.getAdapter() != null));
        assertEquals(1, vip.getAdapter().getCount());
        // The row's discount label comes from the single VIP shop.
        assertEquals("VIP享8.8折", text(vip.getAdapter().getView(0, null, vip), R.id.tv_shop_groupvip_item_discount));
        tapRow(vip, 0);
        assertEquals("ShopNormalDetailActivity", opened());

        ListView groups = rows(start(QY_GroupList.class, category("0", 5)), R.id.lv_shop_grouplist_list);
        assertTrue(waitFor(() -> groups.getAdapter() != null));
        assertEquals(2, groups.getAdapter().getCount());
        tapRow(groups, 0);
        // The detail is started from the intent the group row sent, so it loads the group buy that
        // row names.
        QY_GroupDetail detail = start(QY_GroupDetail.class, nextStarted());
        assertTrue(waitFor(() -> "羊肉烩面团购券".equals(text(detail, R.id.tv_shop_groupdetail_name))));
        assertEquals("老郑州烩面馆", text(detail, R.id.tv_shop_groupdetail_shopName));
        click(detail, R.id.ll_shop_groupdetail_shop);
        assertEquals("ShopFoodDetailActivity", opened());

        ListView branches = rows(start(QY_Shop_FenDianList.class, new Intent().putExtra("sh_id", 101)), R.id.lv_shop_fendianlist_list);
        assertTrue(waitFor(() -> branches.getAdapter() != null));
        assertEquals(1, branches.getAdapter().getCount());
        tapRow(branches, 0);
        // Shop 101 has one branch, shop 106; shop 102 has none and shows the no-data view.
        assertEquals(106, nextStarted().getIntExtra("sh_id", 0));
        QY_Shop_FenDianList none = start(QY_Shop_FenDianList.class, new Intent().putExtra("sh_id", 102));
        assertTrue(waitFor(() -> none.findViewById(R.id.ll_shop_fendianlist_noData).getVisibility() == View.VISIBLE));
    }
}
