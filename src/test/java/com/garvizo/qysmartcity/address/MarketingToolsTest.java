/*
 * Covers a shop's marketing-tools menu and the screens it leads to: the flash-sale list with its
 * cart badge and login detour, the cut-price list with its share dialog and WeChat callbacks, the
 * shared cut prices opened from the 我 tab, stored-value offers leading to payment, and the empty
 * states. menu() reaches the menu through the shop detail screen and checks the extras passed
 * along; open() taps a menu entry and checks the screen started next. The list screens use
 * PullToRefreshListView, so rows, count and row read its inner ListView. reset() also clears
 * ShadowDialog, so the latest-dialog checks see only dialogs from the current test.
 */
package com.garvizo.qysmartcity.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.customview.ShareDialog;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.shop.QY_Shop_ProductInfo_Activity;
import com.garvizo.qysmartcity.shop.QY_Shop_ServiceAndRetailShopDetailActivity;
import com.garvizo.qysmartcity.shop.marketingtools.QY_CutPriceList;
import com.garvizo.qysmartcity.shop.marketingtools.QY_CutPriceSharedList;
import com.garvizo.qysmartcity.shop.marketingtools.QY_Shop_MarkettingTools;
import com.garvizo.qysmartcity.shop.marketingtools.QY_Shop_SecondKillList;
import com.garvizo.qysmartcity.shop.marketingtools.QY_Shop_ShopStored;
import com.garvizo.qysmartcity.shop.marketingtools.QY_Shop_ShopStoredList;
import com.garvizo.qysmartcity.shop.pay.QY_PayType;
import com.garvizo.qysmartcity.shop.pay.QY_ShoppingCart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.wechat.friends.Wechat;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J15: a shop's marketing tools menu, flash sale, cut price (and my cut prices), stored value. */
@RunWith(RobolectricTestRunner.class)
public class MarketingToolsTest {

    /**
     * This counter is separate from AddressTest's and uses the prefix "139151510", so the two
     * classes never log in as the same phone number.
     */
    private static int accounts;

    @Before
    public void reset() {
        ActivityStack.getIns().popupAllActivity();
        logout();
        backend();
        shadowOf(app()).clearNextStartedActivities();
        // Without this reset, getLatestDialog could return a ShareDialog left over from an earlier
        // test.
        ShadowDialog.reset();
    }

    private static void newLogin() {
        login("139151510" + String.format("%02d", ++accounts), "pw151515");
    }

    /** The next screen started, which must be of that class. */
    private static Intent next(Class<? extends Activity> screen) {
        Intent it = nextStarted();
        // If nothing was started, the assertion message names the expected screen.
        assertNotNull(screen.getSimpleName() + " started", it);
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return it;
    }

    private static ListView rows(Activity a, int id) {
        // getRefreshableView returns the ListView that the pull-to-refresh wrapper holds; the
        // adapter and item clicks live on it.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static boolean count(Activity a, int id, int n) {
        // count returns the result of waitFor instead of asserting, so each caller wraps it in
        // assertTrue.
        return waitFor(() -> rows(a, id).getAdapter() != null && rows(a, id).getAdapter().getCount() == n);
    }

    private static View row(Activity a, int id, int index) {
        // The row is inflated fresh with a null convertView, as in AddressTest's row helper.
        return rows(a, id).getAdapter().getView(index, null, rows(a, id));
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The menu as the shop screen of shop 102 (丹尼斯便利店, tr_id 21, tr_model 2) opens it. */
    private static QY_Shop_MarkettingTools menu() {
        Intent it = new Intent();
        it.putExtra("sh_id", 102);
        it.putExtra("sh_name", "丹尼斯便利店");
        // tr_id is sent as the String "21", yet the menu intent checked below carries it as the
        // int 21, so the shop screen builds that extra itself.
        it.putExtra("tr_id", "21");
        QY_Shop_ServiceAndRetailShopDetailActivity shop = start(QY_Shop_ServiceAndRetailShopDetailActivity.class, it);
        // the tap opens the menu once the shop's details have arrived
        Intent[] found = new Intent[1];
        // Taps made before the shop's details arrive start nothing, so the tap repeats on every
        // round until an intent appears. The array holds that intent because the lambda cannot
        // assign a local variable.
        assertTrue(waitFor(() -> {
            click(shop, R.id.rl_shop_businessinfo_markettingTools);
            return (found[0] = nextStarted()) != null;
        }));
        Intent menuIntent = found[0];
        assertEquals(QY_Shop_MarkettingTools.class.getName(), menuIntent.getComponent().getClassName());
        assertEquals(102, menuIntent.getIntExtra("sh_id", 0));
        assertEquals(21, menuIntent.getIntExtra("tr_id", 0));
        // tr_mode 2 and sht_model 1 are not in the starting intent; they reach the menu from the
        // shop's details.
        assertEquals(2, menuIntent.getIntExtra("tr_mode", 0));
        assertEquals(1, menuIntent.getIntExtra("sht_model", 0));
        return start(QY_Shop_MarkettingTools.class, menuIntent);
    }

    private static Intent open(Activity menu, int entry, Class<? extends Activity> screen) {
        // The queue is cleared first, so next() finds the intent of this tap and not one from an
        // earlier entry.
        shadowOf(app()).clearNextStartedActivities();
        click(menu, entry);
        return next(screen);
    }

    private static Intent withShop(int shId) {
        Intent it = new Intent();
        it.putExtra("sh_id", shId);
        return it;
    }

    @Test
    public void menuOpensTheThreeLists() {
        QY_Shop_MarkettingTools menu = menu();
        Intent kill = open(menu, R.id.tv_marketingtools_secondKill, QY_Shop_SecondKillList.class);
        // The flash-sale list gets all four extras from the menu; the other two lists are checked
        // for sh_id only.
        assertEquals(102, kill.getIntExtra("sh_id", 0));
        assertEquals(21, kill.getIntExtra("tr_id", 0));
        assertEquals(2, kill.getIntExtra("tr_mode", 0));
        assertEquals(1, kill.getIntExtra("sht_model", 0));
        assertEquals(102, open(menu, R.id.tv_marketingtools_cutPrice, QY_CutPriceList.class).getIntExtra("sh_id", 0));
        assertEquals(102, open(menu, R.id.tv_marketingtools_shopStored, QY_Shop_ShopStoredList.class).getIntExtra("sh_id", 0));
    }

    @Test
    public void flashSaleAddsToTheCartAfterLogin() {
        QY_Shop_MarkettingTools menu = menu();
        Intent it = open(menu, R.id.tv_marketingtools_secondKill, QY_Shop_SecondKillList.class);
        QY_Shop_SecondKillList kill = start(QY_Shop_SecondKillList.class, it);
        int list = R.id.lv_shop_secondkilllist_list;
        assertTrue(count(kill, list, 1));
        assertEquals("￥1.00", ((TextView) row(kill, list, 0).findViewById(R.id.tv_item_second_kill_killPrice)).getText().toString());
        // load more: page 2 is empty, the row stays
        ((PullToRefreshListView) kill.findViewById(list)).pullUpToRefresh();
        settle();
        assertEquals(1, rows(kill, list).getAdapter().getCount());

        // logged out: the login screen first (request 12), then the add
        row(kill, list, 0).findViewById(R.id.iv_item_second_kill_addCart).performClick();
        // A logged-out add-to-cart starts LoginActivity for result with request 12 instead of
        // adding.
        ShadowActivity.IntentForResult login = shadowOf(kill).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(12, login.requestCode);
        newLogin();
        // The login is performed directly, then RESULT_OK is handed back, and the list makes the
        // pending add on its own.
        shadowOf(kill).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        TextView badge = kill.findViewById(R.id.tv_business_lingshoumain_shoppingcart_Count);
        // The badge reads 1 and its container is visible once the add has gone through.
        assertTrue(waitFor(() -> "1".equals(badge.getText().toString())));
        assertTrue(shown(kill, R.id.rl_business_lingshoumain_shoppingcart_Count));

        // the stand-in holds it: the list opened again reads the count back
        QY_Shop_SecondKillList again = start(QY_Shop_SecondKillList.class, it);
        TextView badge2 = again.findViewById(R.id.tv_business_lingshoumain_shoppingcart_Count);
        assertTrue(waitFor(() -> "1".equals(badge2.getText().toString())));

        // logged in: added at once, the badge counts on from the stand-in's count
        assertTrue(count(again, list, 1));
        row(again, list, 0).findViewById(R.id.iv_item_second_kill_addCart).performClick();
        // A logged-in tap adds at once: the badge moves from the backend's 1 to 2.
        assertTrue(waitFor(() -> "2".equals(badge2.getText().toString())));

        // a row opens the product; the cart icon the cart
        shadowOf(app()).clearNextStartedActivities();
        rows(again, list).performItemClick(null, 0, 0);
        Intent product = next(QY_Shop_ProductInfo_Activity.class);
        // The product screen gets the row's sku_id 10202 and the origin "secondkill".
        assertEquals(10202, product.getIntExtra("sku_id", 0));
        assertEquals("secondkill", product.getStringExtra("sht_origin"));
        click(again, R.id.fl_business_lingshoumain_shoppingcart);
        Intent cart = next(QY_ShoppingCart.class);
        // The cart opens for the same shop and trade mode that the flash-sale list received.
        assertEquals(102, cart.getIntExtra("sh_id", 0));
        assertEquals(2, cart.getIntExtra("tr_mode", 0));
    }

    @Test
    public void cutPriceShareThenMyCutPrices() {
        newLogin();
        QY_CutPriceList cut = start(QY_CutPriceList.class, withShop(101));
        int list = R.id.lv_marketingtools_cutpricelist_list;
        // Shop 101 has one cut-price item for a logged-in member.
        assertTrue(count(cut, list, 1));
        row(cut, list, 0).findViewById(R.id.ll_marketingtools_cutpricelist_item_share).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.garvizo.qysmartcity.customview.ShareDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog share = ShadowDialog.getLatestDialog();
        // The dialog's targets are found by searching its decor view for the first GridView;
        // target 0 is tapped.
        GridView targets = find(share.getWindow().getDecorView(), GridView.class);
        targets.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> "砍价分享成功".equals(lastToast())));
        // A successful share shows its toast and closes the dialog.
        assertFalse(share.isShowing());

        // my cut prices (the 我 tab's row) lists the shared offer
        QY_CutPriceSharedList mine = start(QY_CutPriceSharedList.class,
                AddressTest.meTabRow(R.id.rl_main_me_myCutPrice, QY_CutPriceSharedList.class));
        assertTrue(count(mine, R.id.lv_marketingtools_cutpriceshared_list, 1));
        assertTrue(((TextView) row(mine, R.id.lv_marketingtools_cutpriceshared_list, 0)
                .findViewById(R.id.tv_cutpriceshared_item_name)).getText().length() > 0);

        // WeChat's other answers
        cut.onCancel(new Wechat(), 9);
        assertTrue(waitFor(() -> "取消分享".equals(lastToast())));
        cut.onError(new Wechat(), 9, new Exception("未安装微信"));
        assertTrue(waitFor(() -> "分享失败未安装微信".equals(lastToast())));
    }

    @Test
    public void storedValueOfferMakesAnOrderAndOpensPayment() {
        newLogin();
        QY_Shop_ShopStoredList stored = start(QY_Shop_ShopStoredList.class, withShop(101));
        int list = R.id.lv_shop_shopstoredlist_list;
        // Shop 101 has one stored-value offer.
        assertTrue(count(stored, list, 1));
        assertEquals("充100.00元送20.00元", ((TextView) row(stored, list, 0).findViewById(R.id.tv_item_shop_stored_title)).getText().toString());
        rows(stored, list).performItemClick(null, 0, 0);
        // Tapping the offer starts QY_Shop_ShopStored, which is then started from that same
        // intent.
        QY_Shop_ShopStored offer = start(QY_Shop_ShopStored.class, next(QY_Shop_ShopStored.class));
        assertEquals("充值100.00赠送20.00", ((TextView) offer.findViewById(R.id.tv_shop_shopstored_list_item_name)).getText().toString());
        click(offer, R.id.btn_shop_shopstored_pay);
        // The pay tap closes the offer screen and starts QY_PayType.
        assertTrue(waitFor(offer::isFinishing));
        Intent pay = next(QY_PayType.class);
        assertEquals("ShopStored", pay.getStringExtra("sourcePage"));
        // Stored-value payment uses tr_mode 254, and totalMoney is the charged 100.00 without the
        // 20.00 bonus.
        assertEquals(254, pay.getIntExtra("tr_mode", 0));
        assertEquals("100.00", pay.getStringExtra("totalMoney"));
        // The pj_code passed to payment must name an order the backend holds, or markOrderPaid
        // would not return true.
        assertTrue(backend().markOrderPaid(pay.getStringExtra("pj_code")));
    }

    @Test
    public void emptyListsAndALoggedOutShare() {
        // one screen at a time, as the user sees them: they share ShopDataManager's handler
        QY_Shop_SecondKillList kill = start(QY_Shop_SecondKillList.class, withShop(103));
        // Shop 103 has no flash sale, and shop 102 has neither stored-value offers nor cut prices,
        // so each list shows its own empty view.
        assertTrue(waitFor(() -> shown(kill, R.id.ll_nodatemore_noData)));
        QY_Shop_ShopStoredList stored = start(QY_Shop_ShopStoredList.class, withShop(102));
        assertTrue(waitFor(() -> shown(stored, R.id.ll_shop_shopstoredlist_noData)));
        QY_CutPriceList cut = start(QY_CutPriceList.class, withShop(102));
        assertTrue(waitFor(() -> shown(cut, R.id.ll_nodata_noData)));
        assertEquals("暂无砍价商品", ((TextView) cut.findViewById(R.id.tv_nodata_msg)).getText().toString());

        // no session: the stand-in refuses the share link and no share dialog opens
        QY_CutPriceList other = start(QY_CutPriceList.class, withShop(101));
        // Shop 101's cut-price list loads even without a session; only the share needs a login.
        assertTrue(count(other, R.id.lv_marketingtools_cutpricelist_list, 1));
        row(other, R.id.lv_marketingtools_cutpricelist_list, 0).findViewById(R.id.ll_marketingtools_cutpricelist_item_share).performClick();
        assertTrue(waitFor(() -> "请先登录".equals(lastToast())));
        // Only the class of the latest dialog is checked, so a dialog of some other kind would
        // still pass.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    /**
     * Depth-first, pre-order search: the root is tested first, then each child in order. The first
     * match is returned, and null if no view matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
