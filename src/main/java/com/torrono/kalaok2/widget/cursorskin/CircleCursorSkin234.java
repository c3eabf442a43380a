/*
 * A CursorType subclass that gives the 234 circle cursor drawable and the px6 dimension as extra
 * space on every side. Unlike the child-song and common skins, it turns scaling off.
 */
package com.torrono.kalaok2.widget.cursorskin;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.component.cursor.CursorType;

public class CircleCursorSkin234 extends CursorType {
    @Override
    public int getResId() {
        return R.drawable.ic_cursor_skin_circle_234_234;
    }

    @Override
    public float getExtraLeft() {
        return resolveDimen(R.dimen.px6);
    }

    @Override
    public float getExtraTop() {
        return resolveDimen(R.dimen.px6);
    }

    @Override
    public float getExtraRight() {
        return resolveDimen(R.dimen.px6);
    }

    @Override
    public float getExtraBottom() {
        return resolveDimen(R.dimen.px6);
    }

    @Override
    public boolean isScaleEnabled() {
        return false;
    }
}
