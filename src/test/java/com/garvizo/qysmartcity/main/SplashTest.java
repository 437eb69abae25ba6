/*
 * Starts SplashActivity directly and advances the main looper's clock to check both ways it hands
 * over to MainActivity: the skip label, and the countdown running out. Each test begins from
 * Launch.reset, and nextStarted returns null while no activity has been launched.
 */
package com.garvizo.qysmartcity.main;

import android.os.Looper;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.fragment.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: SplashActivity, started by its intent: skip or the countdown leads to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        Launch.reset();
    }

    @Test
    public void skipOpensTheMainScreen() {
        SplashActivity splash = start(SplashActivity.class);
        assertNull(nextStarted());
        click(splash, R.id.tv_splash_skip);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the countdown stopped with the skip: it opens no second main screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(nextStarted());
    }

    @Test
    public void countdownOpensTheMainScreenAfterAMinute() {
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The label trails the elapsed time by one: 30 seconds idle shows 29.
        assertEquals("点击跳过(29)", ((TextView) splash.findViewById(R.id.tv_splash_skip)).getText().toString());
        assertNull(nextStarted());
        // Another 31 seconds brings the total to 61, past the end of the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
