/*
 * Uses the same drawable, px10 extras and scaling as CommonCursorSkin. Its only difference is
 * getTopOffset, which it overrides to return the px26 dimension, resolved through the inherited
 * resolveDimen like the other values.
 */
package com.torrono.kalaok2.widget.cursorskin;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.component.cursor.CursorType;

public class LargeCommonCursorSkin extends CursorType {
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
    public float getTopOffset() {
        return resolveDimen(R.dimen.px26);
    }

    @Override
    public boolean isScaleEnabled() {
        return true;
    }
}
