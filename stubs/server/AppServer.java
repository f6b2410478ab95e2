/*
 * Stand-in for the app's own server, written for this project: a small working HTTP server that
 * answers the endpoints of constant.ApiConfig with JSON as the app's beans read it. It runs
 * in-process on a loopback port chosen at start and points the app at itself through the setting
 * "api.base.url". Accounts and free quotas live in memory for the life of the run; the ad switch
 * per channel, the free quota per kind and the engineers come from settings.json and
 * engineers.json beside this file; the agreement pages from pages/.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppServer {
    /** The setting that constant.ApiConfig reads its base address from. */
    public static final String BASE_URL_SETTING = "api.base.url";
    private static final String[] KINDS = {"upimgNum", "upvideoNum", "upfileNum"};

    /** settings.json: "freeQuota" per kind and "channels" (the ad switch per channel). */
    public final JsonObject settings = readJson("settings.json").getAsJsonObject();
    private final JsonArray engineers = readJson("engineers.json").getAsJsonArray();
    private final Map<String, Account> accountsByDevice = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final HttpServer http;
    public final String baseUrl;

    private static class Account {
        final String token = UUID.randomUUID().toString();
        final Map<String, Integer> left = new HashMap<>();
    }

    private AppServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        baseUrl = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server and points the app at it. */
    public static AppServer start() throws IOException {
        AppServer server = new AppServer();
        System.setProperty(BASE_URL_SETTING, server.baseUrl);
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/pages/")) {
                byte[] page = readBytes("pages/" + path.substring("/pages/".length()));
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                        page == null ? "not found".getBytes(StandardCharsets.UTF_8) : page);
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonObject answer = answer(path, request, tokenOf(exchange, request));
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject answer(String path, JsonObject request, String token) {
        switch (path) {
            case "/api/protocol": {
                JsonObject data = new JsonObject();
                data.addProperty("userProUrl", baseUrl + "/pages/user_agreement.html");
                data.addProperty("privacyProUrl", baseUrl + "/pages/privacy_policy.html");
                return ok(data);
            }
            case "/api/login/device": {
                String deviceId = text(request, "deviceId");
                if (deviceId.isEmpty()) {
                    return refuse(400, "缺少设备号");
                }
                Account account = accountsByDevice.get(deviceId);
                if (account == null) {
                    account = new Account();
                    JsonObject quota = settings.getAsJsonObject("freeQuota");
                    for (String kind : KINDS) {
                        account.left.put(kind, quota.get(kind).getAsInt());
                    }
                    accountsByDevice.put(deviceId, account);
                    accountsByToken.put(account.token, account);
                }
                JsonObject data = new JsonObject();
                data.addProperty("status", 1);
                data.addProperty("accessToken", account.token);
                return ok(data);
            }
            case "/api/user/open": {
                JsonObject channels = settings.getAsJsonObject("channels");
                String channel = text(request, "channelName");
                return ok(channels.has(channel) ? channels.get(channel) : channels.get("default"));
            }
            default:
                break;
        }
        Account account = accountsByToken.get(token);
        switch (path) {
            case "/api/user/detail": {
                if (account == null) {
                    return refuse(401, "请先登录");
                }
                JsonObject user = new JsonObject();
                user.addProperty("mobile", "");
                user.addProperty("avatar", "");
                JsonObject mbs = left(account);
                mbs.addProperty("mbsId", 0);
                int remain = 0;
                for (String kind : KINDS) {
                    remain += account.left.get(kind);
                }
                mbs.addProperty("remainNum", remain);
                JsonObject data = new JsonObject();
                data.add("user", user);
                data.add("mbs", mbs);
                return ok(data);
            }
            case "/api/user/upNum": {
                if (account == null) {
                    return refuse(401, "请先登录");
                }
                for (String kind : KINDS) {
                    if (request.has(kind)) {
                        int wanted = request.get(kind).getAsInt();
                        if (wanted > account.left.get(kind)) {
                            return refuse(403, "免费导出次数不足，请开通会员");
                        }
                        account.left.put(kind, account.left.get(kind) - wanted);
                        return ok(left(account));
                    }
                }
                return refuse(400, "缺少导出数量");
            }
            case "/api/engineer/list":
                return account == null ? refuse(401, "请先登录") : ok(engineers);
            default:
                return null;
        }
    }

    private static JsonObject left(Account account) {
        JsonObject left = new JsonObject();
        for (String kind : KINDS) {
            left.addProperty(kind, account.left.get(kind));
        }
        return left;
    }

    /** The token from the Bearer header, else from the body. */
    private static String tokenOf(HttpExchange exchange, JsonObject request) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Bearer ")) {
            return header.substring("Bearer ".length());
        }
        return text(request, "token");
    }

    private static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = refuse(200, "success");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject refuse(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement readJson(String name) {
        InputStream in = AppServer.class.getResourceAsStream(name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    private static byte[] readBytes(String name) throws IOException {
        InputStream in = AppServer.class.getResourceAsStream(name);
        return in == null ? null : readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
