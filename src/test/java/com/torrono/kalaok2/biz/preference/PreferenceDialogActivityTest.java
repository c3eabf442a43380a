package com.torrono.kalaok2.biz.preference;

import static com.torrono.kalaok2.biz.main.Remote.press;
import static com.torrono.kalaok2.biz.main.Remote.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.biz.play.PlayRig;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.preference.activity.PreferenceDialogActivity;
import com.torrono.kalaok2.biz.preference.activity.PreferenceManageActivity;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The taste-tag picker opened after signing in on the web page (PreferenceDialogActivity.start). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class PreferenceDialogActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    private PreferenceDialogActivity page;

    @Before
    public void setUp() {
        PlayRig.startedAs(PlayRig.USER, "free");
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceDialogActivity.start(web);
        Intent intent = shadowOf(web).getNextStartedActivity();
        page = Robolectric.buildActivity(PreferenceDialogActivity.class, intent).setup().get();
        Remote.idle();
    }

    private static String focusedText(Activity page) {
        View focused = page.getWindow().getDecorView().findFocus();
        while (focused instanceof ViewGroup && ((ViewGroup) focused).getChildCount() > 0) {
            focused = ((ViewGroup) focused).getChildAt(0);
        }
        return focused instanceof TextView ? ((TextView) focused).getText().toString() : String.valueOf(focused);
    }

    /** The colour the focused tile's name is drawn on (0 for none). */
    private int focusedNameShade() {
        Drawable shade = ((ViewGroup) page.getWindow().getDecorView().findFocus()).getChildAt(0).getBackground();
        return shade != null && shade.getCurrent() instanceof ColorDrawable ? ((ColorDrawable) shade.getCurrent()).getColor() : 0;
    }

    private String savedTags() {
        return standIns.app.answer("blkg/user/get-user-tags", "{\"userId\":\"" + PlayRig.USER + "\"}", null);
    }

    /** The page opens on its skip button; down reaches the first tile. */
    private void toFirstTile() {
        assertEquals("跳过", focusedText(page));
        press(page, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("KTV热歌", focusedText(page));
    }

    @Test
    public void pickedTagsAreSavedForTheUserWithTheirModules() {
        toFirstTile();
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        int picked = focusedNameShade();
        press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("抖音流行", focusedText(page));
        // a picked tag looks picked
        assertNotEquals(picked, focusedNameShade());
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(picked, focusedNameShade());

        View save = page.findViewById(R.id.btn_save);
        save.requestFocus();
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(await(page::isFinishing));
        String tags = savedTags();
        // the tags' codes, each module code once
        assertTrue(tags, tags.contains("[\"96776380\",\"51493042\",\"96776383\",\"96776381\"]"));
    }

    @Test
    public void manageMyTagsShowsEachCategoryWithItsTags() {
        // the "my tags" tile of the mine column
        PageRouter.routeToPage(page, "blkg_my_tag_column", "column", "");
        Intent intent = shadowOf(page).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        PreferenceManageActivity manage = Robolectric.buildActivity(PreferenceManageActivity.class, intent).setup().get();
        // focus on 节日's first tag, whenever the server answers; 节日 stands at the top: the page opens unscrolled
        assertTrue(await(() -> "儿童节".equals(focusedText(manage))));
        assertEquals(0, manage.findViewById(R.id.vertical_center_scroll_view).getScrollY());
        RecyclerView theme = manage.findViewById(R.id.rv_theme);
        assertTrue(await(() -> theme.getAdapter().getItemCount() == 5));
        assertEquals(2, ((RecyclerView) manage.findViewById(R.id.rv_language)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) manage.findViewById(R.id.rv_mood)).getAdapter().getItemCount());
        assertTrue(await(() -> theme.getChildCount() == 5));
        assertEquals("KTV热歌", ((TextView) ((ViewGroup) theme.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void noMoreThanFiveTagsCanBePicked() {
        toFirstTile();
        for (int i = 0; i < 6; i++) {
            press(page, KeyEvent.KEYCODE_DPAD_CENTER);
            press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        page.findViewById(R.id.btn_save).requestFocus();
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(await(page::isFinishing));
        String tags = savedTags();
        assertTrue(tags, tags.contains("96776385"));   // the fifth tile, 综艺节目
        assertFalse(tags, tags.contains("90308039"));  // the sixth, 经典老歌, was refused
    }
}
