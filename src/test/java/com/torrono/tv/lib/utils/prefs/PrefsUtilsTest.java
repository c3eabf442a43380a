/*
 * Checks the static helpers of PrefsUtils, which take a preferences file name and a key. The tests
 * cover typed values that round-trip, defaults for missing keys, remove and clear, and an
 * encrypted string API. The encrypted test reads the same file directly through SharedPreferences
 * to show that the stored key and value differ from those passed in, and that rewriting a key
 * replaces its single entry.
 */
package com.torrono.tv.lib.utils.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrono.tv.lib.utils.AppContext;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Preferences as the app keeps its settings, plain and encrypted. */
@RunWith(RobolectricTestRunner.class)
public class PrefsUtilsTest {

    @Before
    public void useThisTestsApplication() {
        // AppContext keeps the application it first found; each test here has a new one.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void plainValuesRoundTripAndCanBeRemoved() {
        PrefsUtils.putInt("sp_blkg", "volume", 7);
        // The value is beyond int range, so a long that was truncated would not round-trip.
        PrefsUtils.putLong("sp_blkg", "lastLogin", 1700000000000L);
        PrefsUtils.putString("sp_blkg", "welcomeBg", "/cache/welcome.png");
        PrefsUtils.putBoolean("sp_blkg", "firstStart", false);
        PrefsUtils.putFloat("sp_blkg", "scale", 1.25f);

        assertEquals(7, PrefsUtils.getInt("sp_blkg", "volume", 0));
        assertEquals(1700000000000L, PrefsUtils.getLong("sp_blkg", "lastLogin", 0));
        assertEquals("/cache/welcome.png", PrefsUtils.getString("sp_blkg", "welcomeBg", ""));
        assertFalse(PrefsUtils.getBoolean("sp_blkg", "firstStart", true));
        // A delta of 0 works because 1.25 is exact in binary floating point.
        assertEquals(1.25f, PrefsUtils.getFloat("sp_blkg", "scale", 0f), 0f);
        // A key that was never written returns the caller's default, 3.
        assertEquals(3, PrefsUtils.getInt("sp_blkg", "missing", 3));

        PrefsUtils.remove("sp_blkg", "volume");
        assertFalse(PrefsUtils.contains("sp_blkg", "volume"));
        PrefsUtils.clear("sp_blkg");
        // After clear, the earlier value is gone and the default "" comes back.
        assertEquals("", PrefsUtils.getString("sp_blkg", "welcomeBg", ""));
    }

    @Test
    public void encryptedEntryRoundTripsAndIsStoredWithoutItsPlainKeyOrValue() {
        // The value contains '/', '+' and '=' to show these characters survive the round trip.
        PrefsUtils.putEncryptedString("secure", "refreshToken", "tok-12345/+=");

        assertEquals("tok-12345/+=", PrefsUtils.getEncryptedString("secure", "refreshToken", ""));
        assertEquals("", PrefsUtils.getEncryptedString("secure", "otherKey", ""));

        SharedPreferences raw = RuntimeEnvironment.getApplication()
                .getSharedPreferences("secure", Context.MODE_PRIVATE);
        Map<String, ?> entries = raw.getAll();
        // The raw file holds exactly one entry, so the pair is stored under one encoded key with
        // an encoded value.
        assertEquals(1, entries.size());
        Map.Entry<String, ?> entry = entries.entrySet().iterator().next();
        assertFalse(entry.getKey().contains("refreshToken"));
        assertFalse(String.valueOf(entry.getValue()).contains("tok-12345"));
        // Stored in the URL-safe form, without '+', '/' or '='.
        assertTrue(entry.getKey().matches("[A-Za-z0-9]+"));

        // Rewrites the same key with a new value.
        PrefsUtils.putEncryptedString("secure", "refreshToken", "tok-67890");
        assertEquals("tok-67890", PrefsUtils.getEncryptedString("secure", "refreshToken", ""));
        // Still one entry, so the same plain key maps to the same stored key on each write and
        // replaces the old entry rather than adding one.
        assertEquals(1, raw.getAll().size());
    }

    @Test
    public void missingEncryptedEntryGivesThePageItsDefault() {
        // "h5_cache" was never written in this test, so the caller's default comes back.
        assertEquals("guest", PrefsUtils.getEncryptedString("h5_cache", "nickname", "guest"));
    }
}
