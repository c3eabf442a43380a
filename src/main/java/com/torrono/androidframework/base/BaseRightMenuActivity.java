/*
 * Base activity for a right-hand menu page: it picks a background from the intent's pageType,
 * fills up to three recommendation tiles from setMenuEntities(), and shows a mini player card for
 * GlobalPlayHelper's global queue. initPageSource() creates the BackgroundManager and reads
 * pageType before it sets the background. loadData() wires cursor skins, focus and click
 * listeners, then calls the empty showPageContent() hook that subclasses fill, for example with
 * showFragment(). onResume() registers playListener and shows or hides the card, and onPause()
 * unregisters it. A Back press inside a RecyclerView below its first row scrolls to the top
 * instead of taking the default action.
 */
package com.torrono.androidframework.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.control.PlayCallback;
import com.torrono.kalaok2.biz.play.control.PlayCallbackDefaults;
import com.torrono.kalaok2.enums.PlayStrategyEnum;
import com.torrono.kalaok2.helper.BackgroundManager;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.RxView;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.CircleImageView;
import com.torrono.kalaok2.widget.ScrollTextView;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.tv.lib.component.cursor.CursorController;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;
import com.torrono.tv.lib.component.leonids.cursor.ParticleConfigStrategy;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description 右侧菜单界面基类
 */
public abstract class BaseRightMenuActivity<T extends BaseRightMenuActivity.BaseMenuEntity> extends BaseCursorActivity implements RightMenuView<T>, RxView.ViewClickAction {

    @BindView(R.id.fl_container)
    protected FrameLayout mFlContainer;
    @BindView(R.id.tv_title)
    protected TextView mTvTitle;
    @BindView(R.id.iv_recommend_one)
    protected CursorImageView mIvRecommendOne;
    @BindView(R.id.tv_recommend_one)
    protected ScrollTextView mTvRecommendOne;
    @BindView(R.id.iv_recommend_two)
    protected CursorImageView mIvRecommendTwo;
    @BindView(R.id.tv_recommend_two)
    protected ScrollTextView mTvRecommendTwo;
    @BindView(R.id.iv_recommend_three)
    protected CursorImageView mIvRecommendThree;
    @BindView(R.id.tv_recommend_three)
    protected ScrollTextView mTvRecommendThree;
    @BindView(R.id.iv_music_bg)
    public ImageView mIvMusicBg;
    @BindView(R.id.iv_player_avatar)
    CircleImageView mIvPlayerAvatar;
    @BindView(R.id.iv_dot)
    ImageView mIvDot;
    @BindView(R.id.iv_cursor)
    ImageView mIvCursor;
    @BindView(R.id.tv_song_name)
    ScrollTextView mTvSongName;
    @BindView(R.id.tv_player_name)
    ScrollTextView mTvPlayerName;
    /**
     * Items per RecyclerView row as assumed by handleBackKey(); adapter positions 0 to 5 count as
     * the first row.
     */
    private int columnCount = 6;
    /**
     * Created in initPageSource() and released in onDestroy(); while it is null,
     * setBackgroundRes() and setItemIcon() do nothing.
     */
    private BackgroundManager menuHelper;
    /**
     * Spins the avatar; stopAvatarRotation() sets it to null so the next startAvatarRotation()
     * builds a fresh animator.
     */
    private ObjectAnimator musicAnimator;
    /**
     * Set by a click on the music card and consumed once in onRestart() to put focus back on the
     * card.
     */
    private boolean musicBgClicked = false;
    /**
     * Set by a click on the music card and cleared only by requestMusicFocus();
     * isMusicFocusPending() reports it.
     */
    private boolean musicFocusPending = false;
    /**
     * Set by parsePageType(); setDefaultBackground() switches on it.
     */
    protected String pageType;
    /**
     * The menu entries; only the first three feed the tiles and the click indices 0 to 2.
     */
    protected ArrayList<T> entries = new ArrayList<>();


    /**
     * RxView click callback; the argument is cast to View, so any other object throws
     * ClassCastException before reaching onClick().
     */
    @Override
    public void accept(Object entity) {
        onClick((View) entity);
    }

    @Override
    protected void initPageSource() {
        super.initPageSource();
        menuHelper = new BackgroundManager(this);
        // Must run before setDefaultBackground(), because a switch on a null String throws
        // NullPointerException; the background also needs the menuHelper created on the line
        // above.
        parsePageType(getIntent());
        setDefaultBackground();
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return false;
    }

    @Override
    protected void loadData() {
        setupRecommendCursors();
        setupFocusListeners();
        showPageContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_right_menu_container;
    }

    /**
     * Maps pageType to a background; several types share one image (for example "radioDetail" and
     * "userRadio" both use the radio background), and an unknown or empty type gets the default.
     */
    private void setDefaultBackground() {
        switch (pageType) {
            case "singerDetail":
                setBackgroundRes(R.drawable.ic_detail_singer_bg);
                break;
            case "songCrunchies":
            case "userCrunchies":
                setBackgroundRes(R.drawable.ic_detail_song_crunchies_bg);
                break;
            case "songListDetail":
            case "radioDetail":
            case "userRadio":
                setBackgroundRes(R.drawable.ic_detail_radio_bg);
                break;
            default:
                setBackgroundRes(R.drawable.ic_detail_default_bg);
                break;
        }
    }

    /**
     * Reads the "pageType" extra and passes it through StringUtils.nullToEmpty before the switch
     * in setDefaultBackground() sees it; onNewIntent() calls it again with the new intent.
     */
    protected void parsePageType(Intent intent) {
        pageType = StringUtils.nullToEmpty(intent.getStringExtra("pageType"));
    }

    /**
     * Each of the three tiles gets the common cursor skin, scale 1.04 and no particles.
     */
    private void setupRecommendCursors() {
        mIvRecommendOne.setCursorClass(CommonCursorSkin.class);
        mIvRecommendOne.setScale(1.04f);
        mIvRecommendOne.setOnFocusChangeListener(getCursorView());
        mIvRecommendOne.setParticleConfigStrategy(ParticleConfigStrategy.NONE);
        mIvRecommendTwo.setCursorClass(CommonCursorSkin.class);
        mIvRecommendTwo.setScale(1.04f);
        mIvRecommendTwo.setOnFocusChangeListener(getCursorView());
        mIvRecommendTwo.setParticleConfigStrategy(ParticleConfigStrategy.NONE);
        mIvRecommendThree.setCursorClass(CommonCursorSkin.class);
        mIvRecommendThree.setScale(1.04f);
        mIvRecommendThree.setOnFocusChangeListener(getCursorView());
        mIvRecommendThree.setParticleConfigStrategy(ParticleConfigStrategy.NONE);
    }

    /**
     * Runs after setupRecommendCursors() and installs its own focus listeners on the tiles and the
     * music card; the clicks of all four views go through RxView to accept().
     */
    protected void setupFocusListeners() {

        bindFocusScroll(mIvRecommendOne, mTvRecommendOne);

        bindFocusScroll(mIvRecommendTwo, mTvRecommendTwo);

        bindFocusScroll(mIvRecommendThree, mTvRecommendThree);

        // While the music card is focused, mIvCursor is shown and the song and singer names
        // scroll; losing focus hides the cursor and stops both scrolls.
        mIvMusicBg.setOnFocusChangeListener((v, hasFocus) -> {
            if (mIvMusicBg != null) {
                if (hasFocus) {
                    mIvCursor.setVisibility(View.VISIBLE);
                    mTvSongName.startScroll(true);
                    mTvPlayerName.startScroll(true);
                } else {
                    mIvCursor.setVisibility(View.GONE);
                    mTvSongName.startScroll(false);
                    mTvPlayerName.startScroll(false);
                }
            }
        });

        RxView.setOnClickListeners(this, mIvRecommendOne, mIvRecommendTwo, mIvRecommendThree, mIvMusicBg);
    }

    /**
     * Each tile gets its own FocusCursorListener over a new CursorController; the super calls keep
     * the cursor behaviour, and the caption scrolls only while the tile holds focus.
     */
    private void bindFocusScroll(final ImageView image, final ScrollTextView text) {
        image.setOnFocusChangeListener(new FocusCursorListener(CursorController.create(this)) {
            @Override
            public void onFocused(View v) {
                super.onFocused(v);
                text.startScroll(true);
            }

            @Override
            public void onBlurred(View v) {
                super.onBlurred(v);
                text.startScroll(false);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only pageType and the content hook are refreshed here; the background chosen in
        // initPageSource() is not re-applied.
        parsePageType(intent);
        showPageContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS.equals(GlobalPlayHelper.getInstance().getStrategyType())) {
            GlobalPlayHelper.getInstance().setPlayListener(playListener);
        }
        if (PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS.equals(GlobalPlayHelper.getInstance().getStrategyType())) {
            LogUtil.logError("wtf",
                    "onResume: startMusicAnim");
            // Under the global strategy: an active player just shows the card; an idle one with
            // queued content shows the card and calls playNext(); with neither, the card is left
            // as it was.
            if (GlobalPlayHelper.getInstance().isActive()) {
                showPlayingInfo();
            } else if (GlobalPlayHelper.getInstance().hasNextContent()) {
                showPlayingInfo();
                GlobalPlayHelper.getInstance().playNext();
            }
        } else {
            LogUtil.logError("wtf",
                    "onResume: stopMusicAnim");
            // Any other strategy hides the card and stops the avatar spin.
            hidePlayingInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the listener keeps queue callbacks from reaching a paused page; onResume() sets
        // it again only under the global strategy.
        GlobalPlayHelper.getInstance().setPlayListener(null);
    }

    /**
     * Most callbacks hand straight to PlayCallbackDefaults; only the ones that touch the mini
     * player card are handled here.
     */
    private PlayCallback playListener = new PlayCallback() {
        @Override
        public void onIndexSelected(int index) {
            PlayCallbackDefaults.onIndexSelected(this, index);
        }

        @Override
        public void onSongStart(String nextCode, String preCode, int rate) {
            PlayCallbackDefaults.onSongStart(this, nextCode, preCode, rate);
        }

        @Override
        public boolean isIndexPlayable(int index, int rate) {
            return PlayCallbackDefaults.isIndexPlayable(this, index, rate);
        }

        @Override
        public boolean isSeekable(int index, int rate) {
            return PlayCallbackDefaults.isSeekable(this, index, rate);
        }

        @Override
        public void onProgressUpdate(int current, int total) {
            PlayCallbackDefaults.onProgressUpdate(this, current, total);
        }

        @Override
        public void onPlayNext() {
            showPlayingInfo();
        }

        @Override
        public boolean hasNextSong() {
            if (!GlobalPlayHelper.getInstance().hasNextContent()) {
                hidePlayingInfo();
            }
            return false;
        }

        @Override
        public boolean canPlayContent(ContentBean bean) {
            LogUtil.logError("wtf", "内页  onSongResponse: songBean---->" + bean.getCode());
            return false;
        }

        @Override
        public void onPlayPaused() {
            PlayCallbackDefaults.onPlayPaused(this);
        }

        @Override
        public void onPlayStopped() {
            PlayCallbackDefaults.onPlayStopped(this);
        }

    };

    /**
     * Returns with nothing changed when there is no current content. Otherwise it links focus:
     * Down from tile three goes to the card, Up from the card returns to tile three, and Down on
     * the card stays on the card.
     */
    private void showPlayingInfo() {
        if (GlobalPlayHelper.getInstance().getCurrentContent() == null) {
            return;
        }
        mIvMusicBg.setVisibility(View.VISIBLE);
        mIvPlayerAvatar.setVisibility(View.VISIBLE);
        mIvDot.setVisibility(View.VISIBLE);
        mTvSongName.setVisibility(View.VISIBLE);
        mTvPlayerName.setVisibility(View.VISIBLE);

        mIvRecommendThree.setNextFocusDownId(mIvMusicBg.getId());
        mIvMusicBg.setNextFocusUpId(mIvRecommendThree.getId());
        mIvMusicBg.setNextFocusDownId(mIvMusicBg.getId());

        ContentBean songBean = GlobalPlayHelper.getInstance().getCurrentContent();
        mTvSongName.setText(songBean.getName());
        mTvPlayerName.setText(songBean.getExtraValueByKey("singer_name"));
        // The avatar comes from the first singer image, with a placeholder drawable while it
        // loads.
        ImageLoader.getInstance().loadWithPlaceholder(this, songBean.getSingerImageByIndex(0), mIvPlayerAvatar, R.drawable.ic_detail_mini_avatar);
        startAvatarRotation();
    }

    /**
     * Stops the spin first; Down from tile three then points to itself, so focus cannot land on
     * the hidden card.
     */
    private void hidePlayingInfo() {
        stopAvatarRotation();
        mIvMusicBg.setVisibility(View.GONE);
        mIvPlayerAvatar.setVisibility(View.GONE);
        mIvDot.setVisibility(View.GONE);
        mTvSongName.setVisibility(View.GONE);
        mTvPlayerName.setVisibility(View.GONE);
        mIvRecommendThree.setNextFocusDownId(mIvRecommendThree.getId());
    }

    /**
     * Does nothing while an animator is running, so repeated calls from onResume() and
     * onPlayNext() do not restart the spin; one full turn takes 5000 ms, repeating without end at
     * constant speed.
     */
    private void startAvatarRotation() {
        if (musicAnimator == null || !musicAnimator.isRunning()) {
            musicAnimator = ObjectAnimator.ofFloat(mIvPlayerAvatar, "rotation", 0.0F, 360.0F);
            musicAnimator.setDuration(5000);// 设置动画运行的时长
            musicAnimator.setRepeatCount(ValueAnimator.INFINITE);// 无限重复
            musicAnimator.setRepeatMode(ValueAnimator.RESTART);
            musicAnimator.setInterpolator(new LinearInterpolator());// 设置匀速旋转
            LogUtil.logError("wtf",
                    "startAnim: GlobalPlayHelper.STATE_PAUSED --->" + GlobalPlayHelper.STATE_PLAYING);
            // The animator starts only while the player plays (a song started right after
            // prepare stays in STATE_PREPARED); otherwise it is built but left idle, and the next
            // call rebuilds it because isRunning() is false.
            if (GlobalPlayHelper.getInstance().isPlaying()) {
                LogUtil.logError("wtf",
                        "startMusicAnim: GlobalPlayHelper.getInstance().getPlayState()--->" + GlobalPlayHelper.getInstance().getPlayerState());
                musicAnimator.start();
            }
        }
    }

    /**
     * Cancels and drops the animator so the next start builds a new one; hidePlayingInfo() and
     * onStop() both call it.
     */
    private void stopAvatarRotation() {
        if (musicAnimator != null) {
            musicAnimator.cancel();// 动画取消
            musicAnimator = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopAvatarRotation();
    }

    /**
     * Empty hook called from loadData() and onNewIntent(); subclasses put their page content here.
     */
    protected void showPageContent() {
    }

    /**
     * Replaces whatever fragment fl_container holds; commit() schedules the transaction rather
     * than running it at once.
     */
    protected void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    /**
     * A tile opens the entry at its index only when the list holds it; with two entries, a click
     * on the third tile does nothing. A click on the music card sets both flags even when there is
     * no current content. Free content plays at once; other content opens the order page through
     * PageRouter and plays directly only if openOrderPage() returns false.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recommend_one:
                if (entries.size() > 0) {
                    setMenuEntity(0, entries.get(0));
                }
                break;
            case R.id.iv_recommend_two:
                if (entries.size() > 1) {
                    setMenuEntity(1, entries.get(1));
                }
                break;
            case R.id.iv_recommend_three:
                if (entries.size() > 2) {
                    setMenuEntity(2, entries.get(2));
                }
                break;
            case R.id.iv_music_bg:
                musicBgClicked = true;
                musicFocusPending = true;
                ContentBean bean = GlobalPlayHelper.getInstance().getCurrentContent();
                if (bean != null) {
                    if (bean.isFree() || !PageRouter.openOrderPage(this, bean.getCode())) {
                        PlayActivity.startPlay(this, bean.getCode(), 0, true, "none");
                    }
                }
                break;
            default:
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returns focus to the card after coming back from the page its click opened; the flag is
        // cleared, so this happens only once per click.
        if (musicBgClicked) {
            mIvMusicBg.requestFocus();
            musicBgClicked = false;
        }
    }

    public boolean isMusicFocusPending() {
        return musicFocusPending;
    }

    /**
     * Focuses the card and clears the flag that isMusicFocusPending() reports.
     */
    public void requestMusicFocus() {
        mIvMusicBg.requestFocus();
        musicFocusPending = false;
    }

    @Override
    public void setTitleRes(int resId) {
        mTvTitle.setText(resId);
    }

    @Override
    public void setBackgroundRes(@DrawableRes int resId) {
        if (menuHelper != null) {
            menuHelper.updateBackground(resId);
        }
    }

    /**
     * Hands both the image source and the fallback drawable to the BackgroundManager; ignored
     * before initPageSource() runs.
     */
    @Override
    public void setItemIcon(String imgSrc, @DrawableRes int resId) {
        if (menuHelper != null) {
            menuHelper.updateBackground(imgSrc, resId, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Escape go through handleBackKey(); every other key takes the default path.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                return handleBackKey(keyCode, event);
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当焦点在 RecyclerView 第一行之后时，第一次按下返回键时返回到第一项
     */
    private boolean handleBackKey(int keyCode, KeyEvent event) {
        // Falls back to default key handling when there is no view with id recyclerView, when it
        // is not a RecyclerView, or when it does not hold focus. With columnCount 6, a focused
        // position of 7 gives 7 / 6 = 1, so the list scrolls to the top and the key is consumed;
        // position 4 gives 0, and NO_POSITION also takes the default path.
        View recyclerView = findViewById(R.id.recyclerView);
        if (recyclerView == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (!(recyclerView instanceof RecyclerView)) {
            return super.onKeyDown(keyCode, event);
        }
        RecyclerView rv = (RecyclerView) recyclerView;
        if (!rv.hasFocus()) {
            return super.onKeyDown(keyCode, event);
        }
        View itemFocused = rv.findFocus();
        if (itemFocused == null) {
            return super.dispatchKeyEvent(event);
        }
        View focusItem = rv.findContainingItemView(itemFocused);
        int position = rv.getChildAdapterPosition(focusItem);
        LogUtil.logError("BaseRightMenuActivity", "focus position = " + position);
        if (position == RecyclerView.NO_POSITION || position / columnCount <= 0) {
            return super.onKeyDown(keyCode, event);
        }
        scrollToTop(rv);
        return true;
    }

    /**
     * 滚动 recyclerView 到顶部，并设置焦点
     */
    private void scrollToTop(RecyclerView recyclerView) {
        // scrollToPosition() only asks for a scroll, so focus waits for layout: the listener runs
        // on each layout pass and removes itself once the list is at the top, then focuses item 0.
        // The toast asks for a second Back press, which then finds focus in the first row and
        // takes the default path.
        recyclerView.scrollToPosition(0);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //布局完成且已在顶部后，让第一项获取焦点
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    if (RecyclerViewUtils.isAtTop(recyclerView)) {
                        //请求焦点
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View itemOne = layoutManager.findViewByPosition(0);
                        itemOne.requestFocus();
                        itemOne.requestFocusFromTouch();
                    }
                }
            }
        });
        ToastUtil.getInstance().showToast("再按【返回键】退出当前页！");
    }

    @Override
    public void setMenuEntities(ArrayList<T> entries) {
        this.entries.clear();
        if (null != entries) {
            this.entries.addAll(entries);
            bindRecommendItems();
        }
    }

    /**
     * Fills tiles in order and stops at the list size; tiles past the size are not cleared. With
     * two entries, tiles one and two are filled and tile three keeps what it showed.
     */
    protected void bindRecommendItems() {
        int size = this.entries.size();
        if (size == 0) {
            return;
        }
        BaseMenuEntity one = this.entries.get(0);
        mTvRecommendOne.setText(one.getName());
        loadThumb(one, mIvRecommendOne);

        if (size == 1) {
            return;
        }

        BaseMenuEntity two = this.entries.get(1);
        mTvRecommendTwo.setText(two.getName());
        loadThumb(two, mIvRecommendTwo);

        if (size == 2) {
            return;
        }

        BaseMenuEntity three = this.entries.get(2);
        mTvRecommendThree.setText(three.getName());
        loadThumb(three, mIvRecommendThree);
    }

    /**
     * A thumbResId of -1, the default, loads the thumb string; any other value loads that
     * drawable. Both paths round the image with the same dimension resources.
     */
    private void loadThumb(BaseMenuEntity entry, ImageView image) {
        if (entry.getThumbResId() == -1) {
            ImageLoader.getInstance().loadRounded(this, entry.getThumb(), R.dimen.px115, R.dimen.px115, R.dimen.px6, image);
        } else {
            ImageLoader.getInstance().loadResourceRounded(this, entry.getThumbResId(), R.dimen.px115, R.dimen.px115, R.dimen.px6, image);
        }
    }

    @Override
    public FocusCursorListener createCursor() {
        return new FocusCursorListener(CursorController.create(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the background manager only if initPageSource() created it.
        if (menuHelper != null) {
            menuHelper.release();
        }
    }

    /**
     * Serializable, so an entry can be put into an Intent or a Bundle; thumbResId -1 makes
     * loadThumb() use the thumb string.
     */
    public static class BaseMenuEntity implements Serializable {

        private String name;
        private String thumb;
        private String nextPageType;
        private int thumbResId = -1;
        private String btnSourceCode;

        /**
         * Leaves every string null and thumbResId at -1.
         */
        protected BaseMenuEntity() {
        }

        public BaseMenuEntity(String name, String thumb, String nextPageType, int thumbResId, String btnSourceCode) {
            this.name = name;
            this.thumb = thumb;
            this.nextPageType = nextPageType;
            this.thumbResId = thumbResId;
            this.btnSourceCode = btnSourceCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getNextPageType() {
            return nextPageType;
        }

        public void setNextPageType(String nextPageType) {
            this.nextPageType = nextPageType;
        }

        public int getThumbResId() {
            return thumbResId;
        }

        public void setThumbResId(int thumbResId) {
            this.thumbResId = thumbResId;
        }

        public String getBtnSourceCode() {
            return btnSourceCode;
        }

        public void setBtnSourceCode(String btnSourceCode) {
            this.btnSourceCode = btnSourceCode;
        }

        @Override
        public String toString() {
            return "BaseMenuEntity{" +
                    "name='" + name + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", nextPageType='" + nextPageType + '\'' +
                    ", thumbResId=" + thumbResId +
                    ", btnSourceCode='" + btnSourceCode + '\'' +
                    '}';
        }

    }

}
