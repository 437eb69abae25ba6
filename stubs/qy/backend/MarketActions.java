// Part of the backend stand-in (see Backend): mod imarket (MarketApi).
package qy.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Markets from the catalogue's "markets"; each names its shops (sh_id, mgtr_id). */
class MarketActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("imarket/get_market_list", MarketActions::markets);
        actions.put("imarket/get_market_info", MarketActions::market);
        actions.put("imarket/get_market_shop_list", MarketActions::marketShops);
        actions.put("imarket/get_market_trade_shop_list", MarketActions::marketShops);
    }

    /** The market's fields with countshop, without its shop list. */
    private static JsonObject summary(JsonObject market) {
        JsonObject o = Replies.copy(market);
        o.remove("shops");
        o.addProperty("countshop", market.getAsJsonArray("shops").size());
        return o;
    }

    /** ap_code ("" = all), page, pagesize: data [MarketModel] (parseGetMarketListRes). */
    static JsonObject markets(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject market : c.catalog.all("markets")) {
            if (c.str("ap_code").isEmpty() || HomeActions.areaChain(c, Call.text(market, "ap_code")).contains(c.str("ap_code"))) {
                JsonObject o = summary(market);
                o.remove("tradelist");
                found.add(o);
            }
        }
        return Replies.pageList(found, c.num("page"), c.num("pagesize"));
    }

    /** mg_id: data {MarketDetailModel with tradelist} (parseGetMarketDetailRes). */
    static JsonObject market(Call c) {
        JsonObject market = c.catalog.find("markets", "mg_id", c.str("mg_id"));
        Call.check(market != null, "市场不存在");
        return Replies.data(summary(market));
    }

    /** mg_id, [mgtr_id: of that trade type only], sorttype, sortorder, page, pagesize: the market's shops under "catalog" (parseGetMarketBusinessListRes). */
    static JsonObject marketShops(Call c) {
        JsonObject market = c.catalog.find("markets", "mg_id", c.str("mg_id"));
        Call.check(market != null, "市场不存在");
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject entry : Catalog.objects(market.getAsJsonArray("shops"))) {
            if (c.num("mgtr_id") != 0 && c.num("mgtr_id") != entry.get("mgtr_id").getAsInt()) {
                continue;
            }
            JsonObject shop = ShopActions.summary(ShopActions.shop(c, entry.get("sh_id").getAsInt()));
            shop.addProperty("mgtr_id", entry.get("mgtr_id").getAsInt());
            shops.add(shop);
        }
        return AccountActions.catalogReply(Replies.page(shops, c.num("page"), c.num("pagesize")));
    }
}
