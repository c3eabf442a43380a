/*
 * Attaches DrawFragment's two tile fields to views found under the given root, and detaches them
 * again on unbind.
 */
package com.torrono.kalaok2.biz.integralmall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.RoundImageView;

public class DrawFragment_ViewBinding implements Unbinder {

    private DrawFragment target;

    @UiThread
    public DrawFragment_ViewBinding(DrawFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent from source or the
        // view is not a RoundImageView.
        target.mIvLuckTurntable = Utils.findRequiredViewAsType(source, R.id.iv_luck_turntable, "field 'mIvLuckTurntable'", RoundImageView.class);
        target.mIvAnswerEveryday = Utils.findRequiredViewAsType(source, R.id.iv_answer_everyday, "field 'mIvAnswerEveryday'", RoundImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawFragment target = this.target;
        // target is set to null on the first unbind, so a second call reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mIvLuckTurntable = null;
        target.mIvAnswerEveryday = null;
    }
}
