/*
 * A CursorType subclass that gives the common cursor drawable, the px10 dimension as extra space
 * on all four sides, and scaling turned on, each value resolved through the inherited
 * resolveDimen.
 */
package com.torrono.kalaok2.widget.cursorskin;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.component.cursor.CursorType;

public class CommonCursorSkin extends CursorType {

    @Override
    public int getResId() {
        return R.drawable.ic_cursor_skin_common;
    }

    @Override
    public float getExtraLeft() {
        return resolveDimen(R.dimen.px10);
    }

    @Override
    public float getExtraTop() {
        return resolveDimen(R.dimen.px10);
    }

    @Override
    public float getExtraRight() {
        return resolveDimen(R.dimen.px10);
    }

    @Override
    public float getExtraBottom() {
        return resolveDimen(R.dimen.px10);
    }

    @Override
    public boolean isScaleEnabled() {
        return true;
    }
}
