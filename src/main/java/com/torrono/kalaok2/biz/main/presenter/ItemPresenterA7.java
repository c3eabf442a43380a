/*
 * Presents a home module with a title, seven content slots and, when the global play strategy
 * allows, a mini radio player shown in place of the first slot. Binding loads the radio's song
 * list once into contentList. playNext then resolves a play URL through DecryptionPlayUrlUtil, and
 * startPlayer hands it to the PlayerControl, whose callbacks update the bound RadioView and
 * advance to the next song. The presenter instance, not the holder, owns the list, current index,
 * saved position and paused flag, so these outlive view recycling. DynamicFragment lifecycle
 * events arriving over LiveEventBus stop, resume and finally release the player.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.event.FragmentLifecycleEvent;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.bean.GroupModuleBean;
import com.torrono.kalaok2.biz.main.fragment.DynamicFragment;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.kalaok2.biz.main.widget.RadioView;
import com.torrono.kalaok2.biz.play.PlayerGenerator;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.enums.PlayStrategyEnum;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.ContentListEnhancedDetailsBean;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.util.DecryptionPlayUrlUtil;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.player.interfaces.PlayerControl;
import com.torrono.tv.lib.player.interfaces.PlayerListener;
import com.torrono.tv.lib.player.interfaces.PlayerListenerUtils;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.log.LogUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ItemPresenterA7 extends BaseItemPresenter {

  /**
   * Song list shared by every bind; filled once by loadContentDetails and never cleared here.
   */
  private ArrayList<ContentBean> contentList = new ArrayList<>();
  private Observer<FragmentLifecycleEvent> lifecycleObserver;
  /**
   * Decided once in the constructor. When false, player stays null and every play method returns
   * or does nothing.
   */
  private boolean useRadioPlayer;

  private Disposable playDisposable;
  private Disposable progressDisposable;

  /**
   * The RadioView of the most recently bound holder, or null after recycling; every UI update
   * checks it first.
   */
  private RadioView radioView;
  private PlayerControl player;
  /**
   * Position saved by pausePlayback and stopPlayback, used when playback is restarted rather than
   * resumed.
   */
  private int playPosition;
  /**
   * -1 means no song has been started; playNext turns it into 0, and readers use Math.max(0,
   * currentIndex) to survive that state.
   */
  private int currentIndex = -1;

  /**
   * Set only by the user's pause button and cleared by play, previous and next. It keeps bind and
   * fragment resume from auto-starting playback.
   */
  private boolean paused;

  public ItemPresenterA7(Context context) {
    super(context);
    // The radio player is used unless the global strategy is PLAY_TYPE_GLOBAL_YYS.
    useRadioPlayer = !PlayStrategyEnum.PLAY_TYPE_GLOBAL_YYS
        .equals(GlobalPlayHelper.getInstance().getStrategyType());
    if (useRadioPlayer) {
      player = PlayerGenerator.INSTANCE.generate();
      registerLifecycleObserver();            //跟随 DynamicFragment 的生命周期控制播放器
    }
  }

  private void registerLifecycleObserver() {
    // observeForever is not tied to any lifecycle owner, so the observer stays until onDestroyView
    // removes it below. Events from other fragments are filtered out by class name.
    lifecycleObserver = event -> {
      assert event != null;
      if (DynamicFragment.class.getName().equals(event.getClassName())) {
        onLifecycleEvent(event);
      }
    };
    LiveEventBus.get().with("Lifecycle.Fragment", FragmentLifecycleEvent.class)
        .observeForever(lifecycleObserver);
  }

  private void onLifecycleEvent(FragmentLifecycleEvent event) {
    switch (event.getLifecycle()) {
      case "onResume":
        // After a lifecycle pause the player was stopped, so playback is restarted from the saved
        // position, unless the user had paused or no list is loaded yet.
        if (!paused && !contentList.isEmpty()) {
          playContent(contentList.get(Math.max(0, currentIndex)),
              playPosition);
        }
        break;
      case "onPause":
        stopPlayback();
        break;
      case "onDestroyView":
        // Removing the observer here pairs with observeForever in registerLifecycleObserver. The
        // player is released afterwards, but the field keeps its reference.
        LiveEventBus.get().with("Lifecycle.Fragment", FragmentLifecycleEvent.class)
            .removeObserver(lifecycleObserver);
        releasePlayer();
        break;
      default:
        break;
    }
  }

  @NonNull
  public Holder createHolder(@NonNull ViewGroup parent) {
    View view = inflateView(R.layout.item_main_dynamic_a7, parent);
    Holder holder = new Holder(view);

    // In radio mode the RadioView replaces clDynamic1, and pressing up from clDynamic4 moves focus
    // to btn_play. Otherwise focus-up reverts to the default search.
    if (useRadioPlayer) {
      holder.radioView.setVisibility(View.VISIBLE);
      holder.clDynamic1.setVisibility(View.GONE);
      holder.clDynamic4.setNextFocusUpId(R.id.btn_play);
    } else {
      holder.clDynamic1.setVisibility(View.VISIBLE);
      holder.radioView.setVisibility(View.GONE);
      holder.clDynamic4.setNextFocusUpId(View.NO_ID);
    }

    return holder;
  }

  static class Holder extends MultiTypeAdapter.BinderViewHolder {

    @BindView(R.id.cl_dynamic_1)
    CommonDynamicView clDynamic1;
    @BindView(R.id.cl_dynamic_2)
    CommonDynamicView clDynamic2;
    @BindView(R.id.cl_dynamic_3)
    CommonDynamicView clDynamic3;
    @BindView(R.id.cl_dynamic_4)
    CommonDynamicView clDynamic4;
    @BindView(R.id.cl_dynamic_5)
    CommonDynamicView clDynamic5;
    @BindView(R.id.cl_dynamic_6)
    CommonDynamicView clDynamic6;
    @BindView(R.id.cl_dynamic_7)
    CommonDynamicView clDynamic7;
    @BindView(R.id.radioView)
    RadioView radioView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    public Holder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  protected void bindHolder(Holder holder, int position, BaseModuleBean item) {
    GroupModuleBean bean = (GroupModuleBean) item;
    GroupBean groupBean = bean.getData();
    ArrayList<MaterialBean> materials = groupBean.getMaterials();

    bindTitle(groupBean, holder.tvTitle, groupBean.getName());

    // All seven slots are bound even when clDynamic1 is hidden. In radio mode the radio uses
    // materials.get(0), the same material as clDynamic1.
    CommonDynamicView[] dynamicViews = {holder.clDynamic1, holder.clDynamic2, holder.clDynamic3,
        holder.clDynamic4, holder.clDynamic5, holder.clDynamic6, holder.clDynamic7};
    for (int i = 0; i < dynamicViews.length; i++) {
      bindDynamicItem(dynamicViews[i], materials, i, item);
    }

    if (useRadioPlayer) {
      bindRadioView(holder, position, materials, item);
    }
  }

  private void bindRadioView(Holder holder, int position, ArrayList<MaterialBean> materials,
      BaseModuleBean itemBean) {
    // The presenter tracks only the latest bound RadioView, so updates from playback go to
    // whichever holder was bound last.
    radioView = holder.radioView;
    // Empty materials returns before the click listeners are attached.
    if (materials.isEmpty()) {
      LogUtil.logErrorChunked(tag, "onBindRadioView: 配置数据异常");
      return;
    }
    MaterialBean materialBean = materials.get(0);
    // Each bind with an empty list starts a request, so two binds before the first response both
    // fetch; handleDetails ignores the later one.
    if (contentList.isEmpty()) {                    //首次绑定时先加载电台列表
      loadContentDetails(holder, position, materialBean);
    } else {
      // updateSongInfo marks the view as playing and starts its animation, so the paused branch
      // right after undoes that.
      updateSongInfo(contentList.get(Math.max(0, currentIndex)));
      if (paused) {
        radioView.stopRotateAnim();
        radioView.updatePlayStatus(false);
      }
      // A bind while not paused and not playing advances rather than resuming: with currentIndex 2
      // of 5 songs it starts song 3 from position 0.
      if (!paused && !isPlaying()) {
        playNext();
      }
    }
    radioView.setOnFocusChangeListener(cursor);
    radioView.setOnClickListener(v -> {
      logItemClick(itemBean, materialBean, 0);
      // Tries the order page only for paid content; when the material isn't content, is free, or
      // openOrderPage returns false, it routes to the material's page instead.
      if (!materialBean.isContent() || materialBean.isFree() ||
          !PageRouter.openOrderPage(context,
              materialBean.getObjectCode())) {
        PageRouter.routeToPage(context, materialBean.getObjectCode(), materialBean.getType(),
            materialBean.getPath());
      }
    });
    radioView.setOnRadioClickListener(new RadioView.RadioClickListener() {

      @Override
      public void onPlayClick() {

        TrackLogger.getInstance().logCurrentPageButton("blkg_mini_radio_play_button", "button");
        paused = false;
        // With no player or no loaded list, the button falls back to the not-playing state.
        if (player == null || contentList.isEmpty()) {
          radioView.updatePlayStatus(false);
        } else if (resumePlayback()) {
          radioView.startRotateAnim();
          radioView.updatePlayStatus(true);
        }
      }

      @Override
      public void onPauseClick() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_mini_radio_pause_button", "button");
        paused = true;
        pausePlayback();
      }

      @Override
      public void onPrevClick() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_mini_radio_prev_button", "button");
        paused = false;
        playPrevious();
      }

      @Override
      public void onNextClick() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_mini_radio_next_button", "button");
        paused = false;
        playNext();
      }
    });
  }

  @Override
  public void onViewRecycled(MultiTypeAdapter.BinderViewHolder holder) {
    recycleHolder((ItemPresenterA7.Holder) holder);
  }

  /**
   * Drops only the view reference and the progress timer; the player and its song list are kept
   * for the next bind.
   */
  public void recycleHolder(Holder holder) {
    super.onViewRecycled(holder);
    radioView = null;
    DisposableUtil.disposeAll(progressDisposable);
  }

  // 获取电台列表
  private void loadContentDetails(MultiTypeAdapter.BinderViewHolder holder, final int position,
      final MaterialBean materialBean) {
    // The value returned by enqueue is stored in requestIds, a base-class field.
    requestIds.add(ApiClient.newPostRequest("blkg/contentlist/enhanced-details")
        .addParam("appCode", BaseConfig.appKey)
        .addParam("code", materialBean.getObjectCode())
        .enqueue(new ApiCallback<ContentListEnhancedDetailsBean>() {
          @Override
          protected void onApiSuccess(ContentListEnhancedDetailsBean data) {
            handleDetails(data);
          }

          protected void handleDetails(ContentListEnhancedDetailsBean details) {

            // Keeps a later response from appending a duplicate copy of the list.
            if (!contentList.isEmpty()) {
              return;
            }
            contentList.addAll(details.getItems());

            // currentIndex is still -1 here, so playNext starts index 0. With an empty items list
            // playNext returns without playing.
            playNext();                                            //电台加载完之后先直接播放第一首
          }

          @Override
          public boolean onCheckData(ApiResponse<ContentListEnhancedDetailsBean> response) {
            boolean dataChecked = false;
            // Only a non-null response with code 0 and non-null data counts as success; anything
            // else is routed to onError and rejected.
            if (response != null && response.getCode() == 0 && response.getData() != null) {
              dataChecked = true;
            } else {
              onError(response);
            }
            return dataChecked;
          }

          @Override
          protected void onError(int statusCode, String message) {
            super.onError(statusCode, message);
            // Shows a toast after the base handling.
            ToastUtil.getInstance().showToast("获取电台列表信息失败！");
          }
        }));
  }

  private void playPrevious() {
    if (player == null || contentList.isEmpty()) {
      return;
    }
    // Wraps backward: from 0, or from -1 before anything played, it lands on size - 1, e.g. 4 for
    // 5 songs. The song starts at position 0.
    currentIndex--;
    if (currentIndex < 0) {
      currentIndex = contentList.size() - 1;
    }
    playContent(contentList.get(currentIndex),
        0);
  }

  private void playNext() {
    if (player == null || contentList.isEmpty()) {
      return;
    }
    // Wraps forward: with 5 songs, index 4 goes to 0, and the initial -1 goes to 0.
    currentIndex++;
    if (currentIndex >= contentList.size()) {
      currentIndex = 0;
    }
    playContent(contentList.get(currentIndex),
        0);
  }

  /**
   * The playPosition parameter shadows the field of the same name.
   */
  private void playContent(ContentBean contentBean, int playPosition) {
    // Disposing the previous lookup means only the latest requested song can reach startPlayer.
    DisposableUtil.disposeAll(playDisposable);
    playDisposable = DecryptionPlayUrlUtil.getPlayUrl(
        GlobalPlayHelper.getInstance().getPlayUrl(contentBean), contentBean.isMiGuMusic(),
        (isSuccess, playUrl, message) -> {
          if (isSuccess) {
            startPlayer(contentBean, playUrl, playPosition);
          } else {
            LogUtil.logErrorChunked(tag, "playContent: " + message);
          }
        });
  }

  private void startPlayer(ContentBean content, String playUrl, int playPosition) {
    if (player != null) {
      // The position passed in is where playback begins: 0 for prev/next, or the saved position on
      // resume.
      JSONObject jsonObject = JsonHelper.buildVideoParams(playUrl, playPosition, false);
      player.playAudio(jsonObject, new PlayerListener() {
        @Override
        public void onPlaybackStarted() {
          updateSongInfo(content);
          startProgressUpdate();
        }

        @Override
        public void onCompletion(MediaPlayer p) {
          // Completion of each song chains into the next, wrapping to the first after the last.
          playNext();                         //自动播放下一曲
        }

        @Override
        public void onBufferingUpdate(MediaPlayer p, int percent) {
          // The remaining callbacks are only passed on through PlayerListenerUtils with this
          // listener.
          PlayerListenerUtils.notifyBufferingUpdate(this, p, percent);
        }

        @Override
        public void onError(MediaPlayer p, int what, int extra) {
          PlayerListenerUtils.notifyError(this, p, what, extra);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
          PlayerListenerUtils.notifySurfaceCreated(this, surfaceHolder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
            int height) {
          PlayerListenerUtils.notifySurfaceChanged(this, surfaceHolder, format, width, height);
        }

        @Override
        public void onPrepared(MediaPlayer p) {
          PlayerListenerUtils.notifyPrepared(this, p);
        }

        @Override
        public void onInfo(MediaPlayer p, int what, int extra) {
          PlayerListenerUtils.notifyInfo(this, p, what, extra);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
          PlayerListenerUtils.notifySurfaceDestroyed(this, surfaceHolder);
        }

        @Override
        public void onSeekComplete(MediaPlayer p) {
          PlayerListenerUtils.notifySeekComplete(this, p);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer p, int width, int height) {
          PlayerListenerUtils.notifyVideoSizeChanged(this, p, width, height);
        }
      });
    }
  }

  /**
   * Precondition: player is non-null and contentList is non-empty, as onPlayClick checks. State 3
   * resumes the existing playback; any other state requests the current song again from
   * playPosition.
   */
  private boolean resumePlayback() {
    boolean restored = false;
    if (player.getState() == 3) {
      player.start();
      restored = true;
    } else {
      playContent(contentList.get(Math.max(0, currentIndex)),
          playPosition);
    }
    return restored;
  }

  private void pausePlayback() {
    // A play-URL lookup still pending (the next song after a completion) must not start it.
    DisposableUtil.disposeAll(playDisposable);
    if (radioView != null) {
      radioView.stopRotateAnim();
      radioView.updatePlayStatus(false);
    }
    if (player != null) {
      // The position is saved only while the player is active, so an inactive player leaves the
      // last saved value in place.
      if (player.isActive()) {
        playPosition = player.getCurrentPosition();
      }
      if (player.isPlaying()) {
        player.pause();
      } else {
        // A player that isn't playing is stopped instead of paused; stopPlayback also resets the
        // view.
        stopPlayback();
      }
    }
  }

  private void stopPlayback() {
    if (radioView != null) {
      radioView.stopRotateAnim();
      radioView.updatePlayStatus(false);
    }
    if (player != null) {
      // Saving the position before stop() lets the fragment's onResume restart at the same point.
      if (player.isActive()) {
        playPosition = player.getCurrentPosition();
      }
      player.stop();
    }
  }

  private void releasePlayer() {
    if (player != null) {
      player.release();
    }
  }

  private void updateSongInfo(ContentBean content) {
    if (radioView != null) {
      radioView.updateSongName(content.getName());
      radioView.updateSingerName(content.getSingerName());
      radioView.updatePlayStatus(true);
      radioView.resetRotateAnim();
      radioView.startRotateAnim();
      // Restarts the progress timer, which stops itself whenever playback stops or the view goes
      // away.
      startProgressUpdate();
    }
  }

  /**
   * 每2秒更新一次电台进度条
   */
  public void startProgressUpdate() {
    //如果已经处于更新状态 则无需更新
    if (progressDisposable == null || progressDisposable.isDisposed()) {

      // First tick comes 2 seconds after subscribing, then every 2 seconds, handled on the main
      // thread.
      progressDisposable = io.reactivex.Observable.interval(2L, 2L, TimeUnit.SECONDS)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(aLong -> {
            LogUtil.logDebugChunked(tag, "startUpdateProgressTask: isPlaying" + isPlaying());
            LogUtil
                .logDebugChunked(tag, "startUpdateProgressTask: mRadioView" + radioView);
            if (isPlaying() && radioView != null) {
              LogUtil.logDebugChunked(tag, "startUpdateProgressTask: 1");
              int duration = player.getDuration();
              int progress = duration > 0
                  ? (int) (100L * player.getCurrentPosition() / duration) : 0;
              radioView.updateProgress(Math.min(progress, 100));
            } else {
              // The timer ends itself, so playback must call startProgressUpdate again, as
              // onPlaybackStarted and updateSongInfo do.
              DisposableUtil.disposeAll(progressDisposable);
            }
          });
    }
  }

  public boolean isPlaying() {
    // False when there is no player, as in non-radio mode.
    return player != null && player.isPlaying();
  }

  @Override
  @NonNull
  public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
    return createHolder(parent);
  }

  @Override
  protected void bindItem(MultiTypeAdapter.BinderViewHolder holder, int position,
      BaseModuleBean item) {
    // The cast assumes the holder came from createViewHolder above.
    bindHolder((ItemPresenterA7.Holder) holder, position, item);
  }
}
