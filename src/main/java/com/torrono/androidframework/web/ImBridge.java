/*
 * Exposes the current chat session and room state to page JavaScript. The getters read from the
 * UserSession singleton and the connection calls go to ImHelper. The join-room result is pushed
 * back to the page as a PomeloCallback.onRetryConnectComplete call, via an observer on the
 * "IM.CurrentUserJoinRoomSuccess" event. The owner must pair registerJoinRoomObserver with
 * unregisterJoinRoomObserver, because the observer is registered forever and not tied to a
 * lifecycle.
 */
package com.torrono.androidframework.web;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.kalaok2.im.ImHelper;
import com.torrono.kalaok2.im.UserSession;

/**
 * Android 和 JS 交互类 - IM
 **/
public class ImBridge extends BaseWebBridge {

    public ImBridge(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public String getDeviceId() {
        // The page's device id comes from the session's uuid field.
        return UserSession.getInstance().getUuid();
    }

    @JavascriptInterface
    public String getRoomId() {
        return UserSession.getInstance().getRoomId();
    }

    @JavascriptInterface
    public String getRouteId() {
        return UserSession.getInstance().getRouteId();
    }

    @JavascriptInterface
    public String getUserId() {
        // The page's user id comes from the session's device id field.
        return UserSession.getInstance().getDeviceId();
    }

    @JavascriptInterface
    public String getAvatar() {
        return UserSession.getInstance().getAvatar();
    }

    @JavascriptInterface
    public String getNickname() {
        return UserSession.getInstance().getNickname();
    }

    @JavascriptInterface
    public void retryConnect() {
        ImHelper.retryConnect();
    }

    @JavascriptInterface
    public boolean isJoinRoom() {
        return ImHelper.isInRoom();
    }

    /**
     * Each event runs onRetryConnectComplete(true) or onRetryConnectComplete(false) in the page;
     * the Boolean is concatenated as its string form.
     */
    private Observer<Boolean> joinRoomObserver = joinRoomSuccess ->
            executeJsOnUiThread("PomeloCallback.onRetryConnectComplete(" + joinRoomSuccess + ")");

    // 监听当前用户是否进入房间
    public void registerJoinRoomObserver() {
        // observeForever keeps this observer, and through it this bridge and its Activity and
        // WebView, referenced until unregisterJoinRoomObserver is called.
        LiveEventBus.get().with("IM.CurrentUserJoinRoomSuccess", Boolean.class)
                .observeForever(joinRoomObserver);
    }

    public void unregisterJoinRoomObserver() {
        // Removes the same observer instance that was registered, so calling this on a different
        // bridge instance has no effect on this one.
        LiveEventBus.get().with("IM.CurrentUserJoinRoomSuccess", Boolean.class)
                .removeObserver(joinRoomObserver);
    }

}
