/*
 * Singleton that decides whether new players are IJK-based or native and creates them on demand.
 * The type starts from the build channel and device model, and generate() reads it on every call.
 * setPlayerType and changePlayerType update it, post the new type on the "PlayerTypeChanged" event
 * channel and save it as the "player" system setting, so listeners and stored settings follow each
 * change.
 */
package com.torrono.kalaok2.biz.play;

import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.factory.ServiceFactory;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.util.DeviceModelUtil;
import com.torrono.tv.lib.player.interfaces.PlayerControl;
import com.torrono.tv.lib.utils.log.LogUtil;

public enum PlayerGenerator {

    INSTANCE;

    public final static int NATIVE_PLAYER = 0;
    public final static int IJK_PLAYER = 1;

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Volatile so a type set on one thread is seen by generate() on another.
     */
    private volatile int mCurPlayerType;

    PlayerGenerator() {
        this.mCurPlayerType = isIjkPlayerInCurrentChannel() ? IJK_PLAYER : NATIVE_PLAYER;
    }

    public PlayerControl generate() {
        // Any value other than IJK_PLAYER, including an unknown int, yields the native (origin)
        // player.
        PlayerControl player = mCurPlayerType == IJK_PLAYER ? ServiceFactory.createIjkPlayer() : ServiceFactory.createOriginPlayer();
        Log.i(TAG, "generate()-- Player is " + player);
        return player;
    }

    public void setPlayerType(int playerType) {
        // Setting the same type again does nothing: no log, no event, no save.
        if (mCurPlayerType != playerType) {
            LogUtil.logInfoChunked(TAG, "setPlayerType()-- playerType:" + playerType);
            mCurPlayerType = playerType;
            // The event carries the new type because the field is assigned before posting.
            sendPlayerChangedMsg();
            savePlayerTypeToServer(playerType);
        }
    }

    public void changePlayerType() {
        // Toggles between the two known types; any other stored value is left unchanged.
        if (mCurPlayerType == IJK_PLAYER) {
            setPlayerType(NATIVE_PLAYER);
        } else if (mCurPlayerType == NATIVE_PLAYER) {
            setPlayerType(IJK_PLAYER);
        }
    }

    private void sendPlayerChangedMsg() {
        LogUtil.logDebugChunked(TAG, "sendPlayerChangedMsg() is invoked");
        LiveEventBus.get().with("PlayerTypeChanged", Integer.class).post(mCurPlayerType);
    }

    private void savePlayerTypeToServer(int playerType) {
        // values 2 and 3 mark the type while the player setting is disabled
        int value = SystemSetHelper.playerEnabled ? playerType : (playerType + 2);
        SystemSetHelper.saveSystemSettingItem("player", String.valueOf(value), null);
    }

    public boolean isIjkPlayer() {
        return mCurPlayerType == IJK_PLAYER;
    }

    public static boolean isIjkPlayerInCurrentChannel(){
        String channel = BaseConfig.channel;
        String model = DeviceModelUtil.getModel();
        // A null channel counts as IJK. Because && binds tighter than ||, the model check applies
        // only to "skyworth", so that channel uses IJK on every model except "9R10_E690U".
        return channel == null || channel.equals("tvhuan")
                || channel.equals("letv")
                || channel.equals("xiaomi")
                || channel.equals("skyworth") && !"9R10_E690U".equals(model)
                || channel.equals("bestv_yitiji")
                || channel.equals("domybox")
                || channel.equals("alibaba")
                || channel.equals("dangbei")
                || channel.equals("juhaoyong");
    }
}
