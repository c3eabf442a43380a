/*
 * Singleton wrapper around one PomeloClient that turns each high-level action into a request
 * payload and checks its input before sending. Gate and connector calls use their own routes;
 * every other action goes through request(), which wraps a command name and its data in one
 * envelope on a shared chat route. Failures are not thrown: sendError answers the caller's
 * callback with a JSON code and info message, 500 for missing parameters and 502 when no connected
 * client exists. init replaces the client, so listeners must be added again after each call.
 */
package com.torrono.kalaok2.im;

import android.text.TextUtils;

import com.torrono.ott.lib.im.ConnectionListener;
import com.torrono.ott.lib.im.ErrorCallback;
import com.torrono.ott.lib.im.EventCallback;
import com.torrono.ott.lib.im.PomeloClient;
import com.torrono.ott.lib.im.ResponseCallback;
import com.torrono.tv.lib.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageClient {

    private static MessageClient instance;
    public final String tag = "PomeloClient";
    /**
     * Null until the first init with a usable address; each method checks it or isConnected before
     * using it.
     */
    private PomeloClient client;

    private MessageClient() {}

    /**
     * Creates the single instance lazily under a class lock and checks twice, so later calls skip
     * the lock.
     */
    public static MessageClient getInstance() {
        if (null == instance) {
            synchronized (MessageClient.class) {
                if (null == instance) {
                    instance = new MessageClient();
                }
            }
        }
        return instance;
    }

    /**
     * An empty ip or a port of 0 or less leaves the current client untouched. Otherwise the old
     * client is closed, disconnected and dropped before a new one is created, so its listeners are
     * not carried over.
     */
    public void init(String ip, int port) {
        LogUtil.logVerbose(tag, "MessageClient >> init > ip : " + ip + " port :  " + port);
        if (TextUtils.isEmpty(ip) || port <= 0)
            return;

        if (null != client) {
            client.close();
            client.disconnect();
            client = null;
        }
        client = new PomeloClient();
        client.init(ip, port);
    }

    /**
     * Skips connect before init and while already connected.
     */
    public void connectIfNeeded() {
        if (client != null && !isConnected()) {
            client.connect();
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    /**
     * Before init these setters drop the listener without any notice.
     */
    public void addConnectListener(ConnectionListener listener) {
        if (client != null)
            client.setConnectionListener(listener);
    }

    public void addDisconnectListener(ErrorCallback listener) {
        if (client != null)
            client.setErrorCallback(listener);
    }

    public void addRouteListener(String route, EventCallback listener) {
        if (client != null)
            client.addEventListener(route, listener);
    }

    /**
     * The gate payload also carries an empty host and port 0 beside the uuid, and routeId only
     * when it is non-empty. A JSONException while building is printed and the request still goes
     * out.
     */
    public void queryGate(String uuid, String routeId, ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(uuid)) {
            sendError(responseCallback, 500, "gate >> params error,uuid is empty!");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", uuid);
            if(!TextUtils.isEmpty(routeId)) jsonObject.put("routeId", routeId);
            jsonObject.put("host", "");
            jsonObject.put("port", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isConnected()) {
            client.request("gate.gateHandler.queryEntry", jsonObject, responseCallback);
        } else {
            sendError(responseCallback, 502, "gate >> client is null or not connected!");
        }
    }

    /**
     * Same checks as queryGate, on the connector route and without host and port fields.
     */
    public void enterConnector(String uuid, String routeId, ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(uuid)) {
            sendError(responseCallback, 500, "connector >> uuid is empty!");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", uuid);
            if(!TextUtils.isEmpty(routeId)) jsonObject.put("routeId", routeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isConnected()) {
            client.request("connector.connectorHandler.enter", jsonObject, responseCallback);
        } else {
            sendError(responseCallback, 502, "connector >> client is null or not connected!");
        }
    }

    /**
     * Every chat command travels as {cmd, data} on one route; for example, login becomes cmd
     * "login" with the uid object as data. Without a connected client the callback gets a 502
     * reply at once, on the calling thread.
     */
    public void request(String cmd, JSONObject args, ResponseCallback responseCallback) {
        JSONObject params = new JSONObject();
        try {
            params.put("cmd", cmd);
            params.put("data", args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isConnected()) {
            client.request("chat.chatHandler.request", params, responseCallback);
        } else {
            sendError(responseCallback, 502, "chat >> client is null or not connected!");
        }
    }

    /**
     * 登录
     *
     * @param uid 用户标识
     */
    public void login(String uid, ResponseCallback responseCallback) {
        // An empty uid is answered with 500 and nothing is sent. The avatar is omitted when empty;
        // the nickname is always sent and falls back to UserSession's default.
        if (TextUtils.isEmpty(uid)) {
            sendError(responseCallback, 500, "login >> userId is empty!");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("pwd", "123");
            String avatar = UserSession.getInstance().getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                jsonObject.put("avatar", avatar);
            }
            jsonObject.put("nickname", UserSession.getInstance().getNickname());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("login", jsonObject, responseCallback);
    }

    /**
     * Room size is fixed at 100; the arguments are passed through without checks.
     */
    public void createRoom(String name, String product, String code, ResponseCallback responseCallback) {
        JSONObject roomInfo = new JSONObject();
        try {
            roomInfo.put("rname", name);
            roomInfo.put("roomSize", 100);
            roomInfo.put("product", product);
            roomInfo.put("channelCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("createRoom", roomInfo, responseCallback);
    }

    /**
     * Without a room id the caller gets a 500 reply, which ImHelper's join callback treats as a
     * failed join and answers with createRoom.
     */
    public void joinRoom(String roomId, String uid, ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(roomId)) {
            sendError(responseCallback, 500, "joinRoom >> rid is empty!");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("rid", roomId);
            params.put("uid", uid);
            params.put("source", "直接查找");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("joinRoom", params, responseCallback);
    }

    public void leaveRoom(String rid, String uid, ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(rid)) {
            sendError(responseCallback, 500, "leaveRoom >> rid is empty!");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rid", rid);
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("leaveRoom", jsonObject, responseCallback);
    }

    public void getUserInfo(String uid, ResponseCallback responseCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("getUserInfo", jsonObject, responseCallback);
    }

    // 获取房间内人员列表
    public void getRoomUserInfoList(String rid, ResponseCallback responseCallback) {
        if (TextUtils.isEmpty(rid)) {
            sendError(responseCallback, 500, "getRoomUserInfoList >> rid is empty!");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rid", rid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("getRoomUserInfoList", jsonObject, responseCallback);
    }

    public void sendMessage(String targetId, String type, Object content, boolean toUser, ResponseCallback responseCallback) {
        LogUtil.logVerbose(tag, "MessageClient >> send message prepare");

        if (!UserSession.getInstance().isLoggedIn()) {
            sendError(responseCallback, 500, "sendMessage >> is not logged!");
            return;
        }

        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(type)) {
            sendError(responseCallback, 500, "sendMessage >> targetId or type is empty! targetId: " + targetId + " type: " + type);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject message = new JSONObject();
        try {
            message.put("type", type);
            message.put("content", content);
            jsonObject.put("message", message);
            if (toUser) {
                jsonObject.put("target", targetId);
            } else {
                jsonObject.put("target", "@" + targetId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("sendMessage", jsonObject, responseCallback);
    }

    /**
     * Does nothing for a null callback or an empty message; otherwise the callback runs
     * synchronously, before the requesting method returns.
     */
    public void sendError(ResponseCallback responseCallback, int code, String errorMsg) {
        if (null != responseCallback && !TextUtils.isEmpty(errorMsg)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", code);
                jsonObject.put("info", errorMsg);
                responseCallback.onResponse(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Combines the client connection with the session flags ImHelper sets after login and after
     * joining or creating a room.
     */
    public boolean isReadyForRoom() {
        return isConnected() && UserSession.getInstance().isLoggedIn() && UserSession.getInstance().isRoomJoined();
    }
}
