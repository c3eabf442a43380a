/*
 * Gives page JavaScript a persistent key-value store backed by PrefsUtils. Every read and write
 * goes to the single "h5_cache" namespace, so all WebViews share these keys, and clear wipes only
 * this namespace. Typed getters return the caller's default when a key is absent. Encrypted
 * strings are written and read through a separate pair of methods.
 */
package com.torrono.androidframework.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torrono.tv.lib.utils.prefs.PrefsUtils;

public class H5CacheBridge extends BaseWebBridge {

    public H5CacheBridge(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @JavascriptInterface
    public void putInt(String key, int value) {
        PrefsUtils.putInt("h5_cache", key, value);
    }

    @JavascriptInterface
    public int getInt(String key, int defValue) {
        return PrefsUtils.getInt("h5_cache", key, defValue);
    }

    @JavascriptInterface
    public void putLong(String key, long value) {
        PrefsUtils.putLong("h5_cache", key, value);
    }

    /**
     * The default is an int widened to long, so a default outside the int range cannot be passed
     * from JavaScript.
     */
    @JavascriptInterface
    public long getLong(String key, int defValue) {
        return PrefsUtils.getLong("h5_cache", key, defValue);
    }

    @JavascriptInterface
    public void putString(String key, String value) {
        PrefsUtils.putString("h5_cache", key, value);
    }

    @JavascriptInterface
    public String getString(String key, String defValue) {
        return PrefsUtils.getString("h5_cache", key, defValue);
    }

    @JavascriptInterface
    public void putFloat(String key, float value) {
        PrefsUtils.putFloat("h5_cache", key, value);
    }

    @JavascriptInterface
    public float getFloat(String key, float defValue) {
        return PrefsUtils.getFloat("h5_cache", key, defValue);
    }

    @JavascriptInterface
    public void putBoolean(String key, boolean value) {
        PrefsUtils.putBoolean("h5_cache", key, value);
    }

    @JavascriptInterface
    public boolean getBoolean(String key, boolean defValue) {
        return PrefsUtils.getBoolean("h5_cache", key, defValue);
    }

    @JavascriptInterface
    public boolean isKeyExist(String key) {
        return PrefsUtils.contains("h5_cache", key);
    }

    @JavascriptInterface
    public void remove(String key) {
        // Removes one key of any type, including keys written in encrypted form.
        PrefsUtils.remove("h5_cache", key);
    }

    @JavascriptInterface
    public void clear() {
        PrefsUtils.clear("h5_cache");
    }

    @JavascriptInterface
    public void putStringDectyption(String key, String value) {
        // Values stored here go through PrefsUtils' encrypted path and should be read back with
        // getStringDecryption, not getString.
        PrefsUtils.putEncryptedString("h5_cache", key, value);
    }

    @JavascriptInterface
    public String getStringDecryption(String key, String defValue) {
        return PrefsUtils.getEncryptedString("h5_cache", key, defValue);
    }

}
