/*
 * Runs login, registration, logout and the "me" tab through the real screens. Static helpers open
 * the me tab past the splash, register with the SMS code read back from backend(), and log in with
 * the remember box ticked. ListsJobsTest reuses register and shown. Persisted state is checked
 * through the SharedPrefs keys userModelJsonStr, lockOfPwd and cardNOList, and each test starts
 * logged out.
 */
package com.garvizo.qysmartcity.me;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.*;
import com.garvizo.qysmartcity.fragment.*;
import com.garvizo.qysmartcity.session.*;
import com.garvizo.qysmartcity.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, log out and the "我" tab, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void reset() {
        logout();
        backend();
    }

    /**
     * Skips the splash, then selects tab index 3; the settle after each step lets fragments attach
     * before callers read their views.
     */
    static MainActivity openMeTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_splash_skip);
        settle();
        ((RadioGroup) main.findViewById(R.id.rg_main_bottom)).getChildAt(3).performClick();
        settle();
        return main;
    }

    /**
     * isShown is false for a view that is missing, hidden or inside a hidden parent.
     */
    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    /**
     * Only call this when a screen was started; if none was, the null from nextStarted fails here
     * with an exception.
     */
    static String started() {
        return nextStarted().getComponent().getClassName();
    }

    /** Registers through the register screen; the user is then logged in. */
    static QY_RegisterActivity register(QY_RegisterActivity reg, String phone, String pwd) {
        type(reg, R.id.et_register_phoneNO, phone);
        click(reg, R.id.btn_register_getCodeNO);
        // Waits until the backend holds a code for this phone and the password section is showing,
        // since the code is requested asynchronously.
        assertTrue(waitFor(() -> backend().lastSmsCode(phone) != null && shown(reg, R.id.ll_register_pwd)));
        type(reg, R.id.et_register_codeNO, backend().lastSmsCode(phone));
        type(reg, R.id.et_register_pwd, pwd);
        type(reg, R.id.et_register_confirmPwd, pwd);
        click(reg, R.id.btn_register_confirm);
        assertTrue(waitFor(reg::isFinishing));
        return reg;
    }

    /**
     * Creates the account in the backend with the fixed password secret1 before logging in, so any
     * phone works.
     */
    static LoginActivity loginRemembered(String phone) {
        backend().createAccount(phone, "secret1");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_cardNO, phone);
        type(login, R.id.et_login_pwd, "secret1");
        // The row toggles the box, so it is clicked only when the box is unchecked; otherwise a
        // second login would untick it.
        if (!((android.widget.Checkable) login.findViewById(R.id.cbtv_login_rememberCardNO)).isChecked()) {
            click(login, R.id.rl_login_rememberCardNO);
        }
        click(login, R.id.btn_login_login);
        assertTrue(waitFor(login::isFinishing));
        return login;
    }

    @Test
    public void loginShowsTheUserAfterARestartAndLogoutSticksEverywhere() {
        LoginActivity login = loginRemembered("13910000001");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A successful login stores the user's JSON, which contains the phone.
        assertTrue(SharedPrefs.getString(app(), "userModelJsonStr").contains("13910000001"));
        assertFalse(SharedPrefs.getString(app(), "lockOfPwd").isEmpty());
        assertEquals("13910000001", QYLifeApplication.getInstance().getPhoneno());

        MainActivity main = openMeTab();
        assertTrue(waitFor(() -> shown(main, R.id.ll_main_me_quit)));
        assertEquals("普通会员", text(main, R.id.tv_main_me_vipLevel));
        assertFalse(shown(main, R.id.ll_main_me_login));
        // Clearing the static flag imitates a restart: the me tab must restore the login from the
        // stored user.
        AppConfig.loggedIn = false; // a restart forgets the statics
        MainActivity again = openMeTab();
        assertTrue(waitFor(() -> shown(again, R.id.ll_main_me_quit)));
        // The point text can only come from the user data read back after the pretend restart.
        assertEquals("积分0", text(again, R.id.tv_main_me_point));

        click(again, R.id.ll_main_me_quit);
        assertTrue(shown(again, R.id.ll_main_me_login));
        // Starting a screen makes it read the stored user; loggedIn staying false shows that
        // logout cleared the store as well.
        start(QY_MyCouponList.class); // any screen reads the stored user back
        assertFalse(AppConfig.loggedIn);
        while (nextStarted() != null) ;
        // The start queue was drained just before, so started() sees only this click's screen.
        click(again, R.id.rl_main_me_mySafe);
        assertEquals(LoginActivity.class.getName(), started());
        MainActivity restarted = openMeTab();
        assertTrue(shown(restarted, R.id.ll_main_me_login));
        assertFalse(shown(restarted, R.id.ll_main_me_quit));
    }

    @Test
    public void loginChecksInputAndTheRememberedAccountsCanBePickedAndDeleted() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login_login);
        assertEquals(app().getString(R.string.loginNOEmpty), lastToast());
        type(login, R.id.et_login_cardNO, "13910000005");
        click(login, R.id.btn_login_login);
        assertEquals(app().getString(R.string.pwdEmpty), lastToast());

        loginRemembered("13910000005");
        loginRemembered("13910000006");
        LoginActivity again = start(LoginActivity.class);
        // The latest remembered account fills the field, shown in groups of 4, 4 and 3 digits.
        assertEquals("1391 0000 006", text(again, R.id.et_login_cardNO));
        click(again, R.id.imgbtn_login_moreCardNO);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView rows = (ListView) popup.getContentView().findViewById(R.id.lv_login_cardNO);
        assertEquals(2, rows.getAdapter().getCount());
        // Position 1 is the earlier account, so the list runs from the most recent.
        rows.performItemClick(null, 1, 1);
        assertEquals("1391 0000 005", text(again, R.id.et_login_cardNO));
        // Deletes row 0 (13910000006) after confirmation; only 13910000005 stays in the stored
        // list.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.imgbtn_login_item_removeCardNO).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("[13910000005]", SharedPrefs.getString(app(), "cardNOList"));
    }

    @Test
    public void registerFromTheMeTabLogsInAndFeedsTheSecurityScreens() {
        MainActivity main = openMeTab();
        click(main, R.id.ll_main_me_login);
        LoginActivity login = follow(LoginActivity.class);
        click(login, R.id.tv_login_register);
        register(follow(QY_RegisterActivity.class), "13910000003", "abc123");
        assertEquals("恭喜，注册成功", lastToast());
        // Registering also finishes the login screen it was opened from.
        assertTrue(login.isFinishing());
        assertEquals("13910000003", QYLifeApplication.getInstance().getPhoneno());

        MainActivity again = openMeTab();
        assertTrue(waitFor(() -> shown(again, R.id.ll_main_me_quit)));
        assertEquals("13910000003", text(again, R.id.qy_tv_main_me_nickName));
        while (nextStarted() != null) ;
        click(again, R.id.rl_main_me_mySafe);
        MySafeActivity safe = follow(MySafeActivity.class);
        click(safe, R.id.rl_mysafe_email); // its prefill reads the stored user
        // A new user has no email, so the prefilled field is empty.
        assertEquals("", text(follow(QY_ChangeEmail.class), R.id.et_change_email_email));
    }

    @Test
    public void registerChecksEachFieldAndTheBackendRefusesAWrongCode() {
        QY_RegisterActivity reg = start(QY_RegisterActivity.class);
        // Each row holds phone, code, password, confirm and the expected toast; filling one more
        // field per row makes each check fail in turn.
        String[][] steps = {{"", "", "", "", "手机号不能为空"}, {"13910000009", "", "", "", "验证码不能为空"},
                {"13910000009", "1", "", "", "登录密码不能为空"}, {"13910000009", "1", "abc123", "", "请输入确认登录密码"},
                {"13910000009", "1", "abc123", "abc124", "两次输入的密码不一致"}};
        for (String[] s : steps) {
            type(reg, R.id.et_register_phoneNO, s[0]);
            type(reg, R.id.et_register_codeNO, s[1]);
            type(reg, R.id.et_register_pwd, s[2]);
            type(reg, R.id.et_register_confirmPwd, s[3]);
            click(reg, R.id.btn_register_confirm);
            assertEquals(s[4], lastToast());
        }
        // With matching passwords every local check passes, and the backend rejects the code "1".
        type(reg, R.id.et_register_confirmPwd, "abc123");
        click(reg, R.id.btn_register_confirm);
        assertTrue(waitFor(() -> "验证码错误".equals(lastToast())));
        // After the refusal the screen stays open and nobody is logged in.
        assertFalse(reg.isFinishing() || AppConfig.loggedIn);
    }

    @Test
    public void meTabEntriesOpenTheirScreensOrTheLoginScreen() {
        // rows and screens are parallel: row i must open screens[i].
        int[] rows = {R.id.ll_main_me_collectShopNum, R.id.ll_main_me_footmark, R.id.rl_main_me_mySafe,
                R.id.rl_main_me_myCoupon, R.id.rl_main_me_ShopStored, R.id.ll_main_me_set};
        Class<?>[] screens = {QY_CollectBusinessList.class, QY_CollectBusinessList.class, MySafeActivity.class,
                QY_MyCouponList.class, QY_MyShopStoredList.class, QY_MainMe_SetUpActivity.class};
        MainActivity out = openMeTab();
        for (int row : rows) {
            click(out, row);
            // Every row sends a logged-out user to the login screen.
            assertEquals(LoginActivity.class.getName(), started());
        }
        login("13910000004", "secret1");
        MainActivity in = openMeTab();
        assertTrue(waitFor(() -> shown(in, R.id.ll_main_me_quit)));
        while (nextStarted() != null) ;
        for (int i = 0; i < rows.length; i++) {
            click(in, rows[i]);
            Intent it = nextStarted();
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            // The favourites row sends ComeType 1 and the footmark row 2; the other rows send
            // none, read here as 0.
            assertEquals(i < 2 ? i + 1 : 0, it.getIntExtra("ComeType", 0));
        }
        click(in, R.id.qy_iv_main_me_userImage);
        // Tapping the user image opens the user data screen.
        assertEquals("com.garvizo.qysmartcity.main.QY_UserData", started());
    }
}
