/*
 * Tests for the order confirmation's coupon picker, and for claiming a coupon from a shop's coupon
 * list. The first test goes cart → confirm → picker → claim list → back to the picker → back to
 * confirm, and checks that the discount lowers the order price. The second claims the same coupon
 * twice, then opens the picker for an order too small for that coupon. The picker is driven
 * through its ActivityController so its lifecycle can be replayed after a claim.
 */
package com.garvizo.qysmartcity.cart;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.TestSupport;
import com.garvizo.qysmartcity.shop.marketingtools.QY_Shop_GetCouponList;
import com.garvizo.qysmartcity.shop.marketingtools.QY_Shop_UseMyCouponList;
import com.garvizo.qysmartcity.shop.pay.QY_BuyConfirm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J4: the coupon picker of an order, and claiming a coupon from it. */
@RunWith(RobolectricTestRunner.class)
public class CouponPickerTest {

    @Before
    public void setUp() {
        // Resets cart, coupon and login state before each test, so a coupon claimed in one test is
        // not already held in the next.
        CartFlow.reset("139001340");
    }

    /** "领券": the shop's coupon list, where a tap claims one. */
    private static QY_Shop_GetCouponList claimFirst(QY_Shop_GetCouponList claim) {
        // Waits until the list has exactly one laid-out child, because the tap passes that child
        // view. The claim activity is returned unchanged so calls can be chained.
        ListView coupons = claim.findViewById(R.id.lv_shop_getcouponlist_list);
        assertTrue(TestSupport.waitFor(() -> coupons.getAdapter() != null && coupons.getChildCount() == 1));
        coupons.performItemClick(coupons.getChildAt(0), 0, 0);
        return claim;
    }

    @Test
    public void claimAndPickACoupon() {
        // Three adds of the same item make the 22.50 order price asserted next, which the coupon
        // later reduces.
        CartFlow.addToCart(10201, 10201, 10201);
        QY_BuyConfirm confirm = CartFlow.confirm(CartFlow.cart(102, 2));
        assertTrue(CartFlow.shows(confirm, R.id.tv_shop_buyconfirm_orderPrice, "￥22.50"));
        // Before a coupon is picked, the label shows the prompt text rather than an amount.
        assertEquals("使用优惠券", TestSupport.text(confirm, R.id.tv_payset_couponAmount));

        // The confirm screen opens the picker for a result. The test therefore builds the picker
        // from the captured intent and keeps its controller, so it can drive the picker's
        // lifecycle and hand the result back.
        TestSupport.click(confirm, R.id.rl_payset_coupon);
        Intent request = Shadows.shadowOf(confirm).getNextStartedActivityForResult().intent;
        ActivityController<QY_Shop_UseMyCouponList> controller =
                Robolectric.buildActivity(QY_Shop_UseMyCouponList.class, request).setup();
        QY_Shop_UseMyCouponList picker = controller.get();
        // no coupon yet
        View noData = picker.findViewById(R.id.ll_shop_shopstoredlist_noData);
        // The list loads asynchronously, so the empty-state view is waited for.
        assertTrue(TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE));

        // The claim link opens the shop's coupon list, passing on the order's shop id 102.
        TestSupport.click(picker, R.id.tv_shop_mycouponlist_getCoupon);
        Intent get = TestSupport.next(QY_Shop_GetCouponList.class);
        assertEquals(102, get.getIntExtra("sh_id", 0));
        claimFirst(TestSupport.start(QY_Shop_GetCouponList.class, get));
        assertTrue(TestSupport.waitFor(() -> "领取成功".equals(TestSupport.lastToast())));

        // back in the picker, reloaded: the claimed coupon is usable for this order
        controller.pause().stop().restart().start().resume();
        assertTrue(CartFlow.shows(picker, R.id.tv_shop_mycouponlist_avai, "可用优惠券(1)"));
        assertEquals("不可用优惠券(0)", TestSupport.text(picker, R.id.tv_shop_mycouponlist_unavai));
        ListView list = picker.findViewById(R.id.lv_shop_shopstoredlist_list);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        // Tapping a usable coupon finishes the picker, and giveBack delivers its result to the
        // confirm screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        CartFlow.giveBack(confirm, picker);
        // The coupon takes 3.00 off: 22.50 − 3.00 = 19.50.
        assertTrue(CartFlow.shows(confirm, R.id.tv_payset_couponAmount, "减￥3.00"));
        assertTrue(CartFlow.shows(confirm, R.id.tv_shop_buyconfirm_orderPrice, "￥19.50"));
    }

    @Test
    public void unusableCouponStaysAndSecondClaimIsRefused() {
        // The claim list needs only the shop id, so it is started directly without an order.
        Intent get = new Intent();
        get.putExtra("sh_id", 102);
        claimFirst(TestSupport.start(QY_Shop_GetCouponList.class, get));
        assertTrue(TestSupport.waitFor(() -> "领取成功".equals(TestSupport.lastToast())));
        // A second claim of the same coupon is refused with its own toast.
        claimFirst(TestSupport.start(QY_Shop_GetCouponList.class, get));
        assertTrue(TestSupport.waitFor(() -> "您已领取过该优惠券".equals(TestSupport.lastToast())));

        // an order of 2.00 does not reach the coupon's 20.00: listed as unusable, not pickable
        Intent it = new Intent();
        it.putExtra("sh_id", 102);
        it.putExtra("or_price", "2.00");
        it.putIntegerArrayListExtra("sht_idList", new ArrayList<>(Arrays.asList(1)));
        QY_Shop_UseMyCouponList picker = TestSupport.start(QY_Shop_UseMyCouponList.class, it);
        assertTrue(CartFlow.shows(picker, R.id.tv_shop_mycouponlist_unavai, "不可用优惠券(1)"));
        assertEquals("可用优惠券(0)", TestSupport.text(picker, R.id.tv_shop_mycouponlist_avai));
        // The available tab shows first, and it is empty, so its no-data view is visible.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_shop_shopstoredlist_noData).getVisibility());
        // Switching to the unavailable tab lists the coupon, but tapping it leaves the picker
        // open.
        TestSupport.click(picker, R.id.ll_shop_mycouponlist_unavai);
        ListView list = picker.findViewById(R.id.lv_shop_shopstoredlist_list);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 1));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(picker.isFinishing());
    }
}
