package com.torrono.skinlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 皮肤状态检查：当前使用的主题保存为 ThemeBean 的 JSON，为空即为默认皮肤。
 * <p>The callers ask the one question "is the default skin in use" under several names; each of
 * them answers {@link #isDefaultSkin(Context)}. Likewise every JSON getter returns the saved theme.</p>
 */
public class SkinChecker {

    private static final String PREFS_NAME = "skin_loader";
    private static final String KEY_THEME_JSON = "custom_theme_json";

    /**
     * True while no theme package is in use, so pages show their own or network images.
     */
    public static boolean isDefaultSkin(Context context) {
        return TextUtils.isEmpty(getCustomSkinPath(context));
    }

    public static boolean isSkinEnabled(Context context) {
        return isDefaultSkin(context);
    }

    public static boolean isThemeActive(Context context) {
        return isDefaultSkin(context);
    }

    public static boolean isUsable(Context context) {
        return isDefaultSkin(context);
    }

    public static boolean isSkinLoaded(Context context) {
        return isDefaultSkin(context);
    }

    public static boolean hasSkin(Context context) {
        return isDefaultSkin(context);
    }

    public static boolean shouldLoadNetworkImage(Context context) {
        return isDefaultSkin(context);
    }

    public static boolean shouldRestoreDefault(Context context) {
        return isDefaultSkin(context);
    }

    /**
     * 当前主题的 ThemeBean JSON，默认皮肤时为空串
     */
    public static String getCustomSkinPath(Context context) {
        return prefs(context).getString(KEY_THEME_JSON, "");
    }

    public static String getThemeJson(Context context) {
        return getCustomSkinPath(context);
    }

    public static String getCurrentSkinJson(Context context) {
        return getCustomSkinPath(context);
    }

    /**
     * Written by the loader only: the theme JSON, or "" for the default skin.
     */
    public static void setCustomSkinPath(Context context, String themeJson) {
        prefs(context).edit().putString(KEY_THEME_JSON, themeJson).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
