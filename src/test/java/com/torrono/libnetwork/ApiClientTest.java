/*
 * Exercises ApiClient against a JDK HttpServer on a free local port. Each test registers path
 * handlers that record the request's path, body and Authorization header, then reply with a fixed
 * status and body. Requests are enqueued with a callback that fills an AtomicReference, and await
 * runs the main looper until that reference is set. setUp points BaseConfig.apiBaseUrl at the
 * server and reinitialises the client; tearDown restores the static URLs and the user id that
 * tests change.
 */
package com.torrono.libnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.CreateUserRequest;
import com.torrono.kalaok2.net.respone.CreateAccountUserInfoResponse;
import com.torrono.libnetwork.response.Callback;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.PopupConfigBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's API client as the pages use it: ApiClient.newPostRequest/post(path) to a local HTTP
 * server, answers parsed into the callback's data type, the 401 token refresh and error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private HttpServer server;
    private String apiBaseUrl;
    private String userApiUrl;
    private String userId;
    /**
     * The three lists are filled together under the lock on paths, so index i in each describes
     * the same request, in arrival order.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    private final List<String> authorizations = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default;
        // each test adds its contexts after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // The static URLs and user id are saved before any test changes them, so tearDown can
        // restore them for later tests in the same JVM.
        apiBaseUrl = BaseConfig.apiBaseUrl;
        userApiUrl = BaseConfig.userApiUrl;
        userId = UserConfig.getUserId();
        BaseConfig.apiBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // what the splash does (TrackLogger.init): the client without user credentials
        ApiClient.init(BaseConfig.apiBaseUrl, null);
    }

    @After
    public void tearDown() {
        server.stop(0);
        BaseConfig.apiBaseUrl = apiBaseUrl;
        BaseConfig.userApiUrl = userApiUrl;
        UserConfig.setUserId2(userId);
    }

    /**
     * HttpServer matches contexts by path prefix. Each request is recorded before the reply, so
     * the assertions see it even when the status is an error.
     */
    private void answer(String path, final int status, final String body) {
        server.createContext(path, exchange -> {
            record(exchange);
            reply(exchange, status, body);
        });
    }

    private void record(HttpExchange exchange) throws IOException {
        synchronized (paths) {
            paths.add(exchange.getRequestURI().getPath());
            bodies.add(read(exchange.getRequestBody()));
            authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
        }
    }

    /**
     * Sends the exact byte length; for the empty 401 body that length is 0, which HttpServer
     * treats as a chunked reply ended when the stream closes.
     */
    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 or 0. Bytes are decoded as UTF-8 only after the loop, so a
        // multi-byte character split across two reads stays whole.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), UTF_8);
    }

    /** Runs the main looper until the callback has answered (callbacks arrive on the main thread). */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Loops until the result is set or 10 s have passed; each round runs the tasks due on the
        // main looper, and the sleep lets the answer arrive between rounds.
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // On timeout the test fails here with "no answer" rather than going on with a null result.
        assertTrue("no answer", result.get() != null);
    }

    @Test
    public void oneTypeCallbackGetsTheBean() throws Exception {
        answer("/ssg/popup/get-popup-by-type", 200,
                "{\"code\":0,\"text\":\"ok\",\"data\":{\"pagePath\":\"popup/enter.html\"}}");
        // The reference is typed Object so onError can store a string, and the class assertion
        // below then shows which path answered.
        final AtomicReference<Object> got = new AtomicReference<>();

        ApiClient.post("ssg/popup/get-popup-by-type")
                .addParam("popupType", "app_enter")
                .enqueue(new ApiCallback<PopupConfigBean>() {
                    @Override
                    protected void onApiSuccess(PopupConfigBean response) {
                        got.set(response);
                    }

                    @Override
                    protected void onError(int code, String text) {
                        got.set(code + " " + text);
                    }
                });
        await(got);

        assertEquals(PopupConfigBean.class, got.get().getClass());
        assertEquals("popup/enter.html", ((PopupConfigBean) got.get()).getPagePath());
        // The value given to addParam arrives as a field of the JSON request body.
        assertEquals("app_enter", new JSONObject(bodies.get(0)).getString("popupType"));
    }

    @Test
    public void listTypeCallbackGetsTypedRows() throws Exception {
        // The singer and free flag exist only inside the escaped JSON string "extra", so the first
        // row's assertions check that ContentBean reads them from there; the second row has no
        // extra at all.
        answer("/blkg/mp/get-playlist", 200, "{\"code\":0,\"text\":\"ok\",\"data\":{\"current\":1,\"pageCount\":1,"
                + "\"rowCount\":2,\"dataList\":[{\"code\":\"CP0000000001\",\"name\":\"Song A\","
                + "\"extra\":\"{\\\"singer_name\\\":\\\"Singer A\\\",\\\"is_free\\\":\\\"Y\\\"}\"},"
                + "{\"code\":\"600907000000\",\"name\":\"Song B\"}]}}");
        final AtomicReference<BaseListBean<ContentBean>> got = new AtomicReference<>();

        ApiClient.newPostRequest("blkg/mp/get-playlist")
                .enqueue(new ApiCallback<BaseListBean<ContentBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<ContentBean> response) {
                        got.set(response);
                    }
                });
        await(got);

        assertEquals(2, got.get().getRowCount());
        ContentBean first = got.get().getDataList().get(0);
        assertEquals("Singer A", first.getSingerName());
        assertTrue(first.isFree());
        assertTrue(got.get().getDataList().get(1).isMiGuMusic());
    }

    @Test
    public void unauthorizedRequestFetchesUserTokenAndRetries() throws Exception {
        final String refreshToken = "refresh-1";
        // The token endpoint returns refreshToken as its data, and the user-info handler accepts
        // only an Authorization value that isSignedBy verifies against that same string.
        server.createContext("/isg/token/get", exchange -> {
            record(exchange);
            reply(exchange, 200, "{\"code\":0,\"text\":\"ok\",\"data\":\"" + refreshToken + "\"}");
        });
        server.createContext("/blkg/user/get-user-info", exchange -> {
            record(exchange);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            boolean valid = auth != null && isSignedBy(auth, refreshToken);
            // Anything else, including the first attempt made before a token exists, gets a 401
            // with an empty body, which leads to the token fetch seen in the path order asserted
            // below.
            reply(exchange, valid ? 200 : 401, valid ? "{\"code\":0,\"text\":\"ok\",\"data\":\"welcome\"}" : "");
        });
        // the start flow learns the user: the client is rebuilt with the user's credentials
        UserConfig.setUserId2("user-7");
        final AtomicReference<String> got = new AtomicReference<>();

        ApiClient.newPostRequest("blkg/user/get-user-info")
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String response) {
                        got.set(response);
                    }

                    @Override
                    protected void onError(int code, String text) {
                        got.set("error " + code);
                    }
                });
        await(got);

        assertEquals("welcome", got.get());
        // Exactly three requests, in this order: the rejected call, one token fetch and the
        // retried call; an extra retry or a second token fetch would change the list.
        assertEquals("[/blkg/user/get-user-info, /isg/token/get, /blkg/user/get-user-info]", paths.toString());
        JSONObject tokenRequest = new JSONObject(bodies.get(1));
        // The token request carries the user id base64url-encoded, here "user-7", with the app key
        // as appCode.
        assertEquals("user-7", new String(Base64.getUrlDecoder().decode(tokenRequest.getString("userId")), UTF_8));
        assertEquals(BaseConfig.appKey, tokenRequest.getString("appCode"));
    }

    /**
     * Checks a dot-separated token: parts[2] must equal the unpadded base64url HMAC-SHA256, keyed
     * with key, of "header.payload", and the decoded payload must hold uid user-7. A token with a
     * single part throws on parts[1] and returns false from the catch, as does any decoding
     * failure.
     */
    private static boolean isSignedBy(String token, String key) {
        try {
            String[] parts = token.split("\\.");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
            String signature = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(mac.doFinal((parts[0] + "." + parts[1]).getBytes(UTF_8)));
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), UTF_8);
            return parts.length == 3 && signature.equals(parts[2]) && payload.contains("\"uid\":\"user-7\"");
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void errorCodesReachOnError() throws Exception {
        // Two failures are in flight together: HTTP 200 carrying business code 10100, and HTTP 500
        // with a plain-text body.
        answer("/blkg/favorite/list", 200, "{\"code\":10100,\"text\":\"empty\",\"data\":null}");
        answer("/gsg/app/valid-startup", 500, "down");
        final AtomicReference<String> business = new AtomicReference<>();
        final AtomicReference<String> http = new AtomicReference<>();

        ApiClient.newPostRequest("blkg/favorite/list").enqueue(new ApiCallback<String>() {
            @Override
            protected void onApiSuccess(String response) {
                business.set("success");
            }

            @Override
            protected void onError(int code, String text) {
                business.set(code + " " + text);
            }
        });
        ApiClient.newPostRequest("gsg/app/valid-startup").enqueue(new ApiCallback<String>() {
            @Override
            protected void onApiSuccess(String response) {
                http.set("success");
            }

            @Override
            protected void onError(int code, String text) {
                http.set(code + " " + text);
            }
        });
        await(business);
        await(http);

        // A nonzero business code reaches onError with the server's code and text unchanged.
        assertEquals("10100 empty", business.get());
        // An HTTP 500 reaches onError as code 1003, with the raw body as its text.
        assertEquals("1003 down", http.get());
    }

    @Test
    public void useUrlSendsTheRequestToTheUserHost() throws Exception {
        // A second server answers for the user host; a request sent to apiBaseUrl would find no
        // /user/create context and await would fail.
        HttpServer userServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        userServer.createContext("/user/create", exchange -> {
            record(exchange);
            // This answer has userInfo at the top level and no data field; the plain Callback
            // receives it whole as CreateAccountUserInfoResponse.
            reply(exchange, 200, "{\"code\":0,\"text\":\"ok\",\"userInfo\":{\"uid\":\"u-1\",\"deviceCode\":\"d-1\"}}");
        });
        userServer.start();
        try {
            BaseConfig.userApiUrl = "http://127.0.0.1:" + userServer.getAddress().getPort() + "/";
            CreateUserRequest request = new CreateUserRequest();
            request.setDeviceType("tv");
            final AtomicReference<CreateAccountUserInfoResponse> got = new AtomicReference<>();

            ApiClient.newPostRequest("user/create")
                    .useUrl(BaseConfig.userApiUrl)
                    .addObject(request)
                    .enqueue(new Callback<CreateAccountUserInfoResponse>() {
                        @Override
                        public void onSuccess(CreateAccountUserInfoResponse response) {
                            got.set(response);
                        }
                    });
            await(got);

            assertEquals("u-1", got.get().getUserInfo().getUid());
            assertEquals("d-1", got.get().getUserInfo().getDeviceCode());
            // The user server's handler records into the same lists, and the main server got no
            // request, so index 0 is this one. Its body holds the request object's deviceType and
            // an appCode equal to BaseConfig.appKey.
            JSONObject body = new JSONObject(bodies.get(0));
            assertEquals("tv", body.getString("deviceType"));
            assertEquals(BaseConfig.appKey, body.getString("appCode"));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound.
            userServer.stop(0);
        }
    }
}
