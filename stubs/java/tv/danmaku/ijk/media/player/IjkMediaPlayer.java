/*
 * Keeps an ijkplayer-like state machine; the prepared and seek-complete callbacks are posted to
 * the main looper rather than called inside prepareAsync or seekTo.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (native FFmpeg player, not served by any registry here).
 * There is no decoder or renderer: it keeps the player's state machine and options, reports
 * prepared after prepareAsync and a completed seek after seekTo, and plays nothing (duration,
 * position and video size stay 0). Calls in a wrong state throw IllegalStateException as the real
 * player does.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, STOPPED = 6, RELEASED = 7;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private int state = IDLE;
    private String dataSource;
    private boolean looping;

    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;

    /** The real player loads its native libraries here; the stand-in has none. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setDataSource(String path) throws IOException {
        if (state != IDLE) throw new IllegalStateException("setDataSource in state " + state);
        if (TextUtils.isEmpty(path)) throw new IOException("empty data source");
        dataSource = path;
        state = INITIALIZED;
    }

    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) throw new IllegalStateException("prepareAsync in state " + state);
        state = PREPARING;
        handler.post(() -> {
            if (state == PREPARING) {
                state = PREPARED;
                if (preparedListener != null) preparedListener.onPrepared(this);
            }
        });
    }

    public void start() {
        if (state != PREPARED && state != STARTED && state != PAUSED) throw new IllegalStateException("start in state " + state);
        state = STARTED;
    }

    public void pause() {
        if (state != STARTED && state != PAUSED) throw new IllegalStateException("pause in state " + state);
        state = PAUSED;
    }

    public void stop() {
        if (state == IDLE || state == RELEASED) throw new IllegalStateException("stop in state " + state);
        state = STOPPED;
    }

    public void release() {
        state = RELEASED;
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(long msec) {
        if (state != PREPARED && state != STARTED && state != PAUSED) throw new IllegalStateException("seekTo in state " + state);
        handler.post(() -> {
            if (seekCompleteListener != null && state != RELEASED) seekCompleteListener.onSeekComplete(this);
        });
    }

    /**
     * Both volumes are ignored here, unlike ijkplayer, which applies them to its audio output.
     */
    public void setVolume(float leftVolume, float rightVolume) {
    }

    /**
     * The holder is ignored here, whereas ijkplayer renders video onto its surface.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /**
     * The buffering, completion, error, info and video-size listeners set below are stored but
     * never called by this stub, unlike ijkplayer, which reports those events during playback.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }
}
