/*
 * Starts the app the way a launcher would under Robolectric, with a Backend started in this JVM.
 * It lets the main looper run until the home fragment shows or about 20 seconds of looper time
 * pass. It then prints whether the splash view was seen and whether home shows, prints all visible
 * texts and saves a PNG of the window; nothing is asserted.
 */
package com.garvizo.qysmartcity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvizo.qysmartcity.fragment.FragmentHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import qy.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as Android would, against the backend stand-in.
 * Started by the README's start command; it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        // Puts the backend's base URL into the qy.server system property before any activity
        // starts.
        System.setProperty("qy.server", backend.getBaseUrl());
        // A location given with -Dqy.location is kept; only a missing one gets this default.
        if (System.getProperty("qy.location") == null) {
            System.setProperty("qy.location", "34.7578,113.6860,郑州市,金水区");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front keeps permission prompts from stopping the start.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        app.startActivity(launch);
        // Robolectric records the started intent instead of launching it, so the activity is built
        // here from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> launcher =
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate and resume, and makes the window visible.
        Activity activity = Robolectric.buildActivity(launcher, started).setup().get();
        System.out.println("Started " + launcher.getName());

        boolean sawSplash = false;
        // Runs at most 200 rounds, each advancing the looper clock 100 ms and sleeping 20 ms so
        // background threads can post their replies; sawSplash records whether fl_splash was
        // visible in any round.
        for (int i = 0; i < 200 && !homeShows(activity); i++) {
            sawSplash |= activity.findViewById(R.id.fl_splash).getVisibility() == View.VISIBLE;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Twenty more rounds, two seconds of looper time, let the home screen finish loading after
        // it appears.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("Splash shown: " + sawSplash + "; home tab shown: " + homeShows(activity));

        View root = activity.getWindow().getDecorView();
        System.out.println("Visible texts:");
        printTexts(root);
        // The decor view must already have a nonzero size, since createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The picture is written relative to the working directory and replaces any earlier one.
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        // This is reached only if nothing above threw.
        backend.stop();
    }

    private static boolean homeShows(Activity activity) {
        // Only a FragmentActivity has support fragments to look at.
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentHome && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // Skips invisible and gone views together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces, so each text prints on one line.
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
