/*
 * Robolectric tests drive the shopping cart screen opened through CartFlow: change quantities,
 * delete a line, pay, and reopen it, or press pay on an empty cart. CartFlow.reset runs before
 * each test so no cart lines carry over between tests. Totals are read with CartFlow.shows, which
 * is waited on after each click before the next step runs.
 */
package com.garvizo.qysmartcity.cart;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.TestSupport;
import com.garvizo.qysmartcity.shop.pay.QY_BuyConfirm;
import com.garvizo.qysmartcity.shop.pay.QY_ShoppingCart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1: the cart, reached from a shop's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * The total label is the one view every assertion here reads. Its text has the form
     * "共<units>份，合计￥<sum>".
     */
    private static final int TOTAL = R.id.tv_business_shop_shoppingcart_total;

    @Before
    public void setUp() {
        CartFlow.reset("139001310");
    }

    /**
     * Collects every view carrying the given id under the cart list into a fresh list, then
     * returns the one at index. It looks the view up again on each call, so rows redrawn after a
     * click are still found.
     */
    private static View row(QY_ShoppingCart cart, int id, int index) {
        return CartFlow.all(cart.findViewById(R.id.lv_business_shop_food_shoppingcart_list), id, new ArrayList<>()).get(index);
    }

    @Test
    public void changeDeleteAndPay() throws Exception {
        QY_ShoppingCart cart = CartFlow.openCart(102, "丹尼斯便利店", 21, 2, "7.50", "2.00");
        ListView list = cart.findViewById(R.id.lv_business_shop_food_shoppingcart_list);
        // Waits until the adapter holds both lines before any total is read.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Opened with two lines priced 7.50 and 2.00, one unit each, so the total is 2 units and
        // 7.50 + 2.00 = 9.5.
        assertTrue(CartFlow.shows(cart, TOTAL, "共2份，合计￥9.5"));
        assertEquals("丹尼斯便利店", ((android.widget.TextView) row(cart, R.id.tv_business_shop_shoppingcart_listview_item_header, 0)).getText().toString());

        // Row 0 is the 7.50 line. Adding one unit gives 3 units and 2 × 7.50 + 2.00 = 17.0, and
        // removing it brings the total back to 9.5.
        row(cart, R.id.iv_business_shop_shoppingcart_listview_item_addCount, 0).performClick();
        assertTrue(CartFlow.shows(cart, TOTAL, "共3份，合计￥17.0"));
        row(cart, R.id.iv_business_shop_shoppingcart_listview_item_delCount, 0).performClick();
        assertTrue(CartFlow.shows(cart, TOTAL, "共2份，合计￥9.5"));
        // − at 1 sends nothing and changes nothing
        row(cart, R.id.iv_business_shop_shoppingcart_listview_item_delCount, 1).performClick();
        TestSupport.settle();
        assertTrue(CartFlow.shows(cart, TOTAL, "共2份，合计￥9.5"));

        // Deleting row 1 drops the 2.00 line: 9.5 − 2.0 = 7.5 over 1 unit, and the adapter shrinks
        // to one row.
        row(cart, R.id.iv_business_shop_shoppingcart_listview_item_delItem, 1).performClick();
        assertTrue(CartFlow.shows(cart, TOTAL, "共1份，合计￥7.5"));
        assertEquals(1, list.getAdapter().getCount());

        // Pay starts QY_BuyConfirm with the shop id and one entry in sht_idList, matching the
        // single line left.
        TestSupport.click(cart, R.id.ll_business_shop_shoppingcart_pay);
        Intent confirm = TestSupport.next(QY_BuyConfirm.class);
        assertEquals(102, confirm.getIntExtra("sh_id", 0));
        assertEquals(1, confirm.getIntegerArrayListExtra("sht_idList").size());

        // the stand-in holds what the screen showed: the cart opened again has the one line
        QY_ShoppingCart again = CartFlow.cart(102, 2);
        assertTrue(CartFlow.shows(again, TOTAL, "共1份，合计￥7.5"));
    }

    @Test
    public void payWithEmptyCart() {
        // An untouched cart for shop 103 has no rows.
        QY_ShoppingCart cart = CartFlow.cart(103, 3);
        assertEquals(0, cart.<ListView>findViewById(R.id.lv_business_shop_food_shoppingcart_list).getAdapter().getCount());
        TestSupport.click(cart, R.id.ll_business_shop_shoppingcart_pay);
        // An empty cart only toasts on pay, and nothing is started.
        assertEquals("购物车为空", TestSupport.lastToast());
        assertNull(TestSupport.next(QY_BuyConfirm.class));
    }
}
