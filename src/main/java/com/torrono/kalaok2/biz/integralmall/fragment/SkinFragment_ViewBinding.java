/*
 * Attaches SkinFragment's grid field to the rv_skin view under the given root and clears it on
 * unbind. Because target is set to null on the first unbind, a second call throws
 * IllegalStateException.
 */
package com.torrono.kalaok2.biz.integralmall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;

public class SkinFragment_ViewBinding implements Unbinder {

    private SkinFragment target;

    @UiThread
    public SkinFragment_ViewBinding(SkinFragment target, View source) {
        this.target = target;

        // Fails with an error naming mRvSkin if rv_skin is missing or is not a TvRecyclerView.
        target.mRvSkin = Utils.findRequiredViewAsType(source, R.id.rv_skin, "field 'mRvSkin'", TvRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkinFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mRvSkin = null;
    }
}
