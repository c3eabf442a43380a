package com.torrono.ott.lib.im;

/**
 * Receives a response's content as text, or the string "null" when the response carried no
 * message.
 */
public interface ResponseCallback {
    void onResponse(String data);
}
