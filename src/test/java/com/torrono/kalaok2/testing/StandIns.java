package com.torrono.kalaok2.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.rich.czlylibary.manager.SdkConfig;
import com.rich.czlylibary.sdk.MiguCzlySDK;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.StartupManager;
import com.torrono.kalaok2.helper.AccountHelper;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.enums.StartProcessEnum;
import com.torrono.libnetwork.ApiClient;
import com.torrono.ott.lib.order.OrderApi;
import com.torrono.skinlibrary.loader.SkinLoader;
import com.torrono.stub.appserver.AppServer;
import com.torrono.stub.im.ImStandInServer;
import com.torrono.stub.music.MusicSdkServer;
import com.torrono.tv.lib.utils.AppContext;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shared test fixture: the three stand-in servers (app server, music SDK server, IM gate/connector) on free
 * 127.0.0.1 ports, with BaseConfig's server settings (and OrderApi's) pointed at them and the API client and music SDK host
 * re-initialised from those settings (the Application's onCreate already ran with the settings empty).
 * Use as {@code @Rule public final StandIns standIns = new StandIns();} in a Robolectric test; after the test the
 * servers stop and the settings' previous values come back.
 */
public class StandIns extends ExternalResource {

    public AppServer app;
    public MusicSdkServer music;
    public ImStandInServer im;
    private final Map<Field, Object> previous = new LinkedHashMap<>();
    private Thread.UncaughtExceptionHandler crashHandler;

    /**
     * Starts the app from its launcher as the TV does, as a fresh process: the splash's start flow learns the user
     * from the app server and loads the settings, then starts home (left unopened). Returns the user it learned.
     */
    public String launch() throws ReflectiveOperationException {
        ReflectionHelpers.setStaticField(StartupManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AccountHelper.class, "instance", null);
        UserConfig.setUserId2(null);
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        Remote.await(() -> shadowOf(app).getNextStartedActivity() != null);
        Remote.await(() -> StartupManager.getInstance().getProcessState().getValue() == StartProcessEnum.GET_SYSTEM_SET_SUCCESS);
        return UserConfig.getUserId();
    }

    @Override
    protected void before() throws Throwable {
        // as in a fresh process: AppContext holds this test's application, and no skin loader was made yet
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(SkinLoader.class, "instance", null);
        File data = new File("stubs/appserver");
        MiguCzlySDK sdk = MiguCzlySDK.getInstance().init(RuntimeEnvironment.getApplication());
        app = new AppServer(data).start(0);
        music = new MusicSdkServer(data, SdkConfig.getInstance().getChCode()).start(0);
        im = new ImStandInServer(0, 0, 1);
        im.start();
        String base = app.getBaseUrl();
        set("apiBaseUrl", base);
        set("userApiUrl", base);
        set("tradeUrl", base);
        set("altTradeUrl", base);
        set("miguBindUrl", base);
        set("cdnUrl", base + "files/");
        set("cdnAreaUrl", base + "files/");
        set("altCdnAreaUrl", base + "files/");
        set("orderAuthUrl", base + "united/order/auth");
        set("orderAddUrl", base + "united/order/create");
        set("orderGetUrl", base + "united/order/status");
        set("exceptionLogUrl", base + "log/upload");
        set("musicSdkUrl", music.getBaseUrl());
        set("musicSdkReportUrl", music.getBaseUrl());
        set("imGateHost", ImStandInServer.HOST);
        set("altImGateHost", ImStandInServer.HOST);
        set("imGatePort", im.getGatePort());
        set(OrderApi.class, "authUrl", base + "united/order/auth");
        set(OrderApi.class, "copyStatusUrl", base + "united/order/copy-order-status");
        // what TvApplicationLike.onCreate does with the settings
        ApiClient.init(BaseConfig.apiBaseUrl, null);
        sdk.setHost(BaseConfig.musicSdkUrl, BaseConfig.musicSdkReportUrl);
        // what the device's decoder reports for the stand-in's media files (12 s each), which home rows play too
        for (String file : new String[]{"media/sample.mp4", "media/sample.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(base + "files/" + file)), new ShadowMediaPlayer.MediaInfo(12000, 0));
        }
    }

    @Override
    protected void after() {
        if (crashHandler != null) {
            // the splash's log SDK installs its crash handler for this (test) process
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            ReflectionHelpers.setStaticField(StartupManager.class, "instance", null);
            UserConfig.setUserId2(null);
            UserConfig.setOrderType(null);
        }
        for (Map.Entry<Field, Object> entry : previous.entrySet()) {
            try {
                entry.getKey().set(null, entry.getValue());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        MiguCzlySDK.getInstance().setHost(BaseConfig.musicSdkUrl, BaseConfig.musicSdkReportUrl);
        ApiClient.init(BaseConfig.apiBaseUrl, null);
        app.stop();
        music.stop();
        try {
            im.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void set(String name, Object value) {
        set(BaseConfig.class, name, value);
    }

    /** Sets a static setting field (some are private), keeping its old value for after(). */
    private void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            previous.put(field, field.get(null));
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
