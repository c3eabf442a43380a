/*
 * Exposes authorization, order-type and WeChat-account actions to page JavaScript. startAuth
 * creates one AuthManager on first use and asks it to check the configured channel. The result
 * returns to the page as a call to AuthCallback.onAuthSuccess, run on the UI thread. The other
 * methods read or change UserConfig and AccountHelper state or open login screens. release() drops
 * the manager and its callback; a later startAuth builds a new one.
 */
package com.torrono.androidframework.web.auth;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.web.BaseWebBridge;
import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.StartupManager;
import com.torrono.kalaok2.biz.mine.AccountSelectorActivity;
import com.torrono.kalaok2.biz.mine.wechat.WeChatLoginActivity;
import com.torrono.kalaok2.biz.preference.activity.PreferenceDialogActivity;
import com.torrono.kalaok2.helper.AccountHelper;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.helper.VendorChecker;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

/**
 * Web与原生鉴权交互
 */
public class AuthWebBridge extends BaseWebBridge {

    private AuthManager authManager;

    public AuthWebBridge(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public void startAuth() {
        LogUtil.logDebugChunked(tag, "startAuth() called");
        // The manager is reused across calls. It keeps only the application context of the
        // activity passed here.
        if (authManager == null) {
            authManager = new AuthManager(activity, authCallback);
        }
        authManager.requestAuth(BaseConfig.channel);   //请求给定渠道进行订购鉴权
    }

    /**
     * Shared by every AuthManager this bridge creates. It turns a native result into a JavaScript
     * call.
     */
    private AuthManager.AuthCallback authCallback = new AuthManager.AuthCallback() {
        @Override
        public void onAuthSuccess(String userId, String orderType, String msg) {
            Log.d(tag, "onAuthSuccess() called with: userId = [" + userId + "], orderType = [" + orderType + "], extras = [" + msg + "]");
            // The three values become single-quoted string arguments of the page function. msg is
            // always empty when the call comes from AuthManager.
            executeJsOnUiThread("AuthCallback.onAuthSuccess('" + userId + "', '" + orderType + "', '" + msg + "');");
        }
    };

    @JavascriptInterface
    public void setOrderType(String orderType) {
        LogUtil.logDebugChunked(tag, "setOrderType() called with: orderType = [" + orderType + "]");
        UserConfig.setOrderType(orderType);
        // The preference dialog opens only when all three hold: the order is paid, the "user_like"
        // setting is on, and the "save_preference_more_than_one" flag in "sp_blkg" is false (its
        // default when unset).
        if (UserConfig.isPaidOrder() && SystemSetHelper.isSettingOn("user_like") &&
                !PrefsUtils.getBoolean("sp_blkg", "save_preference_more_than_one", false)) {
            PreferenceDialogActivity.start(activity);
        }
    }

    @JavascriptInterface
    public String getOrderType() {
        LogUtil.logDebugChunked(tag, "getOrderType() called");
        // Returns whatever UserConfig holds, including a value stored earlier by setOrderType.
        return UserConfig.getOrderType();
    }

    @JavascriptInterface
    public void notifyUpdateVipStatus() {
        // Only logs; no state changes here.
        LogUtil.logDebugChunked(tag, "notifyUpdateVipStatus() called");
    }

    //获取用户微信登录状态
    @JavascriptInterface
    public boolean isWeChatLogin() {
        return AccountHelper.getInstance(activity).isUnionIdBound();
    }

    //退出微信登录
    @JavascriptInterface
    public void logoutWeChat() {
        AccountHelper.getInstance(activity).clearAccount();
        // After the account is cleared, StartupManager fetches the user id and runs authorization
        // again with true.
        StartupManager.getInstance().fetchUserIdAndAuth(true);
    }

    @JavascriptInterface
    public void goWeChatLogin() {
        // JavascriptInterface methods are called off the UI thread, so screen launches are posted
        // to it.
        activity.runOnUiThread(() -> {
            // Every branch after the first opens WeChatLoginActivity with redirect 0, so only the
            // account-selector setting changes the result here.
            if (BaseConfig.isAccountSelectorEnabled()) {
                AccountSelectorActivity.start(activity, 0);
            } else if ("alibaba".equals(BaseConfig.channel)) {
                WeChatLoginActivity.start(activity, 0);
            } else if (VendorChecker.isVendorInGroup(1)) {
                WeChatLoginActivity.start(activity, 0);
            } else {
                WeChatLoginActivity.start(activity, 0);
            }
        });
    }

    @JavascriptInterface
    public void goWeChatLogin(int redirect) {
        // For "alibaba" or vendor group 1, a user with no bound union id gets the page from the
        // "wechat_login_url" setting in WebViewActivity; everyone else gets the login screen with
        // redirect passed through.
        activity.runOnUiThread(() -> {
            if (BaseConfig.isAccountSelectorEnabled()) {
                AccountSelectorActivity.start(activity, redirect);
            } else if ("alibaba".equals(BaseConfig.channel)) {
                //未绑定微信时打开配置的微信登录页面
                if (!AccountHelper.getInstance(activity).isUnionIdBound()) {
                    String wechatLoginUrl = SystemSetHelper.getSetting("wechat_login_url");
                    WebViewActivity.start(activity, wechatLoginUrl);
                } else {
                    WeChatLoginActivity.start(activity, redirect);
                }
            } else if (VendorChecker.isVendorInGroup(1)) {
                if (!AccountHelper.getInstance(activity).isUnionIdBound()) {
                    String wechatLoginUrl = SystemSetHelper.getSetting("wechat_login_url");
                    WebViewActivity.start(activity, wechatLoginUrl);
                } else {
                    WeChatLoginActivity.start(activity, redirect);
                }
            } else {
                WeChatLoginActivity.start(activity, redirect);
            }
        });
    }

    /**
     * 释放内存
     */
    public void release() {
        // After the first call the field is null, so repeat calls do nothing.
        if (authManager != null) {
            authManager.release();
            authManager = null;
        }
    }

}
