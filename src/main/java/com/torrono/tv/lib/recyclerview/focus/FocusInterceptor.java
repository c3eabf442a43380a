/*
 * Contract with one callback per arrow direction; each gets the TvRecyclerView, a view and a down
 * flag, and returns a boolean.
 */
package com.torrono.tv.lib.recyclerview.focus;

import android.view.View;

import com.torrono.tv.lib.recyclerview.TvRecyclerView;

public interface FocusInterceptor {

    boolean onFocusUp(TvRecyclerView parent, View view, boolean down);

    boolean onFocusDown(TvRecyclerView parent, View view, boolean down);

    boolean onFocusLeft(TvRecyclerView parent, View view, boolean down);

    boolean onFocusRight(TvRecyclerView parent, View view, boolean down);

}
