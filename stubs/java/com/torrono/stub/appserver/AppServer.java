/*
 * Answers the app's HTTP calls on loopback from the catalogue file and in-memory per-user state.
 * handle strips an optional version prefix, serves files/ from disk and keeps log/upload bodies.
 * It hands every other path to answer, which looks up a Route lambda that the route* methods
 * registered in the constructor. Each route reads its JSON body through Call, finds the caller
 * with Call.user() and returns either a plain value, wrapped as code 0 "success", or a Reply with
 * another code or extra top-level fields. The routes run inside the synchronized answer, so users,
 * orders and counters change under one lock.
 */
package com.torrono.stub.appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own content and user server, which can't be had here. It replaces the hosts
 * behind BaseConfig's api, user api, order and trade URLs: every path the app posts to (gsg/, blkg/, ssg/, isg/,
 * user/, device/, thrid/, united/order/) answers on loopback with the envelope the app parses
 * (ApiResponse {code, text, data}; code 0 = ok) and the JSON of its beans, computed from what was sent:
 * <ul>
 * <li>the catalogue is the plain data file stubs/appserver/catalogue.json ({@link Catalogue}); search by pinyin
 * initials, tag, name and singer filters it; paging honours pageNumber/pageSize (or page/size);</li>
 * <li>per-user state ({@link UserState}) lives in memory and changes with each call;</li>
 * <li>order authorisation, the purchase whitelist and the expiry date answer "not paid" for every user unless a
 * test's own call to {@link #setPaid(String, String)} sets one paid; the music catalogue's licence
 * import/recharge/activate paths always refuse;</li>
 * <li>billing: united/order/create makes a new UNPAID order for the body's userId and united/order/status tells
 * its status ("unpaid"), both with their fields at the top level of the body; only a test's own call to
 * {@link #setOrderPaid(String)} makes an order "paid" (and its user paid for 31 days); {@link #orderIds(String)}
 * lists a user's orders for such a test;</li>
 * <li>gsg/app/check-apk-upgrade answers "no upgrade" (code 10001) unless a test registered one with
 * {@link #setUpgrade(int, String, String, String, String)}; then, for an older apkVersionCode, code 10003 with the
 * placeholder APK under stubs/appserver/files/apk/;</li>
 * <li>the media, lyric, image and APK files it lists are tiny placeholders under stubs/appserver/files/, served by
 * itself at {@code <base>files/<path>}, so no address leaves this machine. Media and lyric addresses are
 * absolute; image paths are relative, as the app puts BaseConfig.cdnUrl (= {@code <base>files/}) in front.</li>
 * </ul>
 * Start: {@code stubs/appserver/run.sh [port]} (or {@code java -cp <classes>:<gson jar>
 * com.torrono.stub.appserver.AppServer <port> [stubs/appserver]}); the base URL it prints is what BaseConfig's
 * URL setting is pointed at. The app is pointed at it with {@code -Dkalaok.apiBaseUrl=<base>
 * -Dkalaok.cdnUrl=<base>files/ -Dkalaok.orderAuthUrl=<base>united/order/auth
 * -Dkalaok.orderAddUrl=<base>united/order/create -Dkalaok.orderGetUrl=<base>united/order/status
 * -Dkalaok.exceptionLogUrl=<base>log/upload}
 * (BaseConfig's orderAddUrl/orderGetUrl are whole addresses, handed to the pay code as urlBossAddApi/urlBossStatusApi).
 *
 * <p>Catalogue format (catalogue.json, one JSON object; paths are relative to stubs/appserver/files/):
 * songs [{code (12 characters, CP/MP/CS/SP + digits: the app's own catalogue), name, pinyin (initials),
 * singers [singer codes], album, language, tags [tag codes],
 * flags ["hd","score","hot","new","mv"], free, mp3, duration, media, lyric, miguId}],
 * singers [{code, name, pinyin, image, miguCode, area 内地|港台|欧美|日韩, sex 男|女|组合|儿童}],
 * tags [{code, moduleCode, name, type, subTags [codes]}],
 * contentLists [{code, name, type songlist|content_radio|content_rank, image, description, charge, songs [codes]}],
 * pages [{code, name, groups [{code, name, templateCode, sequence, extra, materials [{code, name, type, objectCode,
 * image, images [img0, img1, ...], path, sequence, text, extra (JSON objects the app reads, e.g. is_free, ai_tag_code)}]}]}],
 * goods [{code, name, category avatar|skin|card, integral, image, background (a skin's page background), days,
 * themeUrl, physical}],
 * users [{userId, nickname, headUrl, openRadio, favorites [song codes]}],
 * medals [{code, name, image, description, type vod|integral|exchange|sign|score|combo (five of each for the
 * medal wall), reach (songs sung, points, goods, days signed, best score or best combo), integral, honorValue}],
 * questions [{id, question, options [two texts, answered "A"/"B"], answer}], emoji [{code, name, image (gif)}],
 * startup {image, video, seconds}, popups [{code, popupType app_enter|app_exit, page}],
 * systemSettings [{code, value}] (a user's system settings until the user saves others),
 * activities [{code, name, cost, prizes [{code, name, integral}]}], strategies [{code, name, integral,
 * dailyLimit}], appSettings [{code, value}], hotSearch [texts].
 */
public class AppServer {

    /** Codes the app reads besides 0. */
    static final int EMPTY = 10100;
    static final int ALREADY_SIGNED = 21101;
    static final int FAILED = 500;
    static final int NOT_PAID = 40301;
    static final int REFUSED = 40302;
    static final int NO_UPGRADE = 10001;
    static final int UPGRADE = 10003;
    static final int UNAUTHORIZED = 401;

    private final Catalogue catalogue;
    private final File filesDir;
    private final Map<String, UserState> users = new LinkedHashMap<>();
    private final Map<String, String> deviceGuests = new HashMap<>();
    private final List<String> refreshTokens = new ArrayList<>();
    private final List<JsonObject> logs = new ArrayList<>();
    /** Bodies of the log uploads (log/upload), in the order they came. */
    private final List<byte[]> logUploads = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Route> routes = new HashMap<>();
    /** Orders by id, in creation order: { userId, status "unpaid"|"paid", ... }. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** The upgrade a test registered (versionCode, apkVersion, apkFile, updateStrategy, description); null = none. */
    private JsonObject upgrade;
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random;
    private HttpServer server;

    interface Route {
        Object answer(Call call);
    }

    /** An answer other than "code 0 with data": another code, or fields beside code/text (whole-body beans). */
    static class Reply {
        final int code;
        final String text;
        final JsonElement data;
        final JsonObject fields = new JsonObject();

        Reply(int code, String text, JsonElement data) {
            this.code = code;
            this.text = text;
            this.data = data;
        }
    }

    /** A user call that names no user and carries no valid user token: HTTP 401. */
    static class Unauthorized extends RuntimeException {
    }

    /** One request: its path, JSON body and Authorization header. */
    class Call {
        final String path;
        final JsonObject body;
        final String auth;

        Call(String path, JsonObject body, String auth) {
            this.path = path;
            this.body = body;
            this.auth = auth;
        }

        String s(String... keys) {
            for (String key : keys) {
                JsonElement element = body.get(key);
                if (element != null && !element.isJsonNull()) {
                    String value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
                    if (!value.isEmpty()) {
                        return value;
                    }
                }
            }
            return "";
        }

        /**
         * Parses through double and truncates, so "3.7" gives 3; an absent or empty key, or text
         * that is no number, gives the fallback.
         */
        int i(int fallback, String... keys) {
            try {
                String value = s(keys);
                return value.isEmpty() ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        boolean b(String key) {
            return "true".equalsIgnoreCase(s(key));
        }

        /**
         * The caller: the body's userId, else the uid of a signed token (a JWT signed with a refresh token this
         * server handed out on isg/token/get); a call with neither (an anonymous isg/token token included) is
         * answered HTTP 401, on which the app's client fetches the user's token and sends the call again.
         */
        UserState user() {
            String userId = s("userId", "uid");
            if (userId.isEmpty() && auth != null) {
                userId = signedUid(auth);
            }
            if (userId.isEmpty()) {
                throw new Unauthorized();
            }
            return userOf(userId);
        }

        /** BaseListBean of the page asked for: current, pageSize, pageCount, rowCount, dataList. */
        JsonObject page(List<? extends JsonElement> items) {
            // Example: 45 items, pageSize 20, pageNumber 3 gives indexes 40 to 44 and pageCount
            // (45+19)/20 = 3. A page past the end gives an empty dataList but still reports the
            // numbers asked for.
            int size = Math.max(1, i(20, "pageSize", "size"));
            int number = Math.max(1, i(1, "pageNumber", "page", "current"));
            JsonArray data = new JsonArray();
            for (int index = (number - 1) * size; index < Math.min(items.size(), number * size); index++) {
                data.add(items.get(index));
            }
            JsonObject list = new JsonObject();
            list.addProperty("current", number);
            list.addProperty("pageSize", size);
            list.addProperty("pageCount", Math.max(1, (items.size() + size - 1) / size));
            list.addProperty("rowCount", items.size());
            list.add("dataList", data);
            return list;
        }
    }

    public AppServer(File dataDir) throws IOException {
        this(Catalogue.load(new File(dataDir, "catalogue.json")), new File(dataDir, "files"), new Random());
    }

    AppServer(Catalogue catalogue, File filesDir, Random random) {
        this.catalogue = catalogue;
        this.filesDir = filesDir;
        this.random = random;
        for (JsonObject item : catalogue.array("users")) {
            // the users the data holds (one with a radio open to all, its songs the MP3 favourites)
            UserState user = userOf(Catalogue.str(item, "userId"));
            user.nickname = Catalogue.str(item, "nickname");
            user.headUrl = Catalogue.str(item, "headUrl");
            user.openRadio = Catalogue.flag(item, "openRadio");
            user.favorites("content").addAll(Catalogue.strings(item, "favorites"));
        }
        routeUsers();
        routeContent();
        routePlaylistAndFavorites();
        routeMall();
        routeMisc();
    }

    /** Binds to 127.0.0.1 on the port (0 = a free one) and serves until {@link #stop()}. */
    public AppServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        catalogue.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Base URL of the server, ending with "/" (what BaseConfig's URL setting is pointed at). */
    public String getBaseUrl() {
        return catalogue.baseUrl;
    }

    /** Test-only: makes a user paid until the given date ("yyyy-MM-dd HH:mm:ss"), or unpaid again with null. */
    public synchronized void setPaid(String userId, String until) {
        userOf(userId).paidUntil = until;
    }

    /** Test-only: the order's status becomes "paid" and its user paid for 31 days from now. */
    public synchronized void setOrderPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no such order: " + orderId);
        }
        order.addProperty("status", "paid");
        // Dates in this text form compare in time order as plain strings, so the compareTo below
        // keeps whichever paid date lies later and never shortens a user's paid time.
        String until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 31 * 86400000L));
        UserState user = userOf(Catalogue.str(order, "userId"));
        if (user.paidUntil == null || user.paidUntil.compareTo(until) < 0) {
            user.paidUntil = until;
        }
    }

    /** Test-only: the ids of the user's orders, in creation order. */
    public synchronized List<String> orderIds(String userId) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> order : orders.entrySet()) {
            if (Catalogue.str(order.getValue(), "userId").equals(userId)) {
                out.add(order.getKey());
            }
        }
        return out;
    }

    /**
     * Test-only: registers an upgrade to versionCode; apps sending a lower apkVersionCode are told to download
     * {@code <base>files/<apkFile>}. strategy is "force" or "optional".
     */
    public synchronized void setUpgrade(int versionCode, String versionName, String apkFile, String strategy, String description) {
        upgrade = obj("versionCode", versionCode, "apkVersion", versionName, "apkFile", apkFile,
                "updateStrategy", strategy, "description", description);
    }

    /** The answer for one path, as the app would get it (for checks without HTTP). */
    public synchronized String answer(String path, String jsonBody, String authorization) {
        // A body that is not a JSON object throws here, before the route's try; handle turns that
        // into code 500 "bad request".
        JsonObject body = jsonBody == null || jsonBody.trim().isEmpty() ? new JsonObject()
                : new JsonParser().parse(jsonBody).getAsJsonObject();
        String clean = path.startsWith("/") ? path.substring(1) : path;
        Route route = routes.get(clean);
        if (route == null) {
            return null;
        }
        Object result;
        try {
            result = route.answer(new Call(clean, body, authorization));
        } catch (Unauthorized e) {
            result = fail(UNAUTHORIZED, "no user token");
        } catch (RuntimeException e) {
            result = new Reply(FAILED, String.valueOf(e), JsonNull.INSTANCE);
        }
        // Any result that is not a Reply (String, Number, Boolean, List, JsonElement or null) goes
        // through toJson into data with code 0 "success".
        Reply reply = result instanceof Reply ? (Reply) result : new Reply(0, "success", toJson(result));
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", reply.code);
        envelope.addProperty("text", reply.text);
        envelope.add("data", reply.data == null ? JsonNull.INSTANCE : reply.data);
        for (Map.Entry<String, JsonElement> field : reply.fields.entrySet()) {
            envelope.add(field.getKey(), field.getValue());
        }
        return envelope.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // Paths after a version prefix ("/v1/united/order/auth") are the same paths.
            String route = path.replaceFirst("^/(v\\d+/)?", "");
            if (route.startsWith("files/")) {
                serveFile(exchange, route.substring("files/".length()));
                return;
            }
            if (route.equals("log/upload")) {
                // the log SDK's upload (BaseConfig.exceptionLogUrl): a multipart or form body, kept as it came
                logUploads.add(readAll(exchange.getRequestBody()));
                send(exchange, 200, "application/json", "{\"code\":0,\"text\":\"success\",\"data\":null}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String answer;
            try {
                answer = answer(route, body, exchange.getRequestHeaders().getFirst("Authorization"));
            } catch (RuntimeException e) {
                answer = "{\"code\":" + FAILED + ",\"text\":\"bad request\",\"data\":null}";
            }
            if (answer == null) {
                send(exchange, 404, "application/json", ("{\"code\":404,\"text\":\"no such path: " + route + "\",\"data\":null}")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                // Only envelope code 401 changes the HTTP status; every other code, failures
                // included, goes out with HTTP 200.
                boolean unauthorized = new JsonParser().parse(answer).getAsJsonObject().get("code").getAsInt() == UNAUTHORIZED;
                send(exchange, unauthorized ? 401 : 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String relative) throws IOException {
        File file = new File(filesDir, relative).getCanonicalFile();
        // The canonical file must lie under the files folder and the relative path may not hold
        // ".."; a path outside it, or one that is no regular file, gets 404.
        if (relative.contains("..") || !file.getPath().startsWith(filesDir.getCanonicalPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".ksc") ? "text/plain;charset=UTF-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".gif") ? "image/gif" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".html") ? "text/html;charset=UTF-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object item : (List<?>) value) {
                array.add(toJson(item));
            }
            return array;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    private String signedUid(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return "";
        }
        // A token matches when the unpadded base64url HMAC-SHA256 of "header.payload", keyed with
        // one of the handed-out refresh tokens, equals its third part. Any decode or parse error
        // ends the search with "".
        for (String refreshToken : refreshTokens) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(refreshToken.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                String signature = Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8)));
                if (signature.equals(parts[2])) {
                    String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                    return Catalogue.str(new JsonParser().parse(payload).getAsJsonObject(), "uid");
                }
            } catch (GeneralSecurityException | RuntimeException e) {
                return "";
            }
        }
        return "";
    }

    UserState userOf(String userId) {
        UserState user = users.get(userId);
        if (user == null) {
            user = new UserState(userId);
            users.put(userId, user);
        }
        return user;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject out = new JsonObject();
        // Takes key/value pairs; a trailing key without a value is dropped.
        for (int index = 0; index + 1 < keyValues.length; index += 2) {
            out.add(String.valueOf(keyValues[index]), toJson(keyValues[index + 1]));
        }
        return out;
    }

    static Reply fail(int code, String text) {
        return new Reply(code, text, JsonNull.INSTANCE);
    }

    private boolean paid(UserState user) {
        // Works because both sides use the same "yyyy-MM-dd HH:mm:ss" form, whose text order is
        // time order; a paid date equal to now counts as not paid.
        return user.paidUntil != null && user.paidUntil.compareTo(now()) > 0;
    }

    private List<JsonElement> elements(JsonArray array) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement element : array) {
            out.add(element);
        }
        return out;
    }

    private JsonObject catalogueItem(String key, String code) {
        for (JsonObject item : catalogue.array(key)) {
            if (!code.isEmpty() && (Catalogue.str(item, "code").equals(code) || Catalogue.str(item, "id").equals(code))) {
                return item;
            }
        }
        return null;
    }

    // ---- users, devices, login, tokens, settings, orders -----------------------------------------------------

    private void routeUsers() {
        // This token has no dots, so signedUid gives "" for it, and user calls that carry only it
        // get 401.
        routes.put("isg/token", call -> "anon-" + ids.incrementAndGet());
        routes.put("isg/token/get", call -> {
            // The token is recorded so that signedUid can later check JWTs signed with it as the
            // HMAC key.
            String refreshToken = "refresh-" + ids.incrementAndGet() + "-" + random.nextInt(Integer.MAX_VALUE);
            refreshTokens.add(refreshToken);
            return refreshToken;
        });
        routes.put("user/create", call -> {
            UserState user = userOf("u" + ids.incrementAndGet());
            user.deviceCode = "dev" + ids.incrementAndGet();
            deviceGuests.put(user.deviceCode, user.userId);
            Reply reply = new Reply(0, "success", JsonNull.INSTANCE);
            reply.fields.add("userInfo", obj("uid", user.userId, "deviceCode", user.deviceCode, "product", call.s("product")));
            return reply;
        });
        routes.put("device/bind-list", call -> {
            String guest = deviceGuests.get(call.s("deviceCode"));
            if (guest == null) {
                return fail(FAILED, "device not bound");
            }
            Reply reply = new Reply(0, "success", JsonNull.INSTANCE);
            reply.fields.addProperty("guest", guest);
            reply.fields.add("userInfo", obj("uid", guest, "deviceCode", call.s("deviceCode")));
            return reply;
        });
        routes.put("user/get-user-info", call -> {
            String uid = call.s("uid", "userId");
            if (!users.containsKey(uid)) {
                return fail(FAILED, "no such user");
            }
            Reply reply = new Reply(0, "success", JsonNull.INSTANCE);
            reply.fields.add("userInfo", obj("uid", uid, "deviceCode", users.get(uid).deviceCode));
            return reply;
        });
        routes.put("thrid/get-bindedUid-by-thirdId", call -> {
            Reply reply = new Reply(0, "success", JsonNull.INSTANCE);
            JsonArray bound = new JsonArray();
            String third = call.s("thirdId");
            for (UserState user : users.values()) {
                if (!third.isEmpty() && third.equals(user.cache.get("thirdId"))) {
                    bound.add(user.userId);
                }
            }
            reply.fields.add("bindList", bound);
            return reply;
        });
        routes.put("user/login-change-thirdId", call -> {
            UserState user = call.user();
            user.cache.put("thirdId", call.s("thirdId", "unionid"));
            Reply reply = new Reply(0, "success", JsonNull.INSTANCE);
            reply.fields.addProperty("bindUid", user.userId);
            return reply;
        });
        routes.put("blkg/user/login", call -> {
            UserState user = call.user();
            user.loginTime = now();
            return obj("userId", user.userId, "loginTime", user.loginTime);
        });
        routes.put("blkg/user/get-user-info", call -> {
            UserState user = call.user();
            JsonObject medal = catalogueItem("medals", user.medalDressed);
            return obj("nickname", user.nickname, "headUrl", user.headUrl, "openRadio", user.openRadio,
                    "phone", user.phone, "integralValue", user.integral, "signCheck", user.signDays.contains(today()),
                    "unReadMessageCount", user.unreadCount(), "honorValue", honorValue(user),
                    "honorName", Catalogue.str(medal, "name"), "honorImg", medal == null ? "" : medalImages(medal),
                    "skin", dressed(user, "skin"), "frame", dressed(user, "avatar"), "extra", "");
        });
        routes.put("blkg/user/update-user-info", call -> {
            UserState user = call.user();
            if (!call.s("openRadio").isEmpty()) {
                // the app sends Y / N
                user.openRadio = call.b("openRadio") || "Y".equals(call.s("openRadio"));
            }
            if (!call.s("nickname").isEmpty()) {
                user.nickname = call.s("nickname");
            }
            if (!call.s("headUrl").isEmpty()) {
                user.headUrl = call.s("headUrl");
            }
            return "success";
        });
        routes.put("blkg/user/get-user-setting", call -> {
            // the server's default system settings, with what the user saved over them
            JsonObject settings = new JsonObject();
            for (JsonObject setting : catalogue.array("systemSettings")) {
                settings.addProperty(Catalogue.str(setting, "code"), Catalogue.str(setting, "value"));
            }
            for (Map.Entry<String, JsonElement> entry : call.user().settings.entrySet()) {
                settings.add(entry.getKey(), entry.getValue());
            }
            return settings.toString();
        });
        routes.put("blkg/user/update-user-setting", call -> {
            UserState user = call.user();
            JsonObject setting = new JsonParser().parse(call.s("userSetting")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : setting.entrySet()) {
                user.settings.add(entry.getKey(), entry.getValue());
            }
            return "success";
        });
        routes.put("blkg/user/get-user-tags", call -> call.user().tags);
        routes.put("blkg/user/set-user-tags", call -> {
            UserState user = call.user();
            user.tags.clear();
            user.tags.addAll(Catalogue.split(call.s("tags")));
            return "success";
        });
        routes.put("blkg/user/add-sign", call -> {
            UserState user = call.user();
            // signDays.add fails on a second sign-in the same day, so the strategy is not run and
            // the call answers 21101.
            if (!user.signDays.add(today())) {
                return fail(ALREADY_SIGNED, "already signed in today");
            }
            Integer executed = executeStrategy(user, call.s("integralStrategyCode"));
            int integral = executed == null ? 0 : executed;
            return obj("continueSignCount", continuousSignDays(user), "totalSignCount", user.signDays.size(),
                    "firstSignTime", user.signDays.iterator().next(), "integral", integral);
        });
        routes.put("blkg/user/get-statistic-ranking", call -> {
            List<UserState> ranked = new ArrayList<>(users.values());
            String type = call.s("statisticType");
            // Highest first; users whose statistic is 0 are dropped below.
            Collections.sort(ranked, (a, b) -> statistic(b, type) - statistic(a, type));
            List<JsonElement> items = new ArrayList<>();
            for (UserState user : ranked) {
                if (statistic(user, type) > 0) {
                    items.add(obj("userId", user.userId, "nickname", user.nickname, "headUrl", user.headUrl,
                            "statisticValue", String.valueOf(statistic(user, type))));
                }
            }
            return call.page(items);
        });
        routes.put("blkg/user/list-front-user-radio", call -> {
            JsonArray radios = new JsonArray();
            for (UserState user : users.values()) {
                if (user.openRadio && radios.size() < call.i(10, "size")) {
                    radios.add(obj("userId", user.userId, "headUrl", user.headUrl, "fmName", user.nickname + "的电台",
                            "nickname", user.nickname));
                }
            }
            return radios;
        });
        routes.put("gsg/listitem/check", call -> {
            // The purchase whitelist holds the users a test made paid, nobody else.
            UserState user = userOf(call.s("code"));
            return obj("isExist", "white".equals(call.s("groupCode")) && paid(user));
        });
        routes.put("united/order/auth/more", call -> {
            UserState user = call.user();
            if (!paid(user)) {
                return fail(NOT_PAID, "not paid");
            }
            Reply reply = new Reply(0, "success", JsonNull.INSTANCE);
            reply.fields.addProperty("expiredDate", user.paidUntil);
            return reply;
        });
        routes.put("united/order/auth", call -> paid(call.user()) ? "month" : fail(NOT_PAID, "not paid"));
        routes.put("united/order/copy-order-status", call -> {
            UserState source = userOf(call.s("sourceUser"));
            if (!paid(source)) {
                return fail(NOT_PAID, "source not paid");
            }
            userOf(call.s("targetUser")).paidUntil = source.paidUntil;
            if (call.b("unsubscribeSource")) {
                source.paidUntil = null;
            }
            return "success";
        });
        routes.put("united/order/create", call -> {
            // Fields at the top level of the body: the pay code reads them there, not in data.
            String userId = call.s("userId");
            if (userId.isEmpty()) {
                return fail(FAILED, "no userId");
            }
            String orderId = "order" + ids.incrementAndGet();
            JsonObject order = obj("userId", userId, "status", "unpaid", "productId", call.s("productId", "productCode"),
                    "productName", call.s("productName", "productCode", "productId"), "price", Math.max(0, call.i(0, "price")),
                    "payChannelType", call.s("payChannelType"));
            orders.put(orderId, order);
            Reply reply = new Reply(0, "success", JsonNull.INSTANCE);
            reply.fields.addProperty("orderId", orderId);
            reply.fields.addProperty("qrCode", catalogue.baseUrl + "pay/" + orderId);
            reply.fields.add("productName", order.get("productName"));
            reply.fields.add("price", order.get("price"));
            reply.fields.add("orderConfigId", order.get("productId"));
            return reply;
        });
        routes.put("united/order/status", call -> {
            JsonObject order = orders.get(call.s("orderId"));
            if (order == null) {
                return fail(FAILED, "no such order");
            }
            Reply reply = new Reply(0, "success", JsonNull.INSTANCE);
            reply.fields.addProperty("orderId", call.s("orderId"));
            reply.fields.add("status", order.get("status"));
            return reply;
        });
        for (String path : new String[]{"ssg/migu/license/import", "ssg/migu/license/recharge", "ssg/migu/license/activate"}) {
            routes.put(path, call -> fail(REFUSED, "licence refused"));
        }
    }

    private int continuousSignDays(UserState user) {
        int days = 0;
        long day = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Counts back from today while each day is in signDays: signed today and yesterday but not
        // the day before gives 2, and no sign-in today gives 0 even if yesterday was signed.
        while (user.signDays.contains(format.format(new Date(day - days * 86400000L)))) {
            days++;
        }
        return days;
    }

    private int statistic(UserState user, String type) {
        if ("integral".equals(type)) {
            return user.integral;
        }
        int best = 0;
        for (JsonObject report : user.scoreReports) {
            // "score" gives the best score of all reports; any other type except "integral" counts
            // the reports, one per sung song.
            best = "score".equals(type) ? Math.max(best, report.get("score").getAsInt()) : best + 1;
        }
        return best;
    }

    private String dressed(UserState user, String category) {
        for (Map.Entry<String, JsonObject> owned : user.goods.entrySet()) {
            JsonObject goods = catalogueItem("goods", owned.getKey());
            if (owned.getValue().get("dressUp").getAsBoolean() && category.equals(Catalogue.str(goods, "category"))) {
                // the skin as the pictures' JSON the app keeps (SkinHelper), the frame as the picture's address
                return "skin".equals(category) ? goodsImages(goods) : Catalogue.str(goods, "image");
            }
        }
        return "";
    }

    private int honorValue(UserState user) {
        int value = 0;
        for (String code : user.medals) {
            value += catalogueItem("medals", code).get("honorValue").getAsInt();
        }
        return value;
    }

    // ---- catalogue: search, details, recommendations ---------------------------------------------------------

    private void routeContent() {
        routes.put("blkg/content/search-by-pinyin", call -> {
            List<JsonObject> found = catalogue.songsByPinyin(call.s("pinyin"));
            return call.page(elements(call.b("foldContent") ? catalogue.folded(found) : catalogue.contents(found)));
        });
        routes.put("blkg/content/search-by-name", call ->
                call.page(elements(catalogue.contents(catalogue.songsByName(call.s("name", "pinyin"))))));
        routes.put("blkg/content/search-by-tag", call ->
                call.page(elements(catalogue.contents(catalogue.songsByTags(call.s("tagCodes"), call.s("moduleTagCode"))))));
        routes.put("blkg/creator/search", call ->
                call.page(elements(catalogue.players(Catalogue.singersOfGroup(
                        catalogue.singersByPinyin(call.s("pinyin"), call.s("name")), call.s("extra"))))));
        routes.put("blkg/content/list-same-name-and-player", call -> {
            List<JsonObject> same = new ArrayList<>();
            for (JsonObject song : catalogue.songsByName(call.s("contentName"))) {
                // every version of the name, by any singer: what the song's contentVersionCount counts
                boolean sameName = Catalogue.str(song, "name").equals(call.s("contentName"));
                if (sameName && !Catalogue.str(song, "code").equals(call.s("ignoreCode"))) {
                    same.add(song);
                }
            }
            return catalogue.contents(same);
        });
        routes.put("gsg/content/batch-details", call -> catalogue.contentsByCodes(Catalogue.split(call.s("code", "codes"))));
        routes.put("blkg/creator/get-code-mapping", call -> {
            JsonObject singer = catalogue.singer(call.s("code"));
            return singer == null ? fail(EMPTY, "no such singer")
                    : obj("lutongCode", Catalogue.str(singer, "code"), "miguCode", Catalogue.str(singer, "miguCode"));
        });
        routes.put("blkg/creator/list-content", call -> {
            JsonObject singer = catalogue.singer(call.s("code"));
            if (singer == null) {
                return fail(EMPTY, "no such singer");
            }
            return obj("creator", catalogue.player(singer),
                    "pb", call.page(elements(catalogue.contents(catalogue.songsBySinger(Catalogue.str(singer, "code"))))));
        });
        routes.put("blkg/recommend/list-player-recommend", call -> {
            JsonObject singer = catalogue.singer(call.s("code"));
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject item : catalogue.singers.values()) {
                if (item != singer && others.size() < call.i(3, "size")) {
                    others.add(item);
                }
            }
            return obj("playerList", catalogue.players(others));
        });
        routes.put("blkg/contentlist/enhanced-details", call -> {
            JsonObject list = catalogue.lists.get(call.s("code"));
            return list == null ? fail(EMPTY, "no such list") : catalogue.enhancedDetails(list, 0);
        });
        routes.put("blkg/recommend/content-rank-detail-recommend", call -> {
            JsonObject list = catalogue.lists.get(call.s("code"));
            return list == null ? fail(EMPTY, "no such list") : catalogue.enhancedDetails(list, call.i(0, "size"));
        });
        routes.put("blkg/recommend/content-list-recommend", call -> {
            JsonArray lists = new JsonArray();
            String type = call.s("contentListType", "type");
            for (JsonObject list : catalogue.lists.values()) {
                boolean sameType = type.isEmpty() || type.equals(Catalogue.str(list, "type"));
                if (sameType && !Catalogue.str(list, "code").equals(call.s("contentListCode")) && lists.size() < call.i(3, "size")) {
                    lists.add(catalogue.contentList(list));
                }
            }
            return obj("contentLists", lists);
        });
        routes.put("blkg/recommend/list-hot-search-recommend", call -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject song : catalogue.songs.values()) {
                if (Catalogue.strings(song, "flags").contains("hot")) {
                    hot.add(song);
                }
            }
            JsonArray texts = new JsonArray();
            for (String text : Catalogue.strings(catalogue.root, "hotSearch")) {
                texts.add(text);
            }
            return obj("songList", catalogue.contents(hot), "playerList", catalogue.players(catalogue.singers.values()),
                    "searchTextList", texts);
        });
        routes.put("blkg/recommend/list-song-recommend", call -> {
            // Songs sharing a tag with the song given (or with the user's tags), the song itself left out.
            JsonObject current = catalogue.songs.get(call.s("contentCode"));
            List<String> wanted = current == null ? call.user().tags : Catalogue.strings(current, "tags");
            return obj("songList", catalogue.contents(limit(related(wanted, current), call.i(5, "size"))));
        });
        routes.put("blkg/recommend/list-daily-recommend", call -> {
            UserState user = call.user();
            List<JsonObject> songs = related(user.tags, null);
            for (JsonObject song : catalogue.songs.values()) {
                if (!songs.contains(song)) {
                    songs.add(song);
                }
            }
            return obj("songList", catalogue.contents(limit(songs, call.i(20, "size"))),
                    "playerList", catalogue.players(limit(new ArrayList<>(catalogue.singers.values()), 6)));
        });
        routes.put("blkg/recommend/list-ai-recommend", call -> {
            List<String> wanted = Catalogue.split(call.s("moduleTagCode"));
            wanted.addAll(call.user().tags);
            List<String> codes = new ArrayList<>();
            for (JsonObject song : limit(related(wanted, null), call.i(10, "size"))) {
                codes.add(Catalogue.str(song, "code"));
            }
            return codes;
        });
        routes.put("blkg/recommend/list-every-body-looking", call -> {
            // The songs sung most across all users, most first.
            Map<String, Integer> counts = new HashMap<>();
            for (UserState user : users.values()) {
                for (JsonObject entry : user.history) {
                    counts.merge(Catalogue.str(entry, "code"), 1, Integer::sum);
                }
            }
            List<String> codes = new ArrayList<>(counts.keySet());
            Collections.sort(codes, (a, b) -> counts.get(b) - counts.get(a));
            return catalogue.contentsByCodes(limit(codes, call.i(6, "size")));
        });
        routes.put("blkg/recommend/list-looking-for-creator", call ->
                catalogue.players(limit(new ArrayList<>(catalogue.singers.values()), call.i(6, "size"))));
        routes.put("gsg/tag/search", call -> {
            // the top-level tags (a category holds the codes of its tags in subTags), each with its sub-tags
            List<String> children = new ArrayList<>();
            for (JsonObject tag : catalogue.tags.values()) {
                children.addAll(Catalogue.strings(tag, "subTags"));
            }
            List<JsonElement> tags = new ArrayList<>();
            for (JsonObject tag : catalogue.tags.values()) {
                if (!children.contains(Catalogue.str(tag, "code"))
                        && (call.s("type").isEmpty() || call.s("type").equals(Catalogue.str(tag, "type")))) {
                    tags.add(tagTree(tag, call.user()));
                }
            }
            return call.page(tags);
        });
        routes.put("gsg/page/details", call -> {
            JsonObject page = catalogue.pages.get(call.s("code"));
            return page == null ? fail(EMPTY, "no such page") : pageDetail(page);
        });
        routes.put("ssg/emoji/list-all", call -> {
            JsonArray emoji = new JsonArray();
            for (JsonObject item : catalogue.array("emoji")) {
                // img0/img1: the icon, img2: the animation the play page shows (one gif serves all three)
                String gif = Catalogue.str(item, "image");
                emoji.add(obj("code", Catalogue.str(item, "code"), "name", Catalogue.str(item, "name"),
                        "imageUrl", Catalogue.images(gif, gif, gif)));
            }
            return emoji;
        });
        routes.put("ssg/mp/play-url-decryption", call -> {
            String url = catalogue.decryptPlayUrl(call.s("url"));
            return url == null ? fail(FAILED, "unknown play address") : url;
        });
    }

    private JsonObject tagTree(JsonObject tag, UserState user) {
        JsonArray subTags = new JsonArray();
        for (String code : Catalogue.strings(tag, "subTags")) {
            if (catalogue.tags.containsKey(code)) {
                subTags.add(tagTree(catalogue.tags.get(code), user));
            }
        }
        return obj("code", Catalogue.str(tag, "code"), "name", Catalogue.str(tag, "name"),
                "moduleCode", Catalogue.str(tag, "moduleCode"), "add", user.tags.contains(Catalogue.str(tag, "code")),
                "subTags", subTags);
    }

    private List<JsonObject> related(List<String> tags, JsonObject except) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject song : catalogue.songs.values()) {
            if (song == except) {
                continue;
            }
            for (String tag : Catalogue.strings(song, "tags")) {
                if (tags.contains(tag)) {
                    out.add(song);
                    break;
                }
            }
        }
        return out;
    }

    private static <T> List<T> limit(List<T> items, int size) {
        // A negative size is raised to 0, and the sublist is copied so that callers can change the
        // result.
        return new ArrayList<>(items.subList(0, Math.min(items.size(), Math.max(0, size))));
    }

    private JsonObject pageDetail(JsonObject page) {
        JsonArray groups = new JsonArray();
        for (JsonElement groupElement : page.getAsJsonArray("groups")) {
            JsonObject group = groupElement.getAsJsonObject();
            JsonArray materials = new JsonArray();
            for (JsonElement materialElement : group.getAsJsonArray("materials")) {
                JsonObject material = materialElement.getAsJsonObject();
                materials.add(obj("id", Catalogue.str(material, "code"), "code", Catalogue.str(material, "code"),
                        "name", Catalogue.str(material, "name"), "type", Catalogue.str(material, "type"),
                        "objectCode", Catalogue.str(material, "objectCode"), "path", Catalogue.str(material, "path"),
                        "imageUrl", Catalogue.images(Catalogue.str(material, "image"), Catalogue.str(material, "image")), "sequence", material.get("sequence").getAsInt(),
                        "showName", true, "description", "", "text", Catalogue.str(material, "text"), "extra", Catalogue.str(material, "extra")));
            }
            groups.add(obj("id", Catalogue.str(group, "code"), "code", Catalogue.str(group, "code"),
                    "name", Catalogue.str(group, "name"), "templateCode", Catalogue.str(group, "templateCode"),
                    "sequence", group.get("sequence").getAsInt(), "showName", true, "imageUrl", Catalogue.images(), "extra", Catalogue.str(group, "extra"),
                    "materials", materials));
        }
        // a material with several pictures (normal/focused, VIP/others, enabled/disabled) lists them in "images"
        for (int group = 0; group < groups.size(); group++) {
            JsonArray given = page.getAsJsonArray("groups").get(group).getAsJsonObject().getAsJsonArray("materials");
            for (int index = 0; index < given.size(); index++) {
                List<String> images = Catalogue.strings(given.get(index).getAsJsonObject(), "images");
                if (!images.isEmpty()) {
                    groups.get(group).getAsJsonObject().getAsJsonArray("materials").get(index).getAsJsonObject()
                            .addProperty("imageUrl", Catalogue.images(images.toArray(new String[0])));
                }
            }
        }
        return obj("code", Catalogue.str(page, "code"), "name", Catalogue.str(page, "name"), "groups", groups);
    }

    // ---- played list, favourites, history, score reports -----------------------------------------------------

    private void routePlaylistAndFavorites() {
        routes.put("blkg/mp/get-playlist", call -> {
            UserState user = call.user();
            if (user.playlist.isEmpty()) {
                return fail(EMPTY, "played list is empty");
            }
            return call.page(elements(catalogue.contentsByCodes(user.playlist)));
        });
        routes.put("ssg/mp/add-content", call -> {
            UserState user = call.user();
            List<String> codes = known(Catalogue.split(call.s("codes", "code")));
            if (codes.isEmpty()) {
                return fail(FAILED, "no such song");
            }
            boolean top = call.b("needTop");
            // already is true only when every code was on the list. The codes are moved to the top
            // or the end in either case. For example, re-adding a listed song with needTop moves
            // it first and still answers 10102.
            boolean already = user.playlist.containsAll(codes);
            user.playlist.removeAll(codes);
            user.playlist.addAll(top ? 0 : user.playlist.size(), codes);
            // 10102: the song was on the list already (it is moved to the top when needTop).
            return already ? fail(10102, "already on the played list") : "success";
        });
        routes.put("ssg/mp/remove-content", call -> {
            UserState user = call.user();
            List<String> codes = Catalogue.split(call.s("codes", "code"));
            return user.playlist.removeAll(codes) ? "success" : fail(FAILED, "not on the played list");
        });
        routes.put("ssg/mp/move-content", call -> {
            UserState user = call.user();
            String code = call.s("code", "codes");
            if (!user.playlist.remove(code)) {
                return fail(FAILED, "not on the played list");
            }
            String position = call.s("position", "type");
            user.playlist.add("bottom".equals(position) ? user.playlist.size() : 0, code);
            return "success";
        });
        routes.put("ssg/mp/clear-playlist", call -> {
            call.user().playlist.clear();
            return "success";
        });
        routes.put("ssg/mp/shuffle-playlist", call -> {
            Collections.shuffle(call.user().playlist, random);
            return "success";
        });
        routes.put("ssg/favorite/add", call -> {
            UserState user = call.user();
            String type = call.s("type").isEmpty() ? "content" : call.s("type");
            List<String> codes = user.favorites(type);
            String code = call.s("code", "codes", "contentListCode");
            if (code.isEmpty()) {
                return fail(FAILED, "no code");
            }
            codes.remove(code);
            codes.add(0, code);
            if (!call.s("extra").isEmpty()) {
                user.cache.put("favorite-extra:" + code, call.s("extra"));
            }
            return favoriteCount(type, code);
        });
        routes.put("ssg/favorite/remove", call -> {
            UserState user = call.user();
            boolean removed = false;
            for (String code : Catalogue.split(call.s("code", "codes", "contentListCode"))) {
                for (String type : Catalogue.split(call.s("type").isEmpty() ? "content" : call.s("type"))) {
                    removed |= user.favorites(type).remove(code);
                }
            }
            return removed ? "success" : fail(FAILED, "not a favourite");
        });
        routes.put("ssg/favorite/is-collected", call -> {
            UserState user = call.user();
            JsonObject result = new JsonObject();
            for (String code : Catalogue.split(call.s("codes", "code"))) {
                result.addProperty(code, user.favorites(call.s("type").isEmpty() ? "content" : call.s("type")).contains(code));
            }
            return obj("result", result);
        });
        routes.put("ssg/favorite/count-user-by-code", call ->
                favoriteCount(call.s("type").isEmpty() ? "content" : call.s("type"), call.s("code", "codes")));
        routes.put("blkg/favorite/list", call -> {
            UserState user = call.user();
            List<JsonElement> items = new ArrayList<>();
            for (String type : Catalogue.split(call.s("type").isEmpty() ? "content" : call.s("type"))) {
                for (String code : user.favorites(type)) {
                    items.add(catalogue.collection(type, code));
                }
            }
            return call.page(items);
        });
        routes.put("blkg/favorite/list-mp3-content", call -> {
            UserState user = call.user().userId.equals(call.s("userId")) ? call.user() : userOf(call.s("userId"));
            List<JsonElement> items = new ArrayList<>();
            for (String code : user.favorites("content")) {
                JsonObject song = catalogue.songs.get(code);
                if (song != null && Catalogue.flag(song, "mp3")) {
                    items.add(catalogue.collection("content", code));
                }
            }
            return call.page(items);
        });
        routes.put("ssg/historyvod/list-history-vod", call -> {
            List<JsonElement> items = new ArrayList<>();
            List<JsonObject> history = new ArrayList<>(call.user().history);
            Collections.reverse(history);
            for (JsonObject entry : history) {
                JsonObject song = catalogue.songs.get(Catalogue.str(entry, "code"));
                if (song != null) {
                    JsonObject content = catalogue.content(song);
                    items.add(obj("contentCode", Catalogue.str(song, "code"), "contentName", Catalogue.str(song, "name"),
                            "description", Catalogue.str(content, "description"), "extra", Catalogue.str(content, "extra"),
                            "playTime", Catalogue.str(entry, "time")));
                }
            }
            return call.page(items);
        });
        routes.put("blkg/score-report/save", call -> {
            UserState user = call.user();
            JsonObject report = obj("songCode", call.s("songCode", "contentCode"), "songName", call.s("songName"),
                    "score", call.i(0, "score"), "maxCombo", call.i(0, "maxCombo"), "nickname", call.s("nickname"),
                    "userId", user.userId, "time", now());
            user.scoreReports.add(report);
            addHistory(user, Catalogue.str(report, "songCode"));
            awardMedals(user);
            return "success";
        });
        routes.put("blkg/score-report/get", call -> scoreReport(call.s("songCode"), call.s("userId"), call.i(10, "topN")));
    }

    private List<String> known(List<String> codes) {
        List<String> out = new ArrayList<>();
        for (String code : codes) {
            if (catalogue.songs.containsKey(code) && !out.contains(code)) {
                out.add(code);
            }
        }
        return out;
    }

    /** Users who favour the code; "contentlist" counts a list's favourites whatever list type they were added under. */
    private int favoriteCount(String type, String code) {
        // Each user counts at most once, even when the code is favoured under several of the
        // types.
        Set<String> types = new HashSet<>(Collections.singleton(type));
        if ("contentlist".equals(type)) {
            for (JsonObject list : catalogue.lists.values()) {
                types.add(Catalogue.str(list, "type"));
            }
        }
        int count = 0;
        for (UserState user : users.values()) {
            for (String listed : types) {
                if (user.favorites(listed).contains(code)) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    private void addHistory(UserState user, String code) {
        if (catalogue.songs.containsKey(code)) {
            user.history.add(obj("code", code, "time", now()));
        }
    }

    /** Gives the user each medal whose condition is reached, with its points and a message. */
    private void awardMedals(UserState user) {
        for (JsonObject medal : catalogue.array("medals")) {
            // One pass in data order: points won from a medal can reach an "integral" medal later
            // in the array in the same pass, while an earlier one waits for the next award call.
            boolean reached = medalProgress(user, medal) >= medal.get("reach").getAsInt();
            if (reached && user.medals.add(Catalogue.str(medal, "code"))) {
                user.integral += medal.get("integral").getAsInt();
                user.messages.add(obj("id", String.valueOf(ids.incrementAndGet()), "title", "获得勋章",
                        "body", "恭喜获得勋章「" + Catalogue.str(medal, "name") + "」",
                        "image", Catalogue.images(catalogue.fileUrl(Catalogue.str(medal, "image"))),
                        "type", "medal", "openType", "", "openValue", "", "sendTime", now(), "read", false));
            }
        }
    }

    /**
     * Where the user stands on a medal's condition, by its type: songs sung (vod), points (integral), goods
     * exchanged (exchange), days signed in (sign), best score (score) or best combo (combo) of a sung song.
     */
    private int medalProgress(UserState user, JsonObject medal) {
        switch (Catalogue.str(medal, "type")) {
            case "vod":
                return user.scoreReports.size();
            case "integral":
                return user.integral;
            case "exchange":
                return user.goods.size();
            case "sign":
                return user.signDays.size();
            default:
                int best = 0;
                String field = "combo".equals(Catalogue.str(medal, "type")) ? "maxCombo" : "score";
                for (JsonObject report : user.scoreReports) {
                    best = Math.max(best, report.get(field).getAsInt());
                }
                return best;
        }
    }

    /** A medal's picture as the app reads it: img0 on the medal wall, img1 beside the user's name. */
    private static String medalImages(JsonObject medal) {
        return Catalogue.images(Catalogue.str(medal, "image"), Catalogue.str(medal, "image"));
    }

    /** ScoreReportBean: the user's best score of the song, its rank among all users' bests, and the top list. */
    private JsonObject scoreReport(String songCode, String userId, int topN) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (UserState user : users.values()) {
            for (JsonObject report : user.scoreReports) {
                if (Catalogue.str(report, "songCode").equals(songCode)) {
                    JsonObject old = best.get(user.userId);
                    if (old == null || old.get("score").getAsInt() < report.get("score").getAsInt()) {
                        best.put(user.userId, report);
                    }
                }
            }
        }
        List<JsonObject> ranked = new ArrayList<>(best.values());
        Collections.sort(ranked, (a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
        JsonArray rankList = new JsonArray();
        for (JsonObject report : limit(ranked, topN)) {
            JsonObject row = report.deepCopy();
            row.addProperty("rank", rankList.size() + 1);
            rankList.add(row);
        }
        JsonObject mine = best.get(userId);
        // Example: five users sang the song and mine ranks 2nd, so beaten = 3 and beatPercent = 3
        // * 100 / 4 = 75. A lone singer gets 100; a user who did not sing gets rank 0 and, among
        // several singers, 0 percent.
        int rank = mine == null ? 0 : ranked.indexOf(mine) + 1;
        int beaten = mine == null ? 0 : ranked.size() - rank;
        JsonObject song = catalogue.songs.get(songCode);
        return obj("songName", Catalogue.str(song, "name"), "score", mine == null ? 0 : mine.get("score").getAsInt(),
                "maxCombo", mine == null ? 0 : mine.get("maxCombo").getAsInt(), "rank", rank,
                "singerCount", ranked.size(), "beatPercent", ranked.size() <= 1 ? 100 : beaten * 100 / (ranked.size() - 1),
                "rankList", rankList);
    }

    // ---- points, goods, medals, messages, draw, quiz ---------------------------------------------------------

    private void routeMall() {
        routes.put("ssg/integral/get-integral", call -> obj("count", call.user().integral));
        routes.put("ssg/integral/get-integral-strategy-info", call -> {
            JsonArray infos = new JsonArray();
            for (String code : Catalogue.split(call.s("code"))) {
                JsonObject strategy = catalogueItem("strategies", code);
                if (strategy != null) {
                    infos.add(obj("code", code, "name", Catalogue.str(strategy, "name"),
                            "integral", strategy.get("integral").getAsInt(), "dailyLimit", strategy.get("dailyLimit").getAsInt()));
                }
            }
            return infos;
        });
        routes.put("ssg/integral/execute-strategy", call -> {
            UserState user = call.user();
            Integer integral = executeStrategy(user, call.s("strategyCode"));
            return integral == null ? fail(FAILED, "no such strategy or daily limit reached")
                    : obj("integral", integral, "totalIntegral", user.integral);
        });
        routes.put("blkg/gift/list-user-gift-by-category", call -> {
            UserState user = call.user();
            JsonArray list = new JsonArray();
            for (JsonObject goods : catalogue.array("goods")) {
                // the app asks by category code: blkg_avatar, blkg_skin, blkg_ticket (cards)
                String category = call.s("categoryCode").replace("blkg_", "").replace("ticket", "card");
                if (!category.isEmpty() && !category.equals(Catalogue.str(goods, "category"))) {
                    continue;
                }
                JsonObject owned = user.goods.get(Catalogue.str(goods, "code"));
                list.add(obj("id", owned == null ? "" : Catalogue.str(owned, "id"), "giftUserId", user.userId,
                        "count", owned == null ? 0 : 1,
                        "status", owned == null ? "" : owned.get("dressUp").getAsBoolean() ? "used" : "waiting",
                        "expireTime", owned == null ? "" : Catalogue.str(owned, "expireTime"),
                        "hasExchange", owned != null, "hasDressUp", owned != null && owned.get("dressUp").getAsBoolean(),
                        "gift", gift(goods)));
            }
            return list;
        });
        routes.put("blkg/gift/exchange-gift", call -> {
            UserState user = call.user();
            JsonObject goods = catalogueItem("goods", call.s("giftCode", "giftId"));
            if (goods == null) {
                return fail(FAILED, "no such goods");
            }
            if (user.goods.containsKey(Catalogue.str(goods, "code"))) {
                return fail(FAILED, "goods already owned");
            }
            int price = goods.get("integral").getAsInt();
            if (user.integral < price) {
                return fail(FAILED, "not enough points");
            }
            user.integral -= price;
            String expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() + goods.get("days").getAsLong() * 86400000L));
            JsonObject owned = obj("id", String.valueOf(ids.incrementAndGet()), "expireTime", expire, "dressUp", false);
            user.goods.put(Catalogue.str(goods, "code"), owned);
            return obj("giftUserId", Catalogue.str(owned, "id"), "expireTime", expire, "integral", user.integral);
        });
        routes.put("blkg/gift/update-user-gift-status", call -> {
            UserState user = call.user();
            JsonObject goods = catalogueItem("goods", call.s("giftCode", "giftId"));
            JsonObject owned = goods == null ? null : user.goods.get(Catalogue.str(goods, "code"));
            if (owned == null) {
                return fail(FAILED, "goods not owned");
            }
            boolean dress = call.s("dressUp").isEmpty() || call.b("dressUp");
            if (dress) {
                for (Map.Entry<String, JsonObject> other : user.goods.entrySet()) {
                    if (Catalogue.str(catalogueItem("goods", other.getKey()), "category").equals(Catalogue.str(goods, "category"))) {
                        other.getValue().addProperty("dressUp", false);
                    }
                }
            }
            owned.addProperty("dressUp", dress);
            return "success";
        });
        routes.put("blkg/gift/get-default-theme", call -> {
            UserState user = call.user();
            for (Map.Entry<String, JsonObject> owned : user.goods.entrySet()) {
                JsonObject goods = catalogueItem("goods", owned.getKey());
                if ("skin".equals(Catalogue.str(goods, "category")) && owned.getValue().get("dressUp").getAsBoolean()) {
                    return obj("themeId", owned.getKey(), "themeCode", owned.getKey(),
                            "themeName", Catalogue.str(goods, "name"), "themeType", 1,
                            "themePath", Catalogue.str(goods, "themeUrl"),
                            "imageUrl", goodsImages(goods), "useInLaunching", false);
                }
            }
            return fail(EMPTY, "no theme worn");
        });
        routes.put("blkg/gift/confirm-received-gift", call -> {
            for (JsonObject owned : call.user().goods.values()) {
                if (Catalogue.str(owned, "id").equals(call.s("id"))) {
                    owned.addProperty("received", true);
                    return "success";
                }
            }
            return fail(FAILED, "no such goods");
        });
        routes.put("gsg/user/get-contact-info-list", call -> {
            JsonArray contacts = new JsonArray();
            for (JsonObject contact : call.user().contacts) {
                contacts.add(contact);
            }
            return contacts;
        });
        // the receive-address page (setting receive_address_url) saves the contact the phone filled in
        routes.put("gsg/user/save-contact-info", call -> {
            List<JsonObject> contacts = call.user().contacts;
            contacts.removeIf(contact -> Catalogue.str(contact, "id").equals(call.s("id")));
            JsonObject contact = obj("id", call.s("id").isEmpty() ? String.valueOf(ids.incrementAndGet()) : call.s("id"));
            for (String key : new String[]{"realName", "phone", "province", "city", "area", "address"}) {
                contact.addProperty(key, call.s(key));
            }
            contacts.add(0, contact);
            return Catalogue.str(contact, "id");
        });
        routes.put("ssg/medal/list", call -> medalList(call.user(), false));
        routes.put("ssg/medal/get-latest-owned-for-pop-up", call -> medalList(call.user(), true));
        routes.put("ssg/medal/dress-up", call -> {
            UserState user = call.user();
            if (!user.medals.contains(call.s("code"))) {
                return fail(FAILED, "medal not owned");
            }
            user.medalDressed = call.s("code");
            return "success";
        });
        routes.put("ssg/medal/take-off", call -> {
            UserState user = call.user();
            user.medalDressed = "";
            return "success";
        });
        routes.put("blkg/message/list", call -> {
            List<JsonElement> messages = new ArrayList<>();
            List<JsonObject> all = new ArrayList<>(call.user().messages);
            Collections.reverse(all);
            messages.addAll(all);
            return call.page(messages);
        });
        routes.put("ssg/message/read", call -> messageChange(call, false));
        routes.put("ssg/message/delete", call -> messageChange(call, true));
        routes.put("ssg/message/read-all", call -> {
            for (JsonObject message : call.user().messages) {
                message.addProperty("read", true);
            }
            return "success";
        });
        routes.put("ssg/message/delete-all", call -> {
            call.user().messages.clear();
            return "success";
        });
        routes.put("gsg/activity/get", call -> {
            JsonObject activity = catalogueItem("activities", call.s("activityCode"));
            if (activity == null) {
                return fail(EMPTY, "no such activity");
            }
            List<String> produce = new ArrayList<>();
            for (JsonElement prize : activity.getAsJsonArray("prizes")) {
                produce.add(String.valueOf(prize.getAsJsonObject().get("integral").getAsInt()));
            }
            JsonObject description = obj("consume", String.valueOf(activity.get("cost").getAsInt()), "produce", String.join(",", produce));
            return obj("code", Catalogue.str(activity, "code"), "name", Catalogue.str(activity, "name"),
                    "description", description.toString(), "count", call.user().integral / Math.max(1, activity.get("cost").getAsInt()));
        });
        routes.put("gsg/activity/execute-action", call -> {
            UserState user = call.user();
            JsonObject activity = catalogueItem("activities", call.s("activityCode"));
            if (activity == null) {
                return fail(EMPTY, "no such activity");
            }
            int cost = activity.get("cost").getAsInt();
            if (user.integral < cost) {
                return fail(FAILED, "not enough points");
            }
            JsonArray prizes = activity.getAsJsonArray("prizes");
            JsonObject prize = prizes.get(random.nextInt(prizes.size())).getAsJsonObject();
            user.integral += prize.get("integral").getAsInt() - cost;
            return obj("materialCount", prize.get("integral").getAsInt(), "description", Catalogue.str(prize, "name"),
                    "count", user.integral);
        });
        routes.put("ssg/question/get-participate-number", call -> {
            // People who took part today: the users who answered today, on the base number the app sends.
            int answered = 0;
            for (UserState user : users.values()) {
                answered += today().equals(user.quizDay) ? 1 : 0;
            }
            return obj("count", call.i(0, "baseNumber") + answered * Math.max(1, call.i(1, "coefficient")));
        });
        routes.put("ssg/question/list-random-by-number", call -> {
            List<JsonObject> questions = catalogue.array("questions");
            Collections.shuffle(questions, random);
            JsonArray out = new JsonArray();
            for (JsonObject question : limit(questions, call.i(1, "number"))) {
                JsonArray items = new JsonArray();
                List<String> options = Catalogue.strings(question, "options");
                for (int index = 0; index < options.size(); index++) {
                    items.add(obj("code", String.valueOf((char) ('A' + index)), "name", options.get(index)));
                }
                out.add(obj("code", Catalogue.str(question, "id"), "name", Catalogue.str(question, "question"), "itemList", items));
            }
            return out;
        });
        routes.put("blkg/question/answer", call -> {
            UserState user = call.user();
            JsonObject question = catalogueItem("questions", call.s("questionCode"));
            if (question == null) {
                return fail(FAILED, "no such question");
            }
            // The option is sent as a letter: "A" for the first, "B" for the second.
            List<String> options = Catalogue.strings(question, "options");
            // The first letter decides: "b" gives index 1. An empty option gives -1, which is
            // never right.
            int chosen = call.s("answerOption").isEmpty() ? -1 : call.s("answerOption").toUpperCase().charAt(0) - 'A';
            boolean right = chosen >= 0 && chosen < options.size() && options.get(chosen).equals(Catalogue.str(question, "answer"));
            Integer consumed = executeStrategy(user, call.s("consumeStrategy"));
            // consumed is the strategy's points, which are negative for a cost, so subtracting it
            // gives the points back. With 5 points and a cost of -10, the balance goes to -5, back
            // to 5, and the call fails. The strategy's daily count stays used.
            if (consumed != null && user.integral < 0) {
                user.integral -= consumed;
                return fail(FAILED, "not enough points");
            }
            Integer produced = right ? executeStrategy(user, call.s("produceStrategy")) : null;
            executeStrategy(user, call.s("dailyGivingStrategy"));
            user.quizDay = today();
            user.quizCount++;
            return obj("result", right, "cosumeInteger", String.valueOf(consumed == null ? 0 : -consumed),
                    "produceInteger", String.valueOf(produced == null ? 0 : produced));
        });
        routes.put("isg/cache/get", call -> {
            String value = call.user().cache.get("cache:" + call.s("key"));
            return value == null ? fail(EMPTY, "no value") : value;
        });
        routes.put("isg/cache/set", call -> {
            call.user().cache.put("cache:" + call.s("key"), call.s("value"));
            return "success";
        });
    }

    /** Adds a strategy's points (negative ones take points) within its daily limit; null when not done. */
    private Integer executeStrategy(UserState user, String code) {
        JsonObject strategy = catalogueItem("strategies", code);
        if (strategy == null) {
            return null;
        }
        // Stored as "date|count". A count from an earlier day starts again at 0; with dailyLimit 3
        // and today's count already 3, null is returned and no points move.
        String[] day = user.strategyDay.containsKey(code) ? user.strategyDay.get(code).split("\\|") : new String[]{today(), "0"};
        int done = day[0].equals(today()) ? Integer.parseInt(day[1]) : 0;
        if (done >= strategy.get("dailyLimit").getAsInt()) {
            return null;
        }
        user.strategyDay.put(code, today() + "|" + (done + 1));
        user.integral += strategy.get("integral").getAsInt();
        return strategy.get("integral").getAsInt();
    }

    private JsonObject gift(JsonObject goods) {
        return obj("id", Catalogue.str(goods, "code"), "code", Catalogue.str(goods, "code"), "name", Catalogue.str(goods, "name"),
                "categoryCode", Catalogue.str(goods, "category"), "imageUrl", goodsImages(goods),
                "integral", goods.get("integral").getAsInt(), "discountPrice", goods.get("integral").getAsInt(),
                "discountType", "no", "exchangeAmount", 0, "giftAmount", 1,
                "physical", Catalogue.flag(goods, "physical"), "theme", "skin".equals(Catalogue.str(goods, "category")), "useInLaunching", false,
                "extra", obj("themeSkin", Catalogue.str(goods, "themeUrl")).toString());
    }

    /** A goods item's pictures as the shop reads them: img0 its picture, img1 the background a skin gives (else the picture). */
    private static String goodsImages(JsonObject goods) {
        String background = Catalogue.str(goods, "background");
        return Catalogue.images(Catalogue.str(goods, "image"), background.isEmpty() ? Catalogue.str(goods, "image") : background);
    }

    /** HonorListBean: all medals with owned/worn flags, or only the ones not yet shown (for the pop-up). */
    private JsonObject medalList(UserState user, boolean onlyNew) {
        awardMedals(user);
        JsonArray list = new JsonArray();
        for (JsonObject medal : catalogue.array("medals")) {
            String code = Catalogue.str(medal, "code");
            boolean owned = user.medals.contains(code);
            if (onlyNew && (!owned || !user.medalsShown.add(code))) {
                continue;
            }
            int goal = medal.get("reach").getAsInt();
            list.add(obj("code", code, "name", Catalogue.str(medal, "name"), "image", medalImages(medal),
                    "description", Catalogue.str(medal, "description"), "type", Catalogue.str(medal, "type"),
                    "integral", medal.get("integral").getAsInt(), "owned", owned, "dressUp", code.equals(user.medalDressed),
                    "progress", Math.min(goal, medalProgress(user, medal)), "reachCondition", goal));
        }
        return obj("honorValue", honorValue(user), "medalList", list);
    }

    private Object messageChange(Call call, boolean delete) {
        List<JsonObject> messages = call.user().messages;
        for (JsonObject message : messages) {
            if (Catalogue.str(message, "id").equals(call.s("id"))) {
                if (delete) {
                    messages.remove(message);
                } else {
                    message.addProperty("read", true);
                }
                return "success";
            }
        }
        return fail(FAILED, "no such message");
    }

    // ---- start-up, settings, logs, feedback ------------------------------------------------------------------

    private void routeMisc() {
        routes.put("isg/util/get-server-time", call ->
                new SimpleDateFormat(call.s("format").isEmpty() ? "yyyy-MM-dd HH:mm:ss" : call.s("format")).format(new Date()));
        routes.put("gsg/commonconfig/list-by-pcode", call -> {
            JsonArray settings = new JsonArray();
            for (JsonObject setting : catalogue.array("appSettings")) {
                // type 2: a plain setting (type 1 would be a group holding commonConfigList).
                settings.add(obj("code", Catalogue.str(setting, "code"), "value", Catalogue.str(setting, "value"), "type", 2));
            }
            return settings;
        });
        routes.put("gsg/commonconfig/is-hit-ratio", call -> {
            // The share of users in the trial is the "hit_ratio" setting (percent; none = 0).
            JsonObject ratio = catalogueItem("appSettings", "hit_ratio");
            int percent = ratio == null ? 0 : Integer.parseInt(Catalogue.str(ratio, "value"));
            // The absolute value of the id's hash modulo 100 lies in 0..99. With a value of 30,
            // the user is in when that number is below 30. Without the setting, percent is 0 and
            // the answer is always false; a value that is no integer throws and gives code 500.
            return Math.abs(call.user().userId.hashCode() % 100) < percent;
        });
        // the catalogue's start-up entry: the splash picture of the next start (relative, under BaseConfig.cdnUrl)
        // and its seconds, or a video (an absolute address) that takes its place
        routes.put("gsg/app/valid-startup", call -> {
            JsonObject startup = catalogue.root.getAsJsonObject("startup");
            if (startup == null) {
                return fail(EMPTY, "no start-up entry");
            }
            String video = Catalogue.str(startup, "video");
            return obj("imageUrl", Catalogue.str(startup, "image"), "startVideoSwitch", video.isEmpty() ? "N" : "Y",
                    "startVideoUrl", catalogue.fileUrl(video), "backgroundVideoSwitch", "N",
                    "startupDisplayDuration", Catalogue.str(startup, "seconds"));
        });
        routes.put("gsg/app/check-apk-upgrade", call -> {
            // An app without apkVersionCode is not told to upgrade.
            if (upgrade == null || call.i(Integer.MAX_VALUE, "apkVersionCode") >= upgrade.get("versionCode").getAsInt()) {
                return fail(NO_UPGRADE, "no upgrade");
            }
            return new Reply(UPGRADE, "upgrade", obj("apkUrl", catalogue.baseUrl + "files/" + Catalogue.str(upgrade, "apkFile"),
                    "updateStrategy", Catalogue.str(upgrade, "updateStrategy"), "updateType", "base",
                    "apkVersion", Catalogue.str(upgrade, "apkVersion"), "description", Catalogue.str(upgrade, "description")));
        });
        routes.put("gsg/app/set-update-log-status", call -> "success");
        routes.put("ssg/popup/get-popup-by-type", call -> {
            // the page of the catalogue's popup of that type (relative: the web page puts BaseConfig.cdnAreaUrl in front)
            for (JsonObject popup : catalogue.array("popups")) {
                if (Catalogue.str(popup, "popupType").equals(call.s("popupType"))) {
                    return obj("code", Catalogue.str(popup, "code"), "popupType", Catalogue.str(popup, "popupType"),
                            "pagePath", Catalogue.str(popup, "page"));
                }
            }
            return fail(EMPTY, "no popup");
        });
        routes.put("ssg/feedback/report", call -> {
            logs.add(obj("path", call.path, "body", call.body));
            return "success";
        });
        for (String path : new String[]{"isg/log/device-startup", "isg/log/access", "isg/log/button", "isg/log/browse",
                "isg/log/vod/update-last", "isg/log/search"}) {
            routes.put(path, call -> {
                logs.add(obj("path", call.path, "body", call.body));
                return "success";
            });
        }
        routes.put("isg/log/vod", call -> {
            logs.add(obj("path", call.path, "body", call.body));
            addHistory(call.user(), call.s("contentCode", "code"));
            return "success";
        });
    }

    /** The bodies log/upload got, in the order they came (for checks). */
    public List<byte[]> logUploads() {
        synchronized (logUploads) {
            return new ArrayList<>(logUploads);
        }
    }

    /** Paths this server answers (for checks). */
    public List<String> paths() {
        List<String> out = new ArrayList<>(routes.keySet());
        Collections.sort(out);
        return out;
    }

    /** {@code AppServer [port] [data folder]}: serves until the process ends. */
    public static void main(String[] args) throws IOException {
        // With no arguments, the server uses port 8380 and the data folder stubs/appserver under
        // the working folder.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8380;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/appserver");
        AppServer server = new AppServer(dataDir).start(port);
        System.out.println("app server stand-in on " + server.getBaseUrl());
    }
}
