package com.torrono.tv.lib.utils.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * @description WebView执行Javascript脚本
 */
public class WebViewJsUtil {

	/**
	 * 执行脚本
	 *
	 * @param webView WebView
	 * @param script  script
	 * @return 是否执行成功
	 */
	public static boolean executeJs(WebView webView, String script) {
		boolean result = false;
		if (webView != null && !TextUtils.isEmpty(script)) {
			// loadUrl runs the text as script only with the javascript: prefix.
			if (!script.startsWith("javascript:")) {
				script = "javascript:" + script;
			}

			webView.loadUrl(script);

			// True only means the script was handed over.
			result = true;
		}

		return result;
	}
}
