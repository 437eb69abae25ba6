/*
 * Buys one product straight from its product screen while logged out. The direct-buy screen must
 * therefore send the member through login for a result before loading the order, address and
 * balance. setUp creates a fixed account with one address and then drops its session, so the test
 * starts logged out but login brings that address back as default. After login, the count buttons
 * are checked against the recomputed price, and confirming starts the pay screen with the total
 * and an order code.
 */
package com.garvizo.qysmartcity.cart;

import android.app.Activity;
import android.content.Intent;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.TestSupport;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.shop.QY_Shop_ProductInfo_Activity;
import com.garvizo.qysmartcity.shop.pay.QY_BuyProductDirect;
import com.garvizo.qysmartcity.shop.pay.QY_PayType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J3: buy one product now, from the product screen, logging in on the way. */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest {

    /**
     * A fixed phone, so setUp and the test log into the same account.
     */
    private static final String PHONE = "13900013301";

    @Before
    public void setUp() {
        // reset(null) closes screens and logs out without logging in.
        CartFlow.reset(null);
        // an account with an address, then logged out again
        TestSupport.login(PHONE, "pw131313");
        CartFlow.addAddress("王五", "13900000003", "花园路3号");
        CartFlow.reset(null);
        // Clearing the application's session id as well ensures the buy screen finds no session
        // and goes to login.
        QYLifeApplication.getInstance().setSessionid(null);
    }

    @Test
    public void buyNowLogsInFirst() throws Exception {
        Activity shop = CartFlow.openProducts(102, "丹尼斯便利店", 21, 2);
        // The 2.00 row appears only after the products tab's list loads, hence the wait.
        TestSupport.waitFor(() -> CartFlow.productRow(shop, "2.00") != null);
        CartFlow.productRow(shop, "2.00").performClick();
        // The row click only queues the product screen's intent; next takes it and start runs it.
        QY_Shop_ProductInfo_Activity product = TestSupport.start(QY_Shop_ProductInfo_Activity.class,
                TestSupport.next(QY_Shop_ProductInfo_Activity.class));
        assertTrue(CartFlow.shows(product, R.id.tv_shop_productinfo_name, "农夫山泉550ml"));
        TestSupport.click(product, R.id.btn_shop_productinfo_buy);
        QY_BuyProductDirect buy = TestSupport.start(QY_BuyProductDirect.class, TestSupport.next(QY_BuyProductDirect.class));
        assertEquals("农夫山泉550ml", TestSupport.text(buy, R.id.tv_shop_buydirect_productName));

        // no session: the login screen first (request 12), then the order, address and balance load
        LoginActivity login = CartFlow.forResult(buy, LoginActivity.class);
        TestSupport.type(login, R.id.et_login_cardNO, PHONE);
        TestSupport.type(login, R.id.et_login_pwd, "pw131313");
        TestSupport.click(login, R.id.btn_login_login);
        assertTrue(TestSupport.waitFor(login::isFinishing));
        // The reply recorder is installed before giveBack, so it sees every reply that the login
        // result triggers.
        List<Integer> replies = CartFlow.replies(buy);
        CartFlow.giveBack(buy, login);
        assertTrue(CartFlow.shows(buy, R.id.tv_shop_buydirect_orderPrice, "￥2.00"));
        assertTrue(CartFlow.shows(buy, R.id.tv_shop_shoppingcart_confirm_userAddress_name, "王五"));
        // Market price 2.50 against 2.00 paid gives the 0.5 saving.
        assertEquals("￥2.50", TestSupport.text(buy, R.id.tv_shop_buydirect_skuPriceSum));
        assertEquals("立省￥0.5", TestSupport.text(buy, R.id.tv_shop_buydirect_saveMoney));

        // count changes recompute (each reply awaited, the default address's recalculation first:
        // replies may cross); − stops at 1
        TestSupport.waitFor(() -> CartFlow.calculated(replies));
        // Two + clicks go from 1 to 3 units at 2.00 each; two − clicks bring it back.
        TestSupport.click(buy, R.id.iv_shop_buydirect_countAdd);
        assertTrue(CartFlow.shows(buy, R.id.tv_shop_buydirect_orderPrice, "￥4.00"));
        TestSupport.click(buy, R.id.iv_shop_buydirect_countAdd);
        assertTrue(CartFlow.shows(buy, R.id.tv_shop_buydirect_orderPrice, "￥6.00"));
        TestSupport.click(buy, R.id.iv_shop_buydirect_countDelete);
        assertTrue(CartFlow.shows(buy, R.id.tv_shop_buydirect_orderPrice, "￥4.00"));
        TestSupport.click(buy, R.id.iv_shop_buydirect_countDelete);
        assertTrue(CartFlow.shows(buy, R.id.tv_shop_buydirect_orderPrice, "￥2.00"));
        // A third − at one unit changes nothing: count 1, total 2.00.
        TestSupport.click(buy, R.id.iv_shop_buydirect_countDelete);
        assertTrue(CartFlow.shows(buy, R.id.tv_shop_buydirect_orderPrice, "￥2.00"));
        assertEquals("1", TestSupport.text(buy, R.id.tv_shop_buydirect_productCount));

        TestSupport.click(buy, R.id.btn_shop_buydirect_confirmBuy);
        // A one-slot array lets the lambda keep the intent it found, since a lambda cannot assign
        // a local. next is polled until the pay screen shows up.
        Intent[] started = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> (started[0] = TestSupport.next(QY_PayType.class)) != null));
        Intent pay = started[0];
        assertEquals("2.00", pay.getStringExtra("totalMoney"));
        assertTrue(pay.getStringExtra("pj_code").length() > 0);
    }
}
