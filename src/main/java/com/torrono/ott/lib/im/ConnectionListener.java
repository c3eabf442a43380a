/*
 * Receives connection state changes and connect failures from the client's handler.
 */
package com.torrono.ott.lib.im;

public interface ConnectionListener {
    void onConnected();

    void onDisconnected();

    void onError(int err, String msg);
}
