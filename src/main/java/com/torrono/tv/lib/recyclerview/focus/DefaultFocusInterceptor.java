/*
 * Base FocusInterceptor whose four direction callbacks all return false without touching the list
 * or the view; a subclass overrides only the directions it needs.
 */
package com.torrono.tv.lib.recyclerview.focus;

import android.view.View;

import com.torrono.tv.lib.recyclerview.TvRecyclerView;

public class DefaultFocusInterceptor implements FocusInterceptor {

    /**
     * Simple name of the runtime subclass, not of this class.
     */
    protected final String logTag = getClass().getSimpleName();

    @Override
    public boolean onFocusUp(TvRecyclerView parent, View view, boolean down) {
        return false;
    }

    @Override
    public boolean onFocusDown(TvRecyclerView parent, View view, boolean down) {
        return false;
    }

    @Override
    public boolean onFocusLeft(TvRecyclerView parent, View view, boolean down) {
        return false;
    }

    @Override
    public boolean onFocusRight(TvRecyclerView parent, View view, boolean down) {
        return false;
    }
}
