/*
 * Shows a web page in a WebView and gives page scripts native bridges for auth, pay, playback,
 * logging, messaging and shared preferences. The page address comes from the "url" extra. loadData
 * parses it, sets up the view, the key and page listeners and the bridges, then loads it;
 * onNewIntent reuses the same view and only reloads. Lifecycle events are sent to the page as
 * AndroidCallback scripts, and main-frame load errors are tracked so the back key can close an
 * error page. Key presses become JavaScript only on pages whose address starts with one of a fixed
 * set of prefixes.
 */
package com.torrono.androidframework.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.web.auth.AuthWebBridge;
import com.torrono.androidframework.web.pay.PayWebBridge;
import com.torrono.androidframework.web.player.PlayerWebBridge;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.tv.lib.log.bridge.LogWebBridge;
import com.torrono.tv.lib.utils.net.NetworkUtil;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.webjs.KeyEventJs;
import com.torrono.tv.lib.utils.webjs.WebViewJsUtil;

public class WebViewActivity extends BaseActivity {

    /**
     * These bridge fields are created in addJsBridges and cleared in onDestroy; they stay null
     * when the activity finishes early for an empty URL.
     */
    private AppBridge androidBridge;
    private AuthWebBridge authBridge;
    private PayWebBridge payBridge;
    private PlayerWebBridge playerBridge;
    private LogWebBridge logBridge;
    private ImBridge pomeloBridge;
    private H5CacheBridge sharedPrefsBridge;

    private String intentUrl = null;
    private String currentUrl = null;

    /**
     * Set by main-frame load errors and cleared before each load; the key listener reads it to let
     * back or escape close the page.
     */
    private boolean hasLoadError;

    @BindView(R.id.layout_web_webView)
    WebView mWebView;

    @BindView(R.id.layout_web_videoContainer)
    FrameLayout mVideoContainer;

    /**
     * A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
     * added for it.
     */
    public static void start(Context context, String url){
        Intent intent = createIntent(context, url);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(createIntent(activity, url), requestCode);
    }

    /**
     * The "url" extra is what parseIntent reads back.
     */
    public static Intent createIntent(Context context, String url){
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void loadData() {
        // The steps run in this order so the bridges exist before loadUrl: interfaces added with
        // addJavascriptInterface only show up in pages loaded after the call. An empty URL ends
        // the activity before anything is created.
        parseIntent();
        if (TextUtils.isEmpty(intentUrl)) {
            finish();
            return;
        }
        initWebView();
        bindListeners();
        addJsBridges();
        loadUrl();
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    private void parseIntent(){
        // A missing extra becomes "" and is then trimmed, so a URL made only of whitespace also
        // counts as empty.
        intentUrl = StringUtils.nullToEmpty(getIntent().getStringExtra("url")).trim();
        LogUtil.logDebug(tag, "parseIntent: mIntentUrl " + intentUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The existing WebView and bridges are reused; a new intent without a URL closes the
        // activity instead of reloading.
        parseIntent();
        if (TextUtils.isEmpty(intentUrl)) {
            finish();
            return;
        }
        loadUrl();
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return false;
    }

    @Override
    public String getPageCode() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        executeScript("AndroidCallback.onActivityStart();");
    }

    @Override
    protected void onResume() {
        super.onResume();
        executeScript("AndroidCallback.onActivityResume();");
        // The join-room observer is registered on resume and removed in onPause, so it is active
        // only while the activity is in the foreground.
        if (pomeloBridge != null) pomeloBridge.registerJoinRoomObserver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        executeScript("AndroidCallback.onActivityPause();");

        // Only when the activity is finishing: stop playback if the player bridge started it, then
        // set the shared player's page to no-video and detach its surface so it stops drawing into
        // this activity's views.
        if (isFinishing()) {
            if (playerBridge != null && playerBridge.hasStarted()) {
                GlobalPlayHelper.getInstance().stopPlayback();
            }
            GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_NO_VIDEO);
            GlobalPlayHelper.getInstance().setDisplay((SurfaceView) null);
        }

        if (pomeloBridge != null) pomeloBridge.unregisterJoinRoomObserver();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        executeScript("AndroidCallback.onActivityRestart();");
    }

    @Override
    protected void onStop() {
        // The dialog is hidden before stopping, because a page load may still be running and
        // onPageFinished would otherwise be the only place it closes.
        hideLoadingDialog();
        executeScript("AndroidCallback.onActivityStop();");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 页面地址为空时未创建桥接对象
        if (authBridge != null) authBridge.release();
        if (payBridge != null) payBridge.release();
        androidBridge = null;
        authBridge = null;
        payBridge = null;
        playerBridge = null;
        logBridge = null;
        pomeloBridge = null;
        super.onDestroy();
    }

    public void initWebView() {
        // The shared player's page is set to no-video before any page can start playback through
        // the player bridge.
        GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_NO_VIDEO);
        if (mWebView != null && mWebView.getSettings() != null) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            //设置缓存大小为8M
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8);

            // mixed content
            if (Build.VERSION.SDK_INT >= 21) {
                // Compatibility mode lets an https page load some http subresources, such as
                // images and media, instead of blocking all mixed content.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            //设置缓存路径
            webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

            // The database path is set explicitly only on API levels below 19.
            if (Build.VERSION.SDK_INT < 19) {
                webSettings.setDatabasePath("/data/data/" + getPackageName() + "/databases/");
            }
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setVerticalScrollBarEnabled(false);
            // 0x000 is 0 as an ARGB colour, which means alpha 0: a fully transparent background.
            mWebView.setBackgroundColor(0x000);

            // The view takes focus so key events reach keyListener.
            mWebView.setFocusable(true);
            mWebView.requestFocus();//获取焦点
        }
    }

    public void bindListeners() {
        mWebView.setOnKeyListener(keyListener);
        mWebView.setWebViewClient(webViewClient);
        // 微信登陆回调
        LiveEventBus.get()
                .with("AccountLogin", Integer.class)
                .observe(this, index -> WebViewJsUtil.executeJs(mWebView, "Epg.onWechatLoginSuccess('" + String.valueOf(index) +"');"));
    }


    public void loadUrl() {

        StringBuilder urlBuilder = new StringBuilder();
        // 绝对路径
        boolean isAbsPath = StringUtils.isHttpUrl(intentUrl);
        // A relative path gets the CDN prefix with no separator added, and the flag is joined with
        // "&" or "?" depending on whether a query is already present. For example, "a/b.html?x=1"
        // becomes the CDN prefix + "a/b.html?x=1&isFromAndroidPage=YES".
        urlBuilder.append(isAbsPath ? "" : BaseConfig.cdnAreaUrl).append(intentUrl).append(intentUrl.contains("?") ? "&" : "?").append("isFromAndroidPage").append("=").append("YES");

        String url = urlBuilder.toString();
        LogUtil.logDebug(tag, "loadUrl: " + url);

        // The flag is cleared before every load, so an earlier failure does not make the back key
        // close a page that now loads.
        hasLoadError = false;
        mWebView.loadUrl(url);
    }

    /**
     * The second argument of each call is the global JavaScript object name the page uses to reach
     * that bridge, for example Pay or Player; every bridge gets this activity and the WebView.
     */
    private void addJsBridges() {
        androidBridge = new AppBridge(this, mWebView);
        mWebView.addJavascriptInterface(androidBridge, "Android");
        authBridge = new AuthWebBridge(this, mWebView);
        mWebView.addJavascriptInterface(authBridge, "Auth");
        payBridge = new PayWebBridge(this, mWebView);
        mWebView.addJavascriptInterface(payBridge, "Pay");
        playerBridge = new PlayerWebBridge(this, mVideoContainer, mWebView);
        mWebView.addJavascriptInterface(playerBridge, "Player");
        logBridge = new LogWebBridge(this, mWebView);
        mWebView.addJavascriptInterface(logBridge, "Log");
        pomeloBridge = new ImBridge(this, mWebView);
        mWebView.addJavascriptInterface(pomeloBridge, "Pomelo");
        sharedPrefsBridge = new H5CacheBridge(this, mWebView);
        mWebView.addJavascriptInterface(sharedPrefsBridge, "SharedPreferences");
    }

    /**
     * Returns false when there is no WebView; otherwise it returns whatever WebViewJsUtil reports
     * for the script.
     */
    protected final boolean executeScript(String script) {
        if (mWebView == null) {
            LogUtil.logError(tag, "execute: mWebView is null");
            return false;
        }
        return WebViewJsUtil.executeJs(mWebView, script);
    }

    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning true consumes the key, so the WebView and the system do not handle it.
            // Only key-down events on matching pages can set this, so every key-up event returns
            // false.
            boolean needBroadcast = false;

            // The current URL and every prefix are lower-cased, so the prefix match ignores case;
            // an empty URL, before any page has loaded, also matches.
            String url = StringUtils.nullToEmpty(mWebView.getUrl()).toLowerCase();

            // 仅在指定资源地址及内网地址的页面下，将按键交给Web界面处理
            if (TextUtils.isEmpty(url)
                    || url.startsWith("http://media-one.example/blkg/blkg-res/".toLowerCase())
                    || url.startsWith("https://media-two.example/blkg/blkg-res/".toLowerCase())
                    || url.startsWith("https://media-one.example/blkg/blkg-res/area1/".toLowerCase())
                    || url.startsWith("https://media-three.example/blkg/blkg-res/area1/".toLowerCase())
                    || url.startsWith("http://172.16")) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 错误界面监听返回键
                    if (hasLoadError && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
                        finish();
                        needBroadcast = true;
                    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                            || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                            || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                            || keyCode == KeyEvent.KEYCODE_HOME) {
                        // 放过音量键和Home键
                    } else {
                        // When KeyEventJs has no mapped script, a generic key-event script is run
                        // and the key is consumed whatever the result; otherwise the key is
                        // consumed only if the mapped script ran.
                        String script = KeyEventJs.mapKeyEventToJs(keyCode, event, false);
                        if (TextUtils.isEmpty(script)) {
                            script = KeyEventJs.fireOttKeyEventScript(keyCode);
                            WebViewJsUtil.executeJs(mWebView, script);
                            needBroadcast = true;
                        } else {
                            needBroadcast = WebViewJsUtil.executeJs(mWebView, script);
                        }
                    }
                }

            }

            return needBroadcast;
        }
    };


    private WebViewClient webViewClient = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.logInfo(tag, "shouldOverrideUrlLoading url is : " + url);
            if (!NetworkUtil.isNetworkAvailable()) {
                finish();
            } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(StringUtils.nullToEmpty(view.getUrl())).getHost())) {
                // Only the current page's own site loads here, where the native bridges are attached.
                hasLoadError = false;
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtil.logInfo(tag, "shouldOverrideUrlLoading url is : " + currentUrl);
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.logInfo(tag, "onReceivedError url is : " + currentUrl);
            // Only failures of the main frame stop loading and mark the page as errored; errors in
            // subresources are only logged.
            if (request.isForMainFrame()) {
                view.stopLoading();
                hasLoadError = true;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            LogUtil.logInfo(tag, "onReceivedHttpError url is : " + currentUrl + " \nWebResourceResponse is " + errorResponse);
            // An HTTP error status on the main frame marks the page as errored but does not stop
            // loading.
            if (request.isForMainFrame()) {
                hasLoadError = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.logInfo(tag, "onReceivedSslError url is : " + currentUrl + " \nSslError is " + error);
            // The base handler cancels the load, so pages with certificate errors are not shown.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This overload only logs and does not set hasLoadError.
            LogUtil.logInfo(tag, "onReceivedError url is : " + currentUrl + "\nerrorCode is " + errorCode);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The loading dialog opens at each page start and closes in onPageFinished or onStop.
            showLoadingDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoadingDialog();
            LogUtil.logInfo(tag, "onPageFinished in ");
        }
    };
}
