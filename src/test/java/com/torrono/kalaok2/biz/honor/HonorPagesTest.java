package com.torrono.kalaok2.biz.honor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.activity.HonorActivity;
import com.torrono.kalaok2.biz.honor.activity.HonorShowActivity;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.After;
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

    private static final String USER = "honor-user";

    @Rule
    public final StandIns standIns = new StandIns();

    private final String savedUserId = UserConfig.getUserId();

    @Before
    public void sangOneSong() {
        UserConfig.setUserId2(USER);
        BaseConfig.initNetwork();
        // a score of 95 earns "first song" (10 honour) and "score over 90" (30 honour)
        standIns.app.answer("blkg/score-report/save", "{\"userId\":\"" + USER + "\",\"songCode\":\"S0001\",\"score\":95}", null);
    }

    @After
    public void tearDown() {
        UserConfig.setUserId2(savedUserId);
    }

    private String medals() {
        return standIns.app.answer("ssg/medal/list", "{\"userId\":\"" + USER + "\"}", null);
    }

    @Test
    public void newMedalPopupWearsTheLastMedalAndOkOpensTheWallWithHonourValue() throws Exception {
        Activity singing = Robolectric.buildActivity(Activity.class).setup().get();
        HonorShowActivity.showLatestHonorPopup(singing);
        Intent[] popup = new Intent[1];
        Remote.await(() -> (popup[0] = shadowOf(singing).getNextStartedActivity()) != null);
        assertNotNull(popup[0]);

        HonorShowActivity show = Robolectric.buildActivity(HonorShowActivity.class, popup[0]).setup().get();
        assertEquals("恭喜获得2枚勋章", ((TextView) show.findViewById(R.id.tv_honor_hint)).getText().toString());
        Remote.await(() -> medals().contains("\"code\":\"MD03\",\"name\":\"高分歌手\",\"image\":\"image/medal.png\",\"description\":\"一首歌得分90以上\",\"type\":\"score\",\"owned\":true,\"dressUp\":true"));
        assertTrue(medals().contains("\"dressUp\":true"));

        show.findViewById(R.id.tv_goto_honor).requestFocus();
        Remote.press(show, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent wall = shadowOf(show).getNextStartedActivity();
        assertEquals(HonorActivity.class.getName(), wall.getComponent().getClassName());
        assertTrue(show.isFinishing());

        HonorActivity honor = Robolectric.buildActivity(HonorActivity.class, wall).setup().get();
        TextView value = honor.findViewById(R.id.tv_honor_value);
        Remote.await(() -> value.getText().toString().endsWith("荣誉"));
        assertEquals("40荣誉", value.getText().toString());
        // the wall's first row: the five song-count medals, the first one owned
        android.view.ViewGroup songMedals = honor.findViewById(R.id.ll_one);
        assertEquals(5, songMedals.getChildCount());
        assertEquals("初出茅庐", ((TextView) songMedals.getChildAt(0).findViewById(R.id.tv_honor_name)).getText().toString());
    }
}
