// Part of the backend stand-in (see Backend): stored value, coupons, flash sales and cut-prices
// (mods istored, icoupon, isecondkill, icutprice; ShopDataManager).
package qy.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shop offers from the catalogue; the member's stored value and coupons from the store. */
class ShopDataActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("istored/get_my_stored_list", ShopDataActions::myStoredList);
        actions.put("istored/get_my_shop_stored", ShopDataActions::myShopStored);
        actions.put("istored/get_shop_stored_list", ShopDataActions::storedList);
        actions.put("istored/buy_shop_stored", ShopDataActions::buyStored);
        actions.put("icoupon/get_my_coupon_list", ShopDataActions::myCoupons);
        actions.put("icoupon/get_order_coupon_list", ShopDataActions::orderCoupons);
        actions.put("isecondkill/get_secondkill_list", ShopDataActions::secondKills);
        actions.put("icutprice/get_cutprice_list", ShopDataActions::cutPrices);
        actions.put("icutprice/get_share_url", ShopDataActions::cutPriceShareUrl);
    }

    /** MyShopStoredModel: the member's balance at a shop. */
    private static JsonObject stored(Call c, int shId, double money) {
        JsonObject shop = ShopActions.shop(c, shId);
        JsonObject o = new JsonObject();
        o.addProperty("ms_id", shId);
        o.addProperty("sh_id", shId);
        o.addProperty("sh_name", Call.text(shop, "sh_name"));
        o.addProperty("sh_pic", Call.text(shop, "sh_pic"));
        o.addProperty("tr_id", shop.get("tr_id").getAsInt());
        o.addProperty("tr_model", shop.get("tr_model").getAsInt());
        o.addProperty("ms_money", Replies.money(money));
        return o;
    }

    /** The member's balances at every shop where it has stored value (parseGetMyShopStoredListRes). */
    static JsonObject myStoredList(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<Integer, Double> e : c.user().stored.entrySet()) {
            found.add(stored(c, e.getKey(), e.getValue()));
        }
        return Replies.list(found);
    }

    /** sh_id: data [the balance there], code 2 when none (parseGetShopStoredInfoRes). */
    static JsonObject myShopStored(Call c) {
        Double money = c.user().stored.get(c.num("sh_id"));
        if (money == null) {
            return Replies.noData();
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(stored(c, c.num("sh_id"), money));
        return Replies.list(one);
    }

    /** sh_id, page, pagesize: the shop's stored-value offers [ShopStoredModel] (parseGetShopStoredListRes). */
    static JsonObject storedList(Call c) {
        List<JsonObject> all = Catalog.objects(ShopActions.shop(c, c.num("sh_id")).getAsJsonArray("stored"));
        return Replies.list(Replies.page(all, c.num("page"), c.num("pagesize")));
    }

    /** spst_id: a payment of spst_payMoney that credits spst_allMoney when paid: data {pj_code} (parseGetShopStoredOrderRes). */
    static JsonObject buyStored(Call c) {
        Store.Account a = c.user();
        for (JsonObject shop : c.catalog.all("shops")) {
            for (JsonObject offer : Catalog.objects(shop.getAsJsonArray("stored"))) {
                if (offer.get("spst_id").getAsInt() == c.num("spst_id")) {
                    Call.check(offer.get("spst_state").getAsInt() == 1, "该储值活动已结束");
                    Store.Payment p = c.store.newPayment(a, "stored", offer.get("spst_payMoney").getAsDouble());
                    p.shopId = shop.get("sh_id").getAsInt();
                    p.shopName = Call.text(shop, "sh_name");
                    p.storedValue = offer.get("spst_allMoney").getAsDouble();
                    return OrderActions.pjCode(p.pjCode);
                }
            }
        }
        return Replies.refuse("储值活动不存在");
    }

    /** Gives the member one of a shop coupon (spc_id); false when there is no such coupon. */
    static boolean giveCoupon(Call c, Store.Account a, int spcId) {
        for (JsonObject shop : c.catalog.all("shops")) {
            for (JsonObject spc : Catalog.objects(shop.getAsJsonArray("coupons"))) {
                if (spc.get("spc_id").getAsInt() == spcId) {
                    Store.Coupon coupon = new Store.Coupon();
                    coupon.id = c.store.newId();
                    coupon.memberId = a.id;
                    coupon.spc = spc;
                    c.store.coupons.put(coupon.id, coupon);
                    return true;
                }
            }
        }
        return false;
    }

    /** MyCouponModel of a member's coupon. */
    private static JsonObject toJson(Call c, Store.Coupon coupon) {
        JsonObject o = Replies.copy(coupon.spc);
        o.remove("spc_num");
        JsonObject shop = ShopActions.shop(c, coupon.spc.get("sh_id").getAsInt());
        o.addProperty("mc_id", coupon.id);
        o.addProperty("sh_name", Call.text(shop, "sh_name"));
        o.addProperty("tr_id", shop.get("tr_id").getAsInt());
        o.addProperty("tr_model", shop.get("tr_model").getAsInt());
        o.addProperty("mc_state", coupon.state());
        return o;
    }

    /** type (1 unused, 2 used, 3 expired), page, pagesize (parseGetMyCouponListRes). */
    static JsonObject myCoupons(Call c) {
        Store.Account a = c.user();
        List<JsonObject> found = new ArrayList<>();
        for (Store.Coupon coupon : c.store.coupons.values()) {
            if (coupon.memberId == a.id && coupon.state() == c.num("type")) {
                found.add(toJson(c, coupon));
            }
        }
        return Replies.list(Replies.page(found, c.num("page"), c.num("pagesize")));
    }

    /**
     * sh_id (or the shop of sku_id), or_price, sht_idList, mc_idList: the member's unused coupons
     * of that shop, usable (or_price reaches the minimum) or not: top-level avai_data, unavai_data.
     */
    static JsonObject orderCoupons(Call c) {
        Store.Account a = c.user();
        int shId = c.num("sh_id");
        if (shId == 0 && ShopActions.product(c, c.num("sku_id")) != null) {
            shId = ShopActions.product(c, c.num("sku_id")).get("sh_id").getAsInt();
        }
        List<JsonObject> usable = new ArrayList<>();
        List<JsonObject> unusable = new ArrayList<>();
        for (Store.Coupon coupon : c.store.coupons.values()) {
            if (coupon.memberId == a.id && coupon.state() == Store.Coupon.UNUSED
                    && coupon.spc.get("sh_id").getAsInt() == shId) {
                boolean ok = c.money("or_price") >= coupon.spc.get("spc_fullMoney").getAsDouble();
                (ok ? usable : unusable).add(toJson(c, coupon));
            }
        }
        if (usable.isEmpty() && unusable.isEmpty()) {
            return Replies.noData();
        }
        JsonObject reply = Replies.ok();
        reply.add("avai_data", Replies.array(usable));
        reply.add("unavai_data", Replies.array(unusable));
        return reply;
    }

    /** sh_id, page, pagesize: flash sales running now [SecondKillModel] (parseGetSecondKillListRes). */
    static JsonObject secondKills(Call c) {
        String now = Store.now();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject kill : Catalog.objects(ShopActions.shop(c, c.num("sh_id")).getAsJsonArray("secondkill"))) {
            if (Call.text(kill, "kill_begin").compareTo(now) <= 0 && now.compareTo(Call.text(kill, "kill_end")) <= 0) {
                JsonObject p = ShopActions.product(c, kill.get("sku_id").getAsInt());
                JsonObject o = Replies.copy(kill);
                o.addProperty("sh_id", c.num("sh_id"));
                o.addProperty("sku_name", Call.text(p, "sku_name"));
                o.addProperty("sku_pic", Call.text(p, "sku_pic"));
                o.addProperty("sku_price", Call.text(p, "sku_price"));
                found.add(o);
            }
        }
        return Replies.list(Replies.page(found, c.num("page"), c.num("pagesize")));
    }

    /** sh_id, page, pagesize: [CutPriceModel] (parseGetCutPriceListRes). */
    static JsonObject cutPrices(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject cut : Catalog.objects(ShopActions.shop(c, c.num("sh_id")).getAsJsonArray("cutprice"))) {
            JsonObject p = ShopActions.product(c, cut.get("sku_id").getAsInt());
            JsonObject o = Replies.copy(cut);
            o.addProperty("sh_id", c.num("sh_id"));
            o.addProperty("sku_name", Call.text(p, "sku_name"));
            o.addProperty("pd_pic", Call.text(p, "sku_pic"));
            o.addProperty("sku_price", Call.text(p, "sku_price"));
            found.add(o);
        }
        return Replies.list(Replies.page(found, c.num("page"), c.num("pagesize")));
    }

    /** spwc_id: the page a friend opens to help cut the price, top-level url (parseGetSharedCutPriceUrlRes). */
    static JsonObject cutPriceShareUrl(Call c) {
        Store.Account a = c.user();
        boolean known = false;
        for (JsonObject shop : c.catalog.all("shops")) {
            for (JsonObject cut : Catalog.objects(shop.getAsJsonArray("cutprice"))) {
                known |= cut.get("spwc_id").getAsInt() == c.num("spwc_id");
            }
        }
        Call.check(known, "砍价活动不存在");
        JsonObject reply = Replies.ok();
        reply.addProperty("url", c.baseUrl + "/cutprice/share.html?spwc_id=" + c.num("spwc_id") + "&me_id=" + a.id);
        return reply;
    }
}
