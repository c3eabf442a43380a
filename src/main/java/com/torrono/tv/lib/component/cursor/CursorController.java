/*
 * Drives one CursorView for the focused view: bindView or bindConfig turns a view's CursorConfig
 * into a scale for that view, plus a cursor type and a container for the overlay. apply scales the
 * view first and then hands it to CursorView.updateCursor, so the cursor measures the view after
 * scaling. A suspended flag is set by suspend and cleared only by show or showCursor; while it is
 * set, apply detaches the overlay instead of drawing it. hide keeps the overlay attached but stops
 * drawing, and remove detaches it; both end any running shake first.
 */
package com.torrono.tv.lib.component.cursor;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

public class CursorController {
    private CursorView cursorView;

    private boolean suspended;

    private CursorController(CursorView cursorView) {
        suspended = false;
        this.cursorView = cursorView;
    }

    public static CursorController create(Context context) {
        return new CursorController(new CursorView(context.getApplicationContext()));
    }

    public void bindView(View view) {
        // Views that do not implement CursorConfig are ignored, and the cursor stays where it was.
        if (view instanceof CursorConfig) {
            CursorConfig cursorConfig = (CursorConfig) view;
            bindConfig(view, cursorConfig);
        }
    }

    public void bindConfig(View view, CursorConfig cursorConfig) {
        // A null config detaches the overlay rather than drawing with the previous type.
        if (cursorConfig == null) {
            remove();
            return;
        }
        float scale = cursorConfig.getScale();
        Class<? extends CursorType> cursorClass = cursorConfig.getCursorClass();
        int containerId = cursorConfig.getCursorContainerId();
        apply(view, scale, cursorClass, containerId);
    }

    public void apply(View view, float scale, Class<? extends CursorType> cursorClass, @LayoutRes int containerId) {
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        if (cursorView != null) {
            if (suspended) {
                remove();
            } else {
                show();
                cursorView.updateCursor(view, cursorClass, containerId);
            }
        }
    }

    public void show() {
        showCursor(false);
    }

    public void showCursor(boolean invalidate) {
        suspended = false;
        if (cursorView != null) {
            cursorView.showCursor(invalidate);
        }
    }

    public void hide() {
        if (cursorView != null) {
            stopShake();
            cursorView.hideCursor();
        }
    }

    public void remove() {
        if (cursorView != null) {
            stopShake();
            cursorView.removeFromContainer();
        }
    }

    public void shake(View view, float swing, ShakeDirection direction) {
        if (cursorView != null) {
            cursorView.startShakeAnim(view, swing, direction);
        }
    }

    public void stopShake() {
        if (cursorView != null) {
            cursorView.endShakeAnim();
        }
    }

    public void suspend() {
        suspended = true;
        remove();
    }
}
