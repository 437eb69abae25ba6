// Part of the backend stand-in (see Backend): the home screen's adverts, business types, hot goods
// and service catalogue (mods iadvert, itrade, iproduct/get_hot_recommend, icatalog/get_service_catalog).
package qy.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Read from the catalogue's "adverts", "trades", "hot_goods" and "service_catalog". */
class HomeActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("iadvert/get_splash", HomeActions::splash);
        actions.put("iadvert/get_home_ads", c -> adverts(c, "home", areaChain(c, c.str("ap_code"))));
        actions.put("iadvert/get_category_ads", c -> adverts(c, "category", cityChain(c)));
        actions.put("iadvert/get_banner_ads", c -> adverts(c, "banner", cityChain(c)));
        actions.put("iadvert/get_hotgoods_ads", c -> adverts(c, "hotgoods", cityChain(c)));
        actions.put("itrade/get_main_trade_list", HomeActions::mainTrades);
        actions.put("itrade/get_trade_list", HomeActions::trades);
        actions.put("iproduct/get_hot_recommend", HomeActions::hotGoods);
        actions.put("icatalog/get_service_catalog", HomeActions::serviceCatalog);
    }

    /** The area code and the codes of the areas above it. */
    static Set<String> areaChain(Call c, String apCode) {
        Set<String> codes = new HashSet<>();
        for (JsonObject a = c.catalog.find("areas", "ap_code", apCode); a != null;
                a = c.catalog.find("areas", "ap_code", Call.text(a, "ap_parent_code"))) {
            codes.add(Call.text(a, "ap_code"));
        }
        return codes;
    }

    /** areaChain of the district named cityname3, else of the city named cityname2. */
    static Set<String> cityChain(Call c) {
        for (JsonObject a : c.catalog.where("areas", "ap_name", c.str("cityname3"))) {
            return areaChain(c, Call.text(a, "ap_code"));
        }
        for (JsonObject a : c.catalog.where("areas", "ap_name", c.str("cityname2"))) {
            return areaChain(c, Call.text(a, "ap_code"));
        }
        return new HashSet<>();
    }

    /** The adverts of a category shown in those areas (an advert without a city shows everywhere). */
    static List<JsonObject> shown(Call c, String category, Set<String> areas) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ad : c.catalog.where("adverts", "ec_category", category)) {
            String city = Call.text(ad, "ec_cityCode");
            if (city.isEmpty() || areas.contains(city)) {
                found.add(ad);
            }
        }
        return found;
    }

    /** cityname2, cityname3: data [ADSplashModel], the first one shown (parseGetADSplashV2Res). */
    static JsonObject splash(Call c) {
        return Replies.list(shown(c, "splash", cityChain(c)));
    }

    /** data {list: [Advertisement]} (parseGetHomeAdsListRes). */
    static JsonObject adverts(Call c, String category, Set<String> areas) {
        List<JsonObject> found = shown(c, category, areas);
        if (found.isEmpty()) {
            return Replies.noData();
        }
        JsonObject data = new JsonObject();
        data.add("list", Replies.array(found));
        return Replies.data(data);
    }

    /** data {list: [MainBusinessTypesModel]}: the types on the home grid (parseGetMainBusinessTypesListRes). */
    static JsonObject mainTrades(Call c) {
        JsonObject data = new JsonObject();
        data.add("list", Replies.array(c.catalog.where("trades", "main", "1")));
        return Replies.data(data);
    }

    /** type 1 hot, 2 common, 3 other: data [top type with "list" of its sub-types] (parseGetBusinessTypeListRes). */
    static JsonObject trades(Call c) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject top : c.catalog.where("trades", "tr_type", c.str("type"))) {
            JsonObject group = Replies.copy(top);
            group.add("list", Replies.array(c.catalog.where("trades", "tr_parentId", Call.text(top, "tr_id"))));
            groups.add(group);
        }
        return Replies.list(groups);
    }

    /** start, count: count hot goods from position start, round the list (parseCargoodsHotRecommendListRes). */
    static JsonObject hotGoods(Call c) {
        List<JsonObject> all = c.catalog.all("hot_goods");
        List<JsonObject> found = new ArrayList<>();
        for (int i = 0; i < Math.min(c.num("count"), all.size()); i++) {
            found.add(all.get(Math.floorMod(c.num("start") + i, all.size())));
        }
        return Replies.list(found);
    }

    /** The whole reply is the ServiceCatalogModel: index_list_v2, nbhood_list (parseGetServiceCatalogListRes). */
    static JsonObject serviceCatalog(Call c) {
        JsonObject reply = Replies.ok();
        JsonObject catalog = c.catalog.root.getAsJsonObject("service_catalog");
        reply.add("index_list_v2", catalog.get("index_list_v2").deepCopy());
        reply.add("nbhood_list", catalog.get("nbhood_list").deepCopy());
        return reply;
    }
}
