/*
 * Fills the activity's WebView and video container fields with views looked up by id in a given
 * root view, in the form Butter Knife uses, and clears them again on unbind.
 */
package com.torrono.androidframework.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class WebViewActivity_ViewBinding implements Unbinder {

    private WebViewActivity activity;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity activity, View source) {
        this.activity = activity;
        // Butter Knife's required lookup throws when the id is missing or the view has a different
        // type, so a layout change fails here at bind time.
        activity.mWebView = Utils.findRequiredViewAsType(source, R.id.layout_web_webView, "field 'mWebView'", WebView.class);
        activity.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.layout_web_videoContainer, "field 'mVideoContainer'", FrameLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity reference is cleared first, so a second unbind call throws
        // IllegalStateException instead of clearing the fields again.
        WebViewActivity tempBinding = activity;
        if (tempBinding == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        tempBinding.mWebView = null;
        tempBinding.mVideoContainer = null;
    }
}
