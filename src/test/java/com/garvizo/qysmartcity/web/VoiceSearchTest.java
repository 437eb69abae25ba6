/*
 * Runs voice search through the speech screen: the system property qy.speech holds the words the
 * recognizer hears, and tearDown clears it. With words set, the screen shows them, starts a name
 * search and saves them to the search history. Without words, the tip stays and nothing starts.
 * The search screen is built through an ActivityController so it can be paused and resumed once
 * the words are saved.
 */
package com.garvizo.qysmartcity.web;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.main.BusinessSearchActivity;
import com.garvizo.qysmartcity.main.Launch;
import com.garvizo.qysmartcity.main.QY_SpeechRecognizerActivity;
import com.garvizo.qysmartcity.shop.QY_Shop_BusinessList_Activity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: voice search from the search screen; the speech stand-in hears qy.speech. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    @Before
    public void setUp() {
        Web.reset();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps the next test from hearing these words.
        System.clearProperty("qy.speech");
    }

    @Test
    public void heardWordsAreShownSavedToTheHistoryAndSearched() {
        Launch.home().findViewById(R.id.rl_qy_main_home_businessSarch).performClick();
        ActivityController<BusinessSearchActivity> search =
                Robolectric.buildActivity(BusinessSearchActivity.class, Web.next(BusinessSearchActivity.class)).setup();
        QY_SpeechRecognizerActivity voice = Web.open(search.get(), R.id.ll_businesssearch_speechrecognizer,
                QY_SpeechRecognizerActivity.class);
        // The words must be set before the recognize tap.
        System.setProperty("qy.speech", "老郑州烩面馆");
        click(voice, R.id.btn_speechrecognizer_recognize);
        assertEquals("请开始说话…", lastToast());
        TextView result = voice.findViewById(R.id.tv_speechrecognizer_result);
        assertTrue(waitFor(() -> result.getVisibility() == View.VISIBLE));
        assertEquals("语音识别结果：\" 老郑州烩面馆  \" ", result.getText().toString());
        assertEquals(View.GONE, voice.findViewById(R.id.tv_speechrecognizer_showTip).getVisibility());

        Intent[] list = new Intent[1];
        // Started intents are drained until one arrives; the one-slot array lets the lambda hand
        // it out.
        assertTrue(waitFor(() -> (list[0] = nextStarted()) != null));
        assertEquals(QY_Shop_BusinessList_Activity.class.getName(), list[0].getComponent().getClassName());
        assertEquals("老郑州烩面馆", list[0].getStringExtra("sh_name"));
        // Spoken words start the same name search as typed ones, with method_type 1.
        assertEquals(1, list[0].getIntExtra("method_type", 0));
        QY_Shop_BusinessList_Activity shops = start(QY_Shop_BusinessList_Activity.class, list[0]);
        ListView rows = ((PullToRefreshListView) shops.findViewById(R.id.lv_shop_businesslist_list)).getRefreshableView();
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));

        // The search screen existed before the words were saved; this check relies on the pause
        // and resume to show the new history entry.
        search.pause().resume();
        TextView saved = search.get().findViewById(R.id.tv_businesssearch_historyitem);
        assertNotNull("search history shown", saved);
        assertEquals("老郑州烩面馆", saved.getText().toString());
    }

    @Test
    public void withoutSpeechTheErrorLeavesTheTipAndSearchesNothing() {
        QY_SpeechRecognizerActivity voice = start(QY_SpeechRecognizerActivity.class);
        shadowOf(app()).clearNextStartedActivities();
        click(voice, R.id.btn_speechrecognizer_recognize);
        // The main looper is run three seconds ahead so the recognizer's error has time to arrive
        // before the screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.tv_speechrecognizer_showTip).getVisibility());
        assertEquals(View.GONE, voice.findViewById(R.id.tv_speechrecognizer_result).getVisibility());
        assertNull(nextStarted());
    }
}
