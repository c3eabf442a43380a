/*
 * Receives exceptions from socket setup or from the socket's error listener.
 */
package com.torrono.ott.lib.im;

public interface ErrorCallback {
    void onException(Exception error);
}
