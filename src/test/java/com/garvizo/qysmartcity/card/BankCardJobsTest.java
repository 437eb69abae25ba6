/*
 * Drives the bank-card screens reached from the 我 tab: the card list, add-card with its
 * payment-password detour, the bind form with debit and credit fields, the SMS code step, the
 * order-status screen that polls, and the detail screen's set-default and unbind. openCards keeps
 * the list under an ActivityController, so tests pause it while child screens run and resume it
 * afterwards. The list shows new binds and detail results after that resume. Each helper picks up
 * the next started screen, so the order of taps fixes which intent is taken up.
 */
package com.garvizo.qysmartcity.card;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.fragment.MainActivity;
import com.garvizo.qysmartcity.me.Card_SetPwdActivity;
import com.garvizo.qysmartcity.me.yibao.BindBankCards_OrderStatusActivity;
import com.garvizo.qysmartcity.me.yibao.QY_BankCardDetail;
import com.garvizo.qysmartcity.me.yibao.QY_BankCardList;
import com.garvizo.qysmartcity.me.yibao.QY_BindBankCards;
import com.garvizo.qysmartcity.me.yibao.QY_BindBankCards_Confirm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Bound cards, binding a card and the card detail, from the "我" tab's cards entry. */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobsTest {

    /**
     * The debit number is resolved to 中国工商银行 and the credit number to a 招商银行 credit card.
     * BANK_PHONE is the holder phone whose SMS code is read back through lastSmsCode.
     */
    private static final String DEBIT = "6222020200001234";
    private static final String CREDIT = "6225880000005678";
    private static final String BANK_PHONE = "13811000001";

    @Before
    public void reset() {
        // Instead of clearing the started-activity queue, reset drains it through nextStarted()
        // until it is empty.
        logout();
        backend();
        while (nextStarted() != null) ;
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        // isShown also requires every ancestor to be visible; a view the layout lacks counts as
        // not shown.
        return v != null && v.isShown();
    }

    /** The cards screen as the "我" tab opens it, after its list reply. */
    static ActivityController<QY_BankCardList> openCards() {
        MainActivity main = start(MainActivity.class);
        // The splash is skipped and the looper settled before the fourth tab is tapped.
        click(main, R.id.tv_splash_skip);
        settle();
        ((RadioGroup) main.findViewById(R.id.rg_main_bottom)).getChildAt(3).performClick();
        settle();
        while (nextStarted() != null) ;
        click(main, R.id.rl_main_me_myBankCard);
        Intent it = nextStarted();
        assertEquals(QY_BankCardList.class.getName(), it.getComponent().getClassName());
        // setup() takes the list through create, start and resume; the controller is returned so
        // callers can pause and resume it.
        ActivityController<QY_BankCardList> c = Robolectric.buildActivity(QY_BankCardList.class, it).setup();
        settle();
        return c;
    }

    static int rows(QY_BankCardList list) {
        ListView lv = list.findViewById(R.id.lv_bindbankcards_main_bankcardlist);
        // When the list container is hidden the count is 0, even if an adapter still holds rows.
        return shown(list, R.id.ll_bindbankcards_main_bankcardlist) && lv.getAdapter() != null ? lv.getAdapter().getCount() : 0;
    }

    /** Types a card number and leaves the field, as the user does. */
    static void enterCardNo(QY_BindBankCards bind, String no) {
        // The field is focused, filled, then left for the name field. The number is looked up
        // after that, and callers wait for the bank info section to appear.
        bind.findViewById(R.id.et_bank_bindbankcard_bankCardNO).requestFocus();
        type(bind, R.id.et_bank_bindbankcard_bankCardNO, no);
        bind.findViewById(R.id.et_bank_bindbankcard_userName).requestFocus();
    }

    static void fillHolder(QY_BindBankCards bind) {
        type(bind, R.id.et_bank_bindbankcard_userName, "张三");
        type(bind, R.id.et_bank_bindbankcard_idCard, "410101199001011234");
        type(bind, R.id.et_bank_bindbankcard_phone, BANK_PHONE);
    }

    /** From the bind form through the code step to the status screen's outcome. */
    static BindBankCards_OrderStatusActivity bind(QY_BindBankCards bind, String no) {
        enterCardNo(bind, no);
        assertTrue(waitFor(() -> shown(bind, R.id.ll_bank_bindbankcard_bankCardInfo)));
        fillHolder(bind);
        // The validity and CVV2 fields are filled only when the number turned out to be a credit
        // card and that section is showing.
        if (shown(bind, R.id.ll_bank_bindbankcard_creditCardInfo)) {
            type(bind, R.id.et_bank_bindbankcard_validthru, "12/29");
            type(bind, R.id.et_bank_bindbankcard_cvv2, "123");
        }
        click(bind, R.id.btn_bank_bindbankcard_confirm);
        // The bind reply arrives asynchronously, so the test waits until the confirm screen has
        // been started.
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        QY_BindBankCards_Confirm confirm = follow(QY_BindBankCards_Confirm.class);
        assertTrue(text(confirm, R.id.tv_bindbankcards_confirm_orderNO).startsWith("BC"));
        // The code is the one the backend sent to BANK_PHONE for this order.
        type(confirm, R.id.et_bindbankcards_confirm_codeNO, backend().lastSmsCode(BANK_PHONE));
        click(confirm, R.id.btn_bank_bindbankcard_confirm);
        assertTrue(waitFor(confirm::isFinishing));
        BindBankCards_OrderStatusActivity status = follow(BindBankCards_OrderStatusActivity.class);
        // the success shows for a while before the screen closes
        assertTrue(waitFor(() -> shown(status, R.id.rl_bindbankcards_orderstatus_step2_ok)));
        assertFalse(status.isFinishing());
        assertTrue(waitFor(status::isFinishing));
        assertTrue(bind.isFinishing());
        return status;
    }

    /** "Add card": the payment password is asked for first when there is none; then the bind form. */
    static QY_BindBankCards openBindForm(QY_BankCardList list) {
        click(list, R.id.ll_bindbankcards_main_addBank);
        // The intent is peeked rather than taken, so follow() can still pick it up, and it stays
        // available as the request intent for receiveResult.
        Intent it = shadowOf(app()).peekNextStartedActivity();
        if (it != null && it.getComponent().getClassName().equals(Card_SetPwdActivity.class.getName())) {
            assertEquals("为了您的账户安全，绑定银行卡之前需要设置消费密码", lastToast());
            Card_SetPwdActivity pwd = follow(Card_SetPwdActivity.class);
            type(pwd, R.id.et_card_setpwd_newPwd, "123456");
            type(pwd, R.id.et_card_setpwd_confirmNewPwd, "123456");
            click(pwd, R.id.btn_card_setpwd_ok);
            assertTrue(waitFor(pwd::isFinishing));
            // The password screen's result is handed back to the list, which then starts the bind
            // form picked up below.
            shadowOf(list).receiveResult(it, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        }
        return follow(QY_BindBankCards.class);
    }

    /** Opens the detail of a row, runs a button, and returns its result to the list, which resumes. */
    static void detail(ActivityController<QY_BankCardList> c, int row, int button) {
        QY_BankCardList list = c.get();
        ListView lv = list.findViewById(R.id.lv_bindbankcards_main_bankcardlist);
        // The clicked view is a freshly inflated row; position and id are both the row index.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        Intent it = shadowOf(app()).peekNextStartedActivity();
        QY_BankCardDetail detail = follow(QY_BankCardDetail.class);
        // The list is paused while the detail runs and resumed after its result arrives, so it
        // reloads the cards.
        c.pause();
        click(detail, button);
        assertTrue(waitFor(detail::isFinishing));
        // The detail must finish with RESULT_OK before its result is passed back to the list.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(it, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        c.resume();
        settle();
    }

    static String rowText(QY_BankCardList list, int row, int id) {
        ListView lv = list.findViewById(R.id.lv_bindbankcards_main_bankcardlist);
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void emptyListAddCardAsksPayPasswordThenBindsAndDetailSetsDefaultAndUnbinds() {
        login("13911100001", "secret1");
        ActivityController<QY_BankCardList> c = openCards();
        QY_BankCardList list = c.get();
        // A new member has no cards, so the list container is hidden and the count is 0.
        assertFalse(shown(list, R.id.ll_bindbankcards_main_bankcardlist));
        assertEquals(0, rows(list));

        // The list is paused before the add-card tap and resumed after the bind, which makes it
        // reload.
        c.pause();
        QY_BindBankCards form = openBindForm(list);
        bind(form, DEBIT);
        c.resume();
        settle();
        assertEquals(1, rows(list));
        assertEquals("中国工商银行", rowText(list, 0, R.id.tv_item_bank_card_bankName));

        // a second card, a credit card: the password is set now, the form opens at once
        c.pause();
        // The payment password now exists, so openBindForm takes the direct path to the form.
        form = openBindForm(list);
        enterCardNo(form, CREDIT);
        QY_BindBankCards credit = form;
        assertTrue(waitFor(() -> shown(credit, R.id.ll_bank_bindbankcard_creditCardInfo)));
        assertEquals("招商银行—信用卡", text(form, R.id.tv_bank_bindbankcard_bankNameAndType));
        bind(form, CREDIT);
        c.resume();
        settle();
        assertEquals(2, rows(list));
        assertEquals("信用卡", rowText(list, 1, R.id.tv_item_bank_card_cardType));

        // Setting row 1 as default moves the credit card to row 0, shown by its bank name and its
        // number ending in 5678.
        detail(c, 1, R.id.btn_bindbankcards_detail_setOrRemoveDefault);
        assertEquals("招商银行", rowText(list, 0, R.id.tv_item_bank_card_bankName));
        assertTrue(rowText(list, 0, R.id.tv_item_bank_card_cardNo).endsWith("5678"));

        // a second detail of the same card, still open after the card is unbound: refused
        ListView lv = list.findViewById(R.id.lv_bindbankcards_main_bankcardlist);
        // A first detail of row 0 is opened and kept aside; detail() then opens another for the
        // same card and unbinds it.
        lv.performItemClick(null, 0, 0);
        QY_BankCardDetail stale = follow(QY_BankCardDetail.class);
        detail(c, 0, R.id.btn_bindbankcards_detail_removeBindBankCard);
        assertEquals(1, rows(list));
        assertEquals("中国工商银行", rowText(list, 0, R.id.tv_item_bank_card_bankName));
        click(stale, R.id.btn_bindbankcards_detail_removeBindBankCard);
        // The kept detail's unbind is refused with the failure toast, and that screen stays open.
        assertTrue(waitFor(() -> "移除绑定银行卡失败".equals(lastToast())));
        assertFalse(stale.isFinishing());
    }
    @Test
    public void bindChecksEachFieldTheCodeStepAndTheStatusOutcomes() {
        login("13911100003", "secret1");
        QY_BankCardList list = openCards().get();
        QY_BindBankCards form = openBindForm(list);
        // Columns are card number, name, ID number, phone and expected toast. All four fields are
        // retyped on each round, so each round stops at its first empty field; the first row
        // clears even the card number.
        String[][] steps = {
                {"", "", "", "", "请输入您要绑定的银行卡号"},
                {CREDIT, "", "", "", "姓名不能为空"},
                {CREDIT, "张三", "", "", "身份证号不能为空"},
                {CREDIT, "张三", "4101011990", "", "银行预留手机号不能为空"},
                {CREDIT, "张三", "4101011990", BANK_PHONE, "有效期不能为空"}};
        // The credit number is entered once beforehand so the credit section shows, which puts
        // validity and CVV2 into the checks after the phone.
        enterCardNo(form, CREDIT);
        assertTrue(waitFor(() -> shown(form, R.id.ll_bank_bindbankcard_creditCardInfo)));
        for (String[] st : steps) {
            type(form, R.id.et_bank_bindbankcard_bankCardNO, st[0]);
            type(form, R.id.et_bank_bindbankcard_userName, st[1]);
            type(form, R.id.et_bank_bindbankcard_idCard, st[2]);
            type(form, R.id.et_bank_bindbankcard_phone, st[3]);
            click(form, R.id.btn_bank_bindbankcard_confirm);
            // The validation toasts come from the click itself, so they are read without waiting.
            assertEquals(st[4], lastToast());
        }
        type(form, R.id.et_bank_bindbankcard_validthru, "12/29");
        click(form, R.id.btn_bank_bindbankcard_confirm);
        assertEquals("CVV2不能为空", lastToast());
        // the backend refuses the short ID number
        type(form, R.id.et_bank_bindbankcard_cvv2, "123");
        click(form, R.id.btn_bank_bindbankcard_confirm);
        // Every field passes the form, but the 10-digit ID number makes the backend refuse, and no
        // confirm screen starts.
        assertTrue(waitFor(() -> "订单绑定银行卡请求失败，请重试".equals(lastToast())));
        assertNull(nextStarted());

        // fillHolder overwrites the short ID with the full one, so the next submit reaches the
        // code step.
        fillHolder(form);
        click(form, R.id.btn_bank_bindbankcard_confirm);
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        QY_BindBankCards_Confirm confirm = follow(QY_BindBankCards_Confirm.class);
        // The first order number is kept and later checked on its own status screen.
        String first = text(confirm, R.id.tv_bindbankcards_confirm_orderNO);
        click(confirm, R.id.btn_bank_bindbankcard_confirm);
        assertEquals("验证码不能为空", lastToast());
        type(confirm, R.id.et_bindbankcards_confirm_codeNO, "x");
        click(confirm, R.id.btn_bank_bindbankcard_confirm);
        // A wrong code is refused and the confirm screen stays open.
        assertTrue(waitFor(() -> "确认绑定银行卡操作失败".equals(lastToast())));
        // a new code: a new order, the first one stays unconfirmed
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(confirm.findViewById(R.id.btn_bindbankcards_confirm_getCodeNO).isEnabled());
        click(confirm, R.id.btn_bindbankcards_confirm_getCodeNO);
        assertTrue(waitFor(() -> "验证码已成功发送".equals(lastToast())));

        // the unconfirmed order: pending until the poll times out
        BindBankCards_OrderStatusActivity pending = start(BindBankCards_OrderStatusActivity.class,
                new Intent().putExtra("OrderNO", first));
        // a poll each 2 s: the clock is moved on by the poll interval
        assertTrue(waitFor(() -> {
            // Each round of the wait advances the clock 2 seconds, until the failure section shows
            // the timeout reason.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            return shown(pending, R.id.rl_bindbankcards_orderstatus_step2_wrong);
        }));
        assertEquals("失败原因：请求超时", text(pending, R.id.tv_bindbankcards_orderstatus_step2_wrongReason));
        assertFalse(pending.isFinishing());
        // an order the backend does not know: the failure with its reason and the service dial
        BindBankCards_OrderStatusActivity failed = start(BindBankCards_OrderStatusActivity.class,
                new Intent().putExtra("OrderNO", "BC0"));
        assertTrue(waitFor(() -> shown(failed, R.id.btn_bindbankcards_orderstatus_keFu)));
        assertTrue(text(failed, R.id.tv_bindbankcards_orderstatus_step2_wrongReason).contains("绑卡订单不存在"));
        while (nextStarted() != null) ;
        // The service button starts an ACTION_DIAL intent, which the drained queue makes the next
        // one started.
        click(failed, R.id.btn_bindbankcards_orderstatus_keFu);
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
    }
}
