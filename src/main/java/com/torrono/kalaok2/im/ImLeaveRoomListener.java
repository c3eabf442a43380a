/*
 * Handles room-leave events from the IM client through the same steps as the join listener: log,
 * skip empty payloads, parse with Gson, and drop the device's own echo. For another user, only
 * that user's id is broadcast on the "IM.OtherUserLeaveRoomSuccess" LiveEventBus channel. No room
 * lookup is done.
 */
package com.torrono.kalaok2.im;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.kalaok2.im.entity.ImUserJoinOrLeaveEntity;
import com.torrono.ott.lib.im.EventCallback;
import com.torrono.tv.lib.utils.log.LogUtil;

import org.json.JSONException;

public class ImLeaveRoomListener implements EventCallback {
    public final String logTag = "PomeloClient";

    @Override
    public void onEvent(String receiveData) {
        LogUtil.logDebugChunked(logTag, "OnImLeaveRoomListener>> receiveData: " + receiveData);
        // 判空
        if (TextUtils.isEmpty(receiveData)) {
            return;
        }
        try {
            parseLeaveMessage(receiveData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseLeaveMessage(String leaveMessage) throws JSONException {
        ImUserJoinOrLeaveEntity entity = new Gson().fromJson(leaveMessage, ImUserJoinOrLeaveEntity.class);
        String userId = entity.getUserid();
        String myUserId = UserSession.getInstance().getDeviceId();
        // The device's own leave echo is only logged, so subscribers never see this device
        // reported as leaving.
        if (userId.equals(myUserId)) {
            LogUtil.logVerboseChunked(logTag, "OnImLeaveRoomListener>> Is a message sent by itself");
        } else {
            notifyOtherUserLeft(userId, entity);
        }
    }

    private void notifyOtherUserLeft(String userId, ImUserJoinOrLeaveEntity entity) {
        // Subscribers get the bare id as a String, so matching it against any user entities they
        // hold is up to them.
        LiveEventBus.get().with("IM.OtherUserLeaveRoomSuccess", String.class).post(userId);
    }
}
