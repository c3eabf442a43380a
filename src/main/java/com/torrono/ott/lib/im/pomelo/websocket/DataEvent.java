package com.torrono.ott.lib.im.pomelo.websocket;

import java.util.EventObject;

import org.json.JSONObject;

/**
 * A server push: the socket it came from and the JSON body of the message.
 */
public class DataEvent extends EventObject {
    private JSONObject message;

    public DataEvent(Object source, JSONObject message) {
        super(source);
        this.message = message;
    }

    public JSONObject getMessage() {
        return message;
    }
}
