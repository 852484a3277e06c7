// Stand-in for the HYKB platform server (not served): a local sign-in service on 127.0.0.1 for the
// HYKB SDK's API host (system property hykb.api.host). Every endpoint is one entry of its JSON file
// (routes: path -> answer); an entry that names a handler gets the protocol's work done here on top
// of its answer (sign, key and time checks, tokens, the user echoed back).
package hykbserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * JSON file (system property {@code hykb.server.data}, default stubs/hykbserver/hykb-server.json):
 * {@code gameId}, {@code initSignKey}, {@code sdkPublicKey} (Base64 X.509 RSA key matching the SDK's
 * request key), {@code maxClockSkewSeconds}, {@code users} [{userId, nick, type, account, password,
 * token}] and {@code routes} {path: {answer, handler?, status?}}. An answer that is a JSON object is
 * sent as JSON, a string as an HTML page; a field the answer sets wins over the one a handler works
 * out. Without a handler the answer is sent as it stands.
 */
public final class HykbStandInServer {

    /** Works out the answer of a route; {@code answer} is a copy of the route's answer. */
    public interface Handler {
        Object answer(Request request, JsonObject route, JsonElement answer) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> params;

        Request(String method, String path, String body, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.params = params;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** Handlers by the name a route gives in "handler". */
    public static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    /** Every request received, as "METHOD path params". */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /** Access tokens handed out by /user/token, to the user they belong to. */
    public static final Map<String, JsonObject> accessTokens = new ConcurrentHashMap<>();

    private static HttpServer server;
    private static JsonObject data;
    private static int lastPort;

    static {
        HANDLERS.put("init", HykbStandInServer::init);
        HANDLERS.put("login", HykbStandInServer::login);
        HANDLERS.put("token", HykbStandInServer::token);
        HANDLERS.put("auth", HykbStandInServer::auth);
        HANDLERS.put("info", HykbStandInServer::info);
        HANDLERS.put("page", HykbStandInServer::page);
        HANDLERS.put("anti", HykbStandInServer::anti);
        HANDLERS.put("status", HykbStandInServer::status);
    }

    private HykbStandInServer() {
    }

    /**
     * Brings the server up on 127.0.0.1 (port 0: any free port, the one used before if it is free)
     * or keeps the running one, (re)loads its JSON file, points hykb.api.host at it and returns its
     * base URL, e.g. "http://127.0.0.1:40123".
     */
    public static synchronized String start(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("hykb.server.data", "stubs/hykbserver/hykb-server.json"))),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (server == null) {
            InetAddress local = InetAddress.getByName("127.0.0.1");
            try {
                server = HttpServer.create(new InetSocketAddress(local, port == 0 ? lastPort : port), 0);
            } catch (BindException e) {
                if (port != 0) throw e;
                server = HttpServer.create(new InetSocketAddress(local, 0), 0);
            }
            server.createContext("/", HykbStandInServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "hykb-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            lastPort = server.getAddress().getPort();
        }
        System.setProperty("hykb.api.host", baseUrl());
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The loaded JSON file; a test may change it, the next start(port) loads the file again. */
    public static synchronized JsonObject data() {
        return data;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String body = read(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") && body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            Request request = new Request(exchange.getRequestMethod(), path, body, params);
            requests.add(request.method + " " + path + " " + params);

            JsonObject routes = data().getAsJsonObject("routes");
            JsonObject route = routes.getAsJsonObject(path);
            if (route == null) {
                route = routes.getAsJsonObject(path.endsWith("/") ? path.substring(0, path.length() - 1) : path + "/");
            }
            if (route == null) {
                send(exchange, 404, error(404, "not found: " + path));
                return;
            }
            JsonElement answer = route.has("answer") ? route.get("answer").deepCopy() : new JsonObject();
            Handler handler = route.has("handler") ? HANDLERS.get(route.get("handler").getAsString()) : null;
            Object result = handler == null ? answer : handler.answer(request, route, answer);
            send(exchange, route.has("status") ? route.get("status").getAsInt() : 200, result);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, error(500, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, Object result) throws IOException {
        boolean page = result instanceof JsonElement && ((JsonElement) result).isJsonPrimitive() || result instanceof String;
        String text = result instanceof JsonElement && ((JsonElement) result).isJsonPrimitive()
                ? ((JsonElement) result).getAsString() : String.valueOf(result);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------- handlers ----------

    /** game/init: gameId known, time fresh, sign = md5(gameId + "0" + "game/init" + time + initSignKey). */
    private static Object init(Request r, JsonObject route, JsonElement answer) throws Exception {
        String gameId = r.param("gameId");
        if (!gameId.equals(data().get("gameId").getAsString())) return error(1001, "游戏不存在");
        if (!fresh(r.param("time"))) return error(1003, "请求时间无效");
        String sign = md5(gameId + "0" + "game/init" + r.param("time") + data().get("initSignKey").getAsString());
        if (!sign.equals(r.param("sign"))) return error(1002, "签名错误");
        return answer;
    }

    /**
     * user/login: the request key (RSA, sdkPublicKey) opens the AES data {gameId, userId, nick, type,
     * token}; sign = md5(data + time + key). The answer echoes the time, carries md5(key) as "key",
     * the user AES-encrypted with the request key as "data", and sign = md5(requestSign + data + time).
     */
    private static Object login(Request r, JsonObject route, JsonElement answer) throws Exception {
        String requestKey = rsaDecrypt(r.param("key"));
        String plain = aesDecrypt(requestKey, r.param("data"));
        String time = r.param("time");
        if (!md5(plain + time + requestKey).equals(r.param("sign"))) return error(1002, "签名错误");
        if (!fresh(time)) return error(1003, "请求时间无效");
        JsonObject req = JsonParser.parseString(plain).getAsJsonObject();
        JsonObject out = answer.getAsJsonObject();
        JsonObject user = user("userId", str(req, "userId"));
        if (!str(req, "gameId").equals(data().get("gameId").getAsString())) {
            out = error(1001, "游戏不存在");
        } else if (user == null || !str(user, "token").equals(str(req, "token"))) {
            out = error(2001, "用户校验失败");
        } else if (out.get("code").getAsInt() == 100 && !out.has("data")) {
            JsonObject echo = new JsonObject();
            for (String name : new String[]{"userId", "nick", "type", "token"}) echo.add(name, user.get(name));
            out.addProperty("data", aesEncrypt(requestKey, echo.toString()));
        }
        String encrypted = out.has("data") ? out.get("data").getAsString() : "";
        if (!out.has("time")) out.addProperty("time", time);
        if (!out.has("key")) out.addProperty("key", md5(requestKey));
        if (!out.has("sign")) out.addProperty("sign", md5(r.param("sign") + encrypted + out.get("time").getAsString()));
        return out;
    }

    /** user/token: same request form as user/login; answers {accessToken, expiresIn} for the user. */
    private static Object token(Request r, JsonObject route, JsonElement answer) throws Exception {
        String requestKey = rsaDecrypt(r.param("key"));
        String plain = aesDecrypt(requestKey, r.param("data"));
        if (!md5(plain + r.param("time") + requestKey).equals(r.param("sign"))) return error(1002, "签名错误");
        if (!fresh(r.param("time"))) return error(1003, "请求时间无效");
        JsonObject req = JsonParser.parseString(plain).getAsJsonObject();
        JsonObject user = user("userId", str(req, "userId"));
        if (user == null || !str(user, "token").equals(str(req, "token"))) return error(2001, "用户校验失败");
        JsonObject out = answer.getAsJsonObject();
        JsonObject tokenData = out.has("data") ? out.getAsJsonObject("data") : new JsonObject();
        if (!tokenData.has("accessToken")) {
            String accessToken = md5(UUID.randomUUID() + str(user, "userId"));
            accessTokens.put(accessToken, user);
            tokenData.addProperty("accessToken", accessToken);
        }
        out.add("data", tokenData);
        return out;
    }

    /** user/auth (the web login page's form): account + password -> the user. */
    private static Object auth(Request r, JsonObject route, JsonElement answer) {
        JsonObject user = user("account", r.param("account"));
        if (user == null || !str(user, "password").equals(r.param("password"))) return error(2002, "账号或密码错误");
        JsonObject out = answer.getAsJsonObject();
        JsonObject echo = new JsonObject();
        for (String name : new String[]{"userId", "nick", "type", "token"}) echo.add(name, user.get(name));
        if (!out.has("data")) out.add("data", echo);
        return out;
    }

    /** user/info: accessToken -> {userId, nick, type}. */
    private static Object info(Request r, JsonObject route, JsonElement answer) {
        JsonObject user = accessTokens.get(r.param("accessToken"));
        if (user == null) return error(2003, "accessToken无效");
        JsonObject out = answer.getAsJsonObject();
        JsonObject echo = new JsonObject();
        for (String name : new String[]{"userId", "nick", "type"}) echo.add(name, user.get(name));
        if (!out.has("data")) out.add("data", echo);
        return out;
    }

    /** An HTML answer with ${name} replaced by the request's (HTML-escaped) parameter. */
    private static Object page(Request r, JsonObject route, JsonElement answer) {
        String html = answer.getAsString();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            html = html.replace("${" + e.getKey() + "}", e.getValue().replace("&", "&amp;")
                    .replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;"));
        }
        return html;
    }

    /**
     * anti/check: the answer's data says the outcome (free play, heartbeat, countdown, ban ...); the
     * session token is the request's, or a new one when the request has none.
     */
    private static Object anti(Request r, JsonObject route, JsonElement answer) {
        JsonObject out = answer.getAsJsonObject();
        JsonObject antiData = out.getAsJsonObject("data");
        if (antiData != null && !antiData.has("token")) {
            antiData.addProperty("token", r.param("token").isEmpty() ? UUID.randomUUID().toString() : r.param("token"));
        }
        return out;
    }

    /** user/status: a user this server does not know fails verification (2001). */
    private static Object status(Request r, JsonObject route, JsonElement answer) {
        if (user("userId", r.param("uid")) == null) return error(2001, "用户校验失败");
        return answer;
    }


    public static JsonObject error(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private static JsonObject user(String field, String value) {
        for (JsonElement e : data().getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static boolean fresh(String time) {
        try {
            long skew = data().has("maxClockSkewSeconds") ? data().get("maxClockSkewSeconds").getAsLong() : 300;
            return Math.abs(System.currentTimeMillis() - Long.parseLong(time)) <= skew * 1000;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The SDK's AES form: AES/CBC/PKCS5Padding, the key as key and IV, Base64. */
    public static String aesEncrypt(String key, String text) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String aesDecrypt(String key, String base64) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static Cipher aes(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** Opens what the SDK encrypted with its private key (RSA/ECB/PKCS1Padding, Base64). */
    private static String rsaDecrypt(String base64) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                Base64.getMimeDecoder().decode(data().get("sdkPublicKey").getAsString())));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
