/*
 * Robolectric tests of ProgressWebViewActivity. One test opens it from the 我的 tab and walks its
 * history with the back button; the others feed links straight into its WebViewClient and check
 * which screen each custom-scheme link starts, and with which extras. Each test starts from
 * Web.reset() and an empty ShadowDialog record. link() empties the started-activity queue, hands
 * the URL to shouldOverrideUrlLoading and settles, so the next() or nextStarted() call that
 * follows sees only what that link started. open() starts the screen directly on PAGE, bypassing
 * the tabs.
 */
package com.garvizo.qysmartcity.web;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.shop.QY_Shop_ProductInfo_Activity;
import com.garvizo.qysmartcity.shop.v2.ShopFoodDetailActivity;
import com.garvizo.qysmartcity.shop.v2.ShopNormalDetailActivity;
import com.garvizo.qysmartcity.shop.pay.QY_AliPay;
import com.garvizo.qysmartcity.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static com.garvizo.qysmartcity.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the web screen, and the links from its pages that lead into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    /**
     * The URL that open() loads; the share-button test expects it at the end of the shared text.
     */
    private static final String PAGE = "http://portal.example/index.html";

    @Before
    public void setUp() {
        Web.reset();
        // Forgets the dialogs recorded so far, so getLatestDialog() only returns dialogs this test
        // opened.
        ShadowDialog.reset();
    }

    @Test
    public void pageLoadsWithItsTitleAndBackWalksTheHistory() {
        ProgressWebViewActivity web = Web.open(Web.meTab(), R.id.rl_main_me_shop, ProgressWebViewActivity.class);
        WebView view = web.findViewById(R.id.webview_progresswebview);
        ShadowWebView page = shadowOf(view);
        TextView close = web.findViewById(R.id.tv_webview_top_finish);
        assertEquals("申领商家", ((TextView) web.findViewById(R.id.tv_webview_top_title)).getText().toString());
        // The shop row of the 我的 tab loads this merchant page, not PAGE, and with one page loaded
        // the close button stays hidden.
        assertEquals("http://merchant.example/csxft_wap/index.html", page.getLastLoadedUrl());
        assertEquals(View.GONE, close.getVisibility());

        // The shadow's history is filled by hand: first the loaded page, then, once the client has
        // accepted the link, the second page.
        page.pushEntryToHistory(page.getLastLoadedUrl());
        page.performSuccessfulPageLoadClientCallbacks();
        // A plain http link also returns true, meaning the client loads it itself, as
        // getLastLoadedUrl shows below.
        assertTrue(client(web).shouldOverrideUrlLoading(view, "http://merchant.example/apply.html"));
        page.pushEntryToHistory("http://merchant.example/apply.html");
        // With two entries in the history the close button must become visible; it is polled for
        // with waitFor.
        assertTrue(waitFor(() -> close.getVisibility() == View.VISIBLE));
        assertEquals("http://merchant.example/apply.html", page.getLastLoadedUrl());

        // With two pages, back calls goBack once instead of finishing. onPageFinished on the first
        // URL then stands for the page goBack returns to, and close hides again.
        click(web, R.id.iv_webview_top_back);
        assertEquals(1, page.getGoBackInvocations());
        client(web).onPageFinished(view, "http://merchant.example/csxft_wap/index.html");
        assertEquals(View.GONE, close.getVisibility());
        assertFalse(web.isFinishing());
        // A second back, now on the first page, finishes the activity.
        click(web, R.id.iv_webview_top_back);
        assertTrue(web.isFinishing());
    }

    @Test
    public void payLinksOpenThePaymentScreensWithTheDecodedReturnUrl() {
        // return_url travels Base64 encoded with NO_WRAP, so no newline lands in the link; the
        // extra asserted below must hold the decoded URL.
        String back = Base64.encodeToString("http://portal.example/paid.html".getBytes(), Base64.NO_WRAP);
        ProgressWebViewActivity web = open();
        // weixinpay leads to WXPayEntryActivity with pj_code, insteadpay as an int and From set to
        // webView, and the web screen finishes.
        link(web, "qysw://qyswPay?payType=weixinpay&pj_code=PJ1&insteadpay=1&return_url=" + back);
        Intent pay = Web.next(WXPayEntryActivity.class);
        assertEquals("PJ1", pay.getStringExtra("pj_code"));
        assertEquals(1, pay.getIntExtra("insteadpay", 0));
        assertEquals("http://portal.example/paid.html", pay.getStringExtra("return_url"));
        assertEquals("webView", pay.getStringExtra("From"));
        assertTrue(web.isFinishing());

        // Each pay link finishes its screen, so each link gets a freshly opened one.
        link(open(), "qysw://qyswPay?payType=alipay&pj_code=PJ2&insteadpay=0&return_url=" + back);
        assertEquals("PJ2", Web.next(QY_AliPay.class).getStringExtra("pj_code"));
        // a link without insteadpay pays for oneself
        link(open(), "qysw://qyswPay?payType=alipay&pj_code=PJ3");
        // The default -1 makes this check fail if the extra is absent, so the screen must put 0
        // explicitly.
        assertEquals(0, Web.next(QY_AliPay.class).getIntExtra("insteadpay", -1));
    }

    @Test
    public void pagesThatCarryTheSessionOrThePhoneGoOverHttps() {
        login("13900001602", "abc123");
        // The session id of the logged-in user, which the SuperA URL must carry right after
        // mod=supera_info.
        String session = "sessionid=" + com.garvizo.qysmartcity.base.QYLifeApplication.getInstance().getSessionid();
        com.garvizo.qysmartcity.fragment.MainActivity main = Web.meTab();
        click(main, R.id.ll_main_me_SuperA);
        String superA = Web.next(ProgressWebViewActivity.class).getStringExtra("URL");
        assertTrue(superA, superA.startsWith("https://portal.example/member.php?mod=supera_info&" + session));
        click(main, R.id.rl_main_me_jinV);
        assertTrue(Web.next(ProgressWebViewActivity.class).getStringExtra("URL").startsWith("https://"));
        click(main, R.id.iv_nav2_mark);    // the home tab's sign-in
        assertTrue(Web.next(ProgressWebViewActivity.class).getStringExtra("URL").startsWith("https://"));

        // The fourth argument picks the screen in this test: 1 leads to ShopFoodDetailActivity, 2
        // (below) to ShopNormalDetailActivity.
        com.garvizo.qysmartcity.util.ShopUtils.openShopDetail(101, "老郑州烩面馆", 11, 1);
        click(start(ShopFoodDetailActivity.class, Web.next(ShopFoodDetailActivity.class)), R.id.btn_shopdetail_buyNow);
        // The buy-now URL carries shop id 101 and the logged-in phone 13900001602, and it must be
        // https.
        assertEquals("https://pay.example/member.php?mod=pay_s1&shid=101&phone=13900001602&from=app",
                Web.next(ProgressWebViewActivity.class).getStringExtra("URL"));
        com.garvizo.qysmartcity.util.ShopUtils.openShopDetail(102, "丹尼斯便利店", 21, 2);
        click(start(ShopNormalDetailActivity.class, Web.next(ShopNormalDetailActivity.class)), R.id.btn_shopdetail_buyNow);
        assertTrue(Web.next(ProgressWebViewActivity.class).getStringExtra("URL").startsWith("https://shop.example/"));
    }

    @Test
    public void bargainLinkFetchesTheShareLinkAndTheDialogSharesIt() {
        login("13900001601", "abc123");
        ProgressWebViewActivity web = open();
        link(web, "qysw://qyswCutPriceShare?spwc_id=1&sku_name=羊肉烩面&pd_pic=");
        // The dialog is not showing right after the link is handed over, so the test polls for it.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.garvizo.qysmartcity.customview.ShareDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView targets = Web.find(dialog.getWindow().getDecorView(), GridView.class, null);
        // The grid offers two share targets. A tap on the first (position 0, with no view needed)
        // closes the dialog, and the success toast follows later, hence the waitFor.
        assertEquals(2, targets.getAdapter().getCount());
        targets.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        assertTrue(waitFor(() -> "砍价分享成功".equals(lastToast())));

        link(web, "qysw://qyswCutPriceShare?spwc_id=1&sku_name=羊肉烩面&pd_pic=");
        // The same link again must build a new dialog rather than reshow the first; its 取消 text
        // view closes it.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog again = ShadowDialog.getLatestDialog();
        Web.find(again.getWindow().getDecorView(), TextView.class, "取消").performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void productAndShopLinksOpenTheirScreens() {
        ProgressWebViewActivity web = open();
        // Numeric query values arrive as int extras except tr_id, which stays a String; this link
        // gives sht_origin normal.
        link(web, "qysw://qyswSecondKillProductInfo?sku_id=10101&sh_id=101&tr_mode=1&tr_id=11&sht_model=2");
        Intent product = Web.next(QY_Shop_ProductInfo_Activity.class);
        assertEquals(10101, product.getIntExtra("sku_id", 0));
        assertEquals(101, product.getIntExtra("sh_id", 0));
        assertEquals("11", product.getStringExtra("tr_id"));
        assertEquals("normal", product.getStringExtra("sht_origin"));

        // tr_mode picks the shop screen: 1 opens ShopFoodDetailActivity and 2 opens
        // ShopNormalDetailActivity, with sh_name passed on.
        link(web, "qysw://qyswStartBusinessInfo?sh_id=101&sh_name=老郑州烩面馆&tr_mode=1&tr_id=11");
        Intent food = Web.next(ShopFoodDetailActivity.class);
        assertEquals(101, food.getIntExtra("sh_id", 0));
        assertEquals("11", food.getStringExtra("tr_id"));
        link(web, "qysw://qyswStartBusinessInfo?sh_id=102&sh_name=丹尼斯便利店&tr_mode=2&tr_id=21");
        assertEquals("丹尼斯便利店", Web.next(ShopNormalDetailActivity.class).getStringExtra("sh_name"));
    }

    @Test
    public void shareLinksTheShareButtonAndTheDialer() {
        ProgressWebViewActivity web = open();
        click(web, R.id.ibtn_webview_top_share);
        // The started intent is a chooser whose EXTRA_INTENT holds the send intent; the button
        // shares a fixed lead text followed by the page URL.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("码上省码上省客户端，为您提供更多优质贴心服务：" + PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        // The json carries title, desc, an empty icon and a Base64 url; the shared text is the
        // title, the desc and the decoded url, one per line.
        String json = "{\"title\":\"春节特惠\",\"desc\":\"全场八折\",\"icon\":\"\",\"url\":\""
                + Base64.encodeToString("http://portal.example/sale.html".getBytes(), Base64.NO_WRAP) + "\"}";
        // Uri.encode keeps the JSON's quotes and braces from breaking the query string.
        link(web, "mss://mssshare?json=" + android.net.Uri.encode(json));
        share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("春节特惠\n全场八折\nhttp://portal.example/sale.html", share.getStringExtra(Intent.EXTRA_TEXT));

        // Without json there is nothing to share, so a toast appears instead of a chooser.
        link(web, "mss://mssshare");
        assertEquals("暂无要分享的页面", lastToast());
        link(web, "taobao://item.taobao.com/item.htm?id=1");
        // A link with an unknown scheme starts nothing; the cleared queue lets nextStarted()
        // return null here.
        assertNull(nextStarted());

        link(web, "tel:4000000000");
        Intent dial = nextStarted();
        // tel: links open the dialer with ACTION_DIAL, which only shows the number and places no
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** The web screen as the app opens it, without going through the tabs. */
    private static ProgressWebViewActivity open() {
        // URL and Title are the extras the screen is started with here.
        Intent it = new Intent();
        it.putExtra("URL", PAGE);
        it.putExtra("Title", "码上省");
        return start(ProgressWebViewActivity.class, it);
    }

    /** A tap on a link of the page, as the WebView hands it to the screen's client. */
    private static void link(ProgressWebViewActivity web, String url) {
        shadowOf(app()).clearNextStartedActivities();
        // Calls the client directly, because Robolectric's WebView loads no page and raises no
        // navigation by itself.
        client(web).shouldOverrideUrlLoading((WebView) web.findViewById(R.id.webview_progresswebview), url);
        settle();
    }

    private static WebViewClient client(ProgressWebViewActivity web) {
        // The client the activity set on its WebView, as the shadow recorded it.
        return shadowOf((WebView) web.findViewById(R.id.webview_progresswebview)).getWebViewClient();
    }

}
