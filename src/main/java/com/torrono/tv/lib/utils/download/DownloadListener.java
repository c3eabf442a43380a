package com.torrono.tv.lib.utils.download;

/**
 * Events of one download. Callers override only what they need; the ends of a download have two
 * names each (onCancel/onStop, onError/onFailure, onSuccess/onComplete), and the first name
 * hands the event on to the second.
 */
public abstract class DownloadListener {

    public void onStart() {
    }

    /**
     * @param progress percent 0-100, or -1 when the server gives no length
     */
    public void onProgress(int progress, long downloaded, long total) {
    }

    public void onCancel() {
        onStop();
    }

    public void onStop() {
    }

    public void onError(int errorCode, String errorMsg) {
        onFailure(errorCode, errorMsg);
    }

    public void onFailure(int errorCode, String errorMsg) {
    }

    public void onSuccess(String filePath) {
        onComplete(filePath);
    }

    public void onComplete(String filePath) {
    }
}
