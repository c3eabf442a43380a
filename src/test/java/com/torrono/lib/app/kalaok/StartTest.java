package com.torrono.lib.app.kalaok;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void launcherLeadsToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<BLKGActivity> splash = Robolectric.buildActivity(BLKGActivity.class, launcher).setup();
        Intent next = null;
        long end = System.currentTimeMillis() + 15000;
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("splash started nothing", next);
        System.out.println("NEXT " + next);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        System.out.println("AFTER SETUP wf=" + main.get().getWindow().getDecorView().hasWindowFocus() + " focus=" + main.get().getCurrentFocus());
        end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        System.out.println("NEXT2 " + shadowOf(app).getNextStartedActivity());
        dump(main.get().getWindow().getDecorView(), "");
        MainActivity m = main.get();
        chain(m.getWindow().getDecorView());
        System.out.println("FOCUS0 " + m.getCurrentFocus() + " touch=" + m.getWindow().getDecorView().isInTouchMode() + " wf=" + m.getWindow().getDecorView().hasWindowFocus());
        for (int code : new int[]{android.view.KeyEvent.KEYCODE_DPAD_RIGHT, android.view.KeyEvent.KEYCODE_DPAD_RIGHT, android.view.KeyEvent.KEYCODE_DPAD_UP, android.view.KeyEvent.KEYCODE_DPAD_RIGHT}) {
            key(m, code);
            for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20); }
            android.view.View f = m.getCurrentFocus();
            System.out.println("KEY " + code + " FOCUS " + (f == null ? null : f.getClass().getSimpleName() + " " + (f.getId() > 0 ? f.getResources().getResourceEntryName(f.getId()) : "")) + " frag=" + m.getSupportFragmentManager().findFragmentById(com.torrono.kalaok2.R.id.fl_container).getArguments().getString("pageCode"));
        }
        key(m, android.view.KeyEvent.KEYCODE_DPAD_DOWN);
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20); }
        System.out.println("FOCUS " + m.getCurrentFocus());
        key(m, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20); }
        System.out.println("NEXT3 " + shadowOf(app).getNextStartedActivity());
    }

    static void chain(android.view.View v) {
        while (v instanceof android.view.ViewGroup) {
            android.view.View c = ((android.view.ViewGroup) v).getFocusedChild();
            System.out.println("CHAIN " + v.getClass().getSimpleName() + " -> " + (c == null ? null : c.getClass().getSimpleName()) + " focused=" + v.isFocused());
            v = c;
        }
    }

    static void key(Activity a, int code) {
        android.view.ViewRootImpl root = a.getWindow().getDecorView().getViewRootImpl();
        long now = android.os.SystemClock.uptimeMillis();
        if (System.getProperty("viaActivity") != null) {
            a.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, code, 0));
            a.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_UP, code, 0));
            return;
        }
        root.dispatchInputEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, code, 0));
        root.dispatchInputEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_UP, code, 0));
    }

    static void dump(android.view.View v, String ind) {
        String extra = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v.isFocused() ? " FOCUSED" : "") + extra);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }
}
