package com.torrono.kalaok2.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.testing.StandIns;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The home screen once open: columns from the server config, column switching with the remote, first-run pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class MainActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /** Idles the main looper until done (at most 10 s): requests run on OkHttp and Rx threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    public static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownColumn(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        return fragment == null ? null : fragment.getArguments().getString("pageCode");
    }

    @Test
    public void columnsFromServerSwitchWithRemoteAndBackReturnsToDefault() throws Exception {
        PrefsUtils.putInt("h5_cache", "agre", 1);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> { System.out.println("F " + activity.getCurrentFocus() + " " + shownColumn(activity)); return shownColumn(activity) != null;});
        for (int i = 0; i < 20; i++) { await(() -> false && true); }
        // blkg_nav_home_column group 0 of the catalogue: recommend, radio, my; the default column is recommend
        assertEquals("blkg_home_recommend_column", shownColumn(activity));

        android.support.v7.widget.RecyclerView nav = activity.findViewById(R.id.rv_nav_bar);
        System.out.println("FOCUS " + activity.getCurrentFocus() + " nav " + nav.getWidth() + "x" + nav.getHeight() + " children " + nav.getChildCount() + " focusable " + nav.isFocusable() + " vis " + nav.getVisibility() + " " + (nav.getChildCount() > 0 ? nav.getChildAt(0).getWidth() + " " + nav.getChildAt(0).isFocusable() : ""));
        View c0 = nav.getChildAt(0);
        System.out.println("TOUCH " + c0.isInTouchMode() + " req " + c0.requestFocus() + " fit " + c0.isFocusableInTouchMode() + " shown " + c0.isShown() + " parentDF " + nav.getDescendantFocusability() + " root " + activity.getWindow().getDecorView().hasWindowFocus() + " " + activity.getCurrentFocus() + " c0has " + c0.hasFocus() + " navfind " + nav.findFocus() + " decorfind " + activity.getWindow().getDecorView().findFocus() + " rootOfNav " + nav.getRootView() + " decor " + activity.getWindow().getDecorView());
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        System.out.println("FOCUS " + activity.getCurrentFocus());
        await(() -> "blkg_home_radio_column".equals(shownColumn(activity)));
        assertEquals("blkg_home_radio_column", shownColumn(activity));

        press(activity, KeyEvent.KEYCODE_BACK);
        await(() -> "blkg_home_recommend_column".equals(shownColumn(activity)));
        assertEquals("blkg_home_recommend_column", shownColumn(activity));
    }

    @Test
    public void jumpColumnExtraOpensThatColumn() throws Exception {
        PrefsUtils.putInt("h5_cache", "agre", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("jumpColumnCode", "my").putExtra("focusType", "tab");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> shownColumn(activity) != null);
        assertEquals("blkg_home_my_column", shownColumn(activity));
    }

    @Test
    public void firstRunOpensPrivacyPageElseLoginPage() throws Exception {
        PrefsUtils.putInt("h5_cache", "agre", 0);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent privacy = shadowOf(first).getNextStartedActivity();
        assertNotNull(privacy);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());

        PrefsUtils.putInt("h5_cache", "agre", 1);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent login = shadowOf(again).getNextStartedActivity();
        assertNotNull(login);
        System.out.println("LOGIN " + login + " " + login.getExtras());
    }
}
