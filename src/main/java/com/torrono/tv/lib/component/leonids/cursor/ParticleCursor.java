package com.torrono.tv.lib.component.leonids.cursor;

import android.view.View;

/**
 * The particle effect of the focus cursor: stars around the focused view while it has focus.
 */
public class ParticleCursor extends LeonidsController {

    private boolean shown = true;

    /**
     * @param defaultConfig the effect of views whose strategy is DEFAULT
     */
    public ParticleCursor(ParticleDiffusionConfig defaultConfig) {
        this.defaultConfig = defaultConfig;
    }

    public void start(View view) {
        if (shown) {
            update(view);
        }
    }

    /**
     * Hidden, no view starts the effect, and a running one stops.
     */
    public void setShown(boolean shown) {
        this.shown = shown;
        if (!shown) {
            stop();
        }
    }
}
