// Part of the backend stand-in (see Backend): shops, their products, dish catalogues and comments
// (mods ishop, icatalog, iproduct, iproduct_new, icomment).
package qy.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Shops come from the catalogue's "shops"; scores, favourites and comments from the store. */
class ShopActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("ishop/get_shop_list", ShopActions::shopList);
        actions.put("ishop/search_shop_list", ShopActions::searchShops);
        actions.put("ishop/get_shop_info", ShopActions::shopInfo);
        actions.put("ishop/get_recommend_shop_list", ShopActions::recommendShops);
        actions.put("ishop/get_branch_shop_list", ShopActions::branchShops);
        actions.put("icatalog/get_custom_catalog", ShopActions::customCatalog);
        actions.put("iproduct/get_shop_product_list", ShopActions::products);
        actions.put("iproduct/get_product_info", ShopActions::productInfo);
        actions.put("icatalog/get_canyin_catalog", ShopActions::dishCatalog);
        actions.put("iproduct_new/get_canyin_product_list", ShopActions::dishes);
        actions.put("icomment/get_comment_list", ShopActions::comments);
        actions.put("icomment/add_comment", ShopActions::addComment);
        actions.put("icomment/upload_comment_image", ShopActions::uploadCommentImage);
    }

    /** The shop with that sh_id; refused when there is none. */
    static JsonObject shop(Call c, int shId) {
        JsonObject shop = c.catalog.find("shops", "sh_id", String.valueOf(shId));
        Call.check(shop != null, "商家不存在");
        return shop;
    }

    /** The product with that sku_id in any shop, or null. */
    static JsonObject product(Call c, int skuId) {
        for (JsonObject shop : c.catalog.all("shops")) {
            for (JsonObject p : Catalog.objects(shop.getAsJsonArray("products"))) {
                if (skuId == p.get("sku_id").getAsInt()) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The shop's plain fields (a ShopModel and more), without its nested lists. */
    static JsonObject summary(JsonObject shop) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : shop.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    /** summary() with the score and comment count from the comments, and distance in metres when latitude/longitude are sent. */
    static JsonObject listed(Call c, JsonObject shop) {
        JsonObject o = summary(shop);
        int shId = shop.get("sh_id").getAsInt();
        int count = 0;
        double points = 0;
        for (JsonObject comment : c.store.comments) {
            if (comment.get("sh_id").getAsInt() == shId) {
                count++;
                points += comment.get("com_points").getAsDouble();
            }
        }
        o.addProperty("sh_evaluateNum", count);
        o.addProperty("sh_scoreAvg", count == 0 ? "0" : String.valueOf(Math.round(points / count * 2) / 2.0));
        double d = distance(c, shop);
        o.addProperty("distance", d < 0 ? "" : String.valueOf(Math.round(d)));
        return o;
    }

    /** Metres from the sent latitude/longitude to the shop, or -1 when none are sent. */
    static double distance(Call c, JsonObject shop) {
        if (c.str("latitude").isEmpty() || c.str("longitude").isEmpty()) {
            return -1;
        }
        double lat1 = Math.toRadians(c.money("latitude"));
        double lat2 = Math.toRadians(shop.get("sh_latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(shop.get("sh_longitude").getAsDouble() - c.money("longitude"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }

    /** True when the shop lies in the area: the district itself, or any district of a city/province. */
    static boolean inArea(Call c, JsonObject shop, String apCode) {
        if (apCode.isEmpty() || "0".equals(apCode)) {
            return true;
        }
        for (JsonObject a = c.catalog.find("areas", "ap_code", Call.text(shop, "ap_code")); a != null;
                a = c.catalog.find("areas", "ap_code", Call.text(a, "ap_parent_code"))) {
            if (apCode.equals(Call.text(a, "ap_code"))) {
                return true;
            }
        }
        return false;
    }

    /** The listed shops, nearest first when a position is sent. */
    private static List<JsonObject> listedNearestFirst(Call c, List<JsonObject> shops) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject shop : shops) {
            out.add(listed(c, shop));
        }
        if (!c.str("latitude").isEmpty()) {
            out.sort(Comparator.comparingDouble(o -> Double.parseDouble(Call.text(o, "distance"))));
        }
        return out;
    }

    /** ap_code, latitude, longitude, page, pagesize: the area's shops under "catalog". */
    static JsonObject shopList(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : c.catalog.all("shops")) {
            if (inArea(c, shop, c.str("ap_code"))) {
                found.add(shop);
            }
        }
        return AccountActions.catalogReply(Replies.page(listedNearestFirst(c, found), c.num("page"), c.num("pagesize")));
    }

    /**
     * ap_code, tr_id (method_type 0: with its sub-types, 1: that type only), sh_name (part of the
     * name), latitude, longitude, page, pagesize: under "catalog", code 2 when the first page is empty.
     */
    static JsonObject searchShops(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : c.catalog.all("shops")) {
            boolean trade = c.num("method_type") == 1 && !c.str("tr_id").isEmpty() && !"0".equals(c.str("tr_id"))
                    ? c.str("tr_id").equals(Call.text(shop, "tr_id"))
                    : GroupActions.inTrade(c, shop, c.str("tr_id"));
            if (trade && inArea(c, shop, c.str("ap_code")) && Call.text(shop, "sh_name").contains(c.str("sh_name").trim())) {
                found.add(shop);
            }
        }
        List<JsonObject> page = Replies.page(listedNearestFirst(c, found), c.num("page"), c.num("pagesize"));
        return page.isEmpty() && c.num("page") <= 1 ? Replies.noData() : AccountActions.catalogReply(page);
    }

    /** sh_id, latitude, longitude: catalog [BusinessShopDetailModel, sh_image as JSON text] (parseGetBusinessShopInfoRes). */
    static JsonObject shopInfo(Call c) {
        Store.Account user = c.userIfAny();
        JsonObject shop = shop(c, c.num("sh_id"));
        JsonObject o = listed(c, shop);
        int shId = shop.get("sh_id").getAsInt();
        int collectors = 0;
        for (Store.Account a : c.store.accounts.values()) {
            collectors += a.collects.contains(shId) ? 1 : 0;
        }
        o.addProperty("sh_collectNum", collectors);
        o.addProperty("iscollect", user != null && user.collects.contains(shId) ? 1 : 0);
        o.addProperty("me_id", user == null ? 0 : user.id);
        o.addProperty("sh_orderNum", c.store.orderCount(shId));
        for (String list : new String[] {"shop_server_time", "shop_server_area", "shop_freight"}) {
            o.add(list, shop.get(list).deepCopy());
        }
        o.add("sh_image", new JsonPrimitive(shop.getAsJsonArray("sh_image").toString()));
        List<JsonObject> one = new ArrayList<>();
        one.add(o);
        return AccountActions.catalogReply(one);
    }

    /** Other shops of the area, nearest first, under "catalog". */
    static JsonObject recommendShops(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : c.catalog.all("shops")) {
            if (shop.get("sh_id").getAsInt() != c.num("sh_id") && inArea(c, shop, c.str("ap_code"))) {
                found.add(shop);
            }
        }
        return AccountActions.catalogReply(Replies.page(listedNearestFirst(c, found), c.num("page"), c.num("pagesize")));
    }

    /** The other shops of the same brand: data [ShopModel] (parseGetShopFenDianListRes). */
    static JsonObject branchShops(Call c) {
        JsonObject shop = shop(c, c.num("sh_id"));
        String root = shop.has("branch_of") ? Call.text(shop, "branch_of") : Call.text(shop, "sh_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject other : c.catalog.all("shops")) {
            String otherRoot = other.has("branch_of") ? Call.text(other, "branch_of") : Call.text(other, "sh_id");
            if (otherRoot.equals(root) && other.get("sh_id").getAsInt() != c.num("sh_id")) {
                found.add(listed(c, other));
            }
        }
        return Replies.list(found);
    }

    /** The shop's own product categories [ShopCustomCatalogModel]. */
    static JsonObject customCatalog(Call c) {
        return Replies.list(Catalog.objects(shop(c, c.num("sh_id")).getAsJsonArray("custom_catalogs")));
    }

    /**
     * sh_id, sorttype and pricetype as the products tab sends them: sorttype 1 sorts (pricetype 1
     * price low first, 2 high first, else as listed), 2 keeps the shop's pricetype-th own
     * catalogue (scc_id), 3 picks the user type (pricetype 2: the products with a member price);
     * page, pagesize: data [{product: [ProductModel]}] (parseGetServerProductListRes).
     */
    static JsonObject products(Call c) {
        JsonObject shop = shop(c, c.num("sh_id"));
        List<JsonObject> all = new ArrayList<>(Catalog.objects(shop.getAsJsonArray("products")));
        int type = c.num("pricetype");
        if (c.num("sorttype") == 1 && (type == 1 || type == 2)) {
            all.sort(Comparator.comparingDouble(p -> p.get("sku_price").getAsDouble()));
            if (type == 2) {
                Collections.reverse(all);
            }
        } else if (c.num("sorttype") == 2) {
            List<JsonObject> catalogs = Catalog.objects(shop.getAsJsonArray("custom_catalogs"));
            String sccId = type >= 1 && type <= catalogs.size() ? Call.text(catalogs.get(type - 1), "scc_id") : "";
            all.removeIf(p -> !sccId.equals(Call.text(p, "scc_id")));
        } else if (c.num("sorttype") == 3 && type == 2) {
            all.removeIf(p -> !p.has("silver_price"));
        }
        List<JsonObject> page = Replies.page(all, c.num("page"), c.num("pagesize"));
        if (page.isEmpty()) {
            return c.num("page") > 1 ? Replies.data(new JsonArray()) : Replies.noData();
        }
        JsonObject group = new JsonObject();
        group.add("product", Replies.array(page));
        List<JsonObject> groups = new ArrayList<>();
        groups.add(group);
        return Replies.list(groups);
    }

    /** sku_id, sht_origin: data [ProductInfoModel, sku_price at that origin] (parseGetProductInfoRes). */
    static JsonObject productInfo(Call c) {
        JsonObject p = product(c, c.num("sku_id"));
        Call.check(p != null, "商品不存在");
        JsonObject shop = shop(c, p.get("sh_id").getAsInt());
        JsonObject o = Replies.copy(p);
        o.addProperty("sh_name", Call.text(shop, "sh_name"));
        o.addProperty("tr_id", shop.get("tr_id").getAsInt());
        o.addProperty("tr_model", shop.get("tr_model").getAsInt());
        String origin = c.str("sht_origin").isEmpty() ? "normal" : c.str("sht_origin");
        o.addProperty("sku_price", Replies.money(CartActions.unitPrice(c, p, null, origin)));
        List<JsonObject> one = new ArrayList<>();
        one.add(o);
        return Replies.list(one);
    }

    /** The shop's dish catalogue [{scc_id, scc_name}] (parseGetCanYinCatalogListRes). */
    static JsonObject dishCatalog(Call c) {
        return Replies.list(Catalog.objects(shop(c, c.num("sh_id")).getAsJsonArray("catalogs")));
    }

    /**
     * The dishes of one catalogue entry, a page of them, each with sht_num = how many the caller
     * has in the cart (parseGetCanYinProductListRes).
     */
    static JsonObject dishes(Call c) {
        Store.Account user = c.userIfAny();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Catalog.objects(shop(c, c.num("sh_id")).getAsJsonArray("products"))) {
            if (c.str("scc_id").equals(Call.text(p, "scc_id"))) {
                JsonObject dish = Replies.copy(p);
                dish.addProperty("sht_num", user == null ? 0 : c.store.cartCount(user, dish.get("sku_id").getAsInt()));
                found.add(dish);
            }
        }
        return Replies.pageList(found, c.num("page"), c.num("pagesize"));
    }

    /** com_type, sh_id, pd_id (0 all), page, pagesize: newest first (parseGetCommentInfoRes). */
    static JsonObject comments(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : c.store.comments) {
            if (comment.get("sh_id").getAsInt() == c.num("sh_id")
                    && (c.num("pd_id") == 0 || comment.get("pd_id").getAsInt() == c.num("pd_id"))) {
                found.add(comment);
            }
        }
        Collections.reverse(found);
        return Replies.pageList(found, c.num("page"), c.num("pagesize"));
    }

    /** A comment on a shop, or on a received order of the caller's (once per order). */
    static JsonObject addComment(Call c) {
        Store.Account user = c.user();
        shop(c, c.num("sh_id"));
        Call.check(!c.str("com_content").trim().isEmpty(), "请输入评价内容");
        int points = c.num("com_points");
        Call.check(points >= 1 && points <= 5, "请选择评分");
        if (c.num("or_id") != 0) {
            Store.Order order = c.store.orders.get(c.num("or_id"));
            Call.check(order != null && order.memberId == user.id && order.shopId == c.num("sh_id"), "订单不存在");
            Call.check(order.state == Store.Order.RECEIVED, "确认收货后才能评价");
            Call.check(!order.commented, "该订单已评价");
            order.commented = true;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("com_id", c.store.newId());
        comment.addProperty("me_id", user.id);
        comment.addProperty("me_nickname", c.num("com_isnemo") == 1 ? "匿名用户" : user.nickname);
        comment.addProperty("com_type", c.num("com_type"));
        comment.addProperty("sh_id", c.num("sh_id"));
        comment.addProperty("pd_id", 0);
        comment.addProperty("sku_attributes", "");
        comment.addProperty("or_id", c.str("or_id"));
        comment.addProperty("com_content", c.str("com_content"));
        comment.addProperty("com_createtime", Store.now());
        comment.addProperty("com_points", String.valueOf(points));
        comment.addProperty("com_isnemo", c.num("com_isnemo"));
        // the uploaded pictures (upload_comment_image URLs)
        comment.add("com_imgs", c.params.has("com_imgs") ? c.params.get("com_imgs").deepCopy() : new JsonArray());
        c.store.comments.add(comment);
        return Replies.ok();
    }

    /** sh_id, imgbase64: keeps the picture, top-level imgurl (parseUploadShopCommentImageRes). */
    static JsonObject uploadCommentImage(Call c) {
        Store.Account user = c.user();
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(c.str("imgbase64"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        Call.check(picture.length > 0, "图片上传失败");
        String path = "/img/upload_comment_" + user.id + "_" + c.store.newId() + ".png";
        c.store.uploads.put(path, picture);
        JsonObject reply = Replies.ok();
        reply.addProperty("imgurl", c.baseUrl + path);
        return reply;
    }
}
