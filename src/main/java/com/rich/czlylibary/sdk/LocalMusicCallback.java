package com.rich.czlylibary.sdk;

/**
 * Outcome of a summary query of the device's media library, on the main thread.
 */
public interface LocalMusicCallback<T> {

    void onFinish(T result);
}
