/*
 * Checks the about screen's version line and update flow, its rows, and the share screen. setUp
 * deletes any earlier download, mounts external storage under the root that AppConfig.apkPath lies
 * in, and gives the installed app the signature APP_KEY. archive then decides the signature found
 * in the download, so a matching key leads to the installer and any other key to a refusal.
 * upgrade opens the update prompt and confirms it; each test waits on the version text, toasts or
 * started intents.
 */
package com.garvizo.qysmartcity.web;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.main.AboutQYLifeActivity;
import com.garvizo.qysmartcity.main.FeedBackActivity;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.main.QY_AboutPinShengHuoActivity;
import com.garvizo.qysmartcity.main.QY_QianYanShare;
import com.garvizo.qysmartcity.session.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 and 4: the about screen with its version line, update and rows, and sharing the app. The
 * stand-in's version XML names 1.1; the app is 1.0. Robolectric cannot read a package archive, so
 * what the package manager finds in the download is set here.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * The signature setUp gives the installed app; a download reported with this key passes the
     * check, and any other key fails it.
     */
    private static final Signature APP_KEY = new Signature("0a0b0c");

    @Before
    public void setUp() {
        Web.reset();
        // Removing an earlier download makes the size check after an install, and the deletion
        // check after a refusal, depend on this test alone.
        new File(AppConfig.apkPath).delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // apkPath was fixed under the storage root of the test that loaded AppConfig first
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.apkPath).getParentFile().getParentFile().toPath());
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{APP_KEY};
    }

    @Test
    public void aboutShowsTheNewVersionAndATapDownloadsChecksAndInstallsIt() {
        QY_AboutPinShengHuoActivity about = Web.open(Web.meTab(), R.id.rl_main_me_aboutSmartCity,
                QY_AboutPinShengHuoActivity.class);
        assertTrue(waitFor(() -> "存在新版本(v1.1)，点击更新".equals(version(about))));
        // This must come before upgrade, since the check after the download reads what archive
        // set.
        archive(app().getPackageName(), APP_KEY);
        upgrade(about);
        Intent[] install = new Intent[1];
        // Started intents are drained until one is an ACTION_VIEW; the one-slot array lets the
        // lambda hand that intent out.
        assertTrue("installer", waitFor(() -> (install[0] = nextStarted()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction())));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(AppConfig.apkPath).length() > 0);
    }

    @Test
    public void anApkSignedOtherwiseIsRefusedAndDeleted() {
        QY_AboutPinShengHuoActivity about = start(QY_AboutPinShengHuoActivity.class);
        assertTrue(waitFor(() -> version(about).startsWith("存在新版本")));
        archive(app().getPackageName(), new Signature("0d0e0f"));
        // Storage is unmounted for the first attempt, so the download is refused with a toast;
        // mounting it again lets the second attempt download and fail the signature check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        upgrade(about);
        assertEquals("SD卡不可用！", lastToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        upgrade(about);
        assertTrue(waitFor(() -> "安装包校验失败".equals(lastToast())));
        assertFalse(new File(AppConfig.apkPath).exists());
    }

    @Test
    public void upToDateSaysSoAndAFailedCheckIsReported() {
        // Giving the app version 1.1, the version the server reports, makes the screen report it
        // as current.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.1";
        QY_AboutPinShengHuoActivity about = start(QY_AboutPinShengHuoActivity.class);
        assertTrue(waitFor(() -> "已是最新版本v1.1".equals(version(about))));
        // Clearing dialogs before the tap lets the null check prove that no prompt opened.
        ShadowDialog.reset();
        click(about, R.id.rl_about_pinshenghuo_updateVersion);
        assertTrue(waitFor(() -> "已是最新版本".equals(lastToast())));
        assertNull(ShadowDialog.getLatestDialog());

        // Pointing qy.server at this address makes the version request fail, and a newly built
        // screen reports the failure in a toast.
        System.setProperty("qy.server", "http://127.0.0.1:1");
        Robolectric.buildActivity(QY_AboutPinShengHuoActivity.class).setup();
        assertTrue(waitFor(() -> "获取版本信息失败".equals(lastToast())));
        backend();
    }

    @Test
    public void rowsOpenTheirScreens() {
        QY_AboutPinShengHuoActivity about = start(QY_AboutPinShengHuoActivity.class);
        click(about, R.id.rl_about_pinshenghuo_kefu);
        assertEquals("tel:4000000000", nextStarted().getDataString());
        click(about, R.id.rl_about_pinshenghuo_suggest);
        Web.next(FeedBackActivity.class);
        click(about, R.id.rl_about_pinshenghuo_qianyanShare);
        Web.next(QY_QianYanShare.class);
        click(about, R.id.rl_about_pinshenghuo_kefuLogin);
        Intent page = Web.next(ProgressWebViewActivity.class);
        assertEquals("http://app.shop.example/salesman/login", page.getStringExtra("URL"));
        assertEquals("客户经理登录", page.getStringExtra("Title"));

        AboutQYLifeActivity life = Web.open(about, R.id.rl_about_pinshenghuo_aboutQianyan, AboutQYLifeActivity.class);
        // The about page shows the app's own version, 1.0.
        assertEquals("版本号：1.0", ((TextView) life.findViewById(R.id.tv_business_about_version)).getText().toString());
        click(life, R.id.tv_business_about_phone);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000123456", dial.getDataString());
        click(life, R.id.tv_business_about_site);
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.company.example", site.getDataString());
    }

    @Test
    public void shareTheAppOpensFromTheMeTab() {
        QY_QianYanShare share = Web.open(Web.meTab(), R.id.rl_main_me_Share, QY_QianYanShare.class);
        assertEquals("共享码上省", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(Web.find(share.getWindow().getDecorView(), TextView.class, "扫描二维码或点击分享，把码上省分享给好友"));
    }

    private static String version(QY_AboutPinShengHuoActivity about) {
        return ((TextView) about.findViewById(R.id.tv_about_pinshenghuo_updateVersion)).getText().toString();
    }

    /** Taps the version row and 马上升级 in the prompt it shows. */
    private static void upgrade(QY_AboutPinShengHuoActivity about) {
        // Resetting first means getLatestDialog can only return the prompt this tap opens.
        ShadowDialog.reset();
        click(about, R.id.rl_about_pinshenghuo_updateVersion);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt has to carry the release notes before its upgrade button is pressed.
        assertNotNull(Web.find(prompt.getWindow().getDecorView(), TextView.class, "1.优化首页加载速度\n2.修复已知问题"));
        Web.find(prompt.getWindow().getDecorView(), TextView.class, "马上升级").performClick();
    }

}
