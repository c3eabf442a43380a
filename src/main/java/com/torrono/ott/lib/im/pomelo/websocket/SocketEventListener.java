package com.torrono.ott.lib.im.pomelo.websocket;

/**
 * Receives the server pushes of one route, on the socket's reading thread.
 */
public interface SocketEventListener {
    void onEvent(DataEvent data);
}
