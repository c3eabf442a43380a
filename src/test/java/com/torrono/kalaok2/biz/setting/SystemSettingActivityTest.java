package com.torrono.kalaok2.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.biz.setting.activity.SystemSettingActivity;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.testing.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** System settings (column blkg_my_set_column): the user's toggles from the server, changed and saved with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SystemSettingActivityTest {

    private static final String USER = "setting-user";

    @Rule
    public final StandIns standIns = new StandIns();

    private final String savedUserId = UserConfig.getUserId();
    /** The settings the page loads and saves: the app keeps them (SystemSetHelper) for the pages of later tests. */
    private static final String[] KEYS = {"all_play", "player", "accompaniment", "high_definition", "song_point",
            "adjustment_voice", "share_news", "system_news", "open_radio", "app_barrage", "switch_url"};
    private final HashMap<String, String> savedSettings = new HashMap<>();

    @Before
    public void savedEarlier() {
        for (String key : KEYS) {
            String value = SystemSetHelper.getSettingOrDefault(key, "\u0000");
            savedSettings.put(key, "\u0000".equals(value) ? null : value);
        }
        UserConfig.setUserId2(USER);
        // "player" 2 is a value the page doesn't show as a toggle
        standIns.app.answer("blkg/user/update-user-setting", "{\"userId\":\"" + USER
                + "\",\"userSetting\":\"{\\\"all_play\\\":\\\"1\\\",\\\"player\\\":\\\"2\\\",\\\"song_point\\\":\\\"0\\\"}\"}", null);
    }

    @After
    public void tearDown() {
        UserConfig.setUserId2(savedUserId);
        SystemSetHelper.updateUserSystemSet(savedSettings);
    }

    private String saved() {
        return standIns.app.answer("blkg/user/get-user-setting", "{\"userId\":\"" + USER + "\"}", null);
    }

    private static RecyclerView shown(SystemSettingActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_system_setting);
        Remote.await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0 && list.findFocus() != null);
        return list;
    }

    @Test
    public void okTogglesAndBackAsksToSaveWhichReachesTheServer() throws Exception {
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        RecyclerView list = shown(activity);
        // the user's own values over the server's defaults: ten toggles ("player" 2 is not one), eight on the page
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("全局播放", ((TextView) list.getChildAt(0).findViewById(R.id.tv_switch_name)).getText().toString());
        assertTrue(((ToggleButton) list.getChildAt(0).findViewById(R.id.tb_switch)).isChecked());
        assertEquals("歌曲伴唱", ((TextView) list.getChildAt(1).findViewById(R.id.tv_switch_name)).getText().toString());
        assertTrue(((ToggleButton) list.getChildAt(1).findViewById(R.id.tb_switch)).isChecked());
        assertEquals("K歌打分", ((TextView) list.getChildAt(3).findViewById(R.id.tv_switch_name)).getText().toString());
        assertFalse(((ToggleButton) list.getChildAt(3).findViewById(R.id.tb_switch)).isChecked());

        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(((ToggleButton) list.getChildAt(0).findViewById(R.id.tb_switch)).isChecked());

        Remote.press(activity, KeyEvent.KEYCODE_BACK);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        Remote.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(saved(), saved().contains("\\\"all_play\\\":\\\"0\\\""));
        assertTrue(saved(), saved().contains("\\\"player\\\":\\\"2\\\""));
    }

    @Test
    public void downMovesToTheNextToggle() throws Exception {
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        RecyclerView list = shown(activity);
        boolean first = ((ToggleButton) list.getChildAt(0).findViewById(R.id.tb_switch)).isChecked();
        boolean second = ((ToggleButton) list.getChildAt(1).findViewById(R.id.tb_switch)).isChecked();
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        Remote.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(first, ((ToggleButton) list.getChildAt(0).findViewById(R.id.tb_switch)).isChecked());
        assertEquals(!second, ((ToggleButton) list.getChildAt(1).findViewById(R.id.tb_switch)).isChecked());
    }

    @Test
    public void backWithoutChangeClosesWithoutAsking() throws Exception {
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        shown(activity);
        Remote.press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
