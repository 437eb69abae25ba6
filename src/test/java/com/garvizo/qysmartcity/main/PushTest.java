/*
 * Drives push handling from start to finish under Robolectric. A test logs in, sends a client-id
 * broadcast and push payloads through the Launch helpers, then checks three things: the messages
 * stored in MessageCountStore, the notifications the shadow NotificationManager holds, and the
 * intents those notifications would open. setUp clears both preference files and resets Launch, so
 * binding, switches and login never carry over between tests. One test redirects System.out to
 * read the backend's log lines, and tearDown puts the stream back.
 */
package com.garvizo.qysmartcity.main;

import android.app.*;
import android.content.*;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.db.MessageCountStore;
import com.garvizo.qysmartcity.domain.PushMessageModel;
import com.garvizo.qysmartcity.fragment.*;
import com.garvizo.qysmartcity.push.PushPreferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;
import java.util.List;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.main.Launch.push;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the GeTui receiver, driven by the broadcasts the push service sends, and PushBLL's binding. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The stored messages are queried by this phone, so it must match the phone passed to login.
     */
    private static final String PHONE = "13900000902";
    /**
     * Kept so tearDown can restore standard output after a test redirects it.
     */
    private final PrintStream out = System.out;

    @Before
    public void setUp() {
        Launch.reset();
        // commit writes the clear synchronously, so no preference survives into the test's first
        // step.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        app().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so a redirect never hides the output of later tests.
        System.setOut(out);
    }

    @Test
    public void clientIdThenPayloadIsStoredNotifiedAndOpensItsPage() throws Exception {
        login(PHONE, "abc123");
        // The client id arrives after login, and the test expects it saved as push_channel_id in
        // the "GeTui" registration.
        clientId("cid-902");
        assertTrue(PushPreferences.isBound(app(), "GeTui"));
        assertEquals("cid-902", PushPreferences.getRegistration(app(), "GeTui").get("push_channel_id"));

        // The first two numbers pass straight to Launch.push; the title assertion below shows the
        // stored title built from the first number (105 gives 标题105).
        push(105, 3, "{\"url\":\"http://portal.example/news/1\"}");
        // Index 0 is the message just pushed, because it is the only type-3 message for this
        // phone.
        List<PushMessageModel> stored = new MessageCountStore(app()).queryMessages(3, PHONE);
        assertEquals("标题105", stored.get(0).getTitle());
        Notification n = notifications().get(0);
        // With the default switches, ring gives the notification a sound and vibrate leaves
        // defaults at exactly DEFAULT_VIBRATE.
        assertNotNull("ring", n.sound);
        assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
        Intent page = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ProgressWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://portal.example/news/1", page.getStringExtra("URL"));
        // The stored message's id travels as the ID extra, tying the opened page to its message.
        assertEquals(stored.get(0).getId(), page.getIntExtra("ID", 0));
        // A second push with the same numbers must not replace the first notification's
        // PendingIntent.
        push(105, 3, "{\"url\":\"http://portal.example/news/2\"}"); // the older one keeps its own page
        assertEquals("http://portal.example/news/1", shadowOf(notifications().get(0).contentIntent).getSavedIntent().getStringExtra("URL"));
    }

    @Test
    public void eachOpenTypeOpensItsScreen() throws Exception {
        login(PHONE, "abc123");
        push(101, 3, "{}");
        push(106, 2, "{\"sh_id\":101,\"sh_name\":\"老郑州烩面馆\",\"tr_id\":11,\"tr_model\":1}");
        push(107, 2, "{\"sku_id\":7,\"sh_id\":102,\"sh_name\":\"丹尼斯\",\"tr_id\":\"21\",\"tr_model\":2,\"sht_model\":2}");
        push(108, 2, "{\"og_id\":5,\"og_type\":1}");
        push(1011, 3, "{\"pip_id\":9,\"pip_type\":1}");
        push(1012, 3, "{\"pip_id\":8,\"pip_type\":2}");
        push(109, 3, "{}");    // an open type with no screen: stored, not notified
        // Target classes relative to the shop package, in push order with 109 left out; index i
        // must match notification i.
        String[] screens = {"orderbill.QY_Shop_OrderListActivity", "v2.ShopFoodDetailActivity",
                "QY_Shop_ProductInfo_Activity", "QY_GroupDetail",
                "orderbill.QY_Bill_MyRequestOtherPersonPayInfo", "orderbill.QY_Bill_OtherPersonPayInfo"};
        List<Notification> shown = notifications();
        assertEquals(screens.length, shown.size());
        for (int i = 0; i < screens.length; i++) {
            Intent target = shadowOf(shown.get(i).contentIntent).getSavedIntent();
            assertEquals("com.garvizo.qysmartcity.shop." + screens[i], target.getComponent().getClassName());
        }
        // The 107 payload's sku_id arrives as an int extra on the product screen, even though its
        // tr_id was a string.
        assertEquals(7, shadowOf(shown.get(2).contentIntent).getSavedIntent().getIntExtra("sku_id", 0));
        assertEquals(1, shadowOf(shown.get(1).contentIntent).getSavedIntent().getIntExtra("tr_model", 0));
    }

    @Test
    public void storedButNotNotifiedWhenLoggedOutOrSwitchedOff() throws Exception {
        // Nothing is logged in yet, so these pushes are stored but never notified.
        push(105, 1, "{\"url\":\"http://portal.example/news/2\"}");
        push(101, 2, "{}");
        MessageCountStore store = new MessageCountStore(app());
        // Only the type-2 push counts here: store.queryUnreadCount(2, "") returns 1.
        assertEquals(1, store.queryUnreadCount(2, ""));
        assertEquals(0, notifications().size());

        login(PHONE, "abc123");
        PushPreferences.setRingEnabled(app(), false);
        PushPreferences.setVibrateEnabled(app(), false);
        push(105, 1, "{\"url\":\"http://portal.example/news/3\"}");
        // Ring off leaves no sound, and vibrate off leaves defaults at DEFAULT_LIGHTS alone.
        assertNull(notifications().get(0).sound);
        assertEquals(Notification.DEFAULT_LIGHTS, notifications().get(0).defaults);

        PushPreferences.setMessagePushEnabled(app(), false);
        push(105, 1, "{\"url\":\"http://portal.example/news/4\"}");
        // With message push off, the 107 push is stored but not shown, so the count stays 1.
        assertEquals(1, notifications().size());
        // Counts all three type-1 pushes (before login, with switches off, with push off), which
        // shows every push is stored.
        assertEquals(3, store.queryUnreadCount(1, ""));
    }

    @Test
    public void homeBindsTheClientIdAndLogoutUnbindsIt() {
        login(PHONE, "abc123");
        clientId("cid-903");
        ByteArrayOutputStream backendLog = new ByteArrayOutputStream();
        // Autoflush makes each backend log line reach the buffer as it is printed, so the polls
        // below can see it.
        System.setOut(new PrintStream(backendLog, true));
        MainActivity main = Launch.home();
        // The bind request runs off the main thread after home opens, hence the polling wait.
        assertTrue(waitFor(() -> backendLog.toString().contains("iapppush/bind -> 1")));

        ((RadioGroup) main.findViewById(R.id.rg_main_bottom)).getChildAt(3).performClick();
        assertTrue(waitFor(() -> showsFragment(main, FragmentMe.class)));
        click(main, R.id.ll_main_me_quit);
        assertTrue(waitFor(() -> backendLog.toString().contains("iapppush/unbind -> 1")));
    }

    /**
     * Sends the push service's client-id extras through Launch.send, the same path payload pushes
     * take.
     */
    private static void clientId(String cid) {
        Bundle extras = new Bundle();
        extras.putInt("action", 10002);
        extras.putString("clientid", cid);
        Launch.send(extras);
    }

    /**
     * Returns every notification posted so far, in posting order, which the index-based assertions
     * depend on.
     */
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
