// Part of the backend stand-in (see Backend): one decoded request {mod, action, sessionid, params}.
package qy.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A decoded request, with readers for its params and the state it works on. */
class Call {

    final String mod;
    final String action;
    final String sessionid;
    final JsonObject params;
    final Store store;
    final Catalog catalog;
    final String baseUrl;

    Call(Backend backend, JsonObject request) {
        mod = text(request, "mod");
        action = text(request, "action");
        sessionid = text(request, "sessionid");
        JsonElement p = request.get("params");
        params = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        store = backend.store;
        catalog = backend.catalog;
        baseUrl = backend.getBaseUrl();
    }

    /** A param as text ("" when absent). */
    String str(String key) {
        return text(params, key);
    }

    /** A param as a whole number (0 when absent or not a number). */
    int num(String key) {
        try {
            return (int) Double.parseDouble(str(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A param as a money amount (0 when absent or not a number). */
    double money(String key) {
        try {
            return Double.parseDouble(str(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The logged-in account; refused when the session is missing or unknown. */
    Store.Account user() {
        Store.Account account = store.bySession(sessionid);
        if (account == null) {
            throw new Refused(sessionid.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
        }
        return account;
    }

    /** The logged-in account, or null when no session is sent; an unknown session is refused. */
    Store.Account userIfAny() {
        return sessionid.isEmpty() ? null : user();
    }

    static String text(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Thrown by a handler to refuse the request with a message for the user. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    /** Refuses unless the condition holds. */
    static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Refused(msg);
        }
    }
}
