/*
 * Provides the shared base for WebView bridge classes: it holds the host Activity and WebView, and
 * offers helpers that run code on the UI thread and evaluate JavaScript in the page. If the
 * Activity or WebView is null, the helpers log an error and skip the work instead of throwing.
 */
package com.torrono.androidframework.web;

import android.app.Activity;
import android.webkit.WebView;

import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.webjs.WebViewJsUtil;

public class BaseWebBridge {

    /**
     * Uses the runtime subclass name, so log lines from an AppBridge are tagged "AppBridge".
     */
    protected final String tag = getClass().getSimpleName();

    protected final Activity activity;
    protected final WebView webView;

    public BaseWebBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 执行 js 函数
     */
    protected final boolean executeJs(String jsCode) {
        LogUtil.logInfoChunked(tag, "executeJs()-" + jsCode);
        boolean ret = false;
        // Returns false and logs when there is no WebView; otherwise the result comes from
        // WebViewJsUtil.
        if (webView == null) {
            LogUtil.logErrorChunked(tag, "execute: mWebView is null");
        } else {
            ret = WebViewJsUtil.executeJs(webView, jsCode);
        }
        return ret;
    }

    /**
     * 在UI线程里执行 js 函数
     */
    protected final void executeJsOnUiThread(final String jsCode) {
        // Callers on any thread should use this, because WebView JavaScript evaluation has to
        // happen on the UI thread.
        runOnUiThread(() -> executeJs(jsCode));
    }

    /**
     * 在 UI 线程中执行
     */
    protected final void runOnUiThread(final Runnable runnable) {
        // With no Activity the runnable is dropped, not queued. Activity.runOnUiThread runs the
        // runnable at once when already on the UI thread and posts it otherwise.
        if (activity == null) {
            LogUtil.logErrorChunked(tag, "runOnUiThread: mActivity is null ");
        } else {
            activity.runOnUiThread(runnable);
        }
    }
}
