package com.rich.czly.curl_native;

/**
 * Outcome of one request of the HTTP layer. Exactly one of success or fail ends a request; all
 * three run on the main thread.
 */
public interface HttpCallback {

    /**
     * The response body of a 2xx answer, "" when it has none.
     */
    void success(String resp);

    /**
     * Share of the response body read so far, from 0 to 1.
     */
    void progress(float progress);

    /**
     * The HTTP status of a non-2xx answer, or -1 when no answer came (connection or read error).
     */
    void fail(int code);
}
