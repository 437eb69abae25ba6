// Part of the backend stand-in (see Backend): checkout (itrolley confirm/create), orders (iorder)
// and bank-card payment with its status polls (ipayment).
package qy.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An order is made per shop from cart lines or one product; the orders of one checkout share a
 * payment (pj_code). Freight is charged for delivery (paytypedetail 2) below the shop's free
 * threshold; coupons (mc_id) of that shop take off their money when the goods reach their minimum.
 */
class OrderActions {

    static final int DELIVERY = 2;

    static void register(Map<String, Backend.Action> actions) {
        actions.put("itrolley/get_trolley_confirm", OrderActions::cartConfirm);
        actions.put("itrolley/create_trolley_order", OrderActions::cartOrder);
        actions.put("itrolley/get_direct_confirm", OrderActions::directConfirm);
        actions.put("itrolley/create_direct_order", OrderActions::directOrder);
        actions.put("iorder/get_order_list", OrderActions::orderList);
        actions.put("iorder/get_order_info", OrderActions::orderInfo);
        actions.put("iorder/delete_order", OrderActions::deleteOrder);
        actions.put("iorder/confirm_receive", OrderActions::confirmReceive);
        actions.put("iorder/order_payment", OrderActions::orderPayment);
        actions.put("iorder/call_waiter", OrderActions::callWaiter);
        actions.put("ipayment/startpayment_bankcard", OrderActions::payByBankCard);
        actions.put("ipayment/startpayment_waitfinish", OrderActions::payStatus);
        actions.put("ipayment/usememberstored_waitfinish", OrderActions::payStatus);
        actions.put("ipayment/usemember_supermoney_waitfinish", OrderActions::payStatus);
    }

    /** A params array of ids (or one id). */
    static List<Integer> ids(Call c, String key) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = c.params.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                out.add(id.getAsInt());
            }
        } else if (c.num(key) != 0) {
            out.add(c.num(key));
        }
        return out;
    }

    // ---- checkout

    /** One product line of a checkout. */
    static class Line {
        JsonObject product;
        int num;
        double price;
        Store.CartItem cartItem;
    }

    /** The part of a checkout at one shop. */
    static class Part {
        JsonObject shop;
        final List<Line> lines = new ArrayList<>();
        final List<Store.Coupon> coupons = new ArrayList<>();
        double goods;
        double market;
        double freight;
        double discount;

        double total() {
            return goods + freight - discount;
        }
    }

    /** Prices the lines per shop, with freight for the shipment and the coupons (mc_id) given. */
    static List<Part> quote(Call c, Store.Account a, List<Line> lines, List<Integer> couponIds, int shipment) {
        Call.check(!lines.isEmpty(), "请选择要结算的商品");
        Map<Integer, Part> parts = new LinkedHashMap<>();
        for (Line line : lines) {
            int shId = line.product.get("sh_id").getAsInt();
            Part part = parts.computeIfAbsent(shId, id -> new Part());
            part.shop = ShopActions.shop(c, shId);
            part.lines.add(line);
            part.goods += line.price * line.num;
            part.market += line.product.get("sku_marketprice").getAsDouble() * line.num;
        }
        for (Part part : parts.values()) {
            List<JsonObject> freight = Catalog.objects(part.shop.getAsJsonArray("shop_freight"));
            if (shipment == DELIVERY && !freight.isEmpty()
                    && part.goods < freight.get(0).get("sf_orderFeeFree").getAsDouble()) {
                part.freight = freight.get(0).get("sf_freighFee").getAsDouble();
            }
        }
        for (int mcId : couponIds) {
            Store.Coupon coupon = c.store.coupons.get(mcId);
            Call.check(coupon != null && coupon.memberId == a.id && coupon.state() == Store.Coupon.UNUSED, "优惠券不可用");
            Part part = parts.get(coupon.spc.get("sh_id").getAsInt());
            Call.check(part != null && part.goods >= coupon.spc.get("spc_fullMoney").getAsDouble(), "未满足优惠券使用条件");
            part.coupons.add(coupon);
            part.discount = Math.min(part.goods, part.discount + coupon.spc.get("spc_cutMoney").getAsDouble());
        }
        return new ArrayList<>(parts.values());
    }

    /** The sums and the SuperA / stored-value availability of a checkout. */
    static JsonObject sums(Call c, Store.Account a, List<Part> parts) {
        int count = 0;
        double goods = 0, market = 0, freight = 0, total = 0;
        boolean delivers = true;
        for (Part part : parts) {
            for (Line line : part.lines) {
                count += line.num;
            }
            goods += part.goods;
            market += part.market;
            freight += part.freight;
            total += part.total();
            delivers &= part.shop.get("isSend").getAsInt() == 1;
        }
        JsonObject o = new JsonObject();
        o.addProperty("sht_count", String.valueOf(count));
        o.addProperty("sku_price_sum", Replies.money(market));
        o.addProperty("sht_price_sum", Replies.money(goods));
        o.addProperty("or_freight_sum", Replies.money(freight));
        o.addProperty("or_freight", Replies.money(freight));
        o.addProperty("order_price", Replies.money(total));
        o.addProperty("available_shipment", delivers ? 3 : 1); // 3 pickup or delivery, 1 pickup only
        boolean superOk = a.superMoney + 1e-9 >= total;
        o.addProperty("supermoney_available", superOk ? 1 : 0);
        o.addProperty("supermoney_available_tip", superOk ? "" : "超级A余额不足，当前余额￥" + Replies.money(a.superMoney));
        double stored = parts.size() == 1 ? a.stored.getOrDefault(parts.get(0).shop.get("sh_id").getAsInt(), 0.0) : 0;
        boolean storedOk = parts.size() == 1 && stored + 1e-9 >= total;
        o.addProperty("memberstored_available", storedOk ? 1 : 0);
        o.addProperty("memberstored_available_tip", storedOk ? "" : "本店储值余额不足，当前余额￥" + Replies.money(stored));
        return o;
    }

    /** The caller's cart lines named by sht_idList. */
    static List<Line> cartLines(Call c, Store.Account a) {
        List<Line> lines = new ArrayList<>();
        for (int shtId : ids(c, "sht_idList")) {
            Line line = new Line();
            line.cartItem = CartActions.own(c, a, shtId);
            line.product = ShopActions.product(c, line.cartItem.skuId);
            line.num = line.cartItem.num;
            line.price = CartActions.unitPrice(c, line.product, a, line.cartItem.origin);
            lines.add(line);
        }
        return lines;
    }

    /** sku_id, sht_num, sht_origin as one line. */
    static List<Line> directLine(Call c, Store.Account a) {
        Line line = new Line();
        line.product = ShopActions.product(c, c.num("sku_id"));
        Call.check(line.product != null, "商品不存在");
        line.num = c.num("sht_num");
        Call.check(line.num >= 1, "数量至少为1");
        line.price = CartActions.unitPrice(c, line.product, a, c.str("sht_origin").isEmpty() ? "normal" : c.str("sht_origin"));
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        return lines;
    }

    /** sht_idList, paytype, paytypedetail, mp_id, insteadpay, mc_idList: data {sums}, list [shops with lines] (parseGetConfirmShoppingCartListRes). */
    static JsonObject cartConfirm(Call c) {
        Store.Account a = c.user();
        List<Line> lines = cartLines(c, a);
        JsonObject reply = Replies.data(sums(c, a, quote(c, a, lines, ids(c, "mc_idList"), c.num("paytypedetail"))));
        List<Store.CartItem> items = new ArrayList<>();
        for (Line line : lines) {
            items.add(line.cartItem);
        }
        reply.add("list", Replies.array(CartActions.byShop(c, a, items, "list")));
        return reply;
    }

    /** As get_trolley_confirm plus or_memo: the orders, the lines leave the cart: data {pj_code}. */
    static JsonObject cartOrder(Call c) {
        Store.Account a = c.user();
        List<Line> lines = cartLines(c, a);
        String pjCode = create(c, a, quote(c, a, lines, ids(c, "mc_idList"), c.num("paytypedetail")));
        for (Line line : lines) {
            c.store.cart.remove(line.cartItem.id);
        }
        return pjCode(pjCode);
    }

    /** sku_id, sht_num, sht_model, sht_origin, og_id, paytype, paytypedetail, mp_id, insteadpay, mc_id (parseBuyProductDirectBeforeChangeNumRes). */
    static JsonObject directConfirm(Call c) {
        Store.Account a = c.user();
        return Replies.data(sums(c, a, quote(c, a, directLine(c, a), ids(c, "mc_id"), c.num("paytypedetail"))));
    }

    /** The direct purchase as an order: data {pj_code}. */
    static JsonObject directOrder(Call c) {
        Store.Account a = c.user();
        return pjCode(create(c, a, quote(c, a, directLine(c, a), ids(c, "mc_id"), c.num("paytypedetail"))));
    }

    static JsonObject pjCode(String pjCode) {
        JsonObject data = new JsonObject();
        data.addProperty("pj_code", pjCode);
        return Replies.data(data);
    }

    /** Makes the orders and their payment; the coupons are spent. */
    static String create(Call c, Store.Account a, List<Part> parts) {
        int shipment = c.num("paytypedetail");
        Store.Address address = null;
        if (shipment == DELIVERY) {
            for (Part part : parts) {
                Call.check(part.shop.get("isSend").getAsInt() == 1, Call.text(part.shop, "sh_name") + "不支持配送");
            }
            address = c.store.addresses.get(c.num("mp_id"));
            Call.check(address != null && address.memberId == a.id, "请选择收货地址");
        }
        double total = 0;
        for (Part part : parts) {
            total += part.total();
        }
        Store.Payment payment = c.store.newPayment(a, "order", total);
        payment.shopId = parts.get(0).shop.get("sh_id").getAsInt();
        payment.shopName = Call.text(parts.get(0).shop, "sh_name");
        for (Part part : parts) {
            Store.Order order = new Store.Order();
            order.id = c.store.newId();
            order.code = "OR" + payment.pjCode.substring(2) + order.id;
            order.memberId = a.id;
            order.shopId = part.shop.get("sh_id").getAsInt();
            order.shopName = Call.text(part.shop, "sh_name");
            order.trId = part.shop.get("tr_id").getAsInt();
            order.trModel = part.shop.get("tr_model").getAsInt();
            order.createTime = Store.now();
            for (Line line : part.lines) {
                JsonObject item = new JsonObject();
                item.addProperty("sku_id", line.product.get("sku_id").getAsInt());
                item.addProperty("sku_name", Call.text(line.product, "sku_name"));
                item.addProperty("sku_pic", Call.text(line.product, "sku_pic"));
                item.addProperty("ori_price", Replies.money(line.price));
                item.addProperty("ori_num", line.num);
                order.items.add(item);
            }
            order.goods = part.goods;
            order.freight = part.freight;
            order.discount = part.discount;
            order.payment = part.total();
            order.paymentType = c.num("paytype");
            order.shipment = shipment;
            if (address != null) {
                order.address1 = Call.text(address.fields, "mp_area");
                order.address2 = Call.text(address.fields, "mp_addr");
                order.mobile = Call.text(address.fields, "mp_phone");
            } else {
                order.mobile = a.phone;
            }
            order.memo = c.str("or_memo");
            if ("org".equals(c.str("sht_origin"))) {
                order.groupId = c.num("og_id");
            }
            order.pjCode = payment.pjCode;
            for (Store.Coupon coupon : part.coupons) {
                coupon.used = true;
                order.couponIds.add(coupon.id);
            }
            c.store.orders.put(order.id, order);
            payment.orderIds.add(order.id);
        }
        return payment.pjCode;
    }

    // ---- orders

    /** The caller's order of that or_id; refused otherwise. */
    static Store.Order own(Call c, int orId) {
        Store.Order order = c.store.orders.get(orId);
        Call.check(order != null && !order.deleted && order.memberId == c.user().id, "订单不存在");
        return order;
    }

    /** OrderHistoryModel (and, with detail, OrderHistoryDetailModel). */
    static JsonObject toJson(Store.Order o, boolean detail) {
        JsonObject j = new JsonObject();
        j.addProperty("or_id", o.id);
        j.addProperty("or_code", o.code);
        j.addProperty("or_state", o.state);
        j.addProperty("or_createTime", o.createTime);
        j.addProperty("or_price", Replies.money(o.goods + o.freight));
        j.addProperty("or_payment", Replies.money(o.payment));
        j.addProperty("sh_id", o.shopId);
        j.addProperty("sh_name", o.shopName);
        j.addProperty("tr_id", o.trId);
        j.addProperty("tr_model", o.trModel);
        j.add("item", Replies.array(o.items));
        if (detail) {
            j.addProperty("or_paymentType", o.paymentType);
            // the app's flag: 1 收到付 (paytype 1, pay on delivery), else 当面付
            j.addProperty("or_paymentFlag", o.paymentType == 1 ? 1 : 2);
            j.addProperty("or_shipment", o.shipment);
            j.addProperty("or_address1", o.address1);
            j.addProperty("or_address2", o.address2);
            j.addProperty("or_mobile", o.mobile);
            j.addProperty("or_memo", o.memo);
        }
        return j;
    }

    /** or_state (0 all, 10 unpaid, 30 awaiting receipt), page, pagesize: newest first (parseGetOrderListRes). */
    static JsonObject orderList(Call c) {
        Store.Account a = c.user();
        List<JsonObject> found = new ArrayList<>();
        for (Store.Order o : c.store.orders.values()) {
            if (o.memberId == a.id && !o.deleted && (c.num("or_state") == 0 || o.state == c.num("or_state"))) {
                found.add(toJson(o, false));
            }
        }
        Collections.reverse(found);
        return Replies.data(Replies.array(Replies.page(found, c.num("page"), c.num("pagesize"))));
    }

    /** or_id: data {OrderHistoryDetailModel} (parseGetOrderHistoryDetailRes). */
    static JsonObject orderInfo(Call c) {
        return Replies.data(toJson(own(c, c.num("or_id")), true));
    }

    /** or_id, or_cancelreason: an unpaid order is cancelled (its coupons come back); a finished one is removed. */
    static JsonObject deleteOrder(Call c) {
        Store.Order order = own(c, c.num("or_id"));
        Call.check(order.state != Store.Order.PAID, "订单未完成，不能删除");
        if (order.state == Store.Order.UNPAID) {
            order.state = Store.Order.CANCELLED;
            order.cancelReason = c.str("or_cancelreason");
            for (int mcId : order.couponIds) {
                c.store.coupons.get(mcId).used = false;
            }
            detach(c, order);
        }
        order.deleted = true;
        return Replies.ok();
    }

    /** Takes the order out of its payment. */
    private static void detach(Call c, Store.Order order) {
        Store.Payment p = c.store.payments.get(order.pjCode);
        if (p != null && p.orderIds.remove((Integer) order.id)) {
            p.amount -= order.payment;
            if (p.orderIds.isEmpty()) {
                c.store.payments.remove(p.pjCode);
            }
        }
        order.pjCode = "";
    }

    /** or_id: a paid order is received. */
    static JsonObject confirmReceive(Call c) {
        Store.Order order = own(c, c.num("or_id"));
        Call.check(order.state == Store.Order.PAID, "该订单不能确认收货");
        order.state = Store.Order.RECEIVED;
        return Replies.ok();
    }

    /** or_idList: one payment for those unpaid orders: data {pj_code}. */
    static JsonObject orderPayment(Call c) {
        Store.Account a = c.user();
        List<Store.Order> orders = new ArrayList<>();
        for (int orId : ids(c, "or_idList")) {
            Store.Order order = own(c, orId);
            Call.check(order.state == Store.Order.UNPAID, "订单" + order.code + "不是待付款订单");
            orders.add(order);
        }
        Call.check(!orders.isEmpty(), "请选择要支付的订单");
        Store.Payment old = c.store.payments.get(orders.get(0).pjCode);
        if (old != null && old.orderIds.size() == orders.size()) {
            boolean same = true;
            for (Store.Order order : orders) {
                same &= order.pjCode.equals(old.pjCode);
            }
            if (same) {
                return pjCode(old.pjCode);
            }
        }
        double total = 0;
        for (Store.Order order : orders) {
            detach(c, order);
            total += order.payment;
        }
        Store.Payment p = c.store.newPayment(a, "order", total);
        p.shopId = orders.get(0).shopId;
        p.shopName = orders.get(0).shopName;
        for (Store.Order order : orders) {
            order.pjCode = p.pjCode;
            p.orderIds.add(order.id);
        }
        return pjCode(p.pjCode);
    }

    /** calltype, or_id, servicename: tells a food shop's staff (written to the log). */
    static JsonObject callWaiter(Call c) {
        Store.Order order = own(c, c.num("or_id"));
        Call.check(order.trModel == 1, "该订单不支持呼叫服务");
        Call.check(order.state != Store.Order.CANCELLED, "订单已取消");
        Backend.log("call waiter: " + order.shopName + " order " + order.code + " " + c.str("servicename"));
        return Replies.ok();
    }

    // ---- bank-card payment and status

    /**
     * pj_code, mbb_id, paypassword, insteadpay: checks card, pay password and the single-payment
     * limit, then waits for the bank (billing: paid only when a test marks it) (parseStartPaymentRes).
     */
    static JsonObject payByBankCard(Call c) {
        Store.Account payer = c.user();
        Store.Payment p = PayActions.payable(c);
        Store.BankCard card = c.store.bankCards.get(c.num("mbb_id"));
        Call.check(card != null && card.memberId == payer.id, "请选择银行卡");
        PayActions.checkPayPassword(payer, c.str("paypassword"));
        Call.check(payer.paySingleMax.isEmpty() || p.amount <= Double.parseDouble(payer.paySingleMax) + 1e-9,
                "超出单笔支付限额￥" + payer.paySingleMax);
        p.payWay = "bankcard";
        JsonObject reply = Replies.ok();
        reply.addProperty("NeedWaiting", "1");
        reply.addProperty("NeedSMCode", "0");
        reply.addProperty("NeedPayPassWord", "0");
        return reply;
    }

    /** pj_code, insteadpay: code 1 paid with order [{or_id, or_code}], 3 not yet (parseWaittingPaymentRes). */
    static JsonObject payStatus(Call c) {
        c.user();
        Store.Payment p = c.store.payments.get(c.str("pj_code"));
        Call.check(p != null, "订单不存在");
        JsonObject reply = new JsonObject();
        reply.addProperty("code", p.paid ? 1 : 3);
        reply.addProperty("msg", p.paid ? "支付成功" : "等待支付结果");
        if (p.paid) {
            List<JsonObject> orders = new ArrayList<>();
            for (int orId : p.orderIds) {
                JsonObject o = new JsonObject();
                o.addProperty("or_id", orId);
                o.addProperty("or_code", c.store.orderCode(orId));
                orders.add(o);
            }
            reply.add("order", Replies.array(orders));
        }
        return reply;
    }
}
