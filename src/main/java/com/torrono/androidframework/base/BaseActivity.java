/*
 * Base activity for the app's screens. onCreate takes the page source from UserConfig, inflates
 * the subclass layout, binds views and keeps the screen on, then calls loadData either at once or
 * when the startup manager reports GET_SYSTEM_SET_SUCCESS, as needWaitStartFlow decides. While
 * resumed, a tiny SurfaceView is attached to the content root and given to GlobalPlayHelper as its
 * display, and onPause takes it away again. Request ids in subscriptionIds are cancelled when the
 * activity pauses while finishing.
 */
package com.torrono.androidframework.base;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.torrono.androidframework.TvApplicationLike;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.StartupManager;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.dialog.LoadingDialog;
import com.torrono.kalaok2.enums.StartProcessEnum;
import com.torrono.kalaok2.im.ImMessageSender;
import com.torrono.kalaok2.im.UserSession;
import com.torrono.libnetwork.ApiClient;
import com.torrono.skinlibrary.base.SkinBaseActivity;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.newtv.log.NewTvLogUtil;
import com.torrono.tv.lib.utils.activity.ActivityStack;
import com.torrono.tv.lib.utils.device.AudioVolume;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.HashSet;

public abstract class BaseActivity extends SkinBaseActivity {

    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    protected final String tag = this.getClass().getSimpleName();

    //当前Activity中所有的异步回调id
    protected HashSet<Long> subscriptionIds = new HashSet<>(4);
    /**
     * "none" means no source; "home" (in any case) makes finish relaunch MainActivity.
     */
    protected String fromPage = "none";
    protected LoadingDialog loadingDialog;
    /**
     * Self reference set in onCreate, used as the context for the SurfaceView and for
     * MainActivity.launch.
     */
    protected Activity activity;
    private SurfaceView surfaceView;
    private SurfaceHolder.Callback surfaceCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebugChunked(tag, "onCreate()");

        // Runs before layout and binding, so fromPage is set before loadData can run.
        initPageSource();
        setContentView(getLayoutId());
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.activity = this;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Runs last so loadData can use the bound views.
        observeStartFlow();
    }

    /**
     * Overrides must call super so fromPage is still taken from UserConfig.
     */
    @CallSuper
    protected void initPageSource() {
        this.fromPage = UserConfig.consumePendingOrderId();
    }

    private void observeStartFlow() {
        if (needWaitStartFlow()) {
            StartupManager.getInstance().getProcessState().observe(BaseActivity.this, processType -> {
                LogUtil.logInfoChunked(StartupManager.TAG, tag + ": 异步流程收到状态--> " + processType);
                // Every emitted state reaches this observer, but only GET_SYSTEM_SET_SUCCESS calls
                // loadData, once per such emission.
                if (StartProcessEnum.GET_SYSTEM_SET_SUCCESS.equals(processType)) {
                    loadData();
                }
            });
        } else {
            LogUtil.logInfoChunked(StartupManager.TAG, tag + ": 不需要等待启动异步流程走完，直接请求数据");
            loadData();
        }
    }

    protected abstract int getLayoutId();

    protected abstract boolean needWaitStartFlow();

    /**
     * 请求数据的方法
     */
    protected abstract void loadData();

    protected abstract boolean isAccessLogEnabled();

    /**
     * 获取当前Activity的页面code
     */
    public abstract String getPageCode();

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.logDebugChunked(tag, "onStart()");
        // Runs on every start, so returning to the page logs another access.
        if (isAccessLogEnabled()) {
            logAccess();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.logDebugChunked(tag, "onRestart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logDebugChunked(tag, "onStop()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logDebugChunked(tag, "onResume()");

        // A new surface is attached on each resume and removed in onPause.
        if (shouldShowSurface()) {
            addSurfaceView();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The action is not checked, so both the down and the up event of HOME reach
        // onHomePressed, and neither reaches super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            TvApplicationLike.getInstance().onHomePressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebugChunked(tag, "onPause()");

        // Pending requests are cancelled only when the activity is leaving for good, not on a
        // plain pause.
        if (isFinishing()) {
            releaseSubscriptions();
        }

        // Uses the same flag as onResume, so subclasses overriding shouldShowSurface skip both the
        // add and the removal.
        if (shouldShowSurface()) {
            removeSurfaceView();
            GlobalPlayHelper.getInstance().setDisplay(null);
            surfaceCallback = null;
        }
    }

    protected boolean shouldShowSurface() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logDebugChunked(tag, "onDestroy()");
    }

    /**
     * Cancels each collected id through ApiClient.
     */
    protected void releaseSubscriptions() {
        for (Long id : subscriptionIds) {
            ApiClient.cancelRequest(id);
        }
    }

    /**
     * Always tracks pageCode and pageType; when alt URLs are on and the page code is not empty, it
     * also uploads "1,<pageCode>" with type 1.
     */
    protected void logAccess() {
        LogUtil.logDebugChunked("accessLog", "pageCode = [" + getPageCode() + "], pageType = [" + getPageType() + "]");
        TrackLogger.getInstance().logPageAccess(getPageCode(), getPageType());

        if (BaseConfig.isUseAltUrls() && !TextUtils.isEmpty(getPageCode())) {
            NewTvLogUtil.getInstance().logUpload(1, "1," + getPageCode());
        }
    }

    /**
     * Default page type; subclasses override it.
     */
    public String getPageType() {
        return "column";
    }

    /**
     * Does nothing on channel "bestv_yitiji". A showing dialog is dismissed and replaced by a new
     * one, while a held dialog that is not showing stays and is not shown again.
     */
    protected void showLoadingDialog() {
        if (!"bestv_yitiji".equals(BaseConfig.channel)) {
            LogUtil.logDebugChunked(tag, "展示加载弹框");
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // No dialog is created while the activity is finishing.
            if (null == loadingDialog && !isFinishing()) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
            }
        }
    }

    /**
     * Skipped on channel "bestv_yitiji"; with no dialog held, only the log line runs.
     */
    protected void hideLoadingDialog() {
        if (!"bestv_yitiji".equals(BaseConfig.channel)) {
            LogUtil.logDebugChunked(tag, "隐藏加载弹框");
            if (null != loadingDialog) {
                // A showing dialog is dismissed, and the reference is dropped either way.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        }
    }

    /**
     * Hands fromPage back to UserConfig as the pending value and resets it, so this activity's
     * finish no longer returns to home.
     */
    public void clearPageSource() {
        UserConfig.setPendingOrderId(this.fromPage);
        this.fromPage = "none";
    }

    @Override
    public void finish() {
        // Example: fromPage "Home" with at least one activity on the stack launches MainActivity,
        // then this activity finishes as usual.
        if (ActivityStack.getInstance().size() > 0 && "home".equalsIgnoreCase(fromPage)) {
            Log.d(tag, tag + " finish() called back to home");
            MainActivity.launch(activity, "");
        }
        fromPage = "none";
        super.finish();
    }

    /**
     * Volume keys report the expected new level over IM and return false without calling super;
     * other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (KeyEvent.KEYCODE_VOLUME_UP == event.getKeyCode()) {
            int maxVolume = AudioVolume.getMaxVolume();
            // One step up, capped at the max: with max 15 and current 15, 15 is sent.
            int curVolume = Math.min(maxVolume, AudioVolume.getVolume() + 1);
            ImMessageSender.sendVolumeInfo(UserSession.getInstance().getRoomId(), curVolume, maxVolume, null);
            result = false;
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == event.getKeyCode()) {
            // One step down, floored at 0: with current 0, 0 is sent.
            int curVolume = Math.max(AudioVolume.getVolume() - 1, 0);
            ImMessageSender.sendVolumeInfo(UserSession.getInstance().getRoomId(), curVolume, AudioVolume.getMaxVolume(), null);
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void addSurfaceView() {
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        // Detaches the surface from the previous resume if it is still in the content view, before
        // a fresh one replaces it.
        if (null != surfaceView) {
            if (null != surfaceView.getParent()) {
                view.removeView(surfaceView);
            }
        }
        surfaceView = new SurfaceView(activity);

        ViewGroup.LayoutParams params;
        // Channels domybox, alibaba and tvhuan get a 0×0 surface; all others get 2×2 pixels.
        if ("domybox".equals(BaseConfig.channel) || "alibaba".equals(BaseConfig.channel)
                || "tvhuan".equals(BaseConfig.channel)) {
            params = new ViewGroup.LayoutParams(0, 0);
        } else {
            params = new ViewGroup.LayoutParams(2, 2);
        }

        view.addView(surfaceView, params);

        // The global player renders into this surface until onPause sets its display to null.
        GlobalPlayHelper.getInstance().setDisplay(surfaceView);
    }


    /**
     * The reference is kept after removal, so the next addSurfaceView checks its parent before
     * creating a new one.
     */
    private void removeSurfaceView() {
        if (null != surfaceView) {
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            viewGroup.removeView(surfaceView);
        }
    }
}
