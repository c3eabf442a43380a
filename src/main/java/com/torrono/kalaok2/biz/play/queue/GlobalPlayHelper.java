/*
 * Drives one app-wide media player held by a bound service, uses a swappable strategy to choose
 * the next song, and reports playback events to track and upload logs. A request enters through
 * playContent, playByCode, playNext or startPlay. It may first fetch song details by code, then
 * decrypts the play URL asynchronously, and finally playSection hands the real URL to the bound
 * service. Callbacks attached to the service on connect feed back into the helper: the start
 * callback logs the play and begins a one-second progress poll, and completion or errors lead back
 * into playNext. The current song, trigger type, session id, cached duration and start time are
 * shared across these steps, and player calls made before the service connects do nothing because
 * the binder is still null.
 */
package com.torrono.kalaok2.biz.play.queue;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.torrono.androidframework.TvApplicationLike;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.biz.play.control.PlayCallback;
import com.torrono.kalaok2.biz.play.service.GlobalPlayService;
import com.torrono.kalaok2.biz.play.strategy.GlobalYysStrategy;
import com.torrono.kalaok2.biz.play.strategy.NormalOttStrategy;
import com.torrono.kalaok2.biz.play.strategy.NormalYysStrategy;
import com.torrono.kalaok2.biz.play.strategy.PlayStrategy;
import com.torrono.kalaok2.enums.PlayListTypeEnum;
import com.torrono.kalaok2.enums.PlayLoopModeEnum;
import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.enums.PlayStrategyEnum;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.LicenseSearchApi;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.DecryptionPlayUrlUtil;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.track.log.TrackContext;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.newtv.log.NewTvLogUtil;
import com.torrono.tv.lib.utils.log.LogUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class GlobalPlayHelper {

    /**
     * Player status codes compared with the service's getStatus(). PLAYING and PAUSED work out to
     * 3 and 4, so the codes run from -1 to 5 with no gaps.
     */
    public static int STATE_NONE = -1;
    public static int STATE_IDLE = 0;
    public static int STATE_PREPARING = 1;
    public static int STATE_PREPARED = 2;
    public static int STATE_PLAYING = STATE_PREPARED + 1;
    public static int STATE_PAUSED = STATE_PREPARED + 2;
    public static int STATE_COMPLETED = 5;
    public static final String TAG = GlobalPlayHelper.class.getSimpleName();
    /**
     * Lazily created singleton. Being volatile, together with the double-checked lock in
     * getInstance(), makes the fully built helper visible to every thread.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile GlobalPlayHelper instance;
    private Context context;
    private Handler handler;
    private Intent serviceIntent;
    private PlayServiceConnection serviceConnection;
    /**
     * Stays null until the service connects, which is why nearly every player call checks it
     * first.
     */
    private GlobalPlayService.PlayBinder playService;
    /**
     * Start offset passed to the next play call. playSection resets it to 0, so it applies to one
     * start only.
     */
    private int playTime = 0;
    /**
     * Holds "active" or "passive". It is written into the play track log and set back to "passive"
     * after each start.
     */
    private String triggerType = "passive";

    private SurfaceView surfaceView;
    /**
     * Built for each playback from the song code and the current milliseconds, for example
     * "abc_123", and appended to every upload log line.
     */
    private String sessionId;
    private String source = "";
    private TrackInfoProvider trackInfoProvider;
    /**
     * The song being played or about to play. It is set before URL decryption so that the
     * decryption callback can store the real URL and lyric URL on it.
     */
    private ContentBean currentBean;
    /**
     * disposable holds the pending URL decryption and requestDisposable holds the pending detail
     * fetch. Each is disposed before being replaced, so only the latest callback acts.
     */
    private Disposable disposable;
    private Disposable requestDisposable;
    /**
     * While true, playNext and playSection start nothing.
     */
    private boolean locked = false;
    /**
     * startTime is stamped when playback starts and endTime when music play info is uploaded;
     * their difference is the reported play span.
     */
    private long startTime;
    private long endTime;
    private PlayCallback playListener;
    /**
     * The strategy and its enum both start as the global type, and setStrategyType replaces them
     * together.
     */
    private PlayStrategy strategy = new GlobalYysStrategy();
    private PlayStrategyEnum strategyType = PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS;
    /**
     * Duration read from the service when playback starts. The end and finish logs use it, and it
     * is reset to 0 once they are sent.
     */
    private int duration = 0;

    public static GlobalPlayHelper getInstance() {
        if (instance == null) {
            synchronized (GlobalPlayHelper.class) {
                if (instance == null) {
                    instance = new GlobalPlayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Binding with auto-create starts the service if needed; the binder arrives later in
     * onServiceConnected.
     */
    private GlobalPlayHelper() {
        context = TvApplicationLike.getAppContext();
        serviceIntent = new Intent(context, GlobalPlayService.class);
        serviceConnection = new PlayServiceConnection();
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Handler() binds to the calling thread's Looper and throws if it has none, so the first
        // getInstance() must run on a thread with a Looper. Message 1001 is the one-second
        // progress poll, and 1002 is a delayed playNext().
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    if (msg.what == 1001) {
                        // When the player is no longer valid the poll stops, because nothing
                        // reschedules it.
                        if (isPlayerAlive()) {
                            // Ends the song from the poll itself by stopping the player and
                            // running the same completion handling as the service's completion
                            // callback. A duration of 0 or less never ends playback here.
                            if (getDuration() > 0 && getCurrentPosition() >= getDuration()) {
                                GlobalPlayHelper.this.stopPlayback();
                                Log.e(TAG, "handleMessage: 1111111");
                                onCompletion();
                            } else {
                                scheduleProgressUpdate();
                            }
                        }
                    } else if (msg.what == 1002) {
                        playNext();
                    }
                }
            }
        };
    }

    /**
     * Receives the service binder and attaches or detaches every player callback. The binder is
     * kept only when it is the service's PlayBinder type.
     */
    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof GlobalPlayService.PlayBinder) {
                GlobalPlayHelper.this.playService = (GlobalPlayService.PlayBinder) service;
            }

            LogUtil.logDebugChunked(TAG, "onServiceConnected() called with: name = [" + name + "], service = [" + service + "]");

            // Runs even when the binder type did not match. In that case playService keeps its
            // earlier value, and nothing is attached if that value is null.
            bindListeners();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.logDebugChunked(TAG, "onServiceDisconnected() called with: name = [" + name + "]");
            // Only the callbacks are cleared; playService still references the binder after
            // disconnection.
            unbindListeners();
        }

        private void bindListeners() {
            if (playService != null) {
                // Each lambda below forwards only when playListener is set, so events before
                // setPlayListener or after destroy are dropped. The buffering percentage goes to
                // onIndexSelected.
                playService.setBufferingUpdateListener((mp, percent) -> {
                    if (playListener != null) {
                        playListener.onIndexSelected(percent);
                    }
                });
                playService.setCompletionListener(mp -> {
                    onCompletion();
                });
                // An error writes an end log with reason 2. The helper then moves to the next song
                // unless the listener's isIndexPlayable reports that it handles this error code
                // pair.
                playService.setErrorListener((mp, what, extra) -> {
                    uploadEndLog(2);
                    if (playListener == null || !playListener.isIndexPlayable(what, extra)) {
                        handlePlayError();
                    }
                    return false;
                });
                // Info events are passed to the listener's isSeekable with their codes, and its
                // result is ignored.
                playService.setInfoListener((mp, what, extra) -> {
                    if (playListener != null) {
                        playListener.isSeekable(what, extra);
                    }
                    return false;
                });
                // A prepared event maps to the listener's onPlayPaused, and seek completion maps
                // to onPlayStopped below.
                playService.setPreparedListener(mp -> {
                    if (playListener != null) {
                        playListener.onPlayPaused();
                    }
                });
                playService.setSeekCompleteListener(mp -> {
                    if (playListener != null) {
                        playListener.onPlayStopped();
                    }
                });
                // Runs each time the service starts a song. It caches the duration, records a play
                // track log unless the helper is locked, writes the start upload log, stamps
                // startTime, resets the trigger type and starts the progress poll.
                playService.setStartListener(() -> {
                    LogUtil.logInfoChunked(TAG, "on start : " + (currentBean == null ? " null " : currentBean.getCode()));
                    duration = playService.getDuration();
                    // The track log label depends on the page. The small-video page uses
                    // "smallvod", full screen uses the provider's title or "songlist" with the
                    // flag true, and any other page uses "songlist" with the flag false.
                    if (currentBean != null && !isLocked()) {
                        // 上报点播
                        if (getPage() == PlayPageEnum.PAGE_TYPE_SMALL_VIDEO) {
                            if ("passive".equalsIgnoreCase(triggerType)) {
                                TrackLogger.getInstance().logVod(TrackContext.getInstance().getPortalCode(), TrackContext.getInstance().getColumnCode(), currentBean.getCode(),
                                        triggerType, "smallvod", false, "CQZJCziv", currentBean.isMiGuMusic() ? UserConfig.getDeviceId() : "", currentBean.getHistoryVodExtra());
                            } else {
                                TrackLogger.getInstance().logVod(TrackContext.getInstance().getPortalCode(), TrackContext.getInstance().getColumnCode(), currentBean.getCode(),
                                        triggerType, "smallvod", false, "CQZJCziv", currentBean.isMiGuMusic() ? UserConfig.getDeviceId() : "", currentBean.getHistoryVodExtra());
                            }
                        } else if (getPage() == PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO) {
                            // With a provider set, the page id and page type come from it instead
                            // of the portal and column codes in TrackContext.
                            if (trackInfoProvider != null) {
                                String trackTitle = trackInfoProvider.getTrackTitle();
                                String trackPageId = trackInfoProvider.getTrackPageId();
                                String trackType = trackInfoProvider.getTrackPageType();

                                if (!TextUtils.isEmpty(trackTitle)) {
                                    TrackLogger.getInstance().logVod(trackPageId, trackType, currentBean.getCode(),
                                            triggerType, trackTitle, true, "CQZJCziv", currentBean.isMiGuMusic() ? UserConfig.getDeviceId() : "", currentBean.getHistoryVodExtra());
                                } else {
                                    TrackLogger.getInstance().logVod(trackPageId, trackType, currentBean.getCode(),
                                            triggerType, "songlist", true, "CQZJCziv", currentBean.isMiGuMusic() ? UserConfig.getDeviceId() : "", currentBean.getHistoryVodExtra());
                                }
                            } else {
                                TrackLogger.getInstance().logVod(TrackContext.getInstance().getPortalCode(), TrackContext.getInstance().getColumnCode(), currentBean.getCode(),
                                        triggerType, "songlist", true, "CQZJCziv", currentBean.isMiGuMusic() ? UserConfig.getDeviceId() : "", currentBean.getHistoryVodExtra());
                            }
                        } else {
                            TrackLogger.getInstance().logVod(TrackContext.getInstance().getPortalCode(), TrackContext.getInstance().getColumnCode(), currentBean.getCode(),
                                    triggerType, "songlist", false, "CQZJCziv", currentBean.isMiGuMusic() ? UserConfig.getDeviceId() : "", currentBean.getHistoryVodExtra());
                        }
                    }
                    uploadStartLog();
                    startTime = System.currentTimeMillis();
                    // Reset here so that only a start following an explicit active request is
                    // logged as active; automatic advances log as passive.
                    triggerType = "passive";
                    scheduleProgressUpdate();
                    // onPlayNext tells the listener that a new song has started.
                    if (playListener != null) {
                        playListener.onPlayNext();
                    }
                });
                // Video width and height are forwarded through onProgressUpdate.
                playService.setVideoSizeChangedListener((mp, width, height) -> {
                    if (playListener != null) {
                        playListener.onProgressUpdate(width, height);
                    }
                });
            }
        }

        /**
         * Clearing every callback stops the service from calling back into a helper it is no
         * longer connected to.
         */
        private void unbindListeners() {
            if (playService != null) {
                playService.setBufferingUpdateListener(null);
                playService.setCompletionListener(null);
                playService.setErrorListener(null);
                playService.setInfoListener(null);
                playService.setPreparedListener(null);
                playService.setSeekCompleteListener(null);
                playService.setStartListener(null);
                playService.setVideoSizeChangedListener(null);
            }
        }
    }

    /**
     * 设置播放策略
     *
     * @param strategyType
     */
    public void setStrategyType(PlayStrategyEnum strategyType) {
        // Setting the same type again changes nothing.
        if (this.strategyType != strategyType) {
            // The comparison above ran on null, so passing null while already global still
            // rebuilds the strategy object.
            if (strategyType == null) {
                strategyType = PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS;
            }
            this.strategyType = strategyType;
            // The new strategy inherits the current page and loop mode, so switching type keeps
            // both.
            PlayPageEnum currentPage = strategy.getPageType();
            PlayLoopModeEnum currentLoopMode = strategy.getLoopMode();
            PlayStrategyEnum prevStrategy = strategy.getStrategy();
            switch (strategyType) {
                case PLAY_TYPE_NORMAL_YYS:
                    // allPlayEnabled is true only under the global strategy.
                    SystemSetHelper.allPlayEnabled = false;
                    strategy = new NormalYysStrategy();
                    break;
                case PLAY_TYPE_NORMAL_OTT:
                    SystemSetHelper.allPlayEnabled = false;
                    strategy = new NormalOttStrategy();
                    break;
                case PLAY_TYPE_GLOBAL_YYS:
                default:
                    SystemSetHelper.allPlayEnabled = true;
                    strategy = new GlobalYysStrategy();
                    break;
            }
            strategy.setPageType(currentPage);
            strategy.setLoopMode(currentLoopMode);
            // Moving to a non-global strategy outside full screen stops the player and rewinds the
            // queue index. Moving back to the global strategy outside full screen starts the next
            // song if nothing is playing. On the full-screen page neither happens and playback
            // continues.
            if (!PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS.equals(strategyType) && !strategyType.equals(prevStrategy)
                    && !PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO.equals(currentPage)) {
                if (isPlayerAlive()) {
                    stopPlayback();

                }
                PlayQueueHolder.getInstance().resetPlayIndex();
            } else if (PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS.equals(strategyType) && !strategyType.equals(prevStrategy)
                    && !PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO.equals(currentPage)) {
                if (!isPlayerAlive()) {
                    PlayQueueHolder.getInstance().resetPlayIndex();
                    playNext();
                }
            }
        }
    }

    /**
     * source becomes the second field of the upload log lines, and getSource turns null or empty
     * into "".
     */
    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        if (TextUtils.isEmpty(source)) return "";
        else return source;
    }

    public PlayStrategyEnum getStrategyType() {
        return strategyType;
    }

    /**
     * 切换页面调用
     *
     * @param page
     */
    public void setPage(PlayPageEnum page) {
        PlayPageEnum currentPage = strategy.getPageType();
        if (currentPage != page) {
            // Null means the no-video page. Null while already on that page passes the first check
            // but changes nothing, because the inner check then fails.
            if (page == null) {
                page = PlayPageEnum.PAGE_TYPE_NO_VIDEO;
            }

            LogUtil.logInfoChunked(TAG, "设置页面类型，当前: " + currentPage + " 需要切换: " + page);

            if (currentPage == null || currentPage != page) {
                if (!page.equals(currentPage)) {
                    // Any actual page change drops the stored surface, so the new page must call
                    // setDisplay again.
                    surfaceView = null;
                }

                // Leaving full screen empties the temporary list.
                if (PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO.equals(currentPage) && !PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO.equals(page)) {
                    TempListHolder.getInstance().clear();
                }

                // Only the global strategy keeps playing across pages; any other strategy stops
                // the player on every page change.
                if (PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS.equals(strategy.getStrategy())) {
                    if (PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO.equals(currentPage) && !PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO.equals(page)) {
                        strategy.setPageType(page);
                        // On leaving full screen without a paid order, the song is stopped and the
                        // next one starts after one second through message 1002. With a paid order
                        // the song continues and, with accompaniment on, gets scale type 1.
                        if (!UserConfig.isPaidOrder()) {
                            stopPlayback();
                            handler.sendEmptyMessageDelayed(1002, 1000);
                        } else {
                            if (isPlayerAlive() && SystemSetHelper.accompanimentEnabled) setScaleMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT, 1);
                        }

                    } else if (PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO.equals(page) && !PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO.equals(currentPage)) {
                        // Entering full screen flags the play list for refresh and, with
                        // accompaniment on, applies scale type 0 to the live player.
                        strategy.setPageType(page);
                        PlayListManager.getInstance().setNeedRefresh(true);
                        if (SystemSetHelper.accompanimentEnabled && isPlayerAlive()) setScaleMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT, 0);

                    } else if (PlayPageEnum.PAGE_TYPE_HTML_VIDEO.equals(currentPage) && !PlayPageEnum.PAGE_TYPE_HTML_VIDEO.equals(page)) {
                        // Leaving the HTML video page schedules the next song after one second,
                        // but only when no player is live.
                        strategy.setPageType(page);
                        if (!isPlayerAlive()) {
                            handler.sendEmptyMessageDelayed(1002, 1000);
                        }

                    }
                } else {
                    stopPlayback();
                }
                // Set again here so that every branch, including the non-global stop path, ends
                // with the strategy on the new page.
                strategy.setPageType(page);
            }
        }
    }

    /**
     * 获取当前页面类型
     *
     * @return
     */
    public PlayPageEnum getPage() {
        return strategy.getPageType();
    }

    /**
     * 设置循环播放模式
     */
    public void setLoopMode(PlayLoopModeEnum loopMode) {
        // Loop mode lives in the strategy, and setStrategyType copies it to any replacement
        // strategy.
        LogUtil.logInfoChunked(TAG, "setLoopMode : " + loopMode);
        strategy.setLoopMode(loopMode);
    }

    /**
     * 注销
     */
    public void release() {
        // unbindService throws IllegalArgumentException when the connection is not bound, for
        // example on a second release; the catch keeps that from propagating. playService is not
        // cleared here.
        try {
            if (context != null && serviceConnection != null) {
                context.unbindService(serviceConnection);
                serviceIntent = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleProgressUpdate() {
        if (handler != null) {
            // Removing before sending keeps at most one poll pending, so repeated starts do not
            // stack polls.
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    private void cancelScheduledMessages() {
        if (handler != null) {
            // Cancels both the poll and any delayed playNext, so a stop is not followed by an
            // automatic next song.
            handler.removeMessages(1001);
            handler.removeMessages(1002);
        }
    }

    /**
     * 全局播放器
     *
     * @param view
     * @return 是否成功绑定surfaceView
     */
    public boolean setDisplay(SurfaceView view) {
        LogUtil.logInfoChunked(TAG, "setDisplay: surfaceView : " + view + ": " + surfaceView);

        // Passing the view that is already set does nothing and reports success.
        if (view != null && surfaceView != null && view == surfaceView) {
            LogUtil.logInfoChunked(TAG, "setDisplay: set same surfaceView ");
            return true;
        }
        // The field is updated before any check, so it keeps the view even when binding fails
        // below or the service is not yet connected. playSection later passes this view to the
        // service.
        surfaceView = view;
        if (playService != null) {
            // A null view reaches playService.setDisplay(null) in either branch, whether or not
            // the player is valid.
            if (view == null && playService.isPlayerValid()) {
                playService.setDisplay(null);
            } else {
                // A view that is not attached to the layout is refused with false, and the
                // service's current display stays unchanged.
                if (view != null && view.getParent() == null) {
                    LogUtil.logErrorChunked(TAG, "surfaceView has not parent ....");
                    return false;
                }
                playService.setDisplay(view);
            }
        }

        return true;
    }

    /**
     * 比较基准播放地址url1和待比较的地址url2是否相同
     *
     * @param url1 基准播放地址
     * @param url2 待比较的地址
     * @return true/false
     */
    private boolean isSameUrl(String url1, String url2) {
        boolean result = false;
        if (url1 != null && url2 != null) {
            // Only the part before the first "?" is compared, so "a.mp4?t=1" and "a.mp4?t=2" count
            // as the same URL. Either argument being null gives false.
            String[] url1s = url1.split("\\?");
            if (url1s.length > 1) {
                url1 = url1s[0];
            }

            String[] url2s = url2.split("\\?");

            if (url2s.length > 1) {
                url2 = url2s[0];
            }

            result = url1.equals(url2);
        }
        return result;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setPlayListener(PlayCallback listener) {
        playListener = listener;
    }

    /**
     * 设置播放时间
     *
     * @param time
     */
    public void setPlayTime(int time) {
        // Used by the next playSection call only, after which it is 0 again.
        this.playTime = time;
    }

    private void onCompletion() {
        LogUtil.logErrorChunked(TAG, "doCompletion in ");
        // The track log and finish log both read the cached duration, so it is cleared only after
        // both have been sent.
        TrackLogger.getInstance().logVodUpdateLast(duration);
        uploadFinishLog();
        uploadMusicPlayInfo();
        duration = 0;
        // When the listener says it has a next song, advancing is left to it; otherwise the
        // strategy picks the next one.
        if (playListener == null || !playListener.hasNextSong()) playNext();
    }

    /**
     * 获取下一首歌曲，不移动播放位置
     */
    public ContentBean peekNextContent() {
        // false asks the strategy for the next song without advancing its position; playNext
        // passes true.
        return strategy.getNextSong(false);
    }

    /**
     * 获取当前歌曲
     *
     * @return
     */
    public ContentBean getCurrentContent() {
        return currentBean;
    }

    /**
     * 是否有下一首可以播放
     */
    public boolean hasNextContent() {
        // True exactly when the strategy can supply a next song without advancing.
        return peekNextContent() != null;
    }

    public PlayListTypeEnum getPlayListType() {
        return strategy.getListType();
    }

    /**
     * 指定位置播放
     *
     * @param position
     */
    public void playFromSongList(int position) {
        // Positions outside 0 to size-1 are ignored without a failure report.
        int size = PlayQueueHolder.getInstance().size();
        if (position >= 0 && position < size) {
            ContentBean bean = PlayQueueHolder.getInstance().getPlayList().get(position);
            // The queue index is set first so that the strategy continues from this position
            // afterwards.
            PlayQueueHolder.getInstance().setPlayIndex(position);
            triggerType = "active";
            playContent(bean, false);
        }
    }

    /**
     * 指定位置播放
     *
     * @param position
     */
    public void playFromQueue(int position) {
        // Plays from the temporary list without touching the queue index; out-of-range positions
        // are ignored.
        int size = TempListHolder.getInstance().size();
        if (position >= 0 && position < size) {
            ContentBean bean = TempListHolder.getInstance().getTempList().get(position);
            triggerType = "active";
            playContent(bean, false);
        }
    }

    /**
     * 通过歌曲ID播放
     *
     * @param code
     */
    public void playByCode(String code, boolean activeTrigger) {
        // An empty code reaches the listener as the 600/600 failure.
        if (TextUtils.isEmpty(code)) {
            reportPlayFailed();
            return;
        }
        if (activeTrigger) {
            triggerType = "active";
        } else {
            triggerType = "passive";
        }
        // Requesting the current song again, compared ignoring case, replays its URL without
        // fetching; any other code fetches details first.
        if (currentBean != null && code.equalsIgnoreCase(currentBean.getCode())) {
            decryptAndPlay(getPlayUrl(currentBean), currentBean.isMiGuMusic(), false);
        } else {
            fetchByCode(code);
        }
    }

    /**
     * 播放指定歌曲
     *
     * @param content
     */
    public void playContent(ContentBean content, boolean active) {
        // A null song is reported as a failure and leaves currentBean unchanged.
        if (content == null) {
            reportPlayFailed();
            return;
        }

        if (active) {
            triggerType = "active";
        } else {
            triggerType = "passive";
        }

        currentBean = content;
        decryptAndPlay(getPlayUrl(currentBean), currentBean.isMiGuMusic(), false);
    }

    /**
     * 开始播放
     *
     * @param view          SurfaceView
     * @param playParamData 播放数据
     * @param listener      播放监听
     */
    public void startPlay(SurfaceView view, JSONObject playParamData, PlayCallback listener) {
        // playParamData must be non-null. playTime becomes -1 when the key is missing. A non-empty
        // code takes priority over the url, and looping applies only to the url path, because
        // fetchByCode plays without looping.
        playListener = listener;
        setDisplay(view);

        playTime = playParamData.optInt("playTime", -1);
        boolean loop = playParamData.optBoolean("looping", false);

        String url = playParamData.optString("url");
        String code = playParamData.optString("code", "");
        if (!TextUtils.isEmpty(code)) {
            fetchByCode(code);
        } else {
            decryptAndPlay(url, false, loop);
        }
    }

    /**
     * Final step of every play path. It does nothing while the service is unbound or the helper is
     * locked.
     */
    private void playSection(SurfaceView view, String url, boolean loop) {
        LogUtil.logErrorChunked(TAG, "sectionPlay in  : " + view);
        if (playService == null) {
            return;
        }
        if (locked) {
            return;
        }

        if (currentBean != null)
            sessionId = currentBean.getCode() + "_" + System.currentTimeMillis();
        // Under the global strategy, a live player already on the same URL (query ignored) is not
        // restarted. Instead the view is rebound and the listener is told through onSongStart with
        // the current position.
        if (isPlayerAlive() && PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS.equals(strategy.getStrategy()) && isSameUrl(url, playService.getUrl())) {
            if (view != null) {
                playService.setDisplay(view);
            }
            if (playListener != null && currentBean != null) {
                TempListHolder.getInstance().removeFromTempList(currentBean);
                playListener.onSongStart(currentBean.getCode(), url, getCurrentPosition());
            }

            return;
        }
        // Before a new start, the current song is removed from the temporary list, or from the
        // play list if it was not in the temporary list.
        cacheCurrentContent();
        surfaceView = view;
        // With no current song the mp3 flag is false.
        boolean isMp3 = currentBean != null ? currentBean.isMp3() : false; // 是否为 mp3格式

        playService.play(view, url, playTime, loop, isMp3);
        playTime = 0;
    }

    public void playNext() {
        // Clears any delayed next-song message, so a direct call and the delayed one do not both
        // run.
        handler.removeMessages(1002);
        Log.d(TAG, "playNext() called");

        if (locked) {
            return;
        }
        // Passing true advances the strategy, so each call consumes one song. A null song, or one
        // without a code, is reported as a failure.
        ContentBean bean = strategy.getNextSong(true);
        if (bean == null || bean.getCode() == null) {
            reportPlayFailed();
            return;
        }
        LogUtil.logDebugChunked(TAG, "播放下一曲，页面类型 : " + strategy.getPageType() + " 策略类型: " + strategy.getStrategy() + " 歌曲名称：" + bean.getName() + "  歌曲code: " + bean.getCode());
        // Under the global strategy with a live player, the same code keeps playing, and the
        // listener gets onSongStart with the stored real URL.
        if (isSameCode(bean.getCode())) {
            if (playListener != null) {
                LogUtil.logErrorChunked(TAG, "play Next in  same play");
                TempListHolder.getInstance().removeFromTempList(currentBean);
                playListener.onSongStart(currentBean.getCode(), currentBean.getPlayRealUrl(), getCurrentPosition());
            }
            return;
        }
        playBean(bean);
    }


    /**
     * On the HTML video page errors do not advance automatically; on any other page the next song
     * starts as a passive trigger.
     */
    private void handlePlayError() {
        triggerType = "passive";
        if (!PlayPageEnum.PAGE_TYPE_HTML_VIDEO.equals(strategy.getPageType())) {
            playNext();
        }
    }

    /**
     * Failures reach the listener as isIndexPlayable(600, 600), and its result is ignored here.
     */
    private void reportPlayFailed() {
        if (playListener != null) {
            playListener.isIndexPlayable(600, 600);
        }
    }

    /**
     * A code can match only under the global strategy with a live player.
     */
    private boolean isSameCode(String code) {
        boolean result = false;
        if (code != null && currentBean != null && isPlayerAlive() && PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS.equals(strategy.getStrategy())) {
            result = code.equals(currentBean.getCode());
        }
        return result;
    }

    /**
     * 是否锁定播放器
     *
     * @return
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * 锁定播放器
     *
     * @param lock
     */
    public void setLocked(boolean lock) {
        // The lock also suppresses the play track log in the start callback.
        locked = lock;
    }


    /**
     * 暂停播放
     */
    public void pause() {
        // Without a bound service the position reads -1, so the pause log is skipped as well.
        if (playService != null) {
            playService.pause();
        }
        uploadPauseLog();
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Without a bound service the position reads -1, so the resume log is skipped as well.
        if (playService != null) {
            playService.start();
        }

        uploadResumeLog();
    }

    /**
     * 停止播放
     */
    public void stop() {
        LogUtil.logErrorChunked(TAG, "GlobalPlayHelper stop in");

        if (isPlayerAlive()) {
            playService.setDisplay(null);
        }
        if (playService == null) {
            return;
        }
        // Under the global strategy stop only detaches the display and returns. The song keeps
        // playing, with its poll and pending requests intact.
        if (PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS.equals(strategy.getStrategy())) {
            return;
        }
        cancelScheduledMessages();
        cancelRequests();

        // The end log with reason 1 and the music info are sent only while the player is valid.
        if (isPlayerAlive()) {
            TrackLogger.getInstance().logVodUpdateLast(duration);
            uploadEndLog(1);
            uploadMusicPlayInfo();
            duration = 0;
        }

        playService.stop();
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        LogUtil.logErrorChunked(TAG, "GlobalPlayHelper assureStop in");
        // Unlike stop(), this ends playback under every strategy.
        cancelScheduledMessages();
        cancelRequests();

        if (isPlayerAlive()) {
            playService.setDisplay(null);
        }

        if (playService != null) {
            int current = getCurrentPosition();

            if (isPlayerAlive()) {
                // End logs are skipped when the position is within 1 of the cached duration,
                // because the completion path logs that song. With duration 200, position 199
                // skips the logs and position 150 writes them.
                if (current < duration - 1) {
                    TrackLogger.getInstance().logVodUpdateLast(duration);
                    uploadEndLog(1);
                    uploadMusicPlayInfo();
                    duration = 0;
                }
            }

            playService.stop();
        }
    }

    /**
     * 停止播放并释放
     */
    public void destroy() {
        // The listener is cleared before stopping, so no later callback reaches it. stopPlayback
        // then cancels handler messages and writes the end logs before the player is reset and the
        // service is unbound.
        setDisplay(null);
        setPlayListener(null);
        stopPlayback(); // 使用assureStop来取消handler消息
        if (playService != null) {
            playService.reset();
        }
        release();
    }

    /**
     * VideoScalingMode 缩放模式
     *
     * @param videoScalingMode
     */
    public void setScaleMode(int videoScalingMode, int type) {
        // type is passed to the service unchanged; setPage uses 0 on entering full screen and 1 on
        // leaving it.
        if (playService != null) {
            playService.setVideoScale(videoScalingMode, type);
        }
    }

    /**
     * 本地播放器跳转到指定播放进度
     *
     * @param
     */
    public void seekTo(int msec) {
        // The seek log is written before seeking, so its first line records the position before
        // the jump.
        uploadSeekLog(msec);
        if (playService != null) {
            playService.seekTo(msec);
        }
    }

    /**
     * 获取当前播放器状态
     *
     * @return
     */
    public int getPlayerState() {
        // Returns -1, matching STATE_NONE, when the service is unbound.
        return playService != null ? playService.getStatus() : -1;
    }

    /**
     * 获取视频总时长
     *
     * @return
     */
    public int getDuration() {
        // Returns -1 when unbound. The handler's end check requires a positive duration, so an
        // unbound service never ends a song there.
        return playService != null ? playService.getDuration() : -1;
    }

    /**
     * 获取当前播放位置
     *
     * @return
     */
    public int getCurrentPosition() {
        return playService != null ? playService.getCurrentPosition() : -1;
    }

    /**
     * 获取当前播放位置（毫秒），歌词和评分按它对时
     *
     * @return
     */
    public int getBufferPosition() {
        // The upload logs take their position field from this value.
        return playService != null ? playService.getCurrentPositionMillis() : -1;
    }

    /**
     * 播放器是否有效
     *
     * @return
     */
    public boolean isPlayerAlive() {
        return playService != null && playService.isPlayerValid();
    }

    /**
     * 当前播放器是否正在播放视频
     *
     * @return
     */
    public boolean isPlaying() {
        if (!isPlayerAlive()) {
            return false;
        }
        return playService.isPlaying();
    }

    public boolean isActive() {
        // Besides a valid player, a status of STATE_COMPLETED (5) or STATE_IDLE (0) also counts as
        // active.
        return playService != null && (isPlayerAlive() || playService.getStatus() == GlobalPlayHelper.STATE_COMPLETED
                || playService.getStatus() == GlobalPlayHelper.STATE_IDLE);
    }

    public int getVideoWidth() {
        // Width and height are 0 while the service is unbound.
        return playService != null ? playService.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return playService != null ? playService.getVideoHeight() : 0;
    }

    /**
     * 取消 DisposableUtil 异步请求
     */
    private void cancelRequests() {
        // Cancels both the URL decryption and the detail fetch.
        DisposableUtil.disposeAll(disposable, requestDisposable);
    }

    private void playBean(ContentBean bean) {
        // The current song is stopped first, so even a null bean leaves the player stopped.
        stopPlayback();
        if (bean == null || bean.getCode() == null) {
            reportPlayFailed();
            return;
        }
        currentBean = bean;
        // Whether the index-0 URL is present decides if details must be fetched, although
        // getPlayUrl may then pick another index.
        if (!TextUtils.isEmpty(bean.getContentUrlByIndex(0))) {
            decryptAndPlay(getPlayUrl(bean), bean.isMiGuMusic(), false);
        } else {
            fetchByCode(bean.getCode());
        }
    }

    private void cacheCurrentContent() {
        // A false result means the song was not in the temporary list, so it is removed from the
        // play list instead.
        if (!TempListHolder.getInstance().removeFromTempList(currentBean)) {
            PlayListManager.getInstance().removeSong(currentBean, false);
        }
    }

    public String getPlayUrl(ContentBean bean) {
        String playUrl = "";
        if (bean == null) return playUrl;
        Log.e(TAG, "getPlayUrl: " + bean.toString());
        // On the channel checked here, high definition uses index 3 and standard uses index 2;
        // every other channel uses 1 and 0. A null bean gives "".
        if ("domybox".equals(BaseConfig.channel)) {
            if (SystemSetHelper.highDefinitionEnabled) {
                Log.d(TAG, "大麦-高清地址");
                // 大麦高清
                playUrl = bean.getContentUrlByIndex(3);
            } else {
                Log.d(TAG, "大麦-标清地址");
                // 大麦标清
                playUrl = bean.getContentUrlByIndex(2);
            }
        } else {
            if (SystemSetHelper.highDefinitionEnabled) {
                Log.d(TAG, "通用-高清地址");
                // 通用高清
                playUrl = bean.getContentUrlByIndex(1);
            } else {
                Log.d(TAG, "通用-标清地址");
                // 通用标清
                playUrl = bean.getContentUrlByIndex(0);
            }
        }

        return playUrl;
    }

    private void fetchByCode(String code) {
        // Disposes the previous request before starting a new one.
        DisposableUtil.disposeAll(requestDisposable);
        requestDisposable = ContentDetailHelper.batchContentDetail(code, new ContentDetailHelper.Callback() {
            @Override
            public void onSuccess(List<ContentBean> contents) {
                // Only the first result is used. An empty result leaves playback as it was and
                // reports nothing. A failure is reported to the listener.
                if (contents != null && contents.size() > 0) {
                    LogUtil.logDebugChunked(TAG, "onApiSuccess() called with: data = [" + contents + "]");
                    currentBean = contents.get(0);
                    decryptAndPlay(getPlayUrl(currentBean), currentBean.isMiGuMusic(), false);
                }
            }

            @Override
            public void onFailure(String error) {
                reportPlayFailed();
            }
        });
    }

    private void decryptAndPlay(String url, boolean isMiGu, boolean loop) {
        // Disposing first means only the latest decryption callback runs.
        DisposableUtil.disposeAll(disposable);
        disposable = DecryptionPlayUrlUtil.getPlayUrl(url, isMiGu, (success, playUrl, kscUrl) -> {
            LogUtil.logDebugChunked(TAG, "decryptionPlayUrl() called with: playUrl = [" + playUrl + "], success = [" + success + "]");
            if (success) {
                if (currentBean != null) {
                    currentBean.setPlayRealUrl(playUrl);
                    // The lyric URL is stored only when its cleaned value is non-empty, so an
                    // earlier one is kept otherwise.
                    if (!TextUtils.isEmpty(StringUtils.cleanNullString(kscUrl))) {
                        currentBean.setKscUrl(kscUrl);
                    }
                }

                // If the listener's canPlayContent returns true, the helper does not play and
                // leaves playback to the listener. With no listener or no current song, it plays
                // directly.
                if (playListener == null || currentBean == null || !playListener.canPlayContent(currentBean)) {
                    playSection(surfaceView, playUrl, loop);
                }
            } else {
                Log.e(TAG, "decryptionPlayUrl: 自动切换下一首");
                // On failure the song is dropped from the lists, and error handling advances to
                // the next song except on the HTML page.
                cacheCurrentContent();
                handlePlayError();
            }

        });
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public void setTrackInfoProvider(TrackInfoProvider trackInfoProvider) {
        this.trackInfoProvider = trackInfoProvider;
    }

    /**
     * 点播暂停日志
     */
    private void uploadPauseLog() {
        // Upload logs need a current song and the alt-URL setting. Each line is comma-separated:
        // event code, source, song code, fixed "1" and "0", duration times 1000, position, session
        // id. A duration of 200 is written as 200000, and a position of 0 or less skips this line.
        if (currentBean == null || !BaseConfig.isUseAltUrls()) return;

        if (getBufferPosition() > 0) {
            String msg = "12" + "," + getSource() + "," + currentBean.getCode() + ","
                    + "1" + "," + "0" + "," + (getDuration() * 1000) + "," + getBufferPosition() + "," + sessionId;
            NewTvLogUtil.getInstance().logUpload(4, msg);
        }
    }

    /**
     * 点播恢复日志
     */
    private void uploadResumeLog() {
        // Uses the same layout as the pause line, with event code 2.
        if (currentBean == null || !BaseConfig.isUseAltUrls()) return;
        if (getBufferPosition() > 0) {
            String msg = "2" + "," + getSource() + "," + currentBean.getCode() + ","
                    + "1" + "," + "0" + "," + (getDuration() * 1000) + "," + getBufferPosition() + "," + sessionId;
            NewTvLogUtil.getInstance().logUpload(4, msg);
        }
    }

    /**
     * 点播结束日志
     */
    private void uploadEndLog(int reason) {
        // Event code 3, with a reason placed before the session id: 1 from stops and 2 from player
        // errors. It is written even when the position is not positive.
        if (currentBean == null || !BaseConfig.isUseAltUrls()) return;

        String msg = "3" + "," + getSource() + "," + currentBean.getCode() + ","
                + "1" + "," + "0" + "," + (getDuration() * 1000) + "," + getBufferPosition() + "," + reason + "," + sessionId;
        NewTvLogUtil.getInstance().logUpload(4, msg);

    }

    /**
     * 点播开始日志
     */
    private void uploadStartLog() {
        if (currentBean == null || !BaseConfig.isUseAltUrls()) return;
        // This local reads the duration straight from the service and hides the cached field.
        int duration = (GlobalPlayHelper.getInstance().getDuration());
        String msg = String.format("%s,%s,%s,%s,%s,%d,%s", "0", getSource(), currentBean.getCode(), "1", "0", (duration * 1000), sessionId);
        NewTvLogUtil.getInstance().logUpload(4, msg);

        Random random = new Random();
        // The random value runs from 1 to 4, and msec is that percentage of the duration times
        // 1000. With duration 200 and value 3 this gives 200*3*1000/100 = 6000, written as the
        // second position in the event-7 line.
        int randomProgress = random.nextInt(4) + 1;
        int msec = (duration * randomProgress * 1000) / 100;

        String xMsg = "7" + "," + getSource() + "," + currentBean.getCode() + ","
                + "1" + "," + "0" + "," + (duration * 1000) + "," + "0" + "," + msec + "," + sessionId;
        NewTvLogUtil.getInstance().logUpload(4, xMsg);
    }


    /**
     * 点播播放完成
     */
    private void uploadFinishLog() {
        if (currentBean == null || !BaseConfig.isUseAltUrls()) return;

        int duration = (GlobalPlayHelper.getInstance().getDuration());
        // Uses the cached field for both duration and position with reason 0, which is why
        // onCompletion clears the field only afterwards.
        String msg = "3" + "," + getSource() + "," + currentBean.getCode() + "," + "1" + "," +
                "0" + "," + (this.duration * 1000) + "," + (this.duration * 1000) + "," + "0" + "," + sessionId;
        NewTvLogUtil.getInstance().logUpload(4, msg);
    }

    /**
     * 点播拖动进度条
     */
    private void uploadSeekLog(int msec) {
        if (currentBean == null || !BaseConfig.isUseAltUrls()) return;
        // The first line (code 11) records the position before the seek. The second (code 1)
        // records the target as msec times 1000.
        int duration = (GlobalPlayHelper.getInstance().getDuration());
        // 上报拖拽前的位置
        String msg = "11" + "," + source + "," + currentBean.getCode() + ","
                + "1" + "," + "0" + "," + (duration * 1000) + "," + getBufferPosition() + "," + sessionId;
        NewTvLogUtil.getInstance().logUpload(4, msg);
        // 上报当前拖拽位置

        String xMsg = "1" + "," + getSource() + "," + currentBean.getCode() + ","
                + "1" + "," + "0" + "," + (duration * 1000) + "," + (msec * 1000) + "," + sessionId;
        NewTvLogUtil.getInstance().logUpload(4, xMsg);
    }

    /**
     * 上报全局音乐版权方播放信息
     */
    private void uploadMusicPlayInfo() {
        // Runs only for songs whose isMiGuMusic is true. The span is endTime minus startTime, so a
        // start of 1000 and an end of 61000 give "60000". Exceptions are logged, not thrown.
        if (currentBean == null || !currentBean.isMiGuMusic()) {
            return;
        }
        endTime = System.currentTimeMillis();
        Log.e(TAG, "uploadMusicPlayInfo: " + startTime + "  ,  " + endTime);
        try {
            String time = String.valueOf(endTime - startTime);
            LicenseSearchApi.uploadMusicPlayInfo(getPlayUrl(currentBean), "", "", startTime, endTime);
            Log.d(TAG, "uploadMusicPlayInfo() called with: url = [" + getPlayUrl(currentBean) + "], playTime = [" + time + "], startTime = [" + startTime + "], endTime = [" + endTime + "]");
        } catch (Exception e) {
            Log.e(TAG, "uploadMusicPlayInfo: " + e.getMessage());
        }
    }


    /**
     * Supplies the page id, page type and title for the full-screen play track log; an empty title
     * falls back to "songlist".
     */
    public interface TrackInfoProvider {
        String getTrackTitle();

        String getTrackPageId();

        String getTrackPageType();
    }

}
