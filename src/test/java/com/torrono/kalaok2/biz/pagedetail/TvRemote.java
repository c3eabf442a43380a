package com.torrono.kalaok2.biz.pagedetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.helper.RequestStatus;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test driver for the pages: starts one with its callers' extras, presses remote-control keys, waits for answers. */
public final class TvRemote {

    private TvRemote() {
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
            // as the splash does once the user is known: requests that name no user carry the user's token
            BaseConfig.initNetwork();
            PlayListManager.getInstance().setStatus(RequestStatus.NONE);
        }

        @Override
        protected void after() {
            UserConfig.setUserId2(previousUserId);
            UserConfig.userSecret = previousDate;
            PlayListManager.getInstance().setStatus(RequestStatus.NONE);
        }
    }

    public static <A extends Activity> A open(Class<A> page, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // a TV has no touch screen: the window is never in touch mode, so D-pad focus lands everywhere
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        A activity = Robolectric.buildActivity(page, intent).setup().get();
        idle(400);
        return activity;
    }

    /** Lets background answers arrive and main-thread work (also delayed posts) run, for about ms milliseconds. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits (at most 10 s) until the condition holds. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            if (condition.call()) {
                return true;
            }
            idle(20);
        }
        return condition.call();
    }

    public static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // lists drop a key pressed within 120 ms of the one before (TvPageRecyclerView)
        idle(150);
    }

    /** Moves focus to the view (as the user would with the D-pad) and presses OK on it. */
    public static void ok(Activity activity, View view) {
        view.requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** All texts shown on the page, one per line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
