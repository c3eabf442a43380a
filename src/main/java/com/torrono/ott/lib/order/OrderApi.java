/*
 * Sends order authorization and order copy requests to HTTP services and reports a boolean through
 * ResultListener. Each call starts its own thread and returns at once. authorize and copyOrder use
 * the configured authUrl and copyStatusUrl. authorizeAt and cloneOrder take an explicit URL and
 * fall back to those addresses when it is empty. Both post a JSON body through HttpUtils.postJson,
 * and only a response whose "code" field is 0 counts as success.
 */
package com.torrono.ott.lib.order;

import android.text.TextUtils;
import android.util.Log;

import com.torrono.tv.lib.utils.http.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {

    /**
     * Called on the worker thread, not the caller's, so any UI work has to be posted back to the
     * main thread.
     */
    public interface ResultListener{
        public void onResult(boolean result);
    }

    /**
     * Order service addresses, read from the settings "kalaok.orderAuthUrl" and "kalaok.orderCopyUrl"
     * (Java system properties, as BaseConfig's); an unset address is empty.
     */
    public static String authUrl = System.getProperty("kalaok.orderAuthUrl", "");
    public static String copyStatusUrl = System.getProperty("kalaok.orderCopyUrl", "");

    public static void authorize(final String userId, final String channelId, final String productId, final ResultListener listener) {
        authorizeAt(authUrl, userId, channelId, productId, listener);
    }

    public static void authorizeAt(final String url, final String userId, final String channelId, final String productId, final ResultListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", userId);
                    jsonObject.put("channelId", channelId);
                    jsonObject.put("productId", productId);
                    String response = "";
                    // An empty url, as when authorize passes an unset authUrl, falls back to
                    // authUrl.
                    if (TextUtils.isEmpty(url)){
                        response = HttpUtils.postJson(authUrl, null, jsonObject);
                    } else {
                        response = HttpUtils.postJson(url, null, jsonObject);
                    }
                    boolean result = false;
                    if (!TextUtils.isEmpty(response)) {
                        // A body that is not a JSON object throws JSONException here; it is
                        // printed, and the listener is never called.
                        JSONObject responseJson = new JSONObject(response);
                        // A missing or non-numeric code reads as -1 and counts as failure; a null
                        // or empty response is also false.
                        int code = responseJson.optInt("code", -1);
                        if (code == 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                    // A null listener is allowed, and the request is still sent.
                    if (listener != null) {
                        listener.onResult(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void copyOrder(final String sourceUser, final String targetUser, final String channelId, final String productCode, final ResultListener listener){
        cloneOrder(copyStatusUrl, sourceUser, targetUser, channelId, productCode, listener);
    }

    /**
     * The body always carries forceCopy and unsubscribeSource set to true; callers cannot change
     * them through this method.
     */
    public static void cloneOrder(final String url, final String sourceUser, final String targetUser, final String channelId, final String productCode,final ResultListener listener){
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("sourceUser", sourceUser);
                    jsonObject.put("channelId", channelId);
                    jsonObject.put("productCode", productCode);
                    jsonObject.put("targetUser", targetUser);
                    jsonObject.put("forceCopy", true);
                    jsonObject.put("unsubscribeSource", true);

                    String response = "";
                    // An empty url falls back to copyStatusUrl, the same way authorizeAt falls
                    // back to authUrl.
                    if (TextUtils.isEmpty(url)){
                        response = HttpUtils.postJson(copyStatusUrl, null, jsonObject);
                    } else {
                        response = HttpUtils.postJson(url, null, jsonObject);
                    }

                    boolean result = false;
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject responseJson = new JSONObject(response);
                        int code = responseJson.optInt("code", -1);
                        // Logs the code for every parsed response, whether it is success or
                        // failure.
                        Log.i("startClone", "code:" + code);
                        if (code == 0) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                    if (listener != null) {
                        listener.onResult(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
