package com.rich.czlylibary.sdk;

/**
 * Outcome of one SDK request whose answer is parsed into T. onStart comes first and onFinish
 * last; in between exactly one of onSuccess (result code "000000") or onFailed.
 */
public interface ResultCallback<T> {

    void onStart();

    void onSuccess(T result);

    /**
     * @param code the server's result code, "90000" for an answer that can't be read, or the
     *             transport's numeric code
     * @param msg  the raw answer or a description
     */
    void onFailed(String code, String msg);

    void onFinish();
}
