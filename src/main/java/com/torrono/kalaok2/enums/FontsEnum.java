/*
 * Loads each listed font from the app assets once, when the enum is first touched, so AppContext
 * must already hold a context by then.
 */
package com.torrono.kalaok2.enums;

import android.graphics.Typeface;

import com.torrono.tv.lib.utils.AppContext;

public enum FontsEnum {

    IMPACT("fonts/impact.ttf"),

    ;

    private Typeface mTypeface;

    FontsEnum(String fontName) {
        mTypeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), fontName);
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

}
