// Stands in for the app's backend (app.php and the update/download/image files it serves): a small
// in-process HTTP server on 127.0.0.1 that decodes each request with the app's own CryptoUtil,
// dispatches on mod/action and keeps its state in memory.
package qy.backend;

import com.garvizo.qysmartcity.util.AppInfoUtils;
import com.garvizo.qysmartcity.util.CryptoUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The backend stand-in: start() it, point the qy.server setting at getBaseUrl(), stop() it. */
public class Backend {

    private final HttpServer server;
    private final String baseUrl;
    final Catalog catalog;
    final Store store = new Store();
    private final Map<String, Action> actions = new HashMap<>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        catalog = Catalog.load(baseUrl);
        for (JsonObject comment : catalog.all("comments")) {
            store.comments.add(comment.deepCopy());
        }
        AreaActions.register(actions);
        HomeActions.register(actions);
        ShopActions.register(actions);
        MarketActions.register(actions);
        GroupActions.register(actions);
        AccountActions.register(actions);
        AddressActions.register(actions);
        BankCardActions.register(actions);
        CartActions.register(actions);
        OrderActions.register(actions);
        PayActions.register(actions);
        InsteadPayActions.register(actions);
        ShopDataActions.register(actions);
        PushActions.register(actions);
        server.createContext("/app.php", this::serveApi);
        server.createContext("/", ex -> Files.serve(ex, this));
    }

    /** Starts a backend on a free loopback port. */
    public static Backend start() {
        try {
            Backend backend = new Backend();
            backend.server.start();
            log("listening on " + backend.baseUrl);
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: marks a payment (pj_code) or the payment of an order (or_id / or_code) paid. */
    public synchronized boolean markOrderPaid(String pjCodeOrOrderId) {
        return store.markPaid(pjCodeOrOrderId);
    }

    /** Test hook: the last SMS code "sent" to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** Test hook: the feedback received so far, one line each: "phone [objtype:objid] name: content (appinfo)". */
    public synchronized java.util.List<String> feedback() {
        return new java.util.ArrayList<>(store.feedback);
    }

    /** Test hook: an account with this phone and login password, made when there is none. */
    public synchronized void createAccount(String phone, String password) {
        if (store.byPhone(phone) == null) {
            store.addAccount(phone, password);
        }
    }

    static void log(String text) {
        System.out.println("[qy-backend] " + text);
    }

    private void serveApi(HttpExchange ex) throws IOException {
        String reply;
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            AppInfoUtils.prepare();
            JsonObject request = JsonParser.parseString(CryptoUtil.decrypt(dataOf(body))).getAsJsonObject();
            JsonObject answer;
            synchronized (this) {
                answer = dispatch(request);
            }
            reply = CryptoUtil.encrypt(answer.toString());
        } catch (Exception e) {
            log("bad request: " + e);
            send(ex, 400, "text/plain; charset=utf-8", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** The encrypted JSON: the "data" field of a form body, or the whole body. */
    private static String dataOf(String body) throws IOException {
        if (body.indexOf('=') < 0) {
            return body.trim();
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "data".equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        throw new IOException("no data field");
    }

    private JsonObject dispatch(JsonObject request) {
        Call call = new Call(this, request);
        Action action = actions.get(call.mod + "/" + call.action);
        if (action == null) {
            log("unknown " + call.mod + "/" + call.action);
            return Replies.refuse("未知的请求：" + call.mod + "/" + call.action);
        }
        try {
            JsonObject answer = action.handle(call);
            log(call.mod + "/" + call.action + " -> " + answer.get("code"));
            return answer;
        } catch (Call.Refused r) {
            log(call.mod + "/" + call.action + " refused: " + r.getMessage());
            return Replies.refuse(r.getMessage());
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the backend alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        Backend backend = start();
        System.out.println("Backend stand-in at " + backend.getBaseUrl()
                + " (run the app with -Dqy.server=" + backend.getBaseUrl() + ")");
        Thread.currentThread().join();
    }

    /** One mod/action handler. */
    interface Action {
        JsonObject handle(Call call);
    }
}
