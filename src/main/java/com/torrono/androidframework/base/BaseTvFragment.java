/*
 * Base TV fragment, built on the skin fragment base, that inflates a subclass layout, binds its
 * views with ButterKnife and starts loading data only once. onActivityCreated and
 * setUserVisibleHint both run the load check, so whichever of activity creation and visibility
 * comes last starts loading, and dataLoaded blocks any second start. Loading either calls loadData
 * at once or waits for the startup process to report the system-settings success state. onStart
 * logs page access when the subclass asks for it, and onDestroyView cancels the tracked requests
 * and releases the view bindings.
 */
package com.torrono.androidframework.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.StartupManager;
import com.torrono.kalaok2.enums.StartProcessEnum;
import com.torrono.libnetwork.ApiClient;
import com.torrono.skinlibrary.base.BaseSkinFragment;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.newtv.log.NewTvLogUtil;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.HashSet;

/**
 * fragment页面的基类：
 * <p>封装了常用的方法</p>
 */
public abstract class BaseTvFragment extends BaseSkinFragment {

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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached at view creation so subclasses can use it without calling getActivity themselves.
        activity = getActivity();
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before the check, which refuses to load until the activity exists.
        activityCreated = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        loadIfVisible();
    }

    /**
     * Lazy loading is on by default here, so data loads only once the activity is created and the
     * fragment is visible to the user. A subclass that returns false from isLazyLoad loads once the
     * activity is created.
     */
    private void loadIfVisible() {
        // 在这里为初始化成功、用户可见（或不懒加载）、未加载数据时候才开始加载数据
        if ((!isLazyLoad() || getUserVisibleHint())
                && activityCreated && !dataLoaded){
            startLoad();
            // Set after startLoad starts, so a later visibility change does not reload.
            dataLoaded = true;
        }
    }

    /**
     * 是否懒加载
     */
    protected boolean isLazyLoad() {
        return true;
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
        if (shouldLogAccess()) {
            logPageAccess();
        }
    }

    protected void logPageAccess() {
        // The extra upload needs alternate URLs on and a non-empty page code; the debug log and
        // TrackLogger run in every case.
        if (BaseConfig.isUseAltUrls() && !TextUtils.isEmpty(getPageCode())) {
            NewTvLogUtil.getInstance().logUpload(1, "1," + getPageCode());
        }
        LogUtil.debug("accessLog", "pageCode = [" + getPageCode() + "], pageType = [" + getPageType() + "]");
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
    public abstract void loadData();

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
        releaseRequests();
        // The null check keeps a second call from unbinding twice, since the field is cleared
        // after use.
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
