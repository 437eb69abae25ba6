// Part of the backend stand-in (see Backend): group buys and VIP-discount shops (mod igroup,
// ishop/get_group_shop_list).
package qy.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Group buys from the catalogue's "groups"; each sells one product (sku_id) at og_price. */
class GroupActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("igroup/get_group_list", GroupActions::groups);
        actions.put("igroup/get_group_info", GroupActions::group);
        actions.put("ishop/get_group_shop_list", GroupActions::vipShops);
    }

    /** True when the shop's type is trId or one of its sub-types ("" / "0" = any). */
    static boolean inTrade(Call c, JsonObject shop, String trId) {
        if (trId.isEmpty() || "0".equals(trId)) {
            return true;
        }
        JsonObject trade = c.catalog.find("trades", "tr_id", Call.text(shop, "tr_id"));
        return trId.equals(Call.text(shop, "tr_id")) || trade != null && trId.equals(Call.text(trade, "tr_parentId"));
    }

    /** GroupModel / GroupDetailModel: the offer with its shop and og_buyNum counting paid orders. */
    private static JsonObject toJson(Call c, JsonObject group) {
        JsonObject o = Replies.copy(group);
        JsonObject shop = ShopActions.shop(c, group.get("sh_id").getAsInt());
        int bought = 0;
        for (Store.Order order : c.store.orders.values()) {
            if (order.groupId == group.get("og_id").getAsInt() && order.paymentFlag == 1) {
                bought += order.items.get(0).get("ori_num").getAsInt();
            }
        }
        o.addProperty("og_buyNum", group.get("og_buyNum").getAsInt() + bought);
        o.addProperty("sh_name", Call.text(shop, "sh_name"));
        o.addProperty("sh_addr", Call.text(shop, "sh_addr"));
        o.addProperty("sh_phone", Call.text(shop, "sh_phone"));
        o.addProperty("tr_id", shop.get("tr_id").getAsInt());
        o.addProperty("tr_model", shop.get("tr_model").getAsInt());
        return o;
    }

    /** ap_code, tr_id, page, pagesize: the group buys of shops there (parseGetGroupListRes). */
    static JsonObject groups(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject group : c.catalog.all("groups")) {
            JsonObject shop = ShopActions.shop(c, group.get("sh_id").getAsInt());
            if (ShopActions.inArea(c, shop, c.str("ap_code")) && inTrade(c, shop, c.str("tr_id"))) {
                found.add(toJson(c, group));
            }
        }
        return Replies.pageList(found, c.num("page"), c.num("pagesize"));
    }

    /** og_id, og_type: data {GroupDetailModel} (parseGetGroupDetailRes). */
    static JsonObject group(Call c) {
        JsonObject group = c.catalog.find("groups", "og_id", c.str("og_id"));
        Call.check(group != null, "团购不存在");
        return Replies.data(toJson(c, group));
    }

    /** ap_code, tr_id, page, pagesize: shops with a VIP discount, under "catalog" (parseGetGroupBusinessListRes). */
    static JsonObject vipShops(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : c.catalog.all("shops")) {
            if (!Call.text(shop, "og_discount").isEmpty() && ShopActions.inArea(c, shop, c.str("ap_code"))
                    && inTrade(c, shop, c.str("tr_id"))) {
                found.add(ShopActions.summary(shop));
            }
        }
        return AccountActions.catalogReply(Replies.page(found, c.num("page"), c.num("pagesize")));
    }
}
