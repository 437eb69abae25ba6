/*
 * Tests for the message centre over messages stored by the push receiver: the user, system and
 * broadcast tabs with unread badges. The first test logs in, pushes one message per type through
 * Launch.push, opens the centre from the me tab, and checks badges, marking read, each row's
 * target and the settings link. The second pushes while logged out and checks the login notice and
 * the empty-tab text. Pushes happen before the screen opens, so the screen reads them from
 * storage.
 */
package com.garvizo.qysmartcity.main;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.db.MessageCountStore;
import com.garvizo.qysmartcity.fragment.*;
import com.garvizo.qysmartcity.push.QYMessage;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.main.Launch.push;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the message centre, opened from the me tab, over the messages the push receiver stored. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * The account messages are stored under, and the one the unread count is later queried for.
     */
    private static final String PHONE = "13900000903";

    @Before
    public void setUp() {
        Launch.reset();
    }

    @Test
    public void tabsShowUnreadBadgesAndATapMarksReadAndOpensTheTarget() throws Exception {
        // Logs in first, so the pushed messages are stored against PHONE.
        login(PHONE, "abc123");
        // One push per message type: type 3 belongs to the user tab, type 2 to the system tab, and
        // type 1 to the broadcast tab. Each tab therefore has one unread message.
        push(105, 3, "{\"url\":\"http://portal.example/news/7\"}");
        push(108, 2, "{\"og_id\":5,\"og_type\":1}");
        push(105, 1, "{\"url\":\"http://portal.example/news/8\"}");
        MainActivity main = Launch.home();
        ((RadioGroup) main.findViewById(R.id.rg_main_bottom)).getChildAt(3).performClick();
        assertTrue(waitFor(() -> showsFragment(main, FragmentMe.class)));
        shadowOf(app()).clearNextStartedActivities(); // the gesture guide of a fresh login
        click(main, R.id.fl_main_me_message);
        Intent opened = nextStarted();
        assertEquals(QYMessage.class.getName(), opened.getComponent().getClassName());

        QYMessage messages = start(QYMessage.class, opened);
        for (int badge : new int[]{R.id.rl_message_usermessage_notReadCount,
                R.id.rl_message_sysmessage_notReadCount, R.id.rl_message_broadcast_notReadCount}) {
            assertEquals(View.VISIBLE, messages.findViewById(badge).getVisibility());
        }
        ListView list = messages.findViewById(R.id.lv_message_list);
        // The user tab shows first, holding the type-3 news link.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("http://portal.example/news/7", nextStarted().getStringExtra("URL"));
        // Opening the message marks it read, so PHONE's unread count for type 3 drops to 0.
        assertEquals(0, new MessageCountStore(app()).queryUnreadCount(3, PHONE));

        // Switching tabs changes the title and the list to the system messages. The row there
        // opens og_id 5.
        click(messages, R.id.fl_message_sysmessage);
        assertEquals("系统消息", ((TextView) messages.findViewById(R.id.tv_common_title)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals(5, nextStarted().getIntExtra("og_id", 0));

        click(messages, R.id.iv_message_set);
        assertTrue(nextStarted().getComponent().getClassName().endsWith("QY_MainMe_SetUpActivity"));
    }

    @Test
    public void loggedOutUserTabAsksForLoginAndAnEmptyTabSaysSo() throws Exception {
        // Logged out, a system push still shows its badge. The user tab shows the login notice
        // instead of messages, and the empty broadcast tab says 暂无信息.
        push(105, 2, "{\"url\":\"http://portal.example/news/9\"}");
        QYMessage messages = start(QYMessage.class);
        TextView none = messages.findViewById(R.id.tv_nodatemore_noDataMsg);
        assertEquals("您尚未登录，无法查看用户信息", none.getText().toString());
        assertEquals(View.GONE, messages.findViewById(R.id.rl_message_usermessage_notReadCount).getVisibility());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.rl_message_sysmessage_notReadCount).getVisibility());
        click(messages, R.id.fl_message_broadcast);
        assertEquals("暂无信息", none.getText().toString());
    }
}
