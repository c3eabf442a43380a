/*
 * Lets page JavaScript start a payment and receive the result. goPay sets UserConfig.isStepOutApp
 * for a fixed list of channels and creates one PayManager for the configured app code and channel
 * on first use. It then pays for the current user with request code 0. The result returns as a
 * PayCallback.onPayResult call in the page.
 */
package com.torrono.androidframework.web.pay;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.web.BaseWebBridge;
import com.torrono.tv.lib.utils.log.LogUtil;

/**
 * Web与原生支付交互
 */
public class PayWebBridge extends BaseWebBridge {

    private PayManager payManager;

    public PayWebBridge(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public void goPay(String payInfo) {
        // Six channels set the flag; nothing here clears it.
        if ("domybox".equals(BaseConfig.channel) ||
                "lenovo".equals(BaseConfig.channel) ||
                "bestv_yitiji".equals(BaseConfig.channel) ||
                "alibaba".equals(BaseConfig.channel) ||
                "letv".equals(BaseConfig.channel) ||
                "juhaoyong".equals(BaseConfig.channel)) {
            UserConfig.isStepOutApp = true;
        }
        LogUtil.logErrorChunked(tag, "goPay: " + payInfo);
        if (payManager == null) {
            payManager = new PayManager(activity, BaseConfig.appCode, BaseConfig.channel, payCallback);
        }
        doPay(payInfo);
    }

    private void doPay(String data) {
        // No payParams are passed, so the back end's init receives an empty array.
        payManager.pay(UserConfig.getUserId(), 0, data);
    }

    private PayManager.PayCallback payCallback = new PayManager.PayCallback() {
        @Override
        public void onPayResult(int resultCode, String resultDesc) {
            LogUtil.logDebugChunked(tag, "PayManager.Callback: " + resultCode + "   " + resultDesc);
            // The apostrophe, comma and period are swapped for full-width forms so the text fits
            // inside the single-quoted JavaScript argument. For example, "failed, retry." becomes
            // "failed， retry。".
            String format = resultDesc.replace("'", "‘")
                    .replace(",", "，")
                    .replace(".", "。");
            executeJsOnUiThread("PayCallback.onPayResult('" + resultCode + "', '" + format + "');");
        }
    };


    /**
     * 释放内存
     */
    public void release() {
        if (payManager != null) {
            payManager.release();
        }
    }
}
