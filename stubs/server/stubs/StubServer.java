/*
 * Every path passes through handle: paths under /bl/ go to bank with that prefix removed, others
 * to app, and an unknown path or a body that is not JSON gives 400 with no body. Order numbers run
 * SC00000001, SC00000002 from the size of the orders map. lastCard is set by PECPQRCI and read by
 * PECPVISQ, which returns it with the number masked to its first six and last four digits. A later
 * PECPQRCI sending ACCNO-encrypt must equal that masked form. Refusals carry header code 0001,
 * bank failures PECP9999.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server for the school card server, the payment gateway and the bank, on JDK's
 * HttpServer at 127.0.0.1 on a free port. Users, cards and bank numbers come from data.json beside
 * it; orders and the last card queried are kept while it runs. The protocol is in DESIGN.md.
 * Requests are handled one at a time on the server's own thread.
 */
public class StubServer {

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, JSONObject> orders = new HashMap<>();
    private JSONObject lastCard;

    private StubServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start() throws IOException, JSONException {
        return new StubServer();
    }

    /** The value for the stubs.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            reply = path.startsWith("/bl/") ? bank(path.substring(4), request) : app(path, request);
        } catch (JSONException e) {
            reply = null;
        }
        if (reply == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject app(String path, JSONObject request) throws JSONException {
        if ("/customer/login".equals(path)) {
            JSONObject user = user("account", request.optString("account"));
            if (user == null || !user.getString("password").equals(request.optString("password"))) {
                return refuse("账号或密码错误");
            }
            return ok(new JSONObject().put("openId", user.getString("openId")));
        }
        JSONObject user = user("openId", request.optString("openId"));
        if ("/customer/cardinfo".equals(path)) {
            if (user == null) {
                return refuse("用户不存在");
            }
            return ok(copy(user.getJSONObject("card")).put("flag", user.getString("flag"))
                    .put("url", user.getString("url")));
        }
        if ("/payment/payrequest".equals(path)) {
            if (user == null) {
                return refuse("用户不存在");
            }
            if (!user.getJSONObject("card").getString("studentNBCardNum").equals(request.optString("cardNumber"))) {
                return refuse("卡号与用户不符");
            }
            String method = request.optString("paymentMethod");
            if (!"3".equals(method) && !"6".equals(method)) {
                return refuse("不支持的支付方式");
            }
            String orderNo = String.format("SC%08d", orders.size() + 1);
            JSONObject order = copy(data.getJSONObject("merchant")).put("ORDERNO", orderNo)
                    .put("ORDERAMT", request.optString("orderAmount"));
            orders.put(orderNo, order);
            return ok("3".equals(method) ? order : new JSONObject().put("tn", orderNo).put("mode", "01"));
        }
        return null;
    }

    private JSONObject bank(String transCode, JSONObject request) throws JSONException {
        if ("PECPCODQ".equals(transCode)) {
            JSONObject order = orders.get(request.optString("ORDERNO"));
            if (order == null || !order.getString("MERID").equals(request.optString("MERID"))) {
                return bankFail("订单不存在");
            }
            return bankOk(order);
        }
        if ("PECPQRCI".equals(transCode)) {
            JSONObject card;
            if (request.has("ACCNO-encrypt")) {
                boolean same = lastCard != null
                        && mask(lastCard.getString("ACCNO")).equals(request.getString("ACCNO-encrypt"));
                card = same ? lastCard : null;
            } else {
                card = card(request.optString("ACCNO"));
            }
            if (card == null) {
                return bankFail("卡号无效");
            }
            lastCard = card;
            return bankOk(card);
        }
        if ("PECPVISQ".equals(transCode)) {
            if (lastCard == null) {
                return bankOk(new JSONObject());
            }
            return bankOk(copy(lastCard).put("ACCNO", mask(lastCard.getString("ACCNO"))));
        }
        return null;
    }

    private JSONObject user(String key, String value) throws JSONException {
        for (int i = 0; i < data.getJSONArray("users").length(); i++) {
            JSONObject user = data.getJSONArray("users").getJSONObject(i);
            if (user.getString(key).equals(value)) {
                return user;
            }
        }
        return null;
    }

    /** A card number of 16 to 19 digits whose first six the data file knows. */
    private JSONObject card(String accno) throws JSONException {
        if (!accno.matches("\\d{16,19}")) {
            return null;
        }
        JSONObject bank = data.getJSONObject("banks").optJSONObject(accno.substring(0, 6));
        return bank == null ? null : copy(bank).put("ACCNO", accno);
    }

    private static String mask(String accno) {
        return accno.substring(0, 6) + "*".repeat(accno.length() - 10) + accno.substring(accno.length() - 4);
    }

    private static JSONObject copy(JSONObject json) throws JSONException {
        return new JSONObject(json.toString());
    }

    private static JSONObject ok(JSONObject body) throws JSONException {
        return new JSONObject().put("header", new JSONObject().put("code", "0000").put("desc", "成功"))
                .put("body", body);
    }

    private static JSONObject refuse(String desc) throws JSONException {
        return new JSONObject().put("header", new JSONObject().put("code", "0001").put("desc", desc));
    }

    private static JSONObject bankOk(JSONObject reply) throws JSONException {
        return copy(reply).put("RESPCODE", "000000").put("RESPMSG", "交易成功");
    }

    private static JSONObject bankFail(String message) throws JSONException {
        return new JSONObject().put("RESPCODE", "PECP9999").put("RESPMSG", message);
    }
}
