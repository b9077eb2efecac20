package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the SDK's own server, a game's server with sign-in and billing (not ours): plain,
 * in memory, on the loopback address that the app's setting zenneto_server names. It keeps guest
 * accounts by token (an unknown or empty token at /login gets a new one), their user info and nav
 * list, role reports and orders (unpaid unless a test calls setPaid), takes the user center's form
 * changes, and serves a plain page for each web page path under /page/.
 */
public class SdkServer {

    public final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
    /** The last role reported, by account uid. */
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final String address;
    private final HttpServer server;
    private int nextUid = 10001;

    public SdkServer(String address) throws IOException {
        this.address = address;
        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange);
            }
        });
        server.start();
    }

    /** Billing: only a test's own call marks an order paid. */
    public void setPaid(String orderId) {
        paid.add(orderId);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void reply(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : (query == null ? form : query + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> user = accounts.get(String.valueOf(p.get("token")));
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.equals("/icon.png")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", png);
            type = "image/png";
            body = png.toByteArray();
        } else if (path.startsWith("/page/")) {
            type = "text/html; charset=utf-8";
            body = page(path.substring(6), p, user).getBytes(UTF_8);
        } else {
            body = new Gson().toJson(api(path, p, user)).getBytes(UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Map<String, Object> api(String path, Map<String, String> p, Map<String, String> user) {
        if (path.equals("/login") && user == null) {
            user = new HashMap<>();
            user.put("uid", String.valueOf(nextUid++));
            user.put("token", UUID.randomUUID().toString());
            user.put("user_name", "guest" + user.get("uid"));
            user.put("head", address + "/icon.png");
            for (String key : new String[]{"mobile", "email", "idcard_verify", "email_verify", "mobile_verify"}) {
                user.put(key, key.endsWith("verify") ? "0" : "");
            }
            accounts.put(user.get("token"), user);
        }
        if (user == null) {
            return result(1, "请先登录", null);
        }
        Map<String, Object> data = new HashMap<>();
        switch (path) {
            case "/login":
                data.putAll(user);
                break;
            case "/ball":
                List<Map<String, String>> nav = new ArrayList<>();
                for (String title : new String[]{"礼包", "优惠券", "新闻"}) {
                    nav.add(Map.of("icon", address + "/icon.png", "title", title));
                }
                data.put("user", user);
                data.put("nav", nav);
                break;
            case "/role":
                roles.put(user.get("uid"), p);
                break;
            case "/pay":
                orders.put(p.get("order_id"), p);
                if (!paid.contains(p.get("order_id"))) {
                    return result(2, "未支付", null);
                }
                break;
            case "/user/bind_phone":
            case "/user/unbind_phone":
                user.put("mobile", p.getOrDefault("mobile", ""));
                user.put("mobile_verify", p.containsKey("mobile") ? "1" : "0");
                break;
            case "/user/bind_email":
            case "/user/unbind_email":
                user.put("email", p.getOrDefault("email", ""));
                user.put("email_verify", p.containsKey("email") ? "1" : "0");
                break;
            case "/user/password":
                user.put("password", p.get("password"));
                break;
            case "/user/verify":
                user.put("real_name", p.get("real_name"));
                user.put("idcard", p.get("idcard"));
                user.put("idcard_verify", "1");
                break;
            default:
                return result(404, "no such path: " + path, null);
        }
        return result(0, "ok", data);
    }

    private static Map<String, Object> result(int code, String msg, Map<String, Object> data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    /** logoff shows the account and a button; logoff_confirm deletes it and alerts 注销成功. */
    private String page(String name, Map<String, String> p, Map<String, String> user) {
        String body = "<h3>" + name + "</h3>";
        if (name.equals("logoff") && user != null) {
            body = "<p>注销账号 " + p.get("user_name") + "</p><form action=\"/page/logoff_confirm\">"
                    + "<input type=\"hidden\" name=\"token\" value=\"" + user.get("token") + "\"><button>确认注销</button></form>";
        } else if (name.equals("logoff_confirm") && user != null) {
            accounts.remove(user.get("token"));
            body = "<script>alert('注销成功')</script>";
        }
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }
}
