/*
 * Connects ChooseSongByTagFragment to its layout: the constructor looks up rv_tag in the given
 * view as a RecyclerView and stores it in mRvTag, and unbind clears that field.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class ChooseSongByTagFragment_ViewBinding implements Unbinder {
    private ChooseSongByTagFragment target;

    @UiThread
    public ChooseSongByTagFragment_ViewBinding(ChooseSongByTagFragment target, View source) {
        this.target = target;

        target.mRvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'mRvTag'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseSongByTagFragment target = this.target;
        // The target is cleared before the field, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvTag = null;
    }
}
