/*
 * Holds one shared OkHttpClient and its settings in static fields. init or initWithCredentials
 * stores the base address and response parser and builds the client, so getClient and getBaseUrl
 * return null until one of them runs. Every call through the client passes through a logger, then
 * a token step, then NewUrlInterceptor. The token step sets the Authorization header and, on a
 * 401, fetches a fresh token with a separate blocking client and retries once. newPostRequest
 * registers each request in a map so it can later be cancelled by its id.
 */
package com.torrono.libnetwork;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrono.libnetwork.parser.GsonParser;
import com.torrono.libnetwork.parser.Parser;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.libnetwork.request.Request;
import com.torrono.libnetwork.security.ProxyDetector;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.security.token.crypto.core.TokenSigner;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * The response parser handed out by getConfig; both init methods fall back to a GsonParser
     * when given null.
     */
    protected static Parser config;
    /**
     * Null before the first init call, and rebuilt by every init call.
     */
    protected static OkHttpClient client;

    /**
     * Requests are keyed by their creation time in milliseconds, advanced past any id still in
     * use. That id is what unregisterRequest
     * and cancelRequest take.
     */
    private static Map<Long,Request> pendingRequests = new HashMap<>();
    /**
     * Set only by initWithCredentials. When both this and appCode are non-empty, the user token
     * path replaces the anonymous one.
     */
    protected static String userId;
    protected static String appCode;

    protected static String baseUrl;
    /**
     * The raw value sent as the Authorization header. Both fetch methods write it, and the token
     * interceptor rewrites it before each request when a refresh token is held.
     */
    private static String token;
    /**
     * Set by fetchUserToken. Once it is non-empty and credentials are present, the token is
     * re-signed from it before every request.
     */
    private static String refreshToken;
    /**
     * Raw resource ids of CA certificates, read only by createTlsSocketFactory together with
     * context.
     */
    private static List<Integer> certificateIds;
    private static Context context;

    /**
     * The anonymous token path, used by the interceptor after a 401 when no credentials are set.
     */
    static void initToken(){
        fetchInitialToken();
    }

    /**
     * Passed to OkHttp with the socket factory and installed in the default TLS context.
     * checkServerTrusted first runs the platform's default X509 trust managers over the chain. It
     * then rejects any certificate whose issuer name ProxyDetector flags, and any that is expired
     * or not yet valid. A null chain passes with no checks. If the default factory can't be
     * created, the error is only printed, and the issuer and date checks still run.
     */
    private static X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String type) throws CertificateException {
            if (chain != null){
                TrustManagerFactory trustManagerFactory;
                try {
                    trustManagerFactory = TrustManagerFactory.getInstance("X509");
                    trustManagerFactory.init((KeyStore) null);
                    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                    for (TrustManager trustManager : trustManagers) {
                        ((X509TrustManager) trustManager).checkServerTrusted(chain, type);
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (chain != null) {
                TrustManagerFactory trustManagerFactory;
                try {
                    trustManagerFactory = TrustManagerFactory.getInstance("X509");
                    trustManagerFactory.init((KeyStore) null);
                    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                    for (TrustManager trustManager : trustManagers) {
                        ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                }
                // Certificates are checked in chain order, and the first flagged issuer or
                // out-of-date certificate ends the handshake with its exception.
                for (X509Certificate certificate : chain) {
                    if (ProxyDetector.isProxyTool(certificate.getIssuerDN().getName())) {
                        throw new CertificateException();
                    }else {
                        try {
                            certificate.checkValidity();
                        } catch (CertificateExpiredException e) {
                            throw e;
                        } catch (CertificateNotYetValidException e) {
                            throw e;
                        }
                    }
                }
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };


    private static void initClient(boolean useSSL){
        // BODY level logs the headers and full bodies of both requests and responses, passed line
        // by line to LogUtil under the OkHttp tag.
        Interceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.logInfoChunked("OkHttp", message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
        TokenSigner.encode("");
        Interceptor mTokenInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // With a user and a refresh token, the header value is re-signed by TokenSigner on
                // every request instead of reusing the cached token.
                if (hasCredentials() && !TextUtils.isEmpty(refreshToken)){
                    token = TokenSigner.createToken(ApiClient.userId,ApiClient.appCode,refreshToken);
                }

                // The first attempt goes out with whatever token is current; if it is empty, no
                // Authorization header is sent.
                Response originalResponse = chain.proceed(addAuthHeader(chain).build());
                if (originalResponse.code() == 401) {
                    // Closed before the retry so its connection is released. The retried response
                    // is returned whatever its code, so a second 401 reaches the caller.
                    originalResponse.close();
                    // The refresh runs synchronously on the calling thread, so the retry picks up
                    // the new token through addAuthHeader. If the refresh fails, the old token is
                    // sent again.
                    if (hasCredentials()) {
                        fetchUserToken();
                    }else {
                        initToken();
                    }
                    return chain.proceed(addAuthHeader(chain).build());
                }
                return originalResponse;
            }
        };

        // Application interceptors run in the order added. The logger therefore records each
        // request before the Authorization header and any new_url rewrite, and it records the
        // response after any retry.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(mTokenInterceptor)
                .addInterceptor(new NewUrlInterceptor());

        SSLSocketFactory socketFactory = null;
        // Both init methods pass false. The true branch yields null, and so the exception below,
        // unless context and certificate ids are set and load.
        if (useSSL){
            socketFactory = createTlsSocketFactory();
        }else {
            socketFactory = createDefaultSocketFactory();
        }
        if (socketFactory == null) {
            throw new IllegalStateException("SSLSocketFactory 对象不能为null");
        }
        httpBuilder.sslSocketFactory(socketFactory, trustManager);
        // Ignores any system proxy setting and connects directly.
        httpBuilder.proxy(Proxy.NO_PROXY);
        // Accepts a host only if, lowercased, it has at least one character before one of the two
        // fixed domain suffixes, and OkHttp's standard verifier also matches it to the
        // certificate. A bare suffix fails the pattern.
        httpBuilder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return (Pattern.matches(".+\\.service-a\\.example",s.toLowerCase()) || Pattern.matches(".+\\.service-b\\.example",s.toLowerCase()))
                        && OkHostnameVerifier.INSTANCE.verify(s, sslSession);
            }
        });

        // CLEARTEXT is in the list, so plain http addresses still work. For TLS, OkHttp tries the
        // TLS 1.2-only modern spec before the compatible fallback.
        httpBuilder.connectionSpecs(buildConnectionSpecs());
        client = httpBuilder.build();
    }

    /**
     * Loads each raw resource as an X.509 certificate into an empty in-memory key store, under
     * "ca" plus its list index. indexOf returns the first index, so a repeated id reuses one
     * alias. Trust managers over that store build the TLS context. Any exception is printed and
     * null is returned; null is also returned when context or the id list is missing or empty.
     */
    private static SSLSocketFactory createTlsSocketFactory(){
        try {
            if (context != null && certificateIds!= null && !certificateIds.isEmpty()) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                for (Integer id:certificateIds) {
                    Certificate ca = cf.generateCertificate(context.getResources().openRawResource(id));
                    keyStore.setCertificateEntry("ca" + certificateIds.indexOf(id), ca);
                }
                SSLContext sslContext = SSLContext.getInstance("TLS");
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
                return sslContext.getSocketFactory();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a TLS context around the shared trustManager. A GeneralSecurityException becomes an
     * AssertionError rather than a null result.
     */
    private static SSLSocketFactory createDefaultSocketFactory(){
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    public static String getBaseUrl(){
        return baseUrl;
    }

    private static List<ConnectionSpec> buildConnectionSpecs() {
        ConnectionSpec modern = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2).build();
        List<ConnectionSpec> specs = new ArrayList<>();
        specs.add(modern);
        specs.add(ConnectionSpec.COMPATIBLE_TLS);
        specs.add(ConnectionSpec.CLEARTEXT);
        return specs;
    }


    public static OkHttpClient getClient() {
        return client;
    }

    public static Parser getConfig() {
        return config;
    }

    /**
     * Reads token at call time, so the retry after a refresh carries the new value. The token is
     * sent as is, with no scheme prefix, and replaces any Authorization header already on the
     * request.
     */
    private static okhttp3.Request.Builder addAuthHeader(Interceptor.Chain chain) {
        okhttp3.Request originalRequest = chain.request();
        okhttp3.Request.Builder builder = originalRequest.newBuilder();
        if (!TextUtils.isEmpty(token)){
            builder.header("Authorization",token);
        }
        return builder;
    }

    /**
     * POSTs an empty body to the base address plus isg/token. It uses a separate client with a
     * 3-second connect timeout and OkHttp's default TLS and hostname checks, and none of the main
     * client's interceptors. Only an HTTP 200 whose JSON has code 0 and non-null data replaces
     * token; any other outcome leaves it unchanged. execute blocks the calling thread.
     */
    private static void fetchInitialToken(){
        OkHttpClient internalClient = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(baseUrl + "isg/token")
                .post(RequestBody.create(null,""))
                .build();

        Call tokenCall = internalClient.newCall(request);
        try {
            Response response = tokenCall.execute();
            if (response.code() == 200) {
                Type responseType = new TypeToken<ApiResponse<String>>(){}.getType();
                ApiResponse<String> apiResponse = new Gson().fromJson(response.body().string(), responseType);
                if (apiResponse != null) {
                    if (apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                        token = apiResponse.getData();
                        LogUtil.logErrorChunked("ApiService","new token:***");
                    }
                }
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as fetchInitialToken, but POSTs JSON with the encoded, trimmed userId
     * and the appCode to isg/token/get. On success it stores the data as refreshToken and signs
     * the header token from it.
     */
    public static void fetchUserToken(){
        OkHttpClient internalClient = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();
        JSONObject requestParams = new JSONObject();
        try {
            // A JSONException is only printed, so the body keeps whatever fields were set before
            // it.
            requestParams.put("userId", TokenSigner.encode(ApiClient.userId).trim());
            requestParams.put("appCode", ApiClient.appCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(baseUrl + "isg/token/get")
                .post(RequestBody.create(MEDIA_TYPE_JSON,requestParams.toString()))
                .build();

        Call tokenCall = internalClient.newCall(request);
        try {
            Response response = tokenCall.execute();
            if (response.code() == 200) {
                Type responseType = new TypeToken<ApiResponse<String>>(){}.getType();
                ApiResponse<String> apiResponse = new Gson().fromJson(response.body().string(), responseType);
                if (apiResponse != null) {
                    if (apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                        refreshToken = apiResponse.getData();
                        token = TokenSigner.createToken(ApiClient.userId,ApiClient.appCode,refreshToken);
                        LogUtil.logErrorChunked("ApiService","new token 1:***");
                    }
                }
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets no credentials, so userId and appCode keep any earlier values. A 401 takes the
     * anonymous path only if they are still empty.
     */
    public static void init(String url, Parser parserConfig) {
        baseUrl = url;
        config = parserConfig == null ? new GsonParser<>() : parserConfig;
        initClient(false);
    }

    /**
     * Stores credentials before building the client, so the interceptor sees them from the first
     * request. No token is fetched here, so unless one is already held, the first token comes from
     * the 401 retry.
     */
    public static void initWithCredentials(String url, Parser parserConfig, String userId, String appCode) {
        baseUrl = url;
        config = parserConfig == null ? new GsonParser<>() : parserConfig;
        ApiClient.userId = userId;
        ApiClient.appCode = appCode;
        initClient(false);
    }

    /**
     * Takes the current time in milliseconds as the id and counts up past ids still registered.
     * Two requests made in millisecond 1000 get 1000 and 1001. Synchronized with the other map
     * methods, since the map is a plain HashMap.
     */
    public static synchronized <T> PostRequest<T> newPostRequest(String path) {
        long now = System.currentTimeMillis();
        while (pendingRequests.containsKey(now)) {
            now++;
        }
        PostRequest<T> request = new PostRequest<>(baseUrl + path,now);
        pendingRequests.put(now,request);
        return request;
    }

    /**
     * Alias of newPostRequest.
     */
    public static <T> PostRequest<T> post(String path) {
        return newPostRequest(path);
    }


    /**
     * Forgets the request without cancelling it; an unknown id is ignored.
     */
    public static synchronized void unregisterRequest(long id){
        pendingRequests.remove(id);
    }

    /**
     * Removes and cancels the request; an id already removed does nothing.
     */
    public static synchronized void cancelRequest(long id){
        if (pendingRequests.containsKey(id)) {
            Request request = pendingRequests.remove(id);
            if (request != null) {
                request.cancel();
            }
        }
    }

    /**
     * True only when both appCode and userId are non-empty.
     */
    private static boolean hasCredentials(){
        return !TextUtils.isEmpty(appCode) && !TextUtils.isEmpty(userId);
    }
}
