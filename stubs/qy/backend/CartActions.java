// Part of the backend stand-in (see Backend): the cart (mod itrolley, AddressApi's cart calls).
package qy.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One cart per member; a line per product and origin ("normal", or "discount" at the flash-sale price). */
class CartActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("itrolley/get_trolley_count", CartActions::count);
        actions.put("itrolley/get_trolley_shop_list", CartActions::shopCart);
        actions.put("itrolley/get_trolley_list", CartActions::cart);
        actions.put("itrolley/add_trolley", CartActions::add);
        actions.put("itrolley/update_trolley_num", CartActions::updateNum);
        actions.put("itrolley/delete_trolley", CartActions::delete);
    }

    /**
     * The price paid: for origin "org" the group-buy price of params og_id, for another origin
     * not "normal" the flash-sale price, else the 金V / 银V price of the member (null: none), else
     * sku_price.
     */
    static double unitPrice(Call c, JsonObject product, Store.Account a, String origin) {
        int skuId = product.get("sku_id").getAsInt();
        if ("org".equals(origin)) {
            JsonObject group = c.catalog.find("groups", "og_id", c.str("og_id"));
            Call.check(group != null && group.get("sku_id").getAsInt() == skuId, "团购不存在");
            return group.get("og_price").getAsDouble();
        }
        if (!"normal".equals(origin)) {
            JsonObject shop = ShopActions.shop(c, product.get("sh_id").getAsInt());
            for (JsonObject kill : Catalog.objects(shop.getAsJsonArray("secondkill"))) {
                if (kill.get("sku_id").getAsInt() == skuId) {
                    return kill.get("kill_price").getAsDouble();
                }
            }
        }
        if (a != null && a.vipLevel == 3 && product.has("gold_price")) {
            return product.get("gold_price").getAsDouble();
        }
        if (a != null && a.vipLevel >= 2 && product.has("silver_price")) {
            return product.get("silver_price").getAsDouble();
        }
        return product.get("sku_price").getAsDouble();
    }

    /** The member's cart lines, of one shop (0 = all shops). */
    static List<Store.CartItem> lines(Call c, Store.Account a, int shId) {
        List<Store.CartItem> found = new ArrayList<>();
        for (Store.CartItem item : c.store.cart.values()) {
            if (item.memberId == a.id && (shId == 0 || item.shopId == shId)) {
                found.add(item);
            }
        }
        return found;
    }

    /** A cart line as ShoppingCartModel / ShoppingCartProductModel. */
    static JsonObject toJson(Call c, Store.Account a, Store.CartItem item) {
        JsonObject p = ShopActions.product(c, item.skuId);
        JsonObject o = new JsonObject();
        o.addProperty("sht_id", item.id);
        o.addProperty("sh_id", item.shopId);
        o.addProperty("me_id", a.id);
        o.addProperty("pd_id", p.get("pd_id").getAsInt());
        o.addProperty("sku_id", item.skuId);
        o.addProperty("sht_price", Replies.money(unitPrice(c, p, a, item.origin)));
        o.addProperty("sht_num", item.num);
        o.addProperty("sht_createTime", item.createTime);
        o.addProperty("sht_updateTime", item.updateTime);
        o.addProperty("sht_selected", 1);
        o.addProperty("sku_name", Call.text(p, "sku_name"));
        o.addProperty("sku_pic", Call.text(p, "sku_pic"));
        o.addProperty("sh_name", Call.text(ShopActions.shop(c, item.shopId), "sh_name"));
        return o;
    }

    /** The lines grouped by shop: [{sh_id, sh_name, key: [lines]}]. */
    static List<JsonObject> byShop(Call c, Store.Account a, List<Store.CartItem> items, String key) {
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (Store.CartItem item : items) {
            JsonObject group = groups.get(item.shopId);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("sh_id", item.shopId);
                group.addProperty("sh_name", Call.text(ShopActions.shop(c, item.shopId), "sh_name"));
                group.add(key, new JsonArray());
                groups.put(item.shopId, group);
            }
            group.getAsJsonArray(key).add(toJson(c, a, item));
        }
        return new ArrayList<>(groups.values());
    }

    /** {count, count_selected, sht_price_sum, sku_price_sum} of the member's cart at a shop. */
    static JsonObject totals(Call c, Store.Account a, int shId) {
        int count = 0;
        double paid = 0;
        double market = 0;
        for (Store.CartItem item : lines(c, a, shId)) {
            JsonObject p = ShopActions.product(c, item.skuId);
            count += item.num;
            paid += unitPrice(c, p, a, item.origin) * item.num;
            market += p.get("sku_marketprice").getAsDouble() * item.num;
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("count_selected", count);
        o.addProperty("sht_price_sum", Math.round(paid * 100) / 100.0);
        o.addProperty("sku_price_sum", Math.round(market * 100) / 100.0);
        return o;
    }

    /** sh_id, sht_model: the totals (parseGetShoppingCartCountRes). */
    static JsonObject count(Call c) {
        return Replies.data(totals(c, c.user(), c.num("sh_id")));
    }

    /** sh_id, sht_model: [{sh_id, sh_name, productList}] (parseGetShoppingCartSingleListRes). */
    static JsonObject shopCart(Call c) {
        Store.Account a = c.user();
        return Replies.list(byShop(c, a, lines(c, a, c.num("sh_id")), "productList"));
    }

    /** sh_id (0 all), sht_model: [{sh_id, sh_name, list}], [] when empty (parseGetShoppingCartListRes). */
    static JsonObject cart(Call c) {
        Store.Account a = c.user();
        return Replies.data(Replies.array(byShop(c, a, lines(c, a, c.num("sh_id")), "list")));
    }

    /** sku_id, sht_num (+n / -n), sht_origin, sht_model: the shop's totals after (parseAddShoppingCartRes). */
    static JsonObject add(Call c) {
        Store.Account a = c.user();
        JsonObject p = ShopActions.product(c, c.num("sku_id"));
        Call.check(p != null, "商品不存在");
        String origin = c.str("sht_origin").isEmpty() ? "normal" : c.str("sht_origin");
        Store.CartItem line = null;
        for (Store.CartItem item : lines(c, a, 0)) {
            if (item.skuId == c.num("sku_id") && item.origin.equals(origin)) {
                line = item;
            }
        }
        Call.check(c.num("sht_num") != 0, "数量不能为0");
        if (line == null) {
            Call.check(c.num("sht_num") > 0, "购物车中没有该商品");
            line = new Store.CartItem();
            line.id = c.store.newId();
            line.memberId = a.id;
            line.shopId = p.get("sh_id").getAsInt();
            line.skuId = c.num("sku_id");
            line.origin = origin;
            line.shtModel = c.num("sht_model");
            line.createTime = Store.now();
            c.store.cart.put(line.id, line);
        }
        line.num += c.num("sht_num");
        line.updateTime = Store.now();
        if (line.num <= 0) {
            c.store.cart.remove(line.id);
        }
        return Replies.data(totals(c, a, line.shopId));
    }

    /** The caller's cart line of that sht_id; refused otherwise. */
    static Store.CartItem own(Call c, Store.Account a, int shtId) {
        Store.CartItem item = c.store.cart.get(shtId);
        Call.check(item != null && item.memberId == a.id, "购物车中没有该商品");
        return item;
    }

    /** sh_id, sht_id, sht_num (the new count, at least 1): the shop's totals (parseChangeProductByNumberRes). */
    static JsonObject updateNum(Call c) {
        Store.Account a = c.user();
        Store.CartItem item = own(c, a, c.num("sht_id"));
        Call.check(c.num("sht_num") >= 1, "数量至少为1");
        item.num = c.num("sht_num");
        item.updateTime = Store.now();
        return Replies.data(totals(c, a, item.shopId));
    }

    /** sht_idList, sh_id, sht_model: removes those lines. */
    static JsonObject delete(Call c) {
        Store.Account a = c.user();
        List<Store.CartItem> items = new ArrayList<>();
        for (int id : OrderActions.ids(c, "sht_idList")) {
            items.add(own(c, a, id));
        }
        Call.check(!items.isEmpty(), "请选择要删除的商品");
        for (Store.CartItem item : items) {
            c.store.cart.remove(item.id);
        }
        return Replies.ok();
    }
}
