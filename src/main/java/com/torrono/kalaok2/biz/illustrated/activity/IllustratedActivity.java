/*
 * Shows a vertically scrolling slideshow of captioned pictures while a list of songs plays in the
 * background, and both come from one page-details request. The first group of the response fills
 * the pager. A copy of the last item is added at the front and a copy of the first at the back so
 * scrolling wraps, and a column of numbered indicators tracks the real page. The second group, if
 * present, is the song list. A delayed Handler message advances the slideshow every
 * autoSwitchDelay, and key presses and each prepared song reschedule it. Songs go from detail
 * lookup to play-URL resolution to the player, and every failure moves on to the next song, with
 * failedInRow bounding how long a run of failures can continue.
 */
package com.torrono.kalaok2.biz.illustrated.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.PlayerGenerator;
import com.torrono.kalaok2.biz.play.queue.ContentDetailHelper;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.net.respone.PageDetailBean;
import com.torrono.kalaok2.util.DecryptionPlayUrlUtil;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.kalaok2.widget.ScrollTextView;
import com.torrono.kalaok2.widget.VerticalViewPager;
import com.torrono.libnetwork.ApiClient;
import com.torrono.tv.lib.component.common.viewpager.ViewListPagerAdapter;
import com.torrono.tv.lib.imageload.GlideHelper;
import com.torrono.tv.lib.player.interfaces.PlayerControl;
import com.torrono.tv.lib.player.interfaces.PlayerListener;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.log.LogUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IllustratedActivity extends BaseActivity {

    @BindView(R.id.vp_music_bg)
    VerticalViewPager mVpMusicBg;
    @BindView(R.id.ll_serial_number)
    LinearLayout mLlSerialNumber;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.iv_head_bg)
    ImageView mIvHeadBg;
    @BindView(R.id.iv_head_fg)
    ImageView mIvHeadFg;
    @BindView(R.id.tv_song_name)
    ScrollTextView mTvSongName;
    @BindView(R.id.tv_singer_name)
    TextView mTvSingerName;
    @BindView(R.id.fr_content)
    SurfaceView mFrContent;

    /**
     * Page code from the "code" extra; it is sent with the details request and returned by
     * getPageCode.
     */
    private String pageCode;
    /**
     * Page views in pager order, including the two padding copies when there is more than one
     * material.
     */
    private ArrayList<View> itemViews;
    private ViewListPagerAdapter pagerAdapter;

    private Disposable songDetailDisposable;
    private Disposable playUrlDisposable;
    private PlayerControl player;

    /**
     * Song list from the second group; while null or empty, playNextMusic returns at once.
     */
    private List<MaterialBean> materials;
    private ObjectAnimator rotateAnimator;
    /**
     * 15,000 ms between automatic page advances.
     */
    private final int autoSwitchDelay = 15 * 1000;
    /**
     * Index of the song last chosen; starting at -1 makes the first increment pick index 0, and it
     * wraps to 0 past the end.
     */
    private int musicIndex = -1;
    /**
     * Songs that failed in a row, reset once a song is ready to play.
     */
    private int failedInRow = 0;

    /**
     * Does nothing when context is null; the page code travels in the "code" extra that loadData
     * reads.
     */
    public static void start(Context context, String pageCode) {
        if (context != null) {
            Intent intent = new Intent(context, IllustratedActivity.class);
            intent.putExtra("code", pageCode);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_illustrated;
    }

    @Override
    protected void loadData() {
        pageCode = getIntent().getStringExtra("code");
        // Created here and again in onResume, because onPause releases and nulls it.
        player = PlayerGenerator.INSTANCE.generate();

        mVpMusicBg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three pages or fewer no padding mapping is applied and the indicators are
                // left alone; a single material gives a count of one.
                if (pagerAdapter == null || pagerAdapter.getCount() <= 3) {
                    return;
                }
                int total = pagerAdapter.getCount();
                int selected = mVpMusicBg.getCurrentItem();
                int index = 0;
                // Maps pager position to indicator: padding page 0 stands for the last real item,
                // padding page total-1 for the first, and others shift down by one. With three
                // materials (total 5), position 0 gives indicator 2, 4 gives 0, and 2 gives 1.
                if (selected == 0) {
                    index = mLlSerialNumber.getChildCount() - 1;
                } else if (selected == total - 1) {
                    index = 0;
                } else {
                    index = selected - 1;
                }
                if (index < mLlSerialNumber.getChildCount()) {
                    mLlSerialNumber.getChildAt(index).requestFocus();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pagerAdapter == null || pagerAdapter.getCount() <= 3) {
                    return;
                }
                int total = pagerAdapter.getCount();
                int selected = mVpMusicBg.getCurrentItem();
                // 停在首尾补位页时跳回对应的真实页
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (selected == total - 1) {
                        // The jump is not animated, so the swap to the real page showing the same
                        // picture is not seen; with total 5, resting on 4 goes to 1 and resting on
                        // 0 goes to 3.
                        mVpMusicBg.setCurrentItem(1, false);
                    } else if (selected == 0) {
                        mVpMusicBg.setCurrentItem(total - 2, false);
                    }
                }
            }
        });

        // Background playback stops here and resumes in onStop through playNext.
        GlobalPlayHelper.getInstance().stopPlayback();
        loadPageDetail(pageCode);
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
        return pageCode;
    }

    @Override
    protected void onPause() {

        // Requests are cancelled only when finishing; on a plain pause a URL arriving later finds
        // player null and starts nothing.
        if (isFinishing()) {
            DisposableUtil.disposeAll(songDetailDisposable, playUrlDisposable);
        }
        super.onPause();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        stopRotateAnimation();
        // Removing all messages stops the slideshow auto-advance until a key press or a prepared
        // song schedules it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player == null) {
            player = PlayerGenerator.INSTANCE.generate();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GlobalPlayHelper.getInstance().playNext();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events are handled; centre toggles pause and play together with the
        // spinning avatar and the auto-advance timer.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    stopRotateAnimation();
                    handler.removeCallbacksAndMessages(null);
                } else {
                    player.start();
                    startRotateAnimation();
                    handler.sendEmptyMessageDelayed(0, autoSwitchDelay);
                }
                return true;
            } else {
                // Any other key-down restarts the 15-second countdown, so the slideshow does not
                // advance right after the user moves; keys other than the four directions then
                // fall through to default handling.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0, autoSwitchDelay);
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    showPrevPage();
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    showNextPage();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void loadPageDetail(String pageCode) {
        // Posts the app key and page code; only the success callback is overridden here, passing
        // the data on to parseIllustratedDetail.
        ApiClient.newPostRequest("gsg/page/details")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("code", pageCode)
                .enqueue(new ApiCallback<PageDetailBean>() {
                    @Override
                    protected void onApiSuccess(PageDetailBean data) {
                        handleDetail(data);
                    }

                    protected void handleDetail(PageDetailBean data) {
                        parseIllustratedDetail(data);
                    }
                });
    }

    private void parseIllustratedDetail(PageDetailBean data) {
        Log.d(tag, "parseIllustratedDetail() called with: data = [" + data + "]");
        // With no groups nothing is built: no pages, no songs, and the song widgets keep their
        // layout visibility.
        if (data == null || data.getGroups() == null
                || data.getGroups().size() == 0) {
            return;
        }
        if (data.getGroups().size() > 0) {
            GroupBean groupBean = data.getGroups().get(0);
            if (groupBean != null && groupBean.getMaterials() != null) {
                itemViews = new ArrayList<>();
                int size = groupBean.getMaterials().size();
                // Padding changes the response's own list. For [A,B,C] it becomes [C,A,B,C,A],
                // because after inserting C at 0 the original first item sits at index 1.
                // Indicators are created for the three real items only.
                if (size > 1) {
                    addSerialNumbers(size);
                    // 首尾各补一页，用于循环滚动
                    groupBean.getMaterials().add(0, groupBean.getMaterials().get(size - 1));
                    groupBean.getMaterials().add(groupBean.getMaterials().get(1));
                } else {
                    mLlSerialNumber.setVisibility(View.GONE);
                }
                for (MaterialBean bean : groupBean.getMaterials()) {
                    // Null entries get no page, so the pager count can be smaller than the list
                    // size.
                    if (bean == null) {
                        continue;
                    }
                    View itemView = LayoutInflater.from(activity).inflate(R.layout.item_illustrated_pic, null);
                    ImageView ivBg = itemView.findViewById(R.id.iv_bg);
                    TextView tvTitle = itemView.findViewById(R.id.tv_title);
                    TextView tvContent = itemView.findViewById(R.id.tv_content);
                    tvTitle.setText(bean.getName());
                    tvContent.setText(bean.getText());
                    ivBg.setScaleType(ImageView.ScaleType.FIT_XY);
                    GlideHelper.with(activity).load(BaseConfig.cdnUrl + bean.getImageUrlByIndex(0)).into(ivBg);
                    itemViews.add(itemView);
                }
                pagerAdapter = new ViewListPagerAdapter(itemViews);
                mVpMusicBg.setAdapter(pagerAdapter);
                // Position 1 is the first real item when padding was added.
                if (pagerAdapter.getCount() > 1) {
                    mVpMusicBg.setCurrentItem(1, false);
                }
            }
        }
        // A second group carries the songs; without it the avatar, song and singer views are
        // hidden and nothing plays.
        if (data.getGroups().size() > 1) {
            mIvHeadBg.setVisibility(View.VISIBLE);
            mIvHeadFg.setVisibility(View.VISIBLE);
            mIvHead.setVisibility(View.VISIBLE);
            mTvSongName.setVisibility(View.VISIBLE);
            mTvSingerName.setVisibility(View.VISIBLE);

            GroupBean groupBean = data.getGroups().get(1);
            materials = groupBean.getMaterials();
            playNextMusic();
        } else {
            mIvHeadBg.setVisibility(View.GONE);
            mIvHeadFg.setVisibility(View.GONE);
            mIvHead.setVisibility(View.GONE);
            mTvSongName.setVisibility(View.GONE);
            mTvSingerName.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one indicator per real item, with its index as view id and index+1 as text, spaced by a
     * bottom margin on all but the last. The first one takes focus so the column starts on item 1.
     */
    private void addSerialNumbers(int size) {
        int margin =
                getResources().getDimensionPixelOffset(R.dimen.px30);
        int dimen =
                getResources().getDimensionPixelSize(R.dimen.px30);
        for (int i = 0; i < size; i++) {
            TextView inflate = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_illustrated_serial_number, null);
            inflate.setId(i);
            inflate.setText(String.valueOf(i + 1));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimen, dimen);
            if (i < size - 1) {
                layoutParams.bottomMargin = margin;
            }
            mLlSerialNumber.addView(inflate, layoutParams);

            if (i == 0) {
                inflate.requestFocus();
            }
        }
    }

    private void playNextMusic() {
        // Starts a fresh scan that allows up to materials.size() skips.
        playNextMusic(0);
    }

    /**
     * skipped counts songs passed over in this run; once it reaches the list size every song has
     * been tried and the method returns, which also ends the recursion when no song may play.
     * Failure paths pass ++failedInRow, so with four songs failing one after another, the fourth
     * failure makes it 4 and the chain stops.
     */
    private void playNextMusic(int skipped) {
        if (materials == null || materials.size() == 0 || skipped >= materials.size()) {
            return;
        }
        musicIndex++;
        if (musicIndex >= materials.size()) {
            musicIndex = 0;
        }
        MaterialBean materialBean = materials.get(musicIndex);
        String songCode = materialBean.getObjectCode();
        // A song plays only for a paid order or when isLuTongMusic accepts its code; otherwise it
        // is skipped and counts toward skipped.
        if (UserConfig.isPaidOrder() || ContentBean.isLuTongMusic(songCode)) {
            ImageLoader.getInstance().loadWithPlaceholder(this,
                    materialBean.getImageUrlByIndex(0), mIvHead, R.drawable.ic_detail_mini_avatar);
            playMusic(songCode);
        } else {
            LogUtil.logErrorChunked(tag, "playNextMusic: 未订购用户不允许播放咪咕歌曲");
            playNextMusic(skipped + 1);
        }
    }

    private void playMusic(String songCode) {
        // The disposable is kept so onPause can cancel the lookup when finishing.
        songDetailDisposable = ContentDetailHelper.batchContentDetail(songCode, new ContentDetailHelper.Callback() {
            @Override
            public void onSuccess(List<ContentBean> songs) {
                LogUtil.logDebugChunked(tag, "请求歌曲详情成功 = [" + songs + "]");

                // A null or empty result moves on to the next song, and counts as a failure.
                if (songs == null || songs.size() <= 0 || songs.get(0) == null) {
                    playNextMusic(++failedInRow);
                    return;
                }
                ContentBean songInfo = songs.get(0);
                // Labels are set on the UI thread, while startPlayback is called straight from the
                // callback.
                runOnUiThread(() -> {
                    mTvSongName.setText(songInfo.getName());
                    mTvSongName.startScroll(true);
                    mTvSingerName.setText(songInfo.getSingerName());
                });
                startPlayback(songInfo);
            }

            @Override
            public void onFailure(String error) {
                playNextMusic(++failedInRow);
            }
        });
    }

    private void startPlayback(ContentBean songInfoForPlay) {
        // Any pending URL resolution is cancelled first so only the newest song can reach the
        // player.
        DisposableUtil.disposeAll(playUrlDisposable);
        playUrlDisposable = DecryptionPlayUrlUtil.getPlayUrl(GlobalPlayHelper.getInstance().getPlayUrl(songInfoForPlay), songInfoForPlay.isMiGuMusic(), (success, playUrl, isEncrypted) -> {
            // The callback reports success and the final URL; a failure counts toward failedInRow
            // and moves on.
            if (success) {
                Log.d(tag, "onDecryptionPlayUrlComplete() called with: success = [" + success + "], playUrl = [" + playUrl + "]");
                JSONObject videoParams = JsonHelper.buildVideoParams(playUrl, 0, false);
                // player is null between onPause and onResume, and then the resolved URL is
                // dropped.
                if (player != null) {
                    player.playAudio(videoParams, playerListener);
                }
            } else {
                playNextMusic(++failedInRow);
            }
        });
    }

    /**
     * Player events drive the song chain: errors and completions move to the next song with a
     * fresh skip count, and preparation marks success.
     */
    private PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onError(MediaPlayer mediaPlayer, int what, int extra) {
            Log.d(tag, "onError() called with: mediaPlayer = [" + mediaPlayer + "], what = [" + what + "], extra = [" + extra + "]");
            stopRotateAnimation();
            playNextMusic();
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // A song that prepares clears the failure run and restarts the 15-second slideshow
            // timer.
            failedInRow = 0;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, autoSwitchDelay);
            startRotateAnimation();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.d(tag, "onCompletion() called with: mediaPlayer = [" + mp + "]");
            stopRotateAnimation();
            playNextMusic();
        }
    };


    private void startRotateAnimation() {
        // A running animator is left alone so the avatar does not jump back to 0 degrees;
        // otherwise a new one turns it 360 degrees every 5,000 ms, linearly and without end.
        if (rotateAnimator == null || !rotateAnimator.isRunning()) {
            rotateAnimator = ObjectAnimator.ofFloat(mIvHead,
                    "rotation", 0.0F, 360.0F);
            rotateAnimator.setDuration(5000);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.start();
        }
    }

    private void stopRotateAnimation() {
        if (rotateAnimator != null) {
            // Dropping the animator after cancelling means the next start begins again from 0
            // degrees.
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * Each message advances one page and schedules the next, so the slideshow repeats every
     * autoSwitchDelay until messages are removed; the message's what value is not read.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showNextPage();
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, autoSwitchDelay);
        }
    };

    /**
     * Moves one position forward with animation and wraps to 0 past the end; reaching the trailing
     * padding page leads to the jump to position 1 once scrolling settles.
     */
    private void showNextPage() {
        if (pagerAdapter != null) {
            int index = mVpMusicBg.getCurrentItem();
            index = index + 1;
            if (index >= pagerAdapter.getCount()) {
                index = 0;
            }
            mVpMusicBg.setCurrentItem(index);
        }
    }

    /**
     * Mirrors showNextPage: before position 0 it wraps to the last position, and resting on
     * leading padding page 0 jumps to the real last item.
     */
    private void showPrevPage() {
        if (pagerAdapter != null) {
            int index = mVpMusicBg.getCurrentItem();
            index = index - 1;
            if (index < 0) {
                index = pagerAdapter.getCount() - 1;
            }
            mVpMusicBg.setCurrentItem(index);
        }
    }


}
