/*
 * Reacts to the message client's connection events. On connect it waits 100 ms, then, on the
 * Android main thread, either asks the gate for a server address when none is stored yet, or
 * enters the connector of the known server. Disconnects and errors are only logged.
 */
package com.torrono.kalaok2.im;

import android.text.TextUtils;

import com.torrono.ott.lib.im.ConnectionListener;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class ImConnectListener implements ConnectionListener, Consumer {

    public final String tag = "PomeloClient";

    public ImConnectListener() {}

    /**
     * Receives the Long tick from the timer in onConnected; that timer is the only subscriber of
     * this consumer, so the cast holds.
     */
    @Override
    public void accept(Object o) throws Exception {
        onConnectTick((Long) o);
    }

    @Override
    public void onConnected() {
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    public void onConnectTick(Long tick) throws Exception {
        LogUtil.logDebug(tag, "OnImConnectListener>> accept: ");
        if (TextUtils.isEmpty(ImHelper.gateHost)) {
            ImHelper.queryGate();
        } else {
            ImHelper.enterConnector();
        }
    }

    @Override
    public void onDisconnected() {
        LogUtil.logVerbose(tag, "OnImConnectListener>> onDisconnected");
    }

    @Override
    public void onError(int code, String error) {
        LogUtil.logVerbose(tag, "OnImConnectListener>> onConnectError:" + error);
    }

}
