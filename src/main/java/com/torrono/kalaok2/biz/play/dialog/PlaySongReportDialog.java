/*
 * Shows the score report after a song has been sung and lets the user move on, sing again, share
 * or back out. loadData wires the queue events, the rank list, the focus-driven countdown and the
 * level table, then requests the report for songCode; the request callback fills in the score,
 * combo, rank, level badge, the top three singers and the rest of the ranking. Focusing the
 * next-song area starts a ten-second countdown that, on reaching zero, does the same as clicking
 * that area. Every outcome is reported to the ReportListener passed to setActionListener; with no
 * listener set, the buttons do nothing and the back key is left to default handling.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.adapter.PlaySongRankAdapter;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.enums.PlayListTypeEnum;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.ScoreReportGetRequest;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.ScoreReportBean;
import com.torrono.kalaok2.net.respone.SongReportLevelBean;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaySongReportDialog extends BasePlayDialog {

    @BindView(R.id.tv_song_name)
    TextView mTvSongName;
    @BindView(R.id.tv_song_level)
    TextView mTvSongLevel;
    @BindView(R.id.tv_level_explain)
    TextView mTvLevelExplain;
    @BindView(R.id.iv_level)
    ImageView mIvLevel;
    @BindView(R.id.tv_song_score)
    TextView mTvSongScore;
    @BindView(R.id.tv_song_combo)
    TextView mTvSongCombo;
    @BindView(R.id.tv_song_rank)
    TextView mTvSongRank;
    @BindView(R.id.tv_song_beat)
    TextView mTvSongBeat;
    @BindView(R.id.tv_sing_count)
    TextView mTvSingCount;
    @BindView(R.id.cl_next)
    ViewGroup mClNext;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_next_song_name)
    TextView mTvNextSongName;
    @BindView(R.id.btn_sing_again)
    Button mBtnSingAgain;
    @BindView(R.id.btn_share)
    Button mBtnShare;
    @BindView(R.id.tv_person_name_first)
    TextView mTvPersonNameFirst;
    @BindView(R.id.tv_person_score_first)
    TextView mTvPersonScoreFirst;
    @BindView(R.id.tv_person_name_second)
    TextView mTvPersonNameSecond;
    @BindView(R.id.tv_person_score_second)
    TextView mTvPersonScoreSecond;
    @BindView(R.id.tv_person_name_third)
    TextView mTvPersonNameThird;
    @BindView(R.id.tv_person_score_third)
    TextView mTvPersonScoreThird;
    @BindView(R.id.rv_song_rink)
    RecyclerView mRvSongRink;

    /**
     * Song whose report is fetched. It must be set through setSongCode before loadData runs,
     * because requestScoreReport sends it as it stands.
     */
    private String songCode;
    private PlaySongRankAdapter rankAdapter;
    /**
     * Sent as topN in the report request.
     */
    private final int rankLimit = 10; //榜单显示前几位
    private final int countdownLimit = 10; //倒计时是几秒
    private boolean hasNextSong = false;
    /**
     * Current countdown subscription. It is replaced each time the next-song area gains focus, and
     * disposed on focus loss, on share and on dismissal.
     */
    private Disposable countdownDisposable;
    /**
     * Ten level entries ordered from lowest to highest. showScoreReport picks one by index, so
     * this order must match its score bands.
     */
    private List<SongReportLevelBean> levelBeans;
    private ReportListener actionListener;
    /**
     * These three are cached from the report so that onShare can pass them on; until the report
     * arrives they stay empty or 0.
     */
    private String beatPercent = ""; //百分比
    private int maxCombo = 0; //最大连击
    private String score = ""; //分数

    public void setSongCode(String songCode) {
        this.songCode = songCode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_song_report;
    }

    @Override
    protected void loadData() {
        // Order matters. The adapter from initRecyclerView and the level table built in
        // setupLevelsAndNext must exist before requestScoreReport's success callback uses them.
        observeEvents();
        initRecyclerView();
        setupNextFocus();
        setupLevelsAndNext();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    /**
     * Vertical list for the rank entries that follow the top three. Item animations are turned off
     * and stable ids are enabled on the adapter.
     */
    private void initRecyclerView() {
        mRvSongRink.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rankAdapter = new PlaySongRankAdapter();
        rankAdapter.setHasStableIds(true);
        mRvSongRink.setItemAnimator(null);
        mRvSongRink.setAdapter(rankAdapter);
    }

    private void setupNextFocus() {
        // Focus on the next-song area drives the auto-advance. Gaining focus starts the countdown;
        // losing it stops the countdown and restores the plain next-song label that the countdown
        // had overwritten.
        mClNext.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                startCountdown();
            } else {
                cancelCountdown();
                mTvNext.setText(getResources().getString(R.string.next_song));
            }
        });
    }

    /**
     * Each of the three queue events (list data loaded, song added, song removed) refreshes the
     * next-song line. The observers are bound to this dialog's lifecycle, so they stop receiving
     * events once the dialog is destroyed.
     */
    private void observeEvents() {
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(@Nullable RequestStatus requestStatus) {
                updateNextSong();
            }
        });
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(this, new Observer<ContentBean>() {
            @Override
            public void onChanged(@Nullable ContentBean contentBean) {
                updateNextSong();
            }
        });
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, new Observer<ContentBean>() {
            @Override
            public void onChanged(@Nullable ContentBean contentBean) {
                updateNextSong();
            }
        });
    }

    /**
     * Builds the level table, then shows the first next-song text from GlobalPlayHelper, then
     * starts the network request.
     */
    private void setupLevelsAndNext() {
        SongReportLevelBean levelE = new SongReportLevelBean(R.string.report_level_e,
                R.string.report_level_explain_e, R.drawable.ic_song_report_score_e);
        SongReportLevelBean levelD = new SongReportLevelBean(R.string.report_level_d,
                R.string.report_level_explain_d, R.drawable.ic_song_report_score_d);
        SongReportLevelBean levelC = new SongReportLevelBean(R.string.report_level_c,
                R.string.report_level_explain_c, R.drawable.ic_song_report_score_c);
        SongReportLevelBean levelB = new SongReportLevelBean(R.string.report_level_b,
                R.string.report_level_explain_b, R.drawable.ic_song_report_score_b);
        SongReportLevelBean levelA = new SongReportLevelBean(R.string.report_level_a,
                R.string.report_level_explain_a, R.drawable.ic_song_report_score_a);
        SongReportLevelBean levelS = new SongReportLevelBean(R.string.report_level_s,
                R.string.report_level_explain_s, R.drawable.ic_song_report_score_s);
        SongReportLevelBean levelSs = new SongReportLevelBean(R.string.report_level_ss,
                R.string.report_level_explain_ss, R.drawable.ic_song_report_score_ss);
        SongReportLevelBean levelSss = new SongReportLevelBean(R.string.report_level_sss,
                R.string.report_level_explain_sss, R.drawable.ic_song_report_score_sss);
        SongReportLevelBean levelR = new SongReportLevelBean(R.string.report_level_r,
                R.string.report_level_explain_r, R.drawable.ic_song_report_score_r);
        SongReportLevelBean levelSr = new SongReportLevelBean(R.string.report_level_sr,
                R.string.report_level_explain_sr, R.drawable.ic_song_report_score_sr);
        // showLevel relies on this index order: 0 is E, 5 is S, 9 is SR.
        levelBeans = new ArrayList<>();
        levelBeans.add(levelE);
        levelBeans.add(levelD);
        levelBeans.add(levelC);
        levelBeans.add(levelB);
        levelBeans.add(levelA);
        levelBeans.add(levelS);
        levelBeans.add(levelSs);
        levelBeans.add(levelSss);
        levelBeans.add(levelR);
        levelBeans.add(levelSr);
        // nextBean is dereferenced only when hasNextContent reports a next item; otherwise the
        // no-song text is shown.
        ContentBean nextBean = GlobalPlayHelper.getInstance().peekNextContent();
        hasNextSong = GlobalPlayHelper.getInstance().hasNextContent();
        mTvNextSongName.setText(hasNextSong ? nextBean.getName() + "-" + nextBean.getSingerName()
                : getString(R.string.have_no_song));
        requestScoreReport();
    }

    /**
     * For any other list type, the text set in setupLevelsAndNext stays as it is. The first entry
     * of getSongs(false) is taken as the next song.
     */
    private void updateNextSong() {
        // 这里只处理有序点唱列表情况
        PlayListTypeEnum listType = GlobalPlayHelper.getInstance().getPlayListType();
        if (PlayListTypeEnum.LIST_TYPE_SONGLIST.equals(listType)) {
            if (!PlayListManager.getInstance().isEmpty()) {
                ContentBean nextBean = PlayListManager.getInstance().getSongs(false).get(0);
                hasNextSong = true;
                mTvNextSongName.setText(nextBean.getName() + "-" + nextBean.getSingerName());
            } else {
                hasNextSong = false;
                mTvNextSongName.setText(R.string.have_no_song);
            }
        }
    }

    @Override
    protected boolean shouldLogAccess() {
        return true;
    }

    @Override
    public String getPageCode() {
        return "blkg_mp_report_column";
    }

    /**
     * Handles clicks on the next-song area, the replay button and the share button. The next-song
     * click always logs a track event; the replay and share events are logged only when a listener
     * is set.
     */
    @OnClick({R.id.cl_next, R.id.btn_sing_again, R.id.btn_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_next:
                TrackLogger.getInstance().logCurrentPageButton("blkg_mp_report_next_button", "button");
                // This is the same path the countdown takes when it reaches zero.
                goNextOrFinish();
                break;
            case R.id.btn_sing_again:
                if (actionListener != null) {
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_report_replay_button", "button");
                    actionListener.onReplay();
                    dismiss();
                }
                break;
            case R.id.btn_share:
                if (actionListener != null) {
                    TrackLogger.getInstance().logCurrentPageButton("blkg_mp_report_share_button", "button");
                    // Sharing keeps the dialog open, so the countdown is stopped here to keep it
                    // from calling goNextOrFinish meanwhile.
                    cancelCountdown();
                    actionListener.onShare(score, beatPercent, maxCombo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Disposing the countdown here keeps a running timer from calling goNextOrFinish and the
        // listener after the dialog is gone.
        cancelCountdown();
    }

    /**
     * Only the key-down of Back or Escape acts; the key-up returns false. With a listener set, the
     * key is consumed and reported as onBack; without one, returning false lets the default
     * handling run.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (actionListener != null) {
                actionListener.onBack();
                dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Emits 10, 9, ... 0, one value per second, starting at once: interval yields 0, 1, 2 ..., map
     * turns i into 10 - i, and take(11) stops after 0. Each value updates the label on the main
     * thread, and 0 triggers goNextOrFinish. Any earlier countdown is disposed first, so
     * refocusing never runs two at once.
     */
    private void startCountdown() {
        cancelCountdown();
        countdownDisposable =
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .map(i -> countdownLimit - i.intValue())
                        .take(countdownLimit + 1)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(seconds -> {
                            mTvNext.setText(String.format(String.format(getString(R.string.next_song_time), seconds)));
                            if (seconds == 0) {
                                goNextOrFinish();
                            }
                        });
    }

    private void cancelCountdown() {
        DisposableUtil.disposeAll(countdownDisposable);
    }

    /**
     * Asks GlobalPlayHelper at the moment of the call whether a next item exists: if so,
     * onNextSong is called, otherwise onFinish, and each is followed by dismiss. With no listener
     * set, the dialog stays open.
     */
    private void goNextOrFinish() {
        if (GlobalPlayHelper.getInstance().hasNextContent()) {
            if (actionListener != null) {
                actionListener.onNextSong();
                dismiss();
            }
        } else {
            if (actionListener != null) {
                actionListener.onFinish();
                dismiss();
            }
        }
    }

    /**
     * Posts songCode, the current user id and topN to the score-report endpoint. On success the
     * bean goes to showScoreReport; on failure the request-fail toast is shown and the views stay
     * as laid out.
     */
    private void requestScoreReport() {
        ScoreReportGetRequest request = new ScoreReportGetRequest();
        request.setSongCode(songCode);
        request.setUserId(UserConfig.getUserId());
        request.setTopN(rankLimit);
        ((PostRequest) ApiClient.newPostRequest("blkg/score-report/get").addObject(request))
                .enqueue(new ApiCallback<ScoreReportBean>() {
                    @Override
                    protected void onApiSuccess(ScoreReportBean result) {
                        ScoreReportBean report = result;
                        showScoreReport(report);
                    }

                    @Override
                    protected void onError(int errorCode, String errorInfo) {
                        super.onError(errorCode, errorInfo);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                });
    }

    /**
     * A null report changes nothing. Score, beat percent and combo are cached for sharing before
     * the views are filled in.
     */
    private void showScoreReport(ScoreReportBean report) {
        if (report != null) {
            beatPercent = report.getBeatPercent();
            maxCombo = report.getMaxCombo();
            score = report.getScore();
            mTvSongName.setText(String.format("《%s》", report.getSongName()));
            mTvSongScore.setText(report.getScore());
            mTvSongCombo.setText(String.format("Combo X %d", report.getMaxCombo()));
            mTvSongRank.setText(String.valueOf(report.getRank()));
            mTvSongBeat.setText(report.getBeatPercent() + " ");
            mTvSingCount.setText(String.format("已有%d人唱过这首歌", report.getSingerCount()));
            //评级显示
            float scoreNumber = 0.0f;
            try {
                scoreNumber = Float.valueOf(report.getScore());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bands are half-open and map to levelBeans indices: [0,55) is 0, [55,60) is 1,
            // and so on up to [96,100], which is 9. For example, 80.5 fails every check up to <
            // 78, passes < 83, and shows index 5, S. A score above 100 matches no branch and sets
            // no level.
            if (scoreNumber >= 0.0f && scoreNumber < 55.0f) {
                showLevel(0);
            } else if (scoreNumber < 60.0f) {
                showLevel(1);
            } else if (scoreNumber < 66.0f) {
                showLevel(2);
            } else if (scoreNumber < 72.0f) {
                showLevel(3);
            } else if (scoreNumber < 78.0f) {
                showLevel(4);
            } else if (scoreNumber < 83.0f) {
                showLevel(5);
            } else if (scoreNumber < 88.0f) {
                showLevel(6);
            } else if (scoreNumber < 92.0f) {
                showLevel(7);
            } else if (scoreNumber < 96.0f) {
                showLevel(8);
            } else if (scoreNumber <= 100.0f) {
                showLevel(9);
            }
            // The first three ranking entries fill the first, second and third podium views and
            // are removed from the list as they are used, so the adapter gets only the rest. With
            // 10 entries, 3 fill the podium and 7 go to the list; with fewer than three, the
            // unused podium views stay as laid out. The removals change the report's own list.
            List<ScoreReportBean.RankListBean> beans = report.getRankList();
            if (beans != null) {
                ScoreReportBean.RankListBean bean;
                if (beans.size() > 0) {
                    bean = beans.get(0);
                    mTvPersonNameFirst.setText(getDisplayName(bean));
                    mTvPersonScoreFirst.setText(String.format("%s分", beans.get(0).getScore()));
                    beans.remove(0);
                }
                if (beans.size() > 0) {
                    bean = beans.get(0);
                    mTvPersonNameSecond.setText(getDisplayName(bean));
                    mTvPersonScoreSecond.setText(String.format("%s分", beans.get(0).getScore()));
                    beans.remove(0);
                }
                if (beans.size() > 0) {
                    bean = beans.get(0);
                    mTvPersonNameThird.setText(getDisplayName(bean));
                    mTvPersonScoreThird.setText(String.format("%s分", beans.get(0).getScore()));
                    beans.remove(0);
                }
                rankAdapter.addItems(beans, true);
            }
        }
    }

    /**
     * pos must be 0 to 9, an index into levelBeans. Sets the level name, its explanation and the
     * badge drawable.
     */
    private void showLevel(int pos) {
        mTvSongLevel.setText(levelBeans.get(pos).getReportLevel());
        mTvLevelExplain.setText(levelBeans.get(pos).getReportLevelExplain());
        mIvLevel.setBackgroundResource(levelBeans.get(pos).getDrawableId());
    }

    public void setActionListener(ReportListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A non-empty nickname wins. Otherwise the user id is used, and an id longer than 8 characters
     * is masked to its first 4 and last 4 characters around "***": for example, 1234567890 becomes
     * 1234***7890. An id of 8 or fewer characters is shown unchanged, and an empty or missing id
     * gives an empty name.
     */
    private String getDisplayName(ScoreReportBean.RankListBean bean) {
        String userId = bean.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            if (userId.length() > 8) {
                userId = userId.substring(0, 4) + "***" + userId.substring(userId.length() - 4);
            }
        } else {
            userId = "";
        }
        String nickName = bean.getNickname();
        return !TextUtils.isEmpty(nickName) ? nickName : userId;
    }

    /**
     * Callbacks for each way the dialog can end. Every callback except onShare is followed by
     * dismiss. onShare receives the cached score, beat percent and max combo, which are empty and
     * 0 if the report never loaded.
     */
    public interface ReportListener {
        void onFinish();

        void onReplay();

        void onNextSong();

        void onShare(String score, String beat, int combo);

        void onBack();
    }
}
