/*
 * Keeps one media player alive in an Android service so that clients bound through PlayBinder can
 * play a URL either as audio only or into a SurfaceView, and then control or query it. The player
 * comes from PlayerGenerator. It is made in onCreate, made again lazily by play or
 * resetPlayerInstance whenever it is null, and dropped on completion, error, reset and destroy.
 * Player events arrive at playerCallback, which relays them to whatever MediaPlayer-style
 * listeners clients have set on the binder. A PlayerTypeChanged event on LiveEventBus, observed
 * for the whole service life, rebuilds the player and resumes the same URL and position when the
 * old player was still active.
 */
package com.torrono.kalaok2.biz.play.service;

import android.app.Service;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.kalaok2.biz.play.PlayerGenerator;
import com.torrono.tv.lib.player.interfaces.PlayerControl;
import com.torrono.tv.lib.player.interfaces.PlayerListener;
import com.torrono.tv.lib.player.interfaces.PlayerListenerUtils;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.json.JsonHelper;

import org.json.JSONObject;

/**
 * 自定义 后台服务播放器
 **/
public class GlobalPlayService extends Service {

    /**
     * Current player. It is null after completion, error or reset until play, restart or
     * resetPlayerInstance makes a new one, which is why the binder's control and query methods
     * check it first.
     */
    private PlayerControl player;
    /**
     * Surface from the last play call, reused by restart for video.
     */
    private SurfaceView surfaceView;
    /**
     * Set by the last play call. When true, restart goes through playAudio and setDisplay ignores
     * surfaces. Cleared by reset.
     */
    private boolean isMp3;
    /**
     * Looping flag from the last play call, reused by restart.
     */
    private boolean looping;
    private PlayBinder playBinder;
    /**
     * Options merged into every play request through JsonHelper. Built once in onCreate.
     */
    private JSONObject playerOptions;

    /**
     * Notified from onPlaybackStarted and set through PlayBinder.setStartListener.
     */
    public interface OnStartListener {
        void onStart();
    }

    private OnStartListener startListener;
    /**
     * Client listeners set through the binder. Each is optional and null-checked before use. They
     * use MediaPlayer listener types only for their signatures, because the service always passes
     * null as the MediaPlayer argument.
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private MediaPlayer.OnErrorListener errorListener;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebug("GlobalPlayService", "onCreate() " + this);
        // The observer is registered before options and player exist, and it reaches them only
        // through playBinder.
        registerPlayerTypeObserver();
        initPlayerOptions();
        // The player is made eagerly so that binder queries answer right after bind, before any
        // play call.
        player = PlayerGenerator.INSTANCE.generate();
        playBinder = new PlayBinder();
    }

    /**
     * 初始化IjkPlayer参数
     */
    private void initPlayerOptions() {
        playerOptions = new JSONObject();
        // A failure here is only logged, and play requests then carry options without the decoder
        // setting.
        try {
            // 解码类型
            playerOptions.put("mediacodec", 1);
        } catch (Exception e) {
            LogUtil.logError("GlobalPlayService", "initIjkPlayerOption()内出现异常：" + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logDebug("GlobalPlayService", "onDestroy() " + this);
        // The observer is removed first so that no later type event reaches playBinder once the
        // service is gone; then the player is stopped and released.
        unregisterPlayerTypeObserver();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same PlayBinder made in onCreate, so all clients share one player
        // and one set of listeners.
        return playBinder;
    }

    /**
     * Passed with every playAudio or playInSurfaceView call, so it relays engine events to the
     * client listeners.
     */
    private PlayerListener playerCallback = new PlayerListener() {

        @Override
        public void onPlaybackStarted() {
            LogUtil.logInfo("GlobalPlayService", "IPlayerCallback.onStart()");
            if (startListener != null) {
                startListener.onStart();
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            LogUtil.logInfo("GlobalPlayService", "IPlayerCallback.onBufferingUpdate()");
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(null, percent);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtil.logInfo("GlobalPlayService", "IPlayerCallback.onCompletion()");
            // The player is released and dropped before the listener is notified. A completion
            // listener that queries the binder therefore sees no player (getUrl returns an empty
            // string, getStatus returns 0), and a later play creates a fresh one.
            if (player != null) {
                player.stop();
                player.setSurfaceView(null);
                player.release();
                player = null;
            }
            if (completionListener != null) {
                completionListener.onCompletion(null);
            }
        }

        @Override
        public void onError(MediaPlayer mp, int what, int extra) {
            LogUtil.logInfo("GlobalPlayService", "IPlayerCallback.onError()");
            // Same teardown as completion. Any exception from it is printed, and the error
            // listener is still notified afterwards.
            try {
                player.stop();
                player.setSurfaceView(null);
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (errorListener != null) {
                errorListener.onError(null, what, extra);
            }
        }

        @Override
        public void onInfo(MediaPlayer mp, int what, int extra) {
            LogUtil.logInfo("GlobalPlayService", "IPlayerCallback.onInfo()");
            if (infoListener != null) {
                infoListener.onInfo(null, what, extra);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            LogUtil.logInfo("GlobalPlayService", "IPlayerCallback.onPrepared()");
            if (preparedListener != null) {
                preparedListener.onPrepared(null);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            LogUtil.logInfo("GlobalPlayService", "IPlayerCallback.onSeekComplete()");
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(null);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            LogUtil.logInfo("GlobalPlayService", "IPlayerCallback.onVideoSizeChanged()");
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(null, width, height);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            // Surface events are not relayed to client listeners. They go to PlayerListenerUtils
            // together with this callback.
            PlayerListenerUtils.notifySurfaceCreated(this, holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            PlayerListenerUtils.notifySurfaceChanged(this, holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            PlayerListenerUtils.notifySurfaceDestroyed(this, holder);
        }
    };

    /**
     * Client-facing API. Its methods read and write the service's fields directly, so every bound
     * client changes the same shared state.
     */
    public class PlayBinder extends Binder {
        /**
         * A null or empty url reports error (500, 500) to the error listener and leaves the player
         * untouched. Otherwise it creates a player if needed and saves isMp3, looping and
         * surfaceView for restart. It then sends url, start position, looping and the options as
         * one JSON built by JsonHelper.
         */
        public void play(SurfaceView surfaceView, String url, int position, boolean looping, boolean isMp3) {
            if (TextUtils.isEmpty(url)) {
                if (errorListener != null) {
                    errorListener.onError(null, 500, 500);
                }
            } else {
                if (player == null) {
                    player = PlayerGenerator.INSTANCE.generate();
                }
                GlobalPlayService.this.isMp3 = isMp3;
                GlobalPlayService.this.looping = looping;
                GlobalPlayService.this.surfaceView = surfaceView;
                LogUtil.logDebug("GlobalPlayService", "PlayBinder.play() called with: mPlayer = [" + player + "], surfaceView = [" + surfaceView + "], url = [" + url + "], position = [" + position + "], looping = [" + looping + "] , isMp3 = [" + isMp3 + "]");
                if (GlobalPlayService.this.isMp3) {
                    player.playAudio(JsonHelper.buildVideoParamsWithOption(url, position, looping, playerOptions), playerCallback);
                } else {
                    player.playInSurfaceView(surfaceView, JsonHelper.buildVideoParamsWithOption(url, position, looping, playerOptions), playerCallback);
                }
            }
        }

        /**
         * URL and position are read from the current player before resetPlayerInstance, because a
         * forced reset releases that player. Example: playing a.mp4 at position 42 with force true
         * builds a new player and replays a.mp4 from 42 with the saved looping flag and surface.
         * With no player, getUrl returns an empty string and the error listener gets (500, 500)
         * instead.
         */
        public void restart(boolean force) {
            String url = getUrl();
            int position = getCurrentPosition();
            LogUtil.logInfo("GlobalPlayService", "PlayBinder.restart( " + force + " )  url:" + url + "  position:" + position);

            if (TextUtils.isEmpty(url)) {
                if (errorListener != null) {
                    errorListener.onError(null, 500, 500);
                }
            } else {
                resetPlayerInstance(force);
                if (GlobalPlayService.this.isMp3) {
                    player.playAudio(JsonHelper.buildVideoParamsWithOption(url, position, GlobalPlayService.this.looping, playerOptions), playerCallback);
                } else {
                    player.playInSurfaceView(surfaceView, JsonHelper.buildVideoParamsWithOption(url, position, GlobalPlayService.this.looping, playerOptions), playerCallback);
                }
            }
        }

        /**
         * With force true, the old player is stopped and released and a new one is always
         * generated. With force false, an existing player is kept and one is generated only when
         * there is none. restart uses player right after this.
         */
        public void resetPlayerInstance(boolean force) {
            if (force) {

                // 强制销毁当前播放器，并重建新的
                if (player != null) player.stop();
                if (player != null) player.release();

                player = PlayerGenerator.INSTANCE.generate();
            } else {

                // 保留当前播放器，继续使用
                if (player == null) {
                    player = PlayerGenerator.INSTANCE.generate();
                }
            }

            LogUtil.logInfo("GlobalPlayService", "PlayBinder.resetPlayerInstance( " + force + " )  Current Player:" + player);
        }

        /**
         * Ignored in audio mode. It does not update the saved surfaceView, so restart still uses
         * the surface given to play.
         */
        public void setDisplay(SurfaceView surfaceView) {
            if (player != null && !isMp3) {
                player.setSurfaceView(surfaceView);
            }
        }

        /**
         * Returns an empty string without a player, which makes restart report an error instead of
         * replaying.
         */
        public String getUrl() {
            return player != null ? player.getUrl() : "";
        }

        public void start() {
            if (player != null) {
                player.start();
            }
        }

        public void pause() {
            if (player != null) {
                player.pause();
            }
        }

        /**
         * Unlike reset, the player instance is kept, so it can still be queried or restarted.
         */
        public void stop() {
            if (player != null) {
                player.stop();
            }
        }

        /**
         * Releases and drops the player and clears every client listener and the audio flag.
         * looping and surfaceView keep their last values until the next play.
         */
        public void reset() {
            if (player != null) {
                player.release();
            }
            player = null;
            startListener = null;
            bufferingUpdateListener = null;
            completionListener = null;
            infoListener = null;
            preparedListener = null;
            seekCompleteListener = null;
            videoSizeChangedListener = null;
            errorListener = null;
            isMp3 = false;
        }

        public void setVideoScale(int width, int height) {
            if (player != null) {
                player.setVideoScale(width, height);
            }
        }

        public void seekTo(int position) {
            if (player != null) {
                player.seekTo(position);
            }
        }

        /**
         * These getters return -1 when there is no player, and the status and buffer getters below
         * return 0.
         */
        public int getDuration() {
            return player != null ? player.getDuration() : -1;
        }

        public int getVideoWidth() {
            return player != null ? player.getVideoWidth() : -1;
        }

        public int getCurrentPosition() {
            return player != null ? player.getCurrentPosition() : -1;
        }

        public int getCurrentPositionMillis() {
            return player != null ? player.getCurrentPositionMillis() : -1;
        }

        public int getVideoHeight() {
            return player != null ? player.getVideoHeight() : -1;
        }

        public boolean isPlaying() {
            return player != null ? player.isPlaying() : false;
        }

        /**
         * Returns false without a player. The type observer uses this to choose between restart
         * and a bare reset.
         */
        public boolean isPlayerValid() {
            return player != null ? player.isActive() : false;
        }

        /**
         * 0 is returned for status and buffer percent when there is no player. The status is the
         * player's state shifted by one onto GlobalPlayHelper.STATE_* (-1 idle/error ->
         * STATE_IDLE, 0 preparing -> STATE_PREPARING ... 3 paused -> STATE_PAUSED).
         */
        public int getStatus() {
            return player != null ? player.getState() + 1 : 0;
        }

        public int getBufferPercent() {
            return player != null ? player.getBufferPercent() : 0;
        }

        /**
         * Each setter replaces the previous listener, and passing null silences that event.
         */
        public void setStartListener(OnStartListener startListener) {
            GlobalPlayService.this.startListener = startListener;
        }

        public void setBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
            GlobalPlayService.this.bufferingUpdateListener = bufferingUpdateListener;
        }

        public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
            GlobalPlayService.this.completionListener = completionListener;
        }

        public void setInfoListener(MediaPlayer.OnInfoListener infoListener) {
            GlobalPlayService.this.infoListener = infoListener;
        }

        public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
            GlobalPlayService.this.preparedListener = preparedListener;
        }

        public void setSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
            GlobalPlayService.this.seekCompleteListener = seekCompleteListener;
        }

        public void setVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener) {
            GlobalPlayService.this.videoSizeChangedListener = videoSizeChangedListener;
        }

        public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
            GlobalPlayService.this.errorListener = errorListener;
        }

    }

    /**
     * The event value is only logged, so any PlayerTypeChanged event rebuilds the player. An
     * active player is restarted at its current URL and position. Otherwise a fresh instance is
     * made and no playback starts.
     */
    private final Observer<Integer> playerTypeObserver = type -> {
        LogUtil.logInfo("GlobalPlayService", "type->" + type + "  mPlayer.isValidStatus()->" + playBinder.isPlayerValid());
        if (playBinder.isPlayerValid()) {
            // 如果状态正常，就用之前的参数重建播放器并重启播放
            playBinder.restart(true);
        } else {
            // 如果状态异常，就销毁播放器实例，并重新创建
            playBinder.resetPlayerInstance(true);
        }
    };

    /**
     * 注册播放器类型改变监听
     */
    private void registerPlayerTypeObserver() {
        // observeForever has no lifecycle owner, so the observer stays registered until onDestroy
        // removes it.
        LiveEventBus.get().with("PlayerTypeChanged", Integer.class).observeForever(playerTypeObserver);
    }

    /**
     * 取消播放器类型改变监听
     */
    private void unregisterPlayerTypeObserver() {
        // Must pass the same instance that was registered in onCreate, which is why
        // playerTypeObserver is a final field.
        LiveEventBus.get().with("PlayerTypeChanged", Integer.class).removeObserver(playerTypeObserver);
    }

}
