// Part of the backend stand-in (see Backend): its in-memory state (accounts, sessions, SMS codes,
// payments, the stored-value and SuperA ledger, push bindings, pay-for-another requests).
package qy.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** Everything the backend remembers; lost when it stops. */
class Store {

    private final Random random = new Random();
    private int nextId = 1000;

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final Map<Integer, InsteadPay> insteadPays = new LinkedHashMap<>();
    /** ab_userid -> the push binding (account id, channel, position). */
    final Map<String, PushBinding> pushBindings = new HashMap<>();

    int newId() {
        return ++nextId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ---- accounts and sessions

    static class Account {
        int id;
        String phone;
        String password;
        String payPassword = "";
        String paySingleMax = "";
        String nickname = "";
        String compellation = "";
        int sex = 1;
        String memo = "";
        String area = "";
        String born = "";
        String head = "";
        String email = "";
        int point;
        /** SuperA money */
        double superMoney;
        /** shop stored value: sh_id -> balance */
        final Map<Integer, Double> stored = new LinkedHashMap<>();
        /** 1 normal, 2 银V, 3 金V */
        int vipLevel = 1;
        String vipEnd = "";
        /** favourite shops (sh_id), in the order added */
        final Set<Integer> collects = new LinkedHashSet<>();
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    Account bySession(String sessionid) {
        Integer id = sessionid == null ? null : sessions.get(sessionid);
        return id == null ? null : accounts.get(id);
    }

    Account addAccount(String phone, String password) {
        Account a = new Account();
        a.id = newId();
        a.phone = phone;
        a.password = password;
        accounts.put(a.id, a);
        return a;
    }

    String newSession(Account a) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a.id);
        return sid;
    }

    // ---- SMS

    /** "Sends" a code: writes it to the log and keeps it. */
    String sendSms(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        Backend.log("SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** True when code is the last one sent to phone; a used code is spent. */
    boolean useSms(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ---- payments

    /** One thing to pay (pj_code): orders, a VIP fee or a stored-value purchase. */
    static class Payment {
        String pjCode;
        int memberId;
        double amount;
        /** "order", "vip", "stored" */
        String kind;
        int shopId;
        String shopName = "";
        final List<Integer> orderIds = new ArrayList<>();
        String vipsign = "";
        /** for "stored": the value credited to the shop balance when paid */
        double storedValue;
        boolean paid;
        String payWay = "";
    }

    Payment newPayment(Account owner, String kind, double amount) {
        Payment p = new Payment();
        p.pjCode = "PJ" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + newId();
        p.memberId = owner.id;
        p.kind = kind;
        p.amount = amount;
        payments.put(p.pjCode, p);
        return p;
    }

    /** Test hook: a pj_code, or an order id whose payment is marked paid. */
    boolean markPaid(String key) {
        Payment p = payments.get(key);
        if (p == null) {
            for (Payment candidate : payments.values()) {
                for (int orderId : candidate.orderIds) {
                    if (key.equals(String.valueOf(orderId)) || key.equals(orderCode(orderId))) {
                        p = candidate;
                    }
                }
            }
        }
        if (p == null || p.paid) {
            return false;
        }
        settle(p, "test");
        return true;
    }

    /** Marks the payment paid and applies what was bought. */
    void settle(Payment p, String payWay) {
        p.paid = true;
        p.payWay = payWay;
        Account owner = accounts.get(p.memberId);
        if ("vip".equals(p.kind) && owner != null) {
            owner.vipLevel = p.vipsign.startsWith("v3") ? 3 : 2;
            owner.vipEnd = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
                    .format(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        } else if ("stored".equals(p.kind) && owner != null) {
            owner.stored.merge(p.shopId, p.storedValue, Double::sum);
        }
        for (InsteadPay ip : insteadPays.values()) {
            if (ip.pjCode.equals(p.pjCode) && ip.state == InsteadPay.WAITING) {
                ip.state = InsteadPay.PAID;
            }
        }
        onPaid(p);
        Backend.log("paid " + p.pjCode + " (" + p.kind + ", " + Replies.money(p.amount) + ") by " + payWay);
    }

    /** Pictures uploaded by the app (head images): path -> bytes. */
    final Map<String, byte[]> uploads = new HashMap<>();

    /** Feedback sent by the app. */
    final List<String> feedback = new ArrayList<>();

    /** Marks the payment's orders paid. */
    private void onPaid(Payment p) {
        for (int orderId : p.orderIds) {
            Order order = orders.get(orderId);
            order.state = Order.PAID;
            order.paymentFlag = 1;
        }
    }

    // ---- orders

    /** An order of one shop. */
    static class Order {
        static final int UNPAID = 10;
        static final int PAID = 30;
        /** received: the app's 99 完成 */
        static final int RECEIVED = 99;
        static final int CANCELLED = 50;

        int id;
        String code;
        int memberId;
        int shopId;
        String shopName;
        int trId;
        int trModel;
        int state = UNPAID;
        String createTime;
        /** OrderHistoryItemModel: sku_id, sku_name, sku_pic, ori_price, ori_num */
        final List<JsonObject> items = new ArrayList<>();
        /** goods at member prices, freight, coupon discount; payment = what is due */
        double goods;
        double freight;
        double discount;
        double payment;
        int paymentType;
        int paymentFlag;
        int shipment;
        String address1 = "";
        String address2 = "";
        String mobile = "";
        String memo = "";
        String pjCode = "";
        final List<Integer> couponIds = new ArrayList<>();
        /** og_id of a group-buy order, else 0 */
        int groupId;
        boolean deleted;
        boolean commented;
        String cancelReason = "";
    }

    final Map<Integer, Order> orders = new LinkedHashMap<>();

    /** The order number shown for an order id ("" when there is no such order). */
    String orderCode(int orderId) {
        Order o = orders.get(orderId);
        return o == null ? "" : o.code;
    }

    /** Paid orders of a shop. */
    int orderCount(int shopId) {
        int n = 0;
        for (Order o : orders.values()) {
            n += o.shopId == shopId && o.paymentFlag == 1 ? 1 : 0;
        }
        return n;
    }

    // ---- comments, coupons, addresses, bank cards

    /** ShopProductCommentModel records, oldest first (seeded from the catalogue). */
    final List<JsonObject> comments = new ArrayList<>();

    /** A shop coupon (ShopCouponModel) held by a member. */
    static class Coupon {
        static final int UNUSED = 1;
        static final int USED = 2;
        static final int EXPIRED = 3;

        int id;
        int memberId;
        JsonObject spc;
        boolean used;

        int state() {
            if (used) {
                return USED;
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            return spc.get("spc_end").getAsString().compareTo(today) < 0 ? EXPIRED : UNUSED;
        }
    }

    final Map<Integer, Coupon> coupons = new LinkedHashMap<>();

    /** The money of the member's usable coupons. */
    double couponMoney(Account a) {
        double sum = 0;
        for (Coupon cp : coupons.values()) {
            if (cp.memberId == a.id && cp.state() == Coupon.UNUSED) {
                sum += cp.spc.get("spc_cutMoney").getAsDouble();
            }
        }
        return sum;
    }

    /** A delivery address (ShopUserAddressModel fields) of a member. */
    static class Address {
        int memberId;
        JsonObject fields;
    }

    /** Addresses by mp_id, in the order added. */
    final Map<Integer, Address> addresses = new LinkedHashMap<>();

    /** A bound bank card (BankCardModel fields but mbb_isDefaultPay). */
    static class BankCard {
        int id;
        int memberId;
        JsonObject fields;
        boolean isDefault;
    }

    final Map<Integer, BankCard> bankCards = new LinkedHashMap<>();

    /** A card being bound: waits for the SMS code sent to the bank phone. */
    static class CardBinding {
        String orderNo;
        int memberId;
        String phone;
        JsonObject fields;
        boolean bound;
    }

    final Map<String, CardBinding> cardBindings = new HashMap<>();

    /** A cut-price offer a member shared (spwc_id, when). */
    static class CutShare {
        int memberId;
        int spwcId;
        String time;
    }

    final List<CutShare> cutShares = new ArrayList<>();

    // ---- pay for another (代付)

    static class InsteadPay {
        static final int WAITING = 0;
        static final int PAID = 1;
        static final int CANCELLED = 2;
        static final int REFUSED = 3;

        int id;
        String pjCode;
        int requesterId;
        int payerId;
        String word;
        int state;
        String createTime;
    }

    // ---- cart

    /** One line of an account's cart. */
    static class CartItem {
        int id;
        int memberId;
        int shopId;
        int skuId;
        int num;
        int shtModel;
        String origin = "normal";
        String createTime;
        String updateTime;
    }

    final Map<Integer, CartItem> cart = new LinkedHashMap<>();

    /** How many of that product the account has in its cart. */
    int cartCount(Account a, int skuId) {
        int n = 0;
        for (CartItem item : cart.values()) {
            if (item.memberId == a.id && item.skuId == skuId) {
                n += item.num;
            }
        }
        return n;
    }

    // ---- push

    static class PushBinding {
        int memberId;
        String channelId;
        String longitude;
        String latitude;
    }
}
