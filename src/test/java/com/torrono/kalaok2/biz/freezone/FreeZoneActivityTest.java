/*
 * Checks that routing to "free" starts FreeZoneActivity, which lists its page's songs and marks
 * the one the global player is playing. OK on a row then hands PlayActivity the whole list and the
 * chosen index. The global player is started and awaited before the page is built, so the page
 * already has a current song when it binds its rows.
 */
package com.torrono.kalaok2.biz.freezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.freezone.activity.FreeZoneActivity;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The free zone (route "free"): the songs of its page's list, OK plays the list from the chosen song. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class FreeZoneActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void freeRouteShowsTheListSongsAndOkPlaysFromTheChosenOne() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.routeToPage(home, "", "free", "");
        // routeToPage only starts the intent; the test builds the page from that intent itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FreeZoneActivity.class.getName(), intent.getComponent().getClassName());

        // the list's second song is playing (the global player) when the page opens
        GlobalPlayHelper.getInstance().playByCode("CP0000000002", true);
        Remote.await(() -> GlobalPlayHelper.getInstance().getCurrentContent() != null);
        FreeZoneActivity page = Robolectric.buildActivity(FreeZoneActivity.class, intent).setup().get();
        RecyclerView songs = page.findViewById(R.id.rv_free_zone);
        // Waits for at least two laid-out rows, because row 1 is read below.
        Remote.await(() -> songs.getAdapter().getItemCount() > 0 && songs.getChildCount() > 1);
        // blkg_free_zone_column -> song list L2001 of the catalogue: four songs
        assertEquals("免费专区", ((TextView) page.findViewById(R.id.tv_free_zone_title)).getText().toString());
        assertEquals(4, songs.getAdapter().getItemCount());
        // its row shows the playing mark in place of its number
        ImageView mark = songs.getChildAt(1).findViewById(R.id.iv_playing);
        // Row 1 holds CP0000000002, the song started above.
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertNotNull(mark.getDrawable());
        GlobalPlayHelper.getInstance().stopPlayback();

        // Focus starts on row 0, DOWN moves it to row 1, and CENTER acts as OK, which is why the
        // expected index is 1.
        songs.getChildAt(0).requestFocus();
        Remote.press(page, KeyEvent.KEYCODE_DPAD_DOWN);
        Remote.press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The codes of all four rows are joined by commas in list order. The chosen row's index
        // goes in a separate extra, and a default of -1 would show the extra is missing.
        assertEquals("CP0000000001,CP0000000002,CP0000000007,CP0000000011", play.getStringExtra("contentCode"));
        assertEquals(1, play.getIntExtra("currentContentIndex", -1));
    }
}
