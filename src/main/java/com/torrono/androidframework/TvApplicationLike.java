/*
 * Runs the app's startup under Tinker. As soon as a base context is attached, it records the
 * application context in statics and installs Tinker. onCreate then sets up the network client and
 * the music SDK, tracks pages through lifecycle callbacks and closes them all on Home.
 */
package com.torrono.androidframework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rich.czlylibary.sdk.MiguCzlySDK;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.tinker.util.TinkerHelper;
import com.torrono.libnetwork.ApiClient;
import com.torrono.tv.lib.utils.activity.ActivityStack;
import com.torrono.tv.lib.utils.home.HomeKeyListener;

/**
 * 应用入口（由 TvApplication 通过 Tinker 代理）：保存应用上下文，初始化网络与音乐 SDK，
 * 维护 Activity 栈，处理 Home 键。
 */
public class TvApplicationLike extends DefaultApplicationLike {

    /** Time the application was created (ms), for the splash timing logs. */
    public static long mApplicationCreateTime;

    /**
     * Both statics are null until onBaseContextAttached runs, and onCreate sets them again to the
     * same values.
     */
    private static TvApplicationLike instance;
    private static Context appContext;

    public TvApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                             long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static TvApplicationLike getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        instance = this;
        appContext = getApplication();
        // setApplicationLike fills TinkerHelper's holders first; installTinker then runs once, and
        // later calls return at once.
        TinkerHelper.setApplicationLike(this);
        TinkerHelper.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken after super.onCreate, so the time excludes the Tinker installation already done in
        // onBaseContextAttached.
        mApplicationCreateTime = System.currentTimeMillis();
        instance = this;
        appContext = getApplication();

        ApiClient.init(BaseConfig.apiBaseUrl, null);
        // The music SDK gets both hosts from BaseConfig, where the report host falls back to the
        // catalogue host unless it is set separately.
        MiguCzlySDK.getInstance().init(getApplication()).setHost(BaseConfig.musicSdkUrl, BaseConfig.musicSdkReportUrl);

        getApplication().registerActivityLifecycleCallbacks(new ActivityStackCallbacks());
        // The listener is set before register is called, so the first Home press already reaches
        // onHomePressed.
        HomeKeyListener.getInstance().setListener(this::onHomePressed);
        HomeKeyListener.getInstance().register();
    }

    /**
     * Home key (or leaving from the home page): closes every page of the app.
     */
    public void onHomePressed() {
        ActivityStack.getInstance().finishAll();
    }

    /** Keeps ActivityStack in step with the pages: the resumed page is the top. */
    private static class ActivityStackCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A page is handed to moveToTop on both create and resume and is removed only in
            // onActivityDestroyed; start, pause, stop and save leave the stack untouched.
            ActivityStack.getInstance().moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityStack.getInstance().moveToTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStack.getInstance().removeActivity(activity);
        }
    }
}
