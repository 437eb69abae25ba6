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
        actions.put("icoupon/get_shop_coupon_list", ShopDataActions::shopCoupons);
        actions.put("icoupon/receive_coupon", ShopDataActions::receiveCoupon);
        actions.put("isecondkill/get_secondkill_list", ShopDataActions::secondKills);
        actions.put("icutprice/get_cutprice_list", ShopDataActions::cutPrices);
        actions.put("icutprice/get_share_url", ShopDataActions::cutPriceShareUrl);
        actions.put("icutprice/get_shared_list", ShopDataActions::sharedCutPrices);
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
        return Replies.pageList(all, c.num("page"), c.num("pagesize"));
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

    /** The shop coupon (ShopCouponModel) of that spc_id, or null. */
    static JsonObject shopCoupon(Call c, int spcId) {
        for (JsonObject shop : c.catalog.all("shops")) {
            for (JsonObject spc : Catalog.objects(shop.getAsJsonArray("coupons"))) {
                if (spc.get("spc_id").getAsInt() == spcId) {
                    return spc;
                }
            }
        }
        return null;
    }

    /** How many of that coupon are left to give out. */
    static int couponsLeft(Call c, JsonObject spc) {
        int given = 0;
        for (Store.Coupon coupon : c.store.coupons.values()) {
            given += coupon.spc == spc ? 1 : 0;
        }
        return spc.get("spc_num").getAsInt() - given;
    }

    /** Gives the member one of a shop coupon (spc_id); false when there is none. */
    static boolean giveCoupon(Call c, Store.Account a, int spcId) {
        JsonObject spc = shopCoupon(c, spcId);
        if (spc == null || couponsLeft(c, spc) <= 0) {
            return false;
        }
        Store.Coupon coupon = new Store.Coupon();
        coupon.id = c.store.newId();
        coupon.memberId = a.id;
        coupon.spc = spc;
        c.store.coupons.put(coupon.id, coupon);
        return true;
    }

    /** sh_id, page, pagesize: the shop's coupons with spc_num = how many are left (parseGetShopCouponListRes). */
    static JsonObject shopCoupons(Call c) {
        c.userIfAny();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject spc : Catalog.objects(ShopActions.shop(c, c.num("sh_id")).getAsJsonArray("coupons"))) {
            JsonObject o = Replies.copy(spc);
            o.addProperty("spc_num", couponsLeft(c, spc));
            found.add(o);
        }
        return Replies.pageList(found, c.num("page"), c.num("pagesize"));
    }

    /** spc_id: the member takes one coupon (one of each per member). */
    static JsonObject receiveCoupon(Call c) {
        Store.Account a = c.user();
        JsonObject spc = shopCoupon(c, c.num("spc_id"));
        Call.check(spc != null, "优惠券不存在");
        for (Store.Coupon coupon : c.store.coupons.values()) {
            Call.check(!(coupon.memberId == a.id && coupon.spc == spc), "您已领取过该优惠券");
        }
        Call.check(giveCoupon(c, a, c.num("spc_id")), "优惠券已领完");
        return Replies.ok();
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
        return Replies.pageList(found, c.num("page"), c.num("pagesize"));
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
        return Replies.pageList(found, c.num("page"), c.num("pagesize"));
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
        return Replies.pageList(found, c.num("page"), c.num("pagesize"));
    }

    /** The cut-price offer (with its shop id) of that spwc_id, or null. */
    private static JsonObject cutPrice(Call c, int spwcId) {
        for (JsonObject shop : c.catalog.all("shops")) {
            for (JsonObject cut : Catalog.objects(shop.getAsJsonArray("cutprice"))) {
                if (cut.get("spwc_id").getAsInt() == spwcId) {
                    JsonObject o = Replies.copy(cut);
                    o.addProperty("sh_id", shop.get("sh_id").getAsInt());
                    return o;
                }
            }
        }
        return null;
    }

    /** spwc_id: the page a friend opens to help cut the price, top-level url; the share is kept (parseGetSharedCutPriceUrlRes). */
    static JsonObject cutPriceShareUrl(Call c) {
        Store.Account a = c.user();
        Call.check(cutPrice(c, c.num("spwc_id")) != null, "砍价活动不存在");
        Store.CutShare share = new Store.CutShare();
        share.memberId = a.id;
        share.spwcId = c.num("spwc_id");
        share.time = Store.now();
        c.store.cutShares.add(share);
        JsonObject reply = Replies.ok();
        reply.addProperty("url", c.baseUrl + "/cutprice/share.html?spwc_id=" + share.spwcId + "&me_id=" + a.id);
        return reply;
    }

    /** page, pagesize: the offers the member shared, newest first [SharedCutPriceModel] (parseGetSharedCutPriceListRes). */
    static JsonObject sharedCutPrices(Call c) {
        Store.Account a = c.user();
        List<JsonObject> found = new ArrayList<>();
        for (Store.CutShare share : c.store.cutShares) {
            if (share.memberId == a.id) {
                JsonObject cut = cutPrice(c, share.spwcId);
                JsonObject p = ShopActions.product(c, cut.get("sku_id").getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("spwc_id", share.spwcId);
                o.addProperty("sh_id", cut.get("sh_id").getAsInt());
                o.addProperty("sku_name", Call.text(p, "sku_name"));
                o.addProperty("pd_pic", Call.text(p, "sku_pic"));
                o.addProperty("sku_price", Call.text(p, "sku_price"));
                // no friend has helped cut yet: still the full price
                o.addProperty("spwc_nowPrice", Call.text(p, "sku_price"));
                o.addProperty("spwc_createtime", share.time);
                found.add(0, o);
            }
        }
        return Replies.pageList(found, c.num("page"), c.num("pagesize"));
    }
}
