/*
 * Checks the order confirm screen reached from a shop's cart. It covers the totals shown, the
 * delivery, pick-up and dine-in forms, the address picker round trip, the pay setting, and the pay
 * screen intent. Every test starts with CartFlow.reset, which closes earlier screens and logs in a
 * new account from the phone prefix, so no test sees another's cart or addresses. Carts are filled
 * either by tapping a shop's products tab (openCart) or by direct AddressApi requests (addToCart).
 * CartFlow.confirm then presses pay and waits for the screen's calculations before any assertion.
 */
package com.garvizo.qysmartcity.cart;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.garvizo.qysmartcity.R;
import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.TestSupport;
import com.garvizo.qysmartcity.shop.QY_ShopUserAddressListActivity;
import com.garvizo.qysmartcity.shop.orderbill.QY_RequestOtherPersonPay;
import com.garvizo.qysmartcity.shop.pay.QY_BuyConfirm;
import com.garvizo.qysmartcity.shop.pay.QY_PayShopStoredType;
import com.garvizo.qysmartcity.shop.pay.QY_PayType;
import com.garvizo.qysmartcity.shop.pay.QY_ShoppingCart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J2: confirm a cart order. */
@RunWith(RobolectricTestRunner.class)
public class BuyConfirmTest {

    @Before
    public void setUp() {
        // Each reset numbers a new account from the prefix plus two digits, e.g. 13900132001 on
        // the first call. The number keeps rising across tests in one run.
        CartFlow.reset("139001320");
    }

    @Test
    public void confirmCartOrderFromShop() throws Exception {
        // Two addresses exist before the cart opens; the one added first is the one the screen
        // shows as default.
        CartFlow.addAddress("张三", "13900000001", "经三路1号");
        CartFlow.addAddress("李四", "13900000002", "文化路2号");
        // 21 and 2 are handed on to ShopUtils.openShopDetail as trId and type. One unit is added
        // for each listed price: 7.50 + 7.50 + 2.00 = 17.00.
        QY_ShoppingCart cart = CartFlow.openCart(102, "丹尼斯便利店", 21, 2, "7.50", "7.50", "2.00");
        QY_BuyConfirm confirm = CartFlow.confirm(cart);
        // goods 17.00 of market 19.50, picked up: no freight
        assertTrue(CartFlow.shows(confirm, R.id.tv_shop_buyconfirm_orderPrice, "￥17.00"));
        // shows is used once, above, because it waits; the fields read here at once assume that
        // same update has filled them too.
        assertEquals("￥17.00", TestSupport.text(confirm, R.id.tv_shop_buyconfirm_shtPriceSum));
        assertEquals("￥19.50", TestSupport.text(confirm, R.id.tv_shop_buyconfirm_skuPriceSum));
        assertEquals("立省￥2.5", TestSupport.text(confirm, R.id.tv_shop_buyconfirm_saveMoney));
        assertEquals("￥0.00", TestSupport.text(confirm, R.id.tv_shop_buyconfirm_orFreightSum));
        // the delivery form, not the dine-in one; the first address is the default
        assertNull(confirm.findViewById(R.id.ll_shop_foods_shoppingcartorder_confirm_diannei));
        assertTrue(CartFlow.shows(confirm, R.id.tv_shop_shoppingcart_confirm_userAddress_name, "张三"));

        // Pay on receipt, then delivery to an address, adds freight: 17.00 + 3.00 = 20.00.
        TestSupport.click(confirm, R.id.ll_shop_shoppingcart_confirm_shoudaoPay);
        TestSupport.settle();
        TestSupport.click(confirm, R.id.ll_shop_shoppingcart_confirm_byUserAddress);
        assertTrue(CartFlow.shows(confirm, R.id.tv_shop_buyconfirm_orFreightSum, "￥3.00"));
        assertTrue(CartFlow.shows(confirm, R.id.tv_shop_buyconfirm_orderPrice, "￥20.00"));

        // the address picker (request 101) gives back the second address
        TestSupport.click(confirm, R.id.rl_shop_shoppingcart_confirm_userAddress);
        // forResult starts the screen the confirm screen asked a result of. The wait below covers
        // the picker's address list, which arrives by reply.
        QY_ShopUserAddressListActivity picker = CartFlow.forResult(confirm, QY_ShopUserAddressListActivity.class);
        ListView rows = picker.findViewById(R.id.lv_shop_useraddress_list);
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        // Row 1 is the second address; picking it finishes the picker at once, and giveBack hands
        // its result to the confirm screen.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());
        CartFlow.giveBack(confirm, picker);
        assertTrue(CartFlow.shows(confirm, R.id.tv_shop_shoppingcart_confirm_userAddress_name, "李四"));
        // The total stays 20.00 with the other address chosen.
        assertTrue(CartFlow.shows(confirm, R.id.tv_shop_buyconfirm_orderPrice, "￥20.00"));

        // stored value, then "ask someone else to pay" (which clears the stored-value choice)
        TestSupport.click(confirm, R.id.rl_payset_shopStoredPay);
        assertTrue(((RadioButton) confirm.findViewById(R.id.rb_payset_shopStoredPay)).isChecked());
        TestSupport.click(confirm, R.id.rl_payset_otherPersonPay);
        assertTrue(!((RadioButton) confirm.findViewById(R.id.rb_payset_shopStoredPay)).isChecked());
        // A second click clears the other-person choice as well, so the confirm below falls back
        // to QY_PayType.
        TestSupport.click(confirm, R.id.rl_payset_otherPersonPay);
        TestSupport.settle();

        TestSupport.click(confirm, R.id.btn_shop_buyconfirm_confirmBuy);
        assertTrue(TestSupport.waitFor(confirm::isFinishing));
        // next finds the started intent of that class. Its extras carry the 20.00 total, the
        // ShoppingCart source and the new order code.
        Intent pay = TestSupport.next(QY_PayType.class);
        assertNotNull(pay);
        assertEquals("20.00", pay.getStringExtra("totalMoney"));
        assertEquals("ShoppingCart", pay.getStringExtra("sourcePage"));
        assertTrue(pay.getStringExtra("pj_code").length() > 0);
        // the order left the cart
        assertEquals(0, CartFlow.cart(102, 2).<ListView>findViewById(R.id.lv_business_shop_food_shoppingcart_list).getAdapter().getCount());
    }

    @Test
    public void paySettingChoosesThePaymentScreen() {
        // addToCart sends one request per SKU straight to AddressApi. cart(102, 2) then opens the
        // cart screen for shop 102 with tr_mode 2.
        CartFlow.addToCart(10202);
        QY_BuyConfirm confirm = CartFlow.confirm(CartFlow.cart(102, 2));
        TestSupport.click(confirm, R.id.rl_payset_shopStoredPay);
        TestSupport.click(confirm, R.id.btn_shop_buyconfirm_confirmBuy);
        assertTrue(TestSupport.waitFor(confirm::isFinishing));
        // With stored value chosen, the next screen is QY_PayShopStoredType, and its sourcePage
        // names it.
        assertEquals("PayShopStoredType", TestSupport.next(QY_PayShopStoredType.class).getStringExtra("sourcePage"));

        // A fresh order is needed because the first left the cart when it was confirmed.
        CartFlow.addToCart(10202);
        confirm = CartFlow.confirm(CartFlow.cart(102, 2));
        TestSupport.click(confirm, R.id.rl_payset_otherPersonPay);
        // a balance reply (none at this shop) that comes after the choice keeps it
        confirm.mHandler.sendEmptyMessage(18014);
        TestSupport.settle();
        TestSupport.click(confirm, R.id.btn_shop_buyconfirm_confirmBuy);
        assertTrue(TestSupport.waitFor(confirm::isFinishing));
        assertNotNull(TestSupport.next(QY_RequestOtherPersonPay.class));
    }

    @Test
    public void foodShopGetsTheDineInForm() {
        // Shop 101 with tr_mode 1 is a food shop: its confirm screen has no pay-in-person row, and
        // its two SKUs sum to 26.00.
        CartFlow.addToCart(10101, 10103);
        QY_BuyConfirm confirm = CartFlow.confirm(CartFlow.cart(101, 1));
        assertNull(confirm.findViewById(R.id.ll_shop_shoppingcart_confirm_dangmianPay));
        assertTrue(CartFlow.shows(confirm, R.id.tv_shop_buyconfirm_orderPrice, "￥26.00"));
        // The table number 8 and 4 diners typed here are what the order memo is checked for below.
        TestSupport.type(confirm, R.id.et_shop_foods_shoppingcartorder_confirm_userMark, "8");
        TestSupport.type(confirm, R.id.et_shop_foods_shoppingcartorder_confirm_personCount, "4");
        // delivery adds the shop's freight below its free threshold; without an address it is refused
        TestSupport.click(confirm, R.id.ll_shop_foods_shoppingcartorder_confirm_waimai);
        // 26.00 becomes 31.00, so the shop adds 5.00 freight at this total.
        assertTrue(CartFlow.shows(confirm, R.id.tv_shop_buyconfirm_orderPrice, "￥31.00"));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_shop_shoppingcart_confirm_userAddress_noData).getVisibility());
        // Refused without an address: a toast, no pay screen, and the confirm screen stays open
        // for the next try.
        TestSupport.click(confirm, R.id.btn_shop_buyconfirm_confirmBuy);
        assertTrue(TestSupport.waitFor(() -> "请选择收货地址".equals(TestSupport.lastToast())));
        assertNull(TestSupport.next(QY_PayType.class));
        // dine-in drops the freight; the second confirm makes the order
        TestSupport.click(confirm, R.id.ll_shop_foods_shoppingcartorder_confirm_diannei);
        assertTrue(CartFlow.shows(confirm, R.id.tv_shop_buyconfirm_orderPrice, "￥26.00"));
        TestSupport.click(confirm, R.id.btn_shop_buyconfirm_confirmBuy);
        assertTrue(TestSupport.waitFor(confirm::isFinishing));
        // The cart's tr_mode of 1 is carried on to the pay screen.
        assertEquals(1, TestSupport.next(QY_PayType.class).getIntExtra("tr_mode", 0));
        // the order holds the note once, without "null"
        int orId = CartFlow.ask((api, sid) -> api.getOrderList(new HttpUtils(), sid, 0, 1, 20)).orderHistoryList.get(0).getOr_id();
        assertEquals("桌号/房间号：8  就餐人数：4",
                CartFlow.ask((api, sid) -> api.requestOrderDetail(new HttpUtils(), sid, orId)).orderDetail.getOr_memo());

        // dine-in as first shown, untouched, is sent as dine-in too
        CartFlow.addToCart(10101);
        confirm = CartFlow.confirm(CartFlow.cart(101, 1));
        TestSupport.click(confirm, R.id.btn_shop_buyconfirm_confirmBuy);
        assertTrue(TestSupport.waitFor(confirm::isFinishing));
        int dineIn = CartFlow.ask((api, sid) -> api.getOrderList(new HttpUtils(), sid, 0, 1, 20)).orderHistoryList.get(0).getOr_id();
        assertEquals(3, CartFlow.ask((api, sid) -> api.requestOrderDetail(new HttpUtils(), sid, dineIn)).orderDetail.getOr_shipment());
    }
}
