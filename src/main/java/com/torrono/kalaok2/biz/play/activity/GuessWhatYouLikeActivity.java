/*
 * Shows up to five recommended songs for the content code it was started with, and plays the whole
 * list once a ten-second countdown runs out. loadData stops playback, reads the "code" extra,
 * wires the five image slots to the cursor focus listener and sends the request. A successful
 * non-empty reply goes through onRecommendLoaded, which fills the slots, focuses the first one and
 * starts the countdown. onPause cancels the countdown and onResume restarts it once songs exist.
 * Clicking a slot plays that one song and closes the page, and back or escape calls playNext and
 * closes it.
 */
package com.torrono.kalaok2.biz.play.activity;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.torrono.androidframework.base.BaseCursorActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.GuessYouLikeRequest;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.GuessYouLikeBean;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.ScrollTextView;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.tv.lib.component.cursor.CursorController;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;
import com.torrono.tv.lib.imageload.GlideHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 猜你喜欢
 */

public class GuessWhatYouLikeActivity extends BaseCursorActivity {

    /**
     * Filled by GuessWhatYouLikeActivity_ViewBinding; the loading layout stays visible until a
     * non-empty recommendation list arrives.
     */
    @BindView(R.id.cl_loading)
    ConstraintLayout mClLoading;
    @BindView(R.id.iv_song_1)
    CursorImageView mIvSong1;
    @BindView(R.id.tv_song_1)
    ScrollTextView mTvSong1;
    @BindView(R.id.iv_song_2)
    CursorImageView mIvSong2;
    @BindView(R.id.tv_song_2)
    ScrollTextView mTvSong2;
    @BindView(R.id.iv_song_3)
    CursorImageView mIvSong3;
    @BindView(R.id.tv_song_3)
    ScrollTextView mTvSong3;
    @BindView(R.id.iv_song_4)
    CursorImageView mIvSong4;
    @BindView(R.id.tv_song_4)
    ScrollTextView mTvSong4;
    @BindView(R.id.iv_song_5)
    CursorImageView mIvSong5;
    @BindView(R.id.tv_song_5)
    ScrollTextView mTvSong5;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.cl_container)
    ConstraintLayout mClContainer;

    /**
     * Stays null until onRecommendLoaded gets a non-empty list; onResume, the countdown and both
     * play methods check it before use.
     */
    private List<ContentBean> songList;
    /**
     * Built in loadData in slot order, so index i in this array and in songImageViews is the same
     * slot; the focus listener depends on that pairing.
     */
    private ScrollTextView[] songTitleViews;
    CursorImageView[] songImageViews;
    // 播放内容的code
    private String contentCode;
    // 10秒播放倒计时的订阅
    private Disposable countdownDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guess_what_you_like;
    }

    @Override
    protected void loadData() {
        // Leaves the page silent from the start; each countdown tick also stops any playback that
        // starts again.
        GlobalPlayHelper.getInstance().stopPlayback();

        contentCode = getIntent().getStringExtra("code");
        // Built from the bound fields in the order 1 to 5, which gives the slot index used by
        // createCursor and by onClick's calls to playSongAt.
        songTitleViews = new ScrollTextView[]{mTvSong1, mTvSong2, mTvSong3, mTvSong4, mTvSong5};
        songImageViews = new CursorImageView[]{mIvSong1, mIvSong2, mIvSong3, mIvSong4, mIvSong5};
        for (CursorImageView imageView : songImageViews) {
            // Every image view gets the same focus listener and cursor settings, so moving focus
            // between slots moves the cursor skin and drives the title scrolling in createCursor.
            imageView.setOnFocusChangeListener(getCursorView());
            imageView.setCursorClass(CommonCursorSkin.class);
            imageView.setScale(1.04f);
            imageView.setCursorContainerId(android.R.id.content);
        }
        loadRecommendSongs();
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    public String getPageCode() {
        return "blkg_guess_like_column";
    }

    /**
     * A null context is ignored; contentCode travels as the "code" extra that loadData reads.
     */
    public static void start(Context context, String contentCode) {
        if (context != null) {
            Intent intent = new Intent(context, GuessWhatYouLikeActivity.class);
            intent.putExtra("code", contentCode);
            context.startActivity(intent);
        }
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down of back or escape is taken: it calls playNext, closes the page and
        // consumes the event so super never sees it. The matching key-up and all other keys go to
        // super.
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)) {
            GlobalPlayHelper.getInstance().playNext();
            finish();
            result = true;
        }
        if (!result) {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public FocusCursorListener createCursor() {
        // After the base handling, finds the slot whose image id matches the focused view and
        // starts or stops its title scrolling and selection; the loop stops at the first match,
        // and views outside the array get only the base behaviour.
        return new FocusCursorListener(CursorController.create(this)) {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                super.onFocusChange(view, hasFocus);
                int viewId = view.getId();
                for (int i = 0; i < songImageViews.length; i++) {
                    CursorImageView imageView = songImageViews[i];
                    if (imageView.getId() == viewId) {
                        songTitleViews[i].startScroll(hasFocus);
                        songTitleViews[i].setSelected(hasFocus);
                        break;
                    }
                }
            }
        };
    }

    @OnClick({R.id.iv_song_1, R.id.iv_song_2, R.id.iv_song_3, R.id.iv_song_4, R.id.iv_song_5})
    public void onClick(View v) {
        // Maps each slot's image id to its list index, 0 for slot 1 through 4 for slot 5.
        switch (v.getId()) {
            case R.id.iv_song_1:
                playSongAt(0);
                break;
            case R.id.iv_song_2:
                playSongAt(1);
                break;
            case R.id.iv_song_3:
                playSongAt(2);
                break;
            case R.id.iv_song_4:
                playSongAt(3);
                break;
            case R.id.iv_song_5:
                playSongAt(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The countdown disposed in onPause starts again once the songs are shown.
        if (songList != null && !songList.isEmpty()) {
            startCountdown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the countdown while the page is hidden so it cannot auto-play in the background;
        // onResume starts a fresh ten seconds rather than resuming.
        DisposableUtil.disposeAll(countdownDisposable);
    }

    /**
     * 请求猜你喜欢推荐歌曲
     */
    private void loadRecommendSongs() {
        // The request asks for recommendations for this user, the "guess_like" setting and the
        // content code the page was started with.
        GuessYouLikeRequest reqBean = new GuessYouLikeRequest();
        reqBean.setUserId(UserConfig.getUserId());
        reqBean.setConfigCode(SystemSetHelper.getSetting("guess_like"));
        reqBean.setContentCode(contentCode);
        reqBean.setPageCode("blkg_guess_like_column");
        // Size 5 matches the five slots on the page, and the page code matches getPageCode.
        reqBean.setSize(5);
        // The subscription id is kept in the base class's subscriptionIds; the callback runs
        // onRecommendData on success and onError on failure.
        subscriptionIds.add(((PostRequest) ApiClient.newPostRequest("blkg/recommend/list-song-recommend")
                .addObject(reqBean)).enqueue(new ApiCallback<GuessYouLikeBean>() {
                    @Override
                    protected void onApiSuccess(GuessYouLikeBean data) {
                        onRecommendData(data);
                    }

                    protected void onRecommendData(GuessYouLikeBean data) {
                        Log.d(tag, "猜你喜欢推荐数据: data = [" + data + "]");
                        // A reply that arrives after the page started finishing is logged and
                        // ignored.
                        if (activity != null && !activity.isFinishing()) {
                            onRecommendLoaded(data);

                        }
                    }

                    @Override
                    protected void onError(int code, String text) {
                        super.onError(code, text);
                        // On failure only a toast is shown; the loading layout stays, songList
                        // stays null and no countdown starts.
                        if (activity != null && !activity.isFinishing()) {
                            ToastUtil.getInstance().showToastResId(R.string.request_fail);
                            Log.d(tag, "猜你喜欢请求推荐数据失败: text = [" + text + "]");
                        }
                    }
                }));
    }

    /**
     * 推荐数据加载完成
     */

    private void onRecommendLoaded(GuessYouLikeBean data) {
        // A null or empty reply returns early, which leaves the loading view up, songList null and
        // no countdown running.
        if (data == null || data.getSongList() == null || data.getSongList().size() == 0) {
            return;
        }
        // The container is shown before its slots are filled; with fewer than five songs the extra
        // slots keep their layout defaults, for example 3 songs fill slots 1 to 3.
        mClLoading.setVisibility(View.GONE);
        mClContainer.setVisibility(View.VISIBLE);
        songList = data.getSongList();
        if (songList.size() > 0) {
            bindSongItem(songList.get(0), mIvSong1, mTvSong1);
        }
        if (songList.size() > 1) {
            bindSongItem(songList.get(1), mIvSong2, mTvSong2);
        }
        if (songList.size() > 2) {
            bindSongItem(songList.get(2), mIvSong3, mTvSong3);
        }
        if (songList.size() > 3) {
            bindSongItem(songList.get(3), mIvSong4, mTvSong4);
        }
        if (songList.size() > 4) {
            bindSongItem(songList.get(4), mIvSong5, mTvSong5);
        }
        // Posted so focus is requested after the container just made visible has been laid out.
        mIvSong1.post(() -> {
            mIvSong1.requestFocus();
        });
        startCountdown();
    }

    /**
     * 更新歌曲内容
     */
    private void bindSongItem(ContentBean contentBean, ImageView imageView, TextView textView) {
        // Skips binding when the page is finishing or the item is null, leaving that slot
        // unchanged.
        if (activity == null || activity.isFinishing() || contentBean == null) {
            return;
        }
        // The cover is the first singer image under the CDN base, center-cropped with px6 rounded
        // corners; the title reads "name-singer".
        int radius = getResources().getDimensionPixelSize(R.dimen.px6);
        GlideHelper.with(activity)
                .load(BaseConfig.cdnUrl + contentBean.getSingerImageByIndex(0))
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
        textView.setText(String.format("%s-%s", contentBean.getName(), contentBean.getSingerName()));
    }

    /**
     * 10秒倒计时
     */
    private void startCountdown() {
        // Disposes any running countdown first, so a call from onResume after onRecommendLoaded
        // never leaves two countdowns running.
        DisposableUtil.disposeAll(countdownDisposable);
        // intervalRange emits 1 to 10, the first after one second and then one per second, so the
        // hint shows 9, 8 … 0 and the tenth tick, about ten seconds in, triggers the queue.
        countdownDisposable = Observable.intervalRange(1L, 10L, 1L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(second -> {
                    if (mTvHint != null) {
                        mTvHint.setText(getString(R.string.guess_what_you_like_hint_suffix, 10 - second));
                    }
                    // While the countdown runs, any playback that has become active is stopped
                    // again on each tick.
                    if (GlobalPlayHelper.getInstance().isActive()) {
                        // 倒计时期间停止正在进行的播放
                        GlobalPlayHelper.getInstance().stopPlayback();
                    }
                    // Only the final tick with a non-empty list plays the whole queue; if songList
                    // is empty nothing plays and the page stays open.
                    if (second == 10 && songList != null && !songList.isEmpty()) {
                        // 10s 无操作 立即播一队
                        playSongQueue();
                    }
                });
    }

    /**
     * An index past the loaded songs closes the page without playing; for example with 3 songs a
     * click on slot 5 (index 4) only finishes.
     */
    private void playSongAt(int index) {
        if (songList == null || songList.size() <= index) {
            finish();
            return;
        }
        // 播单曲
        ContentBean contentBean = songList.get(index);
        clearPageSource();
        // Starts PlayActivity with this one song's code, then closes this page so back does not
        // return to it.
        PlayActivity.startPlay(activity, contentBean.getCode(), 0, true, "none");
        finish();
    }

    // 播整个列表
    private void playSongQueue() {
        if (songList == null) {
            finish();
            return;
        }
        // Joins all codes in list order into one comma-separated string, for example "a,b,c"; the
        // first code goes in bare and each later one gets a leading comma.
        StringBuilder sb = new StringBuilder();
        for (ContentBean song : songList) {
            if (TextUtils.isEmpty(sb)) {
                sb.append(song.getCode());
            } else {
                sb.append("," + song.getCode());
            }
        }
        clearPageSource();
        // Plays the joined queue from index 0 in "cycleOnce" mode, then closes the page.
        PlayActivity.startPlayByIndex(activity, sb.toString(), 0, 0, true, "cycleOnce", "none");
        finish();
    }


}
