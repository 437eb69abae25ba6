/*
 * Drives the VIP annual-fee purchase from start to finish under Robolectric. A shop's detail
 * screen opens the fee screen, a tier and a year option are picked, and the buy screen sends the
 * order; the pay screen it starts is then run. openFees and buy chain these steps as helpers.
 * payByWeChat runs the WeChat pay screen through a failed answer, a retry, and a backend mark of
 * the order as paid. Every test starts from reset, which logs in one fixed account and drains
 * queued started intents, so nextStarted only returns what the test itself causes.
 */
package com.garvizo.qysmartcity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.me.yibao.Card_AnnualFeeActivity;
import com.garvizo.qysmartcity.me.yibao.Card_AnnualFee_Buy_ByBankDetailActivity;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_OrderListActivity;
import com.garvizo.qysmartcity.shop.pay.QY_StartPayment;
import com.garvizo.qysmartcity.shop.v2.ShopNormalDetailActivity;
import com.garvizo.qysmartcity.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.b.a.f.f;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import qy.backend.Backend;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.card.BankCardJobsTest.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The VIP annual fee from a shop's detail screen, and the WeChat pay screen. */
@RunWith(RobolectricTestRunner.class)
public class VipPayJobsTest {

    /**
     * One account for every test here; reset logs it in before each test.
     */
    private static final String PHONE = "13911100011";

    @Before
    public void reset() {
        // Logging out first means the login below always starts with no session, whichever test
        // ran before.
        logout();
        backend();
        f.setNextPayResult(-2);
        while (nextStarted() != null) ;
        // Started intents are drained both before and after login, so a screen that login itself
        // opens is never taken for one a test expects.
        login(PHONE, "secret1");
        while (nextStarted() != null) ;
    }

    /** The fee screen as a shop's detail screen opens it, after the fee reply. */
    static Card_AnnualFeeActivity openFees() {
        // The extras a shop's detail screen is given; sh_id goes in as an int while tr_id goes in
        // as a string.
        Bundle extras = new Bundle();
        extras.putInt("sh_id", 102);
        extras.putString("sh_name", "丹尼斯便利店");
        extras.putString("tr_id", "2");
        ShopNormalDetailActivity shop = start(ShopNormalDetailActivity.class, new Intent().putExtras(extras));
        // The drain after settle discards whatever the detail screen started while loading, so
        // follow finds the fee screen opened by the VIP click.
        settle();
        while (nextStarted() != null) ;
        click(shop, R.id.tv_shopfooddetail_shoppingCart_vip);
        Card_AnnualFeeActivity fees = follow(Card_AnnualFeeActivity.class);
        // The screen is returned only once the first tier's yearly price has text; without this
        // wait, callers would read empty fields.
        waitFor(() -> text(fees, R.id.tv_card_annualfee_v1PricePerYear).length() > 0);
        return fees;
    }

    /** Picks a tier and a year option, confirms and buys with the pay type; returns the pay screen's intent. */
    static Intent buy(int tier, int year, int payType) {
        // tier and payType are view ids clicked as given, but year is a child index into the year
        // list. It must be below the list's child count (two with the default catalog), or
        // getChildAt returns null and the click throws.
        Card_AnnualFeeActivity fees = openFees();
        click(fees, tier);
        ((ViewGroup) fees.findViewById(R.id.ll_card_annualfee_yearList)).getChildAt(year).performClick();
        click(fees, R.id.btn_card_annualfee_confirm);
        Card_AnnualFee_Buy_ByBankDetailActivity buy = follow(Card_AnnualFee_Buy_ByBankDetailActivity.class);
        click(buy, payType);
        click(buy, R.id.btn_annualfee_buy_byBankDetail_confirm);
        // The buy screen finishing marks that the order was made; the pay screen's intent is the
        // next one started after it.
        assertTrue(waitFor(buy::isFinishing));
        return nextStarted();
    }

    /**
     * Expects the first answer to fail: the retry panel shows and the screen stays open. After the
     * retry, the panel hides but the screen still stays open. It is expected to finish only after
     * the backend marks the order named by the intent's pj_code as paid.
     */
    static WXPayEntryActivity payByWeChat(Intent it) {
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, it).setup().get();
        // the WeChat stand-in answers unpaid: the retry panel shows
        assertTrue(waitFor(() -> shown(wx, R.id.ll_wxpay_pay_fail)));
        assertFalse(wx.isFinishing());
        f.setNextPayResult(0);
        click(wx, R.id.btn_wxpay_payAgain);
        settle();
        assertFalse(shown(wx, R.id.ll_wxpay_pay_fail));
        assertFalse(wx.isFinishing());
        // The assert requires that the order from pj_code exists and was not yet marked paid.
        assertTrue(backend().markOrderPaid(it.getStringExtra("pj_code")));
        assertTrue(waitFor(wx::isFinishing));
        return wx;
    }

    @Test
    public void feeTiersFromShopThenWeChatPaysTheFee() {
        Card_AnnualFeeActivity fees = openFees();
        // The default catalog gives the two tier prices, 199 and 99. It also gives two year
        // options and a first total holding 199, so the first tier and first option start
        // selected.
        assertEquals("199", text(fees, R.id.tv_card_annualfee_v1PricePerYear));
        assertEquals("99", text(fees, R.id.tv_card_annualfee_v2PricePerYear));
        ViewGroup years = fees.findViewById(R.id.ll_card_annualfee_yearList);
        assertEquals(2, years.getChildCount());
        assertTrue(text(fees, R.id.tv_card_annualfee_totalMoney).contains("199"));
        // Picking the second tier and then its second year option moves the total from one holding
        // 199 to one holding 188.
        click(fees, R.id.rl_card_annualfee_v2);
        years.getChildAt(1).performClick();
        assertTrue(text(fees, R.id.tv_card_annualfee_totalMoney).contains("188"));
        click(fees, R.id.btn_card_annualfee_confirm);
        Card_AnnualFee_Buy_ByBankDetailActivity buy = follow(Card_AnnualFee_Buy_ByBankDetailActivity.class);
        // The buy screen shows the chosen tier and year option by their labels, not by price.
        assertEquals("银V", text(buy, R.id.tv_annualfee_buy_byBankDetail_feeType));
        assertEquals("两年", text(buy, R.id.tv_annualfee_buy_byBankDetail_feeAmount));
        click(buy, R.id.rl_card_annualfee_pay_weixin);
        click(buy, R.id.btn_annualfee_buy_byBankDetail_confirm);
        assertTrue(waitFor(buy::isFinishing));
        Intent it = nextStarted();
        // WeChat was picked, so the next started screen is the WeChat pay screen. It carries the
        // AnnualFee source and a non-empty order code.
        assertEquals(WXPayEntryActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("AnnualFee", it.getStringExtra("sourcePage"));
        assertTrue(it.getStringExtra("pj_code").length() > 0);

        payByWeChat(it);
        // an annual fee paid: no page follows
        assertNull(nextStarted());
    }

    @Test
    public void bankCardPaymentOpensStartPaymentWithTheOrder() {
        // First tier, first option, bank card: the order goes to QY_StartPayment with From set to
        // APP, not to the WeChat screen.
        Intent it = buy(R.id.rl_card_annualfee_v1, 0, R.id.rl_card_annualfee_pay_bank);
        assertEquals(QY_StartPayment.class.getName(), it.getComponent().getClassName());
        assertEquals("APP", it.getStringExtra("From"));
        assertTrue(it.getStringExtra("pj_code").length() > 0);
    }

    @Test
    public void paidWeChatGoesWhereItsSourceSays() {
        Intent it = buy(R.id.rl_card_annualfee_v1, 1, R.id.rl_card_annualfee_pay_weixin);
        // The intent is copied with a different sourcePage, so the WeChat screen picks its next
        // screen from the extras alone: ShopOrder leads to the shop order list.
        payByWeChat(new Intent(it).putExtra("sourcePage", "ShopOrder"));
        assertEquals(QY_Shop_OrderListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A second order is bought because payByWeChat has already marked the first one paid.
        it = buy(R.id.rl_card_annualfee_v1, 0, R.id.rl_card_annualfee_pay_weixin);
        // With From set to webView and a return_url, the next screen is the web view, given that
        // URL under the URL extra.
        payByWeChat(new Intent(it).putExtra("From", "webView").putExtra("return_url", "http://qy.example/done"));
        Intent web = nextStarted();
        assertEquals(ProgressWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://qy.example/done", web.getStringExtra("URL"));
    }

    @Test
    public void anOrderAlreadyPaidIsRefusedWithTheRetryPanel() {
        Intent it = buy(R.id.rl_card_annualfee_v2, 0, R.id.rl_card_annualfee_pay_weixin);
        // Marked paid before the pay screen opens, so the screen's first check refuses the order.
        // It shows a toast and the retry panel, and the screen stays open.
        backend().markOrderPaid(it.getStringExtra("pj_code"));
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, it).setup().get();
        assertTrue(waitFor(() -> shown(wx, R.id.ll_wxpay_pay_fail)));
        assertEquals("该订单已支付", lastToast());
        assertFalse(wx.isFinishing());
    }

    @Test
    public void anEmptyOptionListDoesNotCrash() throws Exception {
        // Reflection reaches the backend's private catalog JSON to empty one option list for this
        // test only. The finally block puts the original array back so later tests still see two
        // options.
        Field catalog = Backend.class.getDeclaredField("catalog");
        catalog.setAccessible(true);
        Object cat = catalog.get(backend());
        Field root = cat.getClass().getDeclaredField("root");
        root.setAccessible(true);
        // As the asserts below show, emptying v3's list leaves the first tier with no year options
        // while the second tier keeps two.
        JsonObject v3 = ((JsonObject) root.get(cat)).getAsJsonObject("vip_fees").getAsJsonObject("v3");
        JsonArray list = v3.getAsJsonArray("list");
        v3.add("list", new JsonArray());
        try {
            Card_AnnualFeeActivity fees = openFees();
            assertEquals("199", text(fees, R.id.tv_card_annualfee_v1PricePerYear));
            assertEquals(0, ((ViewGroup) fees.findViewById(R.id.ll_card_annualfee_yearList)).getChildCount());
            // Confirming with no year option to pick starts nothing and must not throw.
            click(fees, R.id.btn_card_annualfee_confirm);
            assertNull(nextStarted());
            // Switching tiers rebuilds the year list each time: two options for the second tier,
            // then none again for the first.
            click(fees, R.id.rl_card_annualfee_v2);
            assertEquals(2, ((ViewGroup) fees.findViewById(R.id.ll_card_annualfee_yearList)).getChildCount());
            click(fees, R.id.rl_card_annualfee_v1);
            assertEquals(0, ((ViewGroup) fees.findViewById(R.id.ll_card_annualfee_yearList)).getChildCount());
        } finally {
            v3.add("list", list);
        }
    }
}
