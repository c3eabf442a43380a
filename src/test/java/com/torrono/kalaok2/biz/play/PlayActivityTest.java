/*
 * Drives the karaoke play page the way the TV does: each test opens it through the same static
 * start call a song row uses, reports its video surface as created, and then sends remote keys to
 * the page and its dialogs. Results are read from three places: the shared GlobalPlayHelper
 * player, the page's views and dialogs, and the server at standIns.app, which is queried directly
 * for the played list and saved scores. The player is a singleton shared by all tests, so tearDown
 * destroys the page and then stops playback. Keys must be at least 200 ms apart, which is why
 * nextKeyTime or dialogKeys comes before every press.
 */
package com.torrono.kalaok2.biz.play;

import static com.torrono.kalaok2.biz.main.Remote.press;
import static com.torrono.kalaok2.biz.main.Remote.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.main.home.HomeColumns;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.dialog.PlayMoreDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayPreludeDialog;
import com.torrono.kalaok2.biz.play.dialog.PlaySongReportDialog;
import com.torrono.kalaok2.biz.play.dialog.PlayTipGameDialog;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.testing.StandIns;
import com.torrono.kalaok2.util.MicWifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.ExecutorService;

/** The karaoke play screen, started as the song lists start it and driven with the remote control. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class PlayActivityTest {

    /**
     * Serves the song details, played list, media files and share page over HTTP at
     * standIns.app.getBaseUrl(); setUp points the player's media at that address.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Plain activity that launches the play page, so its shadow can capture the Intent that the
     * start calls build.
     */
    private Activity host;
    /**
     * Controller of the page under test; null until open runs, and tearDown only destroys it when
     * it is set.
     */
    private ActivityController<PlayActivity> page;

    @Before
    public void setUp() {
        // Every test starts as the same user (PlayRig.USER); the played list and score queries
        // below all send this user id.
        PlayRig.startedAs(PlayRig.USER, "free");
        PlayRig.media(standIns.app.getBaseUrl());
        // The host is built fresh for each test, so getNextStartedActivity in open sees only the
        // Intent from that test's start call.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Tests that destroy the page themselves set page to null, so it is not destroyed a second
        // time here.
        if (page != null) {
            page.pause().stop().destroy();
        }
        // GlobalPlayHelper outlives the page, so a song left playing would carry over into the
        // next test.
        GlobalPlayHelper.getInstance().stopPlayback();
    }

    /** PlayActivity.startPlay as a song row calls it; the page opens and the song starts when its surface exists. */
    private PlayActivity open(String codes, int index) {
        // The activity is not started directly: the Intent comes from the page's own start helper,
        // so its extras are exactly those a song row sends.
        PlayActivity.startPlayByIndex(host, codes, index, 0, true, "", "none");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the captured Intent, as Android would on
        // launch.
        page = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        SurfaceView surface = page.get().findViewById(R.id.surface_play_container);
        // Each poll reports the surface again, because the song only starts once the surface
        // exists. Waiting also ends when the page finishes itself, which the paywall tests rely
        // on, so callers must check which of the two happened.
        await(() -> {
            PlayRig.surfaceCreated(surface);
            return GlobalPlayHelper.getInstance().isPlaying() || page.get().isFinishing();
        });
        return page.get();
    }

    /**
     * Returns the server's raw JSON answer for this user's played list; callers only test it with
     * contains.
     */
    private String playedList() {
        return standIns.app.answer("blkg/mp/get-playlist", "{\"userId\":\"" + PlayRig.USER + "\"}", null);
    }

    /** Whether the page comes to sing the song with this code (its surface created, as the TV does). */
    private static boolean singing(PlayActivity activity, String code) {
        SurfaceView surface = activity.findViewById(R.id.surface_play_container);
        // Both conditions must hold at once: playing some other song, or being paused on this one,
        // does not count.
        return await(() -> {
            PlayRig.surfaceCreated(surface);
            return GlobalPlayHelper.getInstance().isPlaying()
                    && code.equals(GlobalPlayHelper.getInstance().getCurrentContent().getCode());
        });
    }

    private static void nextKeyTime() {
        try {
            // 210 ms leaves a 10 ms margin over the 200 ms gap; without it, a press right after
            // the previous one would be dropped and the focus and visibility asserts would fail.
            Thread.sleep(210); // the page ignores keys less than 200 ms apart
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void chosenSongPlaysFullScreenWithItsTitleAndTheNextSong() {
        // The list has two songs and index 0, so CP0000000005 plays and CP0000000008 becomes the
        // next song.
        PlayActivity activity = open("CP0000000005,CP0000000008", 0);

        assertTrue(GlobalPlayHelper.getInstance().isPlaying());
        assertEquals("CP0000000005", GlobalPlayHelper.getInstance().getCurrentContent().getCode());
        // The title names the next song (中国人) only after its details load, so this waits for that;
        // by then the current song's 红豆 is already in the title.
        assertTrue(await(() -> ((TextView) activity.findViewById(R.id.tv_play_title)).getText().toString().contains("中国人")));
        String title = ((TextView) activity.findViewById(R.id.tv_play_title)).getText().toString();
        assertTrue(title, title.contains("红豆"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_play_menu).getVisibility());
        // the song being sung left the played list; the rest of the chosen list waits there
        assertTrue(await(() -> !playedList().contains("CP0000000005")));
        assertTrue(playedList(), playedList().contains("CP0000000008"));
    }

    /** What the device's decoder would report for a two-minute song (the stand-in's 12 s leave no room to seek twice). */
    private void twoMinuteSongs() {
        // Both the video and the audio file get a 120000 ms duration, so the time label reads
        // "/02:00" and the 20 s reached after two RIGHT seeks still lies inside the song.
        for (String file : new String[]{"media/sample.mp4", "media/sample.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, Uri.parse(standIns.app.getBaseUrl() + "files/" + file)),
                    new ShadowMediaPlayer.MediaInfo(120000, 0));
        }
    }

    @Test
    public void remoteHidesTheMenuPausesResumesAndSeeks() {
        twoMinuteSongs();
        PlayActivity activity = open("CP0000000005", 0);
        View menu = activity.findViewById(R.id.cl_play_menu);
        View pauseIcon = activity.findViewById(R.id.iv_play_pause);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // The menu is visible straight after opening (checked above); DOWN hides it and leaves the
        // keys to playback control.
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.GONE, menu.getVisibility());

        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, pauseIcon.getVisibility());
        assertFalse(GlobalPlayHelper.getInstance().isPlaying());
        // While paused, idling the main looper for 3 s must not move the position. Positions are
        // whole seconds, as the >= 10 check after one 10 s seek shows, so 0 means it did not
        // advance at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, GlobalPlayHelper.getInstance().getCurrentPosition());

        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.GONE, pauseIcon.getVisibility());
        assertTrue(GlobalPlayHelper.getInstance().isPlaying());

        // each LEFT/RIGHT moves the time label and the song by 10 s (the shown seek bar takes no focus)
        TextView time = activity.findViewById(R.id.tv_time);
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The seek is asynchronous, so the test waits until the player's position has moved by at
        // least 10 s.
        assertTrue(await(() -> GlobalPlayHelper.getInstance().getCurrentPosition() >= 10));
        nextKeyTime();
        String once = time.getText().toString();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        String twice = time.getText().toString();
        // The label has a fixed mm:ss/mm:ss width, so comparing strings orders the times. After
        // two seeks of 10 s the position is 20–29 s, for example "00:21/02:00", and that text
        // sorts after the first reading.
        assertTrue(once + " then " + twice, twice.matches("00:[12]\\d/02:00") && twice.compareTo(once) > 0);
        assertTrue(await(() -> GlobalPlayHelper.getInstance().getCurrentPosition() >= 20));
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        // One LEFT brings the label back to 00:0x or 00:1x, below the reading taken after the
        // second RIGHT.
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:[01]\\d/02:00") && time.getText().toString().compareTo(twice) < 0);
        assertTrue(await(() -> GlobalPlayHelper.getInstance().getCurrentPosition() < 20));
        nextKeyTime();
        // UP after the seeks brings the menu back; it also proves that LEFT and RIGHT did not
        // reopen it.
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void timeLabelCountsThePlayedTimeOfTheSong() {
        TextView time = open("CP0000000005", 0).findViewById(R.id.tv_time);
        // The song lasts 12 s by default, so the label ends in "/00:12"; a played time from 1 to 9
        // s shows the ticker is counting.
        assertTrue(time.getText().toString(), await(() -> time.getText().toString().matches("00:0[1-9]/00:12")));
    }

    /** The gif library's native decoder can't load under Robolectric (README): the chosen emoji's gif reaches it. */
    @Test
    public void emojiChosenFromTheInteractButtonGoesToTheGifDecoder() {
        PlayActivity activity = open("CP0000000005", 0);
        // Focus starts on 切歌 (btn_play_next, as the next-button test asserts). Three RIGHT presses
        // pass two buttons and land on the interact button.
        for (int i = 0; i < 3; i++) { // from 切歌 past 原/伴唱 and 重唱
            nextKeyTime();
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(activity.findViewById(R.id.btn_play_interact).hasFocus());
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        android.view.ViewGroup icons = ShadowDialog.getLatestDialog().findViewById(R.id.rv_expression);
        // The emoji grid has to fill its 16 cells before one of them can take focus.
        assertTrue(await(() -> icons.getChildCount() == 16));
        // A fixed 500 ms wait: this await never succeeds, so it always runs the full time and lets
        // the server's emoji list arrive.
        await(500, () -> false); // the emoji list comes from the server
        icons.getChildAt(0).requestFocus();
        Remote.pressOnDialog(KeyEvent.KEYCODE_DPAD_CENTER);
        // Choosing the emoji starts gif decoding on the main looper. The failed native library
        // load surfaces as an ExceptionInInitializerError from the next idle, with relinker's
        // MissingLibraryException as its cause. The gif view is still made visible.
        Throwable thrown = assertThrows(ExceptionInInitializerError.class, () -> await(() -> false)).getCause();
        assertTrue(String.valueOf(thrown), thrown instanceof com.getkeepsafe.relinker.MissingLibraryException);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play_gif).getVisibility());
    }

    @Test
    public void moreButtonIsReachedWithRightAndItsFeedbackIsSentAndThanked() {
        PlayActivity activity = open("CP0000000005", 0);
        // Five RIGHT presses are one more than the row needs; the test relies on focus staying on
        // the last button, 更多.
        for (int i = 0; i < 5; i++) { // the last press stays on 更多
            nextKeyTime();
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertTrue(activity.findViewById(R.id.btn_play_more).hasFocus());
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(await(() -> shown(activity, PlayMoreDialog.class)));
        // 异常反馈 (right of 遥控器说明), then its first problem: the server takes the report and the toast thanks
        dialogKeys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("画面不清", dialogFocus(ShadowDialog.getLatestDialog()));
        dialogKeys(KeyEvent.KEYCODE_DPAD_CENTER);
        // The thanks appear in a custom toast layout, so the text is read from its message_tv
        // rather than from the toast itself.
        assertTrue(await(() -> ShadowToast.getLatestToast() != null && "感谢反馈".equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.message_tv)).getText().toString())));
    }

    @Test
    public void nextButtonSingsTheNextSongOfThePlayedList() {
        PlayActivity activity = open("CP0000000005,CP0000000008", 0);
        View next = activity.findViewById(R.id.btn_play_next);
        // The next button holds the initial focus, which the LEFT and RIGHT counts in the other
        // tests start from.
        assertTrue(next.hasFocus());
        TextView title = activity.findViewById(R.id.tv_play_title);
        assertTrue(await(() -> title.getText().toString().contains("下一首：中国人")));

        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(singing(activity, "CP0000000008"));
        // After the switch, the played-list answer has to carry this code field. The test polls
        // because the list is updated on the server asynchronously.
        assertTrue(await(() -> playedList().contains("\"code\":10100")));
    }

    @Test
    public void songPickedWhileThePageRunsLeavesOneTickerRunning() throws Exception {
        PlayActivity activity = open("CP0000000005", 0);
        // progressExecutor is private, so reflection reads the executor the page made when it
        // first opened.
        Field ticker = PlayActivity.class.getDeclaredField("progressExecutor");
        ticker.setAccessible(true);
        ExecutorService first = (ExecutorService) ticker.get(activity);
        PlayActivity.startPlay(host, "CP0000000008", 0, true, "none");
        // The second Intent goes to the page that is already running, through onNewIntent, instead
        // of starting another page. The old ticker must be shut down, or two would update the same
        // page.
        page.newIntent(shadowOf(host).getNextStartedActivity()); // delivered to the running page
        assertTrue(first.isShutdown());
    }

    @Test
    public void backHidesTheMenuThenAsksAndLeavesStoppingTheSong() {
        PlayActivity activity = open("CP0000000005", 0);

        nextKeyTime();
        // The first BACK only hides the menu; the page stays open.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, activity.findViewById(R.id.cl_play_menu).getVisibility());
        assertFalse(activity.isFinishing());

        // the server's settings leave global play off, so the page asks first
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // CENTER confirms the exit dialog on its initially focused button. Leaving has to finish
        // the page and also stop the shared player.
        Remote.pressOnDialog(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.isFinishing());
        assertFalse(GlobalPlayHelper.getInstance().isPlaying());
    }

    @Test
    public void unpaidSongOutsideTheFreePolicyOpensTheOrderPageInstead() {
        // All three free allowances are zeroed, so CP0000000002 falls outside every free rule and
        // cannot start.
        SystemSetHelper.freePlayDuration = 0;
        SystemSetHelper.freeSongListCount = 0;
        SystemSetHelper.freeDailySongCount = 0;
        PlayActivity activity = open("CP0000000002", 0);

        // open stopped waiting because the page finished, not because it played. The page opened
        // the order page in a WebViewActivity instead.
        assertTrue(activity.isFinishing());
        assertFalse(GlobalPlayHelper.getInstance().isPlaying());
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertNotNull(order);
        assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
    }

    @Test
    public void unpaidPreviewEndsAtTheFreeDurationWithTheOrderPage() {
        // A 4 s preview: the song starts, and idling 5 s on the main looper passes the limit,
        // which closes the page and opens the order page.
        SystemSetHelper.freePlayDuration = 4;
        PlayActivity activity = open("CP0000000002", 0);
        assertTrue(GlobalPlayHelper.getInstance().isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(await(activity::isFinishing));
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
    }

    @Test
    public void dailyFreeQuotaLetsOneSongPlayThenOpensTheOrderPage() {
        SystemSetHelper.freePlayDuration = 0;
        SystemSetHelper.freeSongListCount = 0;
        // One free song a day: the first unpaid song uses up the quota and the second one is
        // refused.
        SystemSetHelper.freeDailySongCount = 1;
        com.torrono.tv.lib.utils.prefs.PrefsUtils.putString("sp_blkg", "freePolicy", "");
        PlayActivity first = open("CP0000000002", 0);
        assertFalse(first.isFinishing());
        assertTrue(GlobalPlayHelper.getInstance().isPlaying());
        // The first page is closed by hand and page is cleared, so the second open has its own
        // page and tearDown does not destroy the first one twice.
        page.pause().stop().destroy();
        page = null;

        PlayActivity second = open("CP0000000004", 0);
        // Once the quota is used up, the second song ends with the page finishing and the order
        // page opening.
        assertTrue(await(second::isFinishing));
        Intent order = shadowOf(second).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
    }

    @Test
    public void freeSongPlaysForAnUnpaidUser() {
        // All free allowances are zero here as well, so CP0000000001 plays only on account of
        // being a free song itself.
        SystemSetHelper.freePlayDuration = 0;
        SystemSetHelper.freeSongListCount = 0;
        SystemSetHelper.freeDailySongCount = 0;
        PlayActivity activity = open("CP0000000001", 0);

        assertFalse(activity.isFinishing());
        assertTrue(GlobalPlayHelper.getInstance().isPlaying());
    }

    @Test
    public void playedListFromTheMenuShowsTheQueueAndOkSingsTheChosenSong() {
        // CP0000000005 is playing, so the played list holds the other two songs. That is why the
        // dialog's total shows 2.
        PlayActivity activity = open("CP0000000005,CP0000000008,CP0000000003", 0);
        TextView title = activity.findViewById(R.id.tv_play_title);
        assertTrue(await(() -> title.getText().toString().contains("下一首：中国人")));

        nextKeyTime();
        // One LEFT from 切歌 reaches the played-list button.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.findViewById(R.id.btn_play_list).hasFocus());
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        android.app.Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        TextView total = list.findViewById(R.id.tv_total_number);
        assertTrue(await(() -> total.getText().toString().contains("2")));
        // The focus check waits until the dialog has built its rows and one of them holds focus;
        // OK on the dialog would do nothing before that.
        assertTrue(await(() -> list.getWindow().getDecorView().findFocus() != null));

        // the first row of the queue (中国人) is focused; OK sings it
        Remote.pressOnDialog(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(list.isShowing());
        // The first queued row is CP0000000008 (中国人). Choosing it closes the dialog and switches
        // the player to that song.
        assertTrue(singing(activity, "CP0000000008"));
    }

    @Test
    public void rightFromASongOfThePlayedListReachesItsDeleteButtonAndOkRemovesTheSong() {
        PlayActivity activity = open("CP0000000005,CP0000000008,CP0000000003", 0);
        TextView title = activity.findViewById(R.id.tv_play_title);
        assertTrue(await(() -> title.getText().toString().contains("下一首：中国人")));
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        android.app.Dialog list = ShadowDialog.getLatestDialog();
        TextView total = list.findViewById(R.id.tv_total_number);
        assertTrue(await(() -> total.getText().toString().contains("2")));
        assertTrue(await(() -> list.getWindow().getDecorView().findFocus() != null));

        // Each row has a delete button to the right of the song; RIGHT moves focus onto it.
        dialogKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.iv_delete, list.getWindow().getDecorView().findFocus().getId());
        dialogKeys(KeyEvent.KEYCODE_DPAD_CENTER);
        // Deleting one of the two queued songs brings the total from 2 down to 1.
        assertTrue(await(() -> total.getText().toString().contains("1")));
    }

    @Test
    public void finishedSongIsFollowedByTheNextOneOfTheList() {
        PlayActivity activity = open("CP0000000005,CP0000000008", 0);
        TextView title = activity.findViewById(R.id.tv_play_title);
        assertTrue(await(() -> title.getText().toString().contains("下一首：中国人")));

        // Idling 13 s goes past the end of the 12 s song, and the player moves to the next song in
        // the list without any key press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertTrue(singing(activity, "CP0000000008"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageLeftAndComeBackToStillSingsTheNextSongOfThePlayedList() {
        PlayActivity activity = open("CP0000000005,CP0000000008", 0);
        TextView title = activity.findViewById(R.id.tv_play_title);
        assertTrue(await(() -> title.getText().toString().contains("下一首：中国人")));

        // another window covered the page, then the user came back to it and pressed 切歌
        page.pause().stop().restart().resume().windowFocusChanged(true);
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(singing(activity, "CP0000000008"));
        // After the switch, the title names the song now playing, 中国人.
        assertTrue(title.getText().toString(), await(() -> title.getText().toString().startsWith("正在播放：中国人")));
    }

    /** Texts of a view's shown text views, run together (the grade view's digits). */
    private static String shownText(View view) {
        // Hidden views and their subtrees add nothing, so digits the grade view has hidden do not
        // show up in the result.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Text is gathered depth-first in child order, so digit views reading "8" and then "6"
        // give "86".
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            out.append(shownText(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void phoneSingingAScoreSongShowsItsScoreLiveAndInTheReportAtTheEnd() throws Exception {
        // The user's settings are changed on the server first. startedAs runs again after this, so
        // the session begins with these settings.
        standIns.app.answer("blkg/user/update-user-setting", "{\"userId\":\"" + PlayRig.USER
                + "\",\"userSetting\":\"{'song_point':'1','mic_karaoke':'1'}\"}", null);
        PlayRig.startedAs(PlayRig.USER, "free");
        // Without this call, nothing would answer on UDP port 8090 and the receive below would
        // time out.
        MicWifiManager.getInstance().init(); // as home starts the Wi-Fi mic
        PlayActivity activity = open("CP0000000001", 0);
        View grade = activity.findViewById(R.id.gv_play_grade);
        String live = "";
        // Port 0 picks a free local port. The TV sends its answer back to that address.
        try (DatagramSocket phone = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // the phone's mic app connects on the message port and sings to the PCM port the TV answers with
            phone.setSoTimeout(200);
            byte[] hello = "{\"type\":\"connect\",\"connect\":1202,\"buffer_size\":2048}".getBytes("UTF-8");
            DatagramPacket answer = new DatagramPacket(new byte[256], 256);
            phone.send(new DatagramPacket(hello, hello.length, InetAddress.getLoopbackAddress(), 8090));
            phone.receive(answer);
            // The TV's JSON answer names the port that the PCM frames must be sent to.
            int pcmPort = new org.json.JSONObject(new String(answer.getData(), 0, answer.getLength(), "UTF-8")).getInt("port");
            // a loud 147 Hz tone, each 2048-byte frame a slice of 44.1 kHz 16-bit mono
            for (int n = 0; n < 2000 && !shown(activity, PlaySongReportDialog.class); n++) {
                java.nio.ByteBuffer frame = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                // Each frame holds 1024 little-endian 16-bit samples, 2048 bytes in all. The
                // sample index n * 1024 + i keeps the sine continuous from one frame to the next.
                // One frame is 1024 / 44100 s, about 23 ms of sound, and a frame is sent about
                // every 20 ms.
                for (int i = 0; i < 1024; i++) {
                    frame.putShort((short) (16000 * Math.sin(2 * Math.PI * 146.8 * (n * 1024 + i) / 44100)));
                }
                phone.send(new DatagramPacket(frame.array(), 2048, InetAddress.getLoopbackAddress(), pcmPort));
                Remote.idle(20);
                // from the first line's score on, the grade view shows each new score whole
                String now = shownText(grade);
                // Before the first score, the grade view may show anything that is not a score.
                // After that, every reading has to be a whole two-digit score from 50 to 99, so a
                // blank or half-drawn number fails the test.
                assertTrue(live + " then " + now, live.isEmpty() && !now.matches("[5-9]\\d") || now.matches("[5-9]\\d"));
                // live holds the last complete score shown. An empty live means no score has
                // appeared yet.
                live = now.matches("[5-9]\\d") ? now : live;
            }
        }
        // the sung lines scored (by loudness: the song's lyric carries no pitches) and showed live
        assertTrue(live, live.matches("[5-9]\\d"));
        // at the end the song's score is saved and the report shows it
        assertTrue(shown(activity, PlaySongReportDialog.class));
        // The score is read back from the server, which shows that it was saved under this user
        // and song.
        String saved = standIns.app.answer("blkg/score-report/get", "{\"userId\":\"" + PlayRig.USER
                + "\",\"songCode\":\"CP0000000001\"}", null);
        int score = new org.json.JSONObject(saved).getJSONObject("data").getInt("score");
        assertTrue(saved, score >= 50);
        // the report asks the server for the score once it shows: wait for the answer
        TextView shownScore = ShadowDialog.getLatestDialog().findViewById(R.id.tv_song_score);
        // The report dialog fetches the score from the server after it shows, so the test waits
        // until the shown value matches the saved one.
        assertTrue(shownScore.getText().toString(), await(() -> String.valueOf(score).equals(shownScore.getText().toString())));
        // 分享 (RIGHT, RIGHT from 下一首) shows a QR code of the served share page with the song's score
        dialogKeys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.iv_qr_code);
        assertTrue(Remote.onScreen(qr));
        // Remote.qrText decodes the QR bitmap. The link has to point at the served share page and
        // carry the saved score as a query parameter.
        String link = Remote.qrText(qr);
        assertTrue(link, link.startsWith(standIns.app.getBaseUrl() + "files/html/share.html?") && link.contains("&score=" + score + "&"));
        // The link is opened over HTTP, which shows the page really exists at that address.
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(link).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("演唱成绩"));
        }
        // closed, the share dialog stops its countdown (whose ticks would reach the next test)
        ShadowDialog.getLatestDialog().dismiss();
        Remote.idle();
    }

    private static boolean shown(PlayActivity activity, Class<?> dialog) {
        // Looks among the page's support fragments for a DialogFragment of the given class. Its
        // dialog has to be showing, because a fragment that is only attached does not count.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (dialog.isInstance(fragment) && ((android.support.v4.app.DialogFragment) fragment).getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void longIntroIsOfferedToBeSkippedAndOkJumpsToJustBeforeTheVocals() {
        // 祝福: the lyric starts at 16 s
        PlayActivity activity = open("CP0000000016", 0);
        // The intro dialog appears on its own once the song starts.
        assertTrue(await(() -> shown(activity, PlayPreludeDialog.class)));
        dialogKeys(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(shown(activity, PlayPreludeDialog.class));
        // OK jumps to at least 11 s, which lies before the first lyric at 16 s.
        assertTrue(await(() -> GlobalPlayHelper.getInstance().getCurrentPosition() >= 11));
    }

    @Test
    public void gameSongTipsItsGameAndOkOpensTheGameColumn() {
        // Without this flag, the game tip would not offer a jump to the game column.
        HomeColumns.setActiveFlag(true); // the home bar offered the game column
        PlayActivity activity = open("CP0000000015", 0);
        assertTrue(await(() -> shown(activity, PlayTipGameDialog.class)));
        dialogKeys(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home page is started with this column code as the extra that chooses the column.
        assertEquals("blkg_home_game_column", home.getStringExtra("jumpColumnCode"));
    }

    private static String dialogFocus(android.app.Dialog dialog) {
        // Starting from the dialog's focused view, it follows first children down to a leaf, so a
        // focused row or key returns its label.
        View focused = dialog.getWindow().getDecorView().findFocus();
        while (focused instanceof android.view.ViewGroup && ((android.view.ViewGroup) focused).getChildCount() > 0) {
            focused = ((android.view.ViewGroup) focused).getChildAt(0);
        }
        // When the leaf has no text, the view's toString is returned, or "null" when nothing has
        // focus, so an assertion failure names what was found.
        return focused instanceof TextView ? ((TextView) focused).getText().toString() : String.valueOf(focused);
    }

    private static void dialogKeys(int... codes) {
        for (int code : codes) {
            // Each key waits the 200 ms key gap first, the same as the presses on the page.
            nextKeyTime();
            Remote.pressOnDialog(code);
        }
    }

    /** Presses the key until the key named target has focus (at most six presses). */
    private static void moveTo(android.app.Dialog dialog, int keyCode, String target) {
        // Stops as soon as the target has focus; the assert then fails if six presses did not
        // reach it.
        for (int i = 0; i < 6 && !target.equals(dialogFocus(dialog)); i++) {
            dialogKeys(keyCode);
        }
        assertEquals(target, dialogFocus(dialog));
    }

    @Test
    public void singButtonSearchesByInitialsWhileSingingAndOkSingsTheFoundSong() {
        PlayActivity activity = open("CP0000000001", 0);
        nextKeyTime();
        // Two LEFT presses from 切歌 pass the played-list button and reach the sing button.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.findViewById(R.id.btn_play_sing).hasFocus());
        nextKeyTime();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(search.isShowing());
        // it opens on the hot songs, counted (the stand-in flags four songs hot)
        assertEquals("热门搜索推荐", ((TextView) search.findViewById(R.id.tv_play_search_tip)).getText().toString());
        TextView count = search.findViewById(R.id.tv_play_search_result);
        // The search opens with the hot-song list, whose count arrives from the server, and the
        // keyboard's focus starts on F.
        assertTrue(count.getText().toString(), await(() -> "共4首".equals(count.getText().toString())));
        assertTrue(await(() -> "F".equals(dialogFocus(search))));

        // H (down, then left), then D (up, then right): 红豆's initials
        dialogKeys(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("L", dialogFocus(search));
        moveTo(search, KeyEvent.KEYCODE_DPAD_LEFT, "H");
        dialogKeys(KeyEvent.KEYCODE_DPAD_CENTER);
        TextView typed = search.findViewById(R.id.tv_play_search_song);
        // Typing a letter replaces the hot list with the results list, so its view can only be
        // looked up after this.
        assertTrue(await(() -> search.findViewById(R.id.rv_play_search_song) != null));
        dialogKeys(KeyEvent.KEYCODE_DPAD_UP);
        moveTo(search, KeyEvent.KEYCODE_DPAD_RIGHT, "D");
        dialogKeys(KeyEvent.KEYCODE_DPAD_CENTER);
        // The two keys typed the initials "HD", which match exactly one song.
        assertEquals("HD", typed.getText().toString());
        android.view.ViewGroup results = search.findViewById(R.id.rv_play_search_song);
        assertTrue(await(() -> results.getChildCount() == 1));

        // right from the keyboard into the result (the list stands right of it, LEFT leads back), OK sings it
        for (int i = 0; i < 8 && search.getWindow().getDecorView().findFocus().getId() != R.id.cl_bg_song; i++) {
            dialogKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // The focused background's parent is the row, and the row's parent must be the results
        // list.
        View row = (View) search.getWindow().getDecorView().findFocus().getParent();
        assertEquals(results, row.getParent());
        assertTrue(((TextView) row.findViewById(R.id.tv_song_name)).getText().toString().contains("红豆"));
        dialogKeys(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(search.isShowing());
        // OK on the row closes the search and plays 红豆 (CP0000000005) in place of the song that
        // was singing.
        assertTrue(singing(activity, "CP0000000005"));
    }
}
