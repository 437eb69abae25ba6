// Part of the backend stand-in (see Backend): mod iapppush (PushBLL).
package qy.backend;

import com.google.gson.JsonObject;

import java.util.Map;

/** Binds a push client id to the logged-in account, and unbinds it. */
class PushActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("iapppush/bind", PushActions::bind);
        actions.put("iapppush/unbind", PushActions::unbind);
    }

    /** params ab_appname, ab_userid, ab_channelid, ab_longitude, ab_latitude (parseBindPushRes). */
    static JsonObject bind(Call c) {
        Store.Account user = c.user();
        Call.check(!c.str("ab_userid").isEmpty(), "推送标识为空");
        Store.PushBinding b = new Store.PushBinding();
        b.memberId = user.id;
        b.channelId = c.str("ab_channelid");
        b.longitude = c.str("ab_longitude");
        b.latitude = c.str("ab_latitude");
        c.store.pushBindings.put(c.str("ab_userid"), b);
        return Replies.ok();
    }

    /** params ab_appname, ab_userid, ab_channelid (parseSimpleRes). */
    static JsonObject unbind(Call c) {
        Store.Account user = c.user();
        Store.PushBinding b = c.store.pushBindings.get(c.str("ab_userid"));
        Call.check(b != null && b.memberId == user.id, "未绑定推送");
        c.store.pushBindings.remove(c.str("ab_userid"));
        return Replies.ok();
    }
}
