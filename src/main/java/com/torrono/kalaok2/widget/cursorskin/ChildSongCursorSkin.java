/*
 * A CursorType subclass that gives the child-song cursor drawable, the same px7 dimension as extra
 * space on all four sides, and scaling turned on. The inherited resolveDimen turns each dimension
 * resource into a float.
 */
package com.torrono.kalaok2.widget.cursorskin;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.component.cursor.CursorType;

public class ChildSongCursorSkin extends CursorType {
    @Override
    public int getResId() {
        return R.drawable.ic_cursor_skin_child_song;
    }

    @Override
    public float getExtraLeft() {
        return resolveDimen(R.dimen.px7);
    }

    @Override
    public float getExtraTop() {
        return resolveDimen(R.dimen.px7);
    }

    @Override
    public float getExtraRight() {
        return resolveDimen(R.dimen.px7);
    }

    @Override
    public float getExtraBottom() {
        return resolveDimen(R.dimen.px7);
    }

    @Override
    public boolean isScaleEnabled() {
        return true;
    }
}
