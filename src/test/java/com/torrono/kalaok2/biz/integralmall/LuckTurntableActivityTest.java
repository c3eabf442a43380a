/*
 * Checks the turntable page after a launcher start. Its prizes and draw cost load from the app
 * server. A draw with too few points is refused with a toast and no spin, and a draw with enough
 * points stops on a prize that the server's balance then holds. A second test builds the page and
 * presses OK while holding the app server's lock, so the press comes before any prize data and
 * must spend nothing.
 */
package com.torrono.kalaok2.biz.integralmall;

import static com.torrono.kalaok2.biz.main.Remote.await;
import static com.torrono.kalaok2.biz.main.Remote.ok;
import static com.torrono.kalaok2.biz.main.Remote.open;
import static com.torrono.kalaok2.biz.main.Remote.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.integralmall.activity.LuckTurntableActivity;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The lucky turntable (积分商城 → 抽奖 → 转盘) after a launcher start: its prizes and draws for the user the start learned. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class LuckTurntableActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private static String toast() {
        // Reads the text from the latest toast's custom view, so every toast checked here must use
        // a layout that contains message_tv.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_tv)).getText().toString();
    }

    @Test
    public void showsThePrizesAndDrawsOnlyWithEnoughPoints() throws Exception {
        String user = standIns.launch();
        LuckTurntableActivity poor = open(LuckTurntableActivity.class);
        // the catalogue's six prizes, a draw costs 10
        assertTrue(await(() -> screen(poor).contains("0音符\n5音符\n10音符\n20音符\n50音符\n100音符")));
        assertTrue(screen(poor).contains("每次抽奖消耗10音符"));
        View pointer = poor.findViewById(R.id.iv_draw_pointer);
        // With no points, OK on the pointer gives the no_score_to_draw toast, and the pointer gets
        // no animation.
        ok(poor, pointer);
        assertEquals(poor.getString(R.string.no_score_to_draw), toast());
        assertNull(pointer.getAnimation());

        // points earned elsewhere (a refund of a failed draw gives 10)
        standIns.app.answer("ssg/integral/execute-strategy", "{\"userId\":\"" + user + "\",\"strategyCode\":\"ltVSzUTY\"}", null);
        // A fresh page, so the new balance loads.
        LuckTurntableActivity page = open(LuckTurntableActivity.class);
        assertTrue(await(() -> "10音符".contentEquals(((TextView) page.findViewById(R.id.tv_score)).getText())));
        ok(page, page.findViewById(R.id.iv_draw_pointer));
        // the pointer stops at the prize the server drew, which the balance holds
        assertTrue(await(() -> toast().startsWith("恭喜你，本次获得")));
        // Removes every non-digit, so a toast ending in "20音符" gives "20".
        String won = toast().replaceAll("\\D+", "");
        // 10 points less the 10 a draw costs leaves exactly the prize, so the balance must equal
        // it.
        assertTrue(standIns.app.answer("ssg/integral/get-integral", "{\"userId\":\"" + user + "\"}", null)
                .contains("\"count\":" + won + "}"));
    }

    @Test
    public void okPressedBeforeThePrizesArriveDrawsNothing() throws Exception {
        String user = standIns.launch();
        standIns.app.answer("ssg/integral/execute-strategy", "{\"userId\":\"" + user + "\",\"strategyCode\":\"ltVSzUTY\"}", null);
        // The instrumentation leaves touch mode before the page is built, as on a device driven by
        // a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        LuckTurntableActivity page;
        // a slow network: the server answers only after the press
        synchronized (standIns.app) {
            page = Robolectric.buildActivity(LuckTurntableActivity.class).setup().get();
            ok(page, page.findViewById(R.id.iv_draw_pointer));
        }
        assertTrue(await(() -> screen(page).contains("每次抽奖消耗10音符")));
        // After 2 s the early press has given the request_fail toast, and the balance still holds
        // the 10 earned, so nothing was spent.
        Remote.idle(2000);
        assertEquals(page.getString(R.string.request_fail), toast());
        assertTrue(standIns.app.answer("ssg/integral/get-integral", "{\"userId\":\"" + user + "\"}", null)
                .contains("\"count\":10}"));
    }
}
