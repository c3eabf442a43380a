/*
 * A startup splash activity shows a cached welcome video, a cached or default image, or an opening
 * ad with a countdown, and meanwhile waits for the startup manager to report a user id. Three
 * shared flags decide when tryEnterHome may leave: mIsShowVideoOrPicEnd (display phase over),
 * mIsGetUserIdSuccess (user id known) and mNewtvOpenAdLoading (login or ad still pending).
 * loadData runs the set-up in order: launch URI, log SDKs, countdown length, server time, then a
 * permission check. After the check, or after the permission result, one of the two channel flows
 * starts. When every gate is open, tryEnterHome either goes to the main screen or hands the launch
 * URI to the rule parsers, with onRuleParsed as their callback, and markHomeNavigated lets only
 * the first such call navigate.
 */
package com.torrono.lib.app.kalaok;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torrono.androidframework.TvApplicationLike;
import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.tinker.util.TinkerHelper;
import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.AdListener;
import com.torrono.kalaok2.DangbeiAdLoader;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.StartupManager;
import com.torrono.kalaok2.biz.freezone.activity.FreeZoneActivity;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.kalaok2.biz.play.PlayerGenerator;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.enums.StartProcessEnum;
import com.torrono.kalaok2.helper.LoginManager;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.rule.DefaultRuleParser;
import com.torrono.kalaok2.rule.NoopRuleParser;
import com.torrono.kalaok2.rule.OttRuleParser;
import com.torrono.kalaok2.rule.ParseCallback;
import com.torrono.libnetwork.ApiClient;
import com.torrono.tv.lib.log.LogConfig;
import com.torrono.tv.lib.log.LogManager;
import com.torrono.tv.lib.imageload.GlideHelper;
import com.torrono.tv.lib.newtv.ad.NewTvAdBean;
import com.torrono.tv.lib.newtv.ad.NewTvAdMaterialBean;
import com.torrono.tv.lib.newtv.ad.NewTvAdUtil;
import com.torrono.tv.lib.newtv.log.NewTvLogUtil;
import com.torrono.tv.lib.newtv.ottlogin.NewTvOttLoginUtil;
import com.torrono.tv.lib.player.interfaces.PlayerControl;
import com.torrono.tv.lib.player.interfaces.PlayerListener;
import com.torrono.tv.lib.utils.date.DateFormatter;
import com.torrono.tv.lib.utils.generator.UserIdGeneratorUtil;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.net.NetworkUtil;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.permission.PermissionUtils;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.track.log.TrackLogConfig;
import com.torrono.track.log.TrackLogger;
import com.tencent.tinker.entry.ApplicationLike;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 遥控器presskey事件:
 * 事件名：blkg_skip_picture_button 说明：跳过阶段为图片|常规-开机
 * 事件名：blkg_skip_video_button 说明：跳过阶段为视频|常规-开机
 */
public class BLKGActivity extends BaseActivity implements  ParseCallback, PermissionUtils.PermissionResultListener {

  /**
   * Created only when a welcome video is played, and stopped and released in onStop.
   */
  private PlayerControl player;

  /**
   * Length of the default countdown in seconds, read from prefs by initCountDownSeconds, and also
   * the starting value for sendCountDownStart.
   */
  public int countDownSeconds = 0;
  /**
   * Display-phase gate for tryEnterHome. It is set when the countdown reaches zero, when the video
   * completes or fails, when an ad callback ends, or at once when a launch URI means no welcome is
   * shown.
   */
  private boolean mIsShowVideoOrPicEnd = false;
  /**
   * User-id gate for tryEnterHome, set by waitForUserId either from the cached id or from the
   * first process state at or past GET_USER_ID_SUCCESS.
   */
  private boolean mIsGetUserIdSuccess = false;

  /**
   * Holds the video duration captured at playback start; it is passed to logVodUpdateLast on
   * completion, error or back key and then reset to 0.
   */
  private int playPosition = 0;
  /**
   * True while the hit-ratio check, login or opening ad is in progress; it blocks tryEnterHome,
   * turns off back-key skipping and switches the countdown text to the plain form.
   */
  private boolean mNewtvOpenAdLoading = false;
  /**
   * One-way flag, read and set only through the synchronized markHomeNavigated.
   */
  private boolean isGotoIndex = false;

  private long startTimeMillis;

  /**
   * Its visibility tells onKeyDown whether the skip was during the picture or the video, because
   * playback start hides it.
   */
  @BindView(R.id.iv_welcome_bg)
  ImageView mIvBg;
  @BindView(R.id.fl_video_container)
  FrameLayout mLayoutContainer;
  /**
   * Back can skip only while this is visible, which happens on a countdown tick above zero or at
   * video start.
   */
  @BindView(R.id.tv_count_down)
  TextView mTvCountDown;

  /**
   * Content tag given to logPageVod when the welcome video starts.
   */
  private final String startVideoTag = "startVideo";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The elapsed time logged is measured from application creation, not from activity creation.
    startTimeMillis = System.currentTimeMillis();
    LogUtil.logDebugChunked("BLKGActivity", "时间记录，进入启动Activity: " + (startTimeMillis - TvApplicationLike.mApplicationCreateTime));
  }

  /**
   * A pref value of "5" gives 5 seconds and a missing value gives the default "3". Non-numeric
   * text such as "abc" is caught and gives 0, so the first tick ends the display phase at once.
   */
  public void initCountDownSeconds() {
    String showTimeString = PrefsUtils.getString("sp_blkg", "welcomeBgShowTime", "3");
    try {
      countDownSeconds = Integer.valueOf(showTimeString);
    } catch (Exception e) {
      e.printStackTrace();
      countDownSeconds = 0;
    }
  }

  /**
   * Each message's what field is the number of seconds left. Started with 3, it shows 3, 2, 1 and
   * 0 at one-second steps, so the last tick comes about three seconds later. A start of 0 goes
   * straight to the end branch without making the hint visible.
   */
  private Handler countDownHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what > 0) {
        mTvCountDown.setVisibility(View.VISIBLE);
      }
      mTvCountDown.setText(formatCountDownHint(msg.what));
      if (msg.what > 0) {
        this.sendEmptyMessageDelayed(--msg.what, 1000);
      } else {
        // Clearing the loading flag here is what lets an ad countdown, which keeps the flag set
        // while it runs, finally pass the gate in tryEnterHome.
        mIsShowVideoOrPicEnd = true;
        mNewtvOpenAdLoading = false;
        tryEnterHome();
      }
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.activity_welcome;
  }

  @Override
  protected void loadData() {
    // Without a network, the method returns before any flow starts, so no later step of the
    // startup runs.
    if (!NetworkUtil.isNetworkAvailable()) {
      ToastUtil.getInstance().show(getResources().getString(R.string.net_work_error));
      return;
    }
    // launchUri must be set first, because resolveLaunchIntent, both flows and tryEnterHome branch
    // on whether it is null.
    launchUri = parseLaunchUri();

    // Runs before the log SDKs are set up, so that UserConfig.entranceType, which reportStartLog
    // passes as the entry, already holds the parsed value.
    resolveLaunchIntent(); // 提前解析跳转路径
    initLogSdk();
    reportStartLog();
    // Must come before either flow, because the countdown they may start reads countDownSeconds.
    initCountDownSeconds();

    syncServerTime();

    //检查权限
    String[] permissionResult = PermissionUtils.checkPermissions(this,
        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    // When any permission is missing, request code 100 is used and startup continues in onResult,
    // whether the permissions are granted or denied.
    if (permissionResult != null && permissionResult.length > 0) {
      LogUtil.logErrorChunked("BLKGActivity", "initViewAndData: checkPermissions is not allow");
      PermissionUtils.requestPermissions(this, 100, permissionResult);
    } else {
      LogUtil.logErrorChunked("BLKGActivity", "initViewAndData: checkPermissions is allow");
      if (BaseConfig.channel.equals("dangbei")) {
        startDangbeiFlow();
      } else {
        startNormalFlow();
      }
    }
  }

  /**
   * The parse only records the entrance type. The same parser chain runs again in tryEnterHome
   * with this activity as the callback, and that run does the navigation.
   */
  private void resolveLaunchIntent() {
    if (launchUri != null) {
      ParseCallback callback = (entranceType, targetCode, targetSubCode, targetType, targetValue, returnType) -> {
        Log.d("BLKGActivity", "initViewAndData onDetailParseSuccess: entry = [" + entranceType + "]");
        if (!TextUtils.isEmpty(entranceType)) {
          UserConfig.entranceType = entranceType;
        }
      };
      // the parsers are tried in turn until one of them handles the uri
      if (!new OttRuleParser().parse(launchUri, callback) && !new NoopRuleParser().parse(launchUri, callback)) {
        new DefaultRuleParser().parse(launchUri, callback);
      }
    }
  }

  /**
   * Everything runs after the app settings request returns. With debugEnabled the third-party
   * splash ad is shown, and adListener ends the display phase. Otherwise it shows the local
   * welcome without a launch URI, or skips the display with one. The user-id observer is
   * registered before the fetch is started.
   */
  private void startDangbeiFlow() {
    SystemSetHelper.requestAppSet(() -> {
      if (SystemSetHelper.debugEnabled) {
        DangbeiAdLoader.getInstance().showSplashAd(this, adListener);
      } else if (launchUri == null) {
        showLocalWelcomeBg();
      } else {
        mIsShowVideoOrPicEnd = true;
      }
      waitForUserId();
      StartupManager.getInstance().fetchUserIdAndAuth(false);
    });
  }

  /**
   * Unlike the other flow, the local welcome starts at once, before the settings request. In
   * alt-URL mode showLocalWelcomeBg does not start the countdown, so the countdown is started
   * later by the hit-ratio, login or ad path that checkHitRatio begins.
   */
  private void startNormalFlow() {
    if (launchUri == null) {
      showLocalWelcomeBg();
    } else {
      mIsShowVideoOrPicEnd = true;
    }
    SystemSetHelper.requestAppSet(() -> {
      LogUtil.logDebugChunked("BLKGActivity", "开始鉴权");
      if (BaseConfig.isUseAltUrls()) {
        mNewtvOpenAdLoading = true;
        checkHitRatio();
      }
      waitForUserId();
      StartupManager.getInstance().fetchUserIdAndAuth(false);
    });
  }

  /**
   * The reply is expected in yyyy-MM-dd form and is split on "-". The month is stored one lower
   * than its text, so a month of 03 is stored as 2. The whole reply string is also kept in
   * UserConfig.userSecret.
   */
  private void syncServerTime() {
    ApiClient.<String>newPostRequest("isg/util/get-server-time")
        .addParam("appCode", BaseConfig.appKey)
        .addParam("format", "yyyy-MM-dd")
        .enqueue(new ApiCallback<String>() {
          @Override
          protected void onApiSuccess(String result) {
            onServerTime(result);
          }

          protected void onServerTime(String result) {
            if (!TextUtils.isEmpty(result)) {
              String strings[] = result.split("-");
              DateFormatter.getInstance().year = Integer.valueOf(strings[0]);
              DateFormatter.getInstance().month = Integer.valueOf(strings[1]) - 1;
              DateFormatter.getInstance().day = Integer.valueOf(strings[2]);
              Log.i("WelcomeActivity", "服务器时间是: " + result);
              UserConfig.userSecret = result;
            }
          }
        });
  }

  /**
   * Null means a plain start. Non-null means a content jump, taken from the key_web_url extra or
   * the intent data.
   */
  private Uri launchUri;
  private String webUrl;

  /**
   * Outside the "none" build, the server check is skipped and the code goes straight to
   * loginNewTv. Otherwise the server decides: true sets test mode, re-initialises the network and
   * starts the default countdown without login or ads, while false or any error falls back to
   * loginNewTv. An empty user id is sent as "unknown".
   */
  private void checkHitRatio() {
    String userId = UserConfig.getUserId();
    if (TextUtils.isEmpty(userId)) {
      userId = "unknown";
    }

    if (!BaseConfig.isNoneBuild()) {
      loginNewTv();
      return;
    }
    subscriptionIds.add(ApiClient.<Boolean>newPostRequest("gsg/commonconfig/is-hit-ratio")
        .addParam("appCode", BaseConfig.appKey)
        .addParam("userId", userId)
        .enqueue(new ApiCallback<Boolean>() {
          @Override
          protected void onApiSuccess(Boolean result) {
            onHitRatio(result);
          }

          protected void onHitRatio(Boolean result) {
            UserConfig.testMode = result;
            if (result) {
              mNewtvOpenAdLoading = false;
              BaseConfig.initNetwork();
              sendCountDownStart();
            } else {
              loginNewTv();
            }
          }

          @Override
          protected void onError(int code, String message) {
            super.onError(code, message);
            loginNewTv();
          }
        }));
  }

  /**
   * The login callback result is handled on the UI thread. On success it uploads the login events,
   * whose first field is 0 here and 1 in the failure branch, and then checks for an opening ad. On
   * failure it clears the loading flag, shows the error codes in a toast and calls pressHomeKey
   * three seconds later.
   */
  private void loginNewTv() {
    NewTvOttLoginUtil.getInstance().initSDK(this, BaseConfig.channel, new NewTvOttLoginUtil.OnLoginCallback() {
      @Override
      public void loginResult(boolean b, String s, String s1, String s2) {
        Log.d("NewTv", "未来电视sdk认证结果： " + b);
        runOnUiThread(() -> {
          if (b) {
            NewTvLogUtil.getInstance().initLogSDK(BLKGActivity.this, BaseConfig.channel);
            NewTvLogUtil.getInstance().logUpload(10, "0" + "," + NewTvOttLoginUtil.getInstance().getVersionType() + "," + NewTvOttLoginUtil.getInstance().getVersionCode());
            NewTvLogUtil.getInstance().logUpload(88, "0" + "," + "V6.64.00");
            checkOpenAd();
          } else {
            mNewtvOpenAdLoading = false;
            NewTvLogUtil.getInstance().logUpload(10, "1" + "," + NewTvOttLoginUtil.getInstance().getVersionType() + "," + NewTvOttLoginUtil.getInstance().getVersionCode());
            if (TextUtils.isEmpty(s1)) {
              UserIdGeneratorUtil.getMacAddress();
            }
            String message = "认证失败[错误码:" + s + "，" + s2 + "]";
            Toast.makeText(BLKGActivity.this, message, Toast.LENGTH_LONG).show();
            countDownHandler.postDelayed(() -> pressHomeKey(), 3000);
          }
        });
      }
    });
  }

  /**
   * Only the first ad and its first material are used. For mid 12, aid 34 and material id 56, it
   * uploads "0,0,0,12,34,56,0" and then "1,0,0,12,34,56,0" before the image is even shown. If any
   * level is null or empty, the loading flag is cleared and the default countdown starts.
   */
  private void checkOpenAd() {
    Log.e("NewTv", "checkNewtvOpenAd: ");
    NewTvAdUtil.getInstance().initAdSDK(this, BaseConfig.channel);
    List<NewTvAdBean> openAdList = NewTvAdUtil.getInstance().getAD("open", "0");
    if (openAdList != null && openAdList.size() > 0) {
      Log.e("NewTv", "checkNewtvOpenAd:111 ");
      NewTvAdBean newtvAdBean = openAdList.get(0);
      if (newtvAdBean != null && newtvAdBean.getMaterials() != null && newtvAdBean.getMaterials().size() > 0) {
        Log.i("ywy", "materials-->" + newtvAdBean.toString());
        NewTvAdMaterialBean material = newtvAdBean.getMaterials().get(0);
        if (material != null) {
          int mid = newtvAdBean.getMid();
          int aid = newtvAdBean.getAid();
          int id = material.getId();
          String file_path = material.getFile_path();
          int play_time = material.getPlay_time();
          NewTvAdUtil.getInstance().report(mid + "", aid + "", id + "", play_time + "");//上报
          String start = "0" + ",0" + ",0" + "," + mid + "," + aid + "," + id + ",0";
          NewTvLogUtil.getInstance().logUpload(6, start);
          String end = "1" + ",0" + ",0" + "," + mid + "," + aid + "," + id + ",0";
          NewTvLogUtil.getInstance().logUpload(6, end);
          Log.i("ywy", "play_time-->" + play_time);
          showAdImageAndCountDown(file_path, play_time);//播放广告图片
          return;
        }
      }
    }
    mNewtvOpenAdLoading = false;
    Log.e("NewTv", "checkNewtvOpenAd:222 ");
    sendCountDownStart();
  }

  /**
   * Only failure, finish, close and skip end the display phase. Fetch, display, termination and
   * trigger events are only logged. It is used only on the debug branch of startDangbeiFlow.
   */
  private AdListener adListener = new AdListener() {
    @Override
    public void onFetch() {
      Log.i("dangbeiad", "--onFetch--");
    }

    @Override
    public void onDisplaying() {
      Log.i("dangbeiad", "--onDisplaying--");
    }

    @Override
    public void onFailed(Throwable throwable) {
      Log.i("dangbeiad", "--onFailed--" + throwable.toString());
      mIsShowVideoOrPicEnd = true;
      tryEnterHome();
    }

    @Override
    public void onFinished() {
      Log.i("dangbeiad", "--onFinished--");
      mIsShowVideoOrPicEnd = true;
      tryEnterHome();
    }

    @Override
    public void onClosed() {
      Log.i("dangbeiad", "--onClosed--");
      mIsShowVideoOrPicEnd = true;
      tryEnterHome();
    }

    @Override
    public void onTerminated() {
      Log.i("dangbeiad", "--onTerminated--");
    }

    @Override
    public void onSkipped() {
      Log.i("dangbeiad", "--onSkipped--");
      mIsShowVideoOrPicEnd = true;
      tryEnterHome();
    }

    @Override
    public void onTriggered() {
      Log.i("dangbeiad", "--onTriggered--");
    }
  };

  /**
   * The null check matters because cancelCountDown nulls the handler. After the countdown has been
   * cancelled, this call does nothing.
   */
  private void sendCountDownStart() {
    if (countDownHandler != null)
      countDownHandler.sendEmptyMessage(countDownSeconds);
  }

  /**
   * A loaded image counts down play_time seconds instead of countDownSeconds, and the loading flag
   * stays set until that countdown reaches zero, so back cannot skip the ad. A failed load clears
   * the flag and falls back to the default countdown.
   */
  private void showAdImageAndCountDown(String path, int play_time) {
    Log.e("NewTv", "newtvAdShowAndCountDown: " + path);
    GlideHelper.with(this).load(path).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
      @Override
      public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        if (resource != null) {
          Log.e("NewTv", "onResourceReady: 111");
          mIvBg.setImageDrawable(resource);
        }
        if (countDownHandler != null)
          countDownHandler.sendEmptyMessage(play_time);
      }

      @Override
      public void onLoadFailed(@Nullable Drawable placeholder) {
        super.onLoadFailed(placeholder);
        mNewtvOpenAdLoading = false;
        sendCountDownStart();
      }
    });
  }

  /**
   * Acts only when the Tinker application-like object is a TvApplicationLike; otherwise nothing
   * happens.
   */
  protected void pressHomeKey() {
    ApplicationLike tinkerApplicationLike = TinkerHelper.getApplicationLike();
    if (tinkerApplicationLike instanceof TvApplicationLike) {
      ((TvApplicationLike) tinkerApplicationLike).onHomePressed();
    }
  }

  @Override
  protected boolean shouldShowSurface() {
    return false;
  }

  @Override
  protected boolean needWaitStartFlow() {
    return false;
  }

  /**
   * A cached id opens the gate at once. Otherwise a lifecycle-bound observer treats any state
   * whose ordinal is at or after GET_USER_ID_SUCCESS as success. logAccess runs on each such
   * change, but the flag check lets this path call tryEnterHome only once.
   */
  private void waitForUserId() {
    if (!TextUtils.isEmpty(UserConfig.getUserId())) {
      LogUtil.logDebugChunked("NewTv", "用户id之前已经缓存过了: " + UserConfig.getUserId());
      logAccess();
      mIsGetUserIdSuccess = true;
      tryEnterHome();
    } else {
      StartupManager.getInstance().getProcessState().observe(this, new Observer<StartProcessEnum>() {
        @Override
        public void onChanged(@Nullable StartProcessEnum authStatus) {
          LogUtil.logDebugChunked("NewTv", "initViewAndData() called mAuthStatus--> " + authStatus);
          if (StartProcessEnum.GET_USER_ID_SUCCESS.ordinal() <= authStatus.ordinal()) {
            logAccess();
            if (!mIsGetUserIdSuccess) {
              mIsGetUserIdSuccess = true;
              tryEnterHome();
            }
          }
        }
      });
    }
  }

  /**
   * The skip event name depends on whether the background image is still shown. Back ends the
   * display phase early only while the countdown is visible, the user id is known and nothing is
   * loading. After navigation has been marked, the key is consumed; in every other case it goes to
   * the default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
      if (mIvBg.getVisibility() == View.VISIBLE) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_skip_picture_button", "button");
      } else {
        TrackLogger.getInstance().logCurrentPageButton("blkg_skip_video_button", "button");
        TrackLogger.getInstance().logVodUpdateLast(playPosition);
        playPosition = 0;
      }
      if (mTvCountDown.getVisibility() == View.VISIBLE && mIsGetUserIdSuccess && !mNewtvOpenAdLoading) {
        mIsShowVideoOrPicEnd = true;
        tryEnterHome();
        return true;
      } else if (markHomeNavigated(false)) {
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Nulling the handler in cancelCountDown means a countdown is not restarted when the activity
   * comes back, because sendCountDownStart then does nothing.
   */
  @Override
  protected void onStop() {
    super.onStop();
    mTvCountDown.setVisibility(View.GONE);
    cancelCountDown();

    if (player != null) {
      player.stop();
      player.release();
    }
  }

  /**
   * In "plugin" build mode, the real launch intent arrives nested in the "rawIntent" extra. A
   * non-empty key_web_url extra wins over the intent data. As a side effect it sets the webUrl
   * field, and the local launchUri only becomes the field through the caller.
   */
  private Uri parseLaunchUri() {
    Uri launchUri;
    Intent rawIntent = null;
    if ("plugin".equals(BaseConfig.buildMode)) {
      rawIntent = getIntent().getParcelableExtra("rawIntent");
    } else {
      rawIntent = getIntent();
    }
    if (rawIntent == null) {
      launchUri = null;
    } else {
      webUrl = rawIntent.getStringExtra("key_web_url");
      LogUtil.logDebugChunked("BLKGActivity", "key_web_url: " + webUrl);
      launchUri = TextUtils.isEmpty(webUrl) ? rawIntent.getData() : Uri.parse(webUrl);
    }
    return launchUri;
  }

  /**
   * A video is tried only when the showVideo pref is true and a cached URL exists; its completion
   * or error then ends the display phase, and no countdown starts. Otherwise the cached image
   * file, or the default drawable when no path is cached, is shown, and the countdown starts here
   * only outside alt-URL mode.
   */
  private void showLocalWelcomeBg() {
    String welcomeVideo;
    String welcomeBg;

    if (PrefsUtils.getBoolean("sp_blkg", "showVideo", false)) {
      welcomeVideo = PrefsUtils.getString("sp_blkg", "welcomeVideo", "");
      LogUtil.logDebugChunked("NewTv", "上次缓存启动视频地址： " + welcomeVideo);
      if (!TextUtils.isEmpty(welcomeVideo)) {
        playWelcomeVideo(welcomeVideo);
        return;
      }
    }

    welcomeBg = PrefsUtils.getString("sp_blkg", "welcomeBg", "");
    LogUtil.logDebugChunked("NewTv", "上次缓存启动图地址： " + welcomeBg);
    if (TextUtils.isEmpty(welcomeBg)) {
      mIvBg.setImageResource(R.drawable.ic_welcome_default);
    } else {
      GlideHelper.with(activity).load(new File(welcomeBg)).into(mIvBg);
    }

    if (!BaseConfig.isUseAltUrls()) {
      sendCountDownStart();
    }
  }

  /**
   * 更新倒计时文本
   */
  private String formatCountDownHint(int msgWhat) {
    // In alt-URL mode the back-to-home hint appears only when onKeyDown would accept the skip,
    // meaning the user id is known and nothing is loading. Otherwise plain countdown text is
    // shown. Outside that mode the hint is always shown.
    return BaseConfig.isUseAltUrls() ?
        ((mIsGetUserIdSuccess && !mNewtvOpenAdLoading) ?
            String.format(getResources().getString(R.string.hint_back_press_to_home_count_down), msgWhat) :
            String.format("倒计时%d秒", msgWhat)) :
        String.format(getResources().getString(R.string.hint_back_press_to_home_count_down), msgWhat);
  }

  /**
   * Player creation and the layout size reads are deferred with post, so the container's width and
   * height are taken after layout has run. At playback start the background image is hidden, which
   * switches the back-key event to the video name, and the duration is recorded for the VOD log.
   */
  private void playWelcomeVideo(String welcomeVideo) {
    player = PlayerGenerator.INSTANCE.generate();
    mLayoutContainer.post(() -> {
      JSONObject viewParams = JsonHelper.buildVideoViewParams(welcomeVideo, mLayoutContainer.getWidth(),
          mLayoutContainer.getHeight(), 0, false, false);
      player.playInLayout(mLayoutContainer, viewParams, new PlayerListener() {
        @Override
        public void onPlaybackStarted() {
          LogUtil.logDebugChunked("BLKGActivity", "onStart() called");

          TrackLogger.getInstance().logPageVod(UserConfig.entranceType, "column",
              startVideoTag, "passive", "content", false, "");

          mIvBg.setVisibility(View.GONE);
          mTvCountDown.setVisibility(View.VISIBLE);
          mTvCountDown.setText(getResources().getString(R.string.hint_back_press_to_home));
          playPosition = player.getDuration();
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
          TrackLogger.getInstance().logVodUpdateLast(playPosition);
          playPosition = 0;
          LogUtil.logDebugChunked("BLKGActivity", "onCompletion() called with: mediaPlayer = [" + mediaPlayer + "]");
          mIsShowVideoOrPicEnd = true;
          tryEnterHome();
        }

        @Override
        public void onError(MediaPlayer mediaPlayer, int what, int extra) {
          TrackLogger.getInstance().logVodUpdateLast(playPosition);
          playPosition = 0;
          LogUtil.logDebugChunked("BLKGActivity", "onError() called with: mediaPlayer = [" + mediaPlayer + "], what = [" + what + "], extra = [" + extra
              + "]");
          mIsShowVideoOrPicEnd = true;
          tryEnterHome();
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
          PlayerListener.super.onBufferingUpdate(mediaPlayer, percent);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
          PlayerListener.super.onPrepared(mediaPlayer);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
          PlayerListener.super.onSurfaceCreated(surfaceHolder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
          PlayerListener.super.onSurfaceDestroyed(surfaceHolder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
          PlayerListener.super.onSurfaceChanged(surfaceHolder, format, width, height);
        }

        @Override
        public void onInfo(MediaPlayer mediaPlayer, int what, int extra) {
          PlayerListener.super.onInfo(mediaPlayer, what, extra);
        }

        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
          PlayerListener.super.onSeekComplete(mediaPlayer);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
          PlayerListener.super.onVideoSizeChanged(mediaPlayer, width, height);
        }
      });
    });
  }

  @Override
  protected boolean isAccessLogEnabled() {
    return false;
  }

  @Override
  public String getPageCode() {
    return "blkg_start_column";
  }

  /**
   * The user id set here may still be empty at startup; tryEnterHome sets it again once the id is
   * known.
   */
  private void reportStartLog() {
    TrackLogConfig config = new TrackLogConfig()
        .setApkVersion(BaseConfig.versionName)
        .setAppCode(BaseConfig.appKey)
        .setEntry(UserConfig.entranceType)
        .setOrderType(UserConfig.getOrderType())
        .setContentType("music")
        .setPlatform(BaseConfig.deviceModel)
        .setUserId(UserConfig.getUserId())
        .setCachable(true)
        .setUrl(BaseConfig.apiBaseUrl);
    TrackLogger.getInstance().init(config);
  }

  /**
   * Monitoring is turned off in alt-URL mode. The user id given here is refreshed later through
   * LogManager.getConfig() in tryEnterHome.
   */
  private void initLogSdk() {
    String netLogUrl = BaseConfig.exceptionLogUrl;
    LogConfig logSdkConfig = new LogConfig()
        .setFileLogEnabled(true)
        .setCrashLogEnabled(true)
        .setMonitorEnabled(!BaseConfig.isUseAltUrls())
        .setAppKey(BaseConfig.tokenUrl)
        .setServerUrl(netLogUrl)
        .setIpLookupUrl(BaseConfig.ipLookupUrl)
        .setProductName(BaseConfig.appCode)
        .setAppCode(BaseConfig.appKey)
        .setPlatform(BaseConfig.deviceModel)
        .setChannelCode(BaseConfig.channel)
        .setOrderType(UserConfig.getOrderType())
        .setUserId(UserConfig.getUserId());

    LogManager.init(activity, logSdkConfig);
  }

  /**
   * Called from every path that may open a gate, and it returns until all three gates agree. The
   * countdown is cancelled before the navigation guard, so a second caller also stops ticks. When
   * a parser returns true the branch is empty on purpose, because navigation then happens in
   * onRuleParsed, which the parsers receive as this activity.
   */
  private void tryEnterHome() {
    LogUtil.logDebugChunked("BLKGActivity", "尝试进入首页： mIsShowVideoOrPicEnd--> " + mIsShowVideoOrPicEnd +
        "  mIsGetUserIdSuccess--> " + mIsGetUserIdSuccess);
    if (!mIsShowVideoOrPicEnd || !mIsGetUserIdSuccess || mNewtvOpenAdLoading) {
      return;
    }
    cancelCountDown();
    if (isFinishing() || markHomeNavigated(true)) return;
    Log.d("BLKGActivity", "gotoHomeActivity: ");
    TrackLogger.getInstance().setUserId(UserConfig.getUserId());
    LogManager.getConfig().setUserId(UserConfig.getUserId());
    LoginManager.getInstance().setLoggedIn(true);
    LogUtil.logDebugChunked("BLKGActivity", "时间记录，启动流程走完：" + (System.currentTimeMillis() - TvApplicationLike.mApplicationCreateTime));

    if (launchUri != null && (new OttRuleParser().parse(launchUri, this)
            || (new NoopRuleParser().parse(launchUri, this)
            || new DefaultRuleParser().parse(launchUri, this)))) {

    } else { // 非内容跳转, 进首页
      MainActivity.launch(activity, "");
      finish();
    }
  }

  /**
   * Passing false only asks whether navigation has started; passing true also marks it. The first
   * call with true returns false and lets tryEnterHome go on. Every later call returns true, which
   * also makes onKeyDown consume back.
   */
  public synchronized boolean markHomeNavigated(boolean markNavigated) {
    if (!isGotoIndex) {
      if (markNavigated) {
        isGotoIndex = true;
      }
      return false;
    }
    return true;
  }

  /**
   * 取消倒计时, 进入主界面后倒计时也应该停止
   */
  private void cancelCountDown() {
    // Removing all callbacks and messages drops any pending tick. Nulling the field turns the
    // null-checked starts in sendCountDownStart and showAdImageAndCountDown into no-ops.
    if (countDownHandler != null) {
      countDownHandler.removeCallbacksAndMessages(null);
      countDownHandler = null;
    }
  }

  /**
   * The fourth argument picks the destination and the fifth is passed as its id or code. For
   * example, "songlist" with "abc" opens the songListDetail page for "abc", and "personAlbum" with
   * "abc" opens the web page album/abc/home plus the URL suffix. An empty or unknown fourth
   * argument opens the main screen, and every branch ends by finishing this activity.
   */
  @Override
  public void onRuleParsed(String entry, String targetCode, String targetSubCode,
      String targetId,
      String albumId, String cornerType) {
    if (!TextUtils.isEmpty(entry)) {
      UserConfig.entranceType = entry;
    }
    // Only a cornerType of "desktop", in any letter case, hands "desktop" on as the next page's
    // source; everything else, null included, counts as home.
    if ("desktop".equalsIgnoreCase(cornerType)) {
      UserConfig.setPendingOrderId("desktop");
    } else {
      UserConfig.setPendingOrderId("home");
    }
    LogUtil.logErrorChunked("BLKGActivity", "内容直达参数:mTargetType=" + targetId + ",targetCode=" + targetCode + ",mReturnType=" + cornerType);
    if (TextUtils.isEmpty(targetId)) {
      MainActivity.launch(activity, albumId);
      finish();
    } else {
      switch (targetId) {
        case "mainPage":
          MainActivity.launch(activity, albumId);
          break;
        case "billboard":
          PageDetailActivity.start(activity, "songCrunchies", albumId);
          break;
        case "songlist":
          PageDetailActivity.start(activity, "songListDetail", albumId);
          break;
        case "mp":
          PlayActivity.startPlayDetailed(activity, "content", "", albumId, 0, 0, true, "", "");
          break;
        case "player":
          PageDetailActivity.start(activity, "singerDetail", albumId);
          break;
        case "personAlbum":
          WebViewActivity.start(activity, String.format("album/%s/home.%s", albumId, SystemSetHelper.getUrlSuffix()));
          break;
        case "activity":
          String url = String.format("activity/%s/home.%s", albumId, SystemSetHelper.getUrlSuffix());
          WebViewActivity.start(activity, url);
          break;
        case "templateAlbum":
          WebViewActivity.start(activity, String.format("album/template/manager/template.%s?code=%s", SystemSetHelper.getUrlSuffix(), albumId));
          break;
        case "userRadio":
          PageDetailActivity.start(activity, "userRadio", albumId);
          break;
        case "radioDetail":
          PageDetailActivity.start(activity, "radioDetail", albumId);
          break;
        case "free":
          FreeZoneActivity.startActivity(activity);
          break;
        case "myRadio":
          DataActivity.start(activity, "myRadio");
          break;
        case "myFavorite":
          DataActivity.start(activity, "myFavorite");
          break;
        case "historyVod":
          DataActivity.start(activity, "historyVod");
          break;
        case "haveSome":
          DataActivity.start(activity, "haveSome");
          break;
        case "songsChoice":
          SearchSongActivity.start(activity, 1);
          break;
        case "order":
          PageRouter.routeToPage(this, "", "order", "");
          break;
        default:
          MainActivity.launch(activity, albumId);
          break;
      }
      finish();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    LogUtil.logErrorChunked("BLKGActivity", "onRequestPermissionsResult: ");
    // PermissionUtils receives this activity as the listener and reports the sorted permission
    // lists back through onResult.
    PermissionUtils.handlePermissionResult(this, permissions, grantResults, this);
  }


  /**
   * The granted, denied and never-asked lists are not looked at. Startup continues with the same
   * channel choice as in loadData, whatever the user answered.
   */
  @Override
  public void onResult(@NonNull ArrayList<String> granted, @NonNull ArrayList<String> denied,
                       @NonNull ArrayList<String> neverAsked) {
    LogUtil.logErrorChunked("BLKGActivity", "onHandlePermissionsResult: ");
    if (BaseConfig.channel.equals("dangbei")) {
      startDangbeiFlow();
    } else {
      startNormalFlow();
    }
  }
}
