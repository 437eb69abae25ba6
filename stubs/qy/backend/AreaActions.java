// Part of the backend stand-in (see Backend): mod iarea_partition (AreaBLL).
package qy.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Area lookups over the catalogue's "areas" (ap_code, ap_name, ap_level, ap_parent_code, ap_parent_name). */
class AreaActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("iarea_partition/get_arealist", AreaActions::areaList);
        actions.put("iarea_partition/get_area_use_keywords", AreaActions::byKeywords);
        actions.put("iarea_partition/get_area_use_citycode", AreaActions::byCode);
        actions.put("iarea_partition/get_areacode", AreaActions::codeByName);
    }

    /** All areas: data {ver, list} (parseGetPCAListRes). */
    static JsonObject areaList(Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("ver", Call.text(c.catalog.root, "area_ver"));
        data.add("list", Replies.array(c.catalog.all("areas")));
        return Replies.data(data);
    }

    /** Areas whose name holds the keywords, plus citycode2: the city of the first (parseSearchPCARes). */
    static JsonObject byKeywords(Call c) {
        String keywords = c.str("keywords").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject area : c.catalog.all("areas")) {
            if (!keywords.isEmpty() && Call.text(area, "ap_name").contains(keywords)) {
                found.add(area);
            }
        }
        if (found.isEmpty()) {
            return Replies.noData();
        }
        JsonObject reply = Replies.data(Replies.array(found));
        reply.addProperty("citycode2", cityCodeOf(c, found.get(0)));
        return reply;
    }

    /** The areas of level ap_level under ap_code (parseGetSearchAreaListRes). */
    static JsonObject byCode(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject area : c.catalog.where("areas", "ap_parent_code", c.str("ap_code"))) {
            if (c.str("ap_level").equals(Call.text(area, "ap_level"))) {
                found.add(area);
            }
        }
        return Replies.list(found);
    }

    /** The area of that name and level, its fields at the top level (parseGetAreaCodeRes). */
    static JsonObject codeByName(Call c) {
        for (JsonObject area : c.catalog.where("areas", "ap_name", c.str("ap_name"))) {
            if (c.str("ap_level").equals(Call.text(area, "ap_level"))) {
                JsonObject reply = Replies.ok();
                for (Map.Entry<String, JsonElement> e : area.entrySet()) {
                    reply.add(e.getKey(), e.getValue().deepCopy());
                }
                return reply;
            }
        }
        return Replies.noData();
    }

    /** The code of the city (level 2) an area belongs to. */
    private static String cityCodeOf(Call c, JsonObject area) {
        JsonObject a = area;
        while (a != null && Integer.parseInt(Call.text(a, "ap_level")) > 2) {
            a = c.catalog.find("areas", "ap_code", Call.text(a, "ap_parent_code"));
        }
        return a == null || !"2".equals(Call.text(a, "ap_level")) ? "" : Call.text(a, "ap_code");
    }
}
