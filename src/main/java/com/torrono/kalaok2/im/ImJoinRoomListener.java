/*
 * Handles room-join events from the IM client. It logs each raw payload and ignores empty ones,
 * then parses the JSON with Gson into an ImUserJoinOrLeaveEntity. It compares the joining user's
 * id with this device's id from UserSession. When the ids differ, it resolves the joiner through
 * the room's maps, posts the resulting ImUserEntity on the "IM.OtherUserJoinRoomSuccess"
 * LiveEventBus channel, and then runs a strategy through StrategyManager.
 */
package com.torrono.kalaok2.im;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.StrategyManager;
import com.torrono.kalaok2.im.entity.ImRoomEntity;
import com.torrono.kalaok2.im.entity.ImUserEntity;
import com.torrono.kalaok2.im.entity.ImUserJoinOrLeaveEntity;
import com.torrono.ott.lib.im.EventCallback;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import org.json.JSONException;

public class ImJoinRoomListener implements EventCallback {
    public final String logTag = "PomeloClient";

    @Override
    public void onEvent(String receiveData) {
        LogUtil.logDebugChunked(logTag, "OnImJoinRoomListener>> receiveData: " + receiveData);
        // 判空
        if (TextUtils.isEmpty(receiveData)) {
            return;
        }
        try {
            parseJoinMessage(receiveData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the join echo is for this device itself, it is only logged, so no event is posted and
     * no strategy runs.
     */
    private void parseJoinMessage(String joinMessage) throws JSONException {
        ImUserJoinOrLeaveEntity entity = new Gson().fromJson(joinMessage, ImUserJoinOrLeaveEntity.class);
        String userId = entity.getUserid();
        String myUserId = UserSession.getInstance().getDeviceId();
        if (userId.equals(myUserId)) {
            LogUtil.logVerboseChunked(logTag, "OnImJoinRoomListener>> Is a message sent by itself");
        } else {
            notifyOtherUserJoined(userId, entity);
        }
    }

    private void notifyOtherUserJoined(String userId, ImUserJoinOrLeaveEntity entity) {
        ImRoomEntity roomEntity = entity.getRoom();
        // The lookup takes two steps: the userid from the message keys uid2Userid to give the IM
        // user id, and that id keys the users map. If userId has no entry in uid2Userid, im_userId
        // is null.
        String im_userId = roomEntity.getUid2Userid().get(userId);
        ImUserEntity imUserEntity = roomEntity.getUsers().get(im_userId);
        LiveEventBus.get().with("IM.OtherUserJoinRoomSuccess", ImUserEntity.class).post(imUserEntity);
        // Runs after the event is posted. The strategy is keyed by the connect_tv string resource,
        // with the fixed code shown and a null argument.
        StrategyManager.getInstance().executeStrategy(ResourceUtils.getString(R.string.connect_tv), "ePbfRCMR", null);
    }
}
