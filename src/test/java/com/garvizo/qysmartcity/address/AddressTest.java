/*
 * Drives the shipping-address screens under Robolectric: the list reached from the main screen's
 * fourth bottom tab, the add and edit form with its province, city and area pickers, deletion,
 * picking an address for a caller, and the logged-out and validation paths. reset() runs before
 * each test, so state carries only within one test. The helpers chain: meTabRow walks from the
 * launcher to the tab and taps a row, openFromMeTab starts the list from the captured intent, form
 * follows the list's request-100 start, and pick drives one picker popup. Addresses reach the
 * backend through the form's submit or through seed's direct AddressApi call, and the list shows
 * them again after it receives a result.
 */
package com.garvizo.qysmartcity.address;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.domain.ShopUserAddressModel;
import com.garvizo.qysmartcity.fragment.FragmentHome;
import com.garvizo.qysmartcity.fragment.FragmentMe;
import com.garvizo.qysmartcity.fragment.MainActivity;
import com.garvizo.qysmartcity.shop.QY_ShopUserAddressListActivity;
import com.garvizo.qysmartcity.shop.QY_Shop_UserAddress_AddActivity;
import com.lidroid.xutils.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J13: the address list from the 我 tab, and the add / edit form with its area pickers. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Shared by every test of the class and never reset, so each newLogin gets an unused account:
     * the first call logs in as "13915150001", the second as "13915150002".
     */
    private static int accounts;

    @Before
    public void reset() {
        // Activities are popped before the logout, and the backend is set up again, so no screen
        // or session of an earlier test answers in this one.
        ActivityStack.getIns().popupAllActivity();
        logout();
        backend();
        // Clearing the started-activity queue lets nextStarted() and the for-result lookups see
        // only intents that this test's own taps start.
        shadowOf(app()).clearNextStartedActivities();
    }

    private static void newLogin() {
        // %02d pads the counter to two digits, so the number keeps a fixed length up to 99
        // accounts.
        login("139151500" + String.format("%02d", ++accounts), "pw151515");
    }

    /** The launcher's screen on the 我 tab, with the address row tapped: the list it opened. */
    static QY_ShopUserAddressListActivity openFromMeTab() {
        // The list is started with the exact intent MainActivity built, so it runs with whatever
        // extras the 我 row put on it.
        return start(QY_ShopUserAddressListActivity.class, meTabRow(R.id.rl_main_me_shopUserAddress,
                QY_ShopUserAddressListActivity.class));
    }

    /** The app from its launcher to the 我 tab, that row tapped: the intent of the screen it started. */
    static Intent meTabRow(int rowId, Class<? extends Activity> screen) {
        // The permissions are granted before MainActivity is built, so any check for them during
        // setup finds them granted.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The package manager's launch intent starts MainActivity as the launcher would.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The tab is tapped only after FragmentHome is showing; getChildAt(3) is the fourth button
        // of the bottom bar.
        assertTrue(waitFor(() -> showsFragment(main, FragmentHome.class)));
        ((RadioGroup) main.findViewById(R.id.rg_main_bottom)).getChildAt(3).performClick();
        assertTrue(waitFor(() -> showsFragment(main, FragmentMe.class)));
        // Anything started while the app launched is dropped here, so nextStarted() below returns
        // the intent of the row tap.
        shadowOf(app()).clearNextStartedActivities();
        click(main, rowId);
        Intent it = nextStarted();
        // Only the target class name is checked; the caller receives the whole intent, extras
        // included.
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return it;
    }

    private static ListView rows(Activity list) {
        return list.findViewById(R.id.lv_shop_useraddress_list);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The row of the list's address at that index, as the adapter binds it. */
    private static View row(Activity list, int index) {
        // Passing a null convertView makes the adapter inflate a new row on every call. The row is
        // not one of the rows on screen, but it carries the listeners the adapter binds, and the
        // tests click through it.
        return rows(list).getAdapter().getView(index, null, rows(list));
    }

    /** The form the list started for result (request 100). */
    private static QY_Shop_UserAddress_AddActivity form(Activity list, ShadowActivity.IntentForResult[] started) {
        // The one-element array hands the IntentForResult back to the caller, which later passes
        // its intent to receiveResult so the list takes up the form's result.
        started[0] = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(100, started[0].requestCode);
        return start(QY_Shop_UserAddress_AddActivity.class, started[0].intent);
    }

    /** Taps a row of the form and picks that item of the area picker it opens. */
    private static void pick(Activity form, int row, int index) {
        // The popup shown before the tap is kept, so the wait can tell a newly opened picker from
        // one left over from an earlier pick.
        PopupWindow before = shadowOf(app()).getLatestPopupWindow();
        click(form, row);
        assertTrue(waitFor(() -> shadowOf(app()).getLatestPopupWindow() != before
                && shadowOf(app()).getLatestPopupWindow().isShowing()));
        ListView items = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        // The popup's content view is the picker's ListView. Its item at that index is clicked
        // with a null view, using the index as both position and id.
        items.performItemClick(null, index, index);
    }

    /** An address of the logged-in member held by the stand-in, sent as the form sends it. */
    private static void seed(String name) {
        // Only the name, phone, address, postcode and first area code are set. The address text is
        // built from the name, so "张三" is stored with "张三的家".
        ShopUserAddressModel m = new ShopUserAddressModel();
        m.setMp_name(name);
        m.setMp_phone("13800000000");
        m.setMp_addr(name + "的家");
        m.setMp_postcode("450000");
        m.setMp_citycode1("410000");
        // Any message at all sets done, success or failure, so seed waits for the reply but does
        // not check what it says.
        boolean[] done = {false};
        AddressApi api = new AddressApi();
        // The handler is bound to the main looper, so done flips only when that looper runs its
        // queue.
        api.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done[0] = true;
            }
        });
        // The call uses the current session id, so seed only stores an address for a member after
        // newLogin has run.
        api.addUserAddress(new HttpUtils(), QYLifeApplication.getInstance().getSessionid(), m);
        assertTrue(waitFor(() -> done[0]));
    }

    @Test
    public void addThroughTheCascadeThenEdit() {
        newLogin();
        QY_ShopUserAddressListActivity list = openFromMeTab();
        // A freshly made account has no addresses, so the list's empty view is what appears.
        assertTrue(waitFor(() -> shown(list, R.id.qy_include_shop_useraddress_list_noData)));

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        click(list, R.id.tv_shop_useraddress_addUserAddress);
        QY_Shop_UserAddress_AddActivity add = form(list, started);
        assertEquals("新建收货地址", add.initTitle());
        // province picked: the first city and its first area follow from the stand-in
        pick(add, R.id.ll_shop_useraddress_add_province, 0);
        assertTrue(waitFor(() -> "金水区".equals(text(add, R.id.tv_shop_useraddress_add_area))));
        assertEquals("河南省", text(add, R.id.tv_shop_useraddress_add_province));
        assertEquals("郑州市", text(add, R.id.tv_shop_useraddress_add_city));
        // Item 1 of the area picker is chosen. The test only requires that it differs from the
        // default area, and keeps the text to check it in the edit form.
        pick(add, R.id.ll_shop_useraddress_add_area, 1);
        String area = text(add, R.id.tv_shop_useraddress_add_area);
        assertNotEquals("金水区", area);
        type(add, R.id.et_shop_useraddress_add_userName, "赵六");
        type(add, R.id.et_shop_useraddress_add_userPhone, "13811112222");
        type(add, R.id.et_shop_useraddress_add_detailAddress, "经三路6号");
        type(add, R.id.et_shop_useraddress_add_zipCode, "450000");
        click(add, R.id.btn_shop_useraddress_add_submit);
        // The form finishing is the sign that the submit succeeded; the toast then confirms it was
        // an add.
        assertTrue(waitFor(add::isFinishing));
        assertEquals("您的收货地址添加成功", lastToast());

        // The list reloads only when it is handed the form's result, so the test passes the
        // captured intent back itself.
        shadowOf(list).receiveResult(started[0].intent, 100, null);
        assertTrue(waitFor(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getCount() == 1));
        assertEquals("赵六", text(row(list, 0), R.id.tv_shop_useraddress_list_userName));
        assertEquals("经三路6号", text(row(list, 0), R.id.tv_shop_useraddress_list_userAddress));

        // edit: the form comes filled; a new city reloads the areas
        row(list, 0).findViewById(R.id.tv_shop_useraddress_list_edit).performClick();
        // The same array slot is overwritten with the edit form's start, which must also use
        // request code 100.
        QY_Shop_UserAddress_AddActivity edit = form(list, started);
        assertEquals("修改收货地址", edit.initTitle());
        // The edit form is filled from the saved address, so the area picked earlier and the typed
        // phone come back unchanged.
        assertEquals(area, text(edit, R.id.tv_shop_useraddress_add_area));
        assertEquals("13811112222", text(edit, R.id.et_shop_useraddress_add_userPhone));
        // Picking city 0 resets the area to that city's first area, which the wait below checks.
        pick(edit, R.id.ll_shop_useraddress_add_city, 0);
        assertTrue(waitFor(() -> "金水区".equals(text(edit, R.id.tv_shop_useraddress_add_area))));
        type(edit, R.id.et_shop_useraddress_add_userName, "赵七");
        click(edit, R.id.btn_shop_useraddress_add_submit);
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("您的收货地址更新成功", lastToast());

        shadowOf(list).receiveResult(started[0].intent, 100, null);
        // The renamed entry comes back as the only row, so the edit updated the address rather
        // than adding a second one.
        assertTrue(waitFor(() -> "赵七".equals(text(row(list, 0), R.id.tv_shop_useraddress_list_userName))));
        assertEquals(1, rows(list).getAdapter().getCount());
    }

    @Test
    public void listDeleteAndSelectForTheCheckout() {
        newLogin();
        seed("张三");
        seed("李四");
        QY_ShopUserAddressListActivity list = openFromMeTab();
        // Both seeded addresses are listed in the order they were sent, so row 0 is the first one
        // seeded.
        assertTrue(waitFor(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getCount() == 2));
        assertEquals("张三", text(row(list, 0), R.id.tv_shop_useraddress_list_userName));
        // The postcode shown comes from the value seed sets.
        assertEquals("450000", text(row(list, 0), R.id.tv_shop_useraddress_list_userPostcode));

        row(list, 0).findViewById(R.id.tv_shop_useraddress_list_delete).performClick();
        // Deleting row 0 must show the success toast and drop the count from 2 to 1.
        assertTrue(waitFor(() -> "删除成功".equals(lastToast())));
        assertEquals(1, rows(list).getAdapter().getCount());

        // the checkout's picker (holders: "ForResult") gets the tapped address back
        Intent pick = new Intent();
        pick.putExtra("ForResult", "ForResult");
        // With the "ForResult" extra, tapping a row returns the address to the caller and closes
        // the list instead of acting only within it.
        QY_ShopUserAddressListActivity picker = start(QY_ShopUserAddressListActivity.class, pick);
        assertTrue(waitFor(() -> rows(picker).getAdapter() != null && rows(picker).getAdapter().getCount() == 1));
        rows(picker).performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen address travels as the parcelable extra "ShopUserAddressModel"; only "李四" is
        // left after the delete.
        ShopUserAddressModel chosen = shadowOf(picker).getResultIntent().getParcelableExtra("ShopUserAddressModel");
        assertEquals("李四", chosen.getMp_name());

        // the last one deleted: the empty view
        row(picker, 0).findViewById(R.id.tv_shop_useraddress_list_delete).performClick();
        // Once the last address is gone, the empty view replaces the ListView; both visibilities
        // are checked.
        assertTrue(waitFor(() -> shown(picker, R.id.qy_include_shop_useraddress_list_noData)));
        assertFalse(shown(picker, R.id.lv_shop_useraddress_list));
    }

    @Test
    public void loggedOutListSendsNothing() {
        // With no login, the list must show its refusal toast as soon as it starts.
        QY_ShopUserAddressListActivity list = start(QY_ShopUserAddressListActivity.class);
        assertEquals("您尚未登录，暂无法查看收货地址", lastToast());
        settle();
        // After the main looper settles the adapter is still null, so no request filled the list.
        assertNull(rows(list).getAdapter());
    }

    @Test
    public void formNamesEachEmptyFieldAndShowsARefusal() {
        newLogin();
        QY_Shop_UserAddress_AddActivity add = start(QY_Shop_UserAddress_AddActivity.class);
        // Each row names the field filled before the submit and the toast expected after it.
        // Fields build up, so each submit stops at the next empty one: with nothing filled the
        // name prompt shows, and once the name is in the phone prompt shows.
        String[][] steps = {
                {"", "请输入收货人姓名"},
                {"name", "请输入收货人电话"},
                {"phone", "请选择省市县"},
                {"area", "请填写收货人详细地址"},
                {"detail", "请填写邮编"}};
        for (String[] step : steps) {
            switch (step[0]) {
                case "name": type(add, R.id.et_shop_useraddress_add_userName, "钱八"); break;
                // "no-phone" passes the form's empty check; only the backend rejects it, in the
                // final submit.
                case "phone": type(add, R.id.et_shop_useraddress_add_userPhone, "no-phone"); break;
                case "area":
                    pick(add, R.id.ll_shop_useraddress_add_province, 0);
                    assertTrue(waitFor(() -> "金水区".equals(text(add, R.id.tv_shop_useraddress_add_area))));
                    break;
                case "detail": type(add, R.id.et_shop_useraddress_add_detailAddress, "花园路8号"); break;
                default: break;
            }
            click(add, R.id.btn_shop_useraddress_add_submit);
            // The toast is read at once, without waiting, so these checks are made synchronously
            // inside the click.
            assertEquals(step[1], lastToast());
        }
        // all filled, but the stand-in refuses the phone: the form stays
        type(add, R.id.et_shop_useraddress_add_zipCode, "450000");
        click(add, R.id.btn_shop_useraddress_add_submit);
        // With every field filled the request goes out, and the refused phone yields the
        // add-failed toast.
        assertTrue(waitFor(() -> "您的收货地址添加失败，请稍后重试".equals(lastToast())));
        // After a failed add the form stays open with its input.
        assertFalse(add.isFinishing());
    }
}
