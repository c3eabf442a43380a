package com.rich.czlylibary.sdk;

/**
 * Outcome of one SDK request whose answer is handed on unparsed.
 */
public interface MiguResultCallback<T> {

    void onStart();

    void onSuccess(T result);

    void onFailed(String code, String msg);

    void onFinish();
}
