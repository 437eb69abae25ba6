/*
 * Helpers shared by the main-package tests. They reset the static AppConfig state, launch
 * MainActivity as the launcher icon would, find the home shop list's adapter, and deliver GeTui
 * push broadcasts. reset must run before launcher or home so no earlier city choice, login or
 * queued activity start leaks in. push builds the payload JSON and passes it to send, which
 * invokes the manifest receiver and then drains the main looper.
 */
package com.garvizo.qysmartcity.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.fragment.*;
import com.garvizo.qysmartcity.push.GeTuiPushMessageReceiver;
import com.garvizo.qysmartcity.session.AppConfig;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app started from the launcher as AppStart does, and the push service's broadcasts. */
public final class Launch {

    private Launch() {
    }

    /** Logged out, no city chosen, located at TestSupport.LOCATION, nothing started yet. */
    static void reset() {
        // Logs out, re-arms the test backend, and clears every stored city and location choice, so
        // the home tab starts from the located district.
        logout();
        backend();
        AppConfig.pcaModel = null;
        AppConfig.pcaModelBackup = null;
        AppConfig.bdLocation = null;
        AppConfig.citySelected = false;
        // Drops activity starts queued by earlier tests, so nextStarted sees only this test's.
        shadowOf(app()).clearNextStartedActivities();
    }

    /** The launcher's activity with its controller, every permission granted, the splash showing. */
    public static ActivityController<MainActivity> launcher() {
        // Permissions are granted before the activity is built.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Uses the manifest's launcher intent, as a tap on the icon would. setup then runs the
        // activity through create, start and resume.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** The launcher's activity, every permission granted, the splash showing. */
    static MainActivity main() {
        return launcher().get();
    }

    /** The launcher's activity once the splash has closed and the home tab shows. */
    public static MainActivity home() {
        MainActivity main = main();
        assertTrue("home tab", waitFor(() -> showsFragment(main, FragmentHome.class)));
        return main;
    }

    static RecyclerArrayAdapter<?> shops(MainActivity main) {
        // Same two-level descent to the RecyclerView as in HomeTest. The cast fails if the adapter
        // is not a RecyclerArrayAdapter.
        ViewGroup list = main.findViewById(R.id.erv_home_list);
        return (RecyclerArrayAdapter<?>) ((android.support.v7.widget.RecyclerView)
                ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getAdapter();
    }

    /** A GeTui payload (action 10001) of that open type, message type and msg JSON. */
    static void push(int opentype, int msgtype, String msg) throws Exception {
        // msg is nested as a string inside custom_content, which is itself a string inside the
        // outer JSON, giving three levels of encoding.
        JSONObject content = new JSONObject().put("opentype", opentype).put("msgtype", msgtype).put("msg", msg);
        String json = new JSONObject().put("title", "标题" + opentype).put("summary", "摘要")
                .put("custom_content", content.toString()).toString();
        Bundle extras = new Bundle();
        // Action 10001 carries the payload as UTF-8 bytes.
        extras.putInt("action", 10001);
        extras.putByteArray("payload", json.getBytes("UTF-8"));
        send(extras);
    }

    /** The GeTui service's broadcast, delivered as Android does to a manifest receiver: a new instance each time. */
    static void send(Bundle extras) {
        Intent intent = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID").setPackage(app().getPackageName());
        // Checks that exactly one manifest receiver answers the action, then invokes a fresh
        // receiver directly and idles the main looper, so work it posts has run before the test
        // continues.
        assertEquals(1, app().getPackageManager().queryBroadcastReceivers(intent, 0).size());
        new GeTuiPushMessageReceiver().onReceive(app(), intent.putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
