package com.torrono.ott.lib.im.pomelo.websocket;

/**
 * Receives the exceptions of a PomeloSocket: transport errors, and sends that fail because the
 * socket is not open.
 */
public interface SocketErrorListener {
    void onException(Exception e);
}
