package com.torrono.kalaok2.biz.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.KeyEvent;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.StartupManager;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.queue.PlayQueueHolder;
import com.torrono.kalaok2.biz.play.queue.SelectedSongsHolder;
import com.torrono.kalaok2.biz.play.queue.TempListHolder;
import com.torrono.kalaok2.biz.play.service.GlobalPlayService;
import com.torrono.kalaok2.enums.StartProcessEnum;
import com.torrono.kalaok2.helper.SystemSetHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test support for the play, search and preference tests: what the start flow leaves behind (a signed-in unpaid
 * user with the server's settings), Android's binding of GlobalPlayService (Robolectric hands out no service binder
 * by itself), fresh queue singletons per test, remote-control keys and bounded waits.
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
        SystemSetHelper.requestAppSet2(() -> done[1] = true);
        waitFor(() -> done[1]);
        SystemSetHelper.requestUserSystemSet2(new SystemSetHelper.SystemSetCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        StartupManager.getInstance().getProcessState().setValue(StartProcessEnum.GET_SYSTEM_SET_SUCCESS);
        GlobalPlayHelper.getInstance();
        idle();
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
        idle();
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most 10 s); returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(10000, condition);
    }

    /** Idles the main looper until the condition holds, at most the given milliseconds. */
    public static boolean waitFor(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // time passes on the device too: delayed posts and the media clock move with it
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** One press of a remote-control key on the dialog shown last (its own window). */
    public static void pressOnDialog(int keyCode) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        press(dialog.getWindow(), dialog::dispatchKeyEvent, keyCode);
    }

    /** One press of a remote-control key (down and up) on the activity's window. */
    public static void press(android.app.Activity activity, int keyCode) {
        press(activity.getWindow(), activity::dispatchKeyEvent, keyCode);
    }

    private static void press(android.view.Window window, java.util.function.Predicate<KeyEvent> dispatch, int keyCode) {
        boolean handled = dispatch.test(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        if (!handled) {
            // what the window's input stage does with an unhandled D-pad key: focus moves that way
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                    : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                    : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                    : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
            View focused = window.getDecorView().findFocus();
            if (direction != 0 && focused != null) {
                View next = focused.focusSearch(direction);
                if (next != null && next != focused) {
                    next.requestFocus(direction);
                }
            }
        }
        dispatch.test(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }
}
