/*
 * Exercises the licensed catalogue through LicenseSearchApi and DecryptionPlayUrlUtil against a
 * local app server and music SDK server, both started fresh for each test on free ports. setUp
 * points ApiClient, BaseConfig's music URLs and the SDK host at them; tearDown clears the SDK host
 * and stops both servers. Asynchronous answers reach Outcome, a MiGuResultDispose subclass
 * recording result, error code and finish, whose await runs the main looper until the finish hook
 * fires or 10 s pass. playUrl and the report test poll their own conditions with the same idle
 * step.
 */
package com.torrono.kalaok2.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.rich.czlylibary.bean.BatchMusicinfoResult;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.MusicinfoResult;
import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.bean.SearchSingerNewResult;
import com.rich.czlylibary.bean.SearchSingerSAMNewResult;
import com.rich.czlylibary.bean.SearchSongsForVoiceBox;
import com.rich.czlylibary.bean.SingerNew;
import com.rich.czlylibary.bean.SongNew;
import com.rich.czlylibary.bean.SongNewVoiceBox;
import com.rich.czlylibary.manager.SdkConfig;
import com.rich.czlylibary.sdk.MiguCzlySDK;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.net.respone.MiGuResultDispose;
import com.torrono.kalaok2.util.DecryptionPlayUrlUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.stub.appserver.AppServer;
import com.torrono.stub.music.MusicSdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * The licensed catalogue as the app's pages use it: LicenseSearchApi and MiGuResultDispose over the music SDK,
 * against the SDK server stand-in (and the app server stand-in, which refuses the licence import).
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseSearchApiTest {

    private MusicSdkServer music;
    private AppServer app;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, which getBaseUrl then reports.
        app = new AppServer(new File("stubs/appserver")).start(0);
        ApiClient.init(app.getBaseUrl(), null);
        // what the app's start does: the SDK is initialised and pointed at the configured host
        MiguCzlySDK.getInstance().init(RuntimeEnvironment.getApplication());
        // The server is given the channel code SdkConfig reports after the SDK was initialised
        // above.
        music = new MusicSdkServer(new File("stubs/appserver"), SdkConfig.getInstance().getChCode()).start(0);
        BaseConfig.musicSdkUrl = music.getBaseUrl();
        BaseConfig.musicSdkReportUrl = music.getBaseUrl();
        // BaseConfig is written first so the host comes from the same fields the app reads.
        MiguCzlySDK.getInstance().setHost(BaseConfig.musicSdkUrl, BaseConfig.musicSdkReportUrl);
    }

    @After
    public void tearDown() {
        // Clearing the host keeps later tests from reaching a server that is about to stop.
        MiguCzlySDK.getInstance().setHost(null, null);
        music.stop();
        app.stop();
    }

    @Test
    public void searchKeyGivesSongs() {
        Outcome<SearchSongsForVoiceBox> out = new Outcome<>();
        // Key TMM, page 1, 24 per page; one matching song is expected.
        LicenseSearchApi.searchSongsForVoiceBox("TMM", 1, 24, out);
        out.await();
        SongNewVoiceBox[] songs = out.result.getSearchVoiceBox().getData().getResult();
        assertEquals(1, out.result.getSearchVoiceBox().getData().getTotal());
        assertEquals("甜蜜蜜", songs[0].getName());
        assertEquals("M60002", songs[0].getId());
        // the licence import is refused; the search runs all the same, and the licence stays unverified
        assertFalse(LicenseSearchApi.licenseVerified);
    }

    @Test
    public void singerPinyinGivesSingers() {
        Outcome<SearchSingerNewResult> out = new Outcome<>();
        // A pinyin key, page 1, 48 per page; exactly one singer is expected.
        LicenseSearchApi.searchSingerByKey("ZJL", 1, 48, 1, 1, out);
        out.await();
        SingerNew[] singers = out.result.getSearchSinger().getData().getResult();
        assertEquals(1, singers.length);
        assertEquals("周杰伦", singers[0].getName());
        assertEquals("MS1002", singers[0].getId());
    }

    @Test
    public void singerCodeGivesTheSingersSongs() {
        Outcome<SearchSingerSAMNewResult> out = new Outcome<>();
        // A singer code rather than a key; the songs sit several wrappers deep in the result.
        LicenseSearchApi.searchSingerSamByKey("MS1001", 1, 50, out);
        out.await();
        SongNew[] songs = out.result.getSearchSingerSAM().getData().getSongResult().getData().getResult();
        assertEquals(2, songs.length);
        assertEquals("月亮代表我的心", songs[0].getName());
        assertEquals("邓丽君", songs[1].getSingers()[0].getName());
    }

    @Test
    public void batchGivesDetailsInTheAskedOrder() {
        Outcome<BatchMusicinfoResult> out = new Outcome<>();
        // Asked as M60003 then M60001, and the details must come back in that order, not sorted by
        // id.
        LicenseSearchApi.batchFindMusicInfoById(Arrays.asList("M60003", "M60001"), "M", out);
        out.await();
        List<MusicInfo> infos = out.result.getMusicInfos();
        assertEquals(2, infos.size());
        assertEquals("晴天", infos.get(0).getMusicName());
        assertEquals("周杰伦", infos.get(0).getSingerName());
        assertEquals("月亮代表我的心", infos.get(1).getMusicName());
    }

    @Test
    public void songIdGivesAPlayableAddress() throws Exception {
        // as the player asks for a catalogue song: its MV first
        String[] got = playUrl("M60001");
        assertEquals("true", got[0]);
        // The bytes served at the returned address must equal the media file on disk.
        byte[] expected = java.nio.file.Files.readAllBytes(new File("stubs/appserver/files/media/sample.mp4").toPath());
        try (InputStream in = new URL(got[1]).openStream()) {
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            assertArrayEquals(expected, body.toByteArray());
        }
    }

    @Test
    public void songWithoutMvFallsBackToItsMusicAddress() {
        // S0010 is audio only: no MV, so the music info's address and lyric are used
        String[] got = playUrl("M60010");
        assertEquals("true", got[0]);
        // The expected address is built from the music server's own base URL.
        assertEquals(music.getBaseUrl() + "files/media/sample.mp3", got[1]);
        assertEquals(music.getBaseUrl() + "files/lyric/S0010.ksc", got[2]);
    }

    @Test
    public void unknownIdComesBackAsTheSdkError() {
        Outcome<MusicinfoResult> out = new Outcome<>();
        // The unknown id reaches only the failure hook, so result stays null and the server's
        // NOT_FOUND code comes through.
        LicenseSearchApi.findMusicInfoById("M99999", "M", out);
        out.await();
        assertNull(out.result);
        assertEquals(MusicSdkServer.NOT_FOUND, out.errorCode);
    }

    @Test
    public void playReportReachesTheServerWithItsStartAndStopTimes() {
        // 2023-11-14 22:15:23.456 UTC, played for three minutes
        LicenseSearchApi.uploadMusicPlayInfo("M60003", "", "", 1700000123456L, 1700000303456L);
        long end = System.currentTimeMillis() + 10000;
        while (music.reports().isEmpty() && System.currentTimeMillis() < end) {
            idle();
        }
        JsonObject report = music.reports().get(0);
        assertEquals("M60003", report.get("contentId").getAsString());
        assertEquals("180000", report.get("runningTime").getAsString());
        // Only the seconds and fraction are checked, which no whole-minute time zone offset
        // changes; the millis are padded to six digits.
        assertTrue(report.get("startTime").getAsString(), report.get("startTime").getAsString().endsWith(":23.456000"));
        assertTrue(report.get("stopTime").getAsString(), report.get("stopTime").getAsString().endsWith(":23.456000"));
    }

    @Test
    public void unreachableServerEndsInFailure() {
        // Stopping the server first makes the request fail to connect, which surfaces as error
        // code "-1".
        music.stop();
        Outcome<MusicinfoResult> out = new Outcome<>();
        LicenseSearchApi.findMusicInfoById("M60001", "M", out);
        out.await();
        assertNull(out.result);
        assertEquals("-1", out.errorCode);
    }

    private static String[] playUrl(String songId) {
        // A one-element holder lets the lambda store the callback's answer for the polling loop.
        String[][] got = new String[1][];
        DecryptionPlayUrlUtil.getPlayUrl(songId, true, (success, url, lrcUrl) -> got[0] = new String[]{"" + success, url, lrcUrl});
        long end = System.currentTimeMillis() + 10000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue("no play address", got[0] != null);
        return got[0];
    }

    private static void idle() {
        // Runs pending main-looper tasks, then sleeps 10 ms so background threads can progress.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A page's callback: keeps what reaches the page's hooks. */
    static class Outcome<T extends Result> extends MiGuResultDispose<T> {
        /**
         * Stays null unless the success hook ran.
         */
        T result;
        String errorCode;
        /**
         * Set by the finish hook, which await waits on, so failure answers end the wait as well.
         */
        boolean finished;

        @Override
        public void onSuccessCallback(T result) {
            this.result = result;
        }

        @Override
        public void onFailedCallback(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
        }

        @Override
        public void onFinishCallback() {
            finished = true;
        }

        void await() {
            long end = System.currentTimeMillis() + 10000;
            while (!finished && System.currentTimeMillis() < end) {
                idle();
            }
            // Fails the test when no finish hook ran within 10 s.
            assertTrue("no answer", finished);
        }
    }
}
