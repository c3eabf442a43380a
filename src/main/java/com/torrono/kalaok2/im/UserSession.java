/*
 * Process-wide holder of the IM identity and room state. It derives the device and route ids from
 * the stored user id, keeps the room id in preferences across restarts, and tracks the logged-in
 * and joined flags that ImHelper and MessageClient read. It also builds the share link and draws
 * it as a QR code, starting a reconnect instead when not in a room.
 */
package com.torrono.kalaok2.im;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.qrcode.zxing.encode.QrCodeEncoder;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

public class UserSession {

    private volatile static UserSession instance;
    private String uuid = "";
    private String deviceId = "";
    private String nickname;
    private String avatar;

    private String roomId = "";
    private String routeId = "";

    private boolean loggedIn;
    private boolean roomJoined;

    private UserSession() {
        initSession();
    }

    /**
     * Reloads the ids and the saved room id but leaves both flags as they are. routeId is the
     * first four characters when the id is longer than four ("abcdef12" gives "abcd"), otherwise
     * the whole id or empty.
     */
    public void initSession() {
        uuid = UserConfig.getUserId();
        deviceId = uuid;
        if(!TextUtils.isEmpty(uuid) && uuid.length() > 4)
            routeId = uuid.substring(0, 4);
        else
            routeId = StringUtils.nullToEmpty(uuid);
        roomId = PrefsUtils.getString("blkg_im", "key_im_roomId", "");
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        // A different id first leaves the room under the old id, because leaveRoom reads deviceId
        // before it is replaced.
        if (this.deviceId != null && !this.deviceId.equals(deviceId)) {
            ImHelper.leaveRoom();
        }
        this.deviceId = deviceId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        PrefsUtils.putString("blkg_im", "key_im_roomId", roomId);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getAvatar() {
        // An empty value and the text "null" in any case both count as no avatar.
        return !TextUtils.isEmpty(avatar) && !"null".equalsIgnoreCase(avatar) ? avatar : "";
    }

    public String getNickname() {
        return !TextUtils.isEmpty(nickname) && !"null".equalsIgnoreCase(nickname) ? nickname : "游客";
    }

    public String getShareUrl() {
        return "http://share-cdn.example/d/2.html?r=" + getRoomId()+"&routeId="+routeId;
    }

    public void showQrCode(ImageView imageView, int width) {
        showQrCode(imageView, width, false);
    }

    /**
     * When not in a room, a reconnect starts and no code is drawn. Otherwise the code is drawn and
     * checkSelfInRoom asks the server, which reconnects if the device is offline; isRefresh only
     * adds a toast.
     */
    public void showQrCode(ImageView imageView, int width, boolean isRefresh) {
        if (!ImHelper.isInRoom()) {
            ImHelper.retryConnect();
            if(isRefresh)ToastUtil.getInstance().showToastResId(R.string.refresh_fail);
            return;
        }
        Bitmap mBitmap = QrCodeEncoder.createQrCode(getInstance().getShareUrl(), width, width);
        imageView.setImageBitmap(mBitmap);
        if(isRefresh)ToastUtil.getInstance().showToastResId(R.string.refresh_success);
        ImHelper.checkSelfInRoom();
    }


    public String getRouteId() {
        return routeId;
    }

    public boolean isRoomJoined() {
        return roomJoined;
    }

    public void setRoomJoined(boolean roomJoined) {
        this.roomJoined = roomJoined;
    }
}
