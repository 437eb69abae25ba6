/*
 * Exercises two older shop screens started straight from an intent built by
 * ShopDetailJobsTest.shop: the service and retail detail, and dish ordering into the cart. The
 * first test covers favouriting while logged out, then after login adds and removes a favourite,
 * sends feedback through its popup and follows each info row's link. The second refuses an empty
 * cart, adds one dish and checks that the cart screen gets the same tr_mode.
 */
package com.garvizo.qysmartcity.shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garvizo.qysmartcity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garvizo.qysmartcity.TestSupport.*;
import static com.garvizo.qysmartcity.shop.MarketJobsTest.*;
import static com.garvizo.qysmartcity.shop.ShopDetailJobsTest.shop;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The two older shop screens, started by intent: service/retail detail and dish ordering. */
@RunWith(RobolectricTestRunner.class)
public class OlderShopJobsTest {

    /**
     * Account used for the logins in both tests.
     */
    private static final String PHONE = "13910001214";

    @Before
    public void reset() {
        logout();
        backend();
    }

    @Test
    public void serviceShopDetailFavouriteFeedbackAndLinks() {
        QY_Shop_ServiceAndRetailShopDetailActivity shop = start(QY_Shop_ServiceAndRetailShopDetailActivity.class, shop(102, "丹尼斯便利店", 21));
        assertTrue(waitFor(() -> "丹尼斯便利店".equals(text(shop, R.id.tv_shop_businessinfo_businessName))));
        ListView comments = shop.findViewById(R.id.lv_shop_comment_list);
        assertTrue(waitFor(() -> comments.getAdapter() != null));
        assertEquals(1, comments.getAdapter().getCount());
        assertTrue(waitFor(() -> shop.findViewById(R.id.ll_shop_serviceandretail_shopdetail_lingshouList).getVisibility() == View.VISIBLE));

        // While logged out, favouriting only shows a toast. After login the same button adds the
        // favourite and a second tap removes it, each confirmed asynchronously.
        click(shop, R.id.ibtn_shopinfo_title_collect);
        assertEquals("您尚未登录，无法收藏", lastToast());
        login(PHONE, "secret1");
        click(shop, R.id.ibtn_shopinfo_title_collect);
        assertTrue(waitFor(() -> "添加收藏成功".equals(lastToast())));
        click(shop, R.id.ibtn_shopinfo_title_collect);
        assertTrue(waitFor(() -> "取消收藏成功".equals(lastToast())));

        click(shop, R.id.ibtn_shopinfo_title_error);
        // The feedback form is the app's latest popup window and is reached by child index: child
        // 1 is the text field and child 2 the button row, whose child 1 submits. A change to that
        // layout's order breaks these lookups.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ViewGroup form = (ViewGroup) popup.getContentView();
        ViewGroup buttons = (ViewGroup) form.getChildAt(2);
        // An empty submit is refused at once, so lastToast is read without waiting.
        buttons.getChildAt(1).performClick();
        assertEquals("请输入纠错内容", lastToast());
        ((EditText) form.getChildAt(1)).setText("电话有误");
        ((Button) buttons.getChildAt(1)).performClick();
        assertTrue(waitFor(() -> "感谢您的反馈".equals(lastToast())));

        // links and screens are paired by index, and each click must open the screen at the same
        // position.
        int[] links = {R.id.rl_shop_businessinfo_fendian, R.id.rl_shop_businessinfo_extraInfo,
                R.id.rl_shop_businessinfo_doorServiceAndExpresss, R.id.rl_shop_businessinfo_parkingCar,
                R.id.rl_shop_businessinfo_markettingTools, R.id.in_shop_foods_businessinfo_comment,
                R.id.rl_shop_serviceandretail_shopdetail_lingshoulItem};
        String[] screens = {"QY_Shop_FenDianList", "QY_Shop_Business_ExtraInfo", "QY_Shop_DoorServiceAndExpress",
                "QY_Shop_ParkingAreaList", "QY_Shop_MarkettingTools", "QY_Shop_ProductCommentList",
                "QY_Shop_ProductList_ListViewStyle"};
        // Consumes one started intent left over from earlier steps, so each opened() in the loop
        // reads that link's own screen.
        nextStarted();
        for (int i = 0; i < links.length; i++) {
            click(shop, links[i]);
            assertEquals(screens[i], opened());
        }
    }

    @Test
    public void orderDishesIntoTheCart() {
        login(PHONE, "secret1");
        // tr_mode 1, which the cart intent must carry on.
        Intent it = shop(101, "老郑州烩面馆", 11).putExtra("tr_mode", 1);
        QY_Shop_Foods_OrderFoodsActivity order = start(QY_Shop_Foods_OrderFoodsActivity.class, it);
        ListView dishes = rows(order, R.id.lv_business_shop_food_orderfoods_foods);
        assertTrue(waitFor(() -> dishes.getAdapter() != null));
        assertEquals(2, dishes.getAdapter().getCount());
        click(order, R.id.ll_business_shop_food_orderfoods_addShoppingCart);
        // With no dish counted, the add button only shows a toast.
        assertEquals("您尚未选择任何菜品", lastToast());

        // A row view built from the adapter. Its add button raises that dish's count, and the
        // total then contains 18.
        View dish = dishes.getAdapter().getView(0, null, dishes);
        dish.findViewById(R.id.iv_item_food_addCount).performClick();
        assertTrue(waitFor(() -> text(order, R.id.tv_business_shop_food_orderfoods_total).contains("18")));
        click(order, R.id.ll_business_shop_food_orderfoods_addShoppingCart);
        Intent cart = nextStarted();
        assertTrue(cart.getComponent().getClassName().endsWith("QY_ShoppingCart"));
        assertEquals(1, cart.getIntExtra("tr_mode", 0));
    }
}
