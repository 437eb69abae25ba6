// Part of the backend stand-in (see Backend): the reply shapes the app's JsonParse reads.
package qy.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** {"code":1,...} success, code 2 "no data", code 0 with "msg" and "result" a refusal. */
class Replies {

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "操作成功");
        o.addProperty("result", "操作成功");
        return o;
    }

    /** Success with a "data" member. */
    static JsonObject data(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** Success with the items as the "data" array, or code 2 when there are none. */
    static JsonObject list(Collection<? extends JsonElement> items) {
        if (items.isEmpty()) {
            return noData();
        }
        return data(array(items));
    }

    /** A page of the items as list() answers it, but past the last page a success with an empty list. */
    static JsonObject pageList(List<? extends JsonElement> all, int page, int pageSize) {
        List<? extends JsonElement> items = page(all, page, pageSize);
        return items.isEmpty() && page > 1 ? data(new JsonArray()) : list(items);
    }

    static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray arr = new JsonArray();
        for (JsonElement e : items) {
            arr.add(e);
        }
        return arr;
    }

    static JsonObject noData() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 2);
        o.addProperty("msg", "暂无数据");
        o.addProperty("result", "暂无数据");
        return o;
    }

    static JsonObject refuse(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        o.addProperty("result", msg);
        return o;
    }

    /** A copy of the object (catalogue records are never handed out to be changed). */
    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    /** page (1-based) of pageSize items. */
    static <T> List<T> page(List<T> all, int page, int pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        int from = Math.max(page - 1, 0) * pageSize;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(from + pageSize, all.size()));
    }

    /** Money as the app shows it: "12.50". */
    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
