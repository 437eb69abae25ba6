/*
 * Robolectric tests of the "我" tab: the profile screen's name checks, its photo menu and the
 * avatar upload from album and camera, then the gesture lock that the tab asks for once a user is
 * logged in. Every test starts from reset, logged out. picture answers the screen's pending
 * for-result start with a PNG written to a chosen path, and draw turns dot indices into a touch
 * gesture on a pattern view. switchToMe flips the bottom tabs away and back and reports which
 * screen that started. The lock test depends on its order: set and confirm a pattern, then clear
 * AppConfig.gestureUnlocked to act as a restart.
 */
package com.garvizo.qysmartcity.me;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.view.*;
import android.widget.*;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.fragment.*;
import com.garvizo.qysmartcity.main.*;
import com.garvizo.qysmartcity.safelock.*;
import com.garvizo.qysmartcity.session.*;
import com.garvizo.qysmartcity.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.me.AccountJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile with its avatar, and the gesture lock on the "我" tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndLockTest {

    /**
     * Runs before every test, so no login from an earlier test decides what the "我" tab shows.
     */
    @Before
    public void reset() {
        logout();
        backend();
    }

    /** Answers the picture request the screen started with a 40x40 picture written to path. */
    private static void picture(QY_UserData data, String path, Intent result) throws Exception {
        // Takes the screen's oldest pending for-result start, so the caller must have just tapped
        // album or camera; if nothing is pending this fails with a null pointer.
        Intent request = shadowOf(data).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality argument is ignored for PNG, which is lossless; any readable image at
            // the path will do.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cleared before the result is delivered so that the wait below passes only on an upload
        // caused by this result, not one left over from an earlier call.
        AppConfig.reloadAvatar = false;
        // For the camera the result intent is null, so the screen has to read the picture from the
        // path itself; for the album the file URI travels in the intent's data.
        shadowOf(data).receiveResult(request, Activity.RESULT_OK, result);
        assertTrue(waitFor(() -> AppConfig.reloadAvatar)); // set on 40037, the upload's success
    }

    @Test
    public void profileRequiresNamesSavesAndUploadsTheAvatar() throws Exception {
        login("13940000001", "secret1");
        MainActivity main = openMeTab();
        // Waiting for the quit row shows that the logged-in view has loaded before anything is
        // tapped.
        assertTrue(waitFor(() -> shown(main, R.id.ll_main_me_quit)));
        while (nextStarted() != null) ;
        // All earlier starts were drained on the previous line, so the next started screen is the
        // one this tap opens.
        click(main, R.id.qy_iv_main_me_userImage);
        QY_UserData data = follow(QY_UserData.class);
        // An empty name is checked before the nickname, so the nickname's current value doesn't
        // matter here.
        type(data, R.id.et_userdata_userName, "");
        click(data, R.id.btn_userdata_confirm);
        assertEquals("请输入姓名", lastToast());
        // With a name present, the empty nickname gives the second toast.
        type(data, R.id.et_userdata_userName, "张三");
        type(data, R.id.et_userdata_nickName, "");
        click(data, R.id.btn_userdata_confirm);
        assertEquals("请输入昵称", lastToast());
        // back while the photo menu shows closes the menu only
        click(data, R.id.rl_menu_userdata_userImg);
        assertTrue(shown(data, R.id.qy_ll_plus_getphoto_menu_bar));
        // Back only hides the open photo menu; the screen stays open, as the next two assertions
        // check.
        data.onBackPressed();
        assertFalse(shown(data, R.id.qy_ll_plus_getphoto_menu_bar));
        assertFalse(data.isFinishing());

        click(data, R.id.qy_ll_plus_getphoto_menubar_album);
        File png = new File(app().getCacheDir(), "album.png");
        // The album's answer carries the picture as a file URI, the form the screen reads from the
        // intent's data.
        picture(data, png.getPath(), new Intent().setData(Uri.fromFile(png)));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // AppConfig.userDataDir was fixed by this JVM's first test: the storage is pointed back at it
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.userDataDir).getParentFile().toPath());
        click(data, R.id.qy_ll_plus_getphoto_menubar_camera);
        // The camera writes to PhotoUtils.photoPath, so the picture is put there and the result
        // intent is left null.
        picture(data, PhotoUtils.photoPath, null);

        type(data, R.id.et_userdata_nickName, "小张");
        click(data, R.id.btn_userdata_confirm);
        // A valid name and nickname let confirm finish the screen; the success toast follows.
        assertTrue(waitFor(data::isFinishing));
        assertEquals("修改成功", lastToast());
        MainActivity again = openMeTab();
        // A fresh tab showing the new nickname proves the change was saved, not just shown on the
        // closed screen.
        assertTrue(waitFor(() -> "小张".equals(text(again, R.id.qy_tv_main_me_nickName))));
    }

    /** Draws through these dots (0-8, rows of three) on the pattern view. */
    private static void draw(Activity a, int viewId, int... dots) {
        // Works only after layout: before it the width is 0, and the assertion below stops the
        // test.
        View v = a.findViewById(viewId);
        // Each dot sits at the centre of a third of the width. Example: width 300 gives cell 100,
        // and dot 5 (column 2, row 1) is touched at (250, 150).
        float cell = v.getWidth() / 3f;
        assertTrue(cell > 0);
        // Runs one step more than there are dots: the extra step repeats the last dot for
        // ACTION_UP. Dots 0,1,2 give DOWN at 0, MOVE at 1, MOVE at 2, UP at 2.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The event time is the step index, so events arrive in rising time order; the down
            // time stays 0 for the whole gesture.
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, action, (dot % 3 + 0.5f) * cell, (dot / 3 + 0.5f) * cell, 0));
        }
    }

    /** Away from the "我" tab and back: the next screen started (permission asks skipped). */
    private static Intent switchToMe(MainActivity main) {
        while (nextStarted() != null) ;
        // Child 3 is the "我" tab; going to child 0 first makes the tab show again and run its lock
        // check.
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_bottom);
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(3).performClick();
        settle();
        // Starts with no component are skipped, so only an explicit screen start counts; null
        // means the tab opened nothing.
        for (Intent it = nextStarted(); it != null; it = nextStarted()) {
            if (it.getComponent() != null) {
                return it;
            }
        }
        return null;
    }

    @Test
    public void gestureLockIsSetOnTheMeTabThenUnlocksOnlyWithThePattern() {
        login("13940000002", "secret1");
        while (nextStarted() != null) ;
        // No pattern has been set yet, so opening the tab starts the guide screen.
        MainActivity main = openMeTab();
        SF_GuideGesturePasswordActivity guide = follow(SF_GuideGesturePasswordActivity.class);
        settle();
        // Three dots are too few, and the tip asks for at least four.
        draw(guide, R.id.sf_pattern_guide, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(guide, R.id.sf_tv_guide_tip));
        // The first valid pattern of five dots is accepted and the tip asks for it again.
        draw(guide, R.id.sf_pattern_guide, 0, 1, 2, 5, 8);
        assertEquals("请再次绘制手势密码", text(guide, R.id.sf_tv_guide_tip));
        // A different last dot fails the check, and the next draw becomes a new first pattern,
        // which is why the valid one is drawn twice below.
        draw(guide, R.id.sf_pattern_guide, 0, 1, 2, 5, 7);
        assertEquals("与上次绘制不一致，请重新绘制", text(guide, R.id.sf_tv_guide_tip));
        draw(guide, R.id.sf_pattern_guide, 0, 1, 2, 5, 8);
        draw(guide, R.id.sf_pattern_guide, 0, 1, 2, 5, 8);
        // Two matching draws finish the guide.
        assertTrue(guide.isFinishing());
        assertEquals("手势密码设置成功", lastToast());

        assertNull(switchToMe(main)); // unlocked in this run
        AppConfig.gestureUnlocked = false; // a restart forgets it
        Intent it = switchToMe(main);
        assertEquals(SF_UnlockGesturePasswordActivity.class.getName(), it.getComponent().getClassName());
        // The screen is built from the started intent so it gets whatever extras the tab put in.
        SF_UnlockGesturePasswordActivity unlock = org.robolectric.Robolectric.buildActivity(
                SF_UnlockGesturePasswordActivity.class, it).setup().get();
        settle();
        // A wrong pattern leaves the screen open and shows the error tip.
        draw(unlock, R.id.sf_pattern_unlock, 0, 1, 2, 5, 7);
        assertEquals("手势密码错误，请重新绘制", text(unlock, R.id.sf_tv_unlock_tip));
        assertFalse(unlock.isFinishing());
        // Only the stored pattern finishes the screen and sets the unlocked flag.
        draw(unlock, R.id.sf_pattern_unlock, 0, 1, 2, 5, 8);
        assertTrue(unlock.isFinishing() && AppConfig.gestureUnlocked);
    }

    @Test
    public void gestureLockStaysAwayWhenLoggedOutOrSwitchedOff() {
        MainActivity main = openMeTab();
        // Logged out, the tab starts no lock screen at all.
        assertNull(switchToMe(main));
        login("13940000003", "secret1");
        // Logged in but with the switch stored as false, neither the guide nor the unlock screen
        // starts.
        SharedPrefs.putBoolean(app(), "SF_IsOpen", false);
        assertNull(switchToMe(main));
    }
}
