/*
 * Butter Knife binding that sets PlayExpressionDialog's background view and emoji grid from the
 * layout and clears both on unbind. The background is fetched as a plain View; the dialog only
 * changes its layout params.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayExpressionDialog_ViewBinding implements Unbinder {
    private PlayExpressionDialog target;

    @UiThread
    public PlayExpressionDialog_ViewBinding(PlayExpressionDialog target, View source) {
        this.target = target;

        target.mVBg = Utils.findRequiredView(source, R.id.v_bg, "field 'mVBg'");
        target.mRvExpression = Utils.findRequiredViewAsType(source, R.id.rv_expression, "field 'mRvExpression'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayExpressionDialog target = this.target;
        // A repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVBg = null;
        target.mRvExpression = null;
    }
}
