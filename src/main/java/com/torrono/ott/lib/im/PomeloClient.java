/*
 * Wraps a PomeloSocket so callers can send named JSON requests, subscribe to named server events
 * and follow connection state. init must run first, because it builds the socket around this
 * client's Handler and creates the callback maps; connect, request and addEventListener do nothing
 * while the socket is null. Callbacks are stored by name and looked up only when a response or
 * event arrives, so a later registration under the same name replaces the earlier one. The Handler
 * takes the constructing thread's Looper, so the client must be built on a thread that has one,
 * and connection listener calls run there.
 */
package com.torrono.ott.lib.im;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.torrono.ott.lib.im.pomelo.protocol.message.PomeloMessage;
import com.torrono.ott.lib.im.pomelo.websocket.DataEvent;
import com.torrono.ott.lib.im.pomelo.websocket.PomeloSocket;
import com.torrono.ott.lib.im.pomelo.websocket.SocketErrorListener;
import com.torrono.ott.lib.im.pomelo.websocket.SocketEventListener;
import com.torrono.ott.lib.im.pomelo.websocket.SocketResponseListener;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PomeloClient {
    public final String TAG = "PomeloClient";
    private PomeloSocket socket;
    private ConnectionListener connectionListener;
    private ErrorCallback errorCallback;
    private Map<String, ResponseCallback> responseCallbacks;
    private Map<String, EventCallback> eventCallbacks;
    /**
     * Last handler message code or 1202 from close; it starts at 0, so isConnected stays false
     * until a 1201 message arrives.
     */
    private int state;

    // message codes: 1201 connected, 1202 disconnected, 1203 connect failed
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // State is recorded before dispatch, so isConnected follows the latest message even
            // when no listener is set.
            state = msg.what;
            switch (state) {
                case 1201:
                    if (connectionListener != null) {
                        connectionListener.onConnected();
                    }
                    break;
                case 1202:
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                    break;
                case 1203:
                    if (connectionListener != null) {
                        connectionListener.onError(1203, "connect failed");
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Maps are created only when absent, so calling init again keeps registered callbacks, while
     * after disconnect they start empty.
     */
    public void init(String host, int port) {
        if (responseCallbacks == null) {
            responseCallbacks = new HashMap<>();
        }

        if (eventCallbacks == null) {
            eventCallbacks = new HashMap<>();
        }

        String url = String.format("ws://%s:%s", host, port);

        try {
            URI uri = new URI(url);
            org.java_websocket.drafts.Draft_6455 draft = new org.java_websocket.drafts.Draft_6455();
            socket = new PomeloSocket(uri, draft, handler);
            // errorCallback is read when the error happens, so it may be set after init.
            socket.setErrorListener(new SocketErrorListener() {
                @Override
                public void onException(Exception e) {
                    if (errorCallback != null) {
                        errorCallback.onException(e);
                    }
                }
            });
        } catch (URISyntaxException e) {
            // A bad host is reported only if errorCallback was set before init; socket keeps its
            // previous value.
            if (errorCallback != null) {
                errorCallback.onException(e);
            }
        }
    }

    /**
     * close runs first so state becomes 1202, and clearEventCallbacks must run before socket is
     * nulled because it reaches the socket's listener map. Afterwards every call does nothing
     * until init runs again.
     */
    public void disconnect() {
        close();
        clearEventCallbacks();
        clearResponseCallbacks();
        connectionListener = null;
        responseCallbacks = null;
        errorCallback = null;
        socket = null;
        eventCallbacks = null;
    }

    public void connect() {
        Log.v(TAG, "IMPomeloClientImpl >> connect 1 ");
        if (socket != null) {
            Log.v(TAG, "IMPomeloClientImpl >> 22 connect 2 ");
            socket.connect();
        }
    }

    /**
     * Setting state here makes isConnected false at once, without waiting for a 1202 handler
     * message.
     */
    public void close() {
        state = 1202;
        if (socket != null) {
            socket.close();
        }
    }

    public boolean isConnected() {
        return socket != null && state == 1201;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Nothing is sent for an empty name, null data or a missing socket. The response listener
     * finds the callback by name when the reply comes, so with two pending requests named "a",
     * both replies go to the callback of the second one.
     */
    public void request(final String name, final JSONObject data, final ResponseCallback responseCallback) {
        if (!TextUtils.isEmpty(name) && data != null && socket != null) {
            if (responseCallbacks != null) {
                responseCallbacks.remove(name);
                responseCallbacks.put(name, responseCallback);
            }

            Log.v(TAG, "IMPomeloClientImpl >>sendMessage pre: " + data);
            socket.send(new Object[]{name, data.toString(), new SocketResponseListener() {
                @Override
                public void onResponse(PomeloMessage data) {
                    if (responseCallbacks != null && responseCallbacks.get(name) != null) {
                        // A missing message reaches the callback as the text "null".
                        String response = "null";
                        if (data != null) {
                            response = data.getContent().toString();
                        }

                        Log.v(TAG, "IMPomeloClientImpl >>sendMessage after of data: " + response);
                        responseCallbacks.get(name).onResponse(response);
                    }
                }
            }});
        }
    }

    /**
     * Any socket listeners already registered for this name are removed first, so each name keeps
     * only the listener added here.
     */
    public void addEventListener(final String name, EventCallback eventCallback) {
        if (socket != null) {
            if (socket.getListeners() != null) {
                List<SocketEventListener> listeners = socket.getListeners().get(name);

                if (listeners != null) {
                    socket.getListeners().remove(name);
                }

                if (eventCallbacks != null) {
                    eventCallbacks.remove(name);
                }
            }

            if (eventCallbacks != null) {
                eventCallbacks.put(name, eventCallback);
            }

            socket.addEventListener(name, new SocketEventListener() {
                @Override
                public void onEvent(DataEvent data) {
                    // The callback is looked up at event time, and events without a message are
                    // dropped.
                    if (eventCallbacks != null && eventCallbacks.get(name) != null && data != null && data.getMessage() != null) {
                        eventCallbacks.get(name).onEvent(data.getMessage().toString());
                    }
                }
            });
        }
    }

    /**
     * The callback map is cleared only when the socket and its listener map exist.
     */
    private void clearEventCallbacks() {
        if (socket != null) {
            if (socket.getListeners() != null) {
                socket.getListeners().clear();
                if (eventCallbacks != null) {
                    eventCallbacks.clear();
                }
            }
        }
    }

    private void clearResponseCallbacks() {
        if (responseCallbacks != null) {
            responseCallbacks.clear();
        }
    }
}
