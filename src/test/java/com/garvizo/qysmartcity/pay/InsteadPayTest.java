/*
 * Tests of paying for another person: sending the request, the two bill tabs, both detail screens,
 * then paying, cancelling or refusing. askPayer sets up the shared start: the payer account, the
 * requester logged in with a pay password, an order, and a request sent from the request screen;
 * it returns the order's pj_code. openNewestBill opens the bill list, switches to a tab, waits
 * until row 0 shows the wanted state, taps it and returns the detail screen's intent. The paying
 * test moves from the payer's detail screen through the pay-type and payment screens until the
 * backend marks the order paid.
 */
package com.garvizo.qysmartcity.pay;

import android.content.Intent;
import android.widget.*;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.shop.orderbill.*;
import com.garvizo.qysmartcity.shop.pay.*;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.pay.PayData.*;
import static org.junit.Assert.*;

/** Job 9: asking someone to pay, the bill lists, the two detail screens, paying for another. */
@RunWith(RobolectricTestRunner.class)
public class InsteadPayTest {

    /**
     * Phone number of the account asked to pay; askPayer creates it and both tests log in as it.
     */
    private static final String PAYER = "13814030009";

    @Before
    public void reset() {
        logout();
    }

    /** The requester's order, and the request to PAYER sent from QY_RequestOtherPersonPay: its pj_code. */
    private static String askPayer(String requester) {
        backend().createAccount(PAYER, "pwd123");
        loginWithPayPassword(requester);
        String pj = order(10201, 2, 2);
        // The extras describe the order to the request screen: shop, order code, source page,
        // mode, total and the insteadpay flag.
        QY_RequestOtherPersonPay ask = start(QY_RequestOtherPersonPay.class, new Intent().putExtra("sh_id", 102)
                .putExtra("pj_code", pj).putExtra("sourcePage", "ShoppingCart").putExtra("tr_mode", 2)
                .putExtra("totalMoney", "15.00").putExtra("insteadpay", 0));
        // Submitting with no payer number is refused first.
        click(ask, R.id.btn_requestotherpay_submit);
        assertEquals("请输入代付人手机号", lastToast());
        type(ask, R.id.et_requestotherpay_username, PAYER);
        type(ask, R.id.et_requestotherpay_word, "帮我付一下");
        click(ask, R.id.btn_requestotherpay_submit);
        // After a sent request the screen goes on to the bill list.
        waitStarted(QY_Shop_BillList.class);
        assertEquals("代付请求已发送", lastToast());
        return pj;
    }

    /** The bill list's tab (1 mine, 2 asked of me) showing its newest row in that state; the row's detail screen. */
    private static Intent openNewestBill(int tab, String state) {
        QY_Shop_BillList bills = start(QY_Shop_BillList.class);
        ListView list = ((PullToRefreshListView) bills.findViewById(R.id.lv_shop_billlist_list)).getRefreshableView();
        // the first tab's load lands before the tab changes (replies may cross)
        assertTrue(waitFor(() -> list.getAdapter() != null || shown(bills, R.id.ll_shop_billlist_noData)));
        click(bills, tab == 1 ? R.id.tv_shop_billlist_myRequest : R.id.tv_shop_billlist_requestMe);
        // Builds row 0's view from the adapter and compares its state text, so the wait ends only
        // when the newest request in that tab is in the expected state.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && state.equals(
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_shop_billlist_item_state)).getText().toString())));
        list.performItemClick(null, 0, 0);
        // Tapping row 0 starts a different detail screen for each tab.
        return waitStarted(tab == 1 ? QY_Bill_MyRequestOtherPersonPayInfo.class : QY_Bill_OtherPersonPayInfo.class);
    }

    @Test
    public void anotherPersonPaysTheRequestThroughThePaymentScreens() {
        String pj = askPayer("13814030001");
        QY_Bill_MyRequestOtherPersonPayInfo mine = start(QY_Bill_MyRequestOtherPersonPayInfo.class, openNewestBill(1, "等待代付"));
        // The requester's detail screen names the payer.
        assertTrue(waitFor(() -> ("代付人：" + PAYER).equals(text(mine, R.id.tv_bill_myrequest_user))));

        // The payer needs a pay password and a bound card to get through the payment screen.
        loginWithPayPassword(PAYER);
        bindCard();
        QY_Bill_OtherPersonPayInfo asked = start(QY_Bill_OtherPersonPayInfo.class, openNewestBill(2, "等待代付"));
        // The payer sees the requester's message.
        assertTrue(waitFor(() -> "留言：帮我付一下".equals(text(asked, R.id.tv_bill_other_say))));
        click(asked, R.id.btn_bill_other_pay);
        QY_PayType payType = start(QY_PayType.class, waitStarted(QY_PayType.class));
        // The pay-type screen marks this payment as paying for another.
        assertEquals("代付", text(payType, R.id.tv_paytype_consumeType));
        click(payType, R.id.btn_paytype_ok);
        QY_StartPayment pay = start(QY_StartPayment.class, waitStarted(QY_StartPayment.class));
        ListView cards = pay.findViewById(R.id.lv_shop_selectpaytype_list);
        // The card list has to load before the password is typed and payment confirmed.
        assertTrue(waitFor(() -> cards.getAdapter() != null));
        type(pay, R.id.et_shop_shoppingcart_startpayment_pwd, PAY_PWD);
        click(pay, R.id.btn_shop_shoppingcart_startpayment_ok);
        start(QY_OrderStatus.class, waitStarted(QY_OrderStatus.class));
        assertTrue(backend().markOrderPaid(pj));    // the bank pays
        waitStarted(QY_Shop_BillList.class);
        // Once paid, the payer's tab shows the request as paid.
        openNewestBill(2, "已代付");
    }

    @Test
    public void requesterCancelsAndPayerRefuses() {
        askPayer("13814030002");
        QY_Bill_MyRequestOtherPersonPayInfo mine = start(QY_Bill_MyRequestOtherPersonPayInfo.class, openNewestBill(1, "等待代付"));
        // The cancel button appears only once the detail has loaded.
        assertTrue(waitFor(() -> shown(mine, R.id.btn_bill_myrequest_cancel)));
        click(mine, R.id.btn_bill_myrequest_cancel);
        assertTrue(waitFor(() -> "已取消".equals(text(mine, R.id.tv_bill_myrequest_state))));

        // A second request gives the payer a waiting one, since the first is now cancelled.
        askPayer("13814030002");
        logout();
        // A plain login is enough here: refusing needs no pay password.
        login(PAYER, "pwd123");
        QY_Bill_OtherPersonPayInfo asked = start(QY_Bill_OtherPersonPayInfo.class, openNewestBill(2, "等待代付"));
        assertTrue(waitFor(() -> shown(asked, R.id.ll_bill_other_actions)));
        click(asked, R.id.btn_bill_other_refuse);
        assertTrue(waitFor(() -> "已拒绝".equals(text(asked, R.id.tv_bill_other_state))));
        // After refusing, the state reads "已拒绝" and the action buttons are hidden.
        assertFalse(shown(asked, R.id.ll_bill_other_actions));
        assertEquals("已拒绝代付", lastToast());
    }
}
