/*
 * Wires UserRadioFragment's view fields to views looked up by id inside the given root, and sends
 * clicks on the three header buttons to the fragment's onClick through debouncing listeners. The
 * constructor binds everything and keeps the three clickable views; unbind clears the listeners
 * and every field. unbind may be called only once, because a second call finds no target and
 * throws.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.ListEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;

/**
 * Keeps the target fragment only until unbind; a null target marks the bindings as cleared.
 */
public class UserRadioFragment_ViewBinding implements Unbinder {
    private UserRadioFragment target;

    /**
     * These three references let unbind detach the click listeners from the same button views
     * later.
     */
    private View view2131362020;
    private View view2131362019;
    private View view2131362016;

    @UiThread
    public UserRadioFragment_ViewBinding(final UserRadioFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing from the layout or has a different type, with
        // the field name in the message.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
        // The same view is first found, then cast to DetailButtonView for the field, and then
        // given a click listener.
        view = Utils.findRequiredView(source, R.id.dbv_all_play, "field 'mDbvAllPlay' and method 'onClick'");
        target.mDbvAllPlay = Utils.castView(view, R.id.dbv_all_play, "field 'mDbvAllPlay'", DetailButtonView.class);
        view2131362016 = view;
        // The debouncing listener drops rapid repeat taps before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dbv_my_radio, "field 'mDbvMyRadio' and method 'onClick'");
        target.mDbvMyRadio = Utils.castView(view, R.id.dbv_my_radio, "field 'mDbvMyRadio'", DetailButtonView.class);
        view2131362020 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dbv_have_some, "field 'mDbvHaveSome' and method 'onClick'");
        target.mDbvHaveSome = Utils.castView(view, R.id.dbv_have_some, "field 'mDbvHaveSome'", DetailButtonView.class);
        view2131362019 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
        target.mLlTotalNumber = Utils.findRequiredViewAsType(source, R.id.ll_total_number, "field 'mLlTotalNumber'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TvPageRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ListEmptyView.class);
        // mTvFreePolicy is bound here even though the fragment never reads it.
        target.mTvFreePolicy = Utils.findRequiredViewAsType(source, R.id.tv_free_policy, "field 'mTvFreePolicy'", TextView.class);
    }

    /**
     * Nulls every field on the fragment so the views can be released, then removes the three
     * listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserRadioFragment target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mTvIntroduce = null;
        target.mDbvAllPlay = null;
        target.mDbvMyRadio = null;
        target.mDbvHaveSome = null;
        target.mTvTotalNumber = null;
        target.mLlTotalNumber = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mTvFreePolicy = null;

        view2131362016.setOnClickListener(null);
        view2131362016 = null;
        view2131362020.setOnClickListener(null);
        view2131362020 = null;
        view2131362019.setOnClickListener(null);
        view2131362019 = null;
    }
}
