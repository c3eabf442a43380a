package com.torrono.kalaok2.biz.mine;

import static com.torrono.kalaok2.biz.main.Remote.onScreen;
import static com.torrono.kalaok2.biz.main.Remote.await;
import static com.torrono.kalaok2.biz.main.Remote.ok;
import static com.torrono.kalaok2.biz.main.Remote.open;
import static com.torrono.kalaok2.biz.main.Remote.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.kalaok2.biz.play.PlayRig;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.testing.StandIns;
import com.torrono.kalaok2.widget.PageDetailCommonEmptyView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The "mine" hub (DataActivity): ordered songs, play history, favourites, my radio; on the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class DataActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Signs in as "tester". server() puts that same id in every request body, so the page and the
     * test read the same lists.
     */
    @Rule
    public final PlayRig.SignedIn user = new PlayRig.SignedIn("tester");

    @Before
    public void favouritesOfThisServer() {
        fetchFavourites();
    }

    private static void fetchFavourites() {
        FavoritesManager.getInstance().getFavorites(true);
        // The short idle lets the manager's asynchronous answer arrive before any page is opened
        // and reads it.
        Remote.idle(200);
    }

    private String server(String path, String body) {
        // body is spliced in after the user id, so it must be empty or start with a comma:
        // ",\"type\":\"songlist\"" gives {"userId":"tester","type":"songlist"}.
        return standIns.app.answer(path, "{\"userId\":\"tester\"" + body + "}", null);
    }

    private static View row(DataActivity page, int index, int id) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // findViewByPosition returns null for a row that is not laid out, so index must name a row
        // currently on screen.
        return list.getLayoutManager().findViewByPosition(index).findViewById(id);
    }

    @Test
    public void orderedListPlaysAllInOrderAndEmptiesTheServersList() throws Exception {
        // Six codes are queued out of order, so the page's count must read 共6首 once the list
        // loads.
        server("ssg/mp/add-content", ",\"codes\":\"CP0000000001,CP0000000003,CP0000000005,CP0000000002,CP0000000004,CP0000000006\"");
        DataActivity page = open(DataActivity.class, "pageType", "haveSome");
        assertTrue(await(() -> screen(page).contains("共6首") && screen(page).contains("晴天  ( 周杰伦 )")));
        // Both the empty-list button and the delete icon of the third row must lie within the
        // screen.
        assertTrue(onScreen(page.findViewById(R.id.dbv_empty_the_list)) && onScreen(row(page, 2, R.id.iv_delete)));
        // a page of six rows shows whole in the list
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The sixth row (position 5) ends within the list's height, so six rows fit without
        // scrolling.
        assertTrue(list.getLayoutManager().findViewByPosition(5).getBottom() <= list.getHeight());

        ok(page, page.findViewById(R.id.dbv_all_play));
        Intent play = shadowOf(page).getNextStartedActivity();
        // Play-all starts PlayActivity; only the target class is checked here.
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());

        ok(page, page.findViewById(R.id.dbv_empty_the_list));
        assertTrue(await(() -> server("blkg/mp/get-playlist", "").contains("played list is empty")));
        assertTrue(await(() -> screen(page).contains("没有已点歌曲，去点歌添加一些歌曲吧！")));
        // the empty view's hint stands whole inside its box
        PageDetailCommonEmptyView empty = page.findViewById(R.id.empty_view);
        // A bottom above 0 rules out a hint that is not yet laid out; a bottom at or below the
        // height keeps it inside the view.
        assertTrue(await(() -> empty.getTvDesc().getBottom() > 0 && empty.getTvDesc().getBottom() <= empty.getHeight()));
    }

    @Test
    public void historyRowsQueueAndFavouriteWithOkAndASecondOkUndoesIt() throws Exception {
        // Logs one play of CP0000000002, so the history tab has a single row at position 0.
        server("isg/log/vod", ",\"contentCode\":\"CP0000000002\"");
        DataActivity page = open(DataActivity.class, "pageType", "historyVod");
        assertTrue(await(() -> screen(page).contains("甜蜜蜜")));

        ok(page, row(page, 0, R.id.iv_add));
        assertTrue(await(() -> server("blkg/mp/get-playlist", "").contains("CP0000000002")));
        // A second OK on the same add icon toggles the song back off the server's playlist.
        ok(page, row(page, 0, R.id.iv_add));
        assertTrue(await(() -> !server("blkg/mp/get-playlist", "").contains("CP0000000002")));

        // The heart on the row toggles the favourite the same way as the add icon toggles the
        // playlist.
        ok(page, row(page, 0, R.id.iv_collect));
        assertTrue(await(() -> server("blkg/favorite/list", "").contains("CP0000000002")));
        ok(page, row(page, 0, R.id.iv_collect));
        assertTrue(await(() -> !server("blkg/favorite/list", "").contains("CP0000000002")));
    }

    @Test
    public void favouritesTabListsFavouriteSongsAndTheRightMenuSwitchesPage() throws Exception {
        // Added directly on the server, so the manager's list is fetched again before the tab
        // opens.
        server("ssg/favorite/add", ",\"type\":\"content\",\"code\":\"CP0000000007\"");
        fetchFavourites();
        DataActivity page = open(DataActivity.class, "pageType", "myFavorite");
        assertTrue(await(() -> screen(page).contains("忘情水")));

        // right menu: 已点歌曲 / 历史点播 / 每日推荐
        ok(page, page.findViewById(R.id.iv_recommend_one));
        // The first right-menu slot switches to the ordered list, which is empty in this test, so
        // its empty hint shows.
        assertTrue(await(() -> screen(page).contains("没有已点歌曲，去点歌添加一些歌曲吧！")));
    }

    @Test
    public void aSongListFavouritedOnItsPageIsInTheSongListTabAndOkOpensItAgainAndDeleteRemovesIt() throws Exception {
        // The song list is favourited from its own detail page, so the favourites tab below must
        // pick it up from the server.
        PageDetailActivity detail = open(PageDetailActivity.class, "pageType", "songListDetail", "value", "L2004", "name", "");
        assertTrue(await(() -> screen(detail).contains("儿歌乐园")));
        ok(detail, detail.findViewById(R.id.dbv_favorites_number));
        // The songlist type limits the favourites query to song lists.
        assertTrue(await(() -> server("blkg/favorite/list", ",\"type\":\"songlist\"").contains("L2004")));

        DataActivity page = open(DataActivity.class, "pageType", "myFavorite");
        ok(page, page.findViewById(R.id.favorites_tab_song_list));
        assertTrue(await(() -> screen(page).contains("儿歌乐园")));
        ok(page, page.findViewById(R.id.cl_song_list_info));
        // OK on the card reopens the detail page with the same pageType and value extras that
        // opened it above.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("songListDetail", next.getStringExtra("pageType"));
        assertEquals("L2004", next.getStringExtra("value"));

        // Delete on the card removes the favourite on the server, as the next poll checks.
        ok(page, page.findViewById(R.id.iv_delete));
        assertTrue(await(() -> !server("blkg/favorite/list", ",\"type\":\"songlist\"").contains("L2004")));
    }

    @Test
    public void aFavouriteSingerIsInTheSingerTabAndOkOpensTheSingersPage() throws Exception {
        // A creator favourite is added directly on the server; the singer tab must list it after
        // switching.
        server("ssg/favorite/add", ",\"type\":\"creator\",\"code\":\"P1003\"");
        DataActivity page = open(DataActivity.class, "pageType", "myFavorite");
        ok(page, page.findViewById(R.id.favorites_tab_singer));
        assertTrue(await(() -> screen(page).contains("王菲")));
        ok(page, page.findViewById(R.id.cl_singer_info));
        Intent next = shadowOf(page).getNextStartedActivity();
        // The singer page intent carries the pageType, the singer's code and the display name.
        assertEquals("singerDetail", next.getStringExtra("pageType"));
        assertEquals("P1003", next.getStringExtra("value"));
        assertEquals("王菲", next.getStringExtra("name"));
    }

    @Test
    public void myRadioListsFavouriteMp3sAndOkPublishesThenHidesIt() throws Exception {
        server("ssg/favorite/add", ",\"type\":\"content\",\"code\":\"CP0000000010\"");
        DataActivity page = open(DataActivity.class, "pageType", "myRadio");
        // The button's second child is its label; its text tells which action the next OK will
        // take.
        TextView publish = (TextView) ((ViewGroup) page.findViewById(R.id.dbv_public_hide_radio)).getChildAt(1);
        // Waits for both the song and a "publish" label, so the first OK publishes rather than
        // hides.
        assertTrue(await(() -> screen(page).contains("两只老虎")
                && page.getString(R.string.public_radio).equals(publish.getText().toString())));

        ok(page, page.findViewById(R.id.dbv_public_hide_radio));
        // Publishing sets openRadio on the user's server record, and the label then offers to hide
        // the radio.
        assertTrue(await(() -> server("blkg/user/get-user-info", "").contains("\"openRadio\":true")));
        assertTrue(await(() -> page.getString(R.string.hide_the_radio).equals(publish.getText().toString())));
        // Idle time between the two presses so that the second one counts as a new press.
        Remote.idle(400);
        ok(page, page.findViewById(R.id.dbv_public_hide_radio));
        assertTrue(await(() -> server("blkg/user/get-user-info", "").contains("\"openRadio\":false")));
    }

    @Test
    public void twoQuickOksOnPublishLeaveTheRadioPublishedAndOfferToHideIt() throws Exception {
        server("ssg/favorite/add", ",\"type\":\"content\",\"code\":\"CP0000000010\"");
        DataActivity page = open(DataActivity.class, "pageType", "myRadio");
        TextView publish = (TextView) ((ViewGroup) page.findViewById(R.id.dbv_public_hide_radio)).getChildAt(1);
        assertTrue(await(() -> screen(page).contains("两只老虎")
                && page.getString(R.string.public_radio).equals(publish.getText().toString())));

        // a slow network: the second OK comes before the server answers the first
        synchronized (standIns.app) {
            ok(page, page.findViewById(R.id.dbv_public_hide_radio));
            ok(page, page.findViewById(R.id.dbv_public_hide_radio));
        }
        // After the lock is released, 1 s lets both requests finish; the radio must end published
        // and not toggled back off.
        Remote.idle(1000);
        assertTrue(server("blkg/user/get-user-info", "").contains("\"openRadio\":true"));
        assertEquals(page.getString(R.string.hide_the_radio), publish.getText().toString());
    }
}
