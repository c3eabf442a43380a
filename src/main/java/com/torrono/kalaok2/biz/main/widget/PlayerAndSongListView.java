/*
 * Shows a small video area next to a focusable song list and drives playback through the shared
 * GlobalPlayHelper and PlayQueueHolder singletons. updateSongs fills both the adapter and the play
 * queue; startPlay then picks either the next queued content or an indexed song. When
 * BaseConfig.isUseAltUrls() is true, each song is checked on a background thread first, and a
 * pre-roll ad may then play in mFrAd on a separate PlayerControl, with a per-second countdown run
 * by mHandler before the song starts. Window attach and detach, MainActivity resume and pause
 * events and navbar events register or tear down the callbacks, the surface, the ad player and
 * pending handler messages, and mPlaybackAllowed stops late-arriving work. The adapter adds a
 * play-all footer after the songs and refreshes rows with payloads when the skin or the play state
 * changes.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.event.ActivityLifecycleEvent;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.main.activity.SurfaceProvider;
import com.torrono.kalaok2.biz.play.PlayerGenerator;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayQueueHolder;
import com.torrono.kalaok2.biz.play.control.PlayCallback;
import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.skinlibrary.SkinUpdateCallback;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.skinlibrary.loader.SkinLoader;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.newtv.ad.NewTvAdBean;
import com.torrono.tv.lib.newtv.ad.NewTvAdMaterialBean;
import com.torrono.tv.lib.newtv.ad.NewTvAdUtil;
import com.torrono.tv.lib.newtv.log.NewTvLogUtil;
import com.torrono.tv.lib.newtv.ottlogin.NewTvOttLoginUtil;
import com.torrono.tv.lib.player.interfaces.PlayerControl;
import com.torrono.tv.lib.recyclerview.adapter.ListAdapter;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.kalaok2.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n") public class PlayerAndSongListView extends ConstraintLayout {

  private static final String TAG = "PlayerAndSongListView";
  @BindView(R.id.rv_song_list) HotSongRecyclerView mRvSongList;
  @BindView(R.id.fl_video) SmallVideoFrameLayout mFlVideo;
  @BindView(R.id.fl_ad) FrameLayout mFrAd;
  private TextView mTvCountDown;
  @BindView(R.id.iv_bg) ImageView mIvBg;
  @BindView(R.id.view_arrow) View mViewArrow;
  private SkinUpdateCallback mSkinUpdate;
  /**
   * Read once from the needSkin attribute; when true, the adapter takes drawables and colours from
   * the skin library, and a skin callback rebinds every row.
   */
  private final boolean mNeedSkin;
  private LinearLayoutManager mTvLinearLayoutManager;
  private SongListAdapter mAdapter;
  private SkinUpdateCallback mBackgroundSkinUpdate;
  private boolean mNeedArrowView;
  /**
   * These sizes are read from attributes in the constructor; they default to the px15, px65 and
   * px225 dimensions, and the top margin defaults to the same px225 as the list height.
   */
  private final int mItemDecorationHeight;
  private final int mFooterItemHeight;
  private final int mRecyclerViewHeight;
  private final int mRecyclerViewTopMargin;
  /**
   * A separate player used only for pre-roll ads in mFrAd; it is created lazily in
   * processNewTvPreAd and is stopped, released and set to null on detach, pause, navbar switch and
   * when the small video click listener is set.
   */
  private PlayerControl mPlayer;
  private Observer<Object> mNavbarSwitchObserver;
  /**
   * True between attach or resume and detach or pause; delayed work from the check thread and from
   * the handler tests it, so results that arrive after a pause neither show an ad nor start the
   * next song.
   */
  private boolean mPlaybackAllowed;

  public PlayerAndSongListView(Context context) {
    this(context, null);
  }

  public PlayerAndSongListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerAndSongListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayerAndSongListView, defStyleAttr,
        defStyleAttr);
    mNeedArrowView = typedArray.getBoolean(R.styleable.PlayerAndSongListView_needArrowView, true);
    mItemDecorationHeight = typedArray.getDimensionPixelOffset(R.styleable.PlayerAndSongListView_itemDecorationHeight,
        getResources().getDimensionPixelOffset(R.dimen.px15));
    mFooterItemHeight = typedArray.getDimensionPixelOffset(R.styleable.PlayerAndSongListView_footerItemHeight,
        getResources().getDimensionPixelOffset(R.dimen.px65));
    mRecyclerViewHeight = typedArray.getDimensionPixelOffset(R.styleable.PlayerAndSongListView_recyclerViewHeight,
        getResources().getDimensionPixelOffset(R.dimen.px225));
    mRecyclerViewTopMargin = typedArray.getDimensionPixelOffset(R.styleable.PlayerAndSongListView_recyclerViewTopMargin,
        getResources().getDimensionPixelOffset(R.dimen.px225));

    mNeedSkin = typedArray.getBoolean(R.styleable.PlayerAndSongListView_needSkin, false);
    typedArray.recycle();

    // The layout must be inflated into this view before ButterKnife.bind, because the @BindView
    // fields look up its children; initRvSub then relies on mRvSongList being bound.
    LayoutInflater.from(context).inflate(R.layout.view_player_and_song_list, this);
    ButterKnife.bind(this);

    initRvSub();
    // mActivitySurfaceView stays null unless the hosting context supplies the video surface.
    if (context instanceof SurfaceProvider) {
      mActivitySurfaceView = ((SurfaceProvider) context).getSurfaceView();
    }
    // Skipped in layout preview, where the player singleton is not touched.
    if (!isInEditMode()) {
      GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_SMALL_VIDEO);
      GlobalPlayHelper.getInstance().setDisplay(mActivitySurfaceView);
    }
  }

  /**
   * Runs 100 ms after MainActivity resumes. If a song or an ad player is already active, only the
   * cover and the playing markers are refreshed. Otherwise the queue index is reset and playback
   * starts from the next queued content, and the surface is handed over only when there is content
   * to play.
   */
  private void onResume() {
    if (GlobalPlayHelper.getInstance().isActive() || mPlayer != null) {
      updatePlayingCover();
      updateListItemsPlayStatus();
    } else {
      // 首次进入
      PlayQueueHolder.getInstance().resetPlayIndex();
      startPlay();
      if (GlobalPlayHelper.getInstance().peekNextContent() != null) {
        GlobalPlayHelper.getInstance().setDisplay(mActivitySurfaceView);
      }
    }
  }

  // Key-down of the D-pad right key is consumed so focus cannot leave to the right
  @Override
  public boolean dispatchKeyEvent(KeyEvent ev) {
    if (ev.getAction() == KeyEvent.ACTION_DOWN && ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
      return true;
    }
    return super.dispatchKeyEvent(ev);
  }

  private SurfaceView mActivitySurfaceView;

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    mPlaybackAllowed = true;
    // initRvSub already added this callback once; removing it before adding it again means that a
    // detach and re-attach does not stack copies.
    if (mSkinUpdate != null) {
      SkinLoader.getInstance().removeSkinUpdateCallback(mSkinUpdate);
      SkinLoader.getInstance().addSkinUpdateCallback(mSkinUpdate);
    }
    LiveEventBus.get().with("Lifecycle.Activity", ActivityLifecycleEvent.class).observeForever(mLifecycleEventObserver);
    LiveEventBus.get().with("Main.narBarVisibilityChanged", boolean.class)
        .observeForever(mMainNarBarVisibilityChangedObserver);

    // On a navbar switch the ad player is torn down and all pending handler messages are dropped,
    // which ends any countdown and any delayed song start queued by startPlay.
    LiveEventBus.get().with("navbar_switch").observeForever(mNavbarSwitchObserver = s -> {
      if (mPlayer != null) {
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
      }
      if (mHandler != null) {
        mHandler.removeCallbacksAndMessages(null);
      }
    });

    if (!isInEditMode()) {
      GlobalPlayHelper.getInstance().setPlayListener(mPlayCallback);
    }
    // Puts the shared activity surface into the small video frame; onDetachedFromWindow removes it
    // again.
    mFlVideo.setSurfaceView(mActivitySurfaceView, true);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Reverses onAttachedToWindow: it blocks further playback, frees the surface, hides the
    // countdown, releases the ad player, drops pending messages and unregisters every observer and
    // the play listener.
    SkinLoader.getInstance().removeSkinUpdateCallback(mSkinUpdate);
    mPlaybackAllowed = false;
    mFlVideo.removeSurfaceView();
    if (mTvCountDown != null) {
      mTvCountDown.setVisibility(GONE);
      mTvCountDown = null;
    }
    if (mPlayer != null) {
      mPlayer.stop();
      mPlayer.release();
      mPlayer = null;
    }
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    super.onDetachedFromWindow();
    LiveEventBus.get().with("Lifecycle.Activity", ActivityLifecycleEvent.class)
        .removeObserver(mLifecycleEventObserver);
    LiveEventBus.get().with("Main.narBarVisibilityChanged", Boolean.class)
        .removeObserver(mMainNarBarVisibilityChangedObserver);
    LiveEventBus.get().with("navbar_switch").removeObserver(mNavbarSwitchObserver);
    GlobalPlayHelper.getInstance().setPlayListener(null);
  }

  private Observer<ActivityLifecycleEvent> mLifecycleEventObserver = new Observer<ActivityLifecycleEvent>() {
    @Override public void onChanged(@Nullable ActivityLifecycleEvent activityLifecycleEvent) {
      // Only lifecycle events from MainActivity are acted on; events from other activities are
      // ignored.
      if (activityLifecycleEvent != null && MainActivity.class.getName().equals(activityLifecycleEvent.getClassName())) {
        if ("onResume".equals(activityLifecycleEvent.getLifecycle())) {
          mPlaybackAllowed = true;
          GlobalPlayHelper.getInstance().setPlayListener(mPlayCallback);
          GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_SMALL_VIDEO);
          GlobalPlayHelper.getInstance().setSource("");
          // The listener, page and source are reset right away, but the resume logic is deferred
          // by 100 ms.
          postDelayed(PlayerAndSongListView.this::onResume, 100);
        } else if ("onPause".equals(activityLifecycleEvent.getLifecycle())) {
          // On pause the display and the listener are cleared before the ad player is torn down;
          // mFrAd is hidden only when a countdown label existed.
          GlobalPlayHelper.getInstance().setDisplay(null);
          GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_NO_VIDEO);
          mPlaybackAllowed = false;
          GlobalPlayHelper.getInstance().setPlayListener(null);
          if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
          }
          if (mTvCountDown != null) {
            mTvCountDown.setVisibility(GONE);
            mTvCountDown = null;
            mFrAd.setVisibility(GONE);
          }
        }
      }
    }
  };

  /**
   * Applies the attribute sizes to the list and attaches a vertical LinearLayoutManager and the
   * adapter. With skinning on, it also registers a callback that rebinds every row with the theme
   * payload and then forwards to the listener set through setOnBackgroundSkinThemeUpdateListener.
   */
  protected void initRvSub() {
    LayoutParams layoutParams = (LayoutParams) mRvSongList.getLayoutParams();
    layoutParams.height = mRecyclerViewHeight;
    layoutParams.topMargin = mRecyclerViewTopMargin;
    mRvSongList.setLayoutParams(layoutParams);
    mTvLinearLayoutManager = new LinearLayoutManager(getContext());
    mRvSongList.setLayoutManager(mTvLinearLayoutManager);
    mAdapter = new SongListAdapter(mFooterItemHeight, mItemDecorationHeight);
    mAdapter.setSkinEnabled(mNeedSkin);

    if (mNeedSkin) {
      mSkinUpdate = () -> {
        if (mAdapter != null) {
          mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), "SongListAdapter.onThemeUpdate");
        }
        if (mBackgroundSkinUpdate != null) {
          mBackgroundSkinUpdate.onSkinUpdate();
        }
      };
      SkinLoader.getInstance().addSkinUpdateCallback(mSkinUpdate);
    }

    mRvSongList.setAdapter(mAdapter);
    // The arrow is checked again on every scroll, because its visibility depends on whether the
    // last row is in view.
    mRvSongList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LogUtil.logDebugChunked(TAG, "onScrolled: ");
        updateViewArrowVisibility();
      }
    });
  }

  /**
   * The work runs 500 ms later. The same songs list goes to both the adapter and the play queue,
   * and the list takes focus only when it has rows. If playback is already active, only the cover
   * and the markers refresh; otherwise playback starts from the next queued content.
   */
  public void updateSongs(List<ContentBean> songs) {
    postDelayed(() -> {
      Log.e("NewTv" , "updateSongs: ");
      mAdapter.addItems(songs, true);
      mRvSongList.setFocusable(mAdapter.getItemCount() != 0);
      updateViewArrowVisibility();
      PlayQueueHolder.getInstance().setPlayList(songs);
      if (GlobalPlayHelper.getInstance().isActive()) {
        updatePlayingCover();
        updateListItemsPlayStatus();
      } else {
        startPlay();
        if (GlobalPlayHelper.getInstance().peekNextContent() != null) {
          GlobalPlayHelper.getInstance().setDisplay(mActivitySurfaceView);
        }
      }
    }, 500);
  }

  /**
   * Entry point for a chosen list position: it clears all pending handler messages, cancelling a
   * running ad countdown or a delayed start, before the song is resolved by index.
   */
  public void playSong(int index){
    LogUtil.logDebugChunked(TAG, "startPlay() called with: index = [" + index + "]");

    mFlVideo.hideCover();
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    startPlay(index);
  }

  private void startPlay() {
    startPlay(-1);
  }

  // playIndex == -1 plays the next queued content, otherwise the song at that list position
  private void startPlay(int playIndex) {
      // The size is read once here; the retry below compares against this value, not against the
      // queue size at retry time.
      final int playListSize = PlayQueueHolder.getInstance().size();
      ContentBean contentBean = null;
      if (playIndex == -1) {
        contentBean = GlobalPlayHelper.getInstance().peekNextContent();
      } else if (playIndex >= 0 && playIndex < playListSize) {
        contentBean = PlayQueueHolder.getInstance().getPlayList().get(playIndex);
      }

      // A null result, from an empty peek or from an index outside 0 to size-1, only shows the
      // cover; for example, index 5 with 5 songs shows the cover.
      if (contentBean == null) {
        mFlVideo.showCover();
      } else {
        // On this channel the content code is checked on a new thread. A pass leads to the
        // pre-roll ad path, and a fail leads to a toast and a retry with the next index 500 ms
        // later; both only happen if mHandler is not null.
        if(BaseConfig.isUseAltUrls()) {
          ContentBean finalContentBean = contentBean;
          new Thread(() -> {
            boolean passFlag = NewTvOttLoginUtil.getInstance().checkQuery(finalContentBean.getCode());
            Log.i("NewTv", "小视频未来电视审核状态：Code=" + finalContentBean.getCode() + " 结果：" + passFlag);
            if (mHandler != null) {
              if (passFlag) {//播放新电视广告
                showNewTvPreAd(playIndex);
              } else {//不通过播放下一个
                mHandler.postDelayed(() -> {
                  ToastUtil.getInstance().show("该节目已下线");
                  LogUtil.logErrorChunked("AcmeMIC:","节目审核不通过,延迟播放");
                  // The retry runs only while playback is allowed and stops at the last index.
                  // With 3 songs, a failed index 1 tries index 2, and a failed index 2 stops; with
                  // playIndex -1, the next try is index 0 whenever the queue holds at least one
                  // song.
                  if (mPlaybackAllowed && playIndex < playListSize - 1){
                    startPlay(playIndex + 1);
                  }
                },500);
              }
            }
          }).start();
        }else {
          // On other channels the song starts 500 ms later with no ad; for -1 the next content is
          // peeked again when the delay ends.
          mHandler.postDelayed(() -> {
            if (playIndex == -1) {
              GlobalPlayHelper.getInstance().playContent(GlobalPlayHelper.getInstance().peekNextContent(),true);
            } else {
              GlobalPlayHelper.getInstance().playFromSongList(playIndex);
            }
            LogUtil.logErrorChunked("AcmeMIC:","非未来渠道,延迟播放");
          }, 500);
        }
      }
  }


  /**
   * Fetches the ads on the calling thread, which from startPlay is the check thread, then moves to
   * the main thread through mHandler and drops the result if playback was disallowed in the
   * meantime.
   */
  private void showNewTvPreAd(int playIndex) {
    Log.e("NewTv", "showNewTvPreAd: " );
    List<NewTvAdBean> ads = NewTvAdUtil.getInstance().getAD("before", "0");

    if (mHandler != null) {
      mHandler.post(() -> {
        if (mPlaybackAllowed) {
          processNewTvPreAd(playIndex, ads);
        }
      });
    }
  }

  /**
   * Uses only the first ad and its first material. When these exist, it stops the shared song
   * playback, reuses or creates the ad player, cancels pending messages, replaces the countdown
   * label, calls report and logUpload, and then either plays a video ad sized to mFrAd or goes
   * straight to the song. With no usable ad, the ad area is hidden and the song starts at once.
   */
  private void processNewTvPreAd(int playIndex, List<NewTvAdBean> ads) {
    if (ads != null && ads.size() > 0 && ads.get(0) != null && ads.get(0).getMaterials() != null
        && ads.get(0).getMaterials().size() > 0) {
      NewTvAdBean material = ads.get(0);
      if (material != null && material.getMaterials() != null && material.getMaterials().size() > 0) {

        LogUtil.logInfoChunked("NewTv", "materials-->" + material.toString());
        NewTvAdMaterialBean materialBean = material.getMaterials().get(0);

        if (materialBean != null) {
          GlobalPlayHelper.getInstance().stopPlayback();
          if (mPlayer != null) {
            mPlayer.stop();
          } else {
            mPlayer = PlayerGenerator.INSTANCE.generate();
          }
          // Clearing old messages before the new countdown starts keeps two countdown chains from
          // running at the same time.
          mHandler.removeCallbacksAndMessages(null);
          if (mTvCountDown != null) {
            mTvCountDown.setVisibility(GONE);
            mTvCountDown = null;
          }

          // Countdown label in the top-right corner of the ad area
          FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
              , ViewGroup.LayoutParams.WRAP_CONTENT);
          mTvCountDown = new TextView(getContext());
          mTvCountDown.setTextColor(Color.WHITE);
          mTvCountDown.setBackgroundColor(ResourceUtils.getColor(R.color.black_translucent_50));
          mTvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.px12));
          layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
          layoutParams.setMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.px15), ResourceUtils.getDimensionPixelSize(R.dimen.px15), 0);
          mTvCountDown.setLayoutParams(layoutParams);

          mFrAd.addView(mTvCountDown, layoutParams);
          mTvCountDown.bringToFront();

          int materialLibId = material.getMid();
          int ruleId = material.getAid();
          int materialId = materialBean.getId();
          String adVideoPath = materialBean.getFile_path();
          int playTime = materialBean.getPlay_time();
          ContentBean curPlay = GlobalPlayHelper.getInstance().getCurrentContent();
          // The report is skipped when no content is current.
          if (curPlay != null) {
            NewTvAdUtil.getInstance().report(String.valueOf(materialLibId), String.valueOf(ruleId), String.valueOf(materialId), null,
                curPlay.getCode(), String.valueOf(playTime), null);
          }
          String logStr1 = "0,0,0," + materialLibId + "," + ruleId + "," + materialId + ",0";
          NewTvLogUtil.getInstance().logUpload(6, logStr1);
          String logStr2 = "1,0,0," + materialLibId + "," + ruleId + "," + materialId + ",0";
          NewTvLogUtil.getInstance().logUpload(6, logStr2);

          // Only video materials are played; any other type sends a message with what 0, which the
          // handler treats as a finished countdown, so the song starts at once.
          if (materialBean.getType().equals("video")) {
            try {
              JSONObject obj = new JSONObject();
              obj.put("url", adVideoPath);
              obj.put("position", 0);
              obj.put("x", 0);
              obj.put("y", 0);
              obj.put("type", 1);
              // The size is read at this moment, so if mFrAd has not been laid out yet, width and
              // height are 0.
              obj.put("width", mFrAd.getWidth());
              obj.put("height", mFrAd.getHeight());
              LogUtil.logDebugChunked("NewTv", "play_time-->" + playTime + "  , json-->" + obj.toString());
              mFrAd.setVisibility(VISIBLE);
              mPlayer.playInLayout(mFrAd, obj, null);

              // Starts the countdown right away with the material's play_time in seconds; a
              // play_time of 0 ends it on the first message.
              Message msg = new Message();
              msg.what = playTime;
              msg.arg1 = playIndex;
              mHandler.sendMessage(msg);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          } else {
            mHandler.sendMessage(mHandler.obtainMessage(0, playIndex, 0));
          }
        }
      }

    } else {
      LogUtil.logDebugChunked("NewTv", "showNewTvPreAd no Ad ");
      mFrAd.setVisibility(GONE);
      if (playIndex == -1) {
        GlobalPlayHelper.getInstance().playNext();
      } else {
        GlobalPlayHelper.getInstance().playFromSongList(playIndex);
      }
    }
  }

  // what = seconds of ad left, arg1 = song index to play once the countdown ends
  @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
    // Each tick shows the remaining seconds and sends itself again one second later with one less.
    // For example, playTime 3 shows 3, 2 and 1 at 0 s, 1 s and 2 s, and starts the song at 3 s.
    // Both branches need mTvCountDown, so clearing it on pause or detach ends the chain without
    // starting a song.
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      int playTime = msg.what;
      int playIndex = msg.arg1;
      if (playTime == 0) {
        if (mTvCountDown != null) {
          mTvCountDown.setVisibility(GONE);
          mTvCountDown = null;
          mFrAd.setVisibility(GONE);

          // -1 moves the queue on with playNext; any other value plays that list index.
          if (playIndex == -1) {
            GlobalPlayHelper.getInstance().playNext();
          } else {
            GlobalPlayHelper.getInstance().playFromSongList(playIndex);
          }

        }
      } else {
        Message message = new Message();
        message.what = playTime - 1;
        message.arg1 = playIndex;
        if (mTvCountDown != null) {
          mTvCountDown.setText("广告剩余" + playTime + "秒");
          mHandler.sendMessageDelayed(message, 1000);
        }
      }
    }
  };

  /**
   * Registered with GlobalPlayHelper while the view is attached and MainActivity is resumed, and
   * cleared on pause and detach.
   */
  private PlayCallback mPlayCallback = new PlayCallback() {
    @Override public void onSongStart(String current, String source, int start) {
      LogUtil.logInfoChunked(TAG, "onSamePlay: ");
      updateListItemsPlayStatus();
    }

    @Override public void onPlayNext() {
      LogUtil.logInfoChunked(TAG, "onStart: ");
      updatePlayingCover();
      updateListItemsPlayStatus();
      mFlVideo.setProgressBarVisibility(View.GONE);
    }

    // Routes the next song through startPlay, so the content check and the pre-roll ad apply again
    // for every following song, and always reports that a next song exists.
    @Override public boolean hasNextSong() {
      LogUtil.logInfoChunked(TAG, "onCompletion: ");
      startPlay();
      return true;
    }
  };

  /**
   * Returns the adapter's own list object, not a copy.
   */
  public ArrayList<ContentBean> getSongList() {
    return mAdapter.getItems();
  }

  public void setViewArrowVisibility(int visibility) {
    if (visibility != mViewArrow.getVisibility()) {
      mViewArrow.setVisibility(visibility);
    }
  }

  /**
   * With the arrow enabled, at least 5 rows are needed, that is 4 songs plus the footer, and the
   * arrow hides once the last row is visible. For example, 6 songs give 7 rows, and the arrow
   * shows until position 6 comes into view.
   */
  protected void updateViewArrowVisibility() {
    if (!mNeedArrowView) {
      setViewArrowVisibility(View.GONE);
    } else {
      boolean isSongEnough = mAdapter.getItemCount() >= 5;
      if (!isSongEnough) {
        setViewArrowVisibility(View.GONE);
      } else {
        setViewArrowVisibility(
            mTvLinearLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1 ? View.GONE : View.VISIBLE);
      }
    }
  }

  /**
   * Hides the cover, then shows it again only when the current song is an MP3; when nothing is
   * active, getCurPlaySong returns null and the cover stays hidden.
   */
  private void updatePlayingCover() {
    mFlVideo.hideCover();
    ContentBean curPlaySong = getCurPlaySong();
    if (curPlaySong != null && curPlaySong.isMp3()) {
      mFlVideo.showCover();
    }
  }

  /**
   * Rebinds every row with the play-status payload, which only toggles the playing icon.
   */
  private void updateListItemsPlayStatus() {
    if (mAdapter != null) {
      mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), "SongListAdapter.updatePlayStatus");
    }
  }

  public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
    mAdapter.setOnItemClickListener(onItemClickListener);
  }

  /**
   * Setting the listener also stops and releases the ad player and cancels pending messages,
   * including an ad countdown.
   */
  public void setOnSmallVideoClickListener(OnClickListener onClickListener) {
    if (mPlayer != null) {
      mPlayer.stop();
      mPlayer.release();
      mPlayer = null;
    }
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    mFlVideo.setOnClickListener(onClickListener);
  }

  public void setOnSmallVideoFocusChangeListener(FocusCursorListener focusCursorListener) {
    mFlVideo.setOnFocusChangeListener(focusCursorListener);
  }

  /**
   * With the default skin, the image is loaded from url, passing defaultResId along; with any
   * other skin, url is ignored and the skin's drawable for defaultResId is used.
   */
  public void updateBackground(String url, @DrawableRes int defaultResId) {
    if (SkinChecker.isDefaultSkin(getContext())) {
      ImageLoader.getInstance().loadBackground(url, (View) mIvBg, defaultResId);
    } else {
      mIvBg.setBackground(SkinResourceHelper.getDrawable(defaultResId));
    }
  }

  /**
   * Returns null whenever GlobalPlayHelper is inactive, even if it still holds a current content.
   */
  public ContentBean getCurPlaySong() {
    if (!GlobalPlayHelper.getInstance().isActive()) {
      return null;
    } else {
      Log.d(TAG, "getCurPlaySong: ");
      return GlobalPlayHelper.getInstance().getCurrentContent();
    }
  }

  /**
   * The rows are the songs followed by one play-all footer of view type 1; skinEnabled decides
   * whether colours and drawables come from the skin library or from plain resources.
   */
  static class SongListAdapter extends ListAdapter<RecyclerView.ViewHolder, ContentBean> {
    private OnItemClickListener itemClickListener;
    private final int footerHeight;
    private final int itemDecorationHeight;
    private boolean skinEnabled;

    SongListAdapter(int footerHeight, int itemDecorationHeight) {
      this.footerHeight = footerHeight;
      this.itemDecorationHeight = itemDecorationHeight;
    }

    // View type 1 is the trailing "play all" footer
    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      // The footer is footerHeight tall, and its bottom margin makes up the difference to a normal
      // song row height, clamped at 0; for example, a row height of 80 px and a footer of 65 px
      // give a 15 px margin.
      if (i == 1) {
        View allPlayView = inflate(R.layout.item_main_hot_song_list_all_play, viewGroup);
        AllPlayHolder allPlayHolder = new AllPlayHolder(allPlayView);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) allPlayHolder.itemView.getLayoutParams();
        layoutParams.height = footerHeight;
        layoutParams.bottomMargin = Math.max(0, viewGroup.getResources().getDimensionPixelSize(
            R.dimen.dynamic_basic_song_item_height) - footerHeight);
        allPlayHolder.itemView.setLayoutParams(layoutParams);
        return allPlayHolder;
      } else {
        View view = inflate(R.layout.item_main_hot_song_list_noraml, viewGroup);
        NormalHolder normalHolder = new NormalHolder(view);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) normalHolder.itemView.getLayoutParams();
        // Song rows get itemDecorationHeight as their bottom margin; the LayoutParams object is
        // changed in place.
        lp.bottomMargin = itemDecorationHeight;
        return normalHolder;
      }
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
      final int type = getItemViewType(i);
      boolean allPlay = type == 1;
      if (allPlay) {
        bindAllPlayHolder((AllPlayHolder) viewHolder);
      } else {
        bindNormalHolder((NormalHolder) viewHolder, i);
      }
    }

    private void bindAllPlayHolder(AllPlayHolder allPlayHolder) {
      if (skinEnabled) {
        allPlayHolder.tvAllPlay.setBackground(SkinResourceHelper.getDrawable(R.drawable.selector_main_skin_player_and_song_item_bg));
        allPlayHolder.tvAllPlay.setTextColor(
            SkinResourceHelper.getColorStateList(R.color.selector_main_skin_dynamic_billboard_item_account));
      } else {
        allPlayHolder.tvAllPlay.setBackgroundResource(R.drawable.selector_main_skin_player_and_song_item_bg);
        setTextColorFromRes(allPlayHolder.tvAllPlay, R.color.selector_main_skin_dynamic_billboard_item_account);
      }

      allPlayHolder.itemView.setOnClickListener(v -> {
        if (itemClickListener != null) {
          // Passes the adapter's whole item list, not only the visible rows.
          itemClickListener.onPlayAll(getItems());
        }
      });
    }

    private void bindNormalHolder(NormalHolder normalHolder, int i) {
      final ContentBean contentBean = getItem(i);

      normalHolder.tvSongName.setText(contentBean.getName());
      normalHolder.tvSingerName.setText(contentBean.getSingerName());
      // The playing icon is also toggled by the play-status payload path, without a full rebind.
      normalHolder.ivPlaying.setVisibility(isCurrentPlaying(contentBean) ? View.VISIBLE : View.GONE);

      if (skinEnabled) {
        normalHolder.ivPlaying.setImageDrawable(SkinResourceHelper.getDrawable(R.drawable.ic_main_skin_small_video_playing));
        normalHolder.itemView.setBackground(SkinResourceHelper.getDrawable(R.drawable.selector_main_skin_player_and_song_item_bg));
        normalHolder.tvSongName.setTextColor(
            SkinResourceHelper.getColorStateList(R.color.selector_main_skin_dynamic_billboard_item_account));
        normalHolder.tvSingerName.setTextColor(
            SkinResourceHelper.getColorStateList(R.color.selector_main_skin_dynamic_billboard_item_desc));
      } else {
        normalHolder.ivPlaying.setImageResource(R.drawable.ic_main_skin_small_video_playing);
        normalHolder.itemView.setBackgroundResource(R.drawable.selector_main_skin_player_and_song_item_bg);
        setTextColorFromRes(normalHolder.tvSongName, R.color.selector_main_skin_dynamic_billboard_item_account);
        setTextColorFromRes(normalHolder.tvSingerName, R.color.selector_main_skin_dynamic_billboard_item_desc);
      }

      ImageLoader.getInstance()
          .loadRoundedWithPlaceholder(normalHolder.itemView.getContext(), contentBean.getSingerImageByIndex(0),
              R.dimen.px40, R.dimen.px40, R.dimen.px6, normalHolder.ivAvatar, R.drawable.ic_default_portrait);
      normalHolder.itemView.setOnClickListener(view -> {
        if (itemClickListener != null) {
          itemClickListener.onItemClick(contentBean, i);
        }
      });
      // The song name scrolls as a marquee only while the row has focus; the marquee needs the
      // view to be selected, and without focus the name is cut off with an ellipsis.
      normalHolder.itemView.setOnFocusChangeListener((view, isFocused) -> {
        normalHolder.tvSongName.setSelected(isFocused);
        normalHolder.tvSongName.setEllipsize(isFocused ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
      });
    }

    private void setTextColorFromRes(TextView textView, @ColorRes int resId) {
      textView.setTextColor(textView.getContext().getResources().getColorStateList(resId));
    }

    /**
     * A theme payload, a footer row or an empty payload list leads to a full bind; otherwise only
     * the playing icon is updated, and only when the play-status payload is present.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
      final int type = getItemViewType(position);
      if (payloads.contains("SongListAdapter.onThemeUpdate")) {
        // 皮肤状态改变刷新按钮文字颜色
        onBindViewHolder(holder, position);
      } else if (type == 1 || payloads.isEmpty()) {
        onBindViewHolder(holder, position);
      } else {
        if (payloads.contains("SongListAdapter.updatePlayStatus")) {
          ((NormalHolder) holder).ivPlaying.setVisibility(isCurrentPlaying(getItem(position)) ? View.VISIBLE : View.GONE);
        }
      }
    }

    boolean isCurrentPlaying(ContentBean item) {
      // Compares with equals against the helper's current content; a null item never matches.
      return item != null && item.equals(GlobalPlayHelper.getInstance().getCurrentContent());
    }

    @Override public int getItemViewType(int position) {
      // Position items.size() is the footer; with 4 songs, positions 0 to 3 are songs and position
      // 4 is the footer.
      return position == items.size() ? 1 : super.getItemViewType(position);
    }

    @Override public int getItemCount() {
      // An empty list also shows no footer.
      return items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override public ArrayList<ContentBean> getItems() {
      return items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
      this.itemClickListener = onItemClickListener;
    }

    public void setSkinEnabled(boolean skinEnabled) {
      this.skinEnabled = skinEnabled;
    }
  }

  public interface OnItemClickListener {
    void onPlayAll(ArrayList<ContentBean> contentBeans);

    void onItemClick(ContentBean contentBean, int position);
  }

  public void setOnBackgroundSkinThemeUpdateListener(SkinUpdateCallback skinThemeUpdate) {
    mBackgroundSkinUpdate = skinThemeUpdate;
  }

  static class NormalHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_avatar) ImageView ivAvatar;
    @BindView(R.id.tv_song_name) TextView tvSongName;
    @BindView(R.id.tv_singer_name) TextView tvSingerName;
    @BindView(R.id.iv_playing) ImageView ivPlaying;

    NormalHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  static class AllPlayHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_all_play) DrawableCenterTextView tvAllPlay;

    AllPlayHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * When the nav bar is shown, the surface goes back into the frame, and if neither a song nor an
   * ad is playing, the page is switched to small video and playback starts; when the nav bar is
   * hidden, the surface is removed.
   */
  private Observer<Boolean> mMainNarBarVisibilityChangedObserver = new Observer<Boolean>() {
    @Override public void onChanged(@Nullable Boolean show) {
      if (show != null && show) {
        mFlVideo.setSurfaceView(mActivitySurfaceView, false);
        if (!GlobalPlayHelper.getInstance().isActive() && (mPlayer == null || !mPlayer.isPlaying())) {
          GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_SMALL_VIDEO);
          startPlay();
          GlobalPlayHelper.getInstance().setDisplay(mActivitySurfaceView);
        }
      } else {
        mFlVideo.removeSurfaceView();
      }
    }
  };

}
