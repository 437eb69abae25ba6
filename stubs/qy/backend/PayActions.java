// Part of the backend stand-in (see Backend): VIP fees and payments (mods itrolley vip_*, ipayment).
package qy.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * WeChat and Alipay are billing: they hand out payment parameters and answer "not paid yet" until
 * a test marks the payment paid (Backend.markOrderPaid). Stored value and SuperA money are the
 * backend's own ledger: they pay at once when the pay password is right and the balance suffices.
 */
class PayActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("itrolley/vip_price", PayActions::vipPrice);
        actions.put("itrolley/vip_buy", PayActions::vipBuy);
        actions.put("ipayment/wxpay", PayActions::wxPay);
        actions.put("ipayment/wxpaywaitfinish", PayActions::waitFinish);
        actions.put("ipayment/alipay", PayActions::aliPay);
        actions.put("ipayment/alipaywaitfinish", PayActions::waitFinish);
        actions.put("ipayment/startpayment_usememberstored", PayActions::payByShopStored);
        actions.put("ipayment/startpayment_usemember_supermoney", PayActions::payBySuperMoney);
    }

    /** data {v2, v3}: name, price, memo, list of [title, value, vipsign] (parseGetCardFeeListRes). */
    static JsonObject vipPrice(Call c) {
        c.userIfAny();
        return Replies.data(c.catalog.root.getAsJsonObject("vip_fees").deepCopy());
    }

    /** A payment for the fee named by vipsign: data {pj_code} (parseGetOrderNOByShoppingCartRes). */
    static JsonObject vipBuy(Call c) {
        Store.Account user = c.user();
        for (Map.Entry<String, JsonElement> tier : c.catalog.root.getAsJsonObject("vip_fees").entrySet()) {
            for (JsonElement row : tier.getValue().getAsJsonObject().getAsJsonArray("list")) {
                JsonArray fee = row.getAsJsonArray();
                if (fee.get(2).getAsString().equals(c.str("vipsign"))) {
                    Store.Payment p = c.store.newPayment(user, "vip", fee.get(1).getAsDouble());
                    p.vipsign = c.str("vipsign");
                    JsonObject data = new JsonObject();
                    data.addProperty("pj_code", p.pjCode);
                    return Replies.data(data);
                }
            }
        }
        return Replies.refuse("没有该会员类型");
    }

    /**
     * The payment of params pj_code, still unpaid, that the caller may pay: its owner, or with
     * insteadpay=1 the person asked to pay it. Without a session (a web page) any caller may.
     */
    static Store.Payment payable(Call c) {
        Store.Payment p = c.store.payments.get(c.str("pj_code"));
        Call.check(p != null, "订单不存在");
        Call.check(!p.paid, "该订单已支付");
        Store.Account payer = c.userIfAny();
        if (payer != null) {
            Call.check(payer.id == (c.num("insteadpay") == 1 ? insteadPayer(c, p) : p.memberId),
                    "无权支付该订单");
        }
        return p;
    }

    /** The account asked to pay this payment for someone else, or 0. */
    private static int insteadPayer(Call c, Store.Payment p) {
        for (Store.InsteadPay ip : c.store.insteadPays.values()) {
            if (ip.pjCode.equals(p.pjCode) && ip.state == Store.InsteadPay.WAITING) {
                return ip.payerId;
            }
        }
        return 0;
    }

    /** WeChat prepay parameters at the top level (parseWXPAY_PRE_POSTPAYRes); nothing is paid. */
    static JsonObject wxPay(Call c) {
        Store.Payment p = payable(c);
        JsonObject reply = Replies.ok();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = Integer.toHexString(c.store.newId() * 7919);
        reply.addProperty("partnerid", "1900000109");
        reply.addProperty("prepayid", "wx" + p.pjCode);
        reply.addProperty("package", "Sign=WXPay");
        reply.addProperty("noncestr", nonce);
        reply.addProperty("timestamp", timestamp);
        // The partnerid here is a fixed value, and the sign is only a Java String hashCode of the
        // payment code, nonce and timestamp. The reply also has no appid. WeChat Pay's app payment
        // expects a sign made with the merchant key (MD5 or HMAC-SHA256) over the sorted request
        // fields, so a real WeChat check would not accept these parameters.
        reply.addProperty("sign", Integer.toHexString((p.pjCode + nonce + timestamp).hashCode()).toUpperCase());
        return reply;
    }

    /** The Alipay order string as PayInfo (parseGetAliPayInfoRes); nothing is paid. */
    static JsonObject aliPay(Call c) {
        Store.Payment p = payable(c);
        JsonObject reply = Replies.ok();
        // This order string has no sign or sign_type fields, unlike Alipay's
        // mobile.securitypay.pay interface, which requires them with these parameters; the partner
        // id is also fixed.
        reply.addProperty("PayInfo", "partner=\"2088000000000000\"&out_trade_no=\"" + p.pjCode
                + "\"&subject=\"码上省订单\"&total_fee=\"" + Replies.money(p.amount)
                + "\"&notify_url=\"" + c.baseUrl + "/app.php\"&service=\"mobile.securitypay.pay\"");
        return reply;
    }

    /** code 1 paid, 3 not yet, with msg (parseaddBankCardWaittingRes). */
    static JsonObject waitFinish(Call c) {
        c.userIfAny();
        Store.Payment p = c.store.payments.get(c.str("pj_code"));
        Call.check(p != null, "订单不存在");
        JsonObject reply = new JsonObject();
        reply.addProperty("code", p.paid ? 1 : 3);
        reply.addProperty("msg", p.paid ? "支付成功" : "等待支付结果");
        return reply;
    }

    /** Pays from the payer's stored value at the order's shop (parseShopSimpleRes). */
    static JsonObject payByShopStored(Call c) {
        Store.Account payer = c.user();
        Store.Payment p = payable(c);
        Call.check("order".equals(p.kind), "该订单不能使用会员储值支付");
        for (int orId : p.orderIds) {
            Call.check(c.store.orders.get(orId).shopId == p.shopId, "多个商家的订单不能使用会员储值支付");
        }
        checkPayPassword(payer, c.str("paypassword"));
        double balance = payer.stored.getOrDefault(p.shopId, 0.0);
        Call.check(balance + 1e-9 >= p.amount, "会员储值余额不足");
        payer.stored.put(p.shopId, balance - p.amount);
        c.store.settle(p, "memberstored");
        return Replies.ok();
    }

    /** Pays from the payer's SuperA money (parseShopSimpleRes). */
    static JsonObject payBySuperMoney(Call c) {
        Store.Account payer = c.user();
        Store.Payment p = payable(c);
        checkPayPassword(payer, c.str("paypassword"));
        Call.check(payer.superMoney + 1e-9 >= p.amount, "SuperA余额不足");
        payer.superMoney -= p.amount;
        c.store.settle(p, "supermoney");
        return Replies.ok();
    }

    static void checkPayPassword(Store.Account a, String pwd) {
        Call.check(!a.payPassword.isEmpty(), "请先设置支付密码");
        Call.check(a.payPassword.equals(pwd), "支付密码错误");
    }
}
