/*
 * Sends feedback from the about screen and an error report from a shop page, then reads back the
 * line the backend stored for each. The backend's list size is noted before each submit, so the
 * new line is read at that index. Both paths first refuse empty text with a toast. The feedback
 * form also hands a logged-out user to the login screen without sending anything.
 */
package com.garvizo.qysmartcity.web;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.main.FeedBackActivity;
import com.garvizo.qysmartcity.main.QY_AboutPinShengHuoActivity;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.shop.QY_Shop_ServiceAndRetailShopDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: feedback from the about screen, and a shop's error report, both kept by the backend. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * The account both sending tests sign in with; it opens each stored line, and the feedback
     * form writes it again before the text.
     */
    private static final String PHONE = "13900001602";

    @Before
    public void setUp() {
        Web.reset();
    }

    @Test
    public void feedbackIsSentAndThanked() {
        login(PHONE, "abc123");
        QY_AboutPinShengHuoActivity about = Web.open(Web.meTab(), R.id.rl_main_me_aboutSmartCity,
                QY_AboutPinShengHuoActivity.class);
        FeedBackActivity form = Web.open(about, R.id.rl_about_pinshenghuo_suggest, FeedBackActivity.class);
        type(form, R.id.et_feedback_content, "首页加载有点慢");
        int before = backend().feedback().size();
        click(form, R.id.btn_feedback_submit);
        assertTrue(waitFor(() -> "感谢您的反馈".equals(lastToast())));
        assertTrue(form.isFinishing());
        String line = backend().feedback().get(before);
        // The stored line holds the account, then [0:0], then the account again with the text,
        // followed by the device model and app version in brackets.
        assertTrue(line, line.startsWith(PHONE + " [0:0] " + PHONE + ": 首页加载有点慢 (手机型号："));
        assertTrue(line, line.endsWith("版本：1.0)"));
    }

    @Test
    public void textIsRequiredAndALoggedOutUserLogsInFirst() {
        FeedBackActivity form = start(FeedBackActivity.class);
        click(form, R.id.btn_feedback_submit);
        assertEquals("请输入反馈内容", lastToast());

        type(form, R.id.et_feedback_content, "建议增加夜间模式");
        int before = backend().feedback().size();
        click(form, R.id.btn_feedback_submit);
        ShadowActivity.IntentForResult login = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is started for a result with request code 12.
        assertEquals(12, login.requestCode);
        settle();
        // Nothing reaches the backend while the login is pending: the size is unchanged after
        // settling.
        assertEquals(before, backend().feedback().size());
    }

    @Test
    public void shopErrorReportIsSentTheSameWay() {
        login(PHONE, "abc123");
        Intent it = new Intent();
        it.putExtra("sh_id", 102);
        it.putExtra("sh_name", "丹尼斯便利店");
        it.putExtra("tr_id", "21");
        QY_Shop_ServiceAndRetailShopDetailActivity shop = start(QY_Shop_ServiceAndRetailShopDetailActivity.class, it);
        TextView name = shop.findViewById(R.id.tv_shop_businessinfo_businessName);
        assertTrue(waitFor(() -> "丹尼斯便利店".contentEquals(name.getText())));
        click(shop, R.id.ibtn_shopinfo_title_error);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View form = popup.getContentView();
        Web.find(form, TextView.class, "提交").performClick();
        assertEquals("请输入纠错内容", lastToast());
        // Empty text keeps the popup open after the toast.
        assertTrue(popup.isShowing());

        Web.find(form, EditText.class, null).setText("电话有误");
        int before = backend().feedback().size();
        Web.find(form, TextView.class, "提交").performClick();
        // The popup closes as soon as the report is submitted, before the thank-you toast.
        assertFalse(popup.isShowing());
        assertTrue(waitFor(() -> "感谢您的反馈".equals(lastToast())));
        String line = backend().feedback().get(before);
        // The shop report writes [1:102], carrying its shop id, and appends the shop name to the
        // typed text on both sides of the colon.
        assertTrue(line, line.startsWith(PHONE + " [1:102] 电话有误丹尼斯便利店: 电话有误丹尼斯便利店 ("));
    }

}
