/*
 * Robolectric tests of the web container activity on a landscape TV-sized configuration. Each test
 * opens the activity with an address through createIntent, reads what the WebView loaded from its
 * shadow, and calls the registered JavaScript bridges directly as Java objects. Asynchronous work
 * such as a download, an order check or a log upload is awaited by polling the last loaded URL for
 * the callback script. The StandIns rule provides the app server, whose order state and recorded
 * uploads the tests set or read.
 */
package com.torrono.androidframework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.web.auth.AuthWebBridge;
import com.torrono.androidframework.web.player.PlayerWebBridge;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.testing.StandIns;
import com.torrono.tv.lib.log.LogConfig;
import com.torrono.tv.lib.log.LogManager;
import com.torrono.tv.lib.log.bridge.LogWebBridge;
import com.torrono.tv.lib.utils.display.ScreenScaleUtils;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The H5 container as its callers open it (extra "url"), with the bridges the page's JavaScript calls
 * (window.Android, window.SharedPreferences ...), against the app-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class WebViewActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Only builds the controller. Callers use create() to stop after onCreate, or setup() to run
     * the full start-up to resume.
     */
    private static ActivityController<WebViewActivity> open(String url) {
        return Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), url));
    }

    /**
     * The shadow records the last loaded URL, the WebViewClient and the JavaScript interfaces
     * registered under each name.
     */
    private static ShadowWebView web(WebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.layout_web_webView));
    }

    @Test
    public void pageLoadsUnderEpgAddressAndItsScriptKeepsValuesInH5Cache() {
        WebViewActivity activity = open("h5/privacy.html").create().get();
        // A relative address is resolved against cdnAreaUrl, and isFromAndroidPage=YES is appended
        // after a question mark.
        assertEquals(BaseConfig.cdnAreaUrl + "h5/privacy.html?isFromAndroidPage=YES", web(activity).getLastLoadedUrl());

        // what the privacy page's script does on "agree": the home screen reads it at its next start
        H5CacheBridge prefs = (H5CacheBridge) web(activity).getJavascriptInterface("SharedPreferences");
        // Values the page stores go to the h5_cache prefs under the same key.
        prefs.putInt("agre", 1);
        assertEquals(1, PrefsUtils.getInt("h5_cache", "agre", 0));
        assertTrue(prefs.isKeyExist("agre"));
        prefs.remove("agre");
        assertFalse(prefs.isKeyExist("agre"));

        AppBridge android = (AppBridge) web(activity).getJavascriptInterface("Android");
        // getConfigs maps apiUrl and epgUrl to the two base addresses, and a key set through
        // setConfigs is read back as it was set.
        assertEquals(BaseConfig.apiBaseUrl, android.getConfigs("apiUrl"));
        assertEquals(BaseConfig.cdnAreaUrl, android.getConfigs("epgUrl"));
        android.setConfigs("orderContentCode", "S0001");
        assertEquals("S0001", android.getConfigs("orderContentCode"));
    }

    @Test
    public void absoluteAddressKeepsItsQueryAndEmptyAddressClosesThePage() {
        WebViewActivity activity = open(standIns.app.getBaseUrl() + "files/h5/pay.html?from=home").create().get();
        // An absolute address is loaded as given. Because it already has a query, the marker is
        // joined with an ampersand instead of a question mark.
        assertEquals(standIns.app.getBaseUrl() + "files/h5/pay.html?from=home&isFromAndroidPage=YES",
                web(activity).getLastLoadedUrl());

        WebViewActivity empty = open("  ").create().get();
        // An address of only spaces makes the activity finish during create.
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aLinkOnThePageOpensOnlyWithinItsOwnSite() {
        WebViewActivity activity = open("h5/privacy.html").create().get();
        WebView view = activity.findViewById(R.id.layout_web_webView);
        String page = web(activity).getLastLoadedUrl();

        web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "https://other-site.example/h5/page.html");
        // A link to a foreign site leaves the loaded URL unchanged.
        assertEquals(page, web(activity).getLastLoadedUrl());

        web(activity).getWebViewClient().shouldOverrideUrlLoading(view, BaseConfig.cdnAreaUrl + "h5/agreement.html");
        // A link under cdnAreaUrl is loaded without the isFromAndroidPage marker being added.
        assertEquals(BaseConfig.cdnAreaUrl + "h5/agreement.html", web(activity).getLastLoadedUrl());
    }

    @Test
    public void downloadApkFetchesTheFileAndTellsThePage() throws Exception {
        WebViewActivity activity = open("h5/app.html").setup().get();
        AppBridge android = (AppBridge) web(activity).getJavascriptInterface("Android");
        android.downloadApk(standIns.app.getBaseUrl() + "files/apk/kalaok2-upgrade.apk", false);
        // Up to 500 rounds, each advancing the looper by 20 ms and sleeping 20 ms of real time,
        // about ten seconds, until the success script is loaded.
        for (int i = 0; i < 500 && !String.valueOf(web(activity).getLastLoadedUrl()).contains("onDownloadSucceed"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        String script = web(activity).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:AndroidCallback.onDownloadSucceed("));
        // The path arrives as an escaped JSON string: the text between (" and ") is taken and \/
        // is turned back into /, so ("\/data\/x.apk") yields /data/x.apk.
        File file = new File(script.substring(script.indexOf("(\"") + 2, script.lastIndexOf("\")")).replace("\\/", "/"));
        assertTrue(Files.readAllBytes(file.toPath()).length > 0);
    }

    @Test
    public void playerBridgeSendsUnpaidUserOfOtherCatalogueToOrderPageAndPlacesOwnVideo() {
        WebViewActivity activity = open("h5/album.html").setup().get();
        PlayerWebBridge player = (PlayerWebBridge) web(activity).getJavascriptInterface("Player");

        // not the app's own catalogue (12-character CP/MP/CS/SP code): an unpaid user gets the order page
        player.play("{\"playType\":\"video\",\"code\":\"600908000001\",\"width\":640,\"height\":360}");
        // Idling the main looper runs whatever the player posted to it before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
        // The rejected code is left in the orderContentCode setting.
        assertEquals("600908000001", android(activity).getConfigs("orderContentCode"));

        FrameLayout videos = activity.findViewById(R.id.layout_web_videoContainer);
        // An own-catalogue code plays in place: no activity starts, and one SurfaceView is added
        // to the video container.
        player.play("{\"playType\":\"video\",\"code\":\"CP0000000001\",\"x\":10,\"y\":20,\"width\":640,\"height\":360,\"onTop\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(1, videos.getChildCount());
        assertTrue(videos.getChildAt(0) instanceof SurfaceView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videos.getChildAt(0).getLayoutParams();
        // Sizes and offsets from the JSON go through ScreenScaleUtils: the width of 640 and the y
        // of 20, which becomes the top margin.
        assertEquals((int) ScreenScaleUtils.scaleWidth(640), params.width);
        assertEquals((int) ScreenScaleUtils.scaleHeight(20), params.topMargin);
        assertTrue(player.hasStarted());
    }

    @Test
    public void authBridgeTellsThePageTheUsersOrderFromTheServer() throws Exception {
        // The user id is static config, so the previous one is restored in finally even when an
        // assertion fails.
        String savedUserId = UserConfig.getUserId();
        UserConfig.setUserId2("web-user");
        try {
            // Marks the user as paid until a far-future time, so the server's order check answers
            // month.
            standIns.app.setPaid("web-user", "2999-01-01 00:00:00");
            WebViewActivity activity = open("h5/order.html").setup().get();
            AuthWebBridge auth = (AuthWebBridge) web(activity).getJavascriptInterface("Auth");
            auth.startAuth();
            for (int i = 0; i < 500 && !String.valueOf(web(activity).getLastLoadedUrl()).contains("AuthCallback"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // The callback carries the user id, the order type and an empty third argument.
            assertEquals("javascript:AuthCallback.onAuthSuccess('web-user', 'month', '');", web(activity).getLastLoadedUrl());
        } finally {
            UserConfig.setUserId2(savedUserId);
        }
    }

    @Test
    public void logBridgeUploadsThePagesLogToTheLogServer() throws Exception {
        // The default crash handler is saved here and restored in finally, together with shutting
        // the log SDK down, so later tests run without the SDK's setup.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // the log SDK as the splash starts it, with the log server setting
        LogManager.init(RuntimeEnvironment.getApplication(), new LogConfig().setMonitorEnabled(false)
                .setServerUrl(BaseConfig.exceptionLogUrl));
        try {
            WebViewActivity activity = open("h5/log.html").setup().get();
            ((LogWebBridge) web(activity).getJavascriptInterface("Log")).uploadCustomLog("播放卡顿");
            // Waits until the bridge reports onLogStatus with '11' as its first argument, which
            // the assertions below then require.
            for (int i = 0; i < 500 && !String.valueOf(web(activity).getLastLoadedUrl()).contains("onLogStatus('11'"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            assertTrue(web(activity).getLastLoadedUrl(), web(activity).getLastLoadedUrl().contains("onLogStatus('11'"));
            // Exactly one upload must reach the server.
            assertEquals(1, standIns.app.logUploads().size());
            // ISO-8859-1 maps each byte to one char, so the multipart body turns into a string
            // without decoding errors.
            String body = new String(standIns.app.logUploads().get(0), StandardCharsets.ISO_8859_1);
            // The multipart field logPath must carry the value custom, after the CRLF blank line
            // that separates a part's headers from its value.
            assertTrue(body.contains("name=\"logPath\"\r\n\r\ncustom\r\n"));
        } finally {
            LogManager.shutdown();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    /**
     * Same lookup as in the tests above, used for the order-code check.
     */
    private static AppBridge android(WebViewActivity activity) {
        return (AppBridge) web(activity).getJavascriptInterface("Android");
    }
}
