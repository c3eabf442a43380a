package com.torrono.lib.app.kalaok;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.StartupManager;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.kalaok2.enums.StartProcessEnum;
import com.torrono.kalaok2.testing.StandIns;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app started the way Android starts it: the manifest's Application, then the launcher activity (splash), whose
 * start-up flow (server time, user creation, order auth, login, settings) runs against the stand-in servers and
 * leads to the home page, driven with the remote control.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private Application app;
    private Thread.UncaughtExceptionHandler crashHandler;

    @Before
    public void freshProcess() {
        // Static state of an earlier test in this JVM is not that of a freshly started app.
        ReflectionHelpers.setStaticField(StartupManager.class, "instance", null);
        UserConfig.setUserId2(null);
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        app = RuntimeEnvironment.getApplication();
        // the storage permissions the splash asks for, as granted on the device
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
    }

    @After
    public void endProcess() {
        ReflectionHelpers.setStaticField(StartupManager.class, "instance", null);
        UserConfig.setUserId2(null);
        UserConfig.setOrderType(null);
        // the splash's log SDK installs its crash handler for this (test) process
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    @Test
    public void launcherStartsUpToHomeWhichTheRemoteDrives() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(BLKGActivity.class.getName(), launcher.getComponent().getClassName());
        BLKGActivity splash = Robolectric.buildActivity(BLKGActivity.class, launcher).setup().get();

        // splash countdown (3 s) and start-up flow: a new user, unpaid, logged in, settings loaded
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(UserConfig.getUserId().isEmpty());
        await(() -> StartupManager.getInstance().getProcessState().getValue() == StartProcessEnum.GET_SYSTEM_SET_SUCCESS);
        assertEquals(StartProcessEnum.GET_SYSTEM_SET_SUCCESS, StartupManager.getInstance().getProcessState().getValue());
        assertEquals("free", UserConfig.getOrderType());

        MainActivity main = open(MainActivity.class, home);
        // first run: the privacy policy page of the settings opens over home
        Intent privacy = nextStarted();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("html/privacy.html", privacy.getStringExtra("url"));
        // the columns of the home page config, the default one shown with the stand-in's content
        await(() -> shownText(main).contains("经典老歌串烧"));
        assertEquals("blkg_home_recommend_column", shownColumn(main));
        assertTrue(shownText(main).contains("周杰伦"));
        // the hot-song row's list beside its small video
        await(() -> shownText(main).contains("甜蜜蜜"));
        assertTrue(shownText(main).contains("甜蜜蜜"));
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.rv_nav_bar)).getChildCount());
        await(() -> "经典老歌串烧".equals(focusedText(main)));
        if (main.findViewById(R.id.rv_nav_bar).hasFocus()) {
            // the column's tab can keep the start's focus (focusType "tab"); DOWN enters the column
            press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals("经典老歌串烧", focusedText(main));

        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("情歌电台", focusedText(main));
        press(main, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(main.findViewById(R.id.rv_nav_bar).hasFocus());
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        await(() -> "blkg_home_radio_column".equals(shownColumn(main)) && shownText(main).contains("KTV热唱榜"));
        assertEquals("blkg_home_radio_column", shownColumn(main));
        press(main, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("情歌电台", focusedText(main));

        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent detail = nextStarted();
        assertEquals(PageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("radioDetail", detail.getStringExtra("pageType"));
        assertEquals("L2002", detail.getStringExtra("value"));
        PageDetailActivity page = open(PageDetailActivity.class, detail);
        await(() -> shownText(page).contains("情歌电台"));
        assertTrue(shownText(page).contains("情歌电台"));
        back(page);
        assertTrue(page.isFinishing());

        // BACK on a column other than the default one returns to the default column
        press(main, KeyEvent.KEYCODE_BACK);
        await(() -> "blkg_home_recommend_column".equals(shownColumn(main)));
        assertEquals("blkg_home_recommend_column", shownColumn(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void deepLinkGoesThroughTheRuleParsersToItsPageAndBackFollowsItsReturnType() throws Exception {
        // opened from another app's tile: no countdown, the target page once the user is known
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "kalaok://launch?entry=tile&targetType=songlist&targetCode=L2001&returnType=home"), app, BLKGActivity.class);
        BLKGActivity splash = Robolectric.buildActivity(BLKGActivity.class, link).setup().get();
        Intent target = nextStarted();
        assertEquals(PageDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("songListDetail", target.getStringExtra("pageType"));
        assertEquals("L2001", target.getStringExtra("value"));
        assertTrue(splash.isFinishing());
        assertEquals("tile", UserConfig.entranceType);
        PageDetailActivity page = open(PageDetailActivity.class, target);
        await(() -> shownText(page).contains("经典老歌串烧"));
        assertTrue(shownText(page).contains("经典老歌串烧"));
        // returnType other than "desktop": leaving the page goes to the home page
        back(page);
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // returnType "desktop": leaving the page goes back where the user came from, not home
        link.setData(Uri.parse("kalaok://launch?entry=tile&targetType=player&targetCode=P1002&returnType=desktop"));
        Robolectric.buildActivity(BLKGActivity.class, link).setup();
        target = nextStarted();
        assertEquals("singerDetail", target.getStringExtra("pageType"));
        PageDetailActivity singer = open(PageDetailActivity.class, target);
        back(singer);
        assertTrue(singer.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newUserStartsUnpaidAndOnlyAPaidAccountMakesAMonthUser() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(BLKGActivity.class, launcher).setup();
        nextStarted();
        List<StartProcessEnum> states = new ArrayList<>();
        StartupManager.getInstance().getProcessState().observeForever(states::add);
        await(() -> states.contains(StartProcessEnum.GET_SYSTEM_SET_SUCCESS));
        assertEquals("free", UserConfig.getOrderType());
        assertFalse(UserConfig.isPaidOrder());

        // the order server knows the user as paid (a test-only call): re-auth makes a month user
        standIns.app.setPaid(UserConfig.getUserId(), "2099-01-01 00:00:00");
        StartupManager.getInstance().startAuth2(true);
        states.clear();
        await(() -> states.contains(StartProcessEnum.GET_SYSTEM_SET_SUCCESS));
        assertEquals("month", UserConfig.getOrderType());
    }

    @Test
    public void startUpCachesTheNextSplashPictureAndItsSeconds() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(BLKGActivity.class, launcher).setup();
        nextStarted();
        await(() -> !PrefsUtils.getString("sp_blkg", "welcomeBg", "").isEmpty());
        File cached = new File(PrefsUtils.getString("sp_blkg", "welcomeBg", ""));
        assertEquals(new File(app.getCacheDir(), "startVideoAndPic"), cached.getParentFile());
        // the catalogue's start-up entry: its picture and seconds
        assertArrayEquals(Files.readAllBytes(new File("stubs/appserver/files/image/startup.png").toPath()),
                Files.readAllBytes(cached.toPath()));
        assertEquals("5", PrefsUtils.getString("sp_blkg", "welcomeBgShowTime", ""));
        assertFalse(PrefsUtils.getBoolean("sp_blkg", "showVideo", true));
    }

    @Test
    public void withoutANetworkTheSplashSaysSoAndStartsNothing() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        BLKGActivity splash = Robolectric.buildActivity(BLKGActivity.class, launcher).setup().get();
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(app.getString(R.string.net_work_error), shownText(ShadowToast.getLatestToast().getView()).trim());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertNull(UserConfig.getUserId());
    }

    private Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("no page was started", next[0]);
        return next[0];
    }

    /** Idles the main looper (delayed posts included) while answers arrive, until done (at most 1000 rounds, about 10 s). */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Opens a started page as Android does; BACK finishes it (Robolectric would treat it as a task root). */
    static <A extends Activity> A open(Class<A> page, Intent intent) {
        A activity = Robolectric.buildActivity(page, intent).setup().windowFocusChanged(true).get();
        shadowOf(activity).setIsTaskRoot(false);
        return activity;
    }

    /**
     * BACK on a page. When the page lets it through to Activity.onBackPressed, Android 15 asks the system, whose
     * answer makes the page finishAfterTransition() (its own finish()); Robolectric's shadow only marks the page
     * finishing, so that answer is given here.
     */
    static void back(Activity activity) throws Exception {
        press(activity, KeyEvent.KEYCODE_BACK);
        if (activity.isFinishing()) {
            shadowOf(activity).resetIsFinishing();
            activity.finishAfterTransition();
        }
    }

    /** A remote-control key press, through the window's input queue as the device delivers it. */
    static void press(Activity activity, int keyCode) throws Exception {
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    private static String shownColumn(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        return fragment == null ? null : fragment.getArguments().getString("pageCode");
    }

    private static String focusedText(Activity activity) {
        View focus = activity.getWindow().getDecorView().findFocus();
        return focus == null ? null : texts(focus, new StringBuilder()).toString().trim();
    }

    private static String shownText(Activity activity) {
        return shownText(activity.getWindow().getDecorView());
    }

    private static String shownText(View view) {
        return texts(view, new StringBuilder()).toString();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
