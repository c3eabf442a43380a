/*
 * Covers medals after one scored song. The @Before step saves a score report for the launched
 * user, and the server grants medals from it. The test then opens the new-medal popup from a plain
 * activity, checks its texts and the worn medal, and follows OK to the medal wall to check its
 * honour total and rows. medals() reads the user's medal list straight from the app server, so the
 * checks on it do not depend on what a page shows.
 */
package com.torrono.kalaok2.biz.honor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.activity.HonorActivity;
import com.torrono.kalaok2.biz.honor.activity.HonorShowActivity;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Medals: the new-medal popup after singing, and the medal wall it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class HonorPagesTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private String user;

    @Before
    public void sangOneSong() throws Exception {
        // launch returns the user id that every request in this class sends.
        user = standIns.launch();
        // a score of 95 earns "first song" (10 honour, 10 points) and "score over 90" (30 honour, 20 points)
        standIns.app.answer("blkg/score-report/save", "{\"userId\":\"" + user + "\",\"songCode\":\"S0001\",\"score\":95}", null);
    }

    private String medals() {
        return standIns.app.answer("ssg/medal/list", "{\"userId\":\"" + user + "\"}", null);
    }

    @Test
    public void newMedalPopupWearsTheLastMedalAndOkOpensTheWallWithHonourValue() throws Exception {
        Activity singing = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup is started from a separate activity, so the test waits for the started intent
        // and builds the popup from it.
        HonorShowActivity.showLatestHonorPopup(singing);
        // A one-slot array lets the lambda below store the intent it finds.
        Intent[] popup = new Intent[1];
        Remote.await(() -> (popup[0] = shadowOf(singing).getNextStartedActivity()) != null);
        assertNotNull(popup[0]);

        HonorShowActivity show = Robolectric.buildActivity(HonorShowActivity.class, popup[0]).setup().get();
        assertEquals("恭喜获得2枚勋章", ((TextView) show.findViewById(R.id.tv_honor_hint)).getText().toString());
        // 30 points is the sum of the two medals' 10 and 20.
        assertEquals("本次演唱获得30积分", ((TextView) show.findViewById(R.id.tv_point_hint)).getText().toString());
        // The popup wears the latest medal on the server. Wearing happens after the page opens, so
        // the list is polled until the score medal shows as owned and worn.
        Remote.await(() -> medals().contains("\"description\":\"一首歌得分90以上\",\"type\":\"score\",\"integral\":20,\"owned\":true,\"dressUp\":true"));
        assertTrue(medals().contains("\"dressUp\":true"));

        show.findViewById(R.id.tv_goto_honor).requestFocus();
        Remote.press(show, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent wall = shadowOf(show).getNextStartedActivity();
        assertEquals(HonorActivity.class.getName(), wall.getComponent().getClassName());
        // OK opens the wall and also finishes the popup.
        assertTrue(show.isFinishing());

        HonorActivity honor = Robolectric.buildActivity(HonorActivity.class, wall).setup().get();
        TextView value = honor.findViewById(R.id.tv_honor_value);
        Remote.await(() -> value.getText().toString().endsWith("荣誉"));
        // 40 honour is the sum of the two medals' 10 and 30.
        assertEquals("40荣誉", value.getText().toString());
        // the wall: a row of five medals for each kind (songs sung, points, goods, sign-ins; score and combo with
        // scoring on), the first song's medal owned
        int[] rows = {R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four};
        // Each of the four rows must hold exactly five medals.
        for (int row : rows) {
            assertEquals(5, ((ViewGroup) honor.findViewById(row)).getChildCount());
        }
        ViewGroup songs = honor.findViewById(R.id.ll_one);
        assertEquals("初出茅庐", ((TextView) songs.getChildAt(0).findViewById(R.id.tv_honor_name)).getText().toString());
        assertEquals("已获得", ((TextView) songs.getChildAt(0).findViewById(R.id.tv_wear)).getText().toString());
        // The row's next medal shows the progress 1/5 after the single song.
        assertEquals("1/5", ((TextView) songs.getChildAt(1).findViewById(R.id.tv_progress)).getText().toString());
    }
}
