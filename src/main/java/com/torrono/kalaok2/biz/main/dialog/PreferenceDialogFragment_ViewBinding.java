/*
 * Binds PreferenceDialogFragment's views: it looks up the grid into mRv and routes clicks on the
 * commit button to onViewClicked through a debouncing listener. unbind reverses this once.
 */
package com.torrono.kalaok2.biz.main.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PreferenceDialogFragment_ViewBinding implements Unbinder {
    private PreferenceDialogFragment target;

    /**
     * Kept so unbind can detach the click listener from the button.
     */
    private View btnCommit;

    @UiThread
    public PreferenceDialogFragment_ViewBinding(final PreferenceDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
        btnCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreferenceDialogFragment target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRv = null;

        btnCommit.setOnClickListener(null);
        btnCommit = null;
    }
}
