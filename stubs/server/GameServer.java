package server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's own server (the real one can't be had here), on JDK's HttpServer at the
 * address SUPERSDK_URL names. It takes form POSTs and answers JSON: verify gives a uid made from
 * the token, order makes an order and the channel's signInfo, check says whether it is paid. Nothing
 * is ever paid unless a test calls markPaid.
 */
public class GameServer {

    private static GameServer running;

    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private int orderCount;
    /** The last order made, for a test to mark paid. */
    public volatile String lastOrderId;

    public static synchronized GameServer start(String url) throws IOException {
        if (running == null) {
            URI uri = URI.create(url);
            HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            GameServer server = new GameServer();
            server.route(http, uri.getPath() + "verify", server::verify);
            server.route(http, uri.getPath() + "order", server::order);
            server.route(http, uri.getPath() + "check", server::check);
            http.start();
            running = server;
        }
        return running;
    }

    public void markPaid(String orderId) {
        orders.put(orderId, true);
    }

    private JSONObject verify(Map<String, String> form) throws JSONException {
        String token = form.get("token");
        if (token == null || token.isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "token is empty");
        }
        return new JSONObject().put("code", 0).put("supersdk_uid", "uid-" + Integer.toHexString(token.hashCode()));
    }

    private synchronized JSONObject order(Map<String, String> form) throws JSONException {
        String amount = form.get("amount");
        if (amount == null || amount.isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "amount is missing");
        }
        String orderId = "order-" + (++orderCount);
        orders.put(orderId, false);
        lastOrderId = orderId;
        JSONObject signInfo = new JSONObject().put("cpOrderId", orderId).put("amount", amount)
                .put("notifyUrl", form.get("notify_url"));
        return new JSONObject().put("code", 0).put("order_id", orderId)
                .put("extra", new JSONObject().put("signInfo", signInfo.toString()));
    }

    private JSONObject check(Map<String, String> form) throws JSONException {
        Boolean paid = orders.get(form.get("order_id"));
        if (paid == null) {
            return new JSONObject().put("code", 1).put("msg", "no such order");
        }
        return new JSONObject().put("code", 0).put("paid", paid).put("msg", paid ? "paid" : "not paid");
    }

    private interface Handler {
        JSONObject answer(Map<String, String> form) throws JSONException;
    }

    private void route(HttpServer http, String path, Handler handler) {
        http.createContext(path, exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                body = handler.answer(parseForm(form)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                body = "{\"code\":500}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Map<String, String> parseForm(String form) throws java.io.UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
