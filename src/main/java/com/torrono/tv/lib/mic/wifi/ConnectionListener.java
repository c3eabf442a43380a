/*
 * MicUdpServer calls this when a client address connects or disconnects over the control socket.
 */
package com.torrono.tv.lib.mic.wifi;

public interface ConnectionListener {
    void onConnected(String ip);
    void onDisconnected(String ip);
}
