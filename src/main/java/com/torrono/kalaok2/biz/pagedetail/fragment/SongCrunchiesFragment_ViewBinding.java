/*
 * Binds a SongCrunchiesFragment to views found under a given root view through Butterknife's Utils
 * lookups, and later releases them. The constructor fills ten view fields on the fragment and
 * attaches debounced click listeners to the two DetailButtonView buttons, both of which route to
 * the fragment's onClick. The two button views are also kept here so that unbind can detach their
 * listeners. unbind is meant to run once after construction and clears both the fragment's fields
 * and this object's references.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.ListEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;

public class SongCrunchiesFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and set to null afterwards, which is how a repeated unbind is detected.
     */
    private SongCrunchiesFragment target;

    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View viewHaveSome;
    private View viewAllPlay;

    @UiThread
    public SongCrunchiesFragment_ViewBinding(final SongCrunchiesFragment target, View source) {
        this.target = target;

        View view;
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
        target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
        target.mLlTotalNumber = Utils.findRequiredViewAsType(source, R.id.ll_total_number, "field 'mLlTotalNumber'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TvPageRecyclerView.class);
        target.mTvFreePolicy = Utils.findRequiredViewAsType(source, R.id.tv_free_policy, "field 'mTvFreePolicy'", TextView.class);
        // Looked up as a plain View first so one reference serves both the field cast and the
        // listener; the description string is what the lookup reports if the id is not found under
        // source.
        view = Utils.findRequiredView(source, R.id.dbv_have_some, "field 'mDbvHaveSome' and method 'onClick'");
        target.mDbvHaveSome = Utils.castView(view, R.id.dbv_have_some, "field 'mDbvHaveSome'", DetailButtonView.class);
        viewHaveSome = view;
        // DebouncingOnClickListener ignores clicks repeated in quick succession, so a rapid double
        // press reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The fragment receives the clicked view, which is the only thing here telling the
                // two buttons apart.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dbv_all_play, "field 'mDbvAllPlay' and method 'onClick'");
        target.mDbvAllPlay = Utils.castView(view, R.id.dbv_all_play, "field 'mDbvAllPlay'", DetailButtonView.class);
        viewAllPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ListEmptyView.class);
        target.mIvLimitFree = Utils.findRequiredViewAsType(source, R.id.iv_limit_free, "field 'mIvLimitFree'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SongCrunchiesFragment target = this.target;
        // A second call throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so any later call fails the check above.
        this.target = null;

        target.mTvName = null;
        target.mTvIntroduce = null;
        target.mTvTotalNumber = null;
        target.mLlTotalNumber = null;
        target.mRecyclerView = null;
        target.mTvFreePolicy = null;
        target.mDbvHaveSome = null;
        target.mDbvAllPlay = null;
        target.mEmptyView = null;
        target.mIvLimitFree = null;

        // The anonymous listeners capture the fragment, so removing them stops the views from
        // keeping it reachable.
        viewHaveSome.setOnClickListener(null);
        viewHaveSome = null;
        viewAllPlay.setOnClickListener(null);
        viewAllPlay = null;
    }
}
