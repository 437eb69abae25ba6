/*
 * Tests for choosing a city from the home tab, by drilling from city to district and by keyword
 * search. Launch.reset clears any stored choice, so the home tab starts at the located district.
 * The list test picks a district, hands the result back to MainActivity by hand, and checks that
 * home reloads its shops. The search test checks the empty-keyword toast, a match, and a no-match
 * case.
 */
package com.garvizo.qysmartcity.main;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.fragment.MainActivity;
import com.garvizo.qysmartcity.session.AppConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: choosing the city from the home tab, by list and by keyword. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

    @Before
    public void setUp() {
        Launch.reset();
    }

    @Test
    public void pickedDistrictComesBackAndHomeReloadsForIt() {
        MainActivity main = Launch.home();
        TextView city = main.findViewById(R.id.tv_qy_main_home_location_city);
        // The located district starts with four shops.
        assertTrue(waitFor(() -> "金水区".contentEquals(city.getText()) && Launch.shops(main).getCount() == 4));

        // Tapping the location bar opens the city list for a result with request code 11.
        click(main, R.id.ll_qy_main_home_location);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(11, pick.requestCode);
        CityListActivity cities = start(CityListActivity.class, pick.intent);
        ListView list = cities.findViewById(R.id.lv_citylist_list);
        // The first level holds one city. Tapping it expands the list to the three districts under
        // it.
        assertTrue(waitFor(() -> rows(list) == 1));
        assertEquals("郑州市", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertTrue(waitFor(() -> rows(list) == 3));
        // Finds the district by its label rather than assuming its row position.
        int erqi = 0;
        while (!"二七区（郑州市）".equals(list.getAdapter().getItem(erqi))) {
            erqi++;
        }
        list.performItemClick(null, erqi, erqi);
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

        // The result is delivered with null data. Home then reloads for the chosen district, going
        // from 4 shops to 1, and the city name stays in AppConfig.pcaModel.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> "二七区".contentEquals(city.getText()) && Launch.shops(main).getCount() == 1));
        assertEquals("郑州市", AppConfig.pcaModel.getAp_name());
    }

    @Test
    public void keywordSearchListsMatchesAndChecksItsInput() {
        CityListActivity cities = start(CityListActivity.class);
        ListView list = cities.findViewById(R.id.lv_citylist_list);
        assertTrue(waitFor(() -> rows(list) == 1));
        // Searching with an empty keyword only toasts.
        click(cities, R.id.btn_citylist_search);
        assertEquals("请输入城市或区县名称", lastToast());

        type(cities, R.id.et_citylist_keywords, "金水");
        click(cities, R.id.btn_citylist_search);
        assertTrue(waitFor(() -> rows(list) == 1 && "金水区（郑州市）".equals(list.getAdapter().getItem(0))));
        // Picking a search result stores the district's code in pcaModelBackup and its city's code
        // in pcaModel.
        list.performItemClick(null, 0, 0);
        assertEquals("410105", AppConfig.pcaModelBackup.getAp_code());
        assertEquals("410100", AppConfig.pcaModel.getAp_code());

        type(cities, R.id.et_citylist_keywords, "火星");
        click(cities, R.id.btn_citylist_search);
        // An unmatched keyword toasts and empties the list.
        assertTrue(waitFor(() -> "暂无数据".equals(lastToast()) && rows(list) == 0));
    }

    /**
     * Returns −1 until an adapter is set, so a wait for 0 rows cannot pass before the list has
     * loaded.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }
}
