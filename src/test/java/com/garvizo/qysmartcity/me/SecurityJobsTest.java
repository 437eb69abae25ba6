/*
 * Tests of recovering the login password, changing it, the security hub's pay password, email and
 * single-payment limit, and the settings screen's safe-lock and notification switches. Every form
 * is driven through submit, which types values into fields in order, taps a button and waits for
 * the expected toast. Verification codes are read back from the backend with lastSmsCode, only
 * after the screen asked for one. Expected texts are literals or come from string resources
 * through str. The hub test keeps one activity controller and pauses and resumes it so the hub
 * reloads its row labels.
 */
package com.garvizo.qysmartcity.me;

import android.app.*;
import android.content.*;
import android.widget.*;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.domain.*;
import com.garvizo.qysmartcity.push.*;
import com.garvizo.qysmartcity.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Find and change the login password, the security hub and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

    /**
     * Each test starts logged out, so login and lock state come only from its own steps.
     */
    @Before
    public void reset() {
        logout();
        backend();
    }

    /**
     * Reads the text from the app's resources, so the assertions follow whatever the resource
     * holds.
     */
    private static String str(int id) {
        return app().getString(id);
    }

    /** Types the values into the fields, taps the button, expects the toast. */
    private static void submit(Activity a, int button, int[] fields, String toast, String... values) {
        // Only the first values.length fields are typed; any later fields keep their text. That is
        // how a button can be tapped with no values at all, as for the code buttons.
        for (int i = 0; i < values.length; i++) {
            type(a, fields[i], values[i]);
        }
        click(a, button);
        // Waits instead of reading once, because the toast can come only after the backend
        // replies.
        assertTrue(waitFor(() -> toast.equals(lastToast())));
    }

    @Test
    public void findPasswordResetsItAndTheNewOneLogsIn() {
        backend().createAccount("13920000001", "oldpass");
        LoginActivity login = start(LoginActivity.class);
        // The link on the login screen opens the first recovery step.
        click(login, R.id.tv_login_findPwd);
        FindPwd_Step1Activity step1 = follow(FindPwd_Step1Activity.class);
        int[] phone = {R.id.et_findpwd_step1_cardNO};
        // An empty phone number is refused before any request is made.
        submit(step1, R.id.btn_findpwd_step1_next, phone, "请输入手机号", "");
        // A registered number sends a code and moves on to step 2.
        submit(step1, R.id.btn_findpwd_step1_next, phone, "验证码发送成功", "13920000001");
        FindPwd_Step2Activity step2 = follow(FindPwd_Step2Activity.class);
        int[] f = {R.id.et_findpwd_step2_codeNO, R.id.et_findpwd_step2_newPwd};
        // With both fields empty, the code is checked first.
        submit(step2, R.id.btn_findpwd_step2_confirm, f, "请输入验证码", "", "");
        // The code can only be read after step 1 asked for it.
        String code = backend().lastSmsCode("13920000001");
        submit(step2, R.id.btn_findpwd_step2_confirm, f, "请设置您新的登录密码", code, "");
        // Success finishes both steps, as the next line checks.
        submit(step2, R.id.btn_findpwd_step2_confirm, f, "新密码设置成功", code, "newpass");
        assertTrue(step2.isFinishing() && step1.isFinishing());
        // The new password logs in, so the reset took effect in the backend.
        login("13920000001", "newpass");
    }

    @Test
    public void findPasswordRefusesAnUnknownPhone() {
        FindPwd_Step1Activity step1 = start(FindPwd_Step1Activity.class);
        submit(step1, R.id.btn_findpwd_step1_next, new int[]{R.id.et_findpwd_step1_cardNO}, "该手机号未注册", "13920000999");
        // An unregistered number shows its toast and no next step starts.
        assertNull(nextStarted());
    }

    @Test
    public void changeLoginPasswordChecksInputAndTheOldOneStopsWorking() {
        login("13920000002", "first1");
        // Kept so the test can show later that changing the password also changes the stored
        // lockOfPwd value.
        String lockBefore = SharedPrefs.getString(app(), "lockOfPwd");
        click(start(MySafeActivity.class), R.id.rl_mysafe_loginPwd);
        Card_ChangeLoginPwdActivity change = follow(Card_ChangeLoginPwdActivity.class);
        int ok = R.id.btn_card_changeloginpwd_ok;
        int[] f = {R.id.et_card_changeloginpwd_oldPwd, R.id.et_card_changeloginpwd_newPwd,
                R.id.et_card_changeloginpwd_confirmNewPwd, R.id.et_card_changeloginpwd_codeNO};
        // With everything empty, the old-password message comes first.
        submit(change, ok, f, str(R.string.oldPwdWrong), "", "", "", "");
        // A three-character new password is refused even when the old one is right.
        submit(change, ok, f, str(R.string.pwdWrong), "first1", "sec", "", "");
        // New and confirm differ by one character, so the mismatch message shows.
        submit(change, ok, f, str(R.string.pwdNotEqualsConfirmPWD), "first1", "second", "second2", "");
        // Valid passwords with no code give the empty-code message.
        submit(change, ok, f, str(R.string.codeNOEmpty), "first1", "second", "second", "");
        // No values, so the fields keep what was typed above and only the code is asked for.
        submit(change, R.id.btn_card_changeloginpwd_getCodeNO, f, str(R.string.codeNOSuccess));
        submit(change, ok, f, str(R.string.changePwdSuccess), "first1", "second", "second",
                backend().lastSmsCode("13920000002"));
        assertTrue(change.isFinishing());
        // The saved lock value changes along with the login password.
        assertNotEquals(lockBefore, SharedPrefs.getString(app(), "lockOfPwd"));

        LoginActivity old = start(LoginActivity.class);
        submit(old, R.id.btn_login_login, new int[]{R.id.et_login_cardNO, R.id.et_login_pwd}, "账号或密码错误",
                "13920000002", "first1");
        assertFalse(old.isFinishing());
        login("13920000002", "second");
    }

    @Test
    public void securityHubSetsAndChangesPayPasswordEmailAndLimit() {
        // without the member info (here refused: no login) the pay-password row opens nothing
        com.garvizo.qysmartcity.base.QYLifeApplication.getInstance().setSessionid("");
        MySafeActivity none = start(MySafeActivity.class);
        settle();
        click(none, R.id.rl_mysafe_consumePwd);
        // With no member info, the pay-password row starts nothing.
        assertNull(nextStarted());

        String phone = "13920000003";
        login(phone, "login1");
        // The controller is kept so the hub can be paused and resumed later to refresh.
        ActivityController<MySafeActivity> hub = Robolectric.buildActivity(MySafeActivity.class,
                new Intent(app(), MySafeActivity.class)).setup();
        MySafeActivity safe = hub.get();
        // Both rows say "设置" while no pay password or limit is set.
        assertTrue(waitFor(() -> "设置".equals(text(safe, R.id.tv_mysafe_consumePwd_tip))
                && "设置".equals(text(safe, R.id.tv_mysafe_singlePayMax_tip))));

        click(safe, R.id.rl_mysafe_consumePwd);
        Card_SetPwdActivity set = follow(Card_SetPwdActivity.class);
        int[] sf = {R.id.et_card_setpwd_newPwd, R.id.et_card_setpwd_confirmNewPwd};
        submit(set, R.id.btn_card_setpwd_ok, sf, "密码设置成功", "123456", "123456");
        // The set screen returns RESULT_OK to the hub after success.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        // Pausing and resuming makes the hub reload, so the row now says "修改" and opens the change
        // screen instead.
        hub.pause().resume();
        assertTrue(waitFor(() -> "修改".equals(text(safe, R.id.tv_mysafe_consumePwd_tip))));
        click(safe, R.id.rl_mysafe_consumePwd);
        Card_ChangePwdActivity change = follow(Card_ChangePwdActivity.class);
        int ok = R.id.btn_card_changepwd_ok;
        int[] cf = {R.id.et_card_changepwd_codeNO, R.id.et_card_changepwd_oldPwd,
                R.id.et_card_changepwd_newPwd, R.id.et_card_changepwd_confirmNewPwd};
        // A code must be asked for first; the fields stay empty here.
        submit(change, R.id.btn_card_changepwd_getCodeNO, cf, str(R.string.codeNOSuccess));
        String code = backend().lastSmsCode(phone);
        // A valid code with the wrong old pay password is refused.
        submit(change, ok, cf, "原支付密码错误", code, "999999", "654321", "654321");
        // The right old password with the same code succeeds.
        submit(change, ok, cf, "密码修改成功", code, "123456", "654321", "654321");

        click(safe, R.id.rl_mysafe_email);
        QY_ChangeEmail email = follow(QY_ChangeEmail.class);
        int[] ef = {R.id.et_change_email_email, R.id.et_change_email_codeNO};
        // An empty email is refused before the code is looked at.
        submit(email, R.id.btn_change_email_ok, ef, "密保邮箱不能为空", "", "");
        submit(email, R.id.btn_change_email_getCodeNO, ef, str(R.string.codeNOSuccess));
        // The email change checks the code sent to the account's phone.
        submit(email, R.id.btn_change_email_ok, ef, "修改成功", "me@example.com", backend().lastSmsCode(phone));

        click(safe, R.id.rl_mysafe_paySingleMax);
        QY_ChangePaySingleMax max = follow(QY_ChangePaySingleMax.class);
        int[] mf = {R.id.et_change_paysinglemax_value};
        // An empty limit is refused.
        submit(max, R.id.btn_change_paysinglemax_ok, mf, "单笔消费限额不能为空", "");
        submit(max, R.id.btn_change_paysinglemax_ok, mf, "修改成功", "500");

        hub.pause().resume();
        // After a reload the limit row switches to "修改" as well.
        assertTrue(waitFor(() -> "修改".equals(text(safe, R.id.tv_mysafe_singlePayMax_tip))));
        // The cached UserMode has to hold the new email and limit too, not just the screens.
        UserMode held = (UserMode) CacheHelper.get(app()).getAsObject("UserMode");
        assertEquals("me@example.com", held.getMe_email());
        assertEquals("500", held.getMe_paySingleMax());
    }

    private static void lockDialog(QY_MainMe_SetUpActivity set, String pwd) {
        // Opens the safe-lock dialog, types the password into it and presses its positive button.
        click(set, R.id.rl_main_me_setup_safeLock);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_set_safelock_passWord)).setText(pwd);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void settingsSafeLockChecksTheLoginPasswordAndTheSwitchesFlip() {
        login("13920000004", "lockpw1");
        QY_MainMe_SetUpActivity set = start(QY_MainMe_SetUpActivity.class);
        // An empty password is refused.
        lockDialog(set, "");
        assertEquals(str(R.string.pwdEmpty), lastToast());
        // A wrong password leaves the switch as it was; true is also what getBoolean returns when
        // nothing is stored.
        lockDialog(set, "wrong12");
        assertEquals(str(R.string.lockOfPwdWrong), lastToast());
        assertTrue(SharedPrefs.getBoolean(app(), "SF_IsOpen", true));
        // The right login password flips the switch off; the next entry flips it back on.
        lockDialog(set, "lockpw1");
        assertFalse(SharedPrefs.getBoolean(app(), "SF_IsOpen", true));
        lockDialog(set, "lockpw1");
        assertTrue(SharedPrefs.getBoolean(app(), "SF_IsOpen", true));

        // The values before the clicks are kept so each click can be shown to toggle its own
        // setting.
        boolean[] before = {PushPreferences.isRingEnabled(set), PushPreferences.isVibrateEnabled(set),
                PushPreferences.isMessagePushEnabled(set)};
        click(set, R.id.rl_main_me_messageSet_ring);
        click(set, R.id.rl_main_me_messageSet_vibrate);
        click(set, R.id.rl_main_me_messageSet);
        assertArrayEquals(new boolean[]{!before[0], !before[1], !before[2]}, new boolean[]{PushPreferences
                .isRingEnabled(set), PushPreferences.isVibrateEnabled(set), PushPreferences.isMessagePushEnabled(set)});

        // Clearing the cache shows its toast.
        click(set, R.id.rl_main_me_setup_clearClientCache);
        assertEquals("清空缓存成功", lastToast());
        // After the clear, the lock dialog shows lockOfPwdEmpty even with the right password, so
        // the clear removes what the dialog compares against.
        lockDialog(set, "lockpw1");
        assertEquals(str(R.string.lockOfPwdEmpty), lastToast());
    }
}
