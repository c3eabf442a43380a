/*
 * Static coordinator for the instant-messaging session, driving a fixed chain of steps through the
 * MessageClient singleton and UserSession. retryConnect points the client at a gate address and
 * registers listeners. Once connected, ImConnectListener either queries the gate, which stores a
 * new host and port and calls retryConnect again, or enters the connector, which leads to login. A
 * successful login waits 200 ms, then joins the stored room or creates one, and both paths post a
 * join event on LiveEventBus. gateHost and gatePort decide which of the two branches a connect
 * takes.
 */
package com.torrono.kalaok2.im;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.im.entity.GetRoomUserInfoListEntity;
import com.torrono.ott.lib.im.ConnectionListener;
import com.torrono.ott.lib.im.ErrorCallback;
import com.torrono.ott.lib.im.EventCallback;
import com.torrono.ott.lib.im.ResponseCallback;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImHelper {

    /**
     * Created once and registered again on every retryConnect, because each MessageClient.init
     * builds a fresh PomeloClient.
     */
    private static EventCallback userSendMessageListener = new ImMessageListener();
    private static EventCallback userLeaveRoomListener = new ImLeaveRoomListener();
    private static EventCallback userJoinRoomListener = new ImJoinRoomListener();
    private static ConnectionListener connectListener = new ImConnectListener();
    private static ErrorCallback disconnectListener = new ImErrorLogger();

    /**
     * Empty until a gate reply arrives; package-private so ImConnectListener can test it to choose
     * between queryGate and enterConnector.
     */
    static String gateHost = "";
    private static int gatePort = 0;

    static void dispatchCreateRoom(String response) {
        onCreateRoomCallback(response);
    }

    static void dispatchRoomUserInfo(String response) {
        onRoomUserInfoList(response);
    }

    /**
     * Rebuilds the connection from scratch and returns at once when SystemSetHelper.qrEnabled is
     * off. It is also re-entered from queryGate's success path and from scheduleRetryConnect.
     */
    public static void retryConnect() {
        LogUtil.logDebug("PomeloClient", "retryConnect: ");
        if (!SystemSetHelper.qrEnabled) {
            LogUtil.logWarn("PomeloClient", "retryConnect:w 不支持手机点歌");
            return;
        }
        // The work runs on the Android main thread; UserSession is reloaded first so the device
        // and route ids used by later requests are current.
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(do_ -> {
            UserSession.getInstance().initSession();
            // With no gate answer yet, the gate set in BaseConfig is used; BaseConfig.isUseAltUrls()
            // picks which host.
            if (TextUtils.isEmpty(gateHost)) {
                if (BaseConfig.isUseAltUrls()) {
                    connect(BaseConfig.altImGateHost, BaseConfig.imGatePort);
                } else {
                    connect(BaseConfig.imGateHost, BaseConfig.imGatePort);
                }
            } else {
                // With a known gate host and alternate URLs on, a host without the expected suffix
                // is swapped for the alternate gate host, while gatePort is kept.
                if (BaseConfig.isUseAltUrls() && !gateHost.endsWith("tv-partner.example")) {
                    gateHost = BaseConfig.altImGateHost;
                }
                connect(gateHost, gatePort);
            }
            // Must follow connect(), because MessageClient drops listeners while no client exists,
            // and must precede startClient, which opens the connection whose connect event
            // ImConnectListener handles.
            registerListeners();
            startClient();
        });
    }

    public static boolean isConnected() {
        return MessageClient.getInstance().isConnected();
    }

    public static void connect(String ip, int port) {
        MessageClient.getInstance().init(ip, port);
    }

    public static void startClient() {
        MessageClient.getInstance().connectIfNeeded();
    }

    /**
     * On success it stores the host and port and restarts the whole sequence, which now connects
     * to that server. Failures, including the 500 and 502 replies MessageClient builds itself, are
     * only logged.
     */
    public static void queryGate() {
        MessageClient.getInstance().queryGate(UserSession.getInstance().getDeviceId(), UserSession.getInstance().getRouteId(), new ImGateListener() {
            @Override
            protected void onGateReady(String host, int port) {
                LogUtil.logDebug("PomeloClient", "ImHelper >> onGateSuccess：host:" + host + "port:" + port);
                gateHost = host;
                gatePort = port;
                retryConnect();
            }

            @Override
            protected void onGateFailed(String msg) {
                LogUtil.logError("PomeloClient", msg);
            }
        });
    }

    /**
     * Any connector reply, including an error JSON, goes on to login.
     */
    public static void enterConnector() {
        MessageClient.getInstance().enterConnector(UserSession.getInstance().getDeviceId(), UserSession.getInstance().getRouteId(), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LogUtil.logDebug("PomeloClient", "ImHelper >>connector callback:" + response);
                login();
            }
        });
    }

    protected static void registerListeners() {
        MessageClient.getInstance().addConnectListener(connectListener);
        MessageClient.getInstance().addDisconnectListener(disconnectListener);
        MessageClient.getInstance().addRouteListener("onUserSendMessage", userSendMessageListener);
        MessageClient.getInstance().addRouteListener("onUserLeaveRoom", userLeaveRoomListener);
        MessageClient.getInstance().addRouteListener("onUserJoinRoom", userJoinRoomListener);
    }

    public static void login() {
        MessageClient.getInstance().login(UserSession.getInstance().getDeviceId(), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                onLoginCallback(response);
            }
        });
    }

    /**
     * Codes 200 and 201 both count as a successful login; any other code or an unparseable reply
     * is only logged and leaves loggedIn unchanged.
     */
    private static void onLoginCallback(String response) {
        LogUtil.logDebug("PomeloClient", "ImHelper >> onLoginCallback：" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if ((200 == code) || (201 == code)) {
                onLoggedIn(jsonObject.optString("userid"));
            } else {
                LogUtil.logError("PomeloClient", "ImHelper >> onLoginCallback , errorCode is " + code);
            }
        } catch (JSONException e) {
            LogUtil.logError("PomeloClient", "ImHelper >> onLoginCallback , JSONException");
        }
    }

    /**
     * Marks the session logged in, then after a 200 ms timer on the main thread creates a room
     * when no room id is stored, or rejoins the stored one.
     */
    private static void onLoggedIn(String uid) {
        UserSession.getInstance().setLoggedIn(true);
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                onLoginTimer(aLong);
            }

            public void onLoginTimer(Long tick) throws Exception {
                if (TextUtils.isEmpty(UserSession.getInstance().getRoomId()))
                    createRoom();
                else
                    joinRoom();
            }
        });
    }

    /**
     * The device id is sent as the room name; on success dispatchCreateRoom saves the new room id.
     */
    public static void createRoom() {
        MessageClient.getInstance().createRoom(UserSession.getInstance().getDeviceId(), "blkg", "alibaba", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                dispatchCreateRoom(response);
            }
        });
    }

    public static void requestRoomUserInfoList() {
        MessageClient.getInstance().getRoomUserInfoList(UserSession.getInstance().getRoomId(), new ResponseCallback() {
            @Override
            public void onResponse(String data) {
                LogUtil.logDebug("ImHelper", "onData >>  " + data);
                dispatchRoomUserInfo(data);
            }
        });
    }

    /**
     * A null entity or a code other than 200 is logged and dropped. On success the map's values,
     * not its keys, are copied into a list and posted on IM.GetRoomUserInfoListSuccess; a null map
     * posts nothing.
     */
    private static void onRoomUserInfoList(String data) {
        Gson gson = new Gson();
        GetRoomUserInfoListEntity userInfoListEntity = gson.fromJson(data, GetRoomUserInfoListEntity.class);
        if (userInfoListEntity == null) {
            LogUtil.logError("PomeloClient", "userInfoListEntity is null");
            return;
        }
        if (200 != userInfoListEntity.getCode()) {
            LogUtil.logError("PomeloClient", "onGetRoomUserInfoListCallBack , errorCode is " + userInfoListEntity.getCode() + "text:" + userInfoListEntity.getText());
            return;
        }
        HashMap roomUserInfoHashMap = userInfoListEntity.getUserInfoList();
        if (roomUserInfoHashMap != null) {
            ArrayList userList = new ArrayList<>(roomUserInfoHashMap.values());
            LiveEventBus.get().with("IM.GetRoomUserInfoListSuccess", Collection.class).post(userList);
        }
    }

    /**
     * A reply without rid makes getString in onRoomCreated throw a JSONException, which ends in
     * this catch.
     */
    private static void onCreateRoomCallback(String response) {
        LogUtil.logDebug("PomeloClient", "ImHelper >> onCreateRoomCallback：" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if (200 == code) {
                onRoomCreated(jsonObject.optJSONObject("room"));
            } else {
                LogUtil.logError("PomeloClient", "ImHelper >> onCreateRoomCallback , errorCode is " + code);
            }
        } catch (JSONException e) {
            LogUtil.logError("PomeloClient", "ImHelper >> onCreateRoomCallback , JSONException");
        }
    }

    /**
     * setRoomId also persists the id, so the next login rejoins this room instead of creating
     * another.
     */
    private static void onRoomCreated(final JSONObject jsonObject) throws JSONException {
        String rid = jsonObject.getString("rid");
        UserSession.getInstance().setRoomId(rid);
        UserSession.getInstance().setRoomJoined(true);
        LiveEventBus.get().with("IM.CurrentUserJoinRoomSuccess").post(true);
    }

    public static void joinRoom() {
        MessageClient.getInstance().joinRoom(UserSession.getInstance().getRoomId(), UserSession.getInstance().getDeviceId(), response -> {
            onJoinRoomCallback(response);
        });
    }

    /**
     * Any non-200 code falls back to createRoom, whose success replaces the stored room id; a
     * parse error is only logged.
     */
    private static void onJoinRoomCallback(String response) {
        LogUtil.logDebug("PomeloClient", "ImHelper >> onJoinRoomCallback：" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if (200 == code) {
                onJoinedRoom();
            } else {
                LogUtil.logError("PomeloClient", "ImHelper >> onJoinRoomCallback , errorCode is " + code);
                createRoom();
            }
        } catch (JSONException e) {
            LogUtil.logError("PomeloClient", "ImHelper >> onJoinRoomCallback , JSONException");
        }
    }

    private static void onJoinedRoom() {
        UserSession.getInstance().setRoomJoined(true);
        LiveEventBus.get().with("IM.CurrentUserJoinRoomSuccess").post(true);
    }

    /**
     * True only when connected, logged in and in a room; showQrCode checks this before drawing.
     */
    public static boolean isInRoom() {
        return MessageClient.getInstance().isReadyForRoom();
    }

    /**
     * Clears the joined flag on any reply. An empty room id gets a 500 reply from MessageClient
     * and clears it too.
     */
    public static void leaveRoom() {
        MessageClient.getInstance().leaveRoom(UserSession.getInstance().getRoomId(), UserSession.getInstance().getDeviceId(), response -> {
            UserSession.getInstance().setRoomJoined(false);
        });
    }

    /**
     * An offline answer, a non-200 code or an unparseable reply each schedule a full reconnect; an
     * online answer does nothing.
     */
    public static void checkSelfInRoom() {
        MessageClient.getInstance().getUserInfo(UserSession.getInstance().getDeviceId(), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (200 == code) {
                        boolean isOnline = jsonObject.optBoolean("isOnline");
                        if (!isOnline) {
                            scheduleRetryConnect();
                        }
                    } else {
                        LogUtil.logError("PomeloClient", "ImHelper >> checkSelfIsInRoomFromServer , errorCode is " + code);
                        scheduleRetryConnect();
                    }
                } catch (JSONException e) {
                    LogUtil.logError("PomeloClient", "ImHelper >> checkSelfIsInRoomFromServer: JSONException");
                    scheduleRetryConnect();
                }
            }
        });
    }

    /**
     * Defers retryConnect to the Android main thread rather than running it inside the response
     * callback.
     */
    private static void scheduleRetryConnect() {
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                onRetry(integer);
            }

            public void onRetry(Integer tick) throws Exception {
                retryConnect();
            }
        });
    }
}
