/*
 * Static shortcuts that pass each request to the SkinLoader singleton, so callers need no instance
 * of this class. The lookup in the theme package and the fallback to the app's own resources both
 * happen in SkinLoader.
 */
package com.torrono.skinlibrary.resource;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.torrono.skinlibrary.loader.SkinLoader;

/**
 * 按资源取当前皮肤的图片和颜色：皮肤包有同名资源时用皮肤的，否则用应用自己的
 */
public class SkinResourceHelper {

    public static Drawable getDrawable(@DrawableRes int resId) {
        return SkinLoader.getInstance().getDrawable(resId);
    }

    public static ColorStateList getColorStateList(@ColorRes int resId) {
        return SkinLoader.getInstance().getColorStateList(resId);
    }
}
