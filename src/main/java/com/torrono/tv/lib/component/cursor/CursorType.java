/*
 * Describes a cursor style as a drawable resource plus insets and outsets. The offsets are insets,
 * scaled with the target view; the extras are outsets, scaled by CursorView's density ratio only
 * when isScaleEnabled is true.
 */
package com.torrono.tv.lib.component.cursor;

import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;

import com.torrono.tv.lib.utils.display.ResourceUtils;

public abstract class CursorType {
    public abstract int getResId();

    public float getTopOffset() {
        return 0;
    }

    public float getBottomOffset() {
        return 0;
    }

    public float getLeftOffset() {
        return 0;
    }

    public float getRightOffset() {
        return 0;
    }

    public abstract float getExtraLeft();

    public abstract float getExtraTop();

    public abstract float getExtraRight();

    public abstract float getExtraBottom();

    public abstract boolean isScaleEnabled();

    /**
     * Lets subclasses read their extras from dimension resources through ResourceUtils.
     */
    protected float resolveDimen(@DimenRes int dimenRes){
        return ResourceUtils.getDimensionPixelSize2(dimenRes);
    }

    public Drawable createDrawable() {
        return ResourceUtils.getDrawable(getResId());
    }
}
