/*
 * Lets page JavaScript drive the shared GlobalPlayHelper player and learn about playback. play()
 * parses a JSON request and checks order status. It then either plays audio with no display or
 * adds a new SurfaceView at scaled page coordinates inside the container and plays into it. A
 * PlayCallback built for each request turns some player events into calls on playerListener, which
 * sends PlayerCallback.onStart, onCompletion or onError into the page. The other methods forward
 * controls and queries to GlobalPlayHelper, returning -1 or false when it has no instance.
 */
package com.torrono.androidframework.web.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.web.BaseWebBridge;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.control.PlayCallback;
import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.player.interfaces.PlayerListener;
import com.torrono.tv.lib.player.interfaces.PlayerListenerUtils;
import com.torrono.tv.lib.utils.display.ScreenScaleUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web与原生视频播放器交互
 */
public class PlayerWebBridge extends BaseWebBridge {

    /**
     * Parent view that receives the video SurfaceView at the requested position.
     */
    private FrameLayout container;
    /**
     * The surface added by the latest video request; it is removed before the next one is added.
     */
    private SurfaceView surfaceView;

    /**
     * Becomes true on any play call, even one later rejected or unparsable; nothing here resets
     * it.
     */
    private boolean playStarted = false;

    public PlayerWebBridge(Activity activity, FrameLayout container, WebView webView) {
        super(activity, webView);
        this.container = container;
    }

    @JavascriptInterface
    public void play(String jsonStr) {
        // Work is posted to the container's UI thread because JavaScript calls arrive on another
        // thread.
        container.post(() -> {
            try {
                Log.d(tag, "play() called with: json = [" + jsonStr + "]");
                playStarted = true;
                GlobalPlayHelper.getInstance().setLocked(false);
                GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_HTML_VIDEO);
                // Playback stops before the JSON is parsed, so a malformed or rejected request
                // still ends what was playing.
                GlobalPlayHelper.getInstance().stopPlayback();
                //获取参数
                JSONObject jo = new JSONObject(jsonStr);
                // Anything other than "video" (compared without case) is treated as audio.
                String playType = jo.optString("playType", "video");
                // Page coordinates are converted with ScreenScaleUtils; a missing key gives 0.
                int posX = (int) ScreenScaleUtils.scaleWidth(jo.optInt("x", 0));
                int posY = (int) ScreenScaleUtils.scaleHeight(jo.optInt("y", 0));
                int width = (int) ScreenScaleUtils.scaleWidth(jo.optInt("width", 0));
                int height = (int) ScreenScaleUtils.scaleHeight(jo.optInt("height", 0));
                // Missing onTop is false, which puts the surface at index 0, beneath the
                // container's other children.
                boolean onTop = jo.optBoolean("onTop");
                String code = jo.optString("code", "");
                //判断是否订购 未订购时打开订购页面
                if (!UserConfig.isPaidOrder() &&
                        !TextUtils.isEmpty(code) &&
                        !ContentBean.isLuTongMusic(code)) {
                    LogUtil.logErrorChunked(tag, "play: 未订购用户不允许播放咪咕咪咕歌曲");
                    PageRouter.openOrderPage(activity, code);
                    return;
                }
                //构造播放监听接口
                PlayCallback playCallback = new PlayCallback() {
                    @Override
                    public void onPlayNext() {
                        playerListener.onPlaybackStarted();
                    }

                    @Override
                    public boolean hasNextSong() {
                        playerListener.onCompletion(null);
                        return false;
                    }

                    @Override
                    public boolean isIndexPlayable(int index, int code) {
                        playerListener.onError(null, index, code);
                        return false;
                    }

                    @Override
                    public void onIndexSelected(int index) {
                        PlayCallback.super.onIndexSelected(index);
                    }

                    @Override
                    public void onSongStart(String code, String title, int duration) {
                        PlayCallback.super.onSongStart(code, title, duration);
                    }

                    @Override
                    public boolean canPlayContent(ContentBean bean) {
                        return PlayCallback.super.canPlayContent(bean);
                    }

                    @Override
                    public boolean isSeekable(int currentProgress, int duration) {
                        return PlayCallback.super.isSeekable(currentProgress, duration);
                    }

                    @Override
                    public void onProgressUpdate(int currentProgress, int duration) {
                        PlayCallback.super.onProgressUpdate(currentProgress, duration);
                    }

                    @Override
                    public void onPlayPaused() {
                        PlayCallback.super.onPlayPaused();
                    }

                    @Override
                    public void onPlayStopped() {
                        PlayCallback.super.onPlayStopped();
                    }
                };
                //播放音频
                if (!"video".equalsIgnoreCase(playType)) {
                    runOnUiThread(() -> {
                        GlobalPlayHelper.getInstance().setPlayListener(playCallback);
                        // Audio plays with no display surface.
                        GlobalPlayHelper.getInstance().setDisplay((SurfaceView) null);
                        GlobalPlayHelper.getInstance().startPlay(null, jo, playCallback);
                    });
                }
                //播放视频
                else {
                    activity.runOnUiThread(() -> {
                        // Only one surface is kept in the container; the previous one is detached
                        // first.
                        if (surfaceView != null && surfaceView.getParent() != null) {
                            container.removeView(surfaceView);
                        }
                        surfaceView = new SurfaceView(activity);
                        // Sizes are in pixels after scaling; missing width or height gives a
                        // 0-sized view.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.leftMargin = posX;
                        params.topMargin = posY;
                        if (onTop) {
                            container.addView(surfaceView, params);
                        } else {
                            container.addView(surfaceView, 0, params);
                        }
                        // The display is set before playback starts so the player draws into the
                        // new surface.
                        GlobalPlayHelper.getInstance().setDisplay(surfaceView);
                        GlobalPlayHelper.getInstance().startPlay(surfaceView, jo, playCallback);
                    });
                    // The body already runs on the UI thread through container.post, so
                    // activity.runOnUiThread runs the block at once. Here the listener is
                    // therefore set after startPlay, the reverse of the audio branch.
                    GlobalPlayHelper.getInstance().setPlayListener(playCallback);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void pause() {
        // pause, resume and stop run on the UI thread. Volume, seek and the getters call
        // GlobalPlayHelper on the calling thread.
        runOnUiThread(() -> {
            if (GlobalPlayHelper.getInstance() != null) {
                GlobalPlayHelper.getInstance().pause();
            }
        });
    }

    @JavascriptInterface
    public void resume() {
        runOnUiThread(() -> {
            if (GlobalPlayHelper.getInstance() != null) {
                GlobalPlayHelper.getInstance().resume();
            }
        });
    }

    @JavascriptInterface
    public void stop() {
        runOnUiThread(() -> {
            if (GlobalPlayHelper.getInstance() == null) {
                return;
            }
            // Stops only a player that is alive; otherwise nothing happens.
            if (GlobalPlayHelper.getInstance().isPlayerAlive()) {
                GlobalPlayHelper.getInstance().stopPlayback();
            }
        });
    }


    @JavascriptInterface
    public void setVolume(int trackType, int volume) {
        if (GlobalPlayHelper.getInstance() != null) {
            // Does the same as setTrackVolume: both pass their two arguments unchanged to
            // setScaleMode.
            GlobalPlayHelper.getInstance().setScaleMode(trackType, volume);
        }
    }

    @JavascriptInterface
    public void seekTo(int progressInSec) {
        if (GlobalPlayHelper.getInstance() != null) {
            // The value is passed on unchanged, with no range check.
            GlobalPlayHelper.getInstance().seekTo(progressInSec);
        }
    }

    @JavascriptInterface
    public void forward(int sec) {

    }

    @JavascriptInterface
    public void rewind(int sec) {

    }

    @JavascriptInterface
    public int getDuration() {
        if (GlobalPlayHelper.getInstance() != null)
            return GlobalPlayHelper.getInstance().getDuration();
        // -1 means no player instance exists.
        return -1;
    }

    @JavascriptInterface
    public int getPosition() {
        if (GlobalPlayHelper.getInstance() != null)
            return GlobalPlayHelper.getInstance().getCurrentPosition();
        return -1;
    }

    @JavascriptInterface
    public boolean isPlaying() {
        // Uses the same alive check as stop, not a separate playing state.
        if (GlobalPlayHelper.getInstance() != null)
            return GlobalPlayHelper.getInstance().isPlayerAlive();
        return false;
    }

    @JavascriptInterface
    public void setTrackVolume(int trackType, int volInPercent) {
        if (GlobalPlayHelper.getInstance() != null) {
            GlobalPlayHelper.getInstance().setScaleMode(trackType, volInPercent);
        }
    }

    @JavascriptInterface
    public int getVideoHeight() {
        if (GlobalPlayHelper.getInstance() != null) {
            return GlobalPlayHelper.getInstance().getVideoHeight();
        }
        return -1;
    }

    @JavascriptInterface
    public int getVideoWidth() {
        if (GlobalPlayHelper.getInstance() != null) {
            return GlobalPlayHelper.getInstance().getVideoWidth();
        }
        return -1;
    }

    public boolean hasStarted() {
        // Reports whether play has ever been called on this bridge.
        return playStarted;
    }

    /**
     * Only start, completion and error reach the page, with no arguments. The other events go to
     * PlayerListenerUtils helpers along with this listener.
     */
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPlaybackStarted() {
            executeJsOnUiThread("PlayerCallback.onStart();");
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            executeJsOnUiThread("PlayerCallback.onCompletion();");
        }

        @Override
        public void onError(MediaPlayer mp, int what, int extra) {
            executeJsOnUiThread("PlayerCallback.onError();");
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            PlayerListenerUtils.notifyBufferingUpdate(this, mp, percent);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            PlayerListenerUtils.notifySurfaceCreated(this, holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            PlayerListenerUtils.notifySurfaceChanged(this, holder, format, width, height);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            PlayerListenerUtils.notifyCompletion(this, mp);
        }

        @Override
        public void onInfo(MediaPlayer mp, int what, int extra) {
            PlayerListenerUtils.notifyInfo(this, mp, what, extra);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            PlayerListenerUtils.notifySurfaceDestroyed(this, holder);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            PlayerListenerUtils.notifyPrepared(this, mp);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            PlayerListenerUtils.notifyVideoSizeChanged(this, mp, width, height);
        }

    };
}
