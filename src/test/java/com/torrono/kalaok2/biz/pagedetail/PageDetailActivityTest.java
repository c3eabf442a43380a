package com.torrono.kalaok2.biz.pagedetail;

import static com.torrono.kalaok2.biz.main.Remote.onScreen;
import static com.torrono.kalaok2.biz.main.Remote.await;
import static com.torrono.kalaok2.biz.main.Remote.ok;
import static com.torrono.kalaok2.biz.main.Remote.open;
import static com.torrono.kalaok2.biz.main.Remote.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.play.PlayRig;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The detail pages (PageDetailActivity with one detail fragment) on the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class PageDetailActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Rule
    public final PlayRig.SignedIn user = new PlayRig.SignedIn("tester");

    /**
     * type is "creator" for singers and "songlist" for song lists, as the tests below pass it.
     */
    private String favorites(String type) {
        return standIns.app.answer("blkg/favorite/list", "{\"userId\":\"tester\",\"type\":\"" + type + "\"}", null);
    }

    @Test
    public void singerPageListsTheSingersSongsAndOkOnTheHeartFavouritesAndUnfavouritesTheSinger() throws Exception {
        PageDetailActivity page = open(PageDetailActivity.class, "pageType", "singerDetail", "value", "P1002", "name", "");
        assertTrue(await(() -> screen(page).contains("晴天  ( 周杰伦 )")));
        assertEquals("周杰伦", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        ok(page, page.findViewById(R.id.dbv_favorites_number));
        // The first OK on the heart adds the singer to the creator favourites.
        assertTrue(await(() -> favorites("creator").contains("P1002")));
        // a second press within 500 ms is dropped (throttled clicks)
        Remote.idle(600);
        // The same heart pressed again after the pause removes the singer.
        ok(page, page.findViewById(R.id.dbv_favorites_number));
        assertTrue(await(() -> !favorites("creator").contains("P1002")));

        // 晴天 has another version, by 王菲: OK on the row's "more versions" lists it under the row
        ok(page, page.findViewById(R.id.iv_more_version));
        // The extra version appears as a new row on screen under another singer's name.
        assertTrue(await(() -> screen(page).contains("晴天  ( 王菲 )")));
    }

    @Test
    public void songListPageShowsTheListAndTheRightMenuSwapsToARelatedList() throws Exception {
        PageDetailActivity page = open(PageDetailActivity.class, "pageType", "songListDetail", "value", "L2001", "name", "");
        assertTrue(await(() -> screen(page).contains("经典老歌串烧") && screen(page).contains("共4首")));
        // the rows stand on the screen; a menu slot without a related list shows nothing
        assertTrue(onScreen(((ViewGroup) page.findViewById(R.id.recyclerView)).getChildAt(3)));
        assertEquals("", ((TextView) page.findViewById(R.id.tv_recommend_two)).getText().toString());

        // The first slot swaps the page's content in place to the related list, whose title and
        // count replace the old ones.
        ok(page, page.findViewById(R.id.iv_recommend_one));
        assertTrue(await(() -> screen(page).contains("儿歌乐园") && screen(page).contains("共2首")));
    }

    @Test
    public void okOnTheSongListsHeartRaisesItsFavouriteCountToOneAndOkAgainBringsItBackToZero() throws Exception {
        PageDetailActivity page = open(PageDetailActivity.class, "pageType", "songListDetail", "value", "L2001", "name", "");
        View heart = page.findViewById(R.id.dbv_favorites_number);
        // The heart's second child is its count label.
        TextView count = (TextView) ((ViewGroup) heart).getChildAt(1);
        // Starting from 0 means the 1 and the return to 0 show exactly one favourite added and
        // removed.
        assertTrue(await(() -> screen(page).contains("经典老歌串烧") && "0".equals(count.getText().toString())));

        ok(page, heart);
        assertTrue(await(() -> "1".equals(count.getText().toString())));
        // Waits past the 500 ms click throttle so the second OK is not dropped.
        Remote.idle(600);
        ok(page, heart);
        assertTrue(await(() -> "0".equals(count.getText().toString())));
    }

    @Test
    public void dailyRecommendationIsTheDefaultPageAndShowsTheServersDay() throws Exception {
        // An empty pageType and value fall back to the daily recommendation page.
        PageDetailActivity page = open(PageDetailActivity.class, "pageType", "", "value", "", "name", "");
        assertTrue(await(() -> screen(page).contains("月亮代表我的心  ( 邓丽君 )")));
        // 2026-12-15 (the server's date) is a Tuesday
        assertEquals("星期二", ((TextView) page.findViewById(R.id.tv_week)).getText().toString());
        assertEquals("15", ((TextView) page.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void chartAndRadioPagesShowTheirSongsAndOkOnOrderedOpensTheOrderedList() throws Exception {
        PageDetailActivity radio = open(PageDetailActivity.class, "pageType", "radioDetail", "value", "L2002", "name", "");
        assertTrue(await(() -> screen(radio).contains("情歌电台") && screen(radio).contains("红豆  ( 王菲 )")));

        PageDetailActivity chart = open(PageDetailActivity.class, "pageType", "songCrunchies", "value", "L2003", "name", "");
        assertTrue(await(() -> screen(chart).contains("KTV热唱榜") && screen(chart).contains("共5首")));
        // The have-some button opens the hub on its ordered-list tab, named by the pageType extra.
        ok(chart, chart.findViewById(R.id.dbv_have_some));
        Intent next = shadowOf(chart).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("haveSome", next.getStringExtra("pageType"));

        Remote.press(chart, KeyEvent.KEYCODE_BACK);
        // Back finishes the chart page rather than leaving it open.
        assertTrue(chart.isFinishing());
    }

    @Test
    public void userRadioListsThatUsersFavouriteMp3s() throws Exception {
        // the data's user whose radio is open, with two MP3 songs among the favourites
        PageDetailActivity page = open(PageDetailActivity.class, "pageType", "userRadio", "value", "radio-host", "name", "");
        // Both favourite MP3 songs of that user must be listed.
        assertTrue(await(() -> screen(page).contains("两只老虎") && screen(page).contains("让我们荡起双桨")));
        // The header shows the user's radio name, not the id passed as value.
        assertEquals("FMo-host", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void userRankingListsUsersByTheChosenStatisticHighestFirst() throws Exception {
        // Three strategy runs for singer9 and one for tester give 30 and 10 音符 in the assertion
        // below, so singer9 ranks first.
        for (int i = 0; i < 3; i++) {
            standIns.app.answer("ssg/integral/execute-strategy", "{\"userId\":\"singer9\",\"strategyCode\":\"ltVSzUTY\"}", null);
        }
        standIns.app.answer("ssg/integral/execute-strategy", "{\"userId\":\"tester\",\"strategyCode\":\"ltVSzUTY\"}", null);
        // value "integral" picks the statistic the ranking sorts by.
        PageDetailActivity page = open(PageDetailActivity.class, "pageType", "userCrunchies", "value", "integral", "name", "");
        assertTrue(await(() -> screen(page).contains("共2位")));
        String shown = screen(page);
        assertEquals("音符排行榜", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // Each entry shows the rank, then 用户 plus the last four characters of the user id (singer9
        // gives ger9, tester gives ster), then the count; the order checks highest first.
        assertTrue(shown, shown.contains("1\n用户ger9\n当前拥有30音符\n2\n用户ster\n当前拥有10音符"));
    }
}
