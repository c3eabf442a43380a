package com.torrono.kalaok2.biz.play.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The lyric times PlayActivity takes from KscView for skipping the intro and the ending: from the
 * karaoke (KSC) file of a song, and from the LRC file of a music-SDK song.
 */
@RunWith(RobolectricTestRunner.class)
public class KscViewTest {

    private final List<String> events = new ArrayList<>();
    private final KscView.KscCallback callback = new KscView.KscCallback() {
        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onError(Exception e) {
            events.add("error");
        }
    };

    @Test
    public void songTimesComeFromTheKaraokeFileOrTheSdkLrcFile() {
        KscView view = new KscView(RuntimeEnvironment.getApplication());
        view.startParse(RuntimeEnvironment.getApplication(), "grade-test.ksc", callback);
        assertEquals(0, view.getSongStartTime());
        assertEquals(9000, view.getSongEndTime());

        view.setMiguMusic(true);
        view.startParse(RuntimeEnvironment.getApplication(), "lyric-test.lrc", callback);
        assertEquals(12500, view.getSongStartTime());
        assertEquals(22200, view.getSongEndTime());

        view.startParse(RuntimeEnvironment.getApplication(), "", callback);
        assertEquals("[finish, finish, error]", events.toString());
    }
}
