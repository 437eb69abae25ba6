/*
 * Checks the update flow that runs once MainActivity's tabs are built. A dialog offers the new
 * version, its upgrade button downloads to AppConfig.apkPath, and the archive reaches the
 * installer only if its package name and signature match the installed app. setUp fixes mounted
 * external storage, gives the installed package APP_KEY, deletes any earlier download and empties
 * FileProvider's root cache. That keeps the file and URI checks tied to this test alone.
 */
package com.garvizo.qysmartcity.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.*;
import android.os.Environment;
import android.view.*;
import android.widget.TextView;

import com.garvizo.qysmartcity.session.AppConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: the update check once the tabs are built; the stand-in names 1.1, newer than the app's 1.0.
 * What the package manager reads from the downloaded archive is set here: Robolectric parses no package.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * The installed app's signature; an archive reported with the same signature passes the check.
     */
    private static final Signature APP_KEY = new Signature("0a0b0c");
    /**
     * apkPath is fixed when AppConfig loads, so setUp derives the storage root from this file
     * rather than the reverse.
     */
    private final File apk = new File(AppConfig.apkPath);

    @Before
    public void setUp() throws Exception {
        Launch.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the card AppConfig.apkPath was made for when an earlier test loaded AppConfig
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        // The signature check compares the archive against this installed package's signatures.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{APP_KEY};
        // Ensures the length and existence checks only see a file written by this test.
        apk.delete();
        // FileProvider keeps its path roots in the static sCache; clearing it makes roots be
        // rebuilt against this test's storage directory.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear(); // roots another test's card left
    }

    @Test
    public void upgradeDownloadsTheApkAndHandsItToTheInstaller() {
        archive(app().getPackageName(), APP_KEY);
        Dialog prompt = prompt();
        assertNotNull(find(prompt.getWindow().getDecorView(), "1.优化首页加载速度\n2.修复已知问题"));
        find(prompt.getWindow().getDecorView(), "马上升级").performClick();
        // Choosing upgrade closes the prompt before the download starts.
        assertFalse(prompt.isShowing());
        Intent install = null;
        // Polls for up to 8 seconds of wall time, settling the main looper each round so timer
        // work posted to it can run.
        for (long end = System.currentTimeMillis() + 8000; install == null && System.currentTimeMillis() < end; ) {
            settle(); // the install starts 2 s after the check, on a timer thread
            install = shadowOf(app()).getNextStartedActivity();
        }
        // The last toast goes into the failure message, since the refusal path reports itself only
        // by toast.
        assertNotNull("installer: " + lastToast(), install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.length() > 0);
        // the system restarts the killed service with no intent
        org.robolectric.Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 2);
    }

    @Test
    public void aPackageSignedOtherwiseIsRefusedAndDeleted() {
        // Same package name but a different signature: the download must be refused with a toast
        // and the file removed.
        archive(app().getPackageName(), new Signature("0d0e0f"));
        find(prompt().getWindow().getDecorView(), "马上升级").performClick();
        assertTrue(waitFor(() -> "安装包校验失败，无法更新APK".equals(lastToast())));
        assertFalse(apk.exists());
    }

    private static Dialog prompt() {
        // Reset first so getLatestDialog can only return the dialog from this launch.
        ShadowDialog.reset();
        Launch.home();
        // The update check runs after the tabs are built and off the main thread, so the dialog is
        // polled for.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "有新版本要升级"));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; returns null
     * when none matches, and the loop stops at once on a view that is not a ViewGroup.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
