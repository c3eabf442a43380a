/*
 * A full-screen karaoke playback page for TV that drives the shared GlobalPlayHelper player. Input
 * reaches it from intent extras, D-pad keys, a bottom menu of buttons, a family of dialogs, and IM
 * room commands delivered through LiveEventBus. A one-second progress task updates the seek bars,
 * hides an idle menu or dialog after 15 s, and raises the prelude, ending and game prompts.
 * GlobalPlayHelper calls back through PlayCallback, and those calls reset and rebuild per-song
 * state: lyrics, grading, accompaniment and barrage. Before a song starts, playSongByPolicy may
 * send an unpaid user to the order page, and on isNewTv builds playSongWithAd runs a countdown
 * pre-roll first. When a song ends, saving the score and fetching honors chain into the honor
 * dialog, the report dialog or the next song.
 */
package com.torrono.kalaok2.biz.play.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.activity.HonorActivity;
import com.torrono.kalaok2.biz.main.home.HomeColumns;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.play.PlayerGenerator;
import com.torrono.kalaok2.biz.play.control.PlayCallback;
import com.torrono.kalaok2.biz.play.queue.ContentDetailHelper;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.queue.SelectedSongsHolder;
import com.torrono.kalaok2.biz.play.queue.TempListHolder;
import com.torrono.kalaok2.biz.play.dialog.BasePlayDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayBriefListDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayControlDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayDialogCallback;
import com.torrono.kalaok2.biz.play.dialog.PlayExitDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayExpressionDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayFeedbackDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayHaveSomeDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayHonorDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayMoreDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayPreludeDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayQrcodeDialog;
import com.torrono.kalaok2.biz.play.dialog.PlaySearchDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayShareReportDialog;
import com.torrono.kalaok2.biz.play.dialog.PlaySongReportDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayTerminalDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayTipGameDialog;
import com.torrono.kalaok2.biz.play.fragment.PlayBarrageFragment;
import com.torrono.kalaok2.biz.play.widget.GradeView;
import com.torrono.kalaok2.biz.play.widget.KscView;
import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.enums.PlayStrategyEnum;
import com.torrono.kalaok2.helper.AccountHelper;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.im.event.ImMessageEvent;
import com.torrono.kalaok2.im.ImMessageSender;
import com.torrono.kalaok2.im.UserSession;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.FeedbackRequest;
import com.torrono.kalaok2.net.request.GuessYouLikeRequest;
import com.torrono.kalaok2.net.request.ScoreReportSaveRequest;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.GuessYouLikeBean;
import com.torrono.kalaok2.net.respone.HonorBean;
import com.torrono.kalaok2.net.respone.HonorListBean;
import com.torrono.kalaok2.util.AudioMuteUtils;
import com.torrono.kalaok2.util.DeviceModelUtil;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.kalaok2.util.MicWifiManager;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.StrokeTextView;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.response.Callback;
import com.torrono.track.log.TrackContext;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.grade.PcmGrader;
import com.torrono.tv.lib.grade.ScorePlayer;
import com.torrono.tv.lib.mic.wifi.AudioDataCallback;
import com.torrono.tv.lib.player.interfaces.PlayerControl;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.download.DownloadListener;
import com.torrono.tv.lib.utils.download.FileDownloader;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;
import com.torrono.tv.lib.newtv.ad.NewTvAdBean;
import com.torrono.tv.lib.newtv.ad.NewTvAdMaterialBean;
import com.torrono.tv.lib.newtv.ad.NewTvAdUtil;
import com.torrono.tv.lib.newtv.log.NewTvLogUtil;
import com.torrono.tv.lib.newtv.ottlogin.NewTvOttLoginUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as GlobalPlayHelper's PlayCallback in parseIntent and onResume and removed in
 * onPause, so player events reach this page only while it is in the foreground. Fields are written
 * from the UI thread, from the single progress executor thread and from network and grader
 * callbacks. For that reason most view changes are posted through runOnUiThread, even from methods
 * that usually run on the UI thread.
 */
public class PlayActivity extends BaseActivity implements PlayCallback {

    /**
     * Handed to GlobalPlayHelper as its display in parseIntent, and again each time the window
     * regains focus.
     */
    @BindView(R.id.surface_play_container)
    SurfaceView mSurfacePlayContainer;
    /**
     * The visibility of this icon doubles as the paused state: togglePause reads it to decide
     * between resuming and pausing. Any path that pauses or resumes has to set it too.
     */
    @BindView(R.id.iv_play_pause)
    ImageView mIvPause;
    /**
     * The visibility of this menu decides how onKeyDown routes D-pad keys, whether Back hides the
     * menu or goes on to exit, and whether the ending prompt may appear.
     */
    @BindView(R.id.cl_play_menu)
    ConstraintLayout mClPlayMenu;
    @BindView(R.id.btn_play_sing)
    Button mBtnSing;
    @BindView(R.id.btn_play_list)
    Button mBtnList;
    @BindView(R.id.btn_play_next)
    Button mBtnNext;
    @BindView(R.id.btn_play_accompany)
    Button mBtnAccompany;
    @BindView(R.id.btn_play_replay)
    Button mBtnReplay;
    @BindView(R.id.btn_play_interact)
    Button mBtnInteract;
    @BindView(R.id.btn_play_more)
    Button mBtnMore;
    @BindView(R.id.fl_play_barrage)
    FrameLayout mFlPlayBarrage;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * This bar shows progress while the menu is up. The progress task writes positions in the unit
     * GlobalPlayHelper reports, and the code compares that unit directly with freePlayDuration and
     * the lyric start and end times.
     */
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    /**
     * This bar is shown while seeking with Left/Right. Its progress is the target position that
     * onKeyUp hands to seekTo.
     */
    @BindView(R.id.seek_bar_second)
    SeekBar mSeekBarSecond;
    /**
     * Shown for mp3 songs that have no lyric URL or whose lyrics failed to parse.
     */
    @BindView(R.id.cl_play_lyrics_empty)
    ConstraintLayout mClPlayLyricsEmpty;
    @BindView(R.id.iv_play_bg)
    ImageView mIvPlayBg;
    @BindView(R.id.iv_play_gif)
    ImageView mIvGif;
    /**
     * Draws lyrics for mp3 songs. For video songs it only parses them, so lyricsCallback can read
     * the vocal start and end times.
     */
    @BindView(R.id.ksc_view)
    KscView mKscView;
    @BindView(R.id.tv_play_title_mp3)
    TextView mTvPlayTitleMp3;
    @BindView(R.id.tv_menu_mi_gu_product_desc)
    TextView mTvMenuMiGuProductDesc;
    @BindView(R.id.gv_play_grade)
    GradeView mGradeView;
    /**
     * Shows the current combo count once two or more grades in a row reach 78.
     */
    @BindView(R.id.tv_combo)
    StrokeTextView mTvCombo;
    /**
     * Hosts the pre-roll ad player while its countdown runs.
     */
    @BindView(R.id.layout_pre_ad_container)
    FrameLayout mLayoutPreAdContainer;
    @BindView(R.id.iv_pause_ad_container)
    ImageView mIvPauseAdContainer;
    @BindView(R.id.iv_float_ad)
    ImageView mIvFloatAd;
    @BindView(R.id.tv_play_title)
    TextView mTvPlayTitle;



    /**
     * Only "content" and "contents" start a detail request in parseIntent; other values load
     * nothing.
     */
    private String metadataType;
    private String jumpCode;
    /**
     * A comma-separated list of content codes. startPlayDetailed splits it by index, and
     * isSongAllowed tests it for the current song's code.
     */
    private String contentCode;
    /**
     * The position in the fetched list that playSongList rotates to the front.
     */
    private int contentIndex;
    /**
     * A start offset that playNext hands once to GlobalPlayHelper.setPlayTime and then zeroes, so
     * only the first advance uses it.
     */
    private int playTime;
    private String playMode;
    /**
     * Selects the list button icon, the track title reported to GlobalPlayHelper, the list
     * dialog's log event, and whether playSongList uses the main played list ("none") or a temp
     * list.
     */
    private String briefListType;
    /**
     * Defaults to true. When false, songs whose code appears in contentCode count as allowed, and
     * album lists are registered with SelectedSongsHolder.
     */
    private boolean charge = true;
    /**
     * The countdown label for the current pre-roll. adHandler clears it at zero, and a null label
     * stops the countdown chain.
     */
    private TextView preAdText;

    private static final String EXTRA_META_DATA_TYPE = "metadataType";
    private static final String EXTRA_CODE = "code";
    private static final String EXTRA_CONTENT_CODE = "contentCode";
    private static final String EXTRA_CURRENT_CONTENT_INDEX = "currentContentIndex";
    private static final String EXTRA_PLAY_TIME = "playTime";
    private static final String EXTRA_PLAY_MODE = "playMode";
    private static final String EXTRA_BRIEF_LIST_TYPE = "briefListType";
    private static final String EXTRA_CHARGE = "charge";

    /**
     * The portal and column codes captured in loadData, reported by playInfoProvider as the track
     * page type and id.
     */
    private String logSource, logReferer;

    /**
     * The running count and sum of grades for the current song. saveScore sends their average, and
     * resetPlayState zeroes both.
     */
    private int scoreCount;
    private int totalScore;
    /**
     * True when the current song is being continued rather than started fresh: set by onSongStart
     * and by hideGrade. While true, no score is saved and lyricsCallback does not show grading.
     */
    private boolean continueSong;
    /**
     * Set only after a successful score save with a positive total. It decides whether the honor
     * flow shows the report dialog, and whether the honor dialog finishes on Back.
     */
    private boolean scoreSaved;
    /**
     * The time of the last user action, read by onTickCheck for the 15 s idle rule. Zero means
     * "not started", and the next tick treats it as now.
     */
    private long lastOperateTime;
    /**
     * Debounce time shared by onKeyDown and handleImControl, so a key press and a remote command
     * within 200 ms of each other count as one.
     */
    private long lastKeyTime;
    private int playPosition;
    private int playDuration;
    /**
     * A single-thread scheduler running progressTask every second. It is replaced in parseIntent
     * and shut down in onDestroy.
     */
    private ScheduledExecutorService progressExecutor;
    private ContentBean currentSong;
    /**
     * These three flags are copied from currentSong in updateUiBeforePlay and cleared in
     * resetPlayState.
     */
    private boolean scoreSong;
    private boolean mp3Song;
    private boolean singSong;
    /**
     * The time the last grade arrived. The progress task zeroes the grade view after 10 s without
     * a new grade, then resets this to 0 so that happens once.
     */
    private long lastGradeTime;
    private String kscUrl;
    /**
     * The grader fed with microphone audio by micCallbackHolder. It is released in onPause, and a
     * new one is created in parseIntent and onResume.
     */
    private ScorePlayer gradeManager;
    /**
     * The vocal start and end of the current song, taken from the parsed lyrics and divided by
     * 1000. Both stay 0 until lyricsCallback.onFinish, so the skip prompts wait for a parse.
     */
    private int songStartTime = 0;
    private int songEndTime = 0;
    private int combo = 0;
    private int maxCombo = 0;
    private boolean inCombo = false;
    /**
     * Turned off by showGrade, so a graded song cannot be seeked, and turned back on by hideGrade,
     * grading errors and resetPlayState.
     */
    public boolean seekEnabled = true;
    /**
     * True between the first Left/Right press and 300 ms after the key is released. While true,
     * the progress task leaves the seek bars alone.
     */
    private boolean seeking = false;
    /**
     * False between onPause/onDestroy and the next onResume or activity result. It gates
     * replaySong, the honor flow, the grader's buffer size and progress updates.
     */
    private boolean resumed = true;
    /**
     * Set when the barrage setting changes. The next showBarrage or hideBarrage clears the
     * fragment's messages once and resets the flag.
     */
    private boolean barrageDirty = false;
    /**
     * Whether the barrage should come back when the menu hides. The menu hides the barrage while
     * it is up.
     */
    private boolean barrageOn = false;
    /**
     * One-shot flags per song, so the prelude prompt, the ending prompt and the game prompt each
     * appear at most once until resetPlayState.
     */
    private boolean skipStartDone = false;
    private boolean skipEndDone = false;
    private boolean gameTipShown = false;
    /**
     * Guards playNext against repeated presses while a switch is in progress. It is re-enabled
     * when a song starts or fails, or when an offline song is skipped.
     */
    private boolean nextEnabled = true;
    /**
     * Set when an offline song is removed from the main played list. The "HaveSome.remove"
     * observer then advances once the removal is reported.
     */
    private boolean pendingRefresh = false;
    /**
     * Set by onPlayNext and cleared by a player switch from the more dialog, allowing one switch
     * per started song.
     */
    private boolean playStarted = false;

    // 弹框按键时刷新操作时间，弹框显示时选中对应按钮
    private final PlayDialogCallback buttonListener = new PlayDialogCallback() {
        @Override
        public void onKeyEvent(Button button, int keyCode, KeyEvent event) {
            // Keys handled inside a dialog never reach onKeyDown, so refreshing the time here
            // keeps onTickCheck's 15 s idle rule from closing a dialog that is in use.
            lastOperateTime = System.currentTimeMillis();
        }

        @Override
        public void onButtonReady(Button button) {
            // Each dialog gets its menu button through setCallback. The dialogs' dismiss listeners
            // clear this selection again.
            button.setSelected(true);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play;
    }


    /**
     * Created on the first showBarrage and reused after that. hideBarrage does nothing until it
     * exists.
     */
    private PlayBarrageFragment barrageFragment;
    /**
     * A separate player for pre-roll ads, independent of GlobalPlayHelper. It is released when the
     * countdown ends, on pause, and on exit.
     */
    private PlayerControl player;

    @Override
    protected void loadData() {
        // Captured once per page instance, so a later onNewIntent keeps reporting the codes from
        // the first launch.
        logReferer = TrackContext.getInstance().getPortalCode();
        logSource = TrackContext.getInstance().getColumnCode();

        // The observers are bound to this activity's lifecycle. They are registered once here,
        // while onNewIntent reruns only parseIntent.
        registerLiveBusEvents();
        parseIntent(getIntent());
        initFocusListeners();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of the page reuses this instance: the extras are read again and the executor
        // and grader are replaced, but the bus observers and focus listeners are not registered
        // again.
        parseIntent(intent);
    }

    @Override
    protected boolean needWaitStartFlow() {
        return true;
    }

    /**
     * Binds the surface again after focus returns from a dialog or another page, so
     * GlobalPlayHelper keeps drawing onto this page.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            GlobalPlayHelper.getInstance().setDisplay(mSurfacePlayContainer);
        }
    }

    /**
     * Runs again on every new intent: it registers with GlobalPlayHelper, replaces the progress
     * executor and grader (shutting down and releasing the previous ones), and reads the extras
     * fresh.
     */
    private void parseIntent(Intent intent) {
        GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO);
        GlobalPlayHelper.getInstance().setDisplay(mSurfacePlayContainer);
        GlobalPlayHelper.getInstance().setPlayListener(this);
        GlobalPlayHelper.getInstance().setTrackInfoProvider(playInfoProvider);
        if (progressExecutor != null) {
            progressExecutor.shutdown();
        }
        progressExecutor = new ScheduledThreadPoolExecutor(1);
        // Starts at once and then fires every 1000 ms on its one thread. progressTask posts its
        // view changes back to the UI thread itself.
        progressExecutor.scheduleAtFixedRate(progressTask, 0, 1000, TimeUnit.MILLISECONDS);
        if (gradeManager != null) {
            gradeManager.release();
        }
        gradeManager = new ScorePlayer(gradeCallback);
        // Taken before the extras are read, so the menu title and the IM observers have a song
        // even before any detail request returns.
        currentSong = GlobalPlayHelper.getInstance().getCurrentContent();
        LogUtil.logDebugChunked(tag, "CurrentSong: " + currentSong);
        // With a null intent, every field keeps its value from the previous launch.
        if (intent != null) {
            metadataType = intent.getStringExtra(EXTRA_META_DATA_TYPE);
            jumpCode = intent.getStringExtra(EXTRA_CODE);
            contentCode = intent.getStringExtra(EXTRA_CONTENT_CODE);
            contentIndex = intent.getIntExtra(EXTRA_CURRENT_CONTENT_INDEX, 0);
            playTime = intent.getIntExtra(EXTRA_PLAY_TIME, 0);
            // A missing extra means charge true, which keeps the contentCode exemption in
            // isSongAllowed off.
            charge = intent.getBooleanExtra(EXTRA_CHARGE, true);
            playMode = intent.getStringExtra(EXTRA_PLAY_MODE);
            briefListType = intent.getStringExtra(EXTRA_BRIEF_LIST_TYPE);

            Log.d(tag, "mJumpMetaDataType--> " + metadataType);
            Log.d(tag, "mJumpCode--> " + jumpCode);
            Log.d(tag, "mJumpContentCode--> " + contentCode);
            Log.d(tag, "mJumpCurrentContentIndex--> " + contentIndex);
            Log.d(tag, "mJumpPlayTime--> " + playTime);
            Log.d(tag, "mJumpCharge--> " + charge);
            Log.d(tag, "mJumpPlayMode--> " + playMode);
            Log.d(tag, "mJumpBriefListType--> " + briefListType);
        }
        // briefListType is used as the subject of string switch statements in refreshListIcon,
        // showBriefListDialog and playInfoProvider, and a switch on a null String throws.
        // Substituting "none" keeps those switches on the default icon and title.
        if (TextUtils.isEmpty(briefListType)) {
            briefListType = "none";
        }
        // Logging only; the selected free songs are read again later by refreshTitle and
        // isSongAllowed.
        if (!SelectedSongsHolder.getInstance().isEmpty()) {
            for (ContentBean bean : SelectedSongsHolder.getInstance().getSelectedSongs()) {
                if (bean != null) {
                    LogUtil.logDebugChunked(this.tag,"外部传进来的限免歌曲--> " + bean.getName());
                }
            }
        }
        if (!TextUtils.isEmpty(metadataType)) {
            switch (metadataType) {
                // Both single and batch launches fetch details for contentCode, and playSongList
                // then picks the starting song with contentIndex.
                case "content":
                case "contents":
                    showLoadingDialog();
                    loadSongDetails(contentCode);
                    break;
                case "contentpkg":
                case "contentlist":
                default:
                    break;
            }
        }

    }

    @Override
    protected boolean shouldShowSurface() {
        return false;
    }

    /**
     * Remembered so that showPlayMenu gives focus back to the last menu button instead of the Next
     * button.
     */
    private Button lastFocusedButton;

    private void initFocusListeners() {
        // hasFocus is ignored, so the field ends up holding whichever button's focus changed last,
        // whether that change was a gain or a loss.
        mBtnSing.setOnFocusChangeListener((v, hasFocus) -> lastFocusedButton = mBtnSing);
        mBtnList.setOnFocusChangeListener((v, hasFocus) -> lastFocusedButton = mBtnList);
        mBtnNext.setOnFocusChangeListener((v, hasFocus) -> lastFocusedButton = mBtnNext);
        mBtnAccompany.setOnFocusChangeListener((v, hasFocus) -> lastFocusedButton = mBtnAccompany);
        mBtnReplay.setOnFocusChangeListener((v, hasFocus) -> lastFocusedButton = mBtnReplay);
        mBtnInteract.setOnFocusChangeListener((v, hasFocus) -> lastFocusedButton = mBtnInteract);
        mBtnMore.setOnFocusChangeListener((v, hasFocus) -> lastFocusedButton = mBtnMore);
    }

    private void registerLiveBusEvents() {
        LiveEventBus.get()
                .with("HaveSome.play_prepare_complete", ContentBean.class)
                .observe(this, songBean -> {
                    LogUtil.logInfoChunked(tag, "registerLiveBusEvent() called ");
                    // A "play prepare complete" event from the have-some list moves straight on to
                    // the next song through the same guarded playNext.
                    playNext();
                });

        LiveEventBus.get()
                .with("HaveSome.add", ContentBean.class)
                .observe(this, songBean -> refreshTitle());

        LiveEventBus.get()
                .with("HaveSome.requestListData", RequestStatus.class)
                .observe(this, status -> {
                    // The title is rebuilt only after a successful list load, because the title
                    // text depends on which song comes next.
                    if (RequestStatus.SUCCESS.equals(status)) {
                        refreshTitle();
                    }
                });

        LiveEventBus.get()
                .with("HaveSome.top_song_success", RequestStatus.class)
                .observe(this, status -> refreshTitle());
        LiveEventBus.get()
                .with("TempList.remove", ContentBean.class)
                .observe(this, songBean -> refreshTitle());

        LiveEventBus.get()
                .with("HaveSome.remove", ContentBean.class)
                .observe(this, songBean -> {
                    // pendingRefresh is set in playSongWithAd when an offline song is taken off
                    // the main played list. Advancing only after that removal is reported lets
                    // peekNextContent see the updated list.
                    if(pendingRefresh){
                        Log.e(tag, "registerLiveBusEvent:111111 " );
                        playNext();
                        pendingRefresh = false;
                    }
                    refreshTitle();
                });

        LiveEventBus.get().with("IM.GetPlaySetting", ImMessageEvent.Base.class)
                .observe(this, event -> updateImStatus());

        LiveEventBus.get().with("IM.Faces", ImMessageEvent.Faces.class)
                .observe(this, event -> {
                    if (event != null) {
                        // The face request is acknowledged to the sender first. The gif is then
                        // skipped while the search or exit dialog is up, so it does not draw over
                        // them.
                        ImMessageSender.sendFaceState(event.getFrom(), true, false, null);
                        boolean dialogShowing = (searchDialog != null && searchDialog.getDialog() != null && searchDialog.getDialog().isShowing())
                                || (exitDialog != null && exitDialog.getDialog() != null && exitDialog.getDialog().isShowing());
                        if (!dialogShowing)
                            loadGifFromUrl(event.getFacesGif());
                    }
                });

        LiveEventBus.get().with("IM.GetSongInfoActive", ImMessageEvent.Base.class)
                .observe(this, event -> {
                    if (GlobalPlayHelper.getInstance().isPlayerAlive()) {
                        // Song info is sent only while the player is alive. Otherwise the request
                        // gets no answer.
                        ImMessageSender.sendSongInfo(UserSession.getInstance().getRoomId(), currentSong, true, null);
                    }
                });

        LiveEventBus.get().with("IM.GetBarrageState", ImMessageEvent.Base.class)
                .observe(this, event -> ImMessageSender.sendBarrageState(UserSession.getInstance().getRoomId(), SystemSetHelper.appBarrageEnabled, true, null));

        LiveEventBus.get().with("IM.Control", ImMessageEvent.Control.class)
                .observe(this, event -> handleImControl(event.getContent()));

        LiveEventBus.get().with("IM.UseProps", ImMessageEvent.UseProps.class)
                .observe(this, event -> {
                });

        LiveEventBus.get().with("IM.PhoneBarrage", ImMessageEvent.Base.class)
                .observe(this, event -> {
                    // Barrage control needs the QR feature on, a song, and a non-mp3 song. When
                    // the more dialog is open, its own switch is clicked so that its display stays
                    // in step with the setting.
                    if (SystemSetHelper.qrEnabled && currentSong != null && !isMp3Song()) {
                        if (moreDialog != null && moreDialog.getDialog() != null && moreDialog.getDialog().isShowing()) {
                            moreDialog.clickBarrageSwitch();
                        } else {
                            loadBarrageSwitch(!SystemSetHelper.appBarrageEnabled);
                        }
                    }
                });

        LiveEventBus.get()
                .with("IM.ChangeScoreState", ImMessageEvent.Base.class)
                .observe(this, event -> {
                    if (SystemSetHelper.qrEnabled && isScoreEnabled()) {
                        boolean inMoreDialog = moreDialog != null && moreDialog.getDialog() != null && moreDialog.getDialog()
                                .isShowing();
                        // When scores are currently visible, the grader is stopped first. Turning
                        // scoring off then only hides the grade view, so nothing is left grading.
                        if (SystemSetHelper.songPointVisible) {
                            gradeManager.stop();
                        }
                        if (inMoreDialog) {
                            if (moreDialog != null && moreDialog.getDialog() != null && moreDialog.getDialog().isShowing()) {
                                moreDialog.clickScoreSwitch();
                            }
                        } else {
                            setSongPoint(!SystemSetHelper.songPointVisible);
                        }
                    }
                });
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    public String getPageCode() {
        return "blkg_mp_column";
    }

    public static void startPlay(Context context, String contentCode, int playTime, boolean charge, String briefListType) {
        // A single launch: metadata type "content", starting at index 0.
        startPlayDetailed(context, "content", "", contentCode, 0, playTime, charge, "", briefListType);
    }

    public static void startPlayByIndex(Context context, String contentCode, int index, int playTime, boolean charge, String playMode, String briefListType) {
        // A batch launch: metadata type "contents". index picks the starting song inside the
        // comma-separated contentCode.
        startPlayDetailed(context, "contents", "", contentCode, index, playTime, charge, playMode, briefListType);
    }

    public static void startPlayDetailed(Context context, String metadataType, String code, String contentCode, int index, int playTime,
                                               boolean charge, String playMode, String briefListType) {
        // Does nothing without a context or without codes, so no empty play page opens.
        if (context == null || TextUtils.isEmpty(contentCode)) {
            return;
        }

        // For example, contentCode "a,b,c" with index 1 while "b" plays keeps playback going and
        // sends playTime 0, so the song is not restarted at an offset. While "a" plays, playback
        // stops first. An index outside 0..2 leaves the running song as it is.
        if (GlobalPlayHelper.getInstance().isPlayerAlive()) {
            ContentBean bean = GlobalPlayHelper.getInstance().getCurrentContent();
            if (bean != null) {
                String[] array = contentCode.split(",");
                if (index >= 0 && index < array.length) {
                    if (!array[index].equals(bean.getCode())) {
                        GlobalPlayHelper.getInstance().stopPlayback();
                    } else {
                        playTime = 0;
                    }
                }
            }
        }

        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra(EXTRA_META_DATA_TYPE, metadataType);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_CONTENT_CODE, contentCode);
        intent.putExtra(EXTRA_CURRENT_CONTENT_INDEX, index);
        intent.putExtra(EXTRA_PLAY_TIME, playTime);
        intent.putExtra(EXTRA_CHARGE, charge);
        intent.putExtra(EXTRA_PLAY_MODE, playMode);
        intent.putExtra(EXTRA_BRIEF_LIST_TYPE, briefListType);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, even one the debounce drops, counts as activity for the 15 s idle rule.
        lastOperateTime = System.currentTimeMillis();
        // For example, two presses 150 ms apart: the second returns true and is consumed without
        // any effect. A press 250 ms later is handled and moves the window forward.
        if (System.currentTimeMillis() - lastKeyTime > 200) {
            lastKeyTime = System.currentTimeMillis();
        } else {
            return true;
        }

        // Back is handled before the player check, so it can close dialogs or leave the page even
        // when no player is alive.
        if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_ESCAPE == keyCode) {
            return onKeyDownOfBack();
        }

        // On one channel and one exact model string, mute is done here by muting the music stream,
        // and the key is consumed.
        if ("skyworth".equals(BaseConfig.channel) && keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            String modelNoSpaces = DeviceModelUtil.getModelNoSpaces();
            String targetModel = "8H87 G7200".replace(" ", ""); // 目标型号去除空格
            if (targetModel.equals(modelNoSpaces)) {
                AudioMuteUtils.muteMusicByVolume();
                return true;
            }
        }

        // Without a live player, the D-pad has no pause or seek effect and falls back to default
        // handling.
        if (!GlobalPlayHelper.getInstance().isPlayerAlive()) {
            return super.onKeyDown(keyCode, event);
        }

        // 处理对话框
        if (isAnyDialogShowing()) {
            return super.onKeyDown(keyCode, event);
        }

        // Up and Down toggle the menu even while it is visible, so they take no part in moving
        // focus.
        if (KeyEvent.KEYCODE_DPAD_UP == keyCode || (KeyEvent.KEYCODE_DPAD_DOWN == keyCode)) {
            return onConfirmKey();
        }

        // While the menu is up, the remaining keys move focus between the buttons by default
        // handling.
        if (mClPlayMenu.getVisibility() == View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }

        // With the menu hidden, Center/Enter toggles pause, and Left/Right start a preview seek
        // that onKeyUp commits.
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode) {
            return togglePause();
        } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
            return rewindSeek(keyCode, event);
        } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            return forwardSeek(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    // 上下键：显示或隐藏功能菜单
    protected boolean onConfirmKey() {
        if (mClPlayMenu.getVisibility() == View.VISIBLE) {
            // A dialog over the menu is closed first and the menu stays up, so a second press is
            // needed to hide the menu.
            if (isAnyDialogShowing()) {
                dismissAllDialogs();
            } else {
                hidePlayMenu();
            }
        } else if (!isAnyDialogShowing()) {
            showPlayMenu();
        }
        return true;
    }

    protected boolean onKeyDownOfBack() {
        com.torrono.tv.lib.utils.log.LogUtil.logErrorChunked("NewTv","onKeyDownOfBack111: ");
        // Back undoes one layer at a time: dialogs first, then the menu, and only then leaving the
        // page.
        if (isAnyDialogShowing()) {
            dismissAllDialogs();
        } else if (mClPlayMenu.getVisibility() == View.VISIBLE) {
            hidePlayMenu();
        } else if (isDialogShowing(exitDialog)) {
            if (dismissDialogIfShowing(exitDialog)) exitDialog = null;
        } else {
            // With allPlayEnabled, the page closes at once and playback is left as it is.
            // Otherwise the exit dialog asks first, and its confirm stops playback.
            if (SystemSetHelper.allPlayEnabled) {
                com.torrono.tv.lib.utils.log.LogUtil.logErrorChunked("NewTv","onKeyDownOfBack222: ");
                finish();
                return true;
            }else {
                com.torrono.tv.lib.utils.log.LogUtil.logErrorChunked("NewTv","onKeyDownOfBack333: ");
                showExitDialog();
            }
        }
        return true;
    }

    protected boolean togglePause() {
        // The icon is read synchronously. On the UI thread, runOnUiThread applies the change at
        // once, so a second toggle sees the new state.
        if (mIvPause.getVisibility() == View.VISIBLE) {
            runOnUiThread(() -> mIvPause.setVisibility(View.GONE));
            resumePlay();
        } else {
            runOnUiThread(() -> mIvPause.setVisibility(View.VISIBLE));
            pausePlay();
        }
        return true;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release ends a seek, not only Left/Right. The target is the preview bar's
        // progress, not playPosition.
        if (seeking && isPlayingNow()) {
            int progress = mSeekBarSecond.getProgress();
            LogUtil.logInfoChunked(tag, "快进到" + " onKeyUp: progress--->" + progress);
            GlobalPlayHelper.getInstance().seekTo(progress);
            // Clearing seeking 300 ms later keeps the next progress tick from writing the old
            // position back onto the bars before the seek lands.
            mSurfacePlayContainer.postDelayed(() -> seeking = false, 300);
            checkGameTip();
            // A seek can move past the free preview length, so the pay rule for free-play mode 1
            // is checked right away instead of on the next tick.
            playAfterPlayTime();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    protected boolean rewindSeek(int keyCode, KeyEvent event) {
        if (mClPlayMenu.getVisibility() == View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }
        // Seeking is refused with a toast while grading is shown (seekEnabled false) or while no
        // player is alive.
        if (seekEnabled && isPlayingNow()) {
            // 获取当前播放的进度
            playPosition = mSeekBarSecond.getProgress();
            // For example, a preview at 95 moves to 85, and one at 7 moves to 0. Each press steps
            // back 10 from the bar's current progress.
            playPosition -= 10;
            if (playPosition <= 0) {
                playPosition = 0;
            }
            runOnUiThread(() -> {
                mSeekBar.setVisibility(View.INVISIBLE);
                mSeekBarSecond.setVisibility(View.VISIBLE);
                mSeekBarSecond.setProgress(playPosition);
                mTvTime.setText(String.format(getResources().getString(R.string.time_format), StringUtils.formatDuration(playPosition), StringUtils.formatDuration(playDuration)));
                mTvTime.setVisibility(View.VISIBLE);
                seeking = true;
            });

            return true;
        }
        ToastUtil.getInstance()
                .showToast(getString(R.string.seek_tips));
        return super.onKeyDown(keyCode, event);
    }

    protected boolean forwardSeek(int keyCode, KeyEvent event) {
        if (mClPlayMenu.getVisibility() == View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }

        if (seekEnabled && isPlayingNow()) {
            runOnUiThread(() -> {
                mSeekBar.setVisibility(View.INVISIBLE);
                mSeekBarSecond.setVisibility(View.VISIBLE);
                // For example, with a duration of 200, a preview at 185 moves to 190, and one at
                // 195 is held at 190, which is 10 before the end.
                playPosition = mSeekBarSecond.getProgress();
                playPosition += 10;
                if (playPosition >= playDuration - 10) {
                    playPosition = playDuration - 10;
                }
                Log.d(tag, "onKeyDown() called with: mPlayPosition: " + playPosition + "  mPlayDuration: " + playDuration);
                mSeekBarSecond.setProgress(playPosition);
                mTvTime.setText(String.format(getResources().getString(R.string.time_format), StringUtils.formatDuration(playPosition), StringUtils.formatDuration(playDuration)));
                mTvTime.setVisibility(View.VISIBLE);
                seeking = true;
            });
            return true;
        }
        ToastUtil.getInstance()
                .showToast(getString(R.string.seek_tips));
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is set before the listener is attached again, so gated callbacks that arrive right
        // after are handled.
        resumed = true;
        // Attaches again what onPause detached, and a new grader for the one it released.
        GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_FULLSCREEN_VIDEO);
        GlobalPlayHelper.getInstance().setPlayListener(this);
        GlobalPlayHelper.getInstance().setTrackInfoProvider(playInfoProvider);
        gradeManager = new ScorePlayer(gradeCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from a page opened for a result also counts as resumed, so that the honor
        // flow can go on.
        resumed = true;
    }

    /**
     * The detail request is disposed only when finishing. Leaving the page clears the temp and
     * selected lists, detaches from GlobalPlayHelper, and releases the ad player and the grader;
     * onResume attaches again and makes a new grader.
     */
    @Override
    protected void onPause() {
        if (isFinishing()) {
            // The detail request is disposed before super.onPause while the activity is finishing,
            // so its callback cannot reach a page that is closing.
            DisposableUtil.disposeAll(requestDisposable);
        }
        super.onPause();
        resumed = false;
        // Temp and free-selected lists live only as long as the page is in front: leaving clears
        // them, and the list button falls back to the played-list dialog.
        TempListHolder.getInstance().clear();
        SelectedSongsHolder.getInstance().clear();
        GlobalPlayHelper.getInstance().setPlayListener(null);
        GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_NO_VIDEO);
        GlobalPlayHelper.getInstance().setTrackInfoProvider(null);
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
        // Clears per-song state and stops the mic and grader, so nothing keeps grading while
        // another page is in front.
        resetPlayState();
        if (gradeManager != null) {
            gradeManager.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumed = false;
        // Stops further ticks, drops a pending ad countdown so no song starts after the page is
        // gone, and tells the room the play page closed.
        if (progressExecutor != null) {
            progressExecutor.shutdown();
            progressExecutor = null;
        }
        if (adHandler != null) {
            adHandler.removeCallbacksAndMessages(null);
        }
        // Notifies the IM room that the play page has closed.
        ImMessageSender.sendPlayPage(UserSession.getInstance().getRoomId(), false, true, null);
    }

    @Override
    public void onSongStart(String playCode, String playUrl, int position) {
        LogUtil.logInfoChunked(tag, "onSamePlay() called with: playCode = [" + playCode + "], playUrl = [" + playUrl + "], position = [" + position + "]");
        // This callback arrives when the same song carries on, so continueSong true keeps this run
        // from saving a score or showing grading.
        continueSong = true;
        nextEnabled = true;
        // The song comes from GlobalPlayHelper again, because the play may have started without
        // canPlayContent updating this page.
        currentSong = GlobalPlayHelper.getInstance().getCurrentContent();
        hideLoadingDialog();
        updateUiBeforePlay();
        showPlayMenu();
        ImMessageSender.sendSongInfo(UserSession.getInstance().getRoomId(), currentSong, true, null);
        updateImStatus();
        // The Wi-Fi microphone feeds grading through micCallbackHolder. replaySong and
        // resetPlayState pause it and detach it.
        if (SystemSetHelper.micKaraokeEnabled) {
            MicWifiManager.getInstance().setListener(micCallbackHolder);
            MicWifiManager.getInstance().start();
        }
        // 播放音源
        if (singSong) {
            // Accompaniment applies only to sing songs: setScaleMode(1, 0) when it is on and (1,
            // 1) when it is off. For other songs an enabled accompaniment only produces the
            // "unsupported" toast.
            if (SystemSetHelper.accompanimentEnabled) {
                GlobalPlayHelper.getInstance().setScaleMode(1, 0);
                ToastUtil.getInstance().showToast(getResources().getString(R.string.accompany_on));
            } else {
                GlobalPlayHelper.getInstance().setScaleMode(1, 1);
            }
        } else {
            if (SystemSetHelper.accompanimentEnabled) {
                ToastUtil.getInstance().showToast(getResources().getString(R.string.support_accompany_none));
            }
        }
    }

    /**
     * Called before a song plays. It resets state, then applies the pay policy with
     * launchAfterDisplay true, so a daily free play is counted here. The returned value is the
     * cancel flag: true means the order page has opened and this page is finishing.
     */
    @Override
    public boolean canPlayContent(ContentBean songBean) {
        // A finishing page returns false and does not touch state.
        if (isFinishing()) {
            return false;
        }
        LogUtil.logInfoChunked(tag, "onSongResponse() called with: songBean = [" + songBean + "]");
        currentSong = songBean;
        resetPlayState();
        boolean cancelPlay = playSongByPolicy(true);
        hideLoadingDialog();
        // Runs even when playback was cancelled, so the song flags and lyrics parse set up here
        // reflect the song that was offered.
        updateUiBeforePlay();
        return cancelPlay;
    }

    @Override
    public void onPlayNext() {
        hideLoadingDialog();
        nextEnabled = true;
        LogUtil.logInfoChunked(tag, "开始播放" + currentSong);
        // Allows one player switch from the more dialog for this song.
        playStarted = true;
        // 开始打分
        if (SystemSetHelper.qrEnabled && isScoreEnabled()) {
            Log.d(tag, "startGrade called mKscUrl: " + kscUrl);
            // Grading needs kscUrl, which updateUiBeforePlay set during canPlayContent. The buffer
            // size comes from gradeScoreProvider, which returns 0 while the page is in the
            // background.
            gradeManager.play(kscUrl, gradeScoreProvider, 2048);
        }

        // 播放音源
        if (singSong) {
            if (SystemSetHelper.accompanimentEnabled) {
                GlobalPlayHelper.getInstance().setScaleMode(1, 0);
                ToastUtil.getInstance().showToast(getResources().getString(R.string.accompany_on));
            } else {
                GlobalPlayHelper.getInstance().setScaleMode(1, 1);
            }
        } else {
            if (SystemSetHelper.accompanimentEnabled) {
                ToastUtil.getInstance().showToast(getResources().getString(R.string.support_accompany_none));
            }
        }
        // Showing the menu at song start also refreshes the title, the list icon and the
        // accompaniment button, and tells the room the audio state.
        showPlayMenu();

        // The room learns the new song and the current play settings as soon as playback starts.
        if (currentSong != null) {
            ImMessageSender.sendSongInfo(UserSession.getInstance().getRoomId(), currentSong, true, null);
        }
        updateImStatus();

        if (SystemSetHelper.micKaraokeEnabled) {
            MicWifiManager.getInstance().setListener(micCallbackHolder);
            MicWifiManager.getInstance().start();
        }
    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onIndexSelected(int index) {

    }

    @Override
    public boolean hasNextSong() {
        dismissAllDialogs();
        hideLoadingDialog();
        // A score is saved only with the QR feature and scoring on, a positive total, and a song
        // started fresh. Otherwise honors are fetched directly.
        if (SystemSetHelper.qrEnabled && isScoreEnabled() && totalScore > 0 && !continueSong) {
            saveScore(currentSong);
        } else {
            requestHonors();
        }
        // This runs right after saveScore starts its request. saveScore copies totalScore before
        // the reset zeroes it.
        resetPlayState();
        return true;
    }

    @Override
    public boolean isIndexPlayable(int index, int duration) {
        nextEnabled = true;
        dismissAllDialogs();
        hideLoadingDialog();
        resetPlayState();
        reportPlayError("video");
        return false;
    }

    @Override
    public boolean isSeekable(int position, int duration) {
        return false;
    }

    @Override
    public void onProgressUpdate(int position, int duration) {

    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Posted to the UI thread because onTickCheck dismisses dialogs and reads view
            // visibility.
            runOnUiThread(() -> onTickCheck());
            // 超过10秒没有新的评分时，评分显示清零
            runOnUiThread(() -> {
                // For example, a last grade at t and a tick at t + 10,001 ms with a positive total
                // zeroes the grade view and clears lastGradeTime, so it happens once until the
                // next grade.
                if(System.currentTimeMillis() - lastGradeTime > 10000 && lastGradeTime > 0 && totalScore > 0){
                    if(mGradeView != null){
                        mGradeView.setGrade(0);
                        lastGradeTime = 0;
                    }
                }
            });
            // While paused in the background or while seeking, the position is not read, so a seek
            // preview is not overwritten.
            if (!resumed || seeking) return;
            playPosition = GlobalPlayHelper.getInstance().getCurrentPosition();
            LogUtil.logInfoChunked(tag, "1335 mPlayPosition is "+ playPosition);
            playDuration = GlobalPlayHelper.getInstance().getDuration();
            // A negative position means the player has no position yet, and the rest of the tick
            // is skipped.
            if (playPosition < 0) return;

            // For free-play mode 1, every tick checks whether the free preview length has passed.
            // If so, the order page opens and this page finishes.
            if (playAfterPlayTime()) {
                return;
            }
            runOnUiThread(() -> {
                // 更新时间
                mSeekBar.setProgress(playPosition);
                mSeekBar.setMax(playDuration);
                mSeekBarSecond.setProgress(playPosition);
                mSeekBarSecond.setMax(playDuration);
                mTvTime.setText(String.format(getResources().getString(R.string.time_format), StringUtils.formatDuration(playPosition), StringUtils.formatDuration(playDuration)));
            });
            // 判断是否需要触发引导弹窗
            if (!gameTipShown && SystemSetHelper.isSettingOn("go_game")) {
                // For example, a duration of 240 at position 212 leaves 28, which is within 30, so
                // the game prompt shows once for this song and the rest of this tick is skipped.
                if (currentSong.isGameSong() && playDuration - playPosition <= 30) {
                    // 显示小游戏弹窗
                    gameTipShown = true;
                    runOnUiThread(() -> showTipGameDialog());
                    return;
                }
            }
            if (SystemSetHelper.isSettingOn("skip_start")) {
                // The intro skip is offered only when lyrics exist, the vocals start after 15, the
                // end is later than the start, and the position is still before the vocals. For
                // example, start 32 and position 3 shows the prelude dialog.
                if (!skipStartDone && !TextUtils.isEmpty(kscUrl) && songStartTime > 15 && songEndTime > songStartTime) {
                    if (playPosition > 0 && playPosition < songStartTime) {
                        skipStartDone = true;
                        hidePlayMenu();
                        runOnUiThread(() -> showPreludeDialog());
                    }
                }
            }
            if (SystemSetHelper.isSettingOn("skip_end")) {
                // The ending prompt is for score songs once the vocal end has passed. The flag is
                // set even when a dialog or the menu blocks the prompt, so it is not retried for
                // this song.
                if (!skipEndDone && scoreSong && songEndTime > 0 && playPosition >= songEndTime) {
                    skipEndDone = true;
                    runOnUiThread(() -> {
                        if (!isAnyDialogShowing() && (mClPlayMenu != null && mClPlayMenu.getVisibility() != View.VISIBLE)) {
                            showTerminalDialog();
                        }
                    });
                }
            }
        }
    };

    /**
     * Twelve dialogs count here. The honor, song report and share report dialogs are not in this
     * list, though dismissAllDialogs closes them.
     */
    private boolean isAnyDialogShowing() {
        return isDialogShowing(feedbackDialog) || isDialogShowing(preludeDialog) || isDialogShowing(terminalDialog)
                        || isDialogShowing(tipGameDialog) || isDialogShowing(searchDialog) || isDialogShowing(qrcodeDialog)
                        || isDialogShowing(haveSomeDialog) || isDialogShowing(briefListDialog) || isDialogShowing(expressionDialog)
                        || isDialogShowing(exitDialog) || isDialogShowing(controlDialog) || isDialogShowing(moreDialog);
    }

    private void checkGameTip() {
        // The position is read from the player because playPosition can be stale right after a
        // seek. Otherwise the rule matches the one in progressTask.
        int currentPosition = GlobalPlayHelper.getInstance().getCurrentPosition();
        int totalDuration = GlobalPlayHelper.getInstance().getDuration();
        int remain = totalDuration - currentPosition;
        if (!gameTipShown && SystemSetHelper.isSettingOn("go_game")) {
            if (currentSong.isGameSong() && remain <= 30) {
                // 显示小游戏弹窗
                gameTipShown = true;
                showTipGameDialog();
            }
        }
    }

    @OnClick({R.id.btn_play_sing, R.id.btn_play_list, R.id.btn_play_next, R.id.btn_play_accompany, R.id.btn_play_replay, R.id.btn_play_interact, R.id.btn_play_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play_list:
                // The list button opens the temp list when one is loaded, and the played-list
                // dialog otherwise.
                if (!TempListHolder.getInstance().isEmpty()) {
                    showBriefListDialog();
                } else {
                    showHaveSomeDialog();
                }
                break;
            case R.id.btn_play_more:
                showMoreDialog();
                break;
            case R.id.btn_play_interact:
                showExpressionDialog();
                break;
            case R.id.btn_play_sing:
                showSearchDialog();
                break;
            case R.id.btn_play_replay:
                replaySong();
                break;
            case R.id.btn_play_next:
                playNext();
                break;
            case R.id.btn_play_accompany:
                // Asks for the opposite of the saved accompaniment setting. setAccompaniment
                // refuses with a toast for songs that cannot sing along.
                setAccompaniment(!SystemSetHelper.accompanimentEnabled);
                break;
        }
    }

    private void onTickCheck() {
        // While the prelude prompt is up, the other popups are closed on every tick, and the
        // prompt closes by itself near the vocals.
        if (isDialogShowing(preludeDialog)) {
            if (resumed && songStartTime > 15) {
                // For example, vocals at 40 and position 35: 35 + 5 reaches 40, so the prompt
                // closes and the menu comes back.
                if (GlobalPlayHelper.getInstance().getCurrentPosition() + 5 >= songStartTime) {
                    if (dismissDialogIfShowing(preludeDialog)) preludeDialog = null;
                    showPlayMenu();
                }
            }
            if (dismissDialogIfShowing(searchDialog)) searchDialog = null;
            if (dismissDialogIfShowing(briefListDialog)) briefListDialog = null;
            if (dismissDialogIfShowing(haveSomeDialog)) haveSomeDialog = null;
            if (dismissDialogIfShowing(expressionDialog)) expressionDialog = null;
            if (dismissDialogIfShowing(moreDialog)) moreDialog = null;
            if (dismissDialogIfShowing(feedbackDialog)) feedbackDialog = null;
            if (dismissDialogIfShowing(controlDialog)) controlDialog = null;
        } else {
            // Zero is set by resetPlayState, so idle counting for a new song begins at the first
            // tick.
            if (lastOperateTime <= 0) {
                lastOperateTime = System.currentTimeMillis();
            }
            boolean idleTimedOut = System.currentTimeMillis() - lastOperateTime >= 15000;
            // After 15 s without input, one layer closes, dialogs before the menu and seek bar.
            // Restarting the timer means another 15 s passes before the next layer closes.
            if (idleTimedOut) {
                lastOperateTime = System.currentTimeMillis();
                if (isAnyDialogShowing()) {
                    dismissAllDialogs();
                } else if (mClPlayMenu.getVisibility() == View.VISIBLE || mSeekBarSecond.getVisibility() == View.VISIBLE) {
                    hidePlayMenu();
                }
            }
        }
    }

    private PlaySearchDialog searchDialog;

    /**
     * Each show method follows one pattern: close other dialogs, make the dialog if
     * dismissAllDialogs dropped it, attach callbacks and a dismiss listener that unselects and
     * refocuses its menu button, restart the idle timer, and show it.
     */
    private void showSearchDialog() {
        if (!isDialogShowing(searchDialog)) {
            TrackLogger.getInstance().logCurrentPageButton("blkg_mp_choose_song_button", "button");
            dismissAllDialogs();
            if (searchDialog == null) searchDialog = new PlaySearchDialog();
            searchDialog.setCallback(buttonListener, mBtnSing);
            searchDialog.setOnDismissListener(dialog -> {
                mBtnSing.setSelected(false);
                mBtnSing.requestFocus();
            });
            searchDialog.setMobileClickListener(() -> {
                // The dismiss listener is removed before switching to the QR dialog, so the sing
                // button is not refocused in between. The QR dialog then takes the same button.
                searchDialog.setOnDismissListener(null);
                showQrcodeDialog();
            });
            searchDialog.setSongSelectListener(songBean -> {
                // A song picked in search plays as playType 3, by code.
                playSongWithAd(songBean, 3);
            });
            lastOperateTime = System.currentTimeMillis();
            searchDialog.show(getSupportFragmentManager());
        }
    }

    private PlayQrcodeDialog qrcodeDialog;

    private void showQrcodeDialog() {
        if (!isDialogShowing(qrcodeDialog)) {
            dismissAllDialogs();
            if (qrcodeDialog == null) qrcodeDialog = new PlayQrcodeDialog();
            qrcodeDialog.setCallback(buttonListener, mBtnSing);
            qrcodeDialog.setOnDismissListener(dialog -> {
                mBtnSing.setSelected(false);
                mBtnSing.requestFocus();
            });
            // The switch back to search mirrors the one in showSearchDialog and removes this
            // dismiss listener first.
            qrcodeDialog.setListener(() -> {
                qrcodeDialog.setOnDismissListener(null);
                showSearchDialog();
            });
            lastOperateTime = System.currentTimeMillis();
            qrcodeDialog.show(getSupportFragmentManager());
        }
    }

    private PlayHaveSomeDialog haveSomeDialog;

    private void showHaveSomeDialog() {
        if (!isDialogShowing(haveSomeDialog)) {
            refreshListIcon();
            TrackLogger.getInstance().logCurrentPageButton("blkg_mp_point_button", "button");
            dismissAllDialogs();
            if (haveSomeDialog == null) haveSomeDialog = new PlayHaveSomeDialog();
            haveSomeDialog.setCallback(buttonListener, mBtnList);
            // This second setCallback takes the list actions. The one above ties the dialog to the
            // list button.
            haveSomeDialog.setCallback(new PlayHaveSomeDialog.HaveSomeCallback() {
                @Override
                public void onChooseSong() {
                    // Choosing to search closes this dialog without its listener and moves focus
                    // to the sing button, which the search dialog then selects.
                    haveSomeDialog.setOnDismissListener(null);
                    haveSomeDialog.dismiss();
                    mBtnList.setSelected(false);
                    mBtnSing.requestFocus();
                    showSearchDialog();
                }

                @Override
                public void onSongSelected(ContentBean songBean) {
                    dismissAllDialogs();
                    playSongWithAd(songBean, 3);
                }
            });
            haveSomeDialog.setOnDismissListener(dialog -> {
                mBtnList.setSelected(false);
                mBtnList.requestFocus();
            });
            lastOperateTime = System.currentTimeMillis();
            haveSomeDialog.show(getSupportFragmentManager());
        }
    }

    private PlayExpressionDialog expressionDialog;

    private void showExpressionDialog() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_mp_mood_button", "button");
        if (!isDialogShowing(expressionDialog)) {
            dismissAllDialogs();
            if (expressionDialog == null) expressionDialog = new PlayExpressionDialog();
            expressionDialog.setCallback(buttonListener, mBtnInteract);
            expressionDialog.setListener(emojiBean -> {
                if (emojiBean != null) {
                    // Uses the emoji's image at index 2 as the gif shown over the video.
                    loadGifFromUrl(emojiBean.getImageUrlByIndex(2));
                }
            });
            expressionDialog.setOnDismissListener(dialog -> {
                mBtnInteract.setSelected(false);
                mBtnInteract.requestFocus();
            });
            lastOperateTime = System.currentTimeMillis();
            expressionDialog.show(getSupportFragmentManager());
        }

    }

    private PlayMoreDialog moreDialog;

    private void showMoreDialog() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_mp_more_button", "button");
        if (!isDialogShowing(moreDialog)) {
            dismissAllDialogs();
            if (moreDialog == null) moreDialog = new PlayMoreDialog();
            moreDialog.setCallback(buttonListener, mBtnMore);
            moreDialog.setOnDismissListener(dialog -> {
                mBtnMore.setSelected(false);
                mBtnMore.requestFocus();
            });
            moreDialog.setListener(new PlayMoreDialog.OnPlayMoreListener() {
                @Override
                public void onFeedbackClick() {
                    // Switching to feedback or to the explain dialog drops the more dialog's
                    // dismiss listener, so the more button is not refocused in between. Both
                    // follow-up dialogs use the same button.
                    moreDialog.setOnDismissListener(null);
                    showFeedbackDialog();
                }

                @Override
                public void onExplainClick() {
                    moreDialog.setOnDismissListener(null);
                    showControlDialog();
                }

                @Override
                public void onLineSwitchClick() {
                    setSwitchUrl(!SystemSetHelper.switchUrlEnabled);
                }

                @Override
                public void onScoreSwitchClick() {
                    setSongPoint(!SystemSetHelper.songPointVisible);
                }

                @Override
                public void onBarrageSwitchClick() {
                    loadBarrageSwitch(!SystemSetHelper.appBarrageEnabled);
                }

                @Override
                public void onPlayerSwitchClick() {
                    if (mIvPause.getVisibility() == View.VISIBLE) {
                        runOnUiThread(() -> mIvPause.setVisibility(View.GONE));
                    }
                    // Only one player switch is allowed per started song. Further taps get a
                    // "switching" toast until onPlayNext sets playStarted again.
                    if (playStarted) {
                        playStarted = false;
                        moreDialog.switchPlayer();
                    }
                    else {
                        ToastUtil.getInstance().show("播放器正在切换,请稍后再试...");
                    }
                }

            });
            moreDialog.setContent(currentSong);
            lastOperateTime = System.currentTimeMillis();
            moreDialog.show(getSupportFragmentManager());
        }
    }

    private PlayFeedbackDialog feedbackDialog;

    private void showFeedbackDialog() {
        if (!isDialogShowing(feedbackDialog)) {
            dismissAllDialogs();
            if (feedbackDialog == null) feedbackDialog = new PlayFeedbackDialog();
            // The dialog gets the current song, so feedback refers to what is playing.
            feedbackDialog.setContent(currentSong);
            feedbackDialog.setCallback(buttonListener, mBtnMore);
            feedbackDialog.setOnDismissListener(dialog -> {
                mBtnMore.setSelected(false);
                mBtnMore.requestFocus();
            });
            lastOperateTime = System.currentTimeMillis();
            feedbackDialog.show(getSupportFragmentManager());
        }
    }

    private PlayControlDialog controlDialog;

    private void showControlDialog() {
        if (!isDialogShowing(controlDialog)) {
            dismissAllDialogs();
            if (controlDialog == null) controlDialog = new PlayControlDialog();
            controlDialog.setCallback(buttonListener, mBtnMore);
            controlDialog.setOnDismissListener(dialog -> {
                mBtnMore.setSelected(false);
                mBtnMore.requestFocus();
            });
            lastOperateTime = System.currentTimeMillis();
            controlDialog.show(getSupportFragmentManager());
        }
    }

    private PlayBriefListDialog briefListDialog;

    private void showBriefListDialog() {
        if (!isDialogShowing(briefListDialog)) {
            refreshListIcon();
            dismissAllDialogs();
            if (briefListDialog == null) briefListDialog = new PlayBriefListDialog();
            briefListDialog.setCallback(buttonListener, mBtnList);
            briefListDialog.setListener(new PlayBriefListDialog.BriefListListener() {
                @Override
                public void onChooseClick() {
                    briefListDialog.setOnDismissListener(null);
                    briefListDialog.dismiss();
                    mBtnList.setSelected(false);
                    mBtnSing.requestFocus();
                    showSearchDialog();
                }

                @Override
                public void onSongSelected(ContentBean songBean) {
                    dismissAllDialogs();
                    playSongWithAd(songBean, 3);
                }
            });
            briefListDialog.setOnDismissListener(dialog -> {
                mBtnList.setSelected(false);
                mBtnList.requestFocus();
            });
            lastOperateTime = System.currentTimeMillis();
            briefListDialog.show(getSupportFragmentManager());
            // The log event is chosen by list type. "none" and unknown types log nothing, and
            // "smallVideo" logs the same event as the played-list button.
            switch (briefListType) {
                case "songList":
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_songlist_button", "button");
                    break;
                case "rank":
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_billboard_button", "button");
                    break;
                case "radio":
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_radio_button", "button");
                    break;
                case "smallVideo":
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_point_button", "button");
                    break;
                case "album":
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_album_button", "button");
                    break;
            }
        }
    }

    private PlayExitDialog exitDialog;

    private void showExitDialog() {
        if (!isDialogShowing(exitDialog)) {
            dismissAllDialogs();
            if (exitDialog == null) exitDialog = new PlayExitDialog();
            // Passing no button means the dialog selects nothing in the menu.
            exitDialog.setCallback(buttonListener, null);
            exitDialog.setListener(new PlayExitDialog.ExitListener() {
                @Override
                public void onConfirm() {
                    LogUtil.logErrorChunked("NewTv","onEnter: 退出");
                    // The ad player and any pending countdown message are dropped before playback
                    // stops, so no song starts after the exit. adHandler is left null, and
                    // onDestroy checks for that.
                    if(player != null){
                        player.stop();
                        player.release();
                        player = null;
                    }
                    if(adHandler != null){
                        adHandler.removeCallbacksAndMessages(null);
                        adHandler = null;
                    }
                    GlobalPlayHelper.getInstance().stopPlayback();
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_pass_start_button", "button");
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                    finish();
                }

                @Override
                public void onCancel() {
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                }
            });
            lastOperateTime = System.currentTimeMillis();
            exitDialog.show(getSupportFragmentManager());
        }
    }

    private PlayHonorDialog honorDialog;

    private void showHonorDialog(List<HonorBean> list) {
        if (!isDialogShowing(honorDialog)) {
            dismissAllDialogs();
            if (honorDialog == null) honorDialog = new PlayHonorDialog();
            honorDialog.setCallback(buttonListener, null);
            honorDialog.setListener(new PlayHonorDialog.HonorCallback() {
                @Override
                public void onPlayNext() {
                    Log.d(tag, "荣誉弹框消失，播放下一曲");
                    // Going on from the honor dialog uses the same next-or-recommend rule as the
                    // end of a song.
                    checkHasNextAndPlay();
                }

                @Override
                public void onReturnToPlay() {
                    Log.d(tag, "荣誉弹框消失，跳转猜你喜欢");
                    // The guess_like_type setting chooses between opening the recommendation page
                    // for the current song and fetching five recommended songs into the played
                    // list.
                    if (SystemSetHelper.isSettingOn("guess_like_type")) {
                        LogUtil.logInfoChunked(tag, "没有下一首,跳到猜你喜欢");
                        clearPageSource();
                        GuessWhatYouLikeActivity.start(activity, currentSong.getCode());
                        finish();
                    } else {
                        LogUtil.logInfoChunked(tag, "没有下一首,配置跳过猜你喜欢页面，直接请求五首歌加到已点列表");
                        requestGuessLike();
                    }
                }

                @Override
                public void onClose() {
                    Log.d(tag, "荣誉弹框消失，显示成绩报告单");
                    showSongReportDialog();
                }

                @Override
                public void onMedalClick() {
                    Log.d(tag, "荣誉弹框消失，跳转荣誉页面");
                    HonorActivity.start(activity);
                    // The next song is started in GlobalPlayHelper before leaving, so playback
                    // goes on while the honor page is shown.
                    GlobalPlayHelper.getInstance().playNext();
                    finish();
                }
            });
            // A successful save makes Back on the honor dialog finish, as configured by
            // setFinishOnBack.
            honorDialog.setFinishOnBack(scoreSaved);
            honorDialog.setHonors(list);
            lastOperateTime = System.currentTimeMillis();
            honorDialog.show(getSupportFragmentManager());
        }
    }

    private PlayPreludeDialog preludeDialog;

    private void showPreludeDialog() {
        if (!isDialogShowing(preludeDialog)) {
            dismissAllDialogs();
            hidePlayMenu();
            if (preludeDialog == null) preludeDialog = new PlayPreludeDialog();
            preludeDialog.setCallback(buttonListener, null);
            preludeDialog.setListener(new PlayPreludeDialog.OnPreludeListener() {

                @Override
                public void onOkClick() {
                    if (GlobalPlayHelper.getInstance().isPlayerAlive()) {
                        // Seeks to 5 before the vocals. For example, vocals at 32 seek to 27,
                        // which matches the point where onTickCheck closes the prompt by itself.
                        GlobalPlayHelper.getInstance().seekTo(songStartTime - 5);
                    }
                    showPlayMenu();
                }

                @Override
                public void onCancelClick() {
                    showPlayMenu();
                }
            });
            lastOperateTime = System.currentTimeMillis();
            preludeDialog.show(getSupportFragmentManager());
        }
    }

    private PlayTerminalDialog terminalDialog;

    private void showTerminalDialog() {
        if (!isDialogShowing(terminalDialog)) {
            dismissAllDialogs();
            hidePlayMenu();
            if (terminalDialog == null) terminalDialog = new PlayTerminalDialog();
            terminalDialog.setCallback(buttonListener, null);
            terminalDialog.setActionListener(new PlayTerminalDialog.ResultListener() {
                @Override
                public void onConfirm() {
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_to_end_button", "button");
                    // Ending early follows the same save-then-honors rule as hasNextSong, and then
                    // stops playback itself.
                    if (SystemSetHelper.qrEnabled && isScoreEnabled() && totalScore > 0 && !continueSong) {
                        saveScore(currentSong);
                    } else {
                        requestHonors();
                    }
                    resetPlayState();
                    GlobalPlayHelper.getInstance().stopPlayback();
                    dismissAllDialogs();
                }

                @Override
                public void onCancel() {

                }
            });
            lastOperateTime = System.currentTimeMillis();
            terminalDialog.show(getSupportFragmentManager());
        }
    }

    private PlayTipGameDialog tipGameDialog;

    private void showTipGameDialog() {
        if (!isDialogShowing(tipGameDialog)) {
            dismissAllDialogs();
            if (tipGameDialog == null) tipGameDialog = new PlayTipGameDialog();
            tipGameDialog.setCallback(buttonListener, null);
            tipGameDialog.setListener(new PlayTipGameDialog.Listener() {
                @Override
                public void onEnterGame() {
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_go_game_button", "button");
                    // The game column opens and the page finishes only when HomeColumns reports
                    // its flag as active. Otherwise the dialog just closes.
                    if (HomeColumns.getActiveFlag()) {
                        MainActivity.launchWithItemPosid(activity, "blkg_home_game_column", "posid", R.id.cl_play_game);
                        finish();
                    }
                    tipGameDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    tipGameDialog.dismiss();
                }
            });
            lastOperateTime = System.currentTimeMillis();
            tipGameDialog.show(getSupportFragmentManager());
        }
    }

    private PlaySongReportDialog songReportDialog;

    private void showSongReportDialog() {
        if (!isDialogShowing(songReportDialog)) {
            dismissAllDialogs();
            if (songReportDialog == null) songReportDialog = new PlaySongReportDialog();
            songReportDialog.setCallback(buttonListener, null);
            songReportDialog.setActionListener(new PlaySongReportDialog.ReportListener() {
                @Override
                public void onNextSong() {
                    checkHasNextAndPlay();
                }

                @Override
                public void onShare(String songName, String singerName, int score) {
                    showShareReportDialog(songName, singerName, score);
                }

                @Override
                public void onFinish() {
                    if (SystemSetHelper.isSettingOn("guess_like_type")) {
                        LogUtil.logInfoChunked(tag, "没有下一首,跳到猜你喜欢");
                        clearPageSource();
                        GuessWhatYouLikeActivity.start(activity, currentSong.getCode());
                        finish();
                    } else {
                        LogUtil.logInfoChunked(tag, "没有下一首,配置跳过猜你喜欢页面，直接请求五首歌加到已点列表");
                        requestGuessLike();
                    }
                }

                @Override
                public void onReplay() {
                    logAccess();
                    replaySong();
                }

                @Override
                public void onBack() {
                    // Under the PLAY_TYPE_GLOBAL_YYS strategy, leaving from the report moves
                    // GlobalPlayHelper to the next song first.
                    if (PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS.equals(GlobalPlayHelper.getInstance().getStrategyType())) {
                        GlobalPlayHelper.getInstance().playNext();
                    }
                    finish();
                }
            });
            // currentSong is dereferenced here, so the report dialog needs a current song.
            songReportDialog.setSongCode(currentSong.getCode());
            lastOperateTime = System.currentTimeMillis();
            songReportDialog.show(getSupportFragmentManager());
        }
    }

    private PlayShareReportDialog shareReportDialog;

    private void showShareReportDialog(String songName, String singerName, int score) {
        // Unlike the other show methods, this does not close other dialogs, so it opens over the
        // report dialog that asked for it.
        if (!isDialogShowing(shareReportDialog)) {
            if (shareReportDialog == null) shareReportDialog = new PlayShareReportDialog();
            shareReportDialog.setReportData(currentSong, songName, singerName, score);
            shareReportDialog.setCallback(buttonListener, null);
            lastOperateTime = System.currentTimeMillis();
            shareReportDialog.show(getSupportFragmentManager());
        }
    }


    private boolean dismissDialogIfShowing(BasePlayDialog dialog) {
        // Returns true only for a dialog that was showing. Callers then drop their field, so the
        // next show builds a fresh instance. Closing a dialog also restarts the idle timer.
        if (isDialogShowing(dialog)) {
            dialog.dismiss();
            lastOperateTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Each of the fifteen dialog fields is checked. A dialog that was not showing keeps its
     * instance and callbacks.
     */
    private void dismissAllDialogs() {
        if (dismissDialogIfShowing(searchDialog)) searchDialog = null;
        if (dismissDialogIfShowing(qrcodeDialog)) qrcodeDialog = null;
        if (dismissDialogIfShowing(haveSomeDialog)) haveSomeDialog = null;
        if (dismissDialogIfShowing(expressionDialog)) expressionDialog = null;
        if (dismissDialogIfShowing(moreDialog)) moreDialog = null;
        if (dismissDialogIfShowing(feedbackDialog)) feedbackDialog = null;
        if (dismissDialogIfShowing(controlDialog)) controlDialog = null;
        if (dismissDialogIfShowing(briefListDialog)) briefListDialog = null;
        if (dismissDialogIfShowing(exitDialog)) exitDialog = null;
        if (dismissDialogIfShowing(honorDialog)) honorDialog = null;
        if (dismissDialogIfShowing(preludeDialog)) preludeDialog = null;
        if (dismissDialogIfShowing(terminalDialog)) terminalDialog = null;
        if (dismissDialogIfShowing(tipGameDialog)) tipGameDialog = null;
        if (dismissDialogIfShowing(songReportDialog)) songReportDialog = null;
        if (dismissDialogIfShowing(shareReportDialog)) shareReportDialog = null;
    }

    private boolean isDialogShowing(BasePlayDialog dialog) {
        // An unshown dialog fragment may have no Dialog yet, so both the fragment and its Dialog
        // are null-checked.
        return dialog != null && (dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    private void showPlayMenu() {
        runOnUiThread(() -> {
            if (currentSong != null) {
                mTvPlayTitle.setVisibility(View.VISIBLE);
                mTvPlayTitle.setSelected(true);
                refreshTitle();
                // The MiGu product note is shown only for MiGu songs.
                mTvMenuMiGuProductDesc.setVisibility(currentSong.isMiGuMusic() ? View.VISIBLE : View.GONE);
            }

            refreshListIcon();
            updateAccompanyButton();
            // The layout steps run only when the menu was hidden, so repeated calls refresh the
            // title and icons without closing dialogs or moving focus.
            if (mClPlayMenu.getVisibility() != View.VISIBLE) {
                dismissAllDialogs();
                if (lastFocusedButton == null) {
                    // The first time, focus goes to Next, and after that to the last button that
                    // had focus.
                    mBtnNext.requestFocus();
                } else {
                    lastFocusedButton.requestFocus();
                }
                mClPlayMenu.setVisibility(View.VISIBLE);
                mTvTime.setVisibility(View.VISIBLE);
                mSeekBar.setVisibility(View.VISIBLE);
                mSeekBarSecond.setVisibility(View.INVISIBLE);
                // The barrage hides while the menu is up. hidePlayMenu brings it back when
                // barrageOn is set.
                hideBarrage();
            }
        });
    }

    private void hidePlayMenu() {
        runOnUiThread(() -> {
            mClPlayMenu.setVisibility(View.GONE);
            mTvPlayTitle.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.INVISIBLE);
            mSeekBarSecond.setVisibility(View.INVISIBLE);
            mTvTime.setVisibility(View.GONE);
            mTvMenuMiGuProductDesc.setVisibility(View.GONE);
        });
        // Runs on the calling thread. showBarrage posts its own visibility change.
        if (barrageOn) {
            showBarrage();
        }
    }

    private void refreshTitle() {
        if (currentSong != null) {
            runOnUiThread(() -> {
                // Six templates are chosen by whether a next song exists, whether the order is
                // paid, whether the song is free, and whether free-play mode 1 applies to a song
                // outside the selected list. For example, unpaid, not free, mode 1 and not
                // selected uses the template that includes freePlayDuration.
                ContentBean nextBean = GlobalPlayHelper.getInstance().peekNextContent();
                if (nextBean != null) {
                    if (UserConfig.isPaidOrder()) {
                                                String tip = String.format(getResources().getString(R.string.play_title_tip1),
                                                        currentSong.getName(), currentSong.getSingerName(), nextBean.getName(), nextBean.getSingerName());
                                                mTvPlayTitle.setText(tip);
                    } else {
                        List<ContentBean> list = SelectedSongsHolder.getInstance().getSelectedSongs();
                        if (currentSong.isFree()) {
                                                        String tip = String.format(getResources().getString(R.string.play_free_title_tip0),
                                                                currentSong.getName(), currentSong.getSingerName(), nextBean.getName(), nextBean.getSingerName());
                                                        mTvPlayTitle.setText(tip);
                                                    } else if (SystemSetHelper.getFreePlayMode() == 1 && !list.contains(currentSong)) {
                                                        String tip = String.format(getResources().getString(R.string.play_free_title_tip1),
                                                                currentSong.getName(), currentSong.getSingerName(), SystemSetHelper.freePlayDuration, nextBean.getName(),
                                                                nextBean.getSingerName());
                                                        mTvPlayTitle.setText(tip);
                                                    } else {
                                                        String tip = String.format(getResources().getString(R.string.play_free_title_tip2),
                                                                currentSong.getName(), currentSong.getSingerName(), nextBean.getName(), nextBean.getSingerName());
                                                        mTvPlayTitle.setText(tip);
                                                    }
                    }
                } else {
                    if (UserConfig.isPaidOrder()) {
                                                String tip = String.format(getResources().getString(R.string.play_title_tip2), currentSong.getName(),
                                                        currentSong.getSingerName(), getString(R.string.next_of_have_no_song_to_play));
                                                mTvPlayTitle.setText(tip);
                                            } else {
                        List<ContentBean> list = SelectedSongsHolder.getInstance().getSelectedSongs();
                        if (currentSong.isFree()) {
                                                        String tip = String.format(getResources().getString(R.string.play_free_title_tip5), currentSong.getName(),
                                                                currentSong.getSingerName(), getString(R.string.next_of_have_no_song_to_play));
                                                        mTvPlayTitle.setText(tip);
                                                    } else if (SystemSetHelper.getFreePlayMode() == 1 && !list.contains(currentSong)) {
                                                        String tip = String.format(getResources().getString(R.string.play_free_title_tip3), currentSong.getName(),
                                                                currentSong.getSingerName(), SystemSetHelper.freePlayDuration, getString(R.string.next_of_have_no_song_to_play));
                                                        mTvPlayTitle.setText(tip);
                                                    } else {
                                                        String tip = String.format(getResources().getString(R.string.play_free_title_tip4), currentSong.getName(),
                                                                currentSong.getSingerName(), getString(R.string.next_of_have_no_song_to_play));
                                                        mTvPlayTitle.setText(tip);
                                                    }
                    }
                }
            });
        }
    }

    private void pausePlay() {
        if (GlobalPlayHelper.getInstance().isPlayerAlive()) {
            GlobalPlayHelper.getInstance().pause();
        }

        ImMessageSender.sendPause(UserSession.getInstance().getRoomId(), true, null);
        // The pause ad shows only on isNewTv builds. resumePlay and replaySong hide it again.
        showPauseAd();
    }

    private void resumePlay() {
        // Unlike pausePlay, this calls resume without checking that the player is alive.
        GlobalPlayHelper.getInstance().resume();
        ImMessageSender.sendPlay(UserSession.getInstance().getRoomId(), true, null);
        hidePauseAd();
    }

    private void replaySong() {
        hidePauseAd();
        TrackLogger.getInstance().logCurrentPageButton("blkg_mp_replay_button", "button");
        // A replay from the background is ignored, so a late IM or dialog action cannot restart a
        // song behind another page.
        if (resumed) {
            showLoadingDialog();
            GlobalPlayHelper.getInstance().stopPlayback();
            runOnUiThread(() -> mIvPause.setVisibility(View.GONE));

            // The lyric drawing and the mic are reset before the restart, so neither runs on from
            // the previous pass.
            mKscView.resetKscDraw();

            // 关闭麦克风
            if (SystemSetHelper.micKaraokeEnabled) {
                MicWifiManager.getInstance().pause();
                MicWifiManager.getInstance().setListener(null);
            }

            playPosition = 0;
            mSeekBar.setProgress(0);
            mSeekBarSecond.setProgress(0);
            ContentBean bean = GlobalPlayHelper.getInstance().getCurrentContent();
            if(bean != null){
                // The current content is played again with true as the second argument.
                // GlobalPlayHelper then calls canPlayContent and onPlayNext, which set lyrics and
                // grading up again.
                GlobalPlayHelper.getInstance().playContent(bean, true);
            }

        }
    }

    private void playNext() {
        // The flag is lowered for the whole switch. It comes back on when a song starts or fails,
        // when an offline song is skipped, or here when there is nothing to play.
        if (nextEnabled) {
            nextEnabled = false;
            TrackLogger.getInstance().logCurrentPageButton("blkg_mp_next_button", "button");
            if (!GlobalPlayHelper.getInstance().hasNextContent()) {
                // With no next song in the background, the flag stays down and there is no toast,
                // so Next does nothing until a song starts again.
                if (resumed) {
                    nextEnabled = true;
                    ToastUtil.getInstance()
                            .showToastResId(R.string.have_no_song_to_play);
                }
            } else {
                GlobalPlayHelper.getInstance().stopPlayback();
                // The launch offset applies only to the first advance and is then zeroed.
                if (playTime > 0) {
                    GlobalPlayHelper.getInstance().setPlayTime(playTime);
                    playTime = 0;
                }
                clearBarrage();
                resetPlayState();
                // Only peeked so the ad check has a song; playType 0 makes playWithoutAd advance
                // with playNext.
                ContentBean bean = GlobalPlayHelper.getInstance().peekNextContent();
                if(bean != null){
                    playSongWithAd(bean, 0);
                }
            }
        }
    }

    private void setSongPoint(boolean on) {
        // The result is handled by a PlayActivityRefreshListener bound to this page. The other
        // settings below use sibling listener types in the same way.
        SystemSetHelper.saveSystemSettingItem("song_point",
                on ? "1" : "0",
                new PlayActivityRefreshListener(this));
    }

    final void onGradeSettingChanged() {
        ToastUtil.getInstance().showToastResId(SystemSetHelper.songPointVisible ? R.string.setting_grade_on : R.string.setting_grade_off);

        // Turning scores on for a score song replays it, so grading starts from the beginning. Any
        // other change only hides the grade view.
        if (SystemSetHelper.songPointVisible && currentSong != null && currentSong.isScore()) {
            replaySong();
        } else {
            hideGrade();
        }

        ImMessageSender.sendScoreState(UserSession.getInstance().getRoomId(), SystemSetHelper.songPointVisible, true, null);

        // The more dialog may have started the change itself, so its switches are refreshed to
        // match.
        if (moreDialog != null
                && moreDialog.getDialog() != null
                && moreDialog.getDialog().isShowing()) {
            moreDialog.refreshSwitchState();
        }
    }

    private void loadBarrageSwitch(boolean on) {
        SystemSetHelper.saveSystemSettingItem("app_barrage",
                on ? "1" : "0",
                new PlayActivityResumeListener(this));
    }


    final void onChatSettingChanged() {
        // Marks the messages for clearing, so the barrage starts empty after it is switched on or
        // off.
        barrageDirty = true;
        if (SystemSetHelper.appBarrageEnabled) {
            barrageOn = true;
            showBarrage();
            ToastUtil.getInstance().showToastResId(R.string.setting_chat_on);
        } else {
            barrageOn = false;
            hideBarrage();
            ToastUtil.getInstance().showToastResId(R.string.setting_chat_off);
        }

        ImMessageSender.sendBarrageState(UserSession.getInstance().getRoomId(), SystemSetHelper.appBarrageEnabled, true, null);

        if (moreDialog != null
                && moreDialog.getDialog() != null
                && moreDialog.getDialog().isShowing()) {
            moreDialog.refreshSwitchState();
        }
    }

    private void setSwitchUrl(boolean on) {
        SystemSetHelper.saveSystemSettingItem("switch_url",
                on ? "1" : "0",
                new PlayActivityPauseListener(this));
    }

    final void onSparelineChanged() {
        ToastUtil.getInstance().showToast(SystemSetHelper.switchUrlEnabled ? getString(R.string.spareline_sec) : getString(R.string.spareline_main));
        // The song is replayed so that it plays again under the new line setting.
        replaySong();
        if (moreDialog != null
                && moreDialog.getDialog() != null
                && moreDialog.getDialog().isShowing()) {
            moreDialog.refreshSwitchState();
        }
    }

    private void setAccompaniment(boolean enabled) {
        final String value = enabled ? "1" : "0";
        // Only sing songs store a change. For others the toast explains that accompaniment is
        // unsupported, and the setting stays as it is.
        if (singSong) {
            SystemSetHelper.saveSystemSettingItem("accompaniment",
                    value,
                    new PlayActivityStopListener(this));
        } else {
            ToastUtil.getInstance().showToast(getResources().getString(R.string.support_accompany_none));
        }
    }

    final void onAccompanimentChanged() {
        if (SystemSetHelper.accompanimentEnabled) {
            // Applies the new mode to the running song and tells the room whether audio is now
            // "Left" or "Stereo".
            GlobalPlayHelper.getInstance().setScaleMode(1, 0);
            ImMessageSender.sendLeft(UserSession.getInstance().getRoomId(), true, null);
            ToastUtil.getInstance().showToast(getResources().getString(R.string.accompany_on));
            TrackLogger.getInstance().logCurrentPageButton("blkg_control_accomp_button", "button");

        } else {
            GlobalPlayHelper.getInstance().setScaleMode(1, 1);
            ImMessageSender.sendStereo(UserSession.getInstance().getRoomId(), true, null);
            ToastUtil.getInstance().showToast(getResources().getString(R.string.original_on));
            TrackLogger.getInstance().logCurrentPageButton("blkg_control_original_button", "button");
        }
        updateAccompanyButton();

        if (moreDialog != null
                && moreDialog.getDialog() != null
                && moreDialog.getDialog().isShowing()) {
            moreDialog.refreshSwitchState();
        }
    }

    private void updateAccompanyButton() {
        runOnUiThread(() -> {
            // Every refresh also sends the room the audio state, so a menu display keeps the
            // room's view in step. Songs that cannot sing along always report Stereo.
            if (!singSong) {
                mBtnAccompany.setBackgroundResource(R.drawable.selector_play_menu_accompany_unsupport);
                ImMessageSender.sendStereo(UserSession.getInstance().getRoomId(), true, null);
            } else {
                if (SystemSetHelper.accompanimentEnabled) {
                    mBtnAccompany.setBackgroundResource(R.drawable.selector_play_menu_original);
                    ImMessageSender.sendLeft(UserSession.getInstance().getRoomId(), true, null);
                } else {
                    mBtnAccompany.setBackgroundResource(R.drawable.selector_play_menu_accompany);
                    ImMessageSender.sendStereo(UserSession.getInstance().getRoomId(), true, null);
                }
            }
        });
    }

    private void refreshListIcon() {
        Log.d(tag, "refreshListIcon() called->  " + TempListHolder.getInstance().isEmpty() + " : " + PlayListManager.getInstance().isEmpty());
        runOnUiThread(() -> {
            // An empty temp list means the played list is in use, so the plain list icon shows
            // whatever the type.
            if (TempListHolder.getInstance().isEmpty()) {
                mBtnList.setBackgroundResource(R.drawable.selector_play_menu_list);
            } else {
                switch (briefListType) {
                    case "none":
                        mBtnList.setBackgroundResource(R.drawable.selector_play_menu_list);
                        break;
                    case "songList":
                        mBtnList.setBackgroundResource(R.drawable.selector_play_menu_songlist);
                        break;
                    case "rank":
                        mBtnList.setBackgroundResource(R.drawable.selector_play_menu_rank);
                        break;
                    case "radio":
                        mBtnList.setBackgroundResource(R.drawable.selector_play_menu_radio);
                        break;
                    case "smallVideo":
                        mBtnList.setBackgroundResource(R.drawable.selector_play_menu_small_video);
                        break;
                    case "album":
                        mBtnList.setBackgroundResource(R.drawable.selector_play_menu_album);
                        break;
                }
            }
        });
    }

    private void resetPlayState() {
        Log.e(tag, "resetPlayOperation: 111");
        // The view reset is posted, while the fields below are cleared at once, so a state check
        // right after this call already sees a clean song.
        runOnUiThread(() -> {
            mSeekBar.setProgress(0);
            mSeekBarSecond.setProgress(0);
            mTvTime.setText("");
            mTvCombo.setVisibility(View.GONE);
            mIvPause.setVisibility(View.GONE);

        });

        if (SystemSetHelper.micKaraokeEnabled) {
            MicWifiManager.getInstance().pause();
            MicWifiManager.getInstance().setListener(null);
        }
        // isScoreEnabled reads scoreSong, so this check has to run before scoreSong is cleared
        // below.
        if (gradeManager != null && isScoreEnabled()) {
            Log.d(tag, "stopGrade called");
            gradeManager.stop();
        }
        if (mKscView != null) {
            mKscView.stopKscDraw();
            mKscView.resetKscDraw();
        }
        continueSong = false;
        songStartTime = 0;
        songEndTime = 0;
        kscUrl = "";
        // Zero makes onTickCheck restart idle counting at its next tick.
        lastOperateTime = 0;
        playPosition = 0;
        playDuration = 0;
        scoreSong = false;
        mp3Song = false;
        singSong = false;
        skipStartDone = false;
        skipEndDone = false;
        gameTipShown = false;
        totalScore = 0;
        scoreCount = 0;
        scoreSaved = false;
        combo = 0;
        maxCombo = 0;
        inCombo = false;
        seekEnabled = true;
        barrageDirty = false;
    }

    private void updateUiBeforePlay() {
        if (currentSong != null) {
            // The flags are copied from the song here. Later checks use the copies, and a lyric
            // error can turn scoreSong off for this song alone.
            kscUrl = currentSong.getKscUrl();
            Log.e(tag, "updateUIBeforePlay: " + kscUrl);
            scoreSong = currentSong.isScore();
            mp3Song = currentSong.isMp3();
            singSong = currentSong.isSing();
            runOnUiThread(() -> {
                if (isMp3Song() && TextUtils.isEmpty(kscUrl)) {
                    mClPlayLyricsEmpty.setVisibility(View.VISIBLE);
                } else {
                    mClPlayLyricsEmpty.setVisibility(View.GONE);
                }
                mGradeView.setVisibility(View.GONE);
                mGradeView.clear();
            });

            if (!TextUtils.isEmpty(kscUrl)) {
                mKscView.setOpenDrawByWord(SystemSetHelper.isSettingOn("lyric_draw"));
                mKscView.setMiguMusic(currentSong.isMiGuMusic());
                // For mp3 songs the lyrics are drawn, timed by the buffer position. Video songs
                // only parse the lyrics, to get the vocal times for grading and skipping, and keep
                // the view hidden.
                if (isMp3Song()) {
                    mKscView.startKscDraw(activity, kscUrl, lyricsTimeProvider, lyricsCallback);
                    runOnUiThread(() -> {
                        mKscView.setVisibility(View.VISIBLE);
                        mIvPlayBg.setVisibility(View.VISIBLE);
                    });
                } else {
                    mKscView.startParse(this, kscUrl, lyricsCallback);
                    runOnUiThread(() -> mKscView.setVisibility(View.GONE));
                }
            } else {
                runOnUiThread(() -> mKscView.setVisibility(View.GONE));
            }
            if (isMp3Song()) {
                runOnUiThread(() -> mTvPlayTitleMp3.setVisibility(View.VISIBLE));
                // The mp3 title shows "name-singer" only when the song has a name. Otherwise the
                // previous text stays.
                if (!TextUtils.isEmpty(currentSong.getName())) {
                    mTvPlayTitleMp3.setText(currentSong.getName() + "-" + currentSong.getSingerName());
                }
            } else {
                runOnUiThread(() -> {
                    mTvPlayTitleMp3.setVisibility(View.GONE);
                    mIvPlayBg.setVisibility(View.GONE);
                });
            }
            // 弹幕开启且非MP3歌曲时显示弹幕，否则隐藏
            if (SystemSetHelper.qrEnabled
                    && SystemSetHelper.appBarrageShow
                    && SystemSetHelper.appBarrageEnabled
                    && !isMp3Song()) {
                barrageOn = true;
                showBarrage();
            } else {
                barrageOn = false;
                hideBarrage();
            }


        }
    }

    private boolean isPlayingNow() {
        // Treats a live player as playing, which is enough for seeking and for committing a seek
        // on key up.
        return GlobalPlayHelper.getInstance().isPlayerAlive();
    }

    private void loadGifFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The cached file is named after the last path segment. For example, "/faces/x.gif"
            // maps to cacheDir/x.gif and is downloaded from cdnUrl + "/faces/x.gif" on the first
            // use.
            String appCache = activity.getCacheDir().getPath() + File.separator;
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            File file = new File(appCache + fileName);
            if (file.exists()) {
                showGif(file);
            } else {
                FileDownloader.download(BaseConfig.cdnUrl + url,
                        0, true,
                        appCache, "", new DownloadListener() {
                            @Override
                            public void onSuccess(String filePath) {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    showGif(file);
                                }
                            }
                        });
            }
        }
    }

    private pl.droidsonroids.gif.GifDrawable gifDrawable;

    private void showGif(File file) {
        runOnUiThread(() -> {
            try {
                // A new gif is ignored while one is still playing. Each gif plays once and is
                // cleared after its own duration.
                if (gifDrawable == null || !gifDrawable.isPlaying()) {
                    mIvGif.setVisibility(View.VISIBLE);
                    gifDrawable = null;
                    gifDrawable = new pl.droidsonroids.gif.GifDrawable(file);
                    gifDrawable.setLoopCount(1);
                    mIvGif.setBackground(gifDrawable);
                    mIvGif.postDelayed(() -> {
                        mIvGif.setBackground(null);
                        gifDrawable.stop();
                        mIvGif.setVisibility(View.GONE);
                    }, gifDrawable.getDuration());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    private final AudioDataCallback micCallbackHolder = new AudioDataCallback() {
        @Override
        public void onAudio(byte[] data) {
            // Microphone audio goes to the grader only while the song is being scored.
            if (gradeManager != null && isScoreEnabled()) {
                gradeManager.feed(data);
            }
        }
    };

    /**
     * Returns 0 while the page is in the background, so the grader gets no buffer position then.
     */
    private final ScorePlayer.SizeProvider gradeScoreProvider = () -> resumed ? GlobalPlayHelper.getInstance().getBufferPosition() : 0;

    private final PcmGrader.GradeListener gradeCallback = new PcmGrader.GradeListener() {
        // This belongs to the single callback object given to every new ScorePlayer, so it carries
        // over between songs until a new grade replaces it.
        int lastGrade = 0;
        @Override
        public void onScore(int grade) {
            if (isScoreEnabled()) {
                lastGradeTime = System.currentTimeMillis();
                scoreCount++;
                // The raw grade is added to the total, even when a corrected value is shown below.
                totalScore += grade;
                runOnUiThread(() -> {
                    // For example, grades 80, 85 and 90 build a combo of 3 and show "Combo × 3". A
                    // following 60 resets it. The first hit alone, with a combo of 1, stays
                    // hidden.
                    if (grade >= 78 && SystemSetHelper.songPointVisible) {
                        inCombo = true;
                        combo++;
                        if (combo >= maxCombo) {
                            maxCombo = combo;
                        }
                        if (inCombo && combo > 1) {
                            mTvCombo.setVisibility(View.VISIBLE);
                            mTvCombo.setText("Combo  \u00D7  " + combo);
                        } else {
                            mTvCombo.setVisibility(View.GONE);
                        }

                    } else {
                        inCombo = false;
                        combo = 0;
                        mTvCombo.setVisibility(View.GONE);
                    }
                });

                if (mGradeView != null) {
                    // 上一次已有分数而本次分数过低时，显示的分数修正为随机值
                    int shownGrade;
                    // For example, a previous grade of 70 and a current grade of 6 shows a value
                    // from 50 to 59, while the total still gets 6.
                    if(lastGrade > 0 && grade <= 10) {
                        Random random = new Random();
                        //50--59之间取随机数
                        shownGrade = random.nextInt(10) + 50;
                        LogUtil.logInfoChunked(tag, "原始分数较低:" + grade + "    修正为:" + shownGrade);
                    } else {
                        shownGrade = grade;
                    }

                    mGradeView.setGrade(shownGrade);
                    // The raw grade is kept, so two low grades in a row are both corrected, and
                    // only after a grade of 0 is the next low grade shown as it is.
                    lastGrade = grade;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            com.torrono.tv.lib.utils.log.LogUtil.logErrorChunked(tag, "mGradeCallabck.onError: e = [" + e + "]");
            // A grading failure gives seeking back and hides the grade view. hideGrade also marks
            // the song as continued, so no score is saved for it.
            seekEnabled = true;
            ToastUtil.getInstance().showToast(getResources().getString(R.string.lyrics_parse_error));
            runOnUiThread(() -> hideGrade());
        }
    };

    private final KscView.KscMediaAgent lyricsTimeProvider = () -> GlobalPlayHelper.getInstance().getBufferPosition();


    private final KscView.KscCallback lyricsCallback = new KscView.KscCallback() {
        @Override
        public void onFinish() {
            // Integer division drops the remainder. For example, 32500 becomes 32, and 0 (no
            // times) leaves both skip prompts off.
            songStartTime = mKscView.getSongStartTime() / 1000;
            songEndTime = mKscView.getSongEndTime() / 1000;
            Log.d(tag, "mLyricsCallback.onParseFinish() called mKscStartTime-> " + songStartTime + "  mKscEndTime-> " + songEndTime);
            // Grading appears only for a fresh start of a score song. A continued song hides it.
            if (isScoreEnabled() && !continueSong) {
                showGrade();
            } else {
                hideGrade();
            }
        }

        @Override
        public void onError(Exception e) {
            LogUtil.logErrorChunked(tag, "mLyricsCallback.onError() " + e.getMessage());
            // A lyric failure turns scoring off for this song only, and files a "system" feedback
            // report.
            scoreSong = false;
            runOnUiThread(() -> {
                // 歌词解析失败
                if (isMp3Song()) {
                    mClPlayLyricsEmpty.setVisibility(View.VISIBLE);
                } else {
                    mClPlayLyricsEmpty.setVisibility(View.GONE);
                }
                hideGrade();
            });
            reportPlayError("system");
        }
    };

    public void showGrade() {
        runOnUiThread(() -> {
            mGradeView.clear();
            mGradeView.setVisibility(View.VISIBLE);
            mGradeView.init();
            // Seeking is locked while grading, so a score cannot be raised by skipping parts.
            seekEnabled = false;
        });
    }

    public void hideGrade() {
        runOnUiThread(() -> {
            // Hiding the grade marks the song as continued and zeroes the total, so nothing is
            // saved for the rest of this song.
            continueSong = true;
            seekEnabled = true;
            mGradeView.setVisibility(View.GONE);
            mGradeView.clear();
            mTvCombo.setVisibility(View.GONE);
            inCombo = false;
            combo = 0;
            totalScore = 0;
        });
    }

    private void showBarrage() {
        if (mFlPlayBarrage != null) {
            runOnUiThread(() -> mFlPlayBarrage.setVisibility(View.VISIBLE));
            if (barrageFragment == null) {
                barrageFragment = new PlayBarrageFragment();
            }
            // Pending clears are done before the fragment is shown again, so messages from before
            // the setting change do not reappear.
            if (barrageDirty) {
                barrageFragment.clearMessages();
                barrageDirty = false;
            }
            // The fragment is replaced into its container on every call. commitAllowingStateLoss
            // lets this run after the activity state has been saved without the commit throwing.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_play_barrage, barrageFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void hideBarrage() {
        if (mFlPlayBarrage != null && barrageFragment != null) {
            if (barrageDirty) {
                barrageFragment.clearMessages();
                barrageDirty = false;
            }
            runOnUiThread(() -> mFlPlayBarrage.setVisibility(View.GONE));
        }
    }

    private void clearBarrage() {
        if (mFlPlayBarrage != null && barrageFragment != null) {
            barrageFragment.clearMessages();
        }
    }

    private boolean isScoreEnabled() {
        return scoreSong && SystemSetHelper.songPointVisible;
    }

    private boolean isMp3Song() {
        return mp3Song;
    }

    private boolean isSongAllowed() {
        // Without a current song, nothing is allowed, and the callers' own null checks then skip
        // the pay rules.
        if (currentSong == null) {
            return false;
        }
        if (currentSong.isFree()) {
            return true;
        }
        List<ContentBean> allowedSongs = SelectedSongsHolder.getInstance().getSelectedSongs();
        boolean match = allowedSongs != null && allowedSongs.size() > 0 && allowedSongs.contains(currentSong);
        if (match) {
            return true;
        }
        // A plain substring test: with charge false, the song counts as allowed when its code
        // appears anywhere in contentCode.
        return !TextUtils.isEmpty(contentCode) && !charge && contentCode.contains(currentSong.getCode());
    }

    private final GlobalPlayHelper.TrackInfoProvider playInfoProvider = new GlobalPlayHelper.TrackInfoProvider() {
        @Override
        public String getTrackPageType() {
            return logReferer;
        }

        @Override
        public String getTrackPageId() {
            return logSource;
        }

        @Override
        public String getTrackTitle() {
            // With no temp list, playback is reported as the played list, and unknown list types
            // report the same.
            if (TempListHolder.getInstance().isEmpty()) {
                return "songlist";
            }
            switch (briefListType) {
                case "smallVideo":
                    return "smallvod";
                case "rank":
                    return "content_rank";
                case "radio":
                    return "content_radio";
                default:
                    return "songlist";
            }
        }
    };

    private boolean playSongByPolicy(boolean launchAfterDisplay) {
        // Unpaid users are sent to the order page for MiGu songs before any free-play rule
        // applies.
        if ((currentSong != null)
                && !UserConfig.isPaidOrder()
                && currentSong.isMiGuMusic()) {
            jumpToPayPage(currentSong.getCode());
            return true;
        }

        if ((currentSong != null)
                && !UserConfig.isPaidOrder()
                && !isSongAllowed()) {
            // Free-play modes: 0 always needs purchase, 1 allows a preview until freePlayDuration,
            // 2 needs purchase, and 3 allows a daily quota. An unknown mode lets the song play.
            switch (SystemSetHelper.getFreePlayMode()) {
                case 0:
                    playWithBuyPolicy();
                    return true;
                case 1:
                    // At song start playPosition has just been reset to 0, so mode 1 usually lets
                    // the song begin, and progressTask applies the limit later.
                    return playAfterPlayTime();
                case 2:
                    return playAfterTimedPolicy();
                case 3:
                    return playByDailyFree(launchAfterDisplay);
            }
            return false;
        }

        return false;
    }

    private boolean playWithBuyPolicy() {
        if ((currentSong != null)
                && !UserConfig.isPaidOrder()
                && !isSongAllowed()) {
            jumpToPayPage(currentSong.getCode());
            return true;
        }
        return false;
    }

    private boolean playAfterPlayTime() {
        // The same conditions as playSongByPolicy plus mode 1. Each tick and each committed seek
        // calls this, and it opens the order page once the position reaches freePlayDuration.
        boolean jumped = false;
        if (currentSong != null
                && !UserConfig.isPaidOrder()
                && !isSongAllowed()
                && SystemSetHelper.getFreePlayMode() == 1
                && playPosition >= SystemSetHelper.freePlayDuration) {
            jumpToPayPage(currentSong.getCode());
            jumped = true;
        }
        return jumped;
    }

    private boolean playAfterTimedPolicy() {
        boolean jumped = false;
        if (currentSong != null
                && !UserConfig.isPaidOrder()
                && !isSongAllowed()
                && SystemSetHelper.getFreePlayMode() == 2) {
            jumpToPayPage(currentSong.getCode());
            jumped = true;
        }
        return jumped;
    }

    private boolean playByDailyFree(boolean launchAfterDisplay) {
        boolean jumped = false;
        if (currentSong != null
                && !UserConfig.isPaidOrder()
                && !isSongAllowed()
                && SystemSetHelper.getFreePlayMode() == 3) {
            // The stored value has the form "day:count". For example, with a quota of 3 and "D:2"
            // stored for today, the song plays and "D:3" is saved. The next song reads "D:3",
            // reaches the quota and opens the order page.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = sdf.format(new Date());
            String policy = PrefsUtils.getString("sp_blkg", "freePolicy", "");
            if (TextUtils.isEmpty(policy)) {
                // 没有缓存过：记为当日第1次
                Log.d(tag, "当日没有缓存过，加一");
                // Counting happens only when launchAfterDisplay is true, as in canPlayContent.
                // playSongList checks with false, so one song is not counted twice.
                if (launchAfterDisplay) {
                    PrefsUtils.putString("sp_blkg", "freePolicy", currentDate + ":" + 1);
                }
            } else {
                String[] split = policy.split(":");
                // A stored value that does not split into exactly two parts lets the song play
                // without counting.
                if ((split != null) && (split.length == 2)) {
                    if (currentDate.equalsIgnoreCase(split[0])) {
                        int c = Integer.parseInt(split[1]);
                        if (c < SystemSetHelper.freeDailySongCount) {
                            Log.d(tag, "当日免费数量：" + SystemSetHelper.freeDailySongCount + "  已播放免费数量：" + c);
                            if (launchAfterDisplay) {
                                c++;
                                PrefsUtils.putString("sp_blkg", "freePolicy", currentDate + ":" + c);
                            }
                        } else {
                            jumpToPayPage(currentSong.getCode());
                            jumped = true;
                        }
                    } else {
                        // 缓存的不是当日：记为当日第1次
                        Log.d(tag, "当日未曾播放过");
                        if (launchAfterDisplay) {
                            PrefsUtils.putString("sp_blkg", "freePolicy", currentDate + ":" + 1);
                        }
                    }
                }
            }
        }
        return jumped;
    }


    private void jumpToPayPage(String contentCode) {
        // Clears the page source before routing to the order page, and then finishes this page.
        clearPageSource();
        PageRouter.openOrderPage(activity, contentCode);
        finish();
    }

    private io.reactivex.disposables.Disposable requestDisposable;

    private void loadSongDetails(String contentCode) {
        // The disposable is kept so that onPause can dispose of the request once the page is
        // finishing.
        requestDisposable = ContentDetailHelper.batchContentDetail(contentCode, new ContentDetailHelper.Callback() {
            @Override
            public void onSuccess(List<ContentBean> contentList) {
                if (activity != null && !activity.isFinishing()) {
                    hideLoadingDialog();
                    LogUtil.logInfoChunked(tag, "请求歌曲详情成功");
                    playSongList(contentList);
                }
            }

            @Override
            public void onFailure(String text) {
                LogUtil.logInfoChunked(tag, "请求歌曲详情失败");
                if (activity != null && !activity.isFinishing()) {
                    hideLoadingDialog();
                }
            }
        });
    }

    private void playSongList(List<ContentBean> songList) {
        if (songList == null || songList.size() == 0) {
            return;
        }

        // For example, [A, B, C, D] with contentIndex 2 becomes [C, D, A, B]. An index of 0 or one
        // outside the list leaves the order as it is. The views are copied into a new list before
        // it is changed.
        if (contentIndex > 0 && contentIndex < songList.size()) {
            List<ContentBean> head = songList.subList(contentIndex, songList.size());
            List<ContentBean> tail = songList.subList(0, contentIndex);
            songList = new ArrayList<>();
            songList.addAll(head);
            songList.addAll(tail);
        }

        for (ContentBean bean : songList) {
            if (bean != null) {
                LogUtil.logInfoChunked(this.tag,"parseSongDataAndPlay() called bean--> " + bean.getName());
            }
        }
        currentSong = songList.get(0);
        // Checked with launchAfterDisplay false, so no daily free play is counted yet, and
        // canPlayContent counts it when the song starts.
        boolean cancelPlay = playSongByPolicy(false);
        if (cancelPlay) {
            // 是否需要追加到已点列表
            if (TextUtils.isEmpty(briefListType) || "none".equals(briefListType)) {
                // Even when the order page opens, a plain launch still adds the songs to the
                // played list.
                PlayListManager.getInstance().postAddSongs(true, false, false, songList);
            }
            return;
        }

        if (TextUtils.isEmpty(briefListType) || "none".equals(briefListType)) {
            //是否播放当前歌曲
            final ContentBean prSong = GlobalPlayHelper.getInstance().getCurrentContent();
            boolean doAdd = true;
            // When the first song is already playing, it is taken out of the list and continued as
            // playType 2, and the rest are added without starting playback.
            if (prSong != null && prSong.equals(songList.get(0))) {
                doAdd = false;
                songList.remove(prSong);
                playSongWithAd(prSong, 2);
            }
            PlayListManager.getInstance().postAddSongs(true, doAdd, false, songList);
        } else {
            if ("album".equals(briefListType)) {
                // Album songs launched without charge are registered as selected, so isSongAllowed
                // and refreshTitle treat them as free.
                if (!charge) {
                    SelectedSongsHolder.getInstance().updateSongs(songList);
                }
            }
            TempListHolder.getInstance().setTempList(songList);
            // Other list types play from the temp list. playType 1 starts at queue position 0.
            playSongWithAd(TempListHolder.getInstance().getTempList().get(0), 1);
        }
    }

    private void saveScore(ContentBean bean) {
        // Copied before hasNextSong's resetPlayState zeroes the total, so the request and its
        // callback see the real total.
        final int tempTotalScore = this.totalScore;
        ScoreReportSaveRequest request = new ScoreReportSaveRequest();
        request.setMaxCombo(maxCombo);
        request.setNickname(AccountHelper.getInstance(this).getWxNickname());
        // The average grade. For example, a total of 820 over 10 grades sends 82.0, and a count of
        // 0 sends 0.0.
        request.setScore(scoreCount != 0 ? tempTotalScore * 1.0f / scoreCount : 0.0);
        request.setScoreVersion("1.0");
        request.setSongCode(bean.getCode());
        request.setSongName(bean.getName());
        request.setUserId(UserConfig.getUserId());
        subscriptionIds.add(ApiClient.newPostRequest("blkg/score-report/save")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String response) {
                        handleSaved(response);
                    }

                    protected void handleSaved(String data) {
                        LogUtil.logInfoChunked(tag, "保存打分结果成功 tempTotalScore: " + tempTotalScore + "  mIsContinueSong: " + continueSong);
                        if (activity != null && !activity.isFinishing()) {
                            // continueSong is read when the response arrives. Success marks the
                            // score saved only with a positive total, and honors are requested in
                            // every case.
                            if (tempTotalScore > 0 && !continueSong) {
                                scoreSaved = true;
                            }
                            requestHonors();
                        }
                    }

                    @Override
                    protected void onError(int code, String text) {
                        super.onError(code, text);
                        LogUtil.logInfoChunked(tag, "保存打分结果失败");
                        if (activity != null && !activity.isFinishing()) {
                            // A failed save still goes on to honors, and the flow then skips the
                            // report dialog.
                            scoreSaved = false;
                            requestHonors();
                        }
                    }
                }));
    }

    public void requestHonors() {
        subscriptionIds.add(ApiClient.newPostRequest("ssg/medal/get-latest-owned-for-pop-up")
                .addParam("userId", UserConfig.getUserId())
                .addParam("appCode", BaseConfig.appKey)
                .enqueue(new ApiCallback<HonorListBean>() {
                    @Override
                    protected void onApiSuccess(HonorListBean data) {
                        handleHonors(data);
                    }

                    protected void handleHonors(HonorListBean honorList) {
                        // The result is ignored unless the page is in front, so no dialog opens
                        // over another page.
                        if (activity != null && !activity.isFinishing() && resumed) {
                            // New medals come first. Otherwise a saved score shows the report, and
                            // anything else goes to the next song.
                            if (honorList != null
                                    && honorList.getMedalList() != null
                                    && !honorList.getMedalList().isEmpty()) {
                                LogUtil.logInfoChunked(tag, "获取到新荣誉，显示荣誉弹框");
                                showHonorDialog(honorList.getMedalList());
                            } else if (scoreSaved) {
                                LogUtil.logInfoChunked(tag, "没有新荣誉，提交分数成功，显示成绩单弹框");
                                showSongReportDialog();
                            } else {
                                if (isScoreEnabled()) {
                                    LogUtil.logInfoChunked(tag, "没有新荣誉，非打分歌曲，播放完成下一曲");
                                } else {
                                    LogUtil.logInfoChunked(tag, "没有新荣誉，提交分数失败，播放完成下一曲");
                                }
                                checkHasNextAndPlay();
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        if (activity != null && !activity.isFinishing() && resumed) {
                            // A failed honor request falls back to the same choice between the
                            // report dialog and the next song.
                            if (scoreSaved) {
                                LogUtil.logInfoChunked(tag, "获取新荣誉异常，提交分数成功，显示成绩单弹框");
                                showSongReportDialog();
                            } else {
                                LogUtil.logInfoChunked(tag, "获取新荣誉异常，提交分数失败，播放完成下一曲");
                                checkHasNextAndPlay();
                            }
                        }
                    }
                }));
    }

    private void checkHasNextAndPlay() {
        boolean hasNext = GlobalPlayHelper.getInstance().hasNextContent();
        LogUtil.logInfoChunked(tag, "播放完成，是否还有下一首：" + hasNext);
        if (hasNext) {
            playNext();
        } else {
            // With no next song, the page acts only when it is in front. It then opens
            // recommendations or queues five of them, depending on guess_like_type.
            if (resumed) {
                if (SystemSetHelper.isSettingOn("guess_like_type")) {
                    LogUtil.logInfoChunked(tag, "没有下一首,跳到猜你喜欢");
                    clearPageSource();
                    GuessWhatYouLikeActivity.start(activity, currentSong.getCode());
                    finish();
                } else {
                    LogUtil.logInfoChunked(tag, "没有下一首,配置跳过猜你喜欢页面，直接请求五首歌加到已点列表");
                    requestGuessLike();
                }
            }
        }
    }

    private void requestGuessLike() {
        GuessYouLikeRequest request = new GuessYouLikeRequest();
        request.setUserId(UserConfig.getUserId());
        request.setConfigCode(SystemSetHelper.getSetting("guess_like"));
        // Recommendations are based on the song that just ended, and five are asked for.
        request.setContentCode(currentSong.getCode());
        request.setPageCode("blkg_guess_like_column");
        request.setSize(5);
        subscriptionIds.add(ApiClient.newPostRequest("blkg/recommend/list-song-recommend")
                .addObject(request)
                .enqueue(new ApiCallback<GuessYouLikeBean>() {
                    @Override
                    protected void onApiSuccess(GuessYouLikeBean data) {
                        handleGuessSongs(data);
                    }

                    protected void handleGuessSongs(GuessYouLikeBean data) {
                        Log.d("ApiCallback", "onApiSuccess() called with: data = [" + data + "]");
                        if (activity != null && !activity.isFinishing()) {
                            playGuessSongs(data);
                        }
                    }

                    @Override
                    protected void onError(int code, String text) {
                        super.onError(code, text);
                        if (activity != null && !activity.isFinishing()) {
                            ToastUtil.getInstance().showToastResId(R.string.request_fail);
                            Log.d("ApiCallback", "onError() called with: text = [" + text + "]");
                        }
                    }
                }));
    }

    private void reportPlayError(String reportType) {
        if (currentSong != null) {
            StringBuilder builder = new StringBuilder();
            // The feedback text has the form "code|name|singer|reason". Any type other than
            // "video" is reported as a lyric parse failure.
            builder.append(currentSong.getCode()).append("|");
            builder.append(currentSong.getName()).append("|");
            builder.append(currentSong.getSingerName()).append("|");
            if ("video".equals(reportType)) {
                builder.append("播放失败");
            } else {
                builder.append("歌词解析失败");
            }
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("type", reportType);
                json.put("contentCode", currentSong.getCode());
                json.put("contentName", currentSong.getName());
                json.put("contentPlayer", currentSong.getSingerName());
                if ("video".equals(reportType))
                    json.put("feedbackContent", "播放失败");
                else
                    json.put("feedbackContent", "歌词解析失败");
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            FeedbackRequest request = new FeedbackRequest();
            request.setUserId(UserConfig.getUserId());
            request.setFeedbackContent(builder.toString());
            request.setFeedbackType("problem");
            request.setExtra(json.toString());
            // Unlike the other requests, this one is not added to subscriptionIds, and its result
            // is only logged.
            ApiClient.newPostRequest("ssg/feedback/report")
                    .addObject(request)
                    .enqueue(new Callback<ApiResponse<String>>() {
                        @Override
                        public void onSuccess(ApiResponse<String> response) {
                            ApiResponse<String> apiResponse = response;
                            handleFeedbackResult(apiResponse);
                        }

                        public void handleFeedbackResult(ApiResponse<String> apiResponse) {
                            if (apiResponse.isSuccess()) {
                                Log.d(tag, "自动反馈成功: " + builder.toString());
                            }
                        }
                    });
        }
    }

    private void playGuessSongs(GuessYouLikeBean data) {
        if (data == null || data.getSongList() == null || data.getSongList().size() == 0) {
            return;
        }
        // The recommended songs are added to the played list with the same flags as a plain launch
        // that plays them.
        PlayListManager.getInstance().postAddSongs(true, true, false, data.getSongList());
    }

    private void updateImStatus() {
        if (currentSong == null) {
            return;
        }
        // "Left" is reported only when accompaniment is on and the song can sing along. Otherwise
        // the audio is "Stereo".
        String audioType = SystemSetHelper.accompanimentEnabled && singSong ? "Left" : "Stereo";
        String playState = GlobalPlayHelper.getInstance().isPlayerAlive() ? "play" : "pause";
        boolean mainEnabled = SystemSetHelper.qrEnabled && isScoreEnabled();
        boolean barrageEnabled = SystemSetHelper.qrEnabled && SystemSetHelper.appBarrageEnabled && !isMp3Song();
        ImMessageSender.sendPlaySetting(UserSession.getInstance().getRoomId(), audioType, playState, mainEnabled, barrageEnabled, true, null);
    }

    private void handleImControl(String action) {
        // Remote commands share the key debounce, so a command within 200 ms of a key press or of
        // another command is dropped.
        if (System.currentTimeMillis() - lastKeyTime > 200) {
            lastKeyTime = System.currentTimeMillis();
        } else {
            return;
        }

        if ("next".equals(action)) {
            // Next and replay from the room are marked as the user's own actions before they run.
            GlobalPlayHelper.getInstance().setTriggerType("active");
            playNext();
        } else if ("replay".equals(action)) {
            GlobalPlayHelper.getInstance().setTriggerType("active");
            replaySong();
        } else if ("play".equals(action)) {
            runOnUiThread(() -> mIvPause.setVisibility(View.GONE));
            resumePlay();
        } else if ("pause".equals(action)) {
            // A remote pause needs a live player, while a remote play resumes and hides the icon
            // in any case.
            if (GlobalPlayHelper.getInstance().isPlayerAlive()) {
                runOnUiThread(() -> mIvPause.setVisibility(View.VISIBLE));
                pausePlay();
            }
        } else if ("Stereo".equals(action)) {
            // Stereo and Left set accompaniment off and on. For songs that cannot sing along this
            // only shows the unsupported toast.
            setAccompaniment(false);
        } else if ("Left".equals(action)) {
            setAccompaniment(true);
        }
    }

    // playType：0 播放下一首，1 临时列表，2 播放同一首，3 主动点播
    private void playSongWithAd(ContentBean songBean, int playType) {
        // Any pause ad is removed before a new song is chosen.
        hidePauseAd();
        if (songBean != null) {
            if (BaseConfig.isNewTv() && !songBean.isMiGuMusic()) {
                // The availability check runs on a new thread. The ad lists are fetched on that
                // thread, and the view work is posted back to the UI thread.
                new Thread(() -> {
                    boolean b = NewTvOttLoginUtil.getInstance().checkQuery(songBean.getCode());
                    Log.i("NewTv", "全屏未来电视审核状态：" + "Code=" + songBean.getCode() + " 结果：" + b);
                    if (b) {
                        showPreAd(songBean, playType);
                        showFloatAd();
                    } else {
                        runOnUiThread(() -> {
                            ToastUtil.getInstance().show("该节目已下线");
                            nextEnabled = true;
                            // An offline song in the temp list is skipped at once. One in the main
                            // played list is removed first, and the "HaveSome.remove" observer
                            // advances through pendingRefresh.
                            boolean isTempList = TempListHolder.getInstance().removeFromTempList(songBean);
                            if (!isTempList) {
                                pendingRefresh = true;
                                PlayListManager.getInstance().removeSong(songBean, false);
                            } else {
                                playNext();
                            }
                        });
                    }
                }).start();
            } else if (BaseConfig.isNewTv()) {
                // MiGu songs on isNewTv builds get the ads without the availability check.
                showPreAd(songBean, playType);
                showFloatAd();
            } else {
                playWithoutAd(songBean, playType);
            }
        }
    }

    private void showPauseAd() {
        if (BaseConfig.isNewTv()) {
            LogUtil.logDebugChunked("NewTv","showNewTvPauseAd");
            // Only the first pause ad is used, with one of its materials picked at random. For
            // example, three materials give an index from 0 to 2.
            List<NewTvAdBean> pauseAdList = NewTvAdUtil.getInstance().getAD("pause", "0");
            if (pauseAdList == null || pauseAdList.size() <= 0) {
                return;
            }
            NewTvAdBean adBean = pauseAdList.get(0);
            if (adBean != null && adBean.getMaterials() != null && adBean.getMaterials().size() > 0) {
                Log.i("NewTv","materials-->" + adBean.toString());

                // 随机选取一个素材
                int size = adBean.getMaterials().size();
                int i = new Random().nextInt(size);
                NewTvAdMaterialBean material = adBean.getMaterials().get(i);
                if (material != null) {
                    int mid = adBean.getMid();
                    int aid = adBean.getAid();
                    int materialId = material.getId();
                    int playTime = material.getPlay_time();

                    // The impression report needs the current song's code and is skipped without a
                    // song. The two log uploads are sent either way.
                    if (currentSong != null) {
                        NewTvAdUtil.getInstance().report(String.valueOf(mid), String.valueOf(aid), String.valueOf(materialId), null,
                                currentSong.getCode(), String.valueOf(playTime), null);
                    }
                    String eventInfo = "0,0,0," + mid + "," + aid + "," + materialId + ",0";
                    NewTvLogUtil.getInstance().logUpload(6, eventInfo);

                    eventInfo = "1,0,0," + mid + "," + aid + "," + materialId + ",0";
                    NewTvLogUtil.getInstance().logUpload(6, eventInfo);

                    String filePath = material.getFile_path();

                    mIvPauseAdContainer.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(filePath, mIvPauseAdContainer);

                }
            }
        }

    }

    private void hidePauseAd() {
        if (mIvPauseAdContainer != null) {
            mIvPauseAdContainer.setVisibility(View.GONE);
        }
    }

    private void showFloatAd() {
        if (BaseConfig.isNewTv()) {

            // Only the first float ad is used, with a random material, as for the pause ad.
            List<NewTvAdBean> floatAdList = NewTvAdUtil.getInstance().getAD("float", "0");

            if (floatAdList == null || floatAdList.size() <= 0) {
                return;
            }

            NewTvAdBean adBean = floatAdList.get(0);
            if (adBean != null && adBean.getMaterials() != null && adBean.getMaterials().size() > 0) {
                Log.i("NewTv","materials-->" + adBean.toString());

                int size = adBean.getMaterials().size();
                int i = new Random().nextInt(size);
                NewTvAdMaterialBean material = adBean.getMaterials().get(i);

                if (material != null) {
                    int mid = adBean.getMid();
                    int aid = adBean.getAid();
                    int materialId = material.getId();
                    int playTime = material.getPlay_time();
                    if (currentSong != null) {
                        NewTvAdUtil.getInstance().report(String.valueOf(mid), String.valueOf(aid), String.valueOf(materialId), null,
                                currentSong.getCode(), String.valueOf(playTime), null);
                    }
                    String eventInfo = "0,0,0," + mid + "," + aid + "," + materialId + ",0";
                    NewTvLogUtil.getInstance().logUpload(6, eventInfo);

                    eventInfo = "1,0,0," + mid + "," + aid + "," + materialId + ",0";
                    NewTvLogUtil.getInstance().logUpload(6, eventInfo);
                    String filePath = material.getFile_path();

                    // Posted to the UI thread because playSongWithAd can call this from its check
                    // thread.
                    runOnUiThread(() -> {
                        if (mIvFloatAd != null) {
                            ImageLoader.getInstance().loadImage(filePath, mIvFloatAd);
                        }

                    });
                }
            }
        }
    }

    /**
     * msg.what is reused as the seconds left, arg1 as playType and obj as the song. Each message
     * shows the count and posts itself again 1000 ms later with one less. At 0 the label and
     * container hide, the ad player stops and is released, and the song starts. Example: a
     * play_time of 5 shows 5 down to 1, then plays the song. If preAdText is null, the chain stops
     * without starting the song.
     */
    @SuppressLint("HandlerLeak")
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContentBean bean = (ContentBean) msg.obj;
            int playType = msg.arg1;
            int time = msg.what;
            // At zero the label and container hide and the ad player is released before the song
            // starts, so the two players do not overlap.
            if (time == 0) {
                if (preAdText != null) {
                    preAdText.setVisibility(View.GONE);
                    preAdText = null;
                    mLayoutPreAdContainer.setVisibility(View.GONE);
                }
                if(player != null){
                    player.stop();
                    player.release();
                    player = null;
                }

                // 广告播完后开始播放歌曲
                playWithoutAd(bean, playType);
            } else {
                // A new Message is built because the one being handled is recycled once
                // handleMessage returns.
                Message message = new Message();
                message.what = msg.what - 1;
                message.arg1 = playType;
                message.obj = bean;
                if (preAdText != null) {
                    preAdText.setText("广告剩余" + msg.what + "秒");
                    adHandler.sendMessageDelayed(message, 1000);
                }
            }

        }
    };

    private void showPreAd(ContentBean songBean, int playType) {
        LogUtil.logDebugChunked("NewTv","showNewTvPreAd() called with: songBean = [" + songBean.getName() + "], playType = [" + playType + "]");
        // The ad list is fetched on the calling thread, which may be the availability check
        // thread, and the playback setup runs on the UI thread.
        List<NewTvAdBean> preAdList = NewTvAdUtil.getInstance().getAD("before", "0");
        runOnUiThread(() -> {
            playPreAd(songBean, playType, preAdList);
        });

    }

    /**
     * Only the first ad and its first material are used, and only a "video" material is played
     * through the countdown; another type ends the countdown at once. An empty ad list plays the
     * song directly.
     */
    private void playPreAd(ContentBean songBean, int playType, List<NewTvAdBean> preAdList) {
        if (preAdList == null || preAdList.size() <= 0) {
            Log.d(tag,"showNewTvPreAd() called with: 广告为空 songBean = [" + songBean.getName() + "]");
            // 广告为空时，直接播放歌曲
            playWithoutAd(songBean, playType);
            return;
        }
        NewTvAdBean adBean = preAdList.get(0);
        if (adBean != null && adBean.getMaterials() != null && adBean.getMaterials().size() > 0) {
            LogUtil.logInfoChunked("NewTv","materials-->" + adBean.toString());
            NewTvAdMaterialBean material = adBean.getMaterials().get(0);
            if (material != null) {
                // 展示前停止正在播放的视频
                GlobalPlayHelper.getInstance().stopPlayback();
                // The ad player is reused when it exists and stopped before the new ad. Otherwise
                // a new one is created.
                if(player != null){
                    player.stop();
                }else {
                    player = PlayerGenerator.INSTANCE.generate();
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A new label is added over the content for each pre-roll. adHandler hides it at
                // the end and drops the reference.
                preAdText = new TextView(this);
                preAdText.setTextColor(Color.WHITE);
                preAdText.setBackgroundColor(Color.TRANSPARENT);
                preAdText.setTextSize(ResourceUtils.getDimensionPixelSize2(R.dimen.px15));
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, ResourceUtils.getDimensionPixelSize2(R.dimen.px20), ResourceUtils.getDimensionPixelSize2(R.dimen.px20), 0);
                preAdText.setLayoutParams(params);
                addContentView(preAdText, params);
                preAdText.bringToFront();

                // 播放前广告上报
                int mid = adBean.getMid();
                int aid = adBean.getAid();
                int materialId = material.getId();
                String filePath = material.getFile_path();
                int playTime = material.getPlay_time();
                if (currentSong != null) {
                    NewTvAdUtil.getInstance().report(String.valueOf(mid), String.valueOf(aid), String.valueOf(materialId), null, currentSong.getCode(),
                            String.valueOf(playTime), null);
                }
                String eventInfo = "0,0,0," + mid + "," + aid + "," + materialId + ",0";
                NewTvLogUtil.getInstance().logUpload(6, eventInfo);

                eventInfo = "1,0,0," + mid + "," + aid + "," + materialId + ",0";
                NewTvLogUtil.getInstance().logUpload(6, eventInfo);

                LogUtil.logInfoChunked("NewTv","play_time-->" + playTime);

                // Video ads play in the container at its current size, and the countdown starts
                // immediately with the material's play_time as the number of seconds.
                if ("video".equals(material.getType())) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("url", filePath);
                        json.put("position", 0);
                        json.put("x", 0);
                        json.put("y", 0);
                        json.put("type", 1);
                        json.put("width", mLayoutPreAdContainer.getWidth());
                        json.put("height", mLayoutPreAdContainer.getHeight());
                        mLayoutPreAdContainer.setVisibility(View.VISIBLE);
                        player.playInLayout(mLayoutPreAdContainer, json, null);
                        Message msg = new Message();
                        msg.what = playTime;
                        msg.arg1 = playType;
                        msg.obj = songBean;
                        adHandler.sendMessage(msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Only a video is played: the countdown ends at once and the song starts.
                    adHandler.sendMessage(adHandler.obtainMessage(0, playType, 0, songBean));
                }
            }
        }
    }

    private void playWithoutAd(ContentBean songBean, int playType) {
        // The loading dialog stays up until GlobalPlayHelper reports back through canPlayContent,
        // onSongStart or onPlayNext.
        showLoadingDialog();
        // Type 0 advances the queue, 2 replays the given song with false as the flag, 3 plays it
        // by code, and any other type starts the temp queue at position 0.
        if (playType == 0) {
            com.torrono.tv.lib.utils.log.LogUtil.logErrorChunked("NewTv", "showNewTvPreAd:   播放下一首");
            GlobalPlayHelper.getInstance().playNext();
        } else if (playType == 2) {
            com.torrono.tv.lib.utils.log.LogUtil.logErrorChunked("NewTv", "showNewTvPreAd:   播放同一首歌");
            GlobalPlayHelper.getInstance().playContent(songBean, false);
        } else if (playType == 3) {
            com.torrono.tv.lib.utils.log.LogUtil.logErrorChunked("NewTv", "showNewTvPreAd:   主动点播");
            GlobalPlayHelper.getInstance().playByCode(songBean.getCode(), true);
        } else {
            com.torrono.tv.lib.utils.log.LogUtil.logErrorChunked("NewTv", "showNewTvPreAd:   临时列表");
            GlobalPlayHelper.getInstance().playFromQueue(0);
        }
    }
}
