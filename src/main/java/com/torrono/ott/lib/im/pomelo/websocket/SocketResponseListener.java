package com.torrono.ott.lib.im.pomelo.websocket;

import com.torrono.ott.lib.im.pomelo.protocol.message.PomeloMessage;

/**
 * Receives the response to one request, matched by the request id, on the socket's reading thread.
 */
public interface SocketResponseListener {
    void onResponse(PomeloMessage data);
}
