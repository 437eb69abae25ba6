/*
 * Test helpers that drive the app under Robolectric. reset() calls TestSupport.logout() and
 * backend(), clears the qy.speech property and the recorded started activities, and grants the
 * storage, location and phone-state permissions. meTab() launches the app and switches to the 我的
 * tab. open() taps a row and starts the screen that tap launched, and find() searches a view tree.
 * open() and next() read Robolectric's queue of started activities, so open() empties that queue
 * before tapping, and the intent it finds is then the tap's own.
 */
package com.garvizo.qysmartcity.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.TestSupport;
import com.garvizo.qysmartcity.fragment.FragmentMe;
import com.garvizo.qysmartcity.fragment.MainActivity;
import com.garvizo.qysmartcity.main.Launch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from its launcher to the tab a job starts from, and the screens it opens from there. */
final class Web {

    private Web() {
    }

    static void reset() {
        TestSupport.logout();
        TestSupport.backend();
        System.clearProperty("qy.speech");
        // Empties the queue of started activities, so next() in this test only sees intents
        // started after this point.
        shadowOf(TestSupport.app()).clearNextStartedActivities();
        // Granted up front, so screens that check these permissions can go ahead without asking
        // for them.
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** The launcher's activity with the 我的 tab showing. */
    static MainActivity meTab() {
        MainActivity main = Launch.home();
        ((RadioGroup) main.findViewById(R.id.rg_main_bottom)).getChildAt(3).performClick();
        // Polls through TestSupport.waitFor rather than checking once, and a false result fails
        // the test.
        assertTrue("me tab", TestSupport.waitFor(() -> TestSupport.showsFragment(main, FragmentMe.class)));
        return main;
    }

    /** The intent of the next screen of this class the app started, skipping others. */
    static Intent next(Class<? extends Activity> screen) {
        // A null from TestSupport.next means no start of this class was recorded, and it fails
        // here with the class name in the message.
        Intent next = TestSupport.next(screen);
        assertNotNull(screen.getSimpleName() + " started", next);
        return next;
    }

    /** Taps a row and opens the screen of this class that it started. */
    static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        // Cleared first, so the intent found below is one that this click started, not an earlier
        // one.
        shadowOf(TestSupport.app()).clearNextStartedActivities();
        from.findViewById(row).performClick();
        return TestSupport.start(screen, next(screen));
    }

    /** The first view of this type inside view, showing this text unless text is null. */
    static <V extends View> V find(View view, Class<V> type, String text) {
        // A view matches when it is of the given type and, if a text is given, its TextView text
        // equals it character for character; contentEquals lets a styled CharSequence with the
        // same letters match.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        // Depth-first, in child order. The loop condition stops at once for a view that is not a
        // ViewGroup, so a leaf that doesn't match falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
