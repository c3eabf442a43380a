/*
 * Binds four views of a fragment layout into the fragment's fields and clears them again. The
 * constructor finds each view by id under the given root and casts it to the field's type. unbind
 * drops the binder's own target reference first and then nulls the same four fields, so a second
 * unbind call throws instead of silently doing nothing.
 */
package com.torrono.kalaok2.biz.mine.data.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.PageDetailCommonEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;

public class SongListCollectionFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    private SongListCollectionFragment target;

    @UiThread
    public SongListCollectionFragment_ViewBinding(SongListCollectionFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws here rather than
        // leaving the field null.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TvPageRecyclerView.class);
        target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
        target.mLlTotalNumber = Utils.findRequiredViewAsType(source, R.id.ll_total_number, "field 'mLlTotalNumber'", LinearLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", PageDetailCommonEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SongListCollectionFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mTvTotalNumber = null;
        target.mLlTotalNumber = null;
        target.mEmptyView = null;
    }
}
