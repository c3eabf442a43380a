/*
 * Runs an order-authorization check for the current user and hands the outcome to a callback.
 * requestAuth keeps the channel, reads the user id from UserConfig and passes it, with BaseConfig
 * values, to OrderApi.authorizeAt. The result handler turns the returned flag into "month" or
 * "free" and reports it unless release() has already cleared the callback.
 */
package com.torrono.androidframework.web.auth;

import android.content.Context;
import android.text.TextUtils;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.ott.lib.order.OrderApi;

public class AuthManager {

    private Context context;
    private AuthCallback callback;
    private String orderType;

    public interface AuthCallback {
        void onAuthSuccess(String userId, String orderType, String extras);
    }

    public AuthManager(Context context, AuthCallback callback) {
        this.context = context.getApplicationContext();   //使用Application的上下文
        this.callback = callback;
    }

    public void requestAuth(String channel) {
        // An empty channel or missing context returns at once, so the callback is never called for
        // that request.
        if (TextUtils.isEmpty(channel) || context == null) {
            return;
        }
        this.orderType = channel;
        queryAuthStatus(UserConfig.getUserId());
    }

    public void release() {
        callback = null;
    }

    private void queryAuthStatus(String userId) {
        //订购鉴权
        OrderApi.authorizeAt(BaseConfig.orderAuthUrl,userId,BaseConfig.channel,BaseConfig.appCode,
                isMonth -> {
                    // This local hides the field set in requestAuth, so only the flag from the
                    // order API decides the reported value, and extras is always empty.
                    String orderType = isMonth ? "month" : "free";
                    if (callback != null) {
                        callback.onAuthSuccess(userId, orderType, "");
                    }
                });

    }
}
