/*
 * Base callback for a gate query. It moves the raw JSON reply onto the Android main thread, parses
 * it, and passes subclasses either the host and port or a failure message. A code of 200 means
 * ready; any other code or any parse error goes to onGateFailed.
 */
package com.torrono.kalaok2.im;

import android.annotation.SuppressLint;

import com.torrono.ott.lib.im.ResponseCallback;
import com.torrono.tv.lib.utils.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import org.json.JSONObject;

public abstract class ImGateListener implements ResponseCallback, Consumer {

    public final String tag = "PomeloClient";

    public ImGateListener() {}

    @Override
    public void accept(Object data) throws Exception {
        onGateResponse((String) data);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResponse(String response) {
        Observable.just(response)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Missing fields fall back through optString and optInt, so {"code":200} still reaches
     * onGateReady with an empty host and port 0.
     */
    public void onGateResponse(String response) throws Exception {
        LogUtil.logDebug(tag, "OnImGateListener >> accept: " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            String host = jsonObject.optString("host");
            int port = jsonObject.optInt("port");
            if (code == 200) {
                onGateReady(host, port);
            } else {
                onGateFailed("gate fail,errorCode is " + code);
            }
        } catch (Exception e) {
            onGateFailed("gate Exception of " + e.getMessage());
        }
    }

    protected abstract void onGateReady(String host, int port);

    protected abstract void onGateFailed(String msg);
}
