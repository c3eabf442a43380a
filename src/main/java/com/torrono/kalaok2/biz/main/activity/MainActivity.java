/*
 * Drives a TV home screen: a horizontal navigation bar of columns fetched from the server, a
 * content area that holds one fragment for the selected column, a logo, a top-right option strip
 * and a QR "okbox" image. Startup runs checkStartupFlow, which requests the page detail either
 * directly or after the entry popup request answers; the groups in that response fill the bar,
 * logo, options and okbox. Bar bitmaps are preloaded before the adapter is filled, and focus
 * changes in the bar trigger a delayed fragment switch. navBusy, focusPosition, focusType and
 * itemPosidId are shared by intent parsing, bar building, the layout manager callback and key
 * dispatch. Back goes first to the default column, then through an optional exit popup before
 * going home.
 */
package com.torrono.kalaok2.biz.main.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.TvApplicationLike;
import com.torrono.androidframework.base.BaseCursorActivity;
import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.upgrade.UpgradeHelper;
import com.torrono.androidframework.upgrade.UpgradeInfoBean;
import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.NetworkReconnectActivity;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.NavBarBean;
import com.torrono.kalaok2.biz.main.adapter.NarBarAdapter;
import com.torrono.kalaok2.biz.main.dialog.OkboxDialogFragment;
import com.torrono.kalaok2.biz.main.fragment.DynamicFragment;
import com.torrono.kalaok2.biz.main.home.HomeColumns;
import com.torrono.kalaok2.biz.main.home.UnreadMessageManager;
import com.torrono.kalaok2.biz.main.widget.BottomArrowView;
import com.torrono.kalaok2.biz.main.widget.MainOptionView;
import com.torrono.kalaok2.biz.mine.AccountSelectorActivity;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.dialog.CommonDialog;
import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.event.ActivityLifecycleEvent;
import com.torrono.kalaok2.helper.AccountHelper;
import com.torrono.kalaok2.helper.BackgroundManager;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.PopupConfigRequest;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.net.respone.PageDetailBean;
import com.torrono.kalaok2.net.respone.PopupConfigBean;
import com.torrono.kalaok2.util.AudioMuteUtils;
import com.torrono.kalaok2.util.DeviceModelUtil;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.kalaok2.util.MicWifiManager;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.track.log.TrackContext;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.component.cursor.CursorController;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.newtv.log.NewTvLogUtil;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;
import com.torrono.tv.lib.recyclerview.focus.DefaultFocusInterceptor;
import com.torrono.tv.lib.recyclerview.manager.TvLinearLayoutManager;
import com.torrono.tv.lib.utils.device.DeviceInfo;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.download.DownloadListener;
import com.torrono.tv.lib.utils.download.FileDownloader;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseCursorActivity
    implements SurfaceProvider, MainViewCallback {

  @BindView(R.id.rv_nav_bar)
  TvRecyclerView mRvNavBar;

  @BindView(R.id.cl_root)
  ConstraintLayout mClRoot;

  @BindView(R.id.iv_okbox)
  ImageView mIvOkbox;

  @BindView(R.id.fl_cursor_container)
  FrameLayout mFlCursorContainer;

  @BindView(R.id.ll_option_container)
  MainOptionView mLlOptionContainer;

  @BindView(R.id.iv_logo)
  ImageView mIvLogo;

  @BindView(R.id.fl_container)
  FrameLayout mFlContainer;

  @BindView(R.id.surfaceView)
  SurfaceView mSurfaceView;

  @BindView(R.id.iv_bottom_arrow)
  BottomArrowView mIvBottomArrow;

  private String jumpColumnCode = ""; // 跳转到首页的栏目编号(默认不跳转)
  private String focusType = "tab";   // 页面焦点类型（tab:焦点在分栏顶部，posid:焦点在分栏内容）
  private int itemPosidId = -1; // 焦点需要定位到的栏目posid
  private int defaultColumnIndex = 0; // 默认栏目索引
  /**
   * -1 means no pending target. It is set by buildNavBarList and onNewIntent, and reset to -1 by
   * onFocusPositionChanged once focus reaches it.
   */
  private int focusPosition; // 焦点精确定位的栏目索引
  private PageDetailBean pageDetail;
  private GroupBean logoGroup; // topBar - logo
  private Disposable switchDisposable; // 切换fragment的计时器
  private String okboxImageUrl;
  private String okboxDialogImageUrl;
  private NarBarAdapter navBarAdapter;
  /**
   * Starts true, so d-pad keys are swallowed until focus first reaches focusPosition. It is set to
   * true again each time the bar items are added.
   */
  private boolean navBusy = true;//为 true 时屏蔽方向键输入
  private BackgroundManager backgroundHelper;
  /**
   * Cached exit popup config. Once it is non-null, back opens the exit page directly with no new
   * request.
   */
  private PopupConfigBean popupConfig;
  private boolean exitCheckDone = false;//应用已检查过是否显示弹窗，不再显示表示不需要弹窗
  /**
   * Built lazily on the first showOkboxDialog call and reused afterwards.
   */
  private OkboxDialogFragment okboxDialog;
  private Disposable zipDisposable;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }

  protected boolean needShowLoading() {
    return false;
  }

  @Override
  protected void loadData() {
    // initData parses the launch intent before initView starts the network flow, so jumpColumnCode
    // and focusType are known when buildNavBarList runs.
    initData();
    initView();
  }

  @Override
  protected boolean needWaitStartFlow() {
    return false;
  }

  @Override
  protected boolean isAccessLogEnabled() {
    return false;
  }

  protected void initData() {
    fromPage = "none";
    backgroundHelper = new BackgroundManager(this);
    backgroundHelper.updateBackground(R.drawable.ic_main_skin_default_bg);
    parseIntent(getIntent());
  }

  protected void initView() {
    if (BaseConfig.isNewTv()) {
      NewTvLogUtil.getInstance().logUpload(0, "0");
    }
    initNavBarView(); // 初始化导航栏
    observeLiveEvents();
    checkStartupFlow(); // 检查启动流程
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Once the bar is built, the new target is looked up among the existing items. If the earlier
    // page request failed or has not answered yet, pageDetail is null, so the page is requested
    // again and buildNavBarList uses the freshly parsed values.
    parseIntent(intent);
    // 初始化数据成功后
    if (pageDetail != null) {
      // 更改Fragment
      focusPosition = -1;
      // The special default-column code is tested inside the loop, after the page-code match on
      // the same item. So it resolves on the first item that does not match by code. Example: code
      // "blkg_home_default_column" with defaultColumnIndex 2 gives focusPosition 2 at i = 0. An
      // empty adapter leaves focusPosition at -1 and changes nothing.
      for (int i = 0; i < navBarAdapter.getItemCount(); i++) {
        if (jumpColumnCode.equals(navBarAdapter.getItem(i).getPageCode())) {
          focusPosition = i;
          break;
        }
        if ("blkg_home_default_column".equals(jumpColumnCode)) {
          focusPosition = defaultColumnIndex;
          break;
        }
      }
      // Drops the current fragment and selection, and passes false to setFocusEnabled when the
      // target is column content (posid). It then scrolls to the target after the pending layout.
      // The layout manager's onFocusPositionChanged sees that position equals focusPosition and
      // switches the fragment.
      if (focusPosition != -1) {
        // 移除原来的Fragment
        removeCurrentFragment();
        navBarAdapter.clearSelection(mRvNavBar);
        navBarAdapter.setFocusEnabled(!"posid".equals(focusType));
        mRvNavBar.post(() -> mRvNavBar.smoothScrollToPositionAndRequestFocus(focusPosition));
      }
    } else {
      requestPageDetail();
    }
  }

  private void removeCurrentFragment() {
    Fragment currentFragment = currentFragment();
    if (currentFragment != null) {
      getSupportFragmentManager().beginTransaction().remove(currentFragment).commitNowAllowingStateLoss();
    }
  }

  /**
   * A null intent resets the jump code and focus type but leaves itemPosidId as it was. The column
   * code is normalised through HomeColumns.toColumnCode. itemPosidId is only read when focusType
   * is "posid": extras focusType "tab" with itemPosidId 5 give itemPosidId -1.
   */
  private void parseIntent(Intent intent) {
    if (intent == null) {
      jumpColumnCode = "";
      focusType = "tab";
    } else {
      if (intent.hasExtra("jumpColumnCode")) {
        jumpColumnCode = HomeColumns.toColumnCode(intent.getStringExtra("jumpColumnCode"));
      } else {
        jumpColumnCode = "";
      }
      if (intent.hasExtra("focusType")) {
        focusType = intent.getStringExtra("focusType");
      } else {
        focusType = "tab";
      }
      if ("posid".equals(focusType) && intent.hasExtra("itemPosidId")) {
        itemPosidId = intent.getIntExtra("itemPosidId", -1);
      } else {
        itemPosidId = -1;
      }
      LogUtil.logDebugChunked(tag, "onParseIntent() called with: mJumpColumnCode = [" + jumpColumnCode + "], mSwitchColumnFocusType = [" + focusType + "], mItemPosidId = [" + itemPosidId + "]");
    }
  }

  @Override
  protected void onRestart() {
    // If the tracked page code is still the offcut column, the user left while in the option area,
    // so the page access is logged again on return.
    super.onRestart();
    // 通栏页访问日志
    if ("blkg_offcut_column".equals(TrackContext.getInstance().getCurrentPageCode())) {
      LogUtil.logDebugChunked("accessLog", "pageCode = [" + "blkg_offcut_column" + "], pageType = [" + "column" + "]");
      TrackContext.getInstance().setCurrentPageCode("blkg_offcut_column");
      TrackLogger.getInstance().logPageAccess("blkg_offcut_column", "column");
      if (BaseConfig.isNewTv() && !TextUtils.isEmpty(getPageCode())) {
        NewTvLogUtil.getInstance().logUpload(1, "1," + getPageCode());
      }
    }
    // 重置消息栏内容
    UnreadMessageManager.getInstance().reset();
    if (currentFragment() instanceof DynamicFragment) {
      ((DynamicFragment) currentFragment()).onHostRestart();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Broadcasts the lifecycle change to observers on the event bus.
    LiveEventBus.get().with("Lifecycle.Activity", ActivityLifecycleEvent.class)
        .post(new ActivityLifecycleEvent(this, "onResume"));
    //更新选中背景色
    navBarAdapter.notifyItemRangeChanged(0, navBarAdapter.getItemCount(), "NarBarAdapter.updateBackground");
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Leaving the screen stops playback and marks the page as having no video.
    GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_NO_VIDEO);
    GlobalPlayHelper.getInstance().pause();
    LiveEventBus.get().with("Lifecycle.Activity", ActivityLifecycleEvent.class)
        .post(new ActivityLifecycleEvent(this, "onPause"));
  }

  protected boolean needDefaultBackground() {
    return false;
  }

  @Override
  protected void onDestroy() {
    // Disposes the bitmap wait and any pending switch timer, so their main-thread callbacks do not
    // run after destroy.
    super.onDestroy();
    if (backgroundHelper != null) {
      backgroundHelper.release();
    }
    DisposableUtil.disposeAll(zipDisposable);
    DisposableUtil.disposeAll(switchDisposable);
  }

  private void initNavBarView() {
    // 底部回焦
    mLlOptionContainer.setOnBottomEdgeListener(() -> {
      int position = navBarAdapter.getSelectedPosition();
      if (position != -1) {
        mRvNavBar.smoothScrollToPositionAndRequestFocus(position);
        Fragment fragment = currentFragment();
        if (fragment instanceof DynamicFragment) {
          ((DynamicFragment) fragment).logPageAccess();
        }
      }
    });
    mRvNavBar.requestFocus();
    // 自定义焦点拦截器
    mRvNavBar.setOnEdgeHandleListener(new DefaultFocusInterceptor() {
      @Override
      public boolean onFocusRight(TvRecyclerView parent, View focusedChild, boolean forward) {
        if (mLlOptionContainer != null && mLlOptionContainer.getVisibility() == View.VISIBLE
            && mLlOptionContainer.isHasFocusableChildView()) {
          // 进入到通栏页
          if (!"blkg_offcut_column".equals(TrackContext.getInstance().getCurrentPageCode())) {
            LogUtil.logDebugChunked("accessLog", "pageCode = [" + "blkg_offcut_column" + "], pageType = [" + "column" + "]");
            TrackContext.getInstance().setCurrentPageCode("blkg_offcut_column");
            TrackLogger.getInstance().logPageAccess("blkg_offcut_column", "column");
            if (BaseConfig.isNewTv() && !TextUtils.isEmpty(getPageCode())) {
              NewTvLogUtil.getInstance().logUpload(1, "1," + getPageCode());
            }
          }
          return false;
        } else {
          // 不拦截
          return false;
        }
      }

      @Override
      public boolean onFocusLeft(TvRecyclerView parent, View focusedChild, boolean backward) {
        return true;
      }

      @Override
      public boolean onFocusUp(TvRecyclerView parent, View focusedChild, boolean backward) {
        return true;
      }
    });
    TvLinearLayoutManager layoutManager = new TvLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
      @Override
      public void onFocusPositionChanged(int position) {
        // While busy, only the pending focusPosition triggers a switch. Example: after addItems
        // with focusPosition 3, focus landing on any other position is ignored. Position 3 clears
        // navBusy, resets focusPosition to -1 and switches. From then on, every focus change
        // switches the fragment.
        if (!navBusy || focusPosition == position) {
          navBusy = false;
          // 重置焦点定位
          focusPosition = -1;
          // 隐藏底部箭头
          setOkboxVisible(false);
          // 切换Fragment
          switchFragment(position);
        }
      }

      @Override
      protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Lays out an extra px50 of items beyond the visible area of the bar.
        return ResourceUtils.getDimension(R.dimen.px50);
      }
    };
    // 设置系统焦点处理方式
    layoutManager.setAlignMode("focused_item_center");
    mRvNavBar.setLayoutManager(layoutManager);
    navBarAdapter = new NarBarAdapter();
    mRvNavBar.setAdapter(navBarAdapter);
  }

  private void observeLiveEvents() {
    // Both observers follow this activity's lifecycle. The logo is chosen again on an order type
    // change, because updateLogo picks its image by paid status.
    LiveEventBus.get()
        .with("Message.unreadMessageCountChanged", Integer.class)
        .observe(this, integer -> {
          navBarAdapter.refreshRedDots();
        });
    LiveEventBus.get()
        .with("UserInfo.OrderTypeChanged", Boolean.class)
        .observe(this, isVip -> runOnUiThread(this::updateLogo));
  }

  @Override
  public void onSkinChanged() {
    super.onSkinChanged();
    refreshOkboxImage();
    navBarAdapter.notifyItemRangeChanged(0, navBarAdapter.getItemCount(), "NarBarAdapter.updateBackground");
  }

  private void checkStartupFlow() {
    MicWifiManager.getInstance().init();

    // standalone 模式下检查更新
    if (BaseConfig.loginType.equals("standalone")) {
      checkUpgrade();
    }
    // 未同意隐私协议时先展示隐私政策
    if (PrefsUtils.getInt("h5_cache", "agre", 0) <= 0) {
      requestPageDetail();
      WebViewActivity.start(this, SystemSetHelper.getSetting("privacy_policy_url"));
    } else {
      // 已登录、开机弹窗开启、并请求弹窗
      if (AccountHelper.getInstance(this).isUnionIdBound()
          && SystemSetHelper.isSettingOn("popbox")) {
        requestAppEnterPopup();
      } else {
        // 正常启动，请求首页数据
        requestPageDetail();
        // Login is offered only when no account is bound. Local login opens the account selector;
        // otherwise the web login page named in the settings opens.
        if (!AccountHelper.getInstance(this).isUnionIdBound()) {
          // 用户未登录对其登录操作
          if (BaseConfig.isLocalLogin()) {
            // 进入选号页面
            AccountSelectorActivity.start(this, 0);
          } else {
            // 进入微信登录h5页面
            WebViewActivity.start(this, SystemSetHelper.getSetting("wechat_login_url"));
          }
        }
      }
    }
    // 重置消息栏内容
    UnreadMessageManager.getInstance().reset();
  }

  // 检测更新
  private void checkUpgrade() {
    // uid
    String uid = DeviceInfo.getMacAddress2();
    //如果uid为空
    if (TextUtils.isEmpty(uid)) {
      uid = UserConfig.getUserId();
    }

    UpgradeHelper.checkUpgrade("" + BaseConfig.versionCode, BaseConfig.productCode, uid, UpgradeHelper.UpgradeType.BASE, info -> {
      LogUtil.logErrorChunked("wtf", "upgrade response:" + String.valueOf(info));
      // A null result means no update. An empty APK URL leaves nothing to download, so a dialog is
      // shown only when a URL is present.
      if (info == null) {
        LogUtil.logErrorChunked("wtf", "无版本更新");
      } else if (TextUtils.isEmpty(info.getApkUrl())) {
        LogUtil.logErrorChunked("wtf", "更新包地址没有配置");
      } else {
        showUpgradeDialog(info);
      }
    });
  }

  // 更新对话框
  private void showUpgradeDialog(UpgradeInfoBean info) {
    LogUtil.logErrorChunked("wtf", "展示升级弹框,是否强制" + info.getUpdateStrategy());
    // A null description becomes empty, and each "<br/>" becomes a newline for the dialog text.
    String description = StringUtils.nullToEmpty(info.getDescription());
    description = description.replace("<br/>", "\n");
    //是否强制弹窗
    if ("force".equals(info.getUpdateStrategy())) {
      new CommonDialog.Builder(this)
          .setMessage(getString(R.string.discovered_a_newer_version))
          .setCancelable(false)
          .setMessage(description)
          .setConfirmButton(getString(R.string.update_immediately),
              (dialog, view) -> {
                dialog.dismiss();
                downloadApk(info.getApkUrl());
              }).build().show();
    } else {
      CommonDialog commonDialog = new CommonDialog.Builder(this)
          .setMessage(getString(R.string.discovered_a_newer_version))
          .setCancelable(true)
          .setMessage(description)
          .setConfirmButton(getString(R.string.update_immediately), (dialog, view) -> {
            dialog.dismiss();
            downloadApk(info.getApkUrl());
          }).setCancelButton(getString(R.string.cancel_update), (dialog, view) -> {
            dialog.dismiss();
          }).build();
      // 处理返回键关闭对话框
      commonDialog.setOnCancelListener(dialog -> dialog.dismiss());
      commonDialog.show();
    }
  }

  private void downloadApk(String downloadUrl) {
    // The file is named after the URL's last segment inside the app files directory. An existing
    // file of that name is deleted first so the download starts fresh.
    String filePath = this.getFilesDir() + File.separator + getFileName(downloadUrl);
    File file = new File(filePath);
    LogUtil.logErrorChunked("wtf", "文件信息" + file.getPath() + "文件名称" + file.getName() + "文件" + file.getParent());
    if (file.exists()) {
      LogUtil.logErrorChunked("wtf", "已经存在");
      file.delete();
    }
    FileDownloader.download(downloadUrl, 0, true, file.getParent(), file.getName(), new DownloadListener() {
      @Override
      public void onStart() {
        LogUtil.logErrorChunked("wtf", "开始下载");
      }

      @Override
      public void onProgress(int progress, long curLength, long totalLength) {
      }

      @Override
      public void onStop() {
        LogUtil.logErrorChunked("wtf", "下载停止-_-、...");
      }

      @Override
      public void onFailure(int code, String errorMsg) {
        LogUtil.logErrorChunked("wtf", "下载失败-_-、...");
      }

      @Override
      public void onComplete(String path) {
        // Installs from the locally built file path, not from the path passed to this callback.
        LogUtil.logErrorChunked("wtf", "下载完成，开始安装 ..." + path);
        UpgradeHelper.install(MainActivity.this, getPackageName(), file.getPath());
      }
    });
  }

  //根据地址获取文件名字
  public static String getFileName(String pathandname) {
    // Keeps everything after the last slash: "a/b/app.apk" gives "app.apk", and "a/app.apk?v=2"
    // gives "app.apk?v=2". A string without a slash is returned whole, because lastIndexOf gives
    // -1.
    return pathandname.substring(pathandname.lastIndexOf("/") + 1);
  }

  private void requestAppEnterPopup() {
    // The page request continues whatever the popup outcome: after opening the popup page on
    // success, or from onError.
    requestPopup("app_enter", new ApiCallback<PopupConfigBean>() {
      @Override
      protected void onApiSuccess(PopupConfigBean data) {
        handlePopupConfig(data);
      }

      protected void handlePopupConfig(PopupConfigBean data) {
        openPopupPage(data);
        // 继续请求首页数据
        requestPageDetail();
      }

      @Override
      protected void onError(int code, String message) {
        super.onError(code, message);
        // 没有请求到弹窗
        requestPageDetail();
      }

      @Override
      public boolean onCheckData(ApiResponse response) {
        // A missing response, a non-zero code or null data are routed to onError instead of
        // onApiSuccess.
        if (response == null || response.getCode() != 0
            || null == response.getData()) {
          onError(response);
          return false;
        }
        return true;
      }
    });
  }

  private void openPopupPage(PopupConfigBean popupConfig) {
    WebViewActivity.start(this, popupConfig.getPagePath());
  }

  private void requestPageDetail() {
    // Requests this page's layout by app code and page code. The subscription id is kept in the
    // base class list.
    subscriptionIds.add(((PostRequest) ApiClient.post("gsg/page/details")
        .addParam("appCode", BaseConfig.appCode))
        .addParam("code", getPageCode())
        .enqueue(new ApiCallback<PageDetailBean>(
    ) {
      @Override
      protected void onApiSuccess(PageDetailBean data) {
        handlePageDetail(data);
      }

      protected void handlePageDetail(PageDetailBean data) {
        // 备份PageDetail
        pageDetail = data;
        // NavBar等分组
        ArrayList<GroupBean> groups = data.getGroups();
        if (!groups.isEmpty()) {
          applyGroups(groups);
        }

        if (groups.size() > 1) {
          // 更新logo
          logoGroup = groups.get(1);
          updateLogo();
        }

        // topOption 区域
        if (groups.size() > 2) {
          updateTopRightOptions(groups.get(2));
        }

        if (groups.size() > 3) {
          // 更新 okbox 图片
          updateOkboxImage(groups.get(3));
        }
      }

      @Override
      public boolean onCheckData(ApiResponse response) {
        if (response == null || response.getCode() != 0
            || null == response.getData()) {
          onError(response);
          return false;
        }
        return true;
      }

      @Override
      protected void onError(int code, String message) {
        super.onError(code, message);
        // Clearing pageDetail makes the next onNewIntent request the page again instead of
        // searching an empty bar. The reconnect screen is then opened.
        pageDetail = null;
        Intent intent = new Intent(MainActivity.this, NetworkReconnectActivity.class);
        startActivity(intent);
      }
    }));
  }

  private void applyGroups(ArrayList<GroupBean> groups) {
    // nav_column
    ArrayList<NavBarBean> dataList = buildNavBarList(groups.get(0));
    // 预加载位图资源
    preloadNavImages(dataList);
  }

  /**
   * Example: object codes [A, recommend, C] with no configured default give defaultColumnIndex 1.
   * A jump code of C gives focusPosition 2, and an empty jump code gives 1. If the default code is
   * absent, defaultColumnIndex keeps its previous value, initially 0. For duplicate codes, the
   * last match wins, because the loop never breaks.
   */
  private ArrayList<NavBarBean> buildNavBarList(GroupBean data) {
    ArrayList<NavBarBean> dataList = new ArrayList<>();
    ArrayList<MaterialBean> materials = data.getMaterials();
    String configHomeDefaultColumnCode = SystemSetHelper.getSettingOrDefault("home_default_column_code", "blkg_home_recommend_column");
    focusPosition = -1;
    for (int index = 0; index < materials.size(); index++) {
      MaterialBean mb = materials.get(index);
      if (configHomeDefaultColumnCode.equals(mb.getObjectCode())) {
        defaultColumnIndex = index;
      }
      if (!TextUtils.isEmpty(jumpColumnCode)
          && jumpColumnCode.equals(mb.getObjectCode())) {
        focusPosition = index;
      }
      dataList.add(new NavBarBean(mb));
    }
    if (focusPosition == -1) {
      // 指定首页配置栏目
      focusPosition = defaultColumnIndex;
    }
    navBarAdapter.setFocusEnabled(!"posid".equals(focusType));
    return dataList;
  }

  @SuppressLint("CheckResult")
  private void preloadNavImages(ArrayList<NavBarBean> dataList) {
    // Two observables per item load the selected and normal bitmaps synchronously on the io
    // scheduler and store them on the bean. Both emit even for a null bitmap, so a failed load
    // does not block the zip. fromIterable runs on the calling thread, so imgList is full before
    // zip is built.
    int len = dataList.size();
    ArrayList<Observable<Boolean>> imgList = new ArrayList<>(len * 2);
    Observable.fromIterable(dataList).map(b -> {
      imgList.add(Observable.<Boolean>create(e -> {
        String selectedImageUrl = b.getSelectedImageUrl();
        Bitmap bitmap = ImageLoader.getInstance().loadBitmapSync(this, selectedImageUrl, 3);
        b.setSelectedBitmap(bitmap);
        e.onNext(bitmap == null);
        e.onComplete();
      }).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
      imgList.add(Observable.<Boolean>create(e -> {
        String normalImageUrl = b.getNormalImageUrl();
        Bitmap bitmap = ImageLoader.getInstance().loadBitmapSync(this, normalImageUrl, 3);
        b.setNormalBitmap(bitmap);
        e.onNext(bitmap == null);
        e.onComplete();
      }).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
      return true;
    }).subscribe();
    // 等待加载完成之后
    zipDisposable = Observable.zip(imgList, obj -> true)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(tmp -> {
          // Blocks the d-pad again until focus reaches focusPosition and the layout manager
          // switches the fragment.
          navBusy = true;
          navBarAdapter.addItems(dataList, true);
          if (focusPosition != -1) {
            mRvNavBar.smoothScrollToPositionAndRequestFocus(focusPosition);
          }
        });
  }

  private void updateTopRightOptions(GroupBean data) {
    // top_option switch
    if (SystemSetHelper.isSettingOn("home_top_right")) {
      mLlOptionContainer.updateData(data);
    }
  }

  /**
   * Hides the logo when there is no logo group or it has no materials.
   */
  private void updateLogo() {
    if (logoGroup == null) {
      mIvLogo.setVisibility(View.GONE);
      return;
    }
    ArrayList<MaterialBean> materials = logoGroup.getMaterials();
    if (materials.isEmpty()) {
      mIvLogo.setVisibility(View.GONE);
      return;
    }
    mIvLogo.setVisibility(View.VISIBLE);
    try {
      // 标记与渠道同名的logo素材的位置
      int gdLogoIndex = 0;
      int orderIndex = 0;
      String msg = null;
      for (int i = 0; i < materials.size(); i++) {
        msg = materials.get(i).getName();
        if (BaseConfig.channel.equals(msg)) {
          gdLogoIndex = i;
          break;
        } else if ("defined".equals(msg)) {
          orderIndex = i;
        }
      }
      int index = gdLogoIndex > 0 ? gdLogoIndex : orderIndex;
      // 按用户订购状态选择图片
      if (UserConfig.isPaidOrder()) {
        msg = materials.get(index).getImageUrlByIndex(0);
      } else {
        msg = materials.get(index).getImageUrlByIndex(1);
      }
      ImageLoader.getInstance().loadImage(msg, mIvLogo);
      // The logo follows the bar's visibility. If any step throws, the exception is logged and the
      // logo stays visible as set above.
      mIvLogo.setVisibility(mRvNavBar.getVisibility());
    } catch (Exception e) {
      LogUtil.logInfoChunked(tag, e.toString());
    }
  }

  private void updateOkboxImage(GroupBean data) {
    if (data != null) {
      ArrayList<MaterialBean> materials = data.getMaterials();
      if (!materials.isEmpty()) {
        // Only the first material is used. Image 0 is the corner image, and image 1 is kept for
        // the okbox dialog.
        MaterialBean materialBean = materials.get(0);
        okboxImageUrl = materialBean.getImageUrlByIndex(0);
        refreshOkboxImage();
        okboxDialogImageUrl = materialBean.getImageUrlByIndex(1);
      }
    }
  }

  private void refreshOkboxImage() {
    // Posted to the UI thread, and applied only while the okbox view is visible. The remote image
    // is used only for a non-empty URL and the default skin; otherwise the skin's own drawable is
    // shown.
    runOnUiThread(() -> {
      if (mIvOkbox == null || mIvOkbox.getVisibility() == View.VISIBLE) {
        if (!TextUtils.isEmpty(okboxImageUrl) && SkinChecker.isDefaultSkin(getApplicationContext())) {
          ImageLoader.getInstance().loadImage(ImageLoader.getInstance().resolveUrl(okboxImageUrl), mIvOkbox);
        } else {
          mIvOkbox.setImageDrawable(SkinResourceHelper.getDrawable(R.drawable.ic_main_skin_left_okbox));
        }
      }
    });
  }

  private void switchFragment(int position) {
    LogUtil.logInfoChunked(tag, "onSwitchFragment() called with: position = [" + position + "]");
    // Nothing happens unless selectItem accepts the position. Disposing the previous timer means
    // rapid moves across the bar load only the last column.
    if (this.navBarAdapter.selectItem(mRvNavBar, position)) {
      DisposableUtil.disposeAll(switchDisposable);
      switchDisposable = Observable
          .timer(navBarAdapter.getSelectedPosition() != -1 ? 100L : 0L, TimeUnit.MILLISECONDS)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(tmp -> {
            LogUtil.logDebugChunked(tag, "onSwitchFragment: " + position);
            // 切换栏目时释放播放器，释放资源
            if (!SystemSetHelper.allPlayEnabled) {
              GlobalPlayHelper.getInstance().setPage(PlayPageEnum.PAGE_TYPE_NO_VIDEO);
              LiveEventBus.get().with("navbar_switch").post(null);
            }
            NavBarBean navBarBean = navBarAdapter.getItem(position);

            Class<?> fragmentClass = navBarBean.getFragmentClazz();
            BaseTvFragment fragment = (BaseTvFragment) Fragment.instantiate(this, fragmentClass.getName());
            Bundle bundle = new Bundle();
            bundle.putString("pageCode", navBarBean.getPageCode());
            // 搜索的分类标签
            bundle.putString("ai_tag_code", navBarBean.getAiTagCode());
            // 焦点跳转（posid->item）
            bundle.putBoolean("needFocusItem", "posid".equals(focusType));
            bundle.putInt("itemPosidId", itemPosidId);
            focusType = "tab";
            itemPosidId = -1;
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_container, fragment);
            // Committed synchronously, so currentFragment() returns the new fragment right after
            // this call.
            ft.commitNowAllowingStateLoss();
            // The okbox image is shown only when QR is enabled and the column is an okbox column.
            boolean visible = SystemSetHelper.qrEnabled && HomeColumns.isOkboxColumn(navBarBean.getPageCode());
            mIvOkbox.setVisibility(visible ? View.VISIBLE : View.GONE);
            refreshOkboxImage();
            navBarAdapter.setFocusEnabled(true);
          });
    }
  }

  //更新背景图
  @Override
  public void updateBackground(String imageUrl, boolean gradientEnable) {
    LogUtil.logDebugChunked(tag, "updateBackground() called with: url = [" + imageUrl + "]");
    // Falls back to the default skin background drawable.
    backgroundHelper.updateBackground(imageUrl, R.drawable.ic_main_skin_default_bg, gradientEnable);
  }

  protected boolean needExitConfirm() {
    return false;
  }

  @Override
  public String getPageCode() {
    return "blkg_nav_home_column";
  }

  @Override
  public FocusCursorListener createCursor() {
    return new FocusCursorListener(CursorController.create(this));
  }

  @Override
  public void setCursorVisible(boolean visible) {
    // Toggles the bar, logo and option strip together, and acts only when the bar's visibility
    // actually changes. The cursor is hidden during the change, the change is broadcast, and after
    // layout the cursor reappears on the focused view.
    int tvVisibility = visible ? View.VISIBLE : View.GONE;
    if (mRvNavBar.getVisibility() != tvVisibility) {
      // 隐藏焦点光标
      getCursorView().hide();

      mRvNavBar.setVisibility(tvVisibility);
      mIvLogo.setVisibility(tvVisibility);
      mLlOptionContainer.setVisibility(tvVisibility);

      LiveEventBus.get()
          .with("Main.narBarVisibilityChanged", Boolean.class)
          .post(visible);

      // 显示焦点到当前view
      mFlCursorContainer.post(() -> {
        getCursorView().show();
        getCursorView().jumpTo(mClRoot.findFocus());
      });
    }
  }

  @Override
  public void showNavBar() {
    // Returns focus to the currently selected bar item.
    int position = navBarAdapter.getSelectedPosition();
    LogUtil.logInfoChunked(tag, "onTopEdgeEvent: " + position);
    mRvNavBar.smoothScrollToPositionAndRequestFocus(position);
  }

  @Override
  public void showOkboxDialog() {
    // The dialog keeps the image URL known at its first creation. Its listeners hide the cursor
    // while it shows, and on dismiss move the cursor back to the view focused in the content area.
    if (SystemSetHelper.qrEnabled) {
      if (okboxDialog == null) {
        okboxDialog = OkboxDialogFragment.newInstance(okboxDialogImageUrl);
        okboxDialog.setOnDismissListener(dialog -> {
          // 回焦
          View focus = mFlContainer.findFocus();
          if (focus != null) {
            getCursorView().show();
            getCursorView().moveTo(focus);
          }
        });
        okboxDialog.setOnShowListener(dialog -> {
          getCursorView().hide();
        });
      }

      Dialog dialog = okboxDialog.getDialog();
      // 窗口没有在显示 || 窗口已添加
      if (dialog == null || !dialog.isShowing() || okboxDialog.isAdded()) {
        try {
          // OkboxDialog 显示
          okboxDialog.showNow(getSupportFragmentManager(), null);
        } catch (Exception e) {
          LogUtil.logErrorChunked(tag, "onShowOkboxDialog: " + e.getMessage());
        }
      }
    }
  }

  @Override
  public void setOkboxVisible(boolean visible) {
    // Changes the bottom arrow's visibility only when it differs.
    int visibility = visible ? View.VISIBLE : View.GONE;
    if (mIvBottomArrow.getVisibility() != visibility) {
      mIvBottomArrow.setVisibility(visibility);
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // 切换栏目时屏蔽上下左右输入
    if (navBusy &&
        event.getAction() == KeyEvent.ACTION_DOWN &&
        (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
            || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
            || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
            || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back and escape go to handleNavKey, and down goes to handleDownKey. On one channel and
    // device model, mute sets the music volume through AudioMuteUtils. Spaces are stripped from
    // the model literal before comparing.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
      return handleNavKey(keyCode, event);
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      return handleDownKey(keyCode, event);
    } else if ("skyworth".equals(BaseConfig.channel)
        && KeyEvent.KEYCODE_VOLUME_MUTE == keyCode
        && "8H87 G7200".replace(" ", "").equals(DeviceModelUtil.getModel())) {
      // 特定机型上的静音键处理
      AudioMuteUtils.muteMusicByVolume();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Example: with the bar focused on column 2 and default column 0, the first back moves to column
   * 0 and the second calls handleBack. From the option strip, back calls handleBack at once. With
   * the bar hidden, a dynamic column scrolls to its top instead.
   */
  protected boolean handleNavKey(int keyCode, KeyEvent event) {
    //当前处于nav_bar导航栏
    if (mRvNavBar.hasFocus()) {
      //当前处于默认导航位置
      if (navBarAdapter.getSelectedPosition() == defaultColumnIndex) {
        handleBack();
        return true;
      } else {
        mRvNavBar.smoothScrollToPositionAndRequestFocus(defaultColumnIndex);
        return true;
      }
      //当前处于选项区域
    } else if (mLlOptionContainer.hasFocus()) {
      handleBack();
      return true;
      //处于页面内容
    } else if (mRvNavBar.getVisibility() == View.VISIBLE) {
      //当前处于默认导航位置
      if (navBarAdapter.getSelectedPosition() == defaultColumnIndex) {
        handleBack();
        return true;
      } else {
        mRvNavBar.smoothScrollToPositionAndRequestFocus(defaultColumnIndex);
        return true;
      }
    } else {
      Fragment fragment = currentFragment();
      if (fragment instanceof DynamicFragment) {
        ((DynamicFragment) fragment).scrollToTop();
        return true;
      } else {
        return super.onKeyDown(keyCode, event);
      }

    }

  }

  protected boolean handleDownKey(int keyCode, KeyEvent event) {
    // Down from the option strip returns focus to the selected bar item. With no selection, the
    // default handling applies.
    if (mLlOptionContainer.hasFocus()) {
      int position = navBarAdapter.getSelectedPosition();
      if (position == -1) {
        return super.onKeyDown(keyCode, event);
      } else {
        mRvNavBar.smoothScrollToPositionAndRequestFocus(position);
        return true;
      }
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * The "signout" setting off means go home at once. A cached config opens the exit page. Without
   * a config, home is reached directly only after a previous check has finished; otherwise the
   * config is requested.
   */
  private void handleBack() {
    // 未开启退出弹窗
    if (!SystemSetHelper.isSettingOn("signout")) {
      goHome();
    }
    // 尚无退出弹窗配置
    else if (popupConfig == null) {
      // 退出检查已完成
      if (exitCheckDone) {
        goHome();
      } else {
        requestExitPopup();
      }
    } else {
      openExitPopupPage();
    }
  }

  private void goHome() {
    TvApplicationLike.getInstance().onHomePressed();
  }

  // 请求退出弹窗配置
  public void requestExitPopup() {
    requestPopup("app_exit", new ApiCallback<PopupConfigBean>() {
      @Override
      protected void onApiSuccess(PopupConfigBean data) {
        handlePopupConfig(data);
      }

      protected void handlePopupConfig(PopupConfigBean data) {
        // Cached, so later backs open the page without a new request.
        popupConfig = data;
        openExitPopupPage();
      }

      @Override
      protected void onError(int code, String message) {
        super.onError(code, message);
        popupConfig = null;
        goHome();
      }

      @Override
      public boolean onCheckData(ApiResponse response) {
        // 退出检查已完成
        exitCheckDone = true;
        if (response == null || response.getCode() != 0
            || null == response.getData()) {
          onError(response);
          return false;
        }
        return true;
      }
    });
  }

  private void openExitPopupPage() {
    if (popupConfig != null) {
      // 表示用户按退出键进入退出提示窗口
      Intent intent = WebViewActivity.createIntent(this, popupConfig.getPagePath());
      // SINGLE_TOP reuses the exit page if it is already at the top, instead of stacking another
      // copy.
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
    }
  }

  public void requestPopup(String popupType,
                           ApiCallback<PopupConfigBean> apiCallback) {
    // The request body carries the user id, the order type and the popup type ("app_enter" or
    // "app_exit" in this class).
    PopupConfigRequest request = new PopupConfigRequest();
    request.setUserId(UserConfig.getUserId())
        .setOrderType(UserConfig.getOrderType())
        .setPopupType(popupType);
    subscriptionIds.add(((PostRequest) ApiClient.post("ssg/popup/get-popup-by-type")
        .addObject(request))
        .enqueue(apiCallback));
  }


  private Fragment currentFragment() {
    // Returns whatever fragment sits in the content container. It is null before the first switch
    // or after removeCurrentFragment.
    return getSupportFragmentManager().findFragmentById(R.id.fl_container);
  }

  @Override
  public SurfaceView getSurfaceView() {
    return mSurfaceView;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Each time the window regains focus, the global player is re-bound to this surface after
      // the pending layout.
      mSurfaceView.post(() -> GlobalPlayHelper.getInstance().setDisplay(mSurfaceView));
    }
  }

  public static void launch(Context context, String jumpColumnCode) {
    // Defaults to focusing the column content ("posid") with no item id.
    launchWithFocusType(context, jumpColumnCode, "posid");
  }

  public static void launchWithFocusType(Context context, String jumpColumnCode, String focusType) {
    launchWithItemPosid(context, jumpColumnCode, focusType, -1);
  }

  public static void launchWithItemPosid(Context context, String jumpColumnCode, String focusType, int itemPosidId) {
    // A null context is ignored. A null or padded column code is trimmed to a plain string before
    // being sent.
    if (context != null) {
      Intent intent = new Intent(context, MainActivity.class);
      intent.putExtra("jumpColumnCode", StringUtils.trimToEmpty(jumpColumnCode));
      intent.putExtra("focusType", focusType);
      intent.putExtra("itemPosidId", itemPosidId);
      context.startActivity(intent);
    }
  }

}
