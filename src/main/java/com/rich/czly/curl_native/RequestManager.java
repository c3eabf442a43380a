/*
 * Builds a POST from the current host, a path, headers and a body, and queues it on the shared
 * OkHttp client. Each outcome reaches the callback on the main thread, either through deliverFail
 * or through a posted success runnable. The url is read from host when postJson starts, so setHost
 * must come first. A bad url, a transport error, a non-2xx code and a body read error each end in
 * fail.
 */
package com.rich.czly.curl_native;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends JSON posts to the host set last. The request runs on the client's own threads; its
 * outcome is handed to the HttpCallback on the main thread.
 */
public class RequestManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread OkHttp answers
     * on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so a host set on one thread is seen by postJson on another. It starts empty, so a
     * post before setHost works only if the path is itself a full url.
     */
    private volatile String host = "";

    RequestManager(OkHttpClient client) {
        this.client = client;
    }

    /**
     * The address the next post goes to; the path of postJson is appended to it.
     */
    public void setHost(String host) {
        // A null host becomes "", so the url never starts with the text "null".
        this.host = host == null ? "" : host;
    }

    public void postJson(String path, Map<String, String> headers, String body, final HttpCallback callback) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(host + (path == null ? "" : path));
        } catch (IllegalArgumentException e) {
            // OkHttp throws on an unparseable url. The error is reported as -1 through the main
            // thread instead of being thrown to the caller.
            deliverFail(callback, -1);
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Pairs with a null key or value are skipped. header() replaces any earlier value
                // under the same name.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        builder.post(RequestBody.create(JSON, body == null ? "" : body));
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFail(callback, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // isSuccessful means a code from 200 to 299.
                    if (!response.isSuccessful()) {
                        deliverFail(callback, response.code());
                        return;
                    }
                    // string() reads the whole body at once, so progress is never reported
                    // partway.
                    final String text = response.body() == null ? "" : response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.progress(1f);
                            callback.success(text);
                        }
                    });
                } catch (IOException e) {
                    deliverFail(callback, -1);
                } finally {
                    // Runs on every path, including the early non-2xx return. The text is already
                    // read before this point, so the posted runnable does not need the response.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts instead of calling fail directly, so fail runs on the main thread even when postJson
     * reaches it on the caller's thread.
     */
    private void deliverFail(final HttpCallback callback, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.fail(code);
            }
        });
    }
}
