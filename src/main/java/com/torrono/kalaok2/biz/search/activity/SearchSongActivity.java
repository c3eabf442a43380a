/*
 * Runs the karaoke search screen of a TV app. A row of three tabs (pinyin, singer groups, tags)
 * picks the input fragment on the left, and a separate voice panel can replace that whole left
 * side. Input fragments call back into the public methods here (searchSongs, searchSingers,
 * requestSongByTag, searchByVoice, applySingerFilter), which query the app server or the Migu
 * licence SDK. Each result is kept in songList or singerList, and the right pane is swapped
 * between four result fragments: recommendations, song list, singer list and empty. D-pad focus
 * moves between the two panes through dispatchKeyEvent and the focus helpers, helped by the
 * *KeepFocus flags that fragments read back. Search filters, mode and hints are activity fields
 * that fragments read through getters.
 */
package com.torrono.kalaok2.biz.search.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.search.fragment.BandMarkFragment;
import com.torrono.kalaok2.biz.search.fragment.ChooseSingerByPinyinFragment;
import com.torrono.kalaok2.biz.search.fragment.ChooseSongByPinyinFragment;
import com.torrono.kalaok2.biz.search.fragment.ChooseSongByTagFragment;
import com.torrono.kalaok2.biz.search.fragment.EmptyFragment;
import com.torrono.kalaok2.biz.search.fragment.RecommendSingerAndSongFragment;
import com.torrono.kalaok2.biz.search.fragment.SingerListFragment;
import com.torrono.kalaok2.biz.search.fragment.SongListFragment;
import com.torrono.kalaok2.biz.search.widget.WaveView;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SearchLogger;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.LicenseSearchApi;
import com.torrono.kalaok2.net.request.SearchPlayerByPinyinRequest;
import com.torrono.kalaok2.net.request.SearchSongByTagRequest;
import com.torrono.kalaok2.net.request.SearchSongByVoiceRequest;
import com.torrono.kalaok2.net.request.SearchSongMvByPinyinRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.MiGuResultDispose;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.kalaok2.net.respone.RecommendListBean;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.tv.lib.component.common.focusview.FocusInitView;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.speech.SpeechCallback;
import com.torrono.speech.SpeechManager;
import com.torrono.tv.lib.newtv.log.NewTvLogUtil;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.json.JsonUtils;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.track.log.TrackLogger;
import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.bean.SearchSingerNewData;
import com.rich.czlylibary.bean.SearchSingerNewResult;
import com.rich.czlylibary.bean.SearchSongsForVoiceBox;
import com.rich.czlylibary.bean.SearchVoiceBoxNewData;
import com.rich.czlylibary.bean.SingerNew;
import com.rich.czlylibary.bean.SongNewVoiceBox;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hosts every search fragment and works as their shared state holder. It is the click listener for
 * the header buttons and the focus listener for the voice icon.
 */
public class SearchSongActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.ll_choose_song_tab)
    LinearLayout mLlChooseSongTab;
    @BindView(R.id.fl_choose_song_type)
    FrameLayout mFlChooseSongType;
    @BindView(R.id.fl_choose_song_result)
    FrameLayout mFlChooseSongResult;
    @BindView(R.id.tv_selected_song_count)
    TextView mTvSelectedSongCount;
    @BindView(R.id.tv_search_result)
    TextView mTvSearchResult;
    @BindView(R.id.tv_accurate_search)
    TextView mTvAccurateSearch;
    @BindView(R.id.tv_fuzzy_search)
    TextView mTvFuzzySearch;
    @BindView(R.id.ll_selected_song_count)
    LinearLayout mLlSelectedSongCount;
    @BindView(R.id.ll_choose_by_phone)
    LinearLayout mLlChooseByPhone;
    @BindView(R.id.et_search_song_by_voice)
    EditText mEtSearchSongByVoice;
    @BindView(R.id.iv_voice)
    ImageView mIvVoice;
    @BindView(R.id.iv_voice_cursor)
    ImageView mIvVoiceCursor;
    @BindView(R.id.view_wave)
    WaveView mViewWave;
    @BindView(R.id.btn_go_back_choose_song)
    Button mBtnGoBackChooseSong;

    /**
     * Set by resetState on the first onResume, so the tabs, recommendations and click listeners
     * are set up only once per instance. Later resumes skip all of that.
     */
    private boolean initialized = false;
    @BindView(R.id.tv_request_error)
    TextView mTvRequestError;
    @BindView(R.id.cl_choose_song_left)
    ConstraintLayout mClChooseSongLeft;
    @BindView(R.id.cl_choose_song_by_voice)
    ConstraintLayout mClChooseSongByVoice;
    @BindView(R.id.focus_init_view)
    FocusInitView focusInitView;

    /**
     * Tab labels loaded from resources. The same strings are used as fragment tags for the left
     * container.
     */
    private String[] tabTitles;
    /**
     * Tags for the right-pane fragments, indexed like resultFragmentClasses (0 recommend, 1 song
     * list, 2 singer list, 3 empty).
     */
    private String[] rightTitles;
    /**
     * View ids given to the inflated tab views. The last entry marks the rightmost tab for focus
     * routing.
     */
    private int[] tabIds;
    /**
     * True until the first showTabFragment has run. The first switch is delayed 300 ms and later
     * switches run at once.
     */
    private boolean firstSwitch = true;
    /**
     * Left-pane fragments by index. Indexes 0 to 2 match the tabs. Index 3 is not a tab:
     * applySingerFilter opens it inside tab 1 once a singer group is chosen.
     */
    private Class[] tabFragmentClasses = {ChooseSongByPinyinFragment.class, BandMarkFragment.class, ChooseSongByTagFragment.class, ChooseSingerByPinyinFragment.class};
    /**
     * Right-pane fragments by index, used with createFragment and the matching rightTitles tag.
     */
    private Class[] resultFragmentClasses = {RecommendSingerAndSongFragment.class, SongListFragment.class, SingerListFragment.class, EmptyFragment.class};
    /**
     * Index of the highlighted tab view. selectTab deselects the child at the old value before it
     * overwrites it, so this must always be a valid child index.
     */
    private int selectedTab = 0;
    /**
     * 1 is the first tab (pinyin), 2 the second (singer), 3 the third (tag) and 4 voice.
     */
    private int chooseSongType = 1;
    /**
     * Read by fragments through isNeedSetFocus to decide whether they take initial focus. Comes
     * from the launch intent's extra and can be changed with setNeedSetFocus.
     */
    private boolean needSetFocus = false;

    /**
     * Singer filters and query text shared with the fragments. selectTab clears them, except
     * singerLetters and singerPinyin.
     */
    private String singerGender = "";
    private String singerArea = "";
    private String singerLetters = "";
    private String songKeyword = "";
    private String tagCodes = "";
    private String moduleTagCode = "";
    private String singerPinyin = "";
    /**
     * True selects the app-server search and false selects the Migu SDK search. selectTab derives
     * it from settings, and the accurate/fuzzy buttons toggle it.
     */
    private boolean accurateMode = true;
    /**
     * Set to true when the singer tab or an empty singer query shows the singer list, and to false
     * once a singer search result arrives. Fragments read it through isSongMode.
     */
    private boolean songMode = true;

    /**
     * Latest recognised speech text, trimmed. searchByVoice only sends a request while it is
     * non-empty.
     */
    private String voiceText;
    private SpeechManager speechManager;
    /**
     * Toggled by the voice icon. A speech result starts a search only while this is true.
     */
    private boolean voiceListening = false;

    /**
     * Default hints in tab order plus voice at index 3. initTabs copies them into searchHints, and
     * a recommend response with exactly four texts replaces them.
     */
    private String songPinyinHint = "输入搜索歌曲的拼音首字母";
    private String singerPinyinHint = "输入搜索歌手的拼音首字母";
    private String tagHint = "请选择你想要的标签(最多四个)";
    private String voiceHint = "说出你想要搜索的歌曲";
    /**
     * Focus bookkeeping that fragments read back. leftKeyboardFocus is true on launch and on
     * onNewIntent, and false after a tab click. The three *KeepFocus flags are raised here when a
     * list inside a result fragment held focus just before that fragment was replaced.
     */
    private boolean leftKeyboardFocus = true;
    private boolean recommendKeepFocus = false;
    private boolean songKeepFocus = false;
    private boolean singerKeepFocus = false;


    /**
     * Latest song result page, replaced by each song search. It is exposed through getSongList
     * because a newly created SongListFragment is not handed the data directly.
     */
    private BaseListBean<ContentBean> songList = new BaseListBean<>();
    /**
     * Latest singer result page, replaced by each singer search and exposed through getSingerList.
     */
    private BaseListBean<PlayerBean> singerList = new BaseListBean<>();

    /**
     * Recommended songs and singers from the hot-search call. They are only replaced when the
     * response has a non-empty list.
     */
    private ArrayList<ContentBean> recommendSongs = new ArrayList<>();
    private ArrayList<PlayerBean> recommendSingers = new ArrayList<>();
    /**
     * Hint texts indexed by search type minus one. openVoiceSearch reads index 3.
     */
    private ArrayList<String> searchHints = new ArrayList<>();

    /**
     * Ids of the pending server requests, one per search kind. Each new search of that kind
     * cancels the previous id, and onDestroy cancels all four.
     */
    private long songPinyinRequestId;
    private long singerRequestId;
    private long tagRequestId;
    private long voiceRequestId;
    /**
     * Timer that delays speech initialisation. It is disposed in onDestroy.
     */
    private io.reactivex.disposables.Disposable subscription;
    /**
     * Callbacks for the pending Migu song and singer searches. They are disposed before a new
     * search of the same kind and in onDestroy.
     */
    private MiGuResultDispose<SearchSongsForVoiceBox> songDispose;
    private MiGuResultDispose<SearchSingerNewResult> singerDispose;

    /**
     * Eight public key hooks in all: this one and the seven declared further down.
     * dispatchToListeners consults them in a fixed order.
     */
    public SearchFragmentHost searchFragmentHost;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_song;
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    protected void loadData() {
        // Bus observers are registered with this activity as the lifecycle owner before anything
        // else, so play-list changes update the count label during setup as well.
        bindLiveEvents();
        // The speech manager is created at once so that resetVoiceText and stopVoiceListening have
        // an instance, but initialize runs only after the 2 second timer fires on the main thread.
        speechManager = SpeechManager.getInstance(SearchSongActivity.this, speechCallback);
        subscription = Observable.timer(2L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> speechManager.initialize());//初始化语音识别
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen. The initialized flag limits tab inflation
        // to one run, since initTabs adds views to mLlChooseSongTab each time it is called.
        if (!initialized) {
            // resetState must run first because it sets initialized and starts the playlist load
            // that the count label reports.
            resetState();
            initTabs();
            loadRecommend();
            bindClickListeners();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            // Focus is parked on the invisible init view before any tab is reselected, so no stale
            // focus stays in the old fragment.
            focusInitView.setFocusable(true);
            focusInitView.requestFocus();
            leftKeyboardFocus = true;
            // A missing extra means type 1 here, while a first launch through initTabs defaults to
            // 2. Anything other than 1, 2 or 3, such as voice type 4, falls back to 1.
            chooseSongType = intent.getIntExtra("chooseSongType", 1);
            needSetFocus = intent.getBooleanExtra("needSetFocus", false);
            LogUtil.logErrorChunked(tag, "onNewIntent,搜索类型是" + chooseSongType);
            LogUtil.logErrorChunked(tag, "onNewIntent,是否需要控制焦点" + needSetFocus);
            LogUtil.logErrorChunked(tag, "onNewIntent,左边键盘获取焦点" + leftKeyboardFocus);
            if (chooseSongType < 1 || chooseSongType > 3) {
                chooseSongType = 1;
            }
            // A relaunch always comes back from voice mode to the keyboard side, whatever was
            // shown before.
            mClChooseSongLeft.setVisibility(View.VISIBLE);
            mClChooseSongByVoice.setVisibility(View.GONE);
            // selectTab takes a zero-based index, so type 2 selects tab 1, and it replaces both
            // panes.
            selectTab(chooseSongType - 1, false);
        }
    }

    /**
     * Three channels refresh the "已点(n)" play-list count label: a successful list reload, and
     * single songs added or removed.
     */
    private void bindLiveEvents() {
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(SearchSongActivity.this, (haveSongListDataChanged) -> {
            if (RequestStatus.SUCCESS.equals(haveSongListDataChanged)) {
                // The playlist is capped for display: at 100 or more songs the label shows the
                // have_song_more_than_max string, and below that the count. For example, a size of
                // 7 gives "已点(7)".
                if (PlayListManager.getInstance().size() >= 100) {
                    mTvSelectedSongCount.setText(ResourceUtils.getString(R.string.have_song_more_than_max));
                } else {
                    mTvSelectedSongCount.setText(String.format("已点(%s)", PlayListManager.getInstance().size()));
                }
            }
        });
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(SearchSongActivity.this, createSelectedCountObserver());
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(SearchSongActivity.this, createSelectedCountObserver());
    }

    @NonNull
    private Observer<ContentBean> createSelectedCountObserver() {
        return o -> {
            ContentBean contentBean = o;
            // A null payload on the add or remove channel leaves the label unchanged.
            if (contentBean != null) {
                if (PlayListManager.getInstance().size() >= 100) {
                    mTvSelectedSongCount.setText(ResourceUtils.getString(R.string.have_song_more_than_max));
                } else {
                    mTvSelectedSongCount.setText(String.format("已点(%s)", PlayListManager.getInstance().size()));
                }
            }
        };
    }

    private void resetState() {
        initialized = true;
        // Starts fresh loads of favourites and the playlist. The playlist load answers on the
        // HaveSome.requestListData channel observed in bindLiveEvents.
        FavoritesManager.getInstance().getFavorites(false);
        PlayListManager.getInstance().getSongs(false);
    }

    private void initTabs() {
        // Hints are rebuilt from the defaults, in order pinyin, singer, tag, voice, before any
        // recommend response can override them.
        searchHints.clear();
        searchHints.add(songPinyinHint);
        searchHints.add(singerPinyinHint);
        searchHints.add(tagHint);
        searchHints.add(voiceHint);
        if (getIntent() != null) {
            // A launch without the extra opens tab 1. The start helpers always put the extra, with
            // a default of 1.
            chooseSongType = getIntent().getIntExtra("chooseSongType", 2);
            if (chooseSongType < 1 || chooseSongType > 3) {
                chooseSongType = 1;
            }
            // selectedTab must be set before the loop below, because selectTab deselects the child
            // at selectedTab. The first tab child exists only after inflation.
            selectedTab = chooseSongType - 1;
            needSetFocus = getIntent().getBooleanExtra("needSetFocus", false);
            LogUtil.logErrorChunked(tag, "onCreate,搜索类型是" + chooseSongType);
            LogUtil.logErrorChunked(tag, "onCreate,是否需要控制焦点" + needSetFocus);
            LogUtil.logErrorChunked(tag, "onCreate,左边键盘获取焦点" + leftKeyboardFocus);
        }
        // Same count rule as the bus observers, applied once at startup before any bus event
        // arrives.
        if (PlayListManager.getInstance().size() >= 100) {
            mTvSelectedSongCount.setText(ResourceUtils.getString(R.string.have_song_more_than_max));
        } else {
            mTvSelectedSongCount.setText(String.format("已点(%s)", PlayListManager.getInstance().size()));
        }
        tabTitles = ResourceUtils.getStringArray(R.array.choose_song_tab);
        rightTitles = ResourceUtils.getStringArray(R.array.choose_song_right_fragment);
        tabIds = new int[]{R.id.choose_by_pinyin, R.id.choose_by_singer, R.id.choose_by_tag};
        // tabIds holds three ids, so choose_song_tab must not have more than three titles, or
        // tabIds[i] goes out of range. applySingerFilter also expects a second child in the row.
        for (int i = 0; i < tabTitles.length; i++) {
            View tabView = View.inflate(this, R.layout.tab_choose_song, null);
            TextView tabTitle = (TextView) tabView.findViewById(R.id.tv_tab_title);
            tabTitle.setText(tabTitles[i]);
            // The first tab gets the left-edge background and all later tabs the right-edge one.
            tabTitle.setBackgroundResource(i == 0
                    ? R.drawable.selector_search_choose_song_tab_left_bg
                    : R.drawable.selector_search_choose_song_tab_right_bg);
            tabView.setFocusable(true);
            tabView.setId(tabIds[i]);
            // Up from a tab points back to the tab itself, so the D-pad cannot leave the row
            // upward.
            tabView.setNextFocusUpId(tabIds[i]);
            // Right from the last tab goes to the first visible of the accurate toggle, the
            // phone button and the count button. It is recomputed on each focus because those
            // visibilities change with every result.
            tabView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && tabView.getId() == tabIds[tabIds.length - 1]) {
                    if (mTvAccurateSearch.getVisibility() == View.VISIBLE) {
                        tabView.setNextFocusRightId(R.id.tv_accurate_search);
                    } else if (mLlChooseByPhone.getVisibility() == View.VISIBLE) {
                        tabView.setNextFocusRightId(R.id.ll_choose_by_phone);
                    } else {
                        tabView.setNextFocusRightId(R.id.ll_selected_song_count);
                    }
                }
            });
            // The tab's index is stored as its tag, so the click lambda reads the position from
            // the view and does not capture the loop counter.
            tabView.setTag(i);
            tabView.setOnClickListener(v -> {
                int position = (int) v.getTag();
                // Clicking the tab that is already selected does nothing, so its fragments are not
                // rebuilt.
                if (position != selectedTab) {
                    leftKeyboardFocus = false;
                    selectTab(position, true);
                }
            });
            // Every tab has the same fixed size, and each tab after the first gets a small left
            // margin as a gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ResourceUtils.getDimensionPixelSize2(R.dimen.px122),
                    ResourceUtils.getDimensionPixelSize2(R.dimen.px50)
            );

            if (i > 0) {
                params.leftMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px2);
            }
            mLlChooseSongTab.addView(tabView, params);
        }
        // The initial selection is made without requesting focus. It goes through the 300 ms
        // delayed path because firstSwitch is still true.
        selectTab(selectedTab, false);
        // The phone button is shown only when the QR setting is enabled. Focus routing throughout
        // the class checks this visibility.
        mLlChooseByPhone.setVisibility(SystemSetHelper.qrEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches to tab 0, 1 or 2. It reports a tracking button key, moves the selected highlight,
     * sets chooseSongType to tab + 1, loads both panes, hides the accurate/fuzzy toggle, picks the
     * default mode and clears the previous query. Tab 3 would have no tracking key, and its left
     * fragment is not a real tab.
     */
    public void selectTab(final Integer tab, final boolean focus) {
        switch (tab) {
            case 0:
                TrackLogger.getInstance().logCurrentPageButton("blkg_search_pinyin_button", "button");
                break;
            case 1:
                TrackLogger.getInstance().logCurrentPageButton("blkg_search_singer_button", "button");
                break;
            case 2:
                TrackLogger.getInstance().logCurrentPageButton("blkg_search_singer_reback_button", "button");
                break;
        }
        // The old child is deselected before selectedTab changes. This order keeps exactly one
        // highlighted tab.
        mLlChooseSongTab.getChildAt(selectedTab).setSelected(false);
        selectedTab = tab;
        chooseSongType = selectedTab + 1;
        View childAt = mLlChooseSongTab.getChildAt(selectedTab);
        childAt.setSelected(true);
        // The first switch waits 300 ms after the tab views are added before it commits fragments.
        // firstSwitch is cleared inside the delayed runnable, so a second selectTab within those
        // 300 ms also takes the delayed path.
        if (firstSwitch) {
            mLlChooseSongTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTabFragment(tab, focus);
                    firstSwitch = false;
                }
            }, 300);
        } else {
            showTabFragment(tab, focus);
        }
        // The header goes back to the recommendation caption because the right pane is reset to
        // the recommendation or singer fragment.
        mTvSearchResult.setText("热搜推荐");
        mLlSelectedSongCount.setFocusable(true);
        mLlChooseByPhone.setFocusable(true);
        mTvAccurateSearch.setVisibility(View.GONE);
        mTvFuzzySearch.setVisibility(View.GONE);
        mTvAccurateSearch.setSelected(false);
        mTvFuzzySearch.setSelected(false);
        // The Migu (fuzzy) mode becomes the default only when the SDK switch, the priority-display
        // switch and a paid order are all on, and the tab's own Migu switch is on too. For
        // example, with all of these on, tab 0 with migu_song_search_switch on gives accurateMode
        // false, while tab 2 always gives true.
        if (SystemSetHelper.isSettingOn("migu_sdk_switch") && SystemSetHelper.isSettingOn("migu_priority_display") && UserConfig.isPaidOrder()) {
            accurateMode = (tab != 0 || !SystemSetHelper.isSettingOn("migu_song_search_switch"))
                    && (tab != 1 || !SystemSetHelper.isSettingOn("migu_singer_search_switch"));
        } else {
            accurateMode = true;
        }
        // The query state of the previous tab is cleared so a fragment for the new tab does not
        // read it. singerLetters and singerPinyin are kept.
        songKeyword = "";
        tagCodes = "";
        moduleTagCode = "";
        singerGender = "";
        singerArea = "";
        voiceText = "";
        // The accurate toggle has just been hidden, so the last tab's right neighbour is the
        // phone button or, failing that, the count button.
        if (childAt.getId() == tabIds[tabIds.length - 1]) {
            if (mLlChooseByPhone.getVisibility() == View.VISIBLE) {
                childAt.setNextFocusRightId(R.id.ll_choose_by_phone);
            } else {
                childAt.setNextFocusRightId(R.id.ll_selected_song_count);
            }
        }
    }

    /**
     * Commits the left fragment for the tab and then the matching right pane. The singer tab gets
     * the singer list and the other tabs get recommendations.
     */
    private void showTabFragment(Integer tab, boolean focus) {
        // Each tab loads its index: tab 1 starts with the singer groups; a chosen group opens the
        // singer pinyin fragment (applySingerFilter). The tab title is also used as the fragment tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_choose_song_type, createFragment(tab, tabFragmentClasses), tabTitles[tab]).commit();
        if (focus) {
            // Focus is requested one frame later, after the commit has been queued, so the tab
            // view gets it and not a view in the outgoing fragment.
            mFlChooseSongType.post(() -> mLlChooseSongTab.getChildAt(tab).requestFocus());
        }
        if (tab == 1) {
            // The singer tab resets songMode to true, the same value searchSingers sets when it
            // shows the singer list for an empty query.
            songMode = true;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_choose_song_result, createFragment(2, resultFragmentClasses), rightTitles[2]).commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_choose_song_result, createFragment(0, resultFragmentClasses), rightTitles[0]).commit();
        }
    }

    /**
     * Builds the fragment at the given index of one of the two class arrays by reflection. The
     * fallback is used only if instantiate returns null.
     */
    private Fragment createFragment(Integer tab, Class[] classes) {
        Fragment fragment = Fragment.instantiate(SearchSongActivity.this, classes[tab].getName());
        if (fragment == null) {
            fragment = createFallbackFragment(tab, classes);
        }
        return fragment;
    }

    /**
     * Mirrors both class arrays by index and tells them apart by comparing array references with
     * ==, so it only works when called with one of the two fields. Any index outside 0 to 3 falls
     * back to the pinyin fragment.
     */
    private Fragment createFallbackFragment(Integer tab, Class[] classes) {
        switch (tab) {
            case 0:
                return tabFragmentClasses == classes ? new ChooseSongByPinyinFragment() : new RecommendSingerAndSongFragment();
            case 1:
                return tabFragmentClasses == classes ? new BandMarkFragment() : new SongListFragment();
            case 2:
                return tabFragmentClasses == classes ? new ChooseSongByTagFragment() : new SingerListFragment();
            case 3:
                return tabFragmentClasses == classes ? new ChooseSingerByPinyinFragment() : new EmptyFragment();
            default:
                return new ChooseSongByPinyinFragment();
        }
    }

    public boolean isNeedSetFocus() {
        return needSetFocus;
    }

    /**
     * Returns the value just assigned, so a caller can set and test the flag in one expression.
     */
    public boolean setNeedSetFocus(boolean isNeedSetFocus) {
        return needSetFocus = isNeedSetFocus;
    }

    public boolean isRecommendKeepFocus() {
        return recommendKeepFocus;
    }

    public void setRecommendKeepFocus(boolean recommendKeepFocus) {
        this.recommendKeepFocus = recommendKeepFocus;
    }

    public boolean isSongKeepFocus() {
        return songKeepFocus;
    }

    public void setSongKeepFocus(boolean songKeepFocus) {
        this.songKeepFocus = songKeepFocus;
    }

    public boolean isSingerKeepFocus() {
        return singerKeepFocus;
    }

    public void setSingerKeepFocus(boolean singerKeepFocus) {
        this.singerKeepFocus = singerKeepFocus;
    }

    public boolean isLeftKeyboardFocus() {
        return leftKeyboardFocus;
    }

    public void setLeftKeyboardFocus(boolean leftKeyboardFocus) {
        this.leftKeyboardFocus = leftKeyboardFocus;
    }

    public String getSongPinyinHint() {
        return songPinyinHint;
    }

    public String getSingerPinyinHint() {
        return singerPinyinHint;
    }

    public void setSingerPinyin(String singerPinyin) {
        this.singerPinyin = singerPinyin;
    }

    /**
     * Switches the left side to the voice panel and sets chooseSongType to 4. chooseSongType is
     * not tied to a tab here; dispatchKeyEvent and fragments read it through getSongType.
     */
    public void openVoiceSearch() {
        // The page-access upload is sent only when alternate URLs are in use and getPageCode is
        // non-empty. The tracking call below is sent every time.
        if(BaseConfig.isUseAltUrls() && !TextUtils.isEmpty(getPageCode())){
            NewTvLogUtil.getInstance().logUpload(1, "1," + getPageCode());
        }
        LogUtil.logDebugChunked("accessLog","pageCode = [blkg_search_voice_column], pageType = [" + getPageType() + "]");
        TrackLogger.getInstance().logPageAccess("blkg_search_voice_column", getPageType());
        chooseSongType = 4;
        mClChooseSongByVoice.setVisibility(View.VISIBLE);
        mClChooseSongLeft.setVisibility(View.GONE);
        voiceText = "";
        mEtSearchSongByVoice.setText(voiceText);
        // Index 3 is the voice hint. The size check falls back to the default hint if the list was
        // never filled.
        mEtSearchSongByVoice.setHint(searchHints.size() > 0 ? searchHints.get(3) : voiceHint);
        // Resetting the result also puts the recommendation fragment back, so the voice panel
        // starts without an old song result.
        resetSearchResult();
    }

    /**
     * Called by the singer-group fragment. It stores the chosen gender, area and letters, clears
     * any earlier singer pinyin, moves focus to the singer tab, and when requestByLetter is true
     * opens the singer pinyin fragment for that group.
     */
    public void applySingerFilter(String singerGender, String singerArea, String singerLetters, boolean requestByLetter) {
        this.singerGender = singerGender;
        this.singerArea = singerArea;
        this.singerLetters = singerLetters;
        this.singerPinyin = "";
        // Focus is moved to tab view 1 before the left pane is replaced, so it is not lost with
        // the outgoing fragment.
        mLlChooseSongTab.getChildAt(1).requestFocus();
        String searchMode = accurateMode ? "accurateSearch" : "fuzzySearch";
        // searchSingers gets an empty pinyin here, so it sends no request and only shows the
        // singer list. The singer pinyin fragment searches within the chosen group.
        if (requestByLetter) {
            // The group is passed to the new fragment as arguments under the keys singerType and
            // singerRegion.
            Bundle group = new Bundle();
            group.putString("singerType", singerGender);
            group.putString("singerRegion", singerArea);
            // The singer pinyin fragment is committed with the singer tab's title as its tag, so
            // it stands in for the band fragment under the same tab.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_choose_song_type,
                    Fragment.instantiate(this, tabFragmentClasses[3].getName(), group), tabTitles[1]).commit();
            searchSingers(1, 48, singerGender, singerArea, "", searchMode);
        }
    }

    public void setSongKeyword(String keyword) {
        this.songKeyword = keyword;
    }

    public void setTagCodes(String tags, String moduleTags) {
        this.tagCodes = tags;
        this.moduleTagCode = moduleTags;
    }

    public String getSongKeyword() {
        return songKeyword;
    }

    public String getTagCodes() {
        return tagCodes;
    }

    public String getModuleTagCode() {
        return moduleTagCode;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public boolean isAccurateMode() {
        return accurateMode;
    }

    public int getSongType() {
        return chooseSongType;
    }

    public boolean isSongMode() {
        return songMode;
    }

    public int getCurrentTab() {
        return selectedTab;
    }

    public void focusTab(int tab) {
        mLlChooseSongTab.getChildAt(tab).requestFocus();
    }

    /**
     * Clears the song query and tag selection and shows recommendations again. Singer filters and
     * accurateMode are left unchanged.
     */
    public void resetSearchResult() {
        mTvSearchResult.setText("热搜推荐");
        mTvFuzzySearch.setVisibility(View.GONE);
        mTvAccurateSearch.setVisibility(View.GONE);
        songKeyword = "";
        tagCodes = "";
        moduleTagCode = "";
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_choose_song_result, createFragment(0, resultFragmentClasses), rightTitles[0]).commit();
    }

    /**
     * Gives focus to the list of whichever result fragment is showing. It does nothing for
     * SingerListFragment or when no fragment is attached.
     */
    public void refreshResultFragment() {
        Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
        if (focusedResultFragment instanceof RecommendSingerAndSongFragment) {
            ((RecommendSingerAndSongFragment) focusedResultFragment).focusSongList();
        } else if (focusedResultFragment instanceof SongListFragment) {
            ((SongListFragment) focusedResultFragment).requestListFocus();
        } else if (focusedResultFragment instanceof EmptyFragment) {
            ((EmptyFragment) focusedResultFragment).requestRecyclerFocus();
        }
    }

    /**
     * Restores focus only when the singer list is showing. Any other result fragment is left
     * alone.
     */
    public void refreshSingerFragment() {
        Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
        if (focusedResultFragment instanceof SingerListFragment) {
            ((SingerListFragment) focusedResultFragment).restoreFocus();
        }
    }

    /**
     * Like refreshSingerFragment, but also covers the empty fragment that a singer search with no
     * result shows.
     */
    public void refreshSingerOrEmptyFragment() {
        Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
        if (focusedResultFragment instanceof SingerListFragment) {
            ((SingerListFragment) focusedResultFragment).restoreFocus();
        } else if (focusedResultFragment instanceof EmptyFragment) {
            ((EmptyFragment) focusedResultFragment).requestRecyclerFocus();
        }
    }

    /**
     * In voice mode the voice icon takes focus. Otherwise the pinyin keyboard or the default tag
     * of the current left fragment does.
     */
    public void focusTypeFragment() {
        if (mClChooseSongByVoice.getVisibility() == View.VISIBLE) {
            mIvVoice.requestFocus();
        } else {
            Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_type);
            if (focusedResultFragment instanceof ChooseSongByPinyinFragment) {
                ((ChooseSongByPinyinFragment) focusedResultFragment).focusKeyboard();
            } else if (focusedResultFragment instanceof ChooseSongByTagFragment) {
                ((ChooseSongByTagFragment) focusedResultFragment).focusDefaultTag();
            }
        }
    }

    /**
     * Used on the singer tab. It focuses the delete button of the singer pinyin fragment or the
     * default tag of the singer-group fragment.
     */
    public void refreshSingerTypeFragment() {
        Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_type);
        if (focusedResultFragment instanceof ChooseSingerByPinyinFragment) {
            ((ChooseSingerByPinyinFragment) focusedResultFragment).focusDeleteButton();
        } else if (focusedResultFragment instanceof BandMarkFragment) {
            ((BandMarkFragment) focusedResultFragment).focusDefaultTag();
        }
    }

    /**
     * Same routing as focusTypeFragment, except that the pinyin fragment gets its delete button,
     * not the keyboard.
     */
    public void refreshSongTypeFragment() {
        if (mClChooseSongByVoice.getVisibility() == View.VISIBLE) {
            mIvVoice.requestFocus();
        } else {
            Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_type);
            if (focusedResultFragment instanceof ChooseSongByPinyinFragment) {
                ((ChooseSongByPinyinFragment) focusedResultFragment).focusDeleteButton();
            } else if (focusedResultFragment instanceof ChooseSongByTagFragment) {
                ((ChooseSongByTagFragment) focusedResultFragment).focusDefaultTag();
            }
        }
    }

    /**
     * Combines the song and singer variants, so any left fragment with a delete button or default
     * tag can take focus back.
     */
    public void refreshAllTypeFragments() {
        if (mClChooseSongByVoice.getVisibility() == View.VISIBLE) {
            mIvVoice.requestFocus();
        } else {
            Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_type);
            if (focusedResultFragment instanceof ChooseSongByPinyinFragment) {
                ((ChooseSongByPinyinFragment) focusedResultFragment).focusDeleteButton();
            } else if (focusedResultFragment instanceof ChooseSongByTagFragment) {
                ((ChooseSongByTagFragment) focusedResultFragment).focusDefaultTag();
            } else if (focusedResultFragment instanceof ChooseSingerByPinyinFragment) {
                ((ChooseSingerByPinyinFragment) focusedResultFragment).focusDeleteButton();
            }
        }
    }

    /**
     * Picks the first visible header button. The accurate/fuzzy pair comes first, and isLeftFocus
     * chooses accurate over fuzzy. Then come the phone button and the count button. This is the
     * same order the last tab uses for its right neighbour.
     */
    public void focusSearchButtons(boolean isLeftFocus) {
        if (mTvAccurateSearch.getVisibility() == View.VISIBLE) {
            if (isLeftFocus) {
                mTvAccurateSearch.requestFocus();
            } else {
                mTvFuzzySearch.requestFocus();
            }
        } else if (mLlChooseByPhone.getVisibility() == View.VISIBLE) {
            mLlChooseByPhone.requestFocus();
        } else {
            mLlSelectedSongCount.requestFocus();
        }
    }

    /**
     * Registered once from onResume. The accurate and fuzzy buttons get focus callbacks too, but
     * onFocusChange only acts on the voice icon.
     */
    private void bindClickListeners() {
        mLlSelectedSongCount.setOnClickListener(this);
        mLlChooseByPhone.setOnClickListener(this);
        mIvVoice.setOnClickListener(this);
        mBtnGoBackChooseSong.setOnClickListener(this);
        mTvAccurateSearch.setOnClickListener(this);
        mTvFuzzySearch.setOnClickListener(this);
        mIvVoice.setOnFocusChangeListener(this);
        mTvAccurateSearch.setOnFocusChangeListener(this);
        mTvFuzzySearch.setOnFocusChangeListener(this);
    }

    protected void loadRecommend() {
        requestRecommendList();
    }

    public BaseListBean<ContentBean> getSongList() {
        return songList;
    }

    public BaseListBean<PlayerBean> getSingerList() {
        return singerList;
    }

    public ArrayList<PlayerBean> getRecommendSingers() {
        return recommendSingers;
    }

    public ArrayList<ContentBean> getRecommendSongs() {
        return recommendSongs;
    }

    public ArrayList<String> getSearchHints() {
        return searchHints;
    }

    private void requestRecommendList() {
        // The request is added to subscriptionIds, and the response is handled in handleRecommend
        // on success or showRequestError on failure. The configuration code comes from the
        // search_song setting.
        subscriptionIds.add(((PostRequest) ApiClient.post("blkg/recommend/list-hot-search-recommend")
                .addParam("appCode", BaseConfig.appKey))
                .addParam("pageCode", "blkg_search_song_column")
                .addParam("configCode", SystemSetHelper.getSetting("search_song"))
                .enqueue(new ApiCallback<RecommendListBean>() {
                    @Override
                    protected void onApiSuccess(RecommendListBean o) {
                        handleRecommend(o);
                    }

                    // Each list is replaced only when the response has a non-empty one, so a
                    // partial response keeps the earlier values. Hints are replaced only when
                    // exactly four texts come back, because they are indexed per search type.
                    protected void handleRecommend(RecommendListBean resultBean) {
                        mTvRequestError.setVisibility(View.GONE);
                        mFlChooseSongResult.setVisibility(View.VISIBLE);
                        if (resultBean == null) {
                            return;
                        }
                        List<PlayerBean> playerList = resultBean.getPlayerList();
                        List<ContentBean> songList = resultBean.getSongList();
                        List<String> searchTextList = resultBean.getSearchTextList();
                        if (playerList != null && playerList.size() > 0) {
                            recommendSingers.clear();
                            recommendSingers.addAll(playerList);
                        }
                        if (songList != null && songList.size() > 0) {
                            recommendSongs.clear();
                            recommendSongs.addAll(songList);
                        }
                        if (searchTextList != null && searchTextList.size() == 4) {
                            searchHints.clear();
                            searchHints.addAll(searchTextList);
                        }
                        // Fragments are told through the bus, with no payload, to reread the
                        // getters. The bus post happens even when every list in the response was
                        // empty.
                        LiveEventBus.get().with("SearchRecommendDataChanged").post(null);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        showRequestError();
                    }
                }));
    }

    /**
     * Starts a song search in the given mode. The previous pinyin request is cancelled and the
     * previous Migu callback disposed first, so only the newest query is pending. The string
     * accurateSearch selects the app server and any other value selects Migu.
     */
    public void searchSongs(int pageNumber, int pageSize, String searchMode, String pinyin) {
        ApiClient.cancelRequest(songPinyinRequestId);
        DisposableUtil.disposeAll(songDispose);
        if ("accurateSearch".equals(searchMode)) {
            requestSongByPinyin(pageNumber, pageSize, searchMode, pinyin);
        } else {
            requestMiguSongs(pageNumber, pageSize, searchMode, pinyin);
        }
    }

    /**
     * Sends the app-server pinyin search with the search_song_sort configuration and the current
     * user. Both success and failure go through showSongResult, and a failure passes an empty
     * page, which gives the empty state with no error banner.
     */
    protected void requestSongByPinyin(int pageNumber, int pageSize, String searchMode, String pinyin) {
        SearchSongMvByPinyinRequest searchSongRequest = new SearchSongMvByPinyinRequest();
        searchSongRequest.setPageNumber(pageNumber);
        searchSongRequest.setPageSize(pageSize);
        searchSongRequest.setPinyin(pinyin);
        searchSongRequest.setType("");
        searchSongRequest.setConfigCode(SystemSetHelper.getSetting("search_song_sort"));
        searchSongRequest.setUserId(UserConfig.getUserId());
        searchSongRequest.setPageCode("search");
        searchSongRequest.setPageType("column");

        songPinyinRequestId = ((PostRequest) ApiClient.post("blkg/content/search-by-pinyin")
                .addObject(searchSongRequest))
                .enqueue(new ApiCallback<BaseListBean<ContentBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<ContentBean> o) {
                        handleSongResult(o);
                    }

                    protected void handleSongResult(BaseListBean<ContentBean> resultBean) {
                        showSongResult(resultBean, searchMode, pageNumber);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        showSongResult(new BaseListBean<>(), searchMode, pageNumber);
                    }
                });
    }

    /**
     * Queries the Migu SDK and converts its songs to ContentBean pages. The callback is kept in
     * songDispose, so the next searchSongs or onDestroy can dispose it.
     */
    public void requestMiguSongs(int pageNumber, int pageSize, String searchMode, String keyword) {
        songDispose = new MiGuResultDispose() {
            @Override
            public void onSuccessCallback(Result result) {
                handleVoiceSongs((SearchSongsForVoiceBox) result);
            }

            public void handleVoiceSongs(SearchSongsForVoiceBox result) {
                // The base callback is called first, then the SDK songs are mapped one by one into
                // ContentBean.
                super.onSuccessCallback(result);
                ArrayList<ContentBean> songs = new ArrayList<>();
                SearchVoiceBoxNewData data = result.getSearchVoiceBox().getData();
                for (SongNewVoiceBox song : data.getResult()) {
                    songs.add(new ContentBean(song));
                }
                BaseListBean<ContentBean> resultBeans = new BaseListBean<>();
                resultBeans.setCurrent(pageNumber);
                // The page count is total / pageSize + 1 in integer division. For example, 50 rows
                // at 24 per page gives 50 / 24 = 2, plus 1, so 3 pages.
                resultBeans.setPageCount((data.getTotal() / pageSize) + 1);
                resultBeans.setRowCount(data.getTotal());
                resultBeans.setDataList(songs);
                showSongResult(resultBeans, searchMode, pageNumber);
            }

            @Override
            public void onFailedCallback(String errCode, String errMsg) {
                super.onFailedCallback(errCode, errMsg);
                // A failed Migu call is shown as an empty result, as the server path does.
                showSongResult(new BaseListBean<>(), searchMode, pageNumber);
            }
        };
        LicenseSearchApi.searchSongsForVoiceBox(keyword, pageNumber, pageSize, songDispose);
    }

    /**
     * Stores the page in songList, sets the header and chooses the right-pane fragment. A
     * non-empty page goes to SongListFragment, and an empty one goes to EmptyFragment.
     */
    private void showSongResult(BaseListBean<ContentBean> resultBeans, String searchMode, int pageNumber) {
        this.mTvRequestError.setVisibility(View.GONE);
        this.mFlChooseSongResult.setVisibility(View.VISIBLE);
        songList = resultBeans;
        //咪咕歌曲搜索结果
        if (SystemSetHelper.isSettingOn("migu_sdk_switch") && SystemSetHelper.isSettingOn("migu_song_search_switch") && UserConfig.isPaidOrder()) {
            mTvSearchResult.setText("");
            mTvAccurateSearch.setVisibility(View.VISIBLE);
            mTvFuzzySearch.setVisibility(View.VISIBLE);
            mTvAccurateSearch.setSelected("accurateSearch".equals(searchMode));
            mTvFuzzySearch.setSelected(!"accurateSearch".equals(searchMode));
        } else {
            mTvSearchResult.setText("搜索结果");
            mTvAccurateSearch.setVisibility(View.GONE);
            mTvFuzzySearch.setVisibility(View.GONE);
        }
        List<ContentBean> dataList = resultBeans.getDataList();
        if (dataList != null && !dataList.isEmpty()) {//显示歌曲列表
            Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
            // An existing song list gets the page directly. The first argument is true only for
            // page 1, which separates a new query from a next page.
            if (focusedResultFragment instanceof SongListFragment) {
                ((SongListFragment) focusedResultFragment).setSongList(pageNumber == 1, resultBeans);
            } else {
                // Before the recommendation fragment is replaced, recommendKeepFocus records
                // whether one of its lists held focus, so the new song list can take focus over.
                if (focusedResultFragment instanceof RecommendSingerAndSongFragment) {
                    if (((RecommendSingerAndSongFragment) focusedResultFragment).getSingerRecyclerView().hasFocus() || ((RecommendSingerAndSongFragment) focusedResultFragment).getSongRecyclerView().hasFocus()) {
                        recommendKeepFocus = true;
                    }
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_choose_song_result,
                                createFragment(1, resultFragmentClasses),
                                rightTitles[1])
                        .commit();
            }
        } else {
            Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
            // If the empty fragment is already showing, it is not rebuilt, which leaves its state
            // and focus alone.
            if (focusedResultFragment instanceof EmptyFragment) {
                return;
            }
            // Before the switch to the empty fragment, songKeepFocus records that a list in the
            // outgoing song or singer fragment held focus.
            if (focusedResultFragment instanceof SongListFragment) {
                if (((SongListFragment) focusedResultFragment).getRecyclerView().hasFocus()) {
                    songKeepFocus = true;
                }
            }
            if (focusedResultFragment instanceof SingerListFragment) {
                if (((SingerListFragment) focusedResultFragment).getRecyclerView().hasFocus()) {
                    songKeepFocus = true;
                }
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_choose_song_result, createFragment(3, resultFragmentClasses), rightTitles[3])
                    .commit();
        }
    }

    /**
     * Starts a singer search. An empty pinyin sends no request and only shows the singer list for
     * the current filters. Otherwise accurateMode chooses the server or Migu. The searchMode
     * argument is only passed on for display, so the field decides the backend.
     */
    public void searchSingers(int pageNumber, int pageSize, String singerGender, String singerArea, String singerPinyin, String searchMode) {
        // Any pending Migu or server singer search is stopped before a new one begins, even on the
        // empty-pinyin path.
        DisposableUtil.disposeAll(singerDispose);
        ApiClient.cancelRequest(singerRequestId);
        if (TextUtils.isEmpty(singerPinyin)) {
            SearchLogger.logSearch("blkg_search_song_column", singerPinyin, "content", "tag");
            mTvSearchResult.setText("热搜推荐");
            mTvFuzzySearch.setVisibility(View.GONE);
            mTvAccurateSearch.setVisibility(View.GONE);
            songMode = true;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_choose_song_result, createFragment(2, resultFragmentClasses), rightTitles[2]).commit();
        } else {
            if (accurateMode) {
                requestSingerByPinyin(pageNumber, pageSize, singerGender, singerArea, singerPinyin, searchMode);
            } else {
                requestMiguSingers(pageNumber, pageSize, singerGender, singerArea, singerPinyin, searchMode);
            }
        }
    }

    /**
     * Sends the server singer search. The extra filter JSON always holds singer_type=singer, and
     * adds singer_gender and singer_area only when they are non-empty, so an empty filter means no
     * restriction. A failure is shown as an empty singer page.
     */
    protected void requestSingerByPinyin(int pageNumber, int pageSize, String singerGender, String singerArea, String singerPinyin, String searchMode) {
        HashMap<String, String> extra = new HashMap<>(2);
        extra.put("singer_type", "singer");
        if (!TextUtils.isEmpty(singerGender)) {
            extra.put("singer_gender", singerGender);
        }
        if (!TextUtils.isEmpty(singerArea)) {
            extra.put("singer_area", singerArea);
        }
        SearchPlayerByPinyinRequest request = new SearchPlayerByPinyinRequest();
        request.setUserId(UserConfig.getUserId());
        request.setConfigCode(SystemSetHelper.getSetting("search_singer_sort"));
        request.setName("");
        request.setPinyin(singerPinyin);
        request.setExtra(JsonUtils.toJson(extra));
        request.setPageNumber(pageNumber);
        request.setPageSize(pageSize);
        request.setPageCode("search");
        request.setPageType("column");

        singerRequestId = ((PostRequest) ApiClient.post("blkg/creator/search")
                .addObject(request))
                .enqueue(new ApiCallback<BaseListBean<PlayerBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<PlayerBean> o) {
                        handleSingerList(o);
                    }

                    protected void handleSingerList(BaseListBean<PlayerBean> resultBean) {
                        showSingerResult(resultBean, searchMode, pageNumber);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        showEmptyResult(pageNumber, searchMode);
                    }
                });
    }

    /**
     * Used by the recommend, tag and voice searches. It shows a toast and the error text, and
     * hides the whole result pane until a later success shows it again.
     */
    private void showRequestError() {
        ToastUtil.getInstance().showToastResId(R.string.request_fail);
        mTvRequestError.setVisibility(View.VISIBLE);
        mFlChooseSongResult.setVisibility(View.GONE);
    }

    /**
     * Builds a page with zero counts and a null list, so showSingerResult takes its empty branch.
     */
    private void showEmptyResult(int pageNumber, String searchMode) {
        BaseListBean<PlayerBean> resultBeans = new BaseListBean<>();
        resultBeans.setCurrent(pageNumber);
        resultBeans.setPageCount(0);
        resultBeans.setRowCount(0);
        resultBeans.setDataList(null);
        showSingerResult(resultBeans, searchMode, pageNumber);
    }

    /**
     * Queries the Migu SDK by singer keyword, with null mapped to an empty string. Null entries in
     * the SDK result are skipped before mapping to PlayerBean.
     */
    private void requestMiguSingers(int pageNumber, int pageSize, String singerGender, String singerArea, String singerPinyin, String searchMode) {
        singerDispose = new MiGuResultDispose() {
            @Override
            public void onSuccessCallback(Result result) {
                handleSingerResult((SearchSingerNewResult) result);
            }

            public void handleSingerResult(SearchSingerNewResult result) {
                super.onSuccessCallback(result);
                ArrayList<PlayerBean> singers = new ArrayList<>();
                SearchSingerNewData data = result.getSearchSinger().getData();
                for (SingerNew sn : data.getResult()) {
                    if (sn != null) {
                        singers.add(new PlayerBean(sn));
                    }
                }
                BaseListBean<PlayerBean> resultBeans = new BaseListBean<>();
                resultBeans.setCurrent(pageNumber);
                // Same page arithmetic as the Migu song search: total / pageSize + 1.
                resultBeans.setPageCount((data.getTotal() / pageSize) + 1);
                resultBeans.setRowCount(data.getTotal());
                resultBeans.setDataList(singers);
                showSingerResult(resultBeans, searchMode, pageNumber);
            }

            @Override
            public void onFailedCallback(String errCode, String errMsg) {
                super.onFailedCallback(errCode, errMsg);
                showEmptyResult(pageNumber, searchMode);
            }
        };
        LicenseSearchApi.searchSingerByKey(StringUtils.nullToEmpty(singerPinyin), pageNumber, pageSize, 1, 1, singerDispose);
    }

    /**
     * Mirrors showSongResult for singers. It clears songMode, uses the singer Migu switch for the
     * header, and keeps an existing singer list fragment, updating it in place.
     */
    private void showSingerResult(BaseListBean<PlayerBean> resultBeans, String searchMode, int pageNumber) {
        this.mTvRequestError.setVisibility(View.GONE);
        this.mFlChooseSongResult.setVisibility(View.VISIBLE);
        songMode = false;
        if (SystemSetHelper.isSettingOn("migu_sdk_switch") && SystemSetHelper.isSettingOn("migu_singer_search_switch") && UserConfig.isPaidOrder()) {
            mTvSearchResult.setText("");
            mTvAccurateSearch.setVisibility(View.VISIBLE);
            mTvFuzzySearch.setVisibility(View.VISIBLE);
            mTvAccurateSearch.setSelected("accurateSearch".equals(searchMode));
            mTvFuzzySearch.setSelected(!"accurateSearch".equals(searchMode));
        } else {
            mTvSearchResult.setText("搜索结果");
            mTvAccurateSearch.setVisibility(View.GONE);
            mTvFuzzySearch.setVisibility(View.GONE);
        }
        singerList = resultBeans;
        List<PlayerBean> dataList = resultBeans.getDataList();
        if (dataList != null && !dataList.isEmpty()) {
            Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
            // singerKeepFocus is raised before setData, so the fragment can give focus back to its
            // list after refreshing. The boolean is true only for page 1.
            if (focusedResultFragment instanceof SingerListFragment) {
                if (((SingerListFragment) focusedResultFragment).getRecyclerView().hasFocus()) {
                    singerKeepFocus = true;
                }
                ((SingerListFragment) focusedResultFragment).setData(resultBeans, pageNumber == 1);
            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_choose_song_result, createFragment(2, resultFragmentClasses), rightTitles[2])
                        .commit();
            }
        } else {
            Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
            if (focusedResultFragment instanceof EmptyFragment) {
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_choose_song_result, createFragment(3, resultFragmentClasses), rightTitles[3])
                    .commit();
        }
    }

    /**
     * Searches songs by the selected tag codes and module tag code. Unlike the pinyin paths it has
     * no Migu branch and no accurate/fuzzy header, and a failure shows the request error.
     */
    public void requestSongByTag(int pageNumber, int pageSize, String tagCodes, String moduleTagCodes) {
        SearchLogger.logSearch("blkg_search_song_column", tagCodes + "," + moduleTagCodes, "content", "tag");
        // Only the newest tag query is kept pending.
        ApiClient.cancelRequest(tagRequestId);
        SearchSongByTagRequest searchSongRequest = new SearchSongByTagRequest();
        searchSongRequest.setPageNumber(pageNumber);
        searchSongRequest.setPageSize(pageSize);
        searchSongRequest.setType("");
        searchSongRequest.setConfigCode(SystemSetHelper.getSetting("search_song_sort"));
        searchSongRequest.setTagCodes(tagCodes);
        searchSongRequest.setModuleTagCode(moduleTagCodes);
        tagRequestId = ((PostRequest) ApiClient.post("blkg/content/search-by-tag")
                .addObject(searchSongRequest))
                .enqueue(new ApiCallback<BaseListBean<ContentBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<ContentBean> o) {
                        handleTagResult(o);
                    }

                    protected void handleTagResult(BaseListBean<ContentBean> resultBean) {
                        mTvRequestError.setVisibility(View.GONE);
                        mFlChooseSongResult.setVisibility(View.VISIBLE);
                        songList = resultBean;
                        mTvSearchResult.setText("搜索结果");
                        List<ContentBean> dataList = resultBean.getDataList();
                        if (dataList != null && !dataList.isEmpty()) {
                            Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
                            if (focusedResultFragment instanceof SongListFragment) {
                                ((SongListFragment) focusedResultFragment).setSongList(pageNumber == 1, resultBean);
                            } else {
                                if (focusedResultFragment instanceof RecommendSingerAndSongFragment) {
                                    if (((RecommendSingerAndSongFragment) focusedResultFragment).getSingerRecyclerView().hasFocus() || ((RecommendSingerAndSongFragment) focusedResultFragment).getSongRecyclerView().hasFocus()) {
                                        recommendKeepFocus = true;
                                    }
                                }
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.fl_choose_song_result, createFragment(1, resultFragmentClasses), rightTitles[1])
                                        .commit();
                            }
                        } else {
                            Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
                            // When the empty fragment is already showing, an empty tag result asks
                            // it to load its fallback songs instead of rebuilding it.
                            if (focusedResultFragment instanceof EmptyFragment) {
                                ((EmptyFragment) focusedResultFragment).loadEverybodyLookSongs();
                            } else {
                                if (focusedResultFragment instanceof SongListFragment) {
                                    if (((SongListFragment) focusedResultFragment).getRecyclerView().hasFocus()) {
                                        songKeepFocus = true;
                                    }
                                }
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.fl_choose_song_result, createFragment(3, resultFragmentClasses), rightTitles[3])
                                        .commit();
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        showRequestError();
                    }
                });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the voice icon has a focus effect here: its cursor image follows focus. The
        // accurate and fuzzy buttons are registered but fall through.
        switch (v.getId()) {
            case R.id.iv_voice:
                mIvVoiceCursor.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * The request uses keyword as the name, but the guard and the edit-text echo use the voiceText
     * field. Voice results always pass voiceText as keyword, so the two agree on that path. The
     * search is logged before the empty check.
     */
    public void searchByVoice(int pageNumber, int pageSize, String keyword) {
        SearchLogger.logSearch("blkg_search_song_column", keyword, "content", "voice");
        LogUtil.logInfoChunked("SearchSongActivity", "speechSearchSong : " + voiceText);
        // Only the newest voice query is kept pending.
        ApiClient.cancelRequest(voiceRequestId);
        if (!TextUtils.isEmpty(voiceText)) {
            voiceText = voiceText.trim();
            mEtSearchSongByVoice.setText(voiceText);
            SearchSongByVoiceRequest searchSongRequest = new SearchSongByVoiceRequest();
            searchSongRequest.setPageNumber(pageNumber);
            searchSongRequest.setPageSize(pageSize);
            searchSongRequest.setConfigCode(SystemSetHelper.getSetting("search_song_sort"));
            searchSongRequest.setName(keyword);
            voiceRequestId = ((PostRequest) ApiClient.post("blkg/content/search-by-name")
                    .addObject(searchSongRequest))
                    .enqueue(new ApiCallback<BaseListBean<ContentBean>>() {
                        @Override
                        protected void onApiSuccess(BaseListBean<ContentBean> o) {
                            handleVoiceResult(o);
                        }

                        protected void handleVoiceResult(BaseListBean<ContentBean> resultBean) {
                            mTvRequestError.setVisibility(View.GONE);
                            mFlChooseSongResult.setVisibility(View.VISIBLE);
                            songList = resultBean;
                            mTvSearchResult.setText("搜索结果");
                            List<ContentBean> dataList = resultBean.getDataList();
                            if (dataList != null && !dataList.isEmpty()) {
                                Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
                                if (focusedResultFragment instanceof SongListFragment) {
                                    ((SongListFragment) focusedResultFragment).setSongList(pageNumber == 1, resultBean);
                                } else {
                                    if (focusedResultFragment instanceof RecommendSingerAndSongFragment) {
                                        if (((RecommendSingerAndSongFragment) focusedResultFragment).getSingerRecyclerView().hasFocus() || ((RecommendSingerAndSongFragment) focusedResultFragment).getSongRecyclerView().hasFocus()) {
                                            recommendKeepFocus = true;
                                        }
                                    }
                                    getSupportFragmentManager().beginTransaction()
                                            .replace(R.id.fl_choose_song_result, createFragment(1, resultFragmentClasses), rightTitles[1])
                                            .commit();
                                }
                            } else {
                                Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
                                if (focusedResultFragment instanceof EmptyFragment) {
                                    return;
                                }
                                if (focusedResultFragment instanceof SongListFragment) {
                                    if (((SongListFragment) focusedResultFragment).getRecyclerView().hasFocus()) {
                                        songKeepFocus = true;
                                    }
                                }
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.fl_choose_song_result, createFragment(3, resultFragmentClasses), rightTitles[3])
                                        .commit();
                            }
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            super.onError(code, msg);
                            showRequestError();
                        }
                    });
        }
    }

    /*============================讯飞语音识别========================*/
    private SpeechCallback speechCallback = new SpeechCallback() {
        @Override
        public void onVolumeChanged(int volume) {
            LogUtil.logInfoChunked(tag, "onFlytekVolumeChanged() -> " + volume);
        }

        // A blank result is stored as it is, so searchByVoice finds it empty and sends nothing. A
        // result that arrives after listening was toggled off is stored but not searched. Searches
        // start at page 1 with 24 songs.
        @Override
        public void onResult(String text, String revWords) {
            LogUtil.logInfoChunked("SearchSongActivity", "onFlytekSpeechResult : " + text);
            if (!TextUtils.isEmpty(text)) {
                voiceText = text.trim();
            } else {
                voiceText = text;
            }
            if (voiceListening) {
                searchByVoice(1, 24, voiceText);
            }
        }

        // Recognition errors, start failures and init failures all end listening through
        // onVoiceEnd, which also clears voiceListening. Only the first also shows the microphone
        // toast.
        @Override
        public void onError(int errorCode, String eventInfo) {
            LogUtil.logInfoChunked("SearchSongActivity", "onFlytekSpeechError : " + eventInfo);
            ToastUtil.getInstance().showToast("未发现声音，请检查麦克风是否连接！");
            onVoiceEnd();
        }

        @Override
        public void onStartFailed(int errorCode, String eventInfo) {
            LogUtil.logInfoChunked("SearchSongActivity", "onFlytekListenError : " + eventInfo);
            onVoiceEnd();
        }

        @Override
        public void onInitFailed(int errorCode, String eventInfo) {
            LogUtil.logInfoChunked("SearchSongActivity", "onFlytekInitError : " + eventInfo);
            onVoiceEnd();
        }

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
            LogUtil.logDebugChunked(tag, "onFlytekEvent() called with: eventType = [" + eventType + "], arg1 = [" + isLast + "], arg2 = [" + arg2 + "], obj = [" + obj + "]");
        }

        @Override
        public void onBeginOfSpeech() {
            LogUtil.logInfoChunked("SearchSongActivity", "onFlytekBeginOfSpeech");
        }

        // The no-voice toast is posted to the UI thread because this callback may come from the
        // speech engine's thread. It is shown only when nothing was recognised.
        @Override
        public void onEndOfSpeech() {
            LogUtil.logInfoChunked("SearchSongActivity", "onFlytekEndOfSpeech");
            SearchSongActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(voiceText)) {
                        ToastUtil.getInstance().showToast("未发现声音，请检查麦克风是否连接！");
                    }
                }
            });
            onVoiceEnd();
        }
    };

    /**
     * Clears the earlier text before listening starts, so the end-of-speech check and
     * searchByVoice only see the new utterance.
     */
    private void resetVoiceText() {
        voiceText = "";
        if (speechManager != null) {
            speechManager.startListening();
        }
    }

    private void onVoiceEnd() {
        // The wave view is only touched while the activity is alive. Callbacks can arrive after
        // destruction.
        if (!isDestroyed()) {
            mViewWave.stop();
        }
        stopVoiceListening();
    }

    private void stopVoiceListening() {
        if (speechManager != null) {
            speechManager.stopListening();
        }
        voiceListening = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_selected_song_count:
                TrackLogger.getInstance().logCurrentPageButton("blkg_search_point_button", "button");
                DataActivity.start(this, "haveSome");
                break;
            case R.id.ll_choose_by_phone:
                TrackLogger.getInstance().logCurrentPageButton("blkg_search_qr_button", "button");
                OkboxActivity.start(this);
                break;
            case R.id.iv_voice:
                // The voice icon toggles listening. Turning it on shows and animates the wave view
                // and starts recognition. Turning it off stops recognition first and then hides
                // the wave view.
                voiceListening = !voiceListening;
                if (voiceListening) {
                    mViewWave.setVisibility(View.VISIBLE);
                    mViewWave.start();
                    resetVoiceText();
                } else {
                    stopVoiceListening();
                    mViewWave.setVisibility(View.GONE);
                    mViewWave.stop();
                }
                break;
            case R.id.btn_go_back_choose_song:
                mLlChooseByPhone.setFocusable(false);
                mLlSelectedSongCount.setFocusable(false);
                // Leaves voice mode by selecting the pinyin tab with focus. The left panel is
                // shown again only after 200 ms, once selectTab has started replacing the
                // fragments.
                selectTab(0, true);
                mLlSelectedSongCount.postDelayed(() -> {
                    mClChooseSongLeft.setVisibility(View.VISIBLE);
                    mClChooseSongByVoice.setVisibility(View.GONE);
                }, 200);
                break;
            case R.id.tv_fuzzy_search:
                // Fuzzy is applied only when the mode actually changes. It reruns the current
                // query from page 1 with 24 songs or 48 singers. On the tag tab only the flag
                // changes.
                if (accurateMode) {
                    accurateMode = false;
                    if (selectedTab == 0) {
                        searchSongs(1, 24, "fuzzySearch", songKeyword);
                    } else if (selectedTab == 1) {
                        searchSingers(1, 48, singerGender, singerArea, singerPinyin, "fuzzySearch");
                    }
                }
                break;
            case R.id.tv_accurate_search:
                // The accurate button mirrors fuzzy: it reruns the same query through the app
                // server only if the mode was fuzzy.
                if (!accurateMode) {
                    accurateMode = true;
                    if (selectedTab == 0) {
                        searchSongs(1, 24, "accurateSearch", songKeyword);
                    } else if (selectedTab == 1) {
                        searchSingers(1, 48, singerGender, singerArea, singerPinyin, "accurateSearch");
                    }
                }
                break;
        }
    }

    public void setSearchFragmentHost(SearchFragmentHost searchFragmentHost) {
        this.searchFragmentHost = searchFragmentHost;
    }

    public PinyinSearchListener pinyinSearchListener;

    public void setPinyinSearchListener(PinyinSearchListener pinyinSearchListener) {
        this.pinyinSearchListener = pinyinSearchListener;
    }

    public FragmentHost fragmentHost;

    public void setFragmentHost(FragmentHost fragmentHost) {
        this.fragmentHost = fragmentHost;
    }

    public SingerBandListener singerBandListener;

    public void setSingerBandListener(SingerBandListener singerBandListener) {
        this.singerBandListener = singerBandListener;
    }

    public KeyMonitor keyMonitor;

    public void setKeyMonitor(KeyMonitor keyMonitor) {
        this.keyMonitor = keyMonitor;
    }

    public SongListCallback songListCallback;

    public void setSongListCallback(SongListCallback songListCallback) {
        this.songListCallback = songListCallback;
    }

    public KeyEventListener keyEventListener;

    public void setKeyEventListener(KeyEventListener keyEventListener) {
        this.keyEventListener = keyEventListener;
    }

    public EmptyStateListener emptyStateListener;

    public void setEmptyStateListener(EmptyStateListener emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // DOWN from any header button moves focus into the right pane. In the recommendation
        // fragment the target depends on the search type: singers first for pinyin and voice,
        // songs with singers for tags, and for the singer tab the key is consumed with no move.
        if (mTvFuzzySearch.hasFocus() || mTvAccurateSearch.hasFocus() || mLlChooseByPhone.hasFocus() || mLlSelectedSongCount.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
                if (focusedResultFragment instanceof RecommendSingerAndSongFragment) {
                    if (chooseSongType == 1 || chooseSongType == 4) {
                        ((RecommendSingerAndSongFragment) focusedResultFragment).focusSingerList();
                    } else if (chooseSongType == 3) {
                        ((RecommendSingerAndSongFragment) focusedResultFragment).focusSongListWithSingers();
                    }
                    return true;
                } else if (focusedResultFragment instanceof SongListFragment) {
                    ((SongListFragment) focusedResultFragment).requestListFocus();
                    return true;
                } else if (focusedResultFragment instanceof SingerListFragment) {
                    ((SingerListFragment) focusedResultFragment).restoreFocus();
                    return true;
                } else if (focusedResultFragment instanceof EmptyFragment) {
                    ((EmptyFragment) focusedResultFragment).requestRecyclerFocus();
                    return true;
                }
            }
        }
        // LEFT from the count button goes to the phone button when it is shown. In voice mode it
        // is consumed so focus cannot jump into the voice panel. Otherwise it falls through to
        // normal handling.
        if (mLlSelectedSongCount.hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mLlChooseByPhone.getVisibility() == View.VISIBLE) {
                    mLlChooseByPhone.requestFocus();
                    return true;
                } else if (chooseSongType == 4) {
                    return true;
                }
            }
        }
        // The phone button also blocks LEFT in voice mode. Every other case goes on to the
        // left-side checks below.
        if (mLlChooseByPhone.hasFocus() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && chooseSongType == 4) {
            return true;
        } else {
            Fragment focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_type);

            if (mLlChooseSongTab.hasFocus()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // DOWN from the tab row goes into the singer-group fragment through its
                    // default tag. Other left fragments rely on default focus search.
                    if (focusedResultFragment instanceof BandMarkFragment) {
                        ((BandMarkFragment) focusedResultFragment).focusDefaultTag();
                        return true;
                    }
                }

            }
            // RIGHT from the voice icon or the back button goes into the right pane. The singer
            // list has no branch here, so it falls through.
            if (mIvVoice.hasFocus() || mBtnGoBackChooseSong.hasFocus()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    focusedResultFragment = getSupportFragmentManager().findFragmentById(R.id.fl_choose_song_result);
                    if (focusedResultFragment instanceof RecommendSingerAndSongFragment) {
                        ((RecommendSingerAndSongFragment) focusedResultFragment).focusSongList();
                        return true;
                    } else if (focusedResultFragment instanceof SongListFragment) {
                        ((SongListFragment) focusedResultFragment).requestListFocus();
                        return true;
                    } else if (focusedResultFragment instanceof EmptyFragment) {
                        ((EmptyFragment) focusedResultFragment).requestRecyclerFocus();
                        return true;
                    }

                }
            }
        }
        // Keys not handled above go to the registered hooks and then to default dispatch.
        return dispatchToListeners(event);
    }

    /**
     * The hooks are tried in a fixed order, and the first that returns true consumes the key.
     * Unset hooks are skipped, so fragments can register only the ones they need.
     */
    private boolean dispatchToListeners(KeyEvent event) {
        if (searchFragmentHost != null && searchFragmentHost.onKeyEvent(event)) return true;
        if (pinyinSearchListener != null && pinyinSearchListener.onKeyEvent(event)) return true;
        if (singerBandListener != null && singerBandListener.onKeyEvent(event)) return true;
        if (fragmentHost != null && fragmentHost.onKeyEvent(event)) return true;
        if (keyMonitor != null && keyMonitor.onKeyEvent(event)) return true;
        if (songListCallback != null && songListCallback.onKeyEvent(event)) return true;
        if (keyEventListener != null && keyEventListener.onKeyEvent(event)) return true;
        if (emptyStateListener != null && emptyStateListener.onKeyEvent(event)) return true;

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The speech timer and engine are released after super.onDestroy. The Migu callbacks and
        // all four server requests are then dropped so none of them reports to the destroyed
        // views.
        subscription.dispose();
        if (speechManager != null) {
            speechManager.release();
        }
        DisposableUtil.disposeAll(songDispose, singerDispose);
        ApiClient.cancelRequest(songPinyinRequestId);
        ApiClient.cancelRequest(singerRequestId);
        ApiClient.cancelRequest(tagRequestId);
        ApiClient.cancelRequest(voiceRequestId);
    }

    public static void start(Context context) {
        // Opens the pinyin tab (type 1) with needSetFocus false.
        start(context, 1);
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return false;
    }

    @Override
    public String getPageCode() {
        return "";
    }

    public static void start(Context context, int chooseSongType) {
        start(context, chooseSongType, false);
    }

    /**
     * A null context is ignored. Otherwise both extras are always written, so initTabs and
     * onNewIntent never need their own defaults on this path.
     */
    public static void start(Context context, int chooseSongType, boolean needSetFocus) {
        if (context != null) {
            Intent intent = new Intent(context, SearchSongActivity.class);
            intent.putExtra("chooseSongType", chooseSongType);
            intent.putExtra("needSetFocus", needSetFocus);
            context.startActivity(intent);
        }
    }

    public String getSingerArea() {
        return singerArea;
    }

    public String getSingerGender() {
        return singerGender;
    }

    public String getSingerPinyin() {
        return singerPinyin;
    }

    /**
     * Turns accurateMode into the mode string that searchSongs and the result headers compare
     * against.
     */
    public String getSearchMode() {
        return accurateMode ? "accurateSearch" : "fuzzySearch";
    }

    /**
     * Eight single-method key hooks for fragments. Each can claim a key by returning true from
     * onKeyEvent, and dispatchToListeners defines their priority.
     */
    public interface PinyinSearchListener {

        boolean onKeyEvent(KeyEvent event);
    }

    public interface SearchFragmentHost {
        boolean onKeyEvent(KeyEvent event);
    }

    public interface FragmentHost {
        boolean onKeyEvent(KeyEvent event);
    }

    public interface SingerBandListener {
        boolean onKeyEvent(KeyEvent event);
    }

    public interface KeyMonitor {
        boolean onKeyEvent(KeyEvent event);
    }

    public interface SongListCallback {
        boolean onKeyEvent(KeyEvent event);
    }

    public interface KeyEventListener {
        boolean onKeyEvent(KeyEvent event);
    }

    public interface EmptyStateListener {
        boolean onKeyEvent(KeyEvent event);
    }
}
