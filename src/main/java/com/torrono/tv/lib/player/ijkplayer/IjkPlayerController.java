/*
 * Drives an ijkplayer instance for video or audio playback and passes its events on to a
 * PlayerListener. Each play call first stops any current playback and reads url, geometry,
 * looping, start position and ijk options from a JSON object. Audio is prepared at once; video
 * waits for a SurfaceView, either one created inside a container or one the caller supplies. For
 * video the player is built in surfaceCreated and prepared asynchronously. startPlayback starts it
 * only when it is prepared, the stage is STARTED and a surface is ready, or when the playback is
 * audio only. playState, stage, surfaceReady and playbackStarted are shared by these callbacks and
 * decide which steps may run.
 */
package com.torrono.tv.lib.player.ijkplayer;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.torrono.tv.lib.player.interfaces.PlayerControl;
import com.torrono.tv.lib.player.interfaces.PlayerListener;
import com.torrono.tv.lib.utils.AppContext;

import java.io.IOException;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers itself as the holder callback and as each player listener it implements, so view
 * events and player events both arrive on this one object and update the same fields.
 */
public class IjkPlayerController implements SurfaceHolder.Callback,
        PlayerControl,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "IJKPlayer";

    /**
     * stage is STARTED after a play call and STOPPED after stop(). playVideo and startPlayback
     * only proceed while it is STARTED.
     */
    private static final int STAGE_STARTED = 5;
    private static final int STAGE_STOPPED = 6;

    // 播放状态
    private static final int PLAY_FAIL = -1;
    private static final int PLAY_PREPARING = 0;
    private static final int PLAY_PREPARED = 1;
    private static final int PLAY_PLAYING = 2;
    private static final int PLAY_PAUSE = 3;
    private static final int PLAY_STOP = 4;

    // 错误码
    private static final int ERROR_IJK_UNKNOWN = 500;
    private static final int ERROR_VIDEO_VIEW_CREATE = 501;

    private PlayerListener listener;
    private String url;      // 播放地址
    private FrameLayout container;
    private int left;
    private int top;
    private int width;
    private int height;

    private boolean onTop;
    private boolean looping;
    /**
     * Start offset in seconds; it is -1 when playJson has no position, and only values above zero
     * cause a seek.
     */
    private int startPosition;
    private boolean audioOnly;
    private IjkMediaPlayer mediaPlayer;
    private int stage;
    private SurfaceView surfaceView;
    /**
     * Holds one of the PLAY_ codes and starts as PLAY_FAIL, so a new controller reports inactive
     * until a player is prepared.
     */
    private int playState = PLAY_FAIL;
    /**
     * True from surfaceCreated until surfaceDestroyed or removal of the view; video playback does
     * not start without it.
     */
    private boolean surfaceReady;
    /**
     * Set once startPlayback has run for the current player, so a later surfaceCreated does not
     * start it a second time.
     */
    private boolean playbackStarted;
    /**
     * Player options from playJson's ijkOption object, never null after a play call; each key
     * present overrides a default in createPlayer.
     */
    private JSONObject ijkOptions;
    /**
     * Last percent reported by onBufferingUpdate; stop() does not reset it.
     */
    private int bufferPercent;

    /**
     * The native libraries are loaded here, before createPlayer can build any IjkMediaPlayer.
     */
    public IjkPlayerController() {
        loadNativeLibs();   // 加载so库
    }


    /**
     * 加载native库
     */
    private void loadNativeLibs() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }


    /**
     * x, y, width and height default to 0 when absent, and addSurfaceView only builds a view for a
     * width and height above zero, so a playJson without a size never reaches surfaceCreated and
     * plays nothing.
     */
    @Override
    public void playInLayout(FrameLayout container, JSONObject playJson, PlayerListener listener) {
        // 先停止当前的播放
        stop();

        audioOnly = false;
        this.container = container;
        // stage must be set after stop(), which leaves it STOPPED, or playVideo would return at
        // once.
        stage = STAGE_STARTED;
        url = playJson.optString("url", "");
        left = playJson.optInt("x");
        top = playJson.optInt("y");
        width = playJson.optInt("width");
        height = playJson.optInt("height");
        onTop = playJson.optBoolean("onTop", false);
        looping = playJson.optBoolean("looping", false);
        startPosition = playJson.optInt("position", -1);
        ijkOptions = playJson.optJSONObject("ijkOption");
        if (ijkOptions == null) {
            ijkOptions = new JSONObject();
        }
        Log.d(TAG, "ijk playJson: " + playJson);

        this.listener = listener;

        // Null makes playVideo create its own view. The player itself is only created later, in
        // surfaceCreated.
        playVideo(null);
    }

    /**
     * Parses playJson the same way as playInLayout, but with container null the given view is
     * never added to or removed from a layout; stopping only hides it.
     */
    @Override
    public void playInSurfaceView(SurfaceView surfaceView, JSONObject playJson, PlayerListener listener) {
        // 先停止当前的播放
        stop();

        audioOnly = false;
        this.container = null;
        stage = STAGE_STARTED;
        url = playJson.optString("url", "");
        left = playJson.optInt("x");
        top = playJson.optInt("y");
        width = playJson.optInt("width");
        height = playJson.optInt("height");
        onTop = playJson.optBoolean("onTop", false);
        looping = playJson.optBoolean("looping", false);
        startPosition = playJson.optInt("position", -1);
        ijkOptions = playJson.optJSONObject("ijkOption");
        if (ijkOptions == null) {
            ijkOptions = new JSONObject();
        }
        Log.d(TAG, "ijk playJson: " + playJson);

        this.listener = listener;

        playVideo(surfaceView);
    }

    /**
     * No view is used: the player is created and prepared right away, and audioOnly lets
     * startPlayback run without a surface.
     */
    @Override
    public void playAudio(JSONObject playJson, PlayerListener listener) {
        // 先停止当前的播放
        stop();

        audioOnly = true;
        this.container = null;
        this.surfaceView = null;

        stage = STAGE_STARTED;
        url = playJson.optString("url", "");
        looping = playJson.optBoolean("looping", false);
        startPosition = playJson.optInt("position", -1);
        ijkOptions = playJson.optJSONObject("ijkOption");
        if (ijkOptions == null) {
            ijkOptions = new JSONObject();
        }
        Log.d(TAG, "ijk playJson: " + playJson);

        this.listener = listener;

        playAudio();
    }

    /**
     * Any queued progress seek is cancelled first. With no player this does nothing; an
     * illegal-state failure is reported through notifyError and playState keeps its old value.
     */
    @Override
    public void pause() {
        resetProgress();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                playState = PLAY_PAUSE;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                notifyError();
            }
        }
    }

    /**
     * This is the only place that moves playState to PLAYING; failures are handled as in pause().
     */
    @Override
    public void start() {
        resetProgress();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                playState = PLAY_PLAYING;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                notifyError();
            }
        }
    }

    /**
     * Works with or without a player, which is why each play method calls it first. Resetting
     * stage and playState makes onPrepared and startPlayback ignore callbacks still queued from
     * the old player.
     */
    @Override
    public void stop() {
        resetProgress();
        removeSurfaceView();
        Log.i(TAG, "stop : " + url);
        stage = STAGE_STOPPED;
        surfaceReady = false;
        playbackStarted = false;
        playState = PLAY_STOP;
        if (mediaPlayer != null) {
            try {
                // The player's stop() can throw in some states; catching it lets release() still
                // run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            // With the field null, a late onPrepared from the released player fails the mp ==
            // mediaPlayer check.
            mediaPlayer = null;
        }
    }


    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Acts only while a player is prepared, paused or playing. Null unbinds the display and drops
     * the current view; a new view is bound later, when its surfaceCreated hands the existing
     * player to the new holder.
     */
    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        if (!isActive()) {
            return;
        }
        if (surfaceView == null) {
            mediaPlayer.setDisplay(null);
            removeSurfaceView();
        } else {
            attachSurface(surfaceView);
        }
    }

    @Override
    public void seekTo(int second) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(second * 1000);
        }
    }

    @Override
    public int getState() {
        return playState;
    }

    /**
     * PREPARING, STOP and FAIL all count as inactive, so the duration and position getters return
     * -1 during preparation and after completion or an error.
     */
    @Override
    public boolean isActive() {
        return mediaPlayer != null && (playState == PLAY_PREPARED || playState == PLAY_PAUSE ||
                playState == PLAY_PLAYING);
    }

    /**
     * PREPARED counts as playing because startPlayback starts the player without moving playState
     * on to PLAYING.
     */
    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mediaPlayer != null) {
            switch (playState) {
                case PLAY_PREPARED:
                case PLAY_PLAYING:
                    isPlaying = true;
            }
        }
        return isPlaying;
    }

    /**
     * The cast applies before the division, so a duration of 125400 ms becomes the int 125400 and
     * then 125 seconds.
     */
    @Override
    public int getDuration() {
        return isActive() ? (int) mediaPlayer.getDuration() / 1000 : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isActive() ? (int) mediaPlayer.getCurrentPosition() / 1000 : -1;
    }

    @Override
    public int getCurrentPositionMillis() {
        return isActive() ? (int) mediaPlayer.getCurrentPosition() : -1;
    }

    @Override
    public int getVideoHeight() {
        int videoHeight = 0;
        if (mediaPlayer != null) {
            videoHeight = mediaPlayer.getVideoHeight();
        }
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        int videoWidth = 0;
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
        }
        return videoWidth;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * ijkplayer has no scaling mode call; track 0 plays the left (accompaniment) channel only,
     * any other track both channels.
     */
    @Override
    public void setVideoScale(int scalingMode, int track) {
        setVolume(1f, track == 0 ? 0f : 1f);
    }

    /**
     * Returns without effect in audio mode, after stop(), or with no url. With null it builds a
     * view in the container, otherwise it adopts the given one; in both cases the player is
     * created later, in surfaceCreated.
     */
    private void playVideo(SurfaceView surfaceView) {
        Log.d(TAG, "playVideo() called");
        if (audioOnly || stage != STAGE_STARTED || TextUtils.isEmpty(url)) {
            return;
        }
        if (surfaceView == null) {
            addSurfaceView();
        } else {
            attachSurface(surfaceView);
        }
    }

    private void playAudio() {
        Log.d(TAG, "playAudio() called");
        // createPlayer gives no player for an empty url.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mediaPlayer = createPlayer();
        if (mediaPlayer == null) {
            return;
        }
        // No surface is needed, so preparation starts at once; onPrepared then starts playback
        // through the audioOnly branch of startPlayback.
        mediaPlayer.prepareAsync();
        playState = PLAY_PREPARING;
    }


    /**
     * Reports the same code for what and extra and passes no player.
     */
    private void notifyError() {
        if (listener != null) {
            listener.onError(null, ERROR_IJK_UNKNOWN, ERROR_IJK_UNKNOWN);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "IJKPlayer surfaceCreated");
        surfaceReady = true;
        // First surface for this playback: the player is built now, so its display is set before
        // preparation begins.
        if (mediaPlayer == null) {
            mediaPlayer = createPlayer();  // 创建播放器
            // createPlayer gives no player for an empty url or a source it cannot open; the
            // listener is still told about the surface, but nothing is prepared.
            if (mediaPlayer == null) {
                if (listener != null) {
                    listener.onSurfaceCreated(holder);
                }
                return;
            }
            try {
                // The surface buffer size comes from playJson's width and height; if this fails it
                // is only logged and preparation goes ahead.
                holder.setFixedSize(width, height);
                mediaPlayer.setDisplay(null);
                mediaPlayer.setDisplay(holder);
            } catch (Exception e) {
                Log.d(TAG, "android: setDisplay failed");
            }
            mediaPlayer.prepareAsync();   // 异步准备
            playState = PLAY_PREPARING;
        } else {
            // A player already exists, so this is a replacement surface from setSurfaceView: the
            // display moves to the new holder, and playback starts here if onPrepared ran while no
            // surface was ready.
            mediaPlayer.setDisplay(null);
            mediaPlayer.setDisplay(holder);
            if (playState == PLAY_PREPARED && !playbackStarted) {
                startPlayback();
            }
        }
        if (listener != null) {
            listener.onSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (listener != null) {
            listener.onSurfaceChanged(holder, format, width, height);
        }
    }

    /**
     * The player is kept; clearing surfaceReady stops startPlayback from starting video until a
     * new surface is created.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (listener != null) {
            listener.onSurfaceDestroyed(holder);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        bufferPercent = percent;
        if (listener != null) {
            listener.onBufferingUpdate(null, percent);
        }
    }

    /**
     * Completion sets PLAY_FAIL, so isActive turns false and the duration and position getters
     * return -1 afterwards. The progress handler also calls this when a step would pass the end.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        playState = PLAY_FAIL;
        if (listener != null) {
            listener.onCompletion((MediaPlayer) null);
        }
    }

    /**
     * An error moves playState to PLAY_FAIL; like the other callbacks, the listener gets null in
     * place of the player.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        playState = PLAY_FAIL;
        if (listener != null) {
            listener.onError(null, what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onInfo(null, what, extra);
        }
        return true;
    }

    /**
     * Ignored unless mp is the current player and still PREPARING; this drops late callbacks from
     * a player released by stop(), which leaves playState at PLAY_STOP and the field null.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (playState != PLAY_PREPARING || mp != mediaPlayer) {
            return;
        }
        playState = PLAY_PREPARED;
        startPlayback();
    }

    /**
     * Called from onPrepared and from surfaceCreated; whichever of preparation and surface comes
     * last passes every check and starts playback, and playbackStarted keeps the other caller from
     * starting it again.
     */
    private void startPlayback() {
        if (stage == STAGE_STARTED && mediaPlayer != null && playState == PLAY_PREPARED &&
                (audioOnly || surfaceReady)) {
            playbackStarted = true;
            if (listener != null) {
                // The listener hears of preparation just before the player starts.
                listener.onPrepared((MediaPlayer) null);
            }

            try {
                Log.i(TAG, "ijk play position : " + startPosition);
                // 开始播放
                mediaPlayer.start();
                // The seek comes after start and is in milliseconds: position 15 seeks to 15000
                // ms, while 0 or -1 plays from the beginning.
                if (startPosition > 0) {
                    mediaPlayer.seekTo(startPosition * 1000);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                notifyError();
            }
            if (listener != null) {
                listener.onPlaybackStarted();
            }
        }
    }

    /**
     * While seeking, the next progress step is scheduled one second after the last seek began: a
     * seek begun 400 ms ago gives a 600 ms delay, and a time already past gives a negative delay,
     * which sends the message at once.
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (seeking) {
            long time = lastSeekTime + 1000l - System.currentTimeMillis();
            progressHandler.sendEmptyMessageDelayed(0, time);
        }

        if (listener != null) {
            listener.onSeekComplete(null);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        if (listener != null) {
            listener.onVideoSizeChanged(null, width, height);
        }
    }

    /**
     * Unlike stop(), this also drops the container, listener and view references, so no later
     * event reaches the old listener.
     */
    @Override
    public void release() {
        stop();
        resetProgress();
        removeSurfaceView();
        container = null;
        listener = null;
        surfaceView = null;
    }

    /**
     * State for stepped seeking: each handler message jumps seekStep * 2 seconds from the current
     * position, and lastSeekTime records when that jump began.
     */
    private boolean seeking = false;
    private int seekStep = 0;
    private final int maxRetries = 2;
    private long lastSeekTime = 0;
    /**
     * Uses the default Handler constructor, so it is bound to the looper of the thread that
     * creates the controller.
     */
    private Handler progressHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int duration = getDuration();
            int currentPosition = getCurrentPosition();
            // Without a known duration, for example while inactive, the message is dropped.
            if (duration > 0) {
                // Example: at 30 s with seekStep 3 the target is 36 s; duration is decremented
                // first, so in a 100 s clip any target past 99 s counts as reaching the end.
                int second = currentPosition + seekStep * 2;
                duration--;
                if (second > duration) {
                    resetProgress();
                    IjkPlayerController.this.onCompletion(mediaPlayer);
                } else {
                    // A backward step below zero clamps to the start and ends the stepping.
                    if (second < 0) {
                        second = 0;
                        resetProgress();
                    }
                    lastSeekTime = System.currentTimeMillis();
                    seekTo(second);
                }
            }
        }
    };

    /**
     * Also removes every pending handler message, so a scheduled step cannot fire after pause,
     * start, stop or release.
     */
    private void resetProgress() {
        seeking = false;
        seekStep = 0;
        lastSeekTime = 0;
        progressHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The callback is removed before the view is hidden, so the surfaceDestroyed that follows does
     * not reach this controller. Only a view inside the container is detached from it; a caller's
     * view is just hidden.
     */
    private void removeSurfaceView() {
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
            surfaceView.setVisibility(View.GONE);
            if (container != null) {
                container.removeView(surfaceView);
            }
        }
        surfaceView = null;
        surfaceReady = false;
    }

    private void attachSurface(SurfaceView surfaceView) {
        // Passing the current view again is ignored, so its callback is not added twice.
        if (surfaceView == null || surfaceView == this.surfaceView) {
            return;
        }
        removeSurfaceView();
        this.surfaceView = surfaceView;
        this.surfaceView.getHolder().addCallback(this);
        try {
            this.surfaceView.setVisibility(View.GONE);
            this.surfaceView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a container and a positive width and height nothing is created, and then no player
     * is ever built for this playback.
     */
    private void addSurfaceView() {
        Log.d(TAG, "addSurfaceView() called");
        if (container != null && width > 0 && height > 0) {
            try {
                removeSurfaceView();
                surfaceView = new SurfaceView(AppContext.getContext());
                // The view is sized to width by height and placed at x, y through its margins.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.leftMargin = left;
                params.topMargin = top;
                surfaceView.setLayoutParams(params);
                surfaceView.getHolder().addCallback(this);

                // On top, the view is added last and its surface is ordered above the window;
                // otherwise index 0 puts it behind the container's other children.
                if (onTop) {
                    container.addView(surfaceView);
                    surfaceView.setZOrderOnTop(true);
                    surfaceView.setZOrderMediaOverlay(true);
                } else {
                    container.addView(surfaceView, 0);
                }
            } catch (Exception e) {
                Log.e(TAG, "addSurfaceView: ", e);
                if (listener != null) {
                    listener.onError(null, ERROR_VIDEO_VIEW_CREATE, ERROR_VIDEO_VIEW_CREATE);
                }
                // A failure is reported as ERROR_VIDEO_VIEW_CREATE and marks the playback failed.
                playState = PLAY_FAIL;
            }
        }
    }

    /**
     * Builds and configures one player but does not prepare it; callers run prepareAsync
     * themselves. It returns null without touching playState for an empty url, and depends on
     * ijkOptions having been set by a play call.
     */
    public IjkMediaPlayer createPlayer() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        // Each option takes its value from ijkOptions, with the default shown used when the key is
        // absent, so playJson's ijkOption can override any of them except overlay-format and
        // dns_cache_clear, which are fixed.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", ijkOptions.optLong
                ("start-on-prepared", 0));
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", ijkOptions.optLong
                ("http-detect-range-support", 0));

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", ijkOptions.optLong("mediacodec", 0));

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", ijkOptions.optLong("opensles", 0));
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", ijkOptions.optLong
                ("skip_loop_filter", 48));

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer
                .SDL_FCC_RV32);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", ijkOptions.optLong
                ("framedrop", 1));
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", ijkOptions.optLong
                ("analyzemaxduration", 100L));      // 分析码流时长
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", ijkOptions.optLong("probesize",
                1024 *
                        800));              // 探测数据大小
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", ijkOptions.optLong
                ("flush_packets", 1));       // 立刻刷新包
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", ijkOptions.optLong
                ("packet-buffering", 0));
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", ijkOptions.optString
                ("protocol_whitelist", "rtp,crypto,file,http,https,tcp,tls,udp"));
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec_mpeg4", ijkOptions.optLong
                ("mediacodec_mpeg4", 0L));
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", ijkOptions.optLong("soundtouch",
                1));          // 音乐变速、变调的

        // 清除 DNS 缓存
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L);
        // An IOException releases the player, reports an error and yields no player.
        try {
            // 解析播放地址
            ijkMediaPlayer.setDataSource(DataSourceResolver.resolveDataSource(url));
        } catch (IOException e) {
            e.printStackTrace();
            ijkMediaPlayer.release();
            playState = PLAY_FAIL;
            notifyError();
            return null;
        }
        // Looping and the listeners are set only after the data source is accepted; a raw resource
        // URI reaches setDataSource as the cached file path from DataSourceResolver.
        ijkMediaPlayer.setLooping(looping);   // 是否循环播放
        ijkMediaPlayer.setOnBufferingUpdateListener(this);
        ijkMediaPlayer.setOnCompletionListener(this);
        ijkMediaPlayer.setOnErrorListener(this);
        ijkMediaPlayer.setOnInfoListener(this);
        ijkMediaPlayer.setOnPreparedListener(this);
        ijkMediaPlayer.setOnSeekCompleteListener(this);
        ijkMediaPlayer.setOnVideoSizeChangedListener(this);
        ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  // 设置音频流类型

        ijkMediaPlayer.setScreenOnWhilePlaying(true);
        return ijkMediaPlayer;
    }
}
