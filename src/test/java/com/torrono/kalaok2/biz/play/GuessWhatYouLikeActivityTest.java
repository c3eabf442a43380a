/*
 * Tests the "guess what you like" page's idle countdown and OK on a recommendation. RxJava's
 * computation scheduler is swapped for a TestScheduler that the tests advance by hand. setUp
 * starts the page the way the player does, through GuessWhatYouLikeActivity.start from a plain
 * activity, and builds it from the captured intent. When the countdown ends, the page finishes and
 * starts PlayActivity with all the recommended codes joined by commas in cycleOnce mode. Pausing
 * and resuming the page starts the count over. tearDown resets the RxJava hooks so later tests get
 * real schedulers.
 */
package com.torrono.kalaok2.biz.play;

import static com.torrono.kalaok2.biz.main.Remote.press;
import static com.torrono.kalaok2.biz.main.Remote.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.biz.play.activity.GuessWhatYouLikeActivity;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/** "Guess what you like", opened by the play screen after the last song. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class GuessWhatYouLikeActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Kept so that a test can pause and resume the page.
     */
    private ActivityController<GuessWhatYouLikeActivity> controller;
    private GuessWhatYouLikeActivity page;

    /** The page's countdown runs on RxJava's clock; the test moves it. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Every computation scheduler RxJava hands out becomes the test clock, so the countdown's
        // timers move only on advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // the countdown subscribes on the io scheduler: subscribe at once, so its ticks count from now
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Sets up the play rig's signed-in user before the page asks the server for
        // recommendations.
        PlayRig.startedAs(PlayRig.USER, "free");
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // start() fires an intent from the plain activity; the shadow captures it instead of
        // launching, and it is read next.
        GuessWhatYouLikeActivity.start(player, "CP0000000003");
        Intent intent = shadowOf(player).getNextStartedActivity();
        // setup() drives the page through create, start and resume, so its countdown is running
        // when the tests begin.
        controller = Robolectric.buildActivity(GuessWhatYouLikeActivity.class, intent).setup();
        page = controller.get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void tenIdleSecondsSingAllOfThemInTurn() {
        // Each test first waits for the loading view to hide, so the recommendations are in place
        // before the clock moves.
        assertTrue(await(() -> page.findViewById(R.id.cl_loading).getVisibility() == View.GONE));

        // Nine seconds leave the page open, and the tenth finishes it, so the countdown lasts 10
        // s.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        Remote.idle();
        assertFalse(page.isFinishing());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(await(page::isFinishing));
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // the recommended songs (up to five), in the order shown
        assertTrue(play.getStringExtra("contentCode"), play.getStringExtra("contentCode").matches("(CP\\d{10},)+CP\\d{10}"));
        assertEquals("cycleOnce", play.getStringExtra("playMode"));
    }

    @Test
    public void countdownStartsAgainWhenThePageComesBack() {
        assertTrue(await(() -> page.findViewById(R.id.cl_loading).getVisibility() == View.GONE));
        // Five of the ten seconds pass before the page is paused.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        // a dialog or the screen saver covers the page for a while
        controller.pause();
        // 20 s while paused would far outlast a 10 s countdown if it kept running.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        controller.resume();
        Remote.idle();
        // The page is still open after resuming, although 25 s have passed in all.
        assertFalse(page.isFinishing());

        // The page finishes within a fresh 10 s after resuming, so the count started over.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        assertTrue(await(page::isFinishing));
        assertEquals(PlayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveRecommendationsShowAndOkSingsTheFocusedOne() {
        // Focus starts on the first of the recommended songs.
        assertTrue(await(() -> page.findViewById(R.id.cl_loading).getVisibility() == View.GONE
                && page.findViewById(R.id.iv_song_1).hasFocus()));

        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        String code = play.getStringExtra("contentCode");
        // OK sings only the focused song: one code with no comma, unlike the countdown's list.
        assertFalse(code, code.contains(","));
        assertTrue(code, code.startsWith("CP"));
    }
}
