/*
 * Drives the player returned by ServiceFactory.createOriginPlayer through prepare, start, pause,
 * resume and completion, and through a failed open. The setup writes a small file into the cache
 * directory and registers a 3000 ms duration for its URI with ShadowMediaPlayer, so the shadow can
 * report play time without decoding anything. Each player call is followed by idle, which runs the
 * main looper up to a given time. The listener appends one word per callback to events, and the
 * tests compare that list's text.
 */
package com.torrono.tv.lib.player.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.torrono.androidframework.factory.ServiceFactory;
import com.torrono.tv.lib.player.interfaces.PlayerControl;
import com.torrono.tv.lib.player.interfaces.PlayerListener;
import com.torrono.tv.lib.utils.AppContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The native player as ServiceFactory builds it, playing a local song file through Android's
 * MediaPlayer (Robolectric's shadow decodes nothing: the file's duration is registered for it).
 */
@RunWith(RobolectricTestRunner.class)
public class NativePlayerTest {

    /**
     * Callback words are kept in arrival order and compared through List.toString, e.g.
     * "[prepared, started]".
     */
    private final List<String> events = new ArrayList<>();
    private String url;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext is given the test's application before the player is created.
        AppContext.setApplication(app);
        File song = new File(app.getCacheDir(), "song.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            // The file only has to exist at the URI; its contents are not decoded by the shadow.
            out.write(new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0});
        }
        url = Uri.fromFile(song).toString();
        // MediaInfo(3000, 0) sets a 3000 ms duration with no preparation delay; the key is built
        // from the same URI the player will open, so the two must match.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void localSongIsPreparedStartedPausedAndCompleted() throws Exception {
        PlayerControl player = ServiceFactory.createOriginPlayer();
        assertTrue(player instanceof NativePlayer);
        player.playAudio(new JSONObject().put("url", url), listener);
        // Idling for zero time runs only tasks already due, which is enough for the zero-delay
        // preparation and the start.
        idle(Duration.ZERO);

        assertEquals("[prepared, started]", events.toString());
        assertTrue(player.isPlaying());
        // The registered 3000 ms comes back as 3, so getDuration reports whole seconds here.
        assertEquals(3, player.getDuration());

        // Plays 1000 ms of the 3000 ms song before pausing.
        idle(Duration.ofMillis(1000));
        player.pause();
        // The test expects state 3 while paused.
        assertEquals(3, player.getState());
        assertFalse(player.isPlaying());
        int pausedAt = player.getCurrentPositionMillis();
        idle(Duration.ofMillis(5000));
        // Although 1000 + 5000 ms exceeds the duration, the position did not move while paused,
        // and the next line shows completion did not fire.
        assertEquals(pausedAt, player.getCurrentPositionMillis());
        assertEquals("[prepared, started]", events.toString());

        player.start();
        // 1000 ms played before the pause plus 2500 ms now passes the 3000 ms end, so completion
        // fires.
        idle(Duration.ofMillis(2500));
        assertEquals("[prepared, started, completed]", events.toString());
        // After completion the player no longer counts as active.
        assertFalse(player.isActive());
    }

    @Test
    public void songFileThatCannotBeOpenedIsReportedAsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String missing = Uri.fromFile(new File(app.getCacheDir(), "missing.mp3")).toString();
        // Registering an exception for this URI makes setting it as a data source throw this
        // IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(missing)), new IOException("no such file"));
        // as on a device, a call in the wrong state throws
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        PlayerControl player = ServiceFactory.createOriginPlayer();
        player.playAudio(new JSONObject().put("url", missing), listener);
        idle(Duration.ZERO);

        // The failed open reaches the listener as onError with what and extra both 500, and no
        // prepared or started event comes first.
        assertEquals("[error 500/500]", events.toString());
        assertFalse(player.isPlaying());
    }

    private static void idle(Duration duration) {
        // idleFor advances the main looper's clock by the given duration and runs every task due
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private final PlayerListener listener = new PlayerListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            events.add("completed");
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        }

        @Override
        public void onError(MediaPlayer mediaPlayer, int what, int extra) {
            events.add("error " + what + "/" + extra);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            events.add("prepared");
        }

        @Override
        public void onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        }

        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        }

        @Override
        public void onPlaybackStarted() {
            events.add("started");
        }
    };
}
