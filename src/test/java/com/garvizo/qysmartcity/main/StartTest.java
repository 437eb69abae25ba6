/*
 * Launches MainActivity through Launch.main and follows startup in order. The located area fills
 * AppConfig.pcaModelBackup, the splash advert loads, the skip label counts down, and the home
 * fragment appears once the splash closes. The qy.location system property supplies the location;
 * setting or clearing it before Launch.main picks one of three cases: a located district, a city
 * without an advert, or no location. Every check polls with waitFor because the lookups finish off
 * the main thread.
 */
package com.garvizo.qysmartcity.main;

import android.view.View;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.fragment.*;
import com.garvizo.qysmartcity.session.AppConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: splash, location, area lookup, splash advert, countdown, then the tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Launch.reset();
    }

    @Test
    public void splashAdvertThenCountdownOpensTheLocatedDistrict() {
        MainActivity main = Launch.main();
        View splash = main.findViewById(R.id.fl_splash);
        // A non-null pcaModelBackup marks the area lookup as done; for the default location its
        // area code is 410105.
        assertTrue(waitFor(() -> AppConfig.pcaModelBackup != null));
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals("410105", AppConfig.pcaModelBackup.getAp_code());
        // Once the countdown runs, the label gains a newline followed by the remaining time.
        assertTrue(waitFor(() -> skip(main).startsWith("跳过\n")));

        // the advert (open type 2) opens its shop; the splash stays until the countdown ends
        assertTrue(waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(main, "splashModel") != null));
        // The advert click is made only after the private splashModel is loaded, since before that
        // the image has no target.
        main.findViewById(R.id.iv_splash_image).performClick();
        Intent shop = nextStarted();
        assertEquals("com.garvizo.qysmartcity.shop.v2.ShopFoodDetailActivity", shop.getComponent().getClassName());
        assertEquals(101, shop.getIntExtra("sh_id", 0));
        // Opening the advert's shop leaves the splash showing.
        assertEquals(View.VISIBLE, splash.getVisibility());

        assertTrue(waitFor(() -> showsFragment(main, FragmentHome.class)));
        // The splash is hidden only when the countdown ends and the home fragment is up.
        assertEquals(View.GONE, splash.getVisibility());
        assertTrue(waitFor(() -> "金水区".contentEquals(
                ((TextView) main.findViewById(R.id.tv_qy_main_home_location_city)).getText())));
        // pcaModel is filled after the home label shows the district, and it holds the city name
        // rather than the district.
        assertTrue(waitFor(() -> AppConfig.pcaModel != null));
        assertEquals("郑州市", AppConfig.pcaModel.getAp_name());
    }

    @Test
    public void skipClosesTheSplashAtOnce() {
        MainActivity main = Launch.main();
        click(main, R.id.tv_splash_skip);
        assertEquals(View.GONE, main.findViewById(R.id.fl_splash).getVisibility());
        assertTrue(waitFor(() -> showsFragment(main, FragmentHome.class)));
    }

    @Test
    public void aCityWithoutSplashAdvertClosesTheSplashOnItsReply() {
        // Values are latitude, longitude, city and district; this city has no splash advert.
        System.setProperty("qy.location", "34.79,114.34,开封市,龙亭区");
        MainActivity main = Launch.main();
        assertTrue(waitFor(() -> main.findViewById(R.id.fl_splash).getVisibility() == View.GONE));
        // The label is either bare or shows 3 or 4 seconds, since the splash closes early in the
        // countdown; the label itself is the failure message.
        assertTrue(skip(main), skip(main).matches("跳过|跳过\n[34]s"));
    }

    @Test
    public void withoutLocationTheSplashClosesAndHomeOffersTheCityList() {
        // With no location property, the location lookup fails.
        System.clearProperty("qy.location");
        MainActivity main = Launch.main();
        assertTrue(waitFor(() -> showsFragment(main, FragmentHome.class)));
        assertTrue(skip(main), skip(main).matches("跳过|跳过\n[34]s"));
        assertTrue(waitFor(() -> "定位失败，请手动选择当前城市！".equals(lastToast())));
        ShadowActivity.IntentForResult cities = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CityListActivity.class.getName(), cities.intent.getComponent().getClassName());
        // Request code 11 is what the home screen uses to ask for the city list.
        assertEquals(11, cities.requestCode);
    }

    /**
     * Returns the current skip label text, so tests can inspect the countdown.
     */
    private static String skip(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_splash_skip)).getText().toString();
    }
}
