/*
 * Drives MainActivity after Launch.home. It covers tab clicks on the bottom RadioGroup, the local
 * broadcast that announces each page, the double back press that exits, and the QR entry's round
 * trip through CaptureActivity. The scanned text comes from the qy.qrcode system property, which
 * the test sets and clears inside try/finally so it cannot leak into other tests.
 */
package com.garvizo.qysmartcity.main;

import android.app.Activity;
import android.content.*;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.fragment.*;
import com.qy.qrcode.CaptureActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.*;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the four tabs, the tab broadcast, back twice to exit, and the QR scan from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() {
        Launch.reset();
    }

    @Test
    public void tabsShowTheirFragmentsAndBroadcastThePage() {
        MainActivity main = Launch.home();
        List<Integer> pages = new ArrayList<>();
        // The receiver records each page number in arrival order; -1 would mean the broadcast
        // carried no page extra.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pages.add(intent.getIntExtra("fragment_result_fragmentchange_pageno", -1));
            }
        }, new IntentFilter("com.qysw.qysmartcity.action.fragmentchange"));
        RadioGroup tabs = main.findViewById(R.id.rg_main_bottom);

        tabs.getChildAt(1).performClick();
        assertTrue(waitFor(() -> showsFragment(main, FragmentType.class)));
        tabs.getChildAt(2).performClick();
        assertTrue(waitFor(() -> showsFragment(main, FragmentOrders.class)));
        // While logged out, the orders tab still shows FragmentOrders and also starts the login
        // screen.
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
        tabs.getChildAt(3).performClick();
        assertTrue(waitFor(() -> showsFragment(main, FragmentMe.class)));
        // The me tab starts nothing when logged out.
        assertNull("no gesture lock when logged out", nextStarted());
        tabs.getChildAt(0).performClick();
        // Also checking that FragmentMe is gone proves the switch to home replaced it rather than
        // adding alongside it.
        assertTrue(waitFor(() -> showsFragment(main, FragmentHome.class) && !showsFragment(main, FragmentMe.class)));
        // One broadcast per click, carrying the tab's index: clicks 1, 2, 3, 0 give [1, 2, 3, 0].
        assertEquals(Arrays.asList(1, 2, 3, 0), pages);
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = Launch.home();
        // The first back press only shows the hint toast; the second press finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void scannedCodeOpensInTheWebScreen() {
        System.setProperty("qy.qrcode", "http://portal.example/pay?code=42");
        try {
            MainActivity main = Launch.home();
            click(main, R.id.fl_main_home_zxing_qrcode);
            ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
            // 13 is the request code the home screen uses to start the scanner.
            assertEquals(13, scan.requestCode);
            // Clears the scan start from the queue so nextStarted below sees only the web screen.
            shadowOf(app()).clearNextStartedActivities();
            // Builds the scanner from the exact intent main sent, then feeds the scanner's own
            // result code and data back to main.
            CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).create().get();
            shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            Intent web = nextStarted();
            assertEquals(ProgressWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://portal.example/pay?code=42", web.getStringExtra("URL"));
            // A scan result opens the web screen with the scanned text as URL and the fixed title
            // 码上省.
            assertEquals("码上省", web.getStringExtra("Title"));

            // A cancelled result with null data starts no screen.
            shadowOf(main).receiveResult(scan.intent, Activity.RESULT_CANCELED, null); // backed out
            assertNull(nextStarted());
        } finally {
            System.clearProperty("qy.qrcode");
        }
    }
}
