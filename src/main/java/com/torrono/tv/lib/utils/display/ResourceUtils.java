/*
 * Static lookups of strings, colors, dimensions and drawables, all resolved through the context
 * held by AppContext, so callers need no Context of their own but AppContext must hold one before
 * any call.
 */
package com.torrono.tv.lib.utils.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.torrono.tv.lib.utils.AppContext;

/**
 * 字符串,色值等资源文件工具类
 */
public class ResourceUtils {

    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private ResourceUtils() {
    }

    private static Context getContext() {
        return AppContext.getContext();
    }

    private static Resources getResources() {
        return getContext().getResources();
    }

    public static int getDimensionPixelSize2(@DimenRes int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    /**
     * Delegates to getDimensionPixelSize2, so both return the same rounded pixel size.
     */
    public static int getDimensionPixelSize(@DimenRes int resId) {
        return getDimensionPixelSize2(resId);
    }

    /**
     * Truncates the float dimension toward zero, e.g. 12.75 px becomes 12, unlike the
     * getDimensionPixelSize pair, which rounds.
     */
    public static int getDimension(@DimenRes int resId) {
        return (int) getResources().getDimension(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * formatArgs fill the string's format placeholders as String.format would.
     */
    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public static String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    public static String[] getStringArray(@ArrayRes int resId) {
        return getResources().getStringArray(resId);
    }

    public static Drawable getDrawable(@DrawableRes int drawableID) {
        //按图片原始尺寸设置边界
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableID);
        assert drawable != null;
        // A freshly loaded drawable has empty bounds, so sizing it here lets a caller such as
        // TextView.setCompoundDrawables draw it without further setup.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
