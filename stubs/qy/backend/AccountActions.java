// Part of the backend stand-in (see Backend): mods imember, imember_collect, ifeedback and
// ishop/get_shop_list_by_ids (AccountApi).
package qy.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Accounts, sessions, SMS codes, passwords, profile, favourites and feedback. */
class AccountActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("imember/get_register_code", AccountActions::registerCode);
        actions.put("imember/register", AccountActions::register);
        actions.put("imember/login", AccountActions::login);
        actions.put("imember/get_member_info", AccountActions::memberInfo);
        actions.put("imember/get_findpwd_code", AccountActions::findPwdCode);
        actions.put("imember/reset_loginpwd", AccountActions::resetLoginPwd);
        actions.put("imember/get_loginpwd_code", AccountActions::sendCodeToUser);
        actions.put("imember/update_loginpwd", AccountActions::changeLoginPwd);
        actions.put("imember/get_email_code", AccountActions::sendCodeToUser);
        actions.put("imember/update_email", AccountActions::changeEmail);
        actions.put("imember/update_member_info", AccountActions::updateInfo);
        actions.put("imember/get_paypwd_code", AccountActions::sendCodeToUser);
        actions.put("imember/update_paypwd", AccountActions::changePayPwd);
        actions.put("imember/update_paysinglemax", AccountActions::changePaySingleMax);
        actions.put("imember/set_paypwd", AccountActions::setPayPwd);
        actions.put("imember/upload_head", AccountActions::uploadHead);
        actions.put("imember_collect/get_collect_list", AccountActions::collects);
        actions.put("imember_collect/add_collect", AccountActions::addCollect);
        actions.put("imember_collect/cancel_collect", AccountActions::cancelCollect);
        actions.put("ishop/get_shop_list_by_ids", AccountActions::shopsByIds);
        actions.put("ifeedback/add_feedback", AccountActions::feedback);
    }

    /** Sends a register code to a phone not yet registered. */
    static JsonObject registerCode(Call c) {
        String phone = c.str("me_mobile").trim();
        Call.check(!phone.isEmpty(), "请输入手机号");
        Call.check(c.store.byPhone(phone) == null, "该手机号已注册");
        c.store.sendSms(phone);
        return Replies.ok();
    }

    /** me_mobile, verifycode, me_password: a new account and session, data {mes_id}. */
    static JsonObject register(Call c) {
        String phone = c.str("me_mobile").trim();
        Call.check(!phone.isEmpty() && !c.str("me_password").isEmpty(), "请输入手机号和密码");
        Call.check(c.store.byPhone(phone) == null, "该手机号已注册");
        Call.check(c.store.useSms(phone, c.str("verifycode")), "验证码错误");
        Store.Account a = c.store.addAccount(phone, c.str("me_password"));
        JsonObject defaults = c.catalog.root.getAsJsonObject("member_defaults");
        a.nickname = phone;
        a.superMoney = defaults.get("me_money").getAsDouble();
        a.point = defaults.get("me_point").getAsInt();
        for (JsonElement spcId : defaults.getAsJsonArray("coupons")) {
            ShopDataActions.giveCoupon(c, a, spcId.getAsInt());
        }
        return session(c, a);
    }

    /** me_mobile, me_password: a new session, data {mes_id} (parseLoginRes). */
    static JsonObject login(Call c) {
        Store.Account a = c.store.byPhone(c.str("me_mobile").replace(" ", ""));
        Call.check(a != null, "该手机号未注册");
        Call.check(a.password.equals(c.str("me_password")), "账号或密码错误");
        return session(c, a);
    }

    private static JsonObject session(Call c, Store.Account a) {
        JsonObject data = new JsonObject();
        data.addProperty("mes_id", c.store.newSession(a));
        return Replies.data(data);
    }

    /** The logged-in member as UserMode (parseGetUserInfoRes). */
    static JsonObject memberInfo(Call c) {
        Store.Account a = ownAccount(c);
        JsonObject u = new JsonObject();
        u.addProperty("mes_id", c.sessionid);
        u.addProperty("me_id", a.id);
        u.addProperty("me_mobile", a.phone);
        u.addProperty("me_nickname", a.nickname);
        u.addProperty("me_compellation", a.compellation);
        u.addProperty("me_sex", a.sex);
        u.addProperty("me_memo", a.memo);
        u.addProperty("me_area", a.area);
        u.addProperty("me_born", a.born);
        u.addProperty("me_head", a.head);
        u.addProperty("me_email", a.email);
        // only whether it is set is told
        u.addProperty("me_payPassword", a.payPassword.isEmpty() ? "" : "******");
        u.addProperty("me_paySingleMax", a.paySingleMax);
        u.addProperty("me_money", Replies.money(a.superMoney));
        u.addProperty("me_point", a.point);
        u.addProperty("me_level", a.vipLevel);
        u.addProperty("me_vipcardMoney", Replies.money(c.store.couponMoney(a)));
        u.addProperty("collect_shop_num", a.collects.size());
        u.addProperty("groupbuy_jinv", a.vipLevel == 3 ? a.vipEnd : "");
        u.addProperty("sm_phoneno", "");
        u.addProperty("sm_username", "");
        return Replies.data(u);
    }

    /** The session's account; me_mobile, when sent, must be its phone. */
    private static Store.Account ownAccount(Call c) {
        Store.Account a = c.user();
        String phone = c.str("me_mobile").replace(" ", "");
        Call.check(phone.isEmpty() || phone.equals(a.phone), "手机号与登录账号不符");
        return a;
    }

    /** Sends a code to a registered phone (forgotten password). */
    static JsonObject findPwdCode(Call c) {
        Call.check(c.store.byPhone(c.str("me_mobile").trim()) != null, "该手机号未注册");
        c.store.sendSms(c.str("me_mobile").trim());
        return Replies.ok();
    }

    /** me_mobile, verifycode, newpassword. */
    static JsonObject resetLoginPwd(Call c) {
        Store.Account a = c.store.byPhone(c.str("me_mobile").trim());
        Call.check(a != null, "该手机号未注册");
        Call.check(!c.str("newpassword").isEmpty(), "请输入新密码");
        Call.check(c.store.useSms(a.phone, c.str("verifycode")), "验证码错误");
        a.password = c.str("newpassword");
        return Replies.ok();
    }

    /** Sends a code to the logged-in member's phone (login / pay password, email). */
    static JsonObject sendCodeToUser(Call c) {
        c.store.sendSms(ownAccount(c).phone);
        return Replies.ok();
    }

    /** verifycode, oldpassword, newpassword. */
    static JsonObject changeLoginPwd(Call c) {
        Store.Account a = ownAccount(c);
        Call.check(a.password.equals(c.str("oldpassword")), "原密码错误");
        Call.check(!c.str("newpassword").isEmpty(), "请输入新密码");
        Call.check(c.store.useSms(a.phone, c.str("verifycode")), "验证码错误");
        a.password = c.str("newpassword");
        return Replies.ok();
    }

    /** verifycode, me_email. */
    static JsonObject changeEmail(Call c) {
        Store.Account a = ownAccount(c);
        Call.check(c.str("me_email").contains("@"), "邮箱格式不正确");
        Call.check(c.store.useSms(a.phone, c.str("verifycode")), "验证码错误");
        a.email = c.str("me_email");
        return Replies.ok();
    }

    /** The UpdateMemberInfoModel fields that are sent. */
    static JsonObject updateInfo(Call c) {
        Store.Account a = c.user();
        if (c.params.has("me_nickname")) a.nickname = c.str("me_nickname");
        if (c.params.has("me_compellation")) a.compellation = c.str("me_compellation");
        if (c.params.has("me_sex")) a.sex = c.num("me_sex");
        if (c.params.has("me_memo")) a.memo = c.str("me_memo");
        if (c.params.has("me_area")) a.area = c.str("me_area");
        if (c.params.has("me_born")) a.born = c.str("me_born");
        return Replies.ok();
    }

    /** verifycode, oldpassword, newpassword for the pay password. */
    static JsonObject changePayPwd(Call c) {
        Store.Account a = ownAccount(c);
        Call.check(!a.payPassword.isEmpty(), "请先设置支付密码");
        Call.check(a.payPassword.equals(c.str("oldpassword")), "原支付密码错误");
        Call.check(c.str("newpassword").length() >= 6, "支付密码至少6位");
        Call.check(c.store.useSms(a.phone, c.str("verifycode")), "验证码错误");
        a.payPassword = c.str("newpassword");
        return Replies.ok();
    }

    /** me_paySingleMax: a non-negative amount. */
    static JsonObject changePaySingleMax(Call c) {
        Store.Account a = ownAccount(c);
        Call.check(c.str("me_paySingleMax").matches("\\d+(\\.\\d{1,2})?"), "请输入正确的金额");
        a.paySingleMax = c.str("me_paySingleMax");
        return Replies.ok();
    }

    /** paypassword: sets the pay password when none is set. */
    static JsonObject setPayPwd(Call c) {
        Store.Account a = ownAccount(c);
        Call.check(a.payPassword.isEmpty(), "支付密码已设置，请使用修改支付密码");
        Call.check(c.str("paypassword").length() >= 6, "支付密码至少6位");
        a.payPassword = c.str("paypassword");
        return Replies.ok();
    }

    /** imgbase64: keeps the picture and points me_head at it. */
    static JsonObject uploadHead(Call c) {
        Store.Account a = c.user();
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(c.str("imgbase64"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        Call.check(picture.length > 0, "头像上传失败");
        String path = "/img/upload_head_" + a.id + "_" + c.store.newId() + ".png";
        c.store.uploads.put(path, picture);
        a.head = c.baseUrl + path;
        return Replies.ok();
    }

    /** type (1 = shops), page, pagesize: the favourite shops under "catalog". */
    static JsonObject collects(Call c) {
        Store.Account a = c.user();
        List<JsonObject> shops = new ArrayList<>();
        for (int shId : a.collects) {
            shops.add(ShopActions.summary(ShopActions.shop(c, shId)));
        }
        return catalogReply(Replies.page(shops, c.num("page"), c.num("pagesize")));
    }

    /** sh_ids: those shops, in that order, under "catalog". */
    static JsonObject shopsByIds(Call c) {
        List<JsonObject> shops = new ArrayList<>();
        if (c.params.has("sh_ids") && c.params.get("sh_ids").isJsonArray()) {
            for (JsonElement id : c.params.getAsJsonArray("sh_ids")) {
                JsonObject shop = c.catalog.find("shops", "sh_id", id.getAsString());
                if (shop != null) {
                    shops.add(ShopActions.summary(shop));
                }
            }
        }
        return catalogReply(shops);
    }

    static JsonObject catalogReply(List<JsonObject> shops) {
        JsonObject reply = Replies.ok();
        reply.add("catalog", Replies.array(shops));
        return reply;
    }

    /** sh_id, type. */
    static JsonObject addCollect(Call c) {
        Store.Account a = c.user();
        ShopActions.shop(c, c.num("sh_id"));
        Call.check(a.collects.add(c.num("sh_id")), "已收藏该商家");
        return Replies.ok();
    }

    /** sh_id, type. */
    static JsonObject cancelCollect(Call c) {
        Call.check(c.user().collects.remove(c.num("sh_id")), "未收藏该商家");
        return Replies.ok();
    }

    /** AddFeedBackModel: objid, objtype, name, content, appinfo. */
    static JsonObject feedback(Call c) {
        Store.Account a = c.user();
        Call.check(!c.str("content").trim().isEmpty(), "请输入反馈内容");
        String line = a.phone + " [" + c.num("objtype") + ":" + c.num("objid") + "] " + c.str("name")
                + ": " + c.str("content") + " (" + c.str("appinfo") + ")";
        c.store.feedback.add(line);
        Backend.log("feedback " + line);
        return Replies.ok();
    }
}
