/*
 * Butter Knife binding for PlayBriefListDialog: the constructor fills the dialog's five view
 * fields from the inflated layout and routes the confirm button's clicks to onClick, and unbind
 * clears them again. Each required lookup throws if its id is missing or the view has the wrong
 * type.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;

public class PlayBriefListDialog_ViewBinding implements Unbinder {
    private PlayBriefListDialog target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View emptyViewConfirmView;

    @UiThread
    public PlayBriefListDialog_ViewBinding(PlayBriefListDialog target, View source) {
        this.target = target;

        View view;
        target.mClEmptyView = Utils.findRequiredViewAsType(source, R.id.cl_empty_view, "field 'mClEmptyView'", ConstraintLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
        target.mRvBriefList = Utils.findRequiredViewAsType(source, R.id.rv_brief_list, "field 'mRvBriefList'", CenterFocusRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_empty_view_confirm, "field 'mTvEmptyViewConfirm' and method 'onClick'");
        target.mTvEmptyViewConfirm = Utils.castView(view, R.id.tv_empty_view_confirm, "field 'mTvEmptyViewConfirm'", TextView.class);
        emptyViewConfirmView = view;
        // Debounced, so repeated clicks arriving together call onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayBriefListDialog target = this.target;
        // A second unbind call throws here rather than working on fields already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so any later unbind fails the check above.
        this.target = null;

        target.mClEmptyView = null;
        target.mTvName = null;
        target.mTvTotalNumber = null;
        target.mRvBriefList = null;
        target.mTvEmptyViewConfirm = null;

        emptyViewConfirmView.setOnClickListener(null);
        emptyViewConfirmView = null;
    }
}
