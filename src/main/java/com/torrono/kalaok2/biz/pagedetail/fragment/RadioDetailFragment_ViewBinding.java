/*
 * Attaches RadioDetailFragment's view fields to the views of an inflated layout. The constructor
 * looks up each id in the source view and stores the result in the matching field, and unbind sets
 * all of those fields back to null. Each instance serves one binding, so unbind may run only once
 * after construction.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.ListEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;

/**
 * {@link RadioDetailFragment} 的视图绑定
 */
public class RadioDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private RadioDetailFragment target;

    @UiThread
    public RadioDetailFragment_ViewBinding(RadioDetailFragment target, View source) {
        // The fragment is kept so that unbind can later clear the same fields it fills here.
        this.target = target;

        // Each lookup throws an exception that names the field if the id is missing from the
        // source view or the view is not of the requested class, so the layout must contain all
        // eleven ids.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
        target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
        target.mLlTotalNumber = Utils.findRequiredViewAsType(source, R.id.ll_total_number, "field 'mLlTotalNumber'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TvPageRecyclerView.class);
        target.mDbvFavoritesNumber = Utils.findRequiredViewAsType(source, R.id.dbv_favorites_number, "field 'mDbvFavoritesNumber'", DetailButtonView.class);
        target.mDbvHaveSome = Utils.findRequiredViewAsType(source, R.id.dbv_have_some, "field 'mDbvHaveSome'", DetailButtonView.class);
        target.mDbvAllPlay = Utils.findRequiredViewAsType(source, R.id.dbv_all_play, "field 'mDbvAllPlay'", DetailButtonView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ListEmptyView.class);
        target.mTvFreePolicy = Utils.findRequiredViewAsType(source, R.id.tv_free_policy, "field 'mTvFreePolicy'", TextView.class);
        target.mIvLimitFree = Utils.findRequiredViewAsType(source, R.id.iv_limit_free, "field 'mIvLimitFree'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RadioDetailFragment target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy; any of
        // them read after this point is null.
        target.mTvName = null;
        target.mTvIntroduce = null;
        target.mTvTotalNumber = null;
        target.mLlTotalNumber = null;
        target.mRecyclerView = null;
        target.mDbvFavoritesNumber = null;
        target.mDbvHaveSome = null;
        target.mDbvAllPlay = null;
        target.mEmptyView = null;
        target.mTvFreePolicy = null;
        target.mIvLimitFree = null;
    }
}
