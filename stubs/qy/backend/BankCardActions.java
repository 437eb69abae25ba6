// Part of the backend stand-in (see Backend): mod ibankcard (BankCardApi).
package qy.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Binding a card: the details are checked, a code goes to the bank phone, the code binds it. */
class BankCardActions {

    static void register(Map<String, Backend.Action> actions) {
        actions.put("ibankcard/get_bankcard_list", BankCardActions::list);
        actions.put("ibankcard/get_bank_info", BankCardActions::bankInfo);
        actions.put("ibankcard/add_bankcard", BankCardActions::add);
        actions.put("ibankcard/confirm_bankcard", BankCardActions::confirm);
        actions.put("ibankcard/add_bankcard_waitfinish", BankCardActions::status);
        actions.put("ibankcard/unbind_bankcard", BankCardActions::unbind);
        actions.put("ibankcard/set_default_bankcard", BankCardActions::setDefault);
    }

    /** The caller's cards, the default first: data [BankCardModel] (parsegetBankCardListRes). */
    static JsonObject list(Call c) {
        Store.Account user = c.user();
        List<JsonObject> found = new ArrayList<>();
        for (Store.BankCard card : c.store.bankCards.values()) {
            if (card.memberId == user.id) {
                JsonObject o = card.fields.deepCopy();
                o.remove("card");
                o.addProperty("mbb_id", card.id);
                o.addProperty("mbb_isDefaultPay", card.isDefault ? 1 : 0);
                found.add(card.isDefault ? 0 : found.size(), o);
            }
        }
        return Replies.list(found);
    }

    /** The bank of a card number (the catalogue's "banks", by number prefix); refused when unknown. */
    static JsonObject bankOf(Call c, String cardNo) {
        Call.check(cardNo.matches("\\d{16,19}"), "请输入正确的银行卡号");
        for (JsonObject bank : c.catalog.all("banks")) {
            if (cardNo.startsWith(Call.text(bank, "bin"))) {
                JsonObject o = Replies.copy(bank);
                o.remove("bin");
                return o;
            }
        }
        throw new Call.Refused("暂不支持该银行的卡");
    }

    /** mbb_bankCardNO: data {mbb_bankName, mbb_bankCardType, bank_ico} (parsegetBankInfoRes). */
    static JsonObject bankInfo(Call c) {
        c.user();
        return Replies.data(bankOf(c, c.str("mbb_bankCardNO").replace(" ", "")));
    }

    /** AddBankCardModel: checks it and sends a code to the bank phone: data {mbb_orderNO} (parseaddBankCardRes). */
    static JsonObject add(Call c) {
        Store.Account user = c.user();
        String cardNo = c.str("mbb_bankCardNO").replace(" ", "");
        JsonObject bank = bankOf(c, cardNo);
        Call.check(!c.str("mbb_bankCardUserName").trim().isEmpty(), "请输入持卡人姓名");
        Call.check(c.str("mbb_bankCardSFZID").trim().matches("\\d{17}[0-9Xx]"), "请输入正确的身份证号");
        Call.check(c.str("mbb_bankCardPhoneNO").trim().matches("1\\d{10}"), "请输入正确的银行预留手机号");
        if ("信用卡".equals(Call.text(bank, "mbb_bankCardType"))) {
            Call.check(c.str("bankcard_cvv2").matches("\\d{3}"), "请输入正确的CVV2");
            Call.check(!c.str("bankcard_date").trim().isEmpty(), "请输入信用卡有效期");
        }
        for (Store.BankCard card : c.store.bankCards.values()) {
            Call.check(!(card.memberId == user.id && cardNo.equals(Call.text(card.fields, "card"))), "该银行卡已绑定");
        }
        Store.CardBinding b = new Store.CardBinding();
        b.orderNo = "BC" + c.store.newId();
        b.memberId = user.id;
        b.phone = c.str("mbb_bankCardPhoneNO").trim();
        b.fields = bank;
        b.fields.addProperty("card", cardNo);
        c.store.cardBindings.put(b.orderNo, b);
        c.store.sendSms(b.phone);
        JsonObject data = new JsonObject();
        data.addProperty("mbb_orderNO", b.orderNo);
        return Replies.data(data);
    }

    /** The caller's binding of mbb_orderNO; refused otherwise. */
    private static Store.CardBinding binding(Call c) {
        Store.CardBinding b = c.store.cardBindings.get(c.str("mbb_orderNO"));
        Call.check(b != null && b.memberId == c.user().id, "绑卡订单不存在");
        return b;
    }

    /** mbb_orderNO, verifycode: the code sent to the bank phone binds the card. */
    static JsonObject confirm(Call c) {
        Store.CardBinding b = binding(c);
        Call.check(!b.bound, "该银行卡已绑定");
        Call.check(c.store.useSms(b.phone, c.str("verifycode")), "验证码错误");
        b.bound = true;
        Store.BankCard card = new Store.BankCard();
        card.id = c.store.newId();
        card.memberId = b.memberId;
        String no = Call.text(b.fields, "card");
        card.fields = b.fields.deepCopy();
        card.fields.addProperty("mbb_bankCardNO", no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4));
        card.isDefault = true;
        for (Store.BankCard other : c.store.bankCards.values()) {
            card.isDefault &= other.memberId != b.memberId;
        }
        c.store.bankCards.put(card.id, card);
        return Replies.ok();
    }

    /** mbb_orderNO: code 1 bound, 3 waiting for the code, with msg (parseaddBankCardWaittingRes). */
    static JsonObject status(Call c) {
        Store.CardBinding b = binding(c);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", b.bound ? 1 : 3);
        reply.addProperty("msg", b.bound ? "绑定成功" : "等待验证");
        return reply;
    }

    /** The caller's card of mbb_id; refused otherwise. */
    private static Store.BankCard own(Call c) {
        Store.BankCard card = c.store.bankCards.get(c.num("mbb_id"));
        Call.check(card != null && card.memberId == c.user().id, "银行卡不存在");
        return card;
    }

    /** mbb_id: the card is removed; another card becomes the default. */
    static JsonObject unbind(Call c) {
        Store.BankCard card = own(c);
        c.store.bankCards.remove(card.id);
        if (card.isDefault) {
            for (Store.BankCard other : c.store.bankCards.values()) {
                if (other.memberId == card.memberId) {
                    other.isDefault = true;
                    break;
                }
            }
        }
        return Replies.ok();
    }

    /** mbb_id: this card becomes the default. */
    static JsonObject setDefault(Call c) {
        Store.BankCard card = own(c);
        for (Store.BankCard other : c.store.bankCards.values()) {
            if (other.memberId == card.memberId) {
                other.isDefault = other == card;
            }
        }
        return Replies.ok();
    }
}
