// Part of the backend stand-in (see Backend): mod imember_address and iarea_partition/get_pca_list
// (AddressApi's delivery addresses).
package qy.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A member's delivery addresses (ShopUserAddressModel), and the area picker's lists. */
class AddressActions {

    static final String[] FIELDS = {"mp_name", "mp_phone", "mp_area", "mp_addr", "mp_postcode",
            "mp_citycode1", "mp_cityname1", "mp_citycode2", "mp_cityname2",
            "mp_citycode3", "mp_cityname3", "mp_citycode4", "mp_cityname4"};

    static void register(Map<String, Backend.Action> actions) {
        actions.put("imember_address/get_address_list", AddressActions::list);
        actions.put("imember_address/add_address", AddressActions::add);
        actions.put("imember_address/update_address", AddressActions::update);
        actions.put("imember_address/delete_address", AddressActions::delete);
        actions.put("iarea_partition/get_pca_list", AddressActions::pcaList);
    }

    /** The caller's addresses, the default (first added) first (parseGetReceiveByMemberIdRes). */
    static JsonObject list(Call c) {
        Store.Account user = c.user();
        List<JsonObject> found = new ArrayList<>();
        for (Store.Address a : c.store.addresses.values()) {
            if (a.memberId == user.id) {
                found.add(a.fields);
            }
        }
        return Replies.list(found);
    }

    /** The caller's address with that mp_id; refused otherwise. */
    static Store.Address own(Call c, int mpId) {
        Store.Address a = c.store.addresses.get(mpId);
        Call.check(a != null && a.memberId == c.user().id, "收货地址不存在");
        return a;
    }

    /** ShopUserAddressModel: a new address. */
    static JsonObject add(Call c) {
        Store.Address a = new Store.Address();
        a.memberId = c.user().id;
        a.fields = new JsonObject();
        a.fields.addProperty("mp_id", c.store.newId());
        fill(c, a.fields);
        c.store.addresses.put(a.fields.get("mp_id").getAsInt(), a);
        return Replies.ok();
    }

    /** ShopUserAddressModel with the mp_id of the address to change. */
    static JsonObject update(Call c) {
        Store.Address a = own(c, c.num("mp_id"));
        JsonObject fields = a.fields.deepCopy();
        fill(c, fields);
        a.fields = fields;
        return Replies.ok();
    }

    /** mp_id. */
    static JsonObject delete(Call c) {
        own(c, c.num("mp_id"));
        c.store.addresses.remove(c.num("mp_id"));
        return Replies.ok();
    }

    private static void fill(Call c, JsonObject fields) {
        Call.check(!c.str("mp_name").trim().isEmpty(), "请输入收货人");
        Call.check(c.str("mp_phone").trim().matches("[0-9-]{7,20}"), "请输入正确的联系电话");
        Call.check(!c.str("mp_addr").trim().isEmpty(), "请输入详细地址");
        for (String key : FIELDS) {
            fields.addProperty(key, c.str(key));
        }
    }

    /** ap_code (the parent, "0" for provinces), ap_type (1 province, 2 city, 3 district) (parseGetPcaListRes). */
    static JsonObject pcaList(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject area : c.catalog.where("areas", "ap_level", c.str("ap_type"))) {
            if (c.num("ap_type") == 1 || c.str("ap_code").equals(Call.text(area, "ap_parent_code"))) {
                found.add(area);
            }
        }
        return Replies.list(found);
    }
}
