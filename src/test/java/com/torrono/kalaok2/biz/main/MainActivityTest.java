/*
 * Robolectric tests that open MainActivity on a landscape 960x540 dp television configuration and
 * drive it only through Remote's key presses, much as a user with a remote would. Each test sets
 * the "agre" value in the "h5_cache" prefs before building the activity, because that value
 * decides whether the privacy page or the login page opens first. Work that finishes later is
 * waited for with Remote.await, which polls every 20 ms for up to 10 s. Started pages are read
 * with getNextStartedActivity, which takes intents off a queue in order, so earlier pages must be
 * drained before the one under test is checked. Static state such as BaseConfig.loginType is saved
 * and restored in finally blocks so that later tests start from the same values. The private
 * helpers at the end walk view trees to gather text, find tiles and find focus.
 */
package com.torrono.kalaok2.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.main.dialog.OkboxDialogFragment;
import com.torrono.kalaok2.biz.message.activity.MyMessageActivity;
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.kalaok2.helper.AccountHelper;
import com.torrono.kalaok2.biz.play.PlayRig;
import com.torrono.kalaok2.biz.search.activity.OkboxActivity;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.testing.StandIns;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The home screen once open (started as the splash starts it): columns from the server config switched with the
 * remote, tiles and the mine panel opening their pages, first-run pages, Back and the upgrade check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class MainActivityTest {

    /**
     * JUnit applies this rule around every test. Tests call its launch() to get a user id, and use
     * its app to set the answers and upgrade offers the activity receives.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Gives the "pageCode" argument of the fragment shown in fl_container, or null while no
     * fragment is attached yet, so awaiting a non-null result waits for the first column. It
     * assumes the attached fragment carries arguments.
     */
    private static String shownColumn(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        return fragment == null ? null : fragment.getArguments().getString("pageCode");
    }

    @Test
    public void columnsFromServerSwitchWithRemoteAndBackReturnsToDefault() throws Exception {
        // With 1 here, setup opens the login page instead of the privacy page; the first-run test
        // below shows both cases.
        PrefsUtils.putInt("h5_cache", "agre", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The column fragment is added only after asynchronous loading, so the test polls for it
        // instead of reading it right after setup.
        Remote.await(() -> shownColumn(activity) != null);
        // blkg_nav_home_column group 0 of the catalogue: recommend, radio, my; the default column is recommend
        assertEquals("blkg_home_recommend_column", shownColumn(activity));

        // One RIGHT press moves from the default column to the next one in the group, the radio
        // column.
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        Remote.await(() -> "blkg_home_radio_column".equals(shownColumn(activity)));
        assertEquals("blkg_home_radio_column", shownColumn(activity));

        // On a column other than the default, Back returns to the default column rather than
        // leaving the page.
        Remote.press(activity, KeyEvent.KEYCODE_BACK);
        Remote.await(() -> "blkg_home_recommend_column".equals(shownColumn(activity)));
        assertEquals("blkg_home_recommend_column", shownColumn(activity));

        // Back on the default column, with the exit popup on in the server's settings, shows the exit page
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // pages the start-up flow opened before
        }
        // The empty loop above drains every queued intent, so the next read returns only what this
        // Back press starts.
        Remote.press(activity, KeyEvent.KEYCODE_BACK);
        Intent[] page = new Intent[1];
        // A one-element array lets the lambda keep the intent it took off the queue, since a
        // lambda cannot assign a local variable.
        Remote.await(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("page/exit.html", page[0].getStringExtra("url"));
        // Back on the default column opens the exit page and does not finish the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signedInUserGetsTheOpeningPopupOnTheNextStart() throws Exception {
        // The first launch() runs before a union id is stored and the second runs after it, so the
        // second start sees a stored user.
        standIns.launch();
        AccountHelper account = AccountHelper.getInstance(RuntimeEnvironment.getApplication());
        try {
            account.setUnionId("wx-union-1"); // signed in with WeChat (its sign-in service can't be reached here)
            PrefsUtils.putInt("h5_cache", "agre", 1);
            // the next start checks the stored user against the user server; the opening popup is on in its settings
            standIns.launch();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent[] page = new Intent[1];
            Remote.await(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(WebViewActivity.class.getName(), page[0].getComponent().getClassName());
            assertEquals("page/enter.html", page[0].getStringExtra("url"));
        } finally {
            account.setUnionId("");
        }
    }

    @Test
    public void jumpColumnExtraOpensThatColumn() throws Exception {
        PrefsUtils.putInt("h5_cache", "agre", 1);
        // The column code "my" selects the column whose pageCode is "blkg_home_my_column".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("jumpColumnCode", "my").putExtra("focusType", "tab");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Remote.await(() -> shownColumn(activity) != null);
        assertEquals("blkg_home_my_column", shownColumn(activity));
    }

    @Test
    public void firstRunOpensPrivacyPageThenLoginPageWhileNotLoggedIn() throws Exception {
        // With 0, setup opens the privacy page at once, so it is read right after setup with no
        // await.
        PrefsUtils.putInt("h5_cache", "agre", 0);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent privacy = shadowOf(first).getNextStartedActivity();
        assertNotNull(privacy);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(SystemSetHelper.getSetting("privacy_policy_url"), privacy.getStringExtra("url"));

        // A second activity built with the value set to 1 skips the privacy page and opens the
        // login page for a user who is not logged in.
        PrefsUtils.putInt("h5_cache", "agre", 1);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent login = shadowOf(again).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(SystemSetHelper.getSetting("wechat_login_url"), login.getStringExtra("url"));
    }

    @Test
    public void okOnATileOfTheColumnOpensItsPage() throws Exception {
        PrefsUtils.putInt("h5_cache", "agre", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The login page is taken off the queue here so the later read returns the page opened by
        // the tile.
        shadowOf(activity).getNextStartedActivity(); // the login page of a user not logged in
        Remote.await(() -> activity.findViewById(R.id.rv_dynamic) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_dynamic)).getChildCount() > 0);

        // down from the tab bar into the first row (blkg_t7: song list L2001), OK opens the song-list page
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // OK on the first tile of the first row starts PageDetailActivity with pageType
        // "songListDetail" and the tile's value "L2001".
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("songListDetail", page.getStringExtra("pageType"));
        assertEquals("L2001", page.getStringExtra("value"));

        // the bottom row's "back to top" takes focus back to the first row; beside it the AI pick of a column
        // that carries an ai_tag_code
        RecyclerView rows = activity.findViewById(R.id.rv_dynamic);
        // At most 12 presses: DOWN moves through the rows, and once focus lands on the AI view
        // beside "back to top" a LEFT press moves it across. The bound ends the loop if focus
        // never arrives, and the assert below then fails.
        for (int i = 0; i < 12 && !hasFocus(activity, R.id.view_go_back); i++) {
            Remote.press(activity, hasFocus(activity, R.id.view_ai) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue(hasFocus(activity, R.id.view_go_back));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_ai).getVisibility());
        // its tag dialog: the six tags of a row stand whole, side by side, within the dialog
        Remote.ok(activity, activity.findViewById(R.id.view_ai));
        // The tag dialog is the one shown last. Its tags fill in later, so the test waits for at
        // least six of them.
        RecyclerView tags = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        Remote.await(() -> tags.getChildCount() >= 6);
        assertEquals(tags.getChildAt(0), tags.getRootView().findFocus()); // its first tag has the focus
        Rect seen = new Rect();
        // Each of the six tags must be fully visible (its visible width equals its width), and its
        // left edge must not come before the previous tag's right edge. right starts at 0 and
        // takes seen.right after each step; for example, if tag 0 spans 10..110, tag 1 must start
        // at 110 or later.
        for (int i = 0, right = 0; i < 6; i++, right = seen.right) {
            View tag = tags.getChildAt(i);
            assertTrue(tag.getGlobalVisibleRect(seen) && seen.width() == tag.getWidth() && seen.left >= right);
        }
        // The dialog has its own window, so Back goes to it through pressOnDialog to close it.
        Remote.pressOnDialog(KeyEvent.KEYCODE_BACK);
        Remote.ok(activity, activity.findViewById(R.id.view_go_back));
        // After "back to top", the focused view must sit inside the row at adapter position 0.
        View row = rows.findContainingItemView(activity.getWindow().getDecorView().findFocus());
        assertEquals(0, rows.getChildAdapterPosition(row));
    }

    @Test
    public void leftFromTheFirstTileOpensThePhonePairingDialogAndAnyArrowClosesIt() throws Exception {
        PrefsUtils.putInt("h5_cache", "agre", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Remote.await(() -> activity.findViewById(R.id.rv_dynamic) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_dynamic)).getChildCount() > 0);
        // into the grid, then left until the left edge of the row
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // LEFT is pressed at most four times. After each press all fragments are scanned, and the
        // ternary keeps any OkboxDialogFragment already found.
        OkboxDialogFragment okbox = null;
        for (int i = 0; i < 4 && okbox == null; i++) {
            Remote.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                okbox = fragment instanceof OkboxDialogFragment ? (OkboxDialogFragment) fragment : okbox;
            }
        }
        assertNotNull(okbox);
        Dialog dialog = okbox.getDialog();
        assertTrue(dialog.isShowing());
        // The dialog's room text must not be empty.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_room)).getText().length() > 0);

        // the release of the LEFT key that opened it reaches the dialog's window, then any arrow closes it
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        // The dialog first receives the release of the LEFT key that opened it; only then does an
        // arrow press close it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Runs pending main-thread work before the dialog's state is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void minePanelShowsTheUserSignsInAndOpensMessages() throws Exception {
        // launch() returns the user id that the account text must show.
        String user = standIns.launch();
        standIns.app.answer("blkg/score-report/save", "{\"userId\":\"" + user + "\",\"songCode\":\"S0001\",\"score\":95}", null);
        PrefsUtils.putInt("h5_cache", "agre", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("jumpColumnCode", "my").putExtra("focusType", "tab");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(activity).getNextStartedActivity();
        // The user info arrives asynchronously, so the test waits until the honour text takes its
        // final "…荣誉" form.
        Remote.await(() -> activity.findViewById(R.id.tv_honor) != null
                && ((TextView) activity.findViewById(R.id.tv_honor)).getText().toString().endsWith("荣誉"));
        assertEquals(user, ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("40荣誉", ((TextView) activity.findViewById(R.id.tv_honor)).getText().toString());
        // two medals owned, none worn: no honour name
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_honor_name)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_unread_msg)).getText().toString());
        // on the 我的消息 button, with the button's picture
        Rect button = new Rect();
        Rect count = new Rect();
        Rect picture = new Rect();
        // getHitRect gives each rect in its parent's coordinates, and the next assert checks that
        // the badge and the picture lie within the button's rect.
        activity.findViewById(R.id.cl_my_message).getHitRect(button);
        activity.findViewById(R.id.tv_unread_msg).getHitRect(count);
        activity.findViewById(R.id.iv_my_message).getHitRect(picture);
        assertTrue(button.contains(count) && button.contains(picture));

        TextView signIn = activity.findViewById(R.id.btn_sign_in);
        signIn.requestFocus();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The sign-in answer arrives later, so the test waits for the button text to change.
        Remote.await(() -> "今日已签到".contentEquals(signIn.getText()));
        assertEquals("今日已签到", signIn.getText().toString());
        // signed in today (the user info says so): a second OK only tells so
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The toast's first TextView, found depth-first, holds its message.
        TextView toast = (TextView) findText(ShadowToast.getLatestToast().getView());
        assertEquals("亲，今天已经签过到了", toast.getText().toString());

        activity.findViewById(R.id.cl_my_message).requestFocus();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent messages = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
    }

    @Test
    public void standaloneBuildFindsANewerApkAndInstallsItWhenAccepted() throws Exception {
        // loginType is a static field shared by every test in the process, so its value is saved
        // here and restored in finally.
        String loginType = BaseConfig.loginType;
        BaseConfig.loginType = "standalone";
        try {
            // The notes "修复<br/>若干问题" must appear as "修复\n若干问题", two lines in the message view.
            MainActivity activity = homeOfferingAnUpgrade("optional", "修复<br/>若干问题");
            // Any page started during setup is drained so that the next read is the install
            // intent.
            shadowOf(activity).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("修复\n若干问题", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
            assertEquals(2, ((TextView) dialog.findViewById(R.id.tv_message)).getLineCount()); // each line of the notes

            // Confirm downloads the file and then starts a VIEW intent with the package-archive
            // type, so the test waits for it.
            dialog.findViewById(R.id.btn_confirm).performClick();
            Intent[] install = new Intent[1];
            Remote.await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The download lands in the files folder under the last segment of the offered path,
            // "apk/kalaok2-upgrade.apk".
            assertTrue(new File(activity.getFilesDir(), "kalaok2-upgrade.apk").length() > 0);
        } finally {
            BaseConfig.loginType = loginType;
            // FileProvider keeps the roots it resolved (this test's data folder) for the process: forget them
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    @Test
    public void forcedUpgradeOffersOnlyTheUpdate() throws Exception {
        String loginType = BaseConfig.loginType;
        BaseConfig.loginType = "standalone";
        try {
            // With type "force", the cancel button is gone and confirm reads "立即更新".
            homeOfferingAnUpgrade("force", "修复若干问题");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
            assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
        } finally {
            BaseConfig.loginType = loginType;
        }
    }

    /** Home of a standalone build whose server offers a newer version ({@code type} optional or force), its prompt shown. */
    private MainActivity homeOfferingAnUpgrade(String type, String notes) {
        // The offered code is one above the build's versionCode, so the build sees a newer version
        // and shows the prompt.
        standIns.app.setUpgrade(BaseConfig.versionCode + 1, "9.9.9", "apk/kalaok2-upgrade.apk", type, notes);
        PrefsUtils.putInt("h5_cache", "agre", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Any dialog at all counts here; callers then check it is the upgrade prompt.
        Remote.await(() -> ShadowDialog.getLatestDialog() != null);
        return activity;
    }

    /** Home as the start flow leaves it: a signed-in unpaid user, the server's settings loaded, privacy agreed. */
    private static MainActivity home(String column) {
        PlayRig.startedAs("home-user", "free");
        PrefsUtils.putInt("h5_cache", "agre", 1);
        // Callers pass "" when they expect the default column, as the navigation and song-tile
        // tests do.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jumpColumnCode", column);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // For the same reason as in the tests above, this drains the login page.
        shadowOf(activity).getNextStartedActivity(); // the login page of a user not logged in
        return activity;
    }

    @Test
    public void navConfigShowsTheLogoAndTopRightOptionsWhichOpenTheirPages() throws Exception {
        MainActivity activity = home("");
        ViewGroup options = activity.findViewById(R.id.ll_option_container);
        // The options are added once the navigation config loads, so the test waits until both are
        // present.
        Remote.await(() -> options.getChildCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_logo).getVisibility());
        // The "|" that text() appends after each TextView makes the match end exactly at the end
        // of a text.
        assertTrue(text(options).contains("手机点歌|")); // the option's name is its word
        // up from the column to its tab, then right along the tabs and past the last one onto the options
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // At most six RIGHT presses, each followed by 300 ms of idling, because lists drop a key
        // that comes within 120 ms of the previous one.
        for (int i = 0; i < 6 && !options.hasFocus(); i++) {
            Remote.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
            Remote.idle(300);
        }
        assertTrue(options.getChildAt(1).hasFocus());
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(OkboxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void radioColumnShowsTheMiniRadioRankBoardsAndUserRadios() throws Exception {
        // home() does not go through Remote.open, so touch mode is switched off here. Otherwise
        // requestFocus on views that are not focusable in touch mode would do nothing.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MainActivity activity = home("radio");
        View rows = activity.getWindow().getDecorView();
        // the mini radio (playing a song of 情歌电台) beside the row's other materials
        Remote.await(() -> text(rows).contains("迷你电台|"));
        assertTrue(text(rows).contains("儿歌乐园|"));
        // UP from the cell below the radio reaches its buttons (ItemPresenterA7): OK on 暂停 pauses it
        ToggleButton play = activity.findViewById(R.id.btn_play);
        // The radio starts playing on its own, and the toggle turns checked once it does.
        Remote.await(play::isChecked);
        View mini = activity.findViewById(R.id.radioView);
        // Up to three DOWN presses reach the radio. One more DOWN then UP leaves the cell below it
        // and lands on the play button.
        for (int i = 0; i < 3 && !mini.hasFocus(); i++) {
            Remote.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(play.hasFocus());
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("播放", play.getText().toString());
        // time runs past the song's end (12 s): the radio stays paused on the same song
        TextView song = activity.findViewById(R.id.tv_song_name);
        String paused = song.getText().toString();
        Remote.idle(1000);
        // Idling 13 s on the looper carries time past the 12 s song, so an end-of-song step would
        // already have run if the radio were still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(paused + "|播放", song.getText() + "|" + play.getText());
        String shown = "";
        // Rows are recycled as focus moves down, so the text of every screen is appended to shown.
        // await(500, () -> false) always waits the full 500 ms.
        for (int i = 0; i < 12 && !shown.contains("小明的电台"); i++) {
            Remote.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
            Remote.await(500, () -> false);
            shown += text(rows);
        }
        // two rank boards with their songs, and the radio a user opened
        assertTrue(shown, shown.contains("排行榜|") && shown.contains("七里香|") && shown.contains("情非得已|"));
        assertTrue(shown.contains("小红的电台|") && shown.contains("小明的电台|"));
        // The tile found by its text is focused directly, and OK opens the radio page whose value
        // is "radio-host".
        tile(rows, "小红的电台").requestFocus();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent radio = shadowOf(activity).getNextStartedActivity();
        assertEquals(radio.toString(), "radio-host", radio.getStringExtra("value"));
    }

    @Test
    public void gameColumnOffersTheGameAndItsSongList() throws Exception {
        MainActivity activity = home("game");
        // The game panel appears only after the column loads, so the test waits for it.
        Remote.await(() -> activity.findViewById(R.id.cl_play_game) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_play_game).getVisibility());
        activity.findViewById(R.id.cl_game_song_list).requestFocus();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageDetailActivity.class.getName(), list.getComponent().getClassName());
        // OK on the game's song list opens PageDetailActivity with the value "L2004".
        assertEquals("L2004", list.getStringExtra("value"));
    }

    @Test
    public void tabsCarryTheirNamesAndTheRemoteWalksTheMineTilesOnScreen() throws Exception {
        MainActivity activity = home("my");
        // The test waits for the mine panel to load before walking it with the remote.
        Remote.await(() -> activity.findViewById(R.id.iv_have_some_list) != null);
        assertTrue(text(activity.findViewById(R.id.rv_nav_bar)).contains("我的|"));
        // down from the tab into the panel, right to its right-hand column, down it to the foot, left along the foot
        int[] keys = {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT};
        // keys[i] must move focus to focused[i], and each focused view's bottom must stay within
        // the window's height.
        int[] focused = {R.id.iv_avatar_cursor, R.id.iv_have_some_list, R.id.iv_history_vod, R.id.iv_my_collection,
                R.id.iv_help_info, R.id.cl_my_message};
        int[] at = new int[2];
        for (int i = 0; i < keys.length; i++) {
            Remote.press(activity, keys[i]);
            assertTrue(hasFocus(activity, focused[i]));
            View view = activity.findViewById(focused[i]);
            view.getLocationOnScreen(at);
            assertTrue(at[1] + view.getHeight() <= activity.getWindow().getDecorView().getHeight());
        }
    }

    @Test
    public void songTileSendsAnUnpaidUserToTheOrderPage() throws Exception {
        MainActivity activity = home("");
        View[] tile = new View[1];
        // The "晴天" tile appears only after the column loads, so the test keeps searching until it
        // is found.
        Remote.await(() -> (tile[0] = tile(activity.getWindow().getDecorView(), "晴天")) != null);
        tile[0].requestFocus();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("html/order.html", order.getStringExtra("url"));
    }

    /** The view that takes focus for the innermost tile showing the text. */
    private static View tile(View view, String text) {
        // Children are searched depth-first before the view itself, so the innermost view holding
        // the text wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tile(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // If the matching view has nothing focusable in it, this returns null and the search moves
        // up. The enclosing group also contains the text, so it tries its own focusable view. For
        // example, "晴天|" matches the text "晴天" but not "晴天版".
        return text(view).contains(text + "|") ? focusable(view) : null;
    }

    private static View focusable(View view) {
        // The search stops as soon as the view itself is focusable; otherwise it returns the first
        // focusable descendant in depth-first order.
        for (int i = 0; !view.isFocusable() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = focusable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view.isFocusable() ? view : null;
    }

    /**
     * A TextView gives its text followed by "|", a group joins its children's results in order,
     * and any other view gives "". For example, a group holding "A" and "B" gives "A|B|".
     * Visibility is not checked.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Returns false when the view is not in the hierarchy yet, so loops can call it before a panel
     * is inflated.
     */
    private static boolean hasFocus(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.hasFocus();
    }

    /**
     * Returns the first TextView in depth-first order, or null when there is none.
     */
    private static View findText(View view) {
        if (view instanceof TextView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
