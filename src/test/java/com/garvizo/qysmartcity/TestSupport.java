/*
 * Helpers the tests share. A static Backend starts on first use, and qy.server and qy.location are
 * set again on every use. Activities start through Robolectric, and looper pumping advances fake
 * time while sleeping briefly so real network threads can reply. Other helpers read started
 * intents, toasts, views and login state. The started-intent queue is consumed as it is read, so
 * nextStarted, next and follow each take intents off it.
 */
package com.garvizo.qysmartcity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.session.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import qy.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the backend stand-in on loopback (one per test JVM), screens started as the
 * app starts them, the main looper run while replies come back from the network threads.
 */
public final class TestSupport {

    public static final String LOCATION = "34.7578,113.6860,郑州市,金水区";
    /**
     * Being static, it is reused by every test in the JVM, together with the accounts already made
     * on it.
     */
    private static Backend backend;

    private TestSupport() {
    }

    /** The backend stand-in, with qy.server and qy.location pointing the app at it. */
    public static Backend backend() {
        if (backend == null) {
            backend = Backend.start();
        }
        // The properties are set on every call, so a test that changed them gets them back.
        System.setProperty("qy.server", backend.getBaseUrl());
        System.setProperty("qy.location", LOCATION);
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (clock included) until cond holds; false after 20 s. */
    public static boolean waitFor(BooleanSupplier cond) {
        // The limit is in wall-clock time; each round advances the looper 50 ms, checks cond, then
        // sleeps 10 ms for background threads.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // cond is checked only after idling, so even a condition that is already true costs
            // one round.
            if (cond.getAsBoolean()) {
                return true;
            }
            sleep(10);
        }
        return false;
    }

    /** Runs the main looper for a while, for replies that are expected to change nothing. */
    public static void settle() {
        // This gives about one second of looper time and 300 ms of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(15);
        }
    }

    /** Starts a screen by intent as the app does, through create, start and resume. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // backend runs first so the server and location properties are set before the activity's
        // create runs.
        backend();
        Intent it = intent == null ? new Intent() : intent;
        // setClass replaces any component already in the intent, and a null intent gets a new
        // empty one.
        it.setClass(app(), screen);
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    /** The next screen the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen of that class the app started (earlier ones skipped), or null. */
    public static Intent next(Class<?> screen) {
        // Intents for other classes are taken off the queue and are lost to later calls.
        for (Intent it = nextStarted(); it != null; it = nextStarted()) {
            if (it.getComponent() != null && screen.getName().equals(it.getComponent().getClassName())) {
                return it;
            }
        }
        return null;
    }

    /** The next screen the app started, which must be of that class, started. */
    public static <T extends Activity> T follow(Class<T> screen) {
        Intent it = nextStarted();
        // The toast text in the message shows why nothing started, such as a validation message.
        assertNotNull("nothing started, toast " + lastToast(), it);
        assertEquals(screen.getName(), it.getComponent().getClassName());
        // The activity is built from the recorded intent, so its extras reach it.
        return Robolectric.buildActivity(screen, it).setup().get();
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** What the package manager reads from the downloaded update archive (Robolectric parses no package). */
    public static void archive(String packageName, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{signature};
        // Any archive lookup at AppConfig.apkPath now returns this package name and signature.
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(AppConfig.apkPath, info);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the click listener at once on this thread; replies that it triggers
        // still need waitFor or settle.
        view.performClick();
    }

    /**
     * setText notifies the field's text watchers at once.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** True when a visible fragment of this class is on the screen. */
    public static boolean showsFragment(Activity activity, Class<? extends Fragment> type) {
        // The activity must be a FragmentActivity, or the cast throws.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs in through the app's own login screen with an account the backend holds (made by the
     * test's own call when it is new); returns the screen, finished.
     */
    public static LoginActivity login(String phone, String password) {
        // The account is created before the screen starts, so the login request finds it.
        backend().createAccount(phone, password);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_cardNO, phone);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.btn_login_login);
        // Success is judged only by the screen finishing; the last toast explains a failure.
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("login did not finish: " + lastToast());
        }
        return login;
    }

    /** Forgets the login that an earlier test left in the app's static state. */
    public static void logout() {
        // Static flags in AppConfig outlive a test, so they are reset here by hand.
        AppConfig.loggedIn = false;
        AppConfig.gestureUnlocked = false;
        // Mode 0 is MODE_PRIVATE; clear and commit empty the qysmartcityconfig file synchronously.
        app().getSharedPreferences("qysmartcityconfig", 0).edit().clear().commit();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption; the loops in
            // waitFor and settle keep running.
            Thread.currentThread().interrupt();
        }
    }
}
