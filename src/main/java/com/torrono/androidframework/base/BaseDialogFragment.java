/*
 * Base dialog fragment that shows a subclass layout in a no-title dialog, keeps the screen on
 * while it is shown, binds views with ButterKnife and starts loading data once the activity
 * exists. onActivityCreated picks the load path: a real dialog loads at once, while an embedded
 * instance (no dialog) goes through the lazy-load check, which setUserVisibleHint also runs.
 * Loading either calls loadData directly or waits on the startup process state for the
 * system-settings success value. onStart may force the dialog to show and logs page access, and
 * onDestroyView cancels the requests whose ids subclasses put in requestIds and then releases the
 * view bindings.
 */
package com.torrono.androidframework.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.StartupManager;
import com.torrono.kalaok2.dialog.DialogCompat;
import com.torrono.kalaok2.enums.StartProcessEnum;
import com.torrono.libnetwork.ApiClient;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.newtv.log.NewTvLogUtil;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.HashSet;

/**
 * 弹窗的基类：
 * <p>封装了常用的方法</p>
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Used as the log prefix in startLoad, so each subclass logs under its own simple class name.
     */
    protected final String tag = this.getClass().getSimpleName();
    //懒加载相关判断
    protected boolean dataLoaded;
    protected boolean activityCreated;

    protected Activity activity;
    private Unbinder unbinder;
    //缓存网络请求的id，在页面销毁的时候取消没有结束的网络请求
    protected HashSet<Long> requestIds = new HashSet<>(4);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, which is why it runs in onCreate
        // rather than later.
        setStyle(STYLE_NO_TITLE, getThemeResId());
    }

    @StyleRes
    protected int getThemeResId(){
        return R.style.BaseDialogTheme;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // The window can be null, so the keep-screen-on flag is only added when one exists.
        if (window!=null){
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached at view creation so subclasses can use it without calling getActivity themselves.
        activity = getActivity();
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The unbinder is kept so onDestroyView can drop the view bindings when the view goes
        // away.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        // With no dialog the fragment sits inside another layout and loads only when visible; as a
        // dialog it is visible already and loads straight away.
        if (this.getDialog() == null){
            //内嵌
            loadIfVisible();
        }else {
            //弹出
            startLoad();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        // 在这里为初始化成功、用户可见、懒加载开关开启、未加载数据时候才开始加载数据
        if (isLazyLoad() && getUserVisibleHint()
                && activityCreated && !dataLoaded){
            startLoad();
            // Set after startLoad so later visibility changes never start a second load.
            dataLoaded = true;
        }
    }

    /**
     * 是否懒加载
     */
    protected boolean isLazyLoad() {
        // The lazy check requires true here, so an embedded instance loads nothing unless a
        // subclass overrides this.
        return false;
    }

    private void startLoad() {
        //是否需要等待启动异步流程走完再开始加载数据
        if (needWaitStartProcess()){
            // The observer is tied to this fragment's lifecycle; loadData runs on each reported
            // success state, and every other state is only logged.
            StartupManager.getInstance().getProcessState().observe(this, startProcessStateEnum -> {
                LogUtil.info(StartupManager.TAG, tag +": 异步流程收到状态--> "+startProcessStateEnum);
                if (StartProcessEnum.GET_SYSTEM_SET_SUCCESS.equals(startProcessStateEnum)){
                    //获取系统参数成功状态后，加载数据
                    loadData();
                }
            });
        }else {
            LogUtil.info(StartupManager.TAG, tag +": 不需要等待启动异步流程走完，直接请求数据");
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog is forced to show only when it is not yet showing and both the build mode
            // and the channel match these exact values.
            if (!dialog.isShowing()
                    && "plugin".equals(BaseConfig.buildMode)
                    && "bestv_yitiji".equals(BaseConfig.channel)) {
                DialogCompat.show(dialog);
            }
        }
        if (shouldLogAccess()) {
            logPageAccess();
        }
    }

    protected void logPageAccess() {
        // The extra upload runs only with alternate URLs on and a non-empty page code; TrackLogger
        // records the access in every case.
        if (BaseConfig.isUseAltUrls() && !TextUtils.isEmpty(getPageCode())) {
            NewTvLogUtil.getInstance().logUpload(1, "1," + getPageCode());
        }
        TrackLogger.getInstance().logPageAccess(getPageCode(), getPageType());
    }

    /**
     * 可以由子类根据情况重写
     */
    public String getPageType() {
        return "column";
    }

    /**
     * 获取布局层级
     * @return 布局资源id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化页面数据
     */
    protected abstract void loadData();

    /**
     * 是否需要等待启动数据流程走完
     */
    protected abstract boolean needWaitStartProcess();

    /**
     * 是否需要记录pageview
     */
    protected abstract boolean shouldLogAccess();

    /**
     * 获取pageCode，用于log对接
     */
    public abstract String getPageCode();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cancelled first, so callbacks that arrive after the view is gone are less
        // likely to touch unbound views.
        releaseRequests();

        if (unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void releaseRequests() {
        // Each stored id is passed to ApiClient.cancelRequest; an empty set does nothing.
        for (Long id : requestIds) {
            ApiClient.cancelRequest(id);
        }
    }
}
