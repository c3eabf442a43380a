/*
 * Static helpers that send typed messages to a device or room through the MessageClient singleton.
 * Each method builds a payload (a JSON object, a boolean or a string) and passes it to sendMessage
 * together with a fixed type name, a target id, an active flag and an optional callback. The JSON
 * building is wrapped in try/catch, so a message is still sent with whatever fields were added
 * before a failure. The play, pause, Stereo and Left helpers are shorthands for "control"
 * messages. sendAddSong checks its target first and reports a failure through sendError instead of
 * sending.
 */
package com.torrono.kalaok2.im;

import android.text.TextUtils;

import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.ott.lib.im.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ImMessageSender {
    /**
     * Every send and error report goes through MessageClient.getInstance(), so all helpers share
     * one client.
     */
    private static MessageClient getSender() {
        return MessageClient.getInstance();
    }

    public static void sendTVInfoObject(String deviceId, JSONObject data, boolean active, ResponseCallback callback) {
        getSender().sendMessage(deviceId, "TVInfo", data, active, callback);
    }

    public static void sendTvIdChanged(String deviceId, JSONObject data, boolean active, ResponseCallback callback) {
        getSender().sendMessage(deviceId, "tv_id_changed", data, active, callback);
    }

    public static void sendPlayPage(String deviceId, boolean isPlayPage, boolean active, ResponseCallback callback) {
        // The payload here is a bare boolean, not a JSON object.
        getSender().sendMessage(deviceId, "playPage", isPlayPage, active, callback);
    }

    public static void sendBarrageState(String deviceId, boolean isOpenBarrage, boolean active, ResponseCallback callback) {
        getSender().sendMessage(deviceId, "barrageState", isOpenBarrage, active, callback);
    }

    public static void sendSongInfo(String deviceId, ContentBean bean, boolean active, ResponseCallback callback) {
        // With a null bean, nothing is sent and the callback is never invoked.
        if (bean != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("songCode", bean.getCode());
                data.put("songName", bean.getName());
                data.put("songPlayer", bean.getSingerName());
                // mpId is always the fixed string "default", whatever the bean holds.
                data.put("mpId", "default");
                data.put("canScore", bean.isScore());
                JSONObject extra = new JSONObject();
                extra.put("singer_name", bean.getExtraValueByKey("singer_name"));
                extra.put("mark_sing", bean.getExtraValueByKey("mark_sing"));
                extra.put("mark_hd", bean.getExtraValueByKey("mark_hd"));
                extra.put("mark_4k", bean.getExtraValueByKey("mark_4k"));
                extra.put("mark_mp3", bean.getExtraValueByKey("mark_mp3"));
                extra.put("mark_score", bean.getExtraValueByKey("mark_score"));
                extra.put("is_free", bean.getExtraValueByKey("is_free"));
                // extra is stored as serialized JSON text inside data, not as a nested object, so
                // receivers must parse it a second time.
                data.put("extra", extra.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent even if a put failed partway, in which case the payload holds only the fields
            // added before the exception.
            getSender().sendMessage(deviceId, "songInfo", data, active, callback);
        }
    }

    public static void sendPlaySetting(String deviceId, String musicSoundTrack, String vocalVolume, boolean openScore,
        boolean openBarrage, boolean active, ResponseCallback callback) {
        JSONObject data = new JSONObject();
        try {
            // The payload keys differ from the parameter names: musicSoundTrack goes out as
            // audioChannel and vocalVolume as playState.
            data.put("audioChannel", musicSoundTrack);
            data.put("playState", vocalVolume);
            data.put("scoreState", openScore);
            data.put("barrageState", openBarrage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getSender().sendMessage(deviceId, "playSetting", data, active, callback);
    }

    public static void sendControl(String deviceId, String action, boolean active, ResponseCallback callback) {
        // The action string is the whole payload. The shorthands below pass the fixed actions
        // "play", "pause", "Stereo" and "Left".
        getSender().sendMessage(deviceId, "control", action, active, callback);
    }

    public static void sendPlay(String deviceId, boolean active, ResponseCallback callback) {
        ImMessageSender.sendControl(deviceId, "play", active, callback);
    }

    public static void sendPause(String deviceId, boolean active, ResponseCallback callback) {
        ImMessageSender.sendControl(deviceId, "pause", active, callback);
    }

    public static void sendStereo(String deviceId, boolean active, ResponseCallback callback) {
        ImMessageSender.sendControl(deviceId, "Stereo", active, callback);
    }

    public static void sendLeft(String deviceId, boolean active, ResponseCallback callback) {
        ImMessageSender.sendControl(deviceId, "Left", active, callback);
    }

    public static void sendAddSong(String targetId, String deviceId, String songName, boolean active, ResponseCallback callback) {
        // Only targetId is checked. If it is empty, the callback receives error 500 and no message
        // is sent. The parameter named deviceId is written as the song code.
        if (TextUtils.isEmpty(targetId)) {
            sendError(callback, 500, "addSong >> deviceId or songCode is empty!"
                    + "targetId: " + targetId + " songCode:" + deviceId);
        } else {
            JSONObject data = new JSONObject();
            try {
                // A null or empty song name is sent as "", so the "songName" key is always
                // present.
                if (TextUtils.isEmpty(songName)) {
                    songName = "";
                }
                data.put("songCode", deviceId);
                data.put("songName", songName);
                getSender().sendMessage(targetId, "addSong", data, active, callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendFaceState(String deviceId, boolean isOpenFaces, boolean active, ResponseCallback callback) {
        getSender().sendMessage(deviceId, "isSendFace", isOpenFaces, active, callback);
    }

    public static void sendScoreState(String deviceId, boolean scoreState, boolean active, ResponseCallback callback) {
        getSender().sendMessage(deviceId, "scoreState", scoreState, active, callback);
    }

    public static void sendVolumeInfo(String roomId, int currentVolume, int maxVolume, ResponseCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("currentVolume", currentVolume);
            data.put("maxVolume", maxVolume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volume info is always sent with active set to true, whichever caller triggers it.
        getSender().sendMessage(roomId, "volumeInfo", data, true, callback);
    }

    private static void sendError(ResponseCallback callback, int errorCode, String message) {
        // Hands the error code and message to MessageClient, which reports them to the given
        // callback.
        getSender().sendError(callback, errorCode, message);
    }

}
