package com.rich.czly.curl_native;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Process-wide owner of the HTTP client that the request managers share. Init must run before
 * getRequest; Uninit cancels what is in flight and drops the client.
 */
public enum HttpManager {

    INSTANCE;

    private OkHttpClient client;

    /**
     * @param maxRequests how many requests may run at the same time
     * @param context     not kept; the layer needs no resources of its own
     */
    public synchronized void Init(int maxRequests, Context context) {
        if (client != null) {
            return;
        }
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(maxRequests);
        dispatcher.setMaxRequestsPerHost(maxRequests);
        client = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public synchronized void Uninit() {
        if (client != null) {
            client.dispatcher().cancelAll();
            client = null;
        }
    }

    /**
     * A new manager on the shared client. Throws IllegalStateException before Init.
     */
    public synchronized RequestManager getRequest() {
        if (client == null) {
            throw new IllegalStateException("HttpManager.Init has not been called");
        }
        return new RequestManager(client);
    }
}
