/*
 * Receives the full JSON text of accepted, non-confirmation message packets.
 */
package com.torrono.tv.lib.mic.wifi;

public interface MessageCallback {

    void onMessage(String msg);
}
