/*
 * Declares the splash ad's eight status callbacks, from fetching through display to its end, skip
 * or trigger.
 */
package com.torrono.kalaok2;

/**
 * 开屏广告的状态回调（DangbeiAdLoader.showSplashAd）
 */
public interface AdListener {

    void onFetch();

    void onDisplaying();

    void onFailed(Throwable throwable);

    void onFinished();

    void onClosed();

    void onTerminated();

    void onSkipped();

    void onTriggered();
}
