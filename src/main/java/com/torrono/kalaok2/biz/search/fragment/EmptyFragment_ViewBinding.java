/*
 * Connects EmptyFragment to its layout: the constructor looks up the QR image, the recommendation
 * list and the hint text by id, each required to exist with its expected view type, and unbind
 * sets all three fields back to null.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class EmptyFragment_ViewBinding implements Unbinder {
    private EmptyFragment target;

    @UiThread
    public EmptyFragment_ViewBinding(EmptyFragment target, View source) {
        this.target = target;

        target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
        target.mRvEverybodyLook = Utils.findRequiredViewAsType(source, R.id.rv_everybody_look, "field 'mRvEverybodyLook'", RecyclerView.class);
        target.mTvEmptyHit = Utils.findRequiredViewAsType(source, R.id.tv_empty_hit, "field 'mTvEmptyHit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmptyFragment target = this.target;
        // Reading and clearing target first makes a second unbind throw, so the fields are
        // released only on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvQrCode = null;
        target.mRvEverybodyLook = null;
        target.mTvEmptyHit = null;
    }
}
