/*
 * Opens IllustratedActivity in three ways: directly with a page code, from the picture-album home
 * tile, and from the mine panel's help icon. Each test checks the picture pager, its dot row, the
 * keys that turn pictures, and whether the page's background song is shown. The pager holds two
 * more pages than there are pictures, so three pictures give a count of 5 and the first real
 * picture is at position 1. shownText reads the visible picture's text by looking for the pager
 * child drawn at full alpha.
 */
package com.torrono.kalaok2.biz.illustrated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.illustrated.activity.IllustratedActivity;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The picture carousel opened with a page code (extra "code"): pictures of group 0, turned with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class IllustratedActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void picturesOfThePageWithDotsAndRightKeyTurnsToTheNext() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IllustratedActivity.class)
                .putExtra("code", "blkg_home_recommend_column");
        IllustratedActivity activity = Robolectric.buildActivity(IllustratedActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_music_bg);
        // The adapter is set only once the page's pictures have loaded.
        Remote.await(() -> pager.getAdapter() != null);
        // three pictures, with a copy of the last before the first and of the first after the last
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        LinearLayout dots = activity.findViewById(R.id.ll_serial_number);
        // One dot for each real picture, so 5 − 2 = 3.
        assertEquals(3, dots.getChildCount());

        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // RIGHT moves from item 1 to item 2 and focuses dot 1; the focused dot is always one less
        // than the item.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isFocused());
        // UP turns back one picture, to item 1 and dot 0.
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(0).isFocused());
    }

    @Test
    public void pictureTileOpensItsPicturesWithTheirSongsPlaying() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.routeToPage(home, "blkg_picture_album_column", "column", ""); // the home tile 音乐画册
        Intent intent = shadowOf(home).getNextStartedActivity();
        IllustratedActivity activity = Robolectric.buildActivity(IllustratedActivity.class, intent).setup().get();
        TextView song = activity.findViewById(R.id.tv_song_name);
        // The song name is filled in after the page's songs load, so the test waits for any text.
        Remote.await(() -> song.getText().length() > 0);
        // two pictures (with their padding copies), the first of the page's songs playing
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.vp_music_bg)).getAdapter().getCount());
        assertEquals("月亮代表我的心", song.getText().toString());
        assertEquals("邓丽君", ((TextView) activity.findViewById(R.id.tv_singer_name)).getText().toString());
    }

    /** The text of the picture on screen (the pager fades out the pages beside it). */
    private static String shownText(ViewPager pager) {
        // Returns null until some page is laid out at exactly alpha 1, so callers await a non-null
        // result.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getAlpha() == 1f) {
                return ((TextView) pager.getChildAt(i).findViewById(R.id.tv_content)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void helpTileOfTheMinePanelOpensTheHelpPicturesWithoutSongs() throws Exception {
        standIns.launch();
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jumpColumnCode", "my");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, mine).setup().get();
        // Removing this intent makes the next getNextStartedActivity return the help page.
        shadowOf(home).getNextStartedActivity(); // the privacy page of a first run
        // The mine panel is built after the activity starts, so the help icon is awaited before OK
        // is pressed on it.
        Remote.await(() -> home.findViewById(R.id.iv_help_info) != null);
        Remote.ok(home, home.findViewById(R.id.iv_help_info)); // 帮助说明
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("blkg_my_help_column", intent.getStringExtra("code"));
        IllustratedActivity activity = Robolectric.buildActivity(IllustratedActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_music_bg);
        Remote.await(() -> shownText(pager) != null);
        assertEquals("按首字母找歌，OK开唱", shownText(pager));
        // the page has no background songs
        assertEquals(View.GONE, activity.findViewById(R.id.tv_song_name).getVisibility());

        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // the turn's slide (600 ms at most) is over by the next frame
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // computeScroll reads the scroller at the advanced clock and ends the turn, which updates
        // which page is at full alpha.
        pager.computeScroll();
        assertEquals("菜单收起时OK键暂停", shownText(pager));
    }
}
