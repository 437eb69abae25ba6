/*
 * Drives the pay screens in Robolectric against the test backend. Each test logs in its own phone
 * with a pay password, makes an order through PayData and starts a screen with the extras the
 * confirm screen would give. It then types, clicks and waits for the next screen or toast. Payment
 * on the backend is simulated with markOrderPaid, so the test decides when money arrives.
 * newestOrder then reads or_state: 30 after a completed payment, 10 while a refused one stays
 * unpaid.
 */
package com.garvizo.qysmartcity.pay;

import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.InsteadPayBLL;
import com.garvizo.qysmartcity.shop.orderbill.*;
import com.garvizo.qysmartcity.shop.pay.*;
import com.garvizo.qysmartcity.wxapi.WXPayEntryActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.pay.PayData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4: choosing how to pay, bank card with the status screen, stored value / SuperA, Alipay. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Every test starts logged out and then logs in its own phone, so orders from different tests
     * never share an account.
     */
    @Before
    public void reset() {
        logout();
    }

    /** The bundle QY_BuyConfirm gives the pay screens (shop 102 retail, or 101 dine-in for stored value). */
    private static Intent confirmed(String pj, String total, String source, int superA, String tip) {
        // Any source except ShoppingCart counts as stored value: shop 101 with tr_mode 1 instead
        // of shop 102 with tr_mode 2. For example, source "SuperA" also gets shop 101.
        boolean stored = !"ShoppingCart".equals(source);
        return new Intent().putExtra("sh_id", stored ? 101 : 102).putExtra("pj_code", pj).putExtra("sourcePage", source)
                .putExtra("tr_mode", stored ? 1 : 2).putExtra("totalMoney", total).putExtra("insteadpay", 0)
                .putExtra("supermoney_available", superA).putExtra("supermoney_available_tip", tip);
    }

    /**
     * Opens a fresh pay-type screen for a 15.00 cart order, picks the row, confirms and returns
     * the started intent. The aliPay row expects QY_AliPay, the superA row expects
     * QY_PayShopStoredType, and any other row expects WXPayEntryActivity.
     */
    private static Intent choose(String pj, int superA, int row) {
        QY_PayType screen = start(QY_PayType.class, confirmed(pj, "15.00", "ShoppingCart", superA, ""));
        click(screen, row);
        click(screen, R.id.btn_paytype_ok);
        return waitStarted(row == R.id.rl_payType_aliPay ? QY_AliPay.class : row == R.id.rl_payType_superA
                ? QY_PayShopStoredType.class : WXPayEntryActivity.class);
    }

    @Test
    public void choosingHowToPayOpensThatPayment() {
        loginWithPayPassword("13814010001");
        String pj = order(10201, 2, 2);
        QY_PayType screen = start(QY_PayType.class, confirmed(pj, "15.00", "ShoppingCart", 0, "超级A余额不足，当前余额￥0.00"));
        assertEquals(pj, text(screen, R.id.tv_paytype_pjCode));
        assertEquals("零售", text(screen, R.id.tv_paytype_consumeType));
        assertEquals("￥15.00", text(screen, R.id.tv_paytype_payMoney));
        // With supermoney_available 0, the tip appears once the screen settles and the SuperA row
        // is not clickable.
        assertTrue(waitFor(() -> shown(screen, R.id.tv_payType_superA_tip)));
        assertFalse(screen.findViewById(R.id.rl_payType_superA).isClickable());
        click(screen, R.id.btn_paytype_ok);    // bank card by default
        assertEquals(pj, waitStarted(QY_StartPayment.class).getStringExtra("pj_code"));

        // SuperA needs supermoney_available 1 to be chosen, while the aliPay and weixin rows work
        // with 0.
        assertEquals("APP", choose(pj, 0, R.id.rl_payType_aliPay).getStringExtra("From"));
        assertEquals("SuperA", choose(pj, 1, R.id.rl_payType_superA).getStringExtra("sourcePage"));
        assertNotNull(choose(pj, 0, R.id.rl_payType_weixin).getExtras().get("WXPAYParameterModel"));
    }

    @Test
    public void bankCardPaymentWaitsForTheBankThenOpensTheOrders() {
        loginWithPayPassword("13814010002");
        bindCard();
        String pj = order(10201, 1, 2);
        // totalMoney is null because this test checks the order number and the card list, not the
        // amount.
        QY_StartPayment pay = start(QY_StartPayment.class, confirmed(pj, null, "ShoppingCart", 0, null));
        ListView cards = pay.findViewById(R.id.lv_shop_selectpaytype_list);
        // The card list loads asynchronously and must hold exactly the one card that bindCard
        // added.
        assertTrue(waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1));
        assertEquals(pj, text(pay, R.id.tv_shop_shoppingcart_startpayment_paymentNO));
        type(pay, R.id.et_shop_shoppingcart_startpayment_pwd, PAY_PWD);
        click(pay, R.id.btn_shop_shoppingcart_startpayment_ok);    // the first card is preselected

        // The started intent is replayed into a real QY_OrderStatus so that the test can drive its
        // polling.
        QY_OrderStatus status = start(QY_OrderStatus.class, waitStarted(QY_OrderStatus.class));
        for (int i = 0; i < 5; i++) {    // a few polls: the bank has not paid yet
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // After those polls the order is still unpaid, so the loading step shows and the failure
        // step does not.
        assertTrue(shown(status, R.id.ll_shop_shoppingcart_orderstatus_step2_loading));
        assertFalse(shown(status, R.id.rl_shop_shoppingcart_orderstatus_step2_wrong));
        // The next poll sees the order as paid. assertTrue requires markOrderPaid to report
        // success.
        assertTrue(backend().markOrderPaid(pj));
        // the success shows for a while before the orders open
        assertTrue(waitFor(() -> shown(status, R.id.rl_shop_shoppingcart_orderstatus_step2_ok)));
        assertFalse(status.isFinishing());
        waitStarted(QY_Shop_OrderListActivity.class);
        // The screen finishes only together with opening the order list.
        assertTrue(status.isFinishing());
        // or_state 30 confirms on the backend that the order was paid.
        assertEquals(30, newestOrder().get("or_state").getAsInt());
    }

    @Test
    public void bankCardPaymentNeedsACardAndTheRightPassword() {
        loginWithPayPassword("13814010003");
        // The same intent is reused for both screens, so both of them try to pay the one order.
        Intent intent = confirmed(order(10201, 1, 2), null, "ShoppingCart", 0, null);
        QY_StartPayment noCard = start(QY_StartPayment.class, intent);
        // Lets the empty card list load before clicking, so the toast comes from the missing-card
        // check.
        settle();
        click(noCard, R.id.btn_shop_shoppingcart_startpayment_ok);
        assertEquals("请选择支付银行卡", lastToast());

        bindCard();
        QY_StartPayment pay = start(QY_StartPayment.class, intent);
        ListView cards = pay.findViewById(R.id.lv_shop_selectpaytype_list);
        assertTrue(waitFor(() -> cards.getAdapter() != null));
        // A card is present but no password is typed, so the password check fires. Card is checked
        // before password.
        click(pay, R.id.btn_shop_shoppingcart_startpayment_ok);
        assertEquals("请输入支付密码", lastToast());
        type(pay, R.id.et_shop_shoppingcart_startpayment_pwd, "000000");
        click(pay, R.id.btn_shop_shoppingcart_startpayment_ok);
        // The wrong password is refused asynchronously, and the screen stays open for another try.
        assertTrue(waitFor(() -> "支付密码错误".equals(lastToast())));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void storedValuePaysFromTheShopBalance() {
        loginWithPayPassword("13814010004");
        // The offer leaves 120.00 in shop 101's balance. One of sku 10101 at 18.00 fits within it.
        buyStoredValue();
        String pj = order(10101, 1, 2);
        Intent intent = confirmed(pj, "18.00", "PayShopStoredType", 0, null);
        QY_PayShopStoredType pay = start(QY_PayShopStoredType.class, intent);
        assertEquals("餐饮", text(pay, R.id.tv_payshopstoredtype_consumeType));
        assertTrue(waitFor(() -> "￥120.00".equals(text(pay, R.id.tv_payshopstoredtype_myShopStoredMoney))));
        type(pay, R.id.et_payshopstoredtype_pwd, PAY_PWD);
        click(pay, R.id.btn_paytype_ok);

        Intent status = waitStarted(QY_OrderStatus.class);
        // The status screen receives the stored-value screen's sourcePage.
        assertEquals("PayShopStoredType", status.getStringExtra("sourcePage"));
        start(QY_OrderStatus.class, status);
        waitStarted(QY_Shop_OrderListActivity.class);
        assertEquals(30, newestOrder().get("or_state").getAsInt());
    }

    @Test
    public void storedValueAndSuperARefuseAWrongPasswordOrTooLittleMoney() {
        loginWithPayPassword("13814010005");
        buyStoredValue();
        QY_PayShopStoredType stored = start(QY_PayShopStoredType.class,
                confirmed(order(10101, 10, 2), "180.00", "PayShopStoredType", 0, null));
        click(stored, R.id.btn_paytype_ok);
        assertEquals("支付密码不能为空", lastToast());
        type(stored, R.id.et_payshopstoredtype_pwd, "000000");
        click(stored, R.id.btn_paytype_ok);
        assertTrue(waitFor(() -> "支付密码错误".equals(lastToast())));
        type(stored, R.id.et_payshopstoredtype_pwd, PAY_PWD);
        click(stored, R.id.btn_paytype_ok);
        assertTrue(waitFor(() -> "会员储值余额不足".equals(lastToast())));

        // sourcePage SuperA switches the same screen to the SuperA balance, which is 0.00 for this
        // account.
        QY_PayShopStoredType superA = start(QY_PayShopStoredType.class, confirmed(order(10101, 1, 2), "18.00", "SuperA", 0, null));
        assertEquals("超级A储值余额", text(superA, R.id.tv_payshopstoredtype_myShopStoredMoneyTip));
        assertTrue(waitFor(() -> "￥0.00".equals(text(superA, R.id.tv_payshopstoredtype_myShopStoredMoney))));
        type(superA, R.id.et_payshopstoredtype_pwd, PAY_PWD);
        click(superA, R.id.btn_paytype_ok);
        assertTrue(waitFor(() -> "SuperA余额不足".equals(lastToast())));
        assertFalse(superA.isFinishing());
        // or_state 10 shows that the refused SuperA order, the newest one, is still unpaid.
        assertEquals(10, newestOrder().get("or_state").getAsInt());
    }

    @Test
    public void alipayShowsPayAgainUntilPaid() {
        loginWithPayPassword("13814010006");
        String pj = order(10201, 1, 2);
        QY_AliPay ali = start(QY_AliPay.class, confirmed(pj, null, "ShoppingCart", 0, null).putExtra("From", "APP"));
        assertTrue(waitFor(() -> shown(ali, R.id.ll_wxpay_pay_fail)));    // PayTask: cancelled

        // The stubbed PayTask's next result is 9000. Clearing aliPayInfo lets the wait below see
        // pay-again fetch fresh pay info.
        PayTask.setNextPayResult("9000");
        InsteadPayBLL.getInstance().aliPayInfo = null;
        click(ali, R.id.btn_wxpay_payAgain);
        assertTrue(waitFor(() -> InsteadPayBLL.getInstance().aliPayInfo != null));
        assertTrue(backend().markOrderPaid(pj));    // before the app asks for the result
        waitStarted(QY_Shop_OrderListActivity.class);
        // Once the backend has the order paid, the screen opens the order list and finishes.
        assertTrue(ali.isFinishing());
    }
}
