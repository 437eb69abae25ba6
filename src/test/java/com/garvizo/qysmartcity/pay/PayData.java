/*
 * Sets up the starting state for the pay tests by sending the same encrypted app.php requests the
 * app sends, under the application's current session, and gives small helpers for reading
 * Robolectric screens. call is the single path to the backend: it wraps mod, action, the session
 * id and the name/value params into JSON, encrypts and posts it, then decrypts the reply. ok
 * asserts that a reply succeeded, and the order, card and stored-value helpers chain call and ok
 * to pull one field out of data. Log in first, because each request carries the session id read at
 * the moment of the call.
 */
package com.garvizo.qysmartcity.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvizo.qysmartcity.TestSupport;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.util.AppInfoUtils;
import com.garvizo.qysmartcity.util.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the pay tests start from, made by the requests the app sends, with its session; screen helpers. */
final class PayData {

    /**
     * Pay password that loginWithPayPassword sets on the account; the tests type it into the pay
     * screens to pass the password check.
     */
    static final String PAY_PWD = "135790";

    private PayData() {
    }

    /** One app.php request as the app sends it (params as name, value pairs); the decoded reply. */
    static JsonObject call(String mod, String action, Object... params) {
        JsonObject request = new JsonObject();
        request.addProperty("mod", mod);
        request.addProperty("action", action);
        // The session id is read on every call, so a call made before login or after logout
        // carries whatever the application holds at that moment.
        request.addProperty("sessionid", ((QYLifeApplication) TestSupport.app()).getSessionid());
        JsonObject p = new JsonObject();
        // params must alternate name and value. An odd count throws ArrayIndexOutOfBoundsException
        // at params[i + 1], and a non-String name throws ClassCastException, both before anything
        // is sent. For example, call("iorder", "get_order_list", "page", 1) sends params
        // {"page":1}, and a repeated name keeps its last value.
        for (int i = 0; i < params.length; i += 2) {
            p.add((String) params[i], new Gson().toJsonTree(params[i + 1]));
        }
        request.add("params", p);
        try {
            AppInfoUtils.prepare();
            HttpURLConnection http = (HttpURLConnection) new URL(TestSupport.backend().getBaseUrl() + "/app.php").openConnection();
            http.setDoOutput(true);
            // The body is form-encoded: client=android plus data holding the encrypted request
            // JSON, URL-encoded as UTF-8 so that it passes through the form unchanged.
            http.getOutputStream().write(("client=android&data=" + URLEncoder.encode(CryptoUtil.encrypt(request.toString()), "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
            // The \A delimiter makes Scanner.next return the whole body as one token. An empty
            // body makes next throw NoSuchElementException, which ends up as the AssertionError
            // below.
            try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(CryptoUtil.decrypt(s.next())).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any network, crypto or parse failure fails the calling test as an AssertionError, so
            // callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Passes a reply through only when its code is 1, using the whole reply as the failure
     * message. A reply without a code field throws NullPointerException instead.
     */
    static JsonObject ok(JsonObject reply) {
        assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
        return reply;
    }

    /**
     * Starts a fresh session for the phone with the fixed login password, then sets PAY_PWD
     * through set_paypwd. The set_paypwd reply is not checked with ok.
     */
    static void loginWithPayPassword(String phone) {
        TestSupport.logout();
        TestSupport.login(phone, "pwd123");
        call("imember", "set_paypwd", "paypassword", PAY_PWD);
    }

    /** An unpaid pickup order of one product (paytype 1 pay on delivery, 2 in person): its pj_code. */
    static String order(int skuId, int num, int payType) {
        // paytypedetail is always 4 here. The reply's data.pj_code is the order number that the
        // pay screens are given next.
        return ok(call("itrolley", "create_direct_order", "sku_id", skuId, "sht_num", num, "paytype", payType,
                "paytypedetail", 4)).getAsJsonObject("data").get("pj_code").getAsString();
    }

    /**
     * Asks for a single row of the or_state 0 listing and returns it. The tests rely on that first
     * row being the order they just paid. An empty list throws IndexOutOfBoundsException.
     */
    static JsonObject newestOrder() {
        return ok(call("iorder", "get_order_list", "or_state", 0, "page", 1, "pagesize", 1))
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** A debit card, bound with the code sent to its bank phone. */
    static void bindCard() {
        // add_bankcard returns an mbb_orderNO. confirm_bankcard needs that number together with
        // the SMS code the test backend recorded for the card's phone, so the two calls must run
        // in this order.
        String orderNo = ok(call("ibankcard", "add_bankcard", "mbb_bankCardNO", "6222021234567890123", "mbb_bankCardUserName", "张三",
                "mbb_bankCardSFZID", "410105199001011234", "mbb_bankCardPhoneNO", "13900000014"))
                .getAsJsonObject("data").get("mbb_orderNO").getAsString();
        ok(call("ibankcard", "confirm_bankcard", "mbb_orderNO", orderNo, "verifycode", TestSupport.backend().lastSmsCode("13900000014")));
    }

    /** Shop 101's stored-value offer (pay 100, get 120), paid by the test's call. */
    static void buyStoredValue() {
        // The stored-value order is marked paid directly on the test backend, not through a pay
        // screen, using the pj_code from the buy reply.
        TestSupport.backend().markOrderPaid(ok(call("istored", "buy_shop_stored", "spst_id", 1))
                .getAsJsonObject("data").get("pj_code").getAsString());
    }

    /** Waits for the app to start that screen (skipping others); its intent. */
    static Intent waitStarted(Class<? extends Activity> screen) {
        // The one-slot array lets the lambda hand back the last intent it checked. Each poll takes
        // the next started intent, so intents for other screens are consumed and dropped until the
        // wanted class shows up. On timeout the failure message includes the last toast.
        Intent[] next = new Intent[1];
        assertTrue(screen.getSimpleName() + " not started; toast: " + TestSupport.lastToast(), TestSupport.waitFor(() ->
                (next[0] = TestSupport.nextStarted()) != null && screen.getName().equals(next[0].getComponent().getClassName())));
        return next[0];
    }

    /**
     * Checks only the view's own visibility, not its parents'. An id that is absent from the
     * window throws NullPointerException.
     */
    static boolean shown(Activity screen, int id) {
        return screen.getWindow().getDecorView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void clickInDialog(String text) {
        // Searches the most recently shown dialog. If nothing there has the text, withText returns
        // null and performClick throws NullPointerException.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /**
     * Depth-first search from root for the first TextView whose text matches exactly; buttons
     * count because they extend TextView. Returns null when nothing matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The ViewGroup test sits in the loop condition, so for a plain view the loop body never
        // runs.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
