/*
 * Plays one URL at a time through a single android MediaPlayer, either audio only or onto a
 * SurfaceView that it adds to a given FrameLayout or that the caller supplies. Each play call
 * first stops and releases the previous player. Audio then creates and prepares a player at once,
 * while video does both in surfaceCreated. onPrepared starts playback once the request is still
 * live and a surface is ready, and seeks to the requested start position. The object registers
 * itself for the MediaPlayer and SurfaceHolder callbacks it implements and forwards each to the
 * current PlayerListener.
 */
package com.torrono.tv.lib.player.origin;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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

public class NativePlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, PlayerControl {

    /**
     * The one live player; it is null after stop or release and, on the video path, until the
     * first surfaceCreated.
     */
    private MediaPlayer player;
    /**
     * Applied only in createPlayer, so it affects the next player created, not one already
     * running.
     */
    private boolean looping;
    /**
     * Requested SurfaceView size in pixels from the JSON, also passed to setFixedSize;
     * getVideoWidth and getVideoHeight instead read the decoded size from the player.
     */
    private int videoWidth;
    private int videoHeight;
    // -1 idle/error, 0 preparing, 1 prepared, 2 playing, 3 paused, 4 stopped
    private int state = -1;
    private String url;
    private FrameLayout layout;
    /**
     * Left and top margins, in pixels, of the SurfaceView added to the layout.
     */
    private int offsetX;
    private int offsetY;
    private PlayerListener listener;
    private SurfaceView surfaceView;
    /**
     * When true, the added SurfaceView goes above the layout's other children with on-top z-order;
     * otherwise it is inserted at index 0, behind them.
     */
    private boolean onTop;
    /**
     * Start offset in seconds; the default -1, or 0, skips the initial seek.
     */
    private int startPosition;
    /**
     * True between surfaceCreated and surfaceDestroyed or detachSurface; video playback cannot
     * begin while it is false.
     */
    private boolean surfaceReady;
    /**
     * Not reset by stop, so it keeps the previous play's value until the next buffering update
     * arrives.
     */
    private int bufferPercent;

    /**
     * Decides which start path runs, and lets beginPlayback skip the surface check for audio.
     */
    private boolean audioOnly;

    /**
     * While true, each onSeekComplete schedules another progressHandler tick; resetProgress clears
     * it.
     */
    private boolean progressPending = false;

    // 5 = play requested, 6 = stopped
    private int stage;
    /**
     * Step in seconds; each tick moves the position by twice this value, so a negative value steps
     * backwards.
     */
    private int seekOffset = 0;
    private final int maxSeekRetries = 2;

    /**
     * Wall-clock ms at which the last tick issued its seek; onSeekComplete paces the next tick to
     * one second after it.
     */
    private long lastSeekTime = 0;

    public NativePlayer() {
    }

    /**
     * Reads url, x, y, width, height, onTop, looping and position from the JSON. Missing ints
     * become 0, so leaving out width or height means addSurfaceView adds nothing and playback
     * never begins.
     */
    @Override
    public void playInLayout(FrameLayout layout, JSONObject json, PlayerListener listener) {
        // stop must run first: it releases the old player and detaches its surface, and the stage
        // 6 it sets is then overwritten with 5 to mark this request live.
        stop();
        this.audioOnly = false;
        this.layout = layout;
        this.stage = 5;

        this.url = json.optString("url", "");
        this.offsetX = json.optInt("x");
        this.offsetY = json.optInt("y");
        this.videoWidth = json.optInt("width");
        this.videoHeight = json.optInt("height");
        this.onTop = json.optBoolean("onTop", false);
        this.looping = json.optBoolean("looping", false);
        this.startPosition = json.optInt("position", -1);
        Log.d("NativePlayer", "native playJson: " + json);

        this.listener = listener;

        startVideoPlayback(null);
    }

    /**
     * Reads the same JSON as playInLayout, but uses the caller's view as it is: x, y and onTop
     * have no effect, and width and height only feed setFixedSize in surfaceCreated.
     */
    @Override
    public void playInSurfaceView(SurfaceView surfaceView, JSONObject json, PlayerListener listener) {
        stop();
        this.audioOnly = false;
        // With layout cleared, detachSurface later only hides the caller's view and never removes
        // it from its parent.
        this.layout = null;
        this.stage = 5;

        this.url = json.optString("url", "");
        this.offsetX = json.optInt("x");
        this.offsetY = json.optInt("y");
        this.videoWidth = json.optInt("width");
        this.videoHeight = json.optInt("height");
        this.onTop = json.optBoolean("onTop", false);
        this.looping = json.optBoolean("looping", false);
        this.startPosition = json.optInt("position", -1);
        Log.d("NativePlayer", "native playJson: " + json);

        this.listener = listener;

        startVideoPlayback(surfaceView);
    }

    /**
     * Only url, looping and position are read; the player is created and prepared at once because
     * no surface has to be awaited.
     */
    @Override
    public void playAudio(JSONObject json, PlayerListener listener) {
        stop();
        this.audioOnly = true;
        this.surfaceView = null;
        this.layout = null;
        this.stage = 5;

        this.url = json.optString("url", "");

        this.looping = json.optBoolean("looping", false);
        this.startPosition = json.optInt("position", -1);
        Log.d("NativePlayer", "native playJson: " + json);

        this.listener = listener;

        startAudioPlayback();
    }

    @Override
    public void pause() {
        // Cancels any stepwise seeking before the state changes.
        resetProgress();
        if (player != null) {
            try {
                player.pause();
                state = 3;
            } catch (IllegalStateException e) {
                // A pause in an illegal MediaPlayer state is reported to the listener as 500/500,
                // and state keeps its previous value.
                e.printStackTrace();
                reportError();
            }
        }
    }

    @Override
    public void start() {
        resetProgress();
        if (player != null) {
            try {
                // State 2 is set only here; a player started by beginPlayback stays at 1.
                player.start();
                state = 2;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                reportError();
            }
        }
    }

    @Override
    public void stop() {
        resetProgress();
        // Detaching before release unregisters this object from the holder, so a surface created
        // later cannot make surfaceCreated build a player for the stopped request.
        detachSurface();
        Log.i("NativePlayer", "stop : " + url);

        // Stage 6 makes beginPlayback refuse to start even if a surface or prepared callback still
        // arrives.
        stage = 6;
        this.state = 4;
        if (player != null) {
            // MediaPlayer.stop throws IllegalStateException in states such as idle or error;
            // swallowing it lets release always run.
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            this.player = null;
        }
    }


    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        // Ignored unless a player is prepared, playing or paused, so the view cannot be swapped
        // here while the player is still preparing.
        if (!isActive()) {
            return;
        }
        if (surfaceView == null) {
            // With null, the player loses its display and the current view is hidden and
            // unregistered; playback is not paused or stopped.
            player.setDisplay(null);
            detachSurface();
        } else {
            // Because player is non-null, the new view's surfaceCreated only rebinds the display
            // to it.
            attachSurfaceView(surfaceView);
        }
    }

    @Override
    public void seekTo(int second) {
        Log.d("NativePlayer", "seekTo() called with: second = [" + second + "]");
        if (player != null) {
            // Seconds become ms, e.g. 90 gives 90000; from API 26, SEEK_CLOSEST lands on the exact
            // frame rather than the nearest sync frame. Values above 2147483 s overflow the int
            // ms.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                player.seekTo(second * 1000, MediaPlayer.SEEK_CLOSEST);
            } else {
                player.seekTo(second * 1000);
            }
        }
    }


    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isActive() {
        // Preparing (0), stopped (4) and completed or failed (-1) all count as inactive, and the
        // position getters below then return -1.
        return player != null && (state == 1 || state == 3 || state == 2);
    }

    @Override
    public boolean isPlaying() {
        // State 1 counts because beginPlayback starts the player without moving the state to 2; a
        // paused player (3) does not count.
        return player != null && (state == 1 || state == 2);
    }

    @Override
    public int getDuration() {
        // Truncated to whole seconds, e.g. 125900 ms gives 125; a stream whose duration
        // MediaPlayer reports as -1 ms yields 0.
        return isActive() ? player.getDuration() / 1000 : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isActive() ? player.getCurrentPosition() / 1000 : -1;
    }

    //获取当前播放的毫秒数
    @Override
    public int getCurrentPositionMillis() {
        // Keeps millisecond precision, unlike getCurrentPosition, and is still -1 while inactive.
        int currentPosition = -1;
        if (isActive()) {
            currentPosition = player.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override
    public int getVideoHeight() {
        // This is the decoded size reported by the player, 0 without one, not the size requested
        // in the JSON.
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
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
     * Track 0 plays the left (accompaniment) channel only, any other track both channels.
     */
    @Override
    public void setVideoScale(int scalingMode, int track) {
        // Scaling needs an active player, while the channel volume below is applied whenever a
        // player exists; with no player both are dropped, not stored. Track 1 gives setVolume(1,
        // 1).
        if (isActive()) {
            player.setVideoScalingMode(scalingMode);
        }
        setVolume(1f, track == 0 ? 0f : 1f);
    }

    private void startAudioPlayback() {
        Log.d("NativePlayer", "playAudio() called");
        // An empty url leaves player null and state at 4, and no error is reported.
        if (audioOnly && stage == 5 && !TextUtils.isEmpty(url)) {
            player = createPlayer();
            prepare();
        }
    }

    private void startVideoPlayback(SurfaceView surfaceView) {
        Log.d("NativePlayer", "playVideo() called");

        // Neither branch creates the player; that waits for surfaceCreated on the added or
        // supplied view.
        if (!audioOnly && stage == 5 && !TextUtils.isEmpty(url)) {
            if (surfaceView == null) {
                addSurfaceView();
            } else {
                attachSurfaceView(surfaceView);
            }
        }
    }

    /**
     * A player left without a data source refuses prepareAsync; that is reported as an error.
     */
    private void prepare() {
        try {
            player.prepareAsync();
            // onPrepared accepts the prepared callback only while the state is 0.
            state = 0;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            state = -1;
            reportError();
        }
    }

    /**
     * Sends codes 500/500 with the current player, which may be null, and leaves the state
     * unchanged.
     */
    private void reportError() {
        if (listener != null) {
            listener.onError(player, 500, 500);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("NativePlayer", "NativePlayer surfaceCreated");
        surfaceReady = true;
        // On the first surface for this request, the player is created, bound to the holder and
        // prepared here; a failure to bind the display is only logged, and preparation still runs.
        if (player == null) {
            player = createPlayer();
            try {
                holder.setFixedSize(videoWidth, videoHeight);
                player.setDisplay(null);
                player.setDisplay(holder);
            } catch (Exception e) {
                Log.d("NativePlayer", "android: setDisplay failed");
            }
            prepare();
        } else {
            // A later surface, e.g. one from setSurfaceView, only rebinds the display. A player
            // that became prepared while no surface was ready is started now; a paused player
            // stays paused.
            player.setDisplay(null);
            player.setDisplay(holder);
            if (state == 1 && !player.isPlaying()) {
                beginPlayback();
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

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is not cleared here; only surfaceReady drops, which blocks beginPlayback
        // until the next surfaceCreated.
        surfaceReady = false;
        if (listener != null) {
            listener.onSurfaceDestroyed(holder);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        bufferPercent = percent;
        if (listener != null) {
            listener.onBufferingUpdate(player, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // State -1 makes isActive false, so duration and position read -1 afterwards; with looping
        // on, MediaPlayer does not report completion.
        state = -1;
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = -1;
        if (listener != null) {
            listener.onError(mp, what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // after it.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onInfo(mp, what, extra);
        }
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Stale callbacks are dropped: mp must be the current player, and the request must still
        // be preparing, not stopped (4) or failed (-1).
        if (state == 0 && mp == player) {
            state = 1;
            beginPlayback();
        }
    }

    private void beginPlayback() {
        // Called from both onPrepared and surfaceCreated. Whichever comes second actually starts
        // playback, since it needs a live request, a prepared player and, for video, a ready
        // surface.
        if (stage == 5 && player != null && state == 1 && (audioOnly || surfaceReady)) {
            if (listener != null) {
                // listener.onPrepared fires here rather than in onPrepared, so a video listener
                // hears of it only once the surface is also ready.
                listener.onPrepared(player);
            }
            try {
                Log.i("NativePlayer", "native play position : " + startPosition);
                player.start();
                // startPosition is in seconds, e.g. 30 seeks to 30000 ms right after start; that
                // seek also reaches onSeekComplete.
                if (startPosition > 0) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        player.seekTo(startPosition * 1000, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        player.seekTo(startPosition * 1000);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                reportError();
            }
            if (listener != null) {
                listener.onPlaybackStarted();
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (progressPending) {
            // The next tick is due one second after the last tick's seek. For example, a seek
            // issued at 10000 that completes at 10300 gives a 700 ms delay; a negative delay makes
            // the message run as soon as possible.
            long delay = lastSeekTime + 1000 - System.currentTimeMillis();
            progressHandler.sendEmptyMessageDelayed(0, delay);
        }
        if (listener != null) {
            listener.onSeekComplete(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(mp, width, height);
        }
    }

    @Override
    public void release() {
        Log.d("NativePlayer", "release() called");
        // With listener and layout cleared after stop, later callbacks and errors reach no
        // listener; a new play call sets them again.
        stop();
        resetProgress();
        detachSurface();
        this.layout = null;
        this.listener = null;
        this.surfaceView = null;
    }

    private void detachSurface() {
        // Hides the view and unregisters this object; only a view inside the held layout is
        // removed from it, so a caller's view stays hidden in its parent.
        if (surfaceView != null) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
            surfaceView.setVisibility(View.GONE);
            if (layout != null) {
                layout.removeView(surfaceView);
            }
        }
        surfaceView = null;
        surfaceReady = false;
    }

    private void attachSurfaceView(SurfaceView surfaceView) {
        // Re-attaching the current view is skipped, so its callback is never registered twice.
        if (surfaceView == null || surfaceView == this.surfaceView) {
            return;
        }
        detachSurface();
        this.surfaceView = surfaceView;
        SurfaceHolder surfaceHolder = this.surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        try {
            this.surfaceView.setVisibility(View.GONE);
            this.surfaceView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addSurfaceView() {
        Log.d("NativePlayer", "addSurfaceView() called");
        // Without a layout, or with a width or height that is not positive, nothing is added and
        // no error is reported, so playback never begins.
        if (layout != null && videoWidth > 0 && videoHeight > 0) {
            try {
                detachSurface();
                surfaceView = new SurfaceView(AppContext.getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(videoWidth, videoHeight);
                lp.leftMargin = offsetX;
                lp.topMargin = offsetY;
                surfaceView.setLayoutParams(lp);
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(this);
                // onTop adds the view last and gives its surface on-top, media-overlay z-order;
                // otherwise index 0 places it behind the layout's other children.
                if (onTop) {
                    layout.addView(surfaceView);
                    surfaceView.setZOrderOnTop(true);
                    surfaceView.setZOrderMediaOverlay(true);
                } else {
                    layout.addView(surfaceView, 0);
                }
            } catch (Exception e) {
                Log.e("NativePlayer", "addSurfaceView: ", e);
                // player is still null here, because stop released it and no surface has created a
                // new one, so the listener receives a null MediaPlayer with code 501.
                if (listener != null) {
                    listener.onError(player, 501, 501);
                }
                state = -1;
            }
        }
    }

    private MediaPlayer createPlayer() {
        Log.d("NativePlayer", "createPlayer() called");
        MediaPlayer player = new MediaPlayer();
        // A failing setDataSource is only logged; the player then stays idle, prepareAsync throws,
        // and prepare reports 500/500.
        try {
            player.setDataSource(AppContext.getContext(), Uri.parse(url));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        player.setLooping(looping);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        return player;
    }


    private void resetProgress() {
        progressPending = false;
        seekOffset = 0;
        lastSeekTime = 0;
        // Removes every pending message, including a tick that onSeekComplete already scheduled.
        progressHandler.removeCallbacksAndMessages(null);
    }

    // Steps playback position by seekOffset on each tick; completes when passing the end.
    private Handler progressHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs NativePlayer,
        // so construction needs a thread with a Looper, and ticks run on that thread.
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both values are whole seconds and -1 while inactive; unless the duration is
            // positive, the tick does nothing and schedules no further tick.
            int duration = getDuration();
            int current = getCurrentPosition();

            if (duration > 0) {
                // For example, at 100 s with seekOffset 5, next is 110; with a duration of 108
                // that passes 107, so stepping ends and completion is reported as if playback had
                // finished.
                int next = current + seekOffset * 2;
                if (next > duration - 1) {
                    resetProgress();
                    onCompletion(player);
                } else {
                    // Stepping back past the start clamps to 0 and ends further ticks, since
                    // resetProgress clears progressPending.
                    if (next < 0) {
                        resetProgress();
                        next = 0;
                    }
                    // This is recorded before seeking so that onSeekComplete can compute the next
                    // delay from it.
                    lastSeekTime = System.currentTimeMillis();
                    seekTo(next);
                }
            }
        }
    };

}
