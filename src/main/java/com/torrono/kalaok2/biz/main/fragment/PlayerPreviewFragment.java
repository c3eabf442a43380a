/*
 * Variant of DynamicFragment that takes the host's SurfaceView, swallows left and right edge
 * moves, and, on host restart, resumes queued playback onto that surface.
 */
package com.torrono.kalaok2.biz.main.fragment;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.torrono.kalaok2.biz.main.activity.SurfaceProvider;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;

public class PlayerPreviewFragment extends DynamicFragment {

    /**
     * Stays null when the attaching context is not a SurfaceProvider.
     */
    private SurfaceView surfaceView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SurfaceProvider) {
            surfaceView = ((SurfaceProvider) context).getSurfaceView();
        }
    }

    @Override
    public boolean onFocusLeft(TvRecyclerView parent, View view, boolean fromMainFragment) {
        // Edge moves to the sides are consumed with no dialog or shake.
        return true;
    }


    @Override
    public boolean onFocusRight(TvRecyclerView parent, View view, boolean fromMainFragment) {
        return true;
    }


    @Override
    public void onHostRestart() {
        super.onHostRestart();
        // The next queued item starts only when nothing is active and the queue is not empty. The
        // display is attached after playNext.
        if (!GlobalPlayHelper.getInstance().isActive() && GlobalPlayHelper.getInstance().peekNextContent() != null) {
            GlobalPlayHelper.getInstance().playNext();
            GlobalPlayHelper.getInstance().setDisplay(surfaceView);
        }
    }
}
