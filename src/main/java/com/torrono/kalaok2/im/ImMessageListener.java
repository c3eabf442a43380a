/*
 * Receives chat messages from the IM client and acts on those sent by other users. Each payload is
 * parsed as JSON into sender, message body, timestamp and room, and messages from this device's
 * own id are dropped. The rest are routed by the body's "type". Some handlers reply straight away
 * through ImMessageSender (TV info, current page, volume). Some act on the device (injected keys,
 * volume changes, starting a song, refreshing the play list). The others repackage the content as
 * an ImMessageEvent and post it on an "IM.*" LiveEventBus channel. Several paths share
 * isPlayActivityForeground, which checks only the top of ActivityStack.
 */
package com.torrono.kalaok2.im;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.queue.TempListHolder;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.im.event.ImMessageEvent;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.IpUtils;
import com.torrono.kalaok2.util.KeyEventSender;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.ott.lib.im.EventCallback;
import com.torrono.tv.lib.utils.activity.ActivityStack;
import com.torrono.tv.lib.utils.device.AudioVolume;
import com.torrono.tv.lib.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ImMessageListener implements EventCallback {
    public final String logTag = "PomeloClient";

    @Override
    public void onEvent(String receiveData) {
        LogUtil.logVerboseChunked(logTag, "OnReceiveMessageListener>> receiveData: " + receiveData);
        // 判空
        if (TextUtils.isEmpty(receiveData)) {
            return;
        }
        try {
            parseMessage(receiveData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseMessage(String message) throws JSONException {
        // 收到客户端数据
        JSONObject json = new JSONObject(message);
        // optString returns "" when the key is missing, so from is never null and the equals check
        // below cannot fail on a missing sender.
        String from = json.optString("from"); //谁发的消息
        // optJSONObject gives null when "message" is absent or not an object; dispatchMessage maps
        // that to an empty type.
        JSONObject msg = json.optJSONObject("message");
        // A missing time reads as 0.
        long time = json.optLong("time");//消息时间戳
        String room = json.optString("rid");//消息来源房间
        String myUserId = UserSession.getInstance().getDeviceId();
        if (from.equals(myUserId)) {
            LogUtil.logDebugChunked(logTag, "OnReceiveMessageListener>> parseMessage > self  :" + message);
        } else {
            LogUtil.logInfoChunked(logTag, "OnReceiveMessageListener>> parseMessage > other :" + message);
            dispatchMessage(from, msg, time, room);
        }
    }

    /**
     * A null msg becomes type "", which matches no case, so the message is dropped. Unknown types
     * fall through the switch the same way. The method is protected, so a subclass can override
     * the routing.
     */
    protected void dispatchMessage(String from, JSONObject msg, long time, String room) throws JSONException {
        String type = msg == null ? "" : msg.optString("type");
        switch (type) {
            case "getTVPage":
                sendTVPage(from);
                break;
            case "getTVInfo":
                sendTVInfo(from);
                break;
            case "getSongInfoActive":
                postGetSongInfoActive(from);
                break;
            case "getPlaySetting":
                postGetPlaySetting(from);
                break;
            case "playSong":
                playSong(from, msg.optJSONObject("content"));
                break;
            case "getBarrageState":
                postGetBarrageState(from);
                break;
            case "control":
                // The control content is forwarded as a raw string, so its meaning is left to the
                // "IM.Control" subscribers.
                postControl(from, msg.optString("content"));
                break;
            case "getMusicVolumeInfo":
                sendMusicVolumeInfo(from);
                break;
            case "setMusicVolume":
                setMusicVolume(from, msg.optJSONObject("content"));
                break;
            case "faces":
                postFaces(from, msg.optJSONObject("content"));
                break;
            case "useProps":
                postUseProps(from, msg.optJSONObject("content"));
                break;
            case "barrage":
                postBarrage(from, msg.optJSONObject("content"));
                break;
            case "addSong":
                handleAddSong(from, msg.optJSONObject("content"));
                break;
            case "phoneBarrage":  //切换弹幕状态
                postPhoneBarrage(from);
                break;
            case "changeScoreState": //切换评分状态
                postChangeScoreState(from);
                break;
            case "keyEvent":
                // The key name is compared with equals in handleKeyEvent, so the key string passed
                // in is never null.
                handleKeyEvent(from, StringUtils.nullToEmpty(msg.optString("content")));
                break;
        }
    }

    /**
     * 处理按键
     */
    private void handleKeyEvent(String from, String key) {
        // Each recognised name maps to exactly one KeyEvent code. Any other string, including "",
        // sends nothing.
        if ("dpad_up".equals(key)) {
            KeyEventSender.sendKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
        } else if ("dpad_down".equals(key)) {
            KeyEventSender.sendKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
        } else if ("dpad_left".equals(key)) {
            KeyEventSender.sendKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
        } else if ("dpad_right".equals(key)) {
            KeyEventSender.sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
        } else if ("enter".equals(key)) {
            KeyEventSender.sendKeyEvent(KeyEvent.KEYCODE_ENTER);
        } else if ("back".equals(key)) {
            KeyEventSender.sendKeyEvent(KeyEvent.KEYCODE_BACK);
        } else if ("volume_up".equals(key)) {
            KeyEventSender.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
        } else if ("volume_down".equals(key)) {
            KeyEventSender.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
        }
    }

    private void postPhoneBarrage(String from) {
        LogUtil.logErrorChunked("wtf", "onPhoneBarrage: 切换弹幕开关状态" + from);
        ImMessageEvent.Base event = new ImMessageEvent.Base(from);
        LiveEventBus.get().with("IM.PhoneBarrage", ImMessageEvent.Base.class).post(event);
    }

    private void postChangeScoreState(String from) {
        ImMessageEvent.Base event = new ImMessageEvent.Base(from);
        LiveEventBus.get().with("IM.ChangeScoreState", ImMessageEvent.Base.class).post(event);
    }

    // 手机端加入已点
    private void handleAddSong(String from, JSONObject content) {
        LogUtil.logErrorChunked("wtf", "onAddSong: 手机端加入已点");
        // The song list is refreshed with getSongs(true) rather than being built from the message
        // content.
        PlayListManager.getInstance().getSongs(true);
    }

    // 音量信息
    private void sendMusicVolumeInfo(String from) {
        // The reply goes to the room id, not to the requesting sender, so every member of the room
        // receives the volume.
        ImMessageSender.sendVolumeInfo(UserSession.getInstance().getRoomId(), AudioVolume.getVolume(), AudioVolume.getMaxVolume(), null);
    }

    // 调音量
    private void setMusicVolume(String from, JSONObject content) {
        // The value is clamped to the range 0 to max. For example, with max 15, a request of 20
        // becomes 15, -3 becomes 0, and a missing value reads as 0.
        int volume = content.optInt("volume");
        volume = Math.min(volume, AudioVolume.getMaxVolume());
        volume = Math.max(volume, 0);
        // On the "bestv_yitiji" channel, the volume moves by simulated key presses, one per step.
        // Going from 5 to 8 sends three VOLUME_UP events; going from 8 to 5 sends three
        // VOLUME_DOWN events. No volumeInfo reply is sent on this path.
        if ("bestv_yitiji".equals(BaseConfig.channel)) {
            int oldVolume = AudioVolume.getVolume();
            if (volume > oldVolume) {
                for (int i = 0; i < volume - oldVolume; i++) {
                    KeyEventSender.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
                }
            } else {
                for (int i = 0; i < oldVolume - volume; i++) {
                    KeyEventSender.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
                }
            }
        } else {
            // On other channels, the volume is set directly and the new level is reported back to
            // the room.
            AudioVolume.setVolume(volume);
            ImMessageSender.sendVolumeInfo(UserSession.getInstance().getRoomId(), AudioVolume.getVolume(), AudioVolume.getMaxVolume(), null);
        }
    }

    // 表情
    private void postFaces(String from, JSONObject content) {
        // Missing fields read as "" for the strings and 0 for the position.
        String facesCode = content.optString("facesCode");
        int facesPosition = content.optInt("facesPosition");
        String facesGif = content.optString("facesGif");

        ImMessageEvent.Faces event = new ImMessageEvent.Faces(from);
        event.setFacesCode(facesCode);
        event.setFacesPosition(facesPosition);
        event.setFacesGif(facesGif);
        LiveEventBus.get().with("IM.Faces", ImMessageEvent.Faces.class).post(event);
    }

    // 道具
    private void postUseProps(String from, JSONObject content) {
        String animationImage = content.optString("animationImage");
        // useScoreEffect and isSave are read as ints, with 0 when absent.
        int useScoreEffect = content.optInt("useScoreEffect");
        int isSave = content.optInt("isSave");
        ImMessageEvent.UseProps event = new ImMessageEvent.UseProps(from);
        event.setAnimationImage(animationImage);
        event.setUseScoreEffect(useScoreEffect);
        event.setIsSave(isSave);
        LiveEventBus.get().with("IM.UseProps", ImMessageEvent.UseProps.class).post(event);
    }

    // 点歌信息
    private void postGetSongInfoActive(String from) {
        ImMessageEvent.Base event = new ImMessageEvent.Base(from);
        LiveEventBus.get().with("IM.GetSongInfoActive", ImMessageEvent.Base.class).post(event);
    }

    // 播放设置
    private void postGetPlaySetting(String from) {
        ImMessageEvent.Base event = new ImMessageEvent.Base(from);
        LiveEventBus.get().with("IM.GetPlaySetting", ImMessageEvent.Base.class).post(event);
    }

    // 弹幕信息
    private void postGetBarrageState(String from) {
        ImMessageEvent.Base event = new ImMessageEvent.Base(from);
        LiveEventBus.get().with("IM.GetBarrageState", ImMessageEvent.Base.class).post(event);
    }

    private void postBarrage(String from, JSONObject content) {
        // Each field defaults to "" when missing, so subscribers get empty strings rather than
        // nulls.
        String contentText = content.optString("content");
        String source = content.optString("source");
        String nickname = content.optString("nickname");
        String avatar = content.optString("avatar");
        String status = content.optString("status");

        ImMessageEvent.Barrage event = new ImMessageEvent.Barrage(from);
        event.setContent(contentText);
        event.setSource(source);
        event.setNickname(nickname);
        event.setAvatar(avatar);
        event.setStatus(status);

        LiveEventBus.get().with("IM.Barrage", ImMessageEvent.Barrage.class).post(event);
    }

    private void playSong(String from, JSONObject content) {
        String songCode = content.optString("songCode");
        String mpid = content.optString("mpid");
        String source = content.optString("source");
        String entry = content.optString("entry");
        LogUtil.logErrorChunked("PomeloClient", "onPlaySong: songCode111---->" + content);
        if (!TextUtils.isEmpty(songCode)) {
            // Only the first code in a comma-separated list is played. For example, "A1,B2"
            // becomes "A1".
            if (songCode.contains(",")) {
                String[] split = songCode.split(",");
                songCode = split[0];
            }
        }
        ContentBean bean = new ContentBean();
        bean.setCode(songCode);
        LogUtil.logErrorChunked("wtf", "onPlaySong: songCode222---->" + songCode);
        // The play-list status is reset to NONE before either branch adds or starts the song.
        PlayListManager.getInstance().setStatus(RequestStatus.NONE);
        // 如果已经在PlayActivity，则直接播放歌曲
        if (isPlayActivityForeground()) {
            LogUtil.logErrorChunked("wtf", "onPlaySong: 手机端播放歌曲");
            //首先清空本地临时列表
            TempListHolder.getInstance().clear();
            // 加入已点，并切歌
            PlayListManager.getInstance().addSong(true, true, bean);
        } else {
            // Otherwise PlayActivity is launched from the current top activity. If the stack is
            // empty, nothing starts playing, but the event below is still posted.
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                // songCode is reassigned above, so it is copied into a local that is not
                // reassigned before the lambda captures it.
                String playSongCode = songCode;
                activity.runOnUiThread(() -> PlayActivity.startPlay(activity, playSongCode, 0, true, "none"));
            }
        }
        // 转发到其它页面
        ImMessageEvent.PlaySong event = new ImMessageEvent.PlaySong(from);
        event.setSongCode(songCode);
        event.setMpid(mpid);
        event.setSource(source);
        event.setEntry(entry);
        LiveEventBus.get().with("IM.PlaySong", ImMessageEvent.PlaySong.class).post(event);
    }

    private void postControl(String from, String content) {
        ImMessageEvent.Control event = new ImMessageEvent.Control(from, content);
        LiveEventBus.get().with("IM.Control", ImMessageEvent.Control.class).post(event);
    }

    private void sendTVInfo(String from) throws JSONException {
        JSONObject immediateData = new JSONObject();
        immediateData.put("userid", UserSession.getInstance().getDeviceId());
        immediateData.put("channelCode", BaseConfig.channel);
        immediateData.put("apiUri", BaseConfig.apiBaseUrl);
        immediateData.put("deviceCode", UserSession.getInstance().getUuid());
        immediateData.put("lanIp", IpUtils.getLanIp());
        // msgPort carries UserConfig.httpPort and pcmPort carries UserConfig.httpsPort.
        immediateData.put("msgPort", UserConfig.httpPort);
        immediateData.put("pcmPort", UserConfig.httpsPort);
        immediateData.put("roomId", UserSession.getInstance().getRoomId());
        immediateData.put("apkVersion", BaseConfig.versionName);
        immediateData.put("channelCodeName", BaseConfig.channel);
        immediateData.put("imgUrl", BaseConfig.cdnUrl);
        immediateData.put("appVersion", UserConfig.userGrade);
        immediateData.put("platform", BaseConfig.deviceModel);
        immediateData.put("unifiedPlatform", true);
        immediateData.put("billboardConfigCode", SystemSetHelper.getSetting("billboard_data"));
        immediateData.put("appCode", BaseConfig.appCode);
        // With an empty sender, the info goes to the room with active set to true. Otherwise it is
        // a reply to the requester with active set to false.
        ImMessageSender.sendTVInfoObject(TextUtils.isEmpty(from) ? UserSession.getInstance().getRoomId() : from, immediateData, TextUtils.isEmpty(from), null);
    }

    private void sendTVPage(String from) {
        // Replies to the requester with whether PlayActivity is currently on top of the stack.
        ImMessageSender.sendPlayPage(from, isPlayActivityForeground(), false, null);
    }

    private boolean isPlayActivityForeground() {
        return ActivityStack.getInstance().getTopActivity() instanceof PlayActivity;
    }

}
