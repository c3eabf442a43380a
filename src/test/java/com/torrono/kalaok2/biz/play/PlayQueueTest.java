/*
 * Tests the played list kept by PlayListManager against the server's copy, and the shared
 * GlobalPlayHelper as it plays through the list held by PlayQueueHolder. Song details are loaded
 * with ContentDetailHelper. Each change to the list is checked twice: in the server's get-playlist
 * answer and in the manager's local songs, in the same order. Both singletons outlive a test, so
 * tearDown stops playback.
 */
package com.torrono.kalaok2.biz.play;

import static com.torrono.kalaok2.biz.main.Remote.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;

import com.torrono.kalaok2.biz.play.queue.ContentDetailHelper;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.queue.PlayQueueHolder;
import com.torrono.kalaok2.enums.PlayLoopModeEnum;
import com.torrono.kalaok2.enums.PlayPageEnum;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The played list kept with the server (PlayListManager) and the global player (GlobalPlayHelper). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class PlayQueueTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Before
    public void setUp() {
        PlayRig.startedAs(PlayRig.USER, "free");
        PlayRig.media(standIns.app.getBaseUrl());
    }

    @After
    public void tearDown() {
        GlobalPlayHelper.getInstance().stopPlayback();
    }

    /** Song details as every list gets them (gsg/content/batch-details through ContentDetailHelper). */
    private static List<ContentBean> songs(String codes) {
        List<ContentBean> out = new ArrayList<>();
        // The callback fills out asynchronously. A failure is ignored, so it shows up as the await
        // below running out and the assert failing.
        ContentDetailHelper.batchContentDetail(codes, new ContentDetailHelper.Callback() {
            @Override
            public void onSuccess(List<ContentBean> contents) {
                out.addAll(contents);
            }

            @Override
            public void onFailure(String error) {
            }
        });
        assertTrue(await(() -> !out.isEmpty()));
        return out;
    }

    private String serverCodes() {
        String list = standIns.app.answer("blkg/mp/get-playlist", "{\"userId\":\"" + PlayRig.USER + "\"}", null);
        StringBuilder codes = new StringBuilder();
        // Splits the raw JSON on each code key and keeps only parts that start with CP. The first
        // 12 characters are the code, since these codes are CP plus ten digits. For example, a
        // part reading CP0000000004", gives CP0000000004, and the order of the answer is kept.
        for (String part : list.split("\"code\":\"")) {
            if (part.startsWith("CP")) {
                codes.append(codes.length() == 0 ? "" : ",").append(part, 0, 12);
            }
        }
        return codes.toString();
    }

    private static String localCodes() {
        StringBuilder codes = new StringBuilder();
        // getSongs(false) reads the list the manager holds. The first test calls getSongs(true)
        // and then waits on getStatus for the server load.
        for (ContentBean song : PlayListManager.getInstance().getSongs(false)) {
            codes.append(codes.length() == 0 ? "" : ",").append(song.getCode());
        }
        return codes.toString();
    }

    private boolean same(String expected) {
        // Both lists must equal the expected codes in the same order. An empty expected string
        // means both lists are empty.
        return expected.equals(serverCodes()) && expected.equals(localCodes());
    }

    @Test
    public void playedListAddTopRemoveShuffleAndClearFollowTheServer() {
        PlayListManager list = PlayListManager.getInstance();
        list.getSongs(true);
        assertTrue(await(() -> list.getStatus() == RequestStatus.SUCCESS));
        assertTrue(list.isEmpty());

        List<ContentBean> songs = songs("CP0000000002,CP0000000003,CP0000000004");
        for (ContentBean song : songs) {
            list.addSong(song);
            // Each add waits until the manager holds the song before the next add starts, so the
            // three songs end up in the order they were added.
            await(() -> list.contains(song));
        }
        assertTrue(localCodes(), same("CP0000000002,CP0000000003,CP0000000004"));

        // The third song moves to the front, and the other two keep their order.
        list.topSong(songs.get(2));
        assertTrue(await(() -> same("CP0000000004,CP0000000002,CP0000000003")));

        // a copy of the song (as another page loads it) is the same song
        list.removeSong(songs("CP0000000002").get(0), false);
        assertTrue(await(() -> same("CP0000000004,CP0000000003")));

        list.shufflePlayList();
        // Shuffled order is random, so the test only checks that the server and the manager agree
        // and that both songs are still there.
        assertTrue(await(() -> serverCodes().equals(localCodes()) && list.size() == 2));

        list.clearPlayList();
        assertTrue(await(() -> same("") && list.getStatus() == RequestStatus.SUCCESS));
    }

    @Test
    public void songAlreadyListedIsNotAddedTwiceButCanBeMovedToTheTop() {
        PlayListManager list = PlayListManager.getInstance();
        List<ContentBean> songs = songs("CP0000000002,CP0000000003");
        list.postAddSongs(false, false, false, songs);
        assertTrue(await(() -> same("CP0000000002,CP0000000003")));

        list.addSong(songs("CP0000000003").get(0));
        // The test waits a full second and must not see a third entry, because a duplicate add is
        // dropped.
        assertFalse(await(1000, () -> list.size() > 2));
        assertTrue(same("CP0000000002,CP0000000003"));

        // This overload, with true as its first argument, moves the song that is already listed to
        // the front and adds nothing.
        list.addSong(true, false, songs("CP0000000003").get(0));
        assertTrue(await(() -> same("CP0000000003,CP0000000002")));
    }

    @Test
    public void globalPlayerPlaysPausesResumesAndGoesOnThroughTheQueue() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SurfaceView window = new SurfaceView(home);
        home.setContentView(window);
        GlobalPlayHelper player = GlobalPlayHelper.getInstance();
        player.setPage(PlayPageEnum.PAGE_TYPE_SMALL_VIDEO);
        player.setLoopMode(PlayLoopModeEnum.LOOP_MODE_LIST);
        // The player shows its video on a surface placed in a plain activity, in place of the play
        // page. The surface is reported as created on each poll.
        player.setDisplay(window);
        PlayQueueHolder.getInstance().setPlayList(songs("CP0000000005,CP0000000008"));

        player.playFromSongList(0);
        assertTrue(await(() -> {
            PlayRig.surfaceCreated(window);
            return player.isPlaying();
        }));
        assertEquals("CP0000000005", player.getCurrentContent().getCode());
        // 12 is the song's length in seconds.
        assertEquals(12, player.getDuration());
        // looking at the next song does not move the queue
        assertEquals("CP0000000008", player.peekNextContent().getCode());
        // The second peek gives the same song, which shows that peeking does not move through the
        // queue.
        assertEquals("CP0000000008", player.peekNextContent().getCode());

        player.pause();
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds idle while paused must leave the position at 0.
        assertEquals(0, player.getCurrentPosition());
        player.resume();
        assertTrue(player.isPlaying());

        // the song ends: the next one of the queue follows by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertTrue(await(() -> {
            PlayRig.surfaceCreated(window);
            return player.isPlaying() && "CP0000000008".equals(player.getCurrentContent().getCode());
        }));

        // the list loops round
        player.playNext();
        assertTrue(await(() -> {
            PlayRig.surfaceCreated(window);
            return player.isPlaying() && "CP0000000005".equals(player.getCurrentContent().getCode());
        }));
    }

    @Test
    public void emptyQueueHasNoNextSong() {
        GlobalPlayHelper player = GlobalPlayHelper.getInstance();
        player.setPage(PlayPageEnum.PAGE_TYPE_SMALL_VIDEO);
        // Nothing is queued here, so there is no next song and playNext must not bring the player
        // up.
        assertNull(player.peekNextContent());
        assertFalse(player.hasNextContent());
        player.playNext();
        assertFalse(player.isPlayerAlive());
    }
}
