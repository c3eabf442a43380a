/*
 * Reads and writes typed values in SharedPreferences, one call per value. Each method picks its
 * store the same way: the named private file when the app context exists and the name is
 * non-empty, otherwise the app's default preferences. A null or empty file name therefore silently
 * targets that shared default store. Writers commit synchronously before returning. The encrypted
 * pair builds one password from PrefsKeys through KeyBuilder and encrypts both the key and the
 * value with it, so entries written by putEncryptedString are readable only through
 * getEncryptedString.
 */
package com.torrono.tv.lib.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.torrono.tv.lib.utils.AppContext;
import com.torrono.tv.lib.utils.crypto.CryptoUtils;
import com.torrono.tv.lib.utils.crypto.KeyBuilder;

/**
 * 在SharedPreferences中存取值,支持数据加密
 */
public class PrefsUtils {

    /**
     * commit's success flag is ignored, so a failed write passes silently; the same holds for
     * every writer below.
     */
    public static void putInt(String sharedFile, String key, int value) {
        SharedPreferences.Editor editor;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharedFile)) {
            editor = AppContext.getContext().getSharedPreferences(sharedFile, Context.MODE_PRIVATE).edit();
        } else {
            editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
        }

        if (editor != null) {
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static int getInt(String sharedFile, String key, int defValue) {
        SharedPreferences preferences;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharedFile)) {
            preferences = AppContext.getContext().getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        } else {
            preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        }
        if (preferences != null) {
            return preferences.getInt(key, defValue);
        }
        return -1;
    }

    public static void putLong(String sharedFile, String key, Long value) {
        SharedPreferences.Editor editor;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharedFile)) {
            editor = AppContext.getContext().getSharedPreferences(sharedFile, Context.MODE_PRIVATE).edit();
        } else {
            editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
        }

        if (editor != null) {
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * defValue is an int widened to long, e.g. 5 becomes 5L when the key is absent.
     */
    public static long getLong(String sharedFile, String key, int defValue) {
        SharedPreferences preferences;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharedFile)) {
            preferences = AppContext.getContext().getSharedPreferences(sharedFile, Context.MODE_PRIVATE);
        } else {
            preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        }
        return preferences.getLong(key, defValue);
    }

    public static void putString(String sharedFile, String key, String value) {
        SharedPreferences.Editor editor;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharedFile)) {
            editor = AppContext.getContext().getSharedPreferences(sharedFile, Context.MODE_PRIVATE).edit();
        } else {
            editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
        }

        if (editor != null) {
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static String getString(String sharefile, String key, String defValue) {
        SharedPreferences preferences;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharefile)) {
            preferences = AppContext.getContext().getSharedPreferences(sharefile,
                    Context.MODE_PRIVATE);
        } else {
            preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        }
        // If a value of another type is stored under key, getString throws ClassCastException; the
        // other typed getters behave the same way.
        return preferences.getString(key, defValue);
    }

    public static void putFloat(String sharedFile, String key, float value) {
        SharedPreferences.Editor editor;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharedFile)) {
            editor = AppContext.getContext().getSharedPreferences(sharedFile, Context.MODE_PRIVATE).edit();
        } else {
            editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
        }

        if (editor != null) {
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    public static float getFloat(String sharefile, String key, float defValue) {
        SharedPreferences preferences;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharefile)) {
            preferences = AppContext.getContext().getSharedPreferences(sharefile,
                    Context.MODE_PRIVATE);
        } else {
            preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        }
        return preferences.getFloat(key, defValue);
    }

    public static void putBoolean(String sharedFile, String key, boolean value) {
        SharedPreferences.Editor editor;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharedFile)) {
            editor = AppContext.getContext().getSharedPreferences(sharedFile, Context.MODE_PRIVATE).edit();
        } else {
            editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
        }

        if (editor != null) {
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static boolean getBoolean(String sharefile, String key, boolean defValue) {
        SharedPreferences preferences;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharefile)) {
            preferences = AppContext.getContext().getSharedPreferences(sharefile,
                    Context.MODE_PRIVATE);
        } else {
            preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        }
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Checks for the key exactly as given, so an entry written by putEncryptedString is found only
     * under its encrypted key, not the plain one.
     */
    public static boolean contains(String sharefile, String key) {
        SharedPreferences preferences;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharefile)) {
            preferences = AppContext.getContext().getSharedPreferences(sharefile,
                    Context.MODE_PRIVATE);
        } else {
            preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        }
        return preferences.contains(key);
    }

    /**
     * Removing an absent key still commits and changes nothing.
     */
    public static void remove(String sharedFile, String key) {
        SharedPreferences.Editor editor;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharedFile)) {
            editor = AppContext.getContext().getSharedPreferences(sharedFile, Context.MODE_PRIVATE).edit();
        } else {
            editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
        }

        if (editor != null) {
            editor.remove(key);
            editor.commit();
        }
    }

    public static void clear(String sharedFile) {
        SharedPreferences.Editor editor;
        if (AppContext.getContext() != null && !TextUtils.isEmpty(sharedFile)) {
            editor = AppContext.getContext().getSharedPreferences(sharedFile, Context.MODE_PRIVATE).edit();
        } else {
            editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
        }

        if (editor != null) {
            // clear() removes every key in the chosen file. With an empty name that is the whole
            // default store, which other callers of this class with an empty name also use.
            editor.clear().commit();
        }
    }

    /**
     * Inputs to KeyBuilder.build for the password of the encrypted methods. Changing either array,
     * or the constant passed with them, changes the password, and entries already stored encrypted
     * can no longer be read back as written.
     */
    interface PrefsKeys {
        // 密钥占位
        int[] keyTable = {0};
        int[] keyOrder = {0, 1};
    }

    public static void putEncryptedString(String sharedFile, String key, String value) {
        String password = KeyBuilder.build(PrefsKeys.keyTable, PrefsKeys.keyOrder, 0x0CB);
        // The key is encrypted with the same password as the value. getEncryptedString finds the
        // entry only because encrypting the same key again yields the same string.
        String encryptedKey = CryptoUtils.encryptUrlSafe(password, key);
        putString(sharedFile,
                encryptedKey,
                CryptoUtils.encryptUrlSafe(password, value));
    }

    /**
     * E.g. with no entry, defValue "x" returns "x", while defValue "" or null returns "". A stored
     * value is decrypted with the password rebuilt exactly as putEncryptedString builds it.
     */
    public static String getEncryptedString(String sharedFile, String key, String defValue) {
        String password = KeyBuilder.build(PrefsKeys.keyTable, PrefsKeys.keyOrder, 0x0CB);
        String encryptedKey = CryptoUtils.encryptUrlSafe(password, key);
        // A missing entry yields a non-empty defValue as is. Otherwise an empty or null result
        // returns "", not defValue.
        String encryptedContent = getString(sharedFile, encryptedKey, null);
        if (encryptedContent == null && !TextUtils.isEmpty(defValue)) {
            return defValue;
        }
        if (!TextUtils.isEmpty(encryptedContent)) {
            return CryptoUtils.decryptUrlSafe(password, encryptedContent);
        } else {
            return "";
        }
    }
}
