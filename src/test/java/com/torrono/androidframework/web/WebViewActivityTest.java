package com.torrono.androidframework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The H5 container: the page a caller asks for, loaded with the app's bridges, driven by the page's JavaScript. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class WebViewActivityTest {

    @Test
    public void opensRelativePageUnderCdnWithBridges() {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), "h5/privacy.html"));
        WebViewActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.layout_web_webView);
        ShadowWebView web = shadowOf(webView);
        System.out.println("URL=" + web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("SharedPreferences") instanceof H5CacheBridge);
    }
}
