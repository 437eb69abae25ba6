// Part of the backend stand-in (see Backend): mod ipayment_insteadpay (InsteadPayBLL), asking
// another member to pay an order.
package qy.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A request {pip_id, pj_code, requester, payer, word, state}. pip_type 1 = requests I made,
 * 2 = requests made to me. The payer pays through ipayment with insteadpay=1.
 */
class InsteadPayActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("ipayment_insteadpay/apply_insteadpay", InsteadPayActions::apply);
        actions.put("ipayment_insteadpay/get_insteadpay_list", InsteadPayActions::list);
        actions.put("ipayment_insteadpay/get_insteadpay_info", InsteadPayActions::info);
        actions.put("ipayment_insteadpay/cancel_insteadpay", InsteadPayActions::cancel);
        actions.put("ipayment_insteadpay/refuse_insteadpay", InsteadPayActions::refuse);
    }

    /** params pj_code, me_username (the payer's phone), say_a_word (parseShopSimpleRes). */
    static JsonObject apply(Call c) {
        Store.Account user = c.user();
        Store.Payment p = c.store.payments.get(c.str("pj_code"));
        Call.check(p != null && p.memberId == user.id, "订单不存在");
        Call.check(!p.paid, "该订单已支付");
        Store.Account payer = c.store.byPhone(c.str("me_username"));
        Call.check(payer != null, "该用户不存在");
        Call.check(payer.id != user.id, "不能请自己代付");
        for (Store.InsteadPay old : c.store.insteadPays.values()) {
            Call.check(!(old.pjCode.equals(p.pjCode) && old.state == Store.InsteadPay.WAITING), "该订单已申请代付");
        }
        Store.InsteadPay ip = new Store.InsteadPay();
        ip.id = c.store.newId();
        ip.pjCode = p.pjCode;
        ip.requesterId = user.id;
        ip.payerId = payer.id;
        ip.word = c.str("say_a_word");
        ip.state = Store.InsteadPay.WAITING;
        ip.createTime = Store.now();
        c.store.insteadPays.put(ip.id, ip);
        return Replies.ok();
    }

    /** params pip_type, page, pagesize; newest first (parseGetInsteadPayListRes). */
    static JsonObject list(Call c) {
        Store.Account user = c.user();
        List<JsonObject> found = new ArrayList<>();
        for (Store.InsteadPay ip : c.store.insteadPays.values()) {
            if ((c.num("pip_type") == 1 ? ip.requesterId : ip.payerId) == user.id) {
                found.add(toJson(c, ip, c.num("pip_type") == 1 ? 1 : 2));
            }
        }
        Collections.reverse(found);
        return Replies.pageList(found, c.num("page"), c.num("pagesize"));
    }

    /** params pip_id, pip_type: data [one request] (parseGetInsteadPayInfoRes). */
    static JsonObject info(Call c) {
        Store.InsteadPay ip = mine(c);
        List<JsonObject> one = new ArrayList<>();
        one.add(toJson(c, ip, ip.requesterId == c.user().id ? 1 : 2));
        return Replies.data(Replies.array(one));
    }

    /** The requester withdraws a waiting request (parseShopSimpleRes). */
    static JsonObject cancel(Call c) {
        Store.InsteadPay ip = mine(c);
        Call.check(ip.requesterId == c.user().id, "只能取消自己发起的代付");
        Call.check(ip.state == Store.InsteadPay.WAITING, "该代付已不能取消");
        ip.state = Store.InsteadPay.CANCELLED;
        return Replies.ok();
    }

    /** The person asked declines a waiting request (parseShopSimpleRes). */
    static JsonObject refuse(Call c) {
        Store.InsteadPay ip = mine(c);
        Call.check(ip.payerId == c.user().id, "只能拒绝别人向您发起的代付");
        Call.check(ip.state == Store.InsteadPay.WAITING, "该代付已不能拒绝");
        ip.state = Store.InsteadPay.REFUSED;
        return Replies.ok();
    }

    /** The request of params pip_id, made by or to the caller. */
    private static Store.InsteadPay mine(Call c) {
        Store.Account user = c.user();
        Store.InsteadPay ip = c.store.insteadPays.get(c.num("pip_id"));
        Call.check(ip != null && (ip.requesterId == user.id || ip.payerId == user.id), "代付记录不存在");
        return ip;
    }

    private static JsonObject toJson(Call c, Store.InsteadPay ip, int pipType) {
        Store.Payment p = c.store.payments.get(ip.pjCode);
        JsonObject o = new JsonObject();
        o.addProperty("pip_id", ip.id);
        o.addProperty("pip_type", pipType);
        o.addProperty("pj_code", ip.pjCode);
        o.addProperty("pip_money", Replies.money(p.amount));
        o.addProperty("pip_state", ip.state);
        o.addProperty("pip_say", ip.word);
        o.addProperty("pip_createtime", ip.createTime);
        // the other person: the one asked to pay, or the one who asked
        o.addProperty("me_username", c.store.accounts.get(pipType == 1 ? ip.payerId : ip.requesterId).phone);
        o.addProperty("sh_name", p.shopName);
        return o;
    }
}
