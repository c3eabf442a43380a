package com.torrono.kalaok2;

import android.app.Activity;

/**
 * Stand-in for the Dangbei splash-ad loader (the app's wrapper over Dangbei's ad SDK, which no
 * registry here serves). It shows no ad: showSplashAd reports at once that no ad could be had
 * (AdListener.onFailed), so the splash goes on as after a failed ad. As no ad is ever open,
 * onAdClosed has nothing to close.
 */
public class DangbeiAdLoader {

    private static final DangbeiAdLoader INSTANCE = new DangbeiAdLoader();

    private DangbeiAdLoader() {
    }

    public static DangbeiAdLoader getInstance() {
        return INSTANCE;
    }

    public void showSplashAd(Activity activity, AdListener adListener) {
        if (adListener != null) {
            adListener.onFailed(new IllegalStateException("no ad service"));
        }
    }

    public void onAdClosed() {
    }
}
