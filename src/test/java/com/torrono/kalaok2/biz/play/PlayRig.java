package com.torrono.kalaok2.biz.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.StartupManager;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.queue.PlayQueueHolder;
import com.torrono.kalaok2.biz.play.queue.SelectedSongsHolder;
import com.torrono.kalaok2.biz.play.queue.TempListHolder;
import com.torrono.kalaok2.biz.play.service.GlobalPlayService;
import com.torrono.kalaok2.enums.StartProcessEnum;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SystemSetHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Test support for the play, search and preference tests: what the start flow leaves behind (a signed-in unpaid
 * user with the server's settings), Android's binding of GlobalPlayService (Robolectric hands out no service binder
 * by itself), fresh queue singletons per test; the signed-in user of the other page tests.
 */
public final class PlayRig {

    public static final String USER = "u1";

    private PlayRig() {
    }

    /** Signed in as an unpaid user, the server's settings loaded, the start flow marked done. */
    public static void startedAs(String userId, String orderType) {
        for (Class<?> type : new Class<?>[]{GlobalPlayHelper.class, PlayListManager.class, PlayQueueHolder.class,
                TempListHolder.class, SelectedSongsHolder.class}) {
            reset(type, "instance");
        }
        Application app = RuntimeEnvironment.getApplication();
        GlobalPlayService service = Robolectric.buildService(GlobalPlayService.class).create().get();
        Intent intent = new Intent(app, GlobalPlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, GlobalPlayService.class), service.onBind(intent));
        UserConfig.setUserId2(userId);
        UserConfig.setOrderType(orderType);
        // a fresh start has no settings yet (earlier tests leave theirs in the static maps)
        for (String name : new String[]{"systemSettings", "fetchedSystemSettings"}) {
            try {
                Field field = SystemSetHelper.class.getDeclaredField(name);
                field.setAccessible(true);
                ((java.util.Map<?, ?>) field.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        final boolean[] done = {false, false};
        // as the splash loads them: the app's settings, then the user's on top
        SystemSetHelper.requestAppSet(() -> done[1] = true);
        Remote.await(() -> done[1]);
        SystemSetHelper.requestUserSystemSet(new SystemSetHelper.SystemSetCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                done[0] = true;
            }
        });
        Remote.await(() -> done[0]);
        StartupManager.getInstance().getProcessState().setValue(StartProcessEnum.GET_SYSTEM_SET_SUCCESS);
        GlobalPlayHelper.getInstance();
        Remote.idle();
    }

    /** What the device's decoder would report for the stand-in's media files (12 s each). */
    public static void media(String baseUrl) {
        Application app = RuntimeEnvironment.getApplication();
        for (String file : new String[]{"media/sample.mp4", "media/sample.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(baseUrl + "files/" + file)),
                    new ShadowMediaPlayer.MediaInfo(12000, 0));
        }
    }

    /** The display system creating the surface of a shown SurfaceView. */
    public static void surfaceCreated(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Remote.idle();
    }

    /**
     * What the splash leaves behind for a signed-in user: the user id and the server's date (read by the daily
     * pages); the ordered list is read afresh from the server. Both are put back after the test.
     */
    public static class SignedIn extends ExternalResource {
        private final String userId;
        private String previousUserId;
        private String previousDate;

        public SignedIn(String userId) {
            this.userId = userId;
        }

        @Override
        protected void before() {
            previousUserId = UserConfig.getUserId();
            previousDate = UserConfig.userSecret;
            UserConfig.setUserId2(userId);
            UserConfig.userSecret = "2026-12-15";
            PlayListManager.getInstance().setStatus(RequestStatus.NONE);
        }

        @Override
        protected void after() {
            UserConfig.setUserId2(previousUserId);
            UserConfig.userSecret = previousDate;
            PlayListManager.getInstance().setStatus(RequestStatus.NONE);
        }
    }

    private static void reset(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
