/*
 * Binds the CommonDynamicView of one horizontal sub-item in InnerHolder and clears it on unbind.
 * Construction fails when cl_dynamic_sub is absent or is not a CommonDynamicView. unbind may run
 * only once, because the nulled target makes a repeat call throw IllegalStateException.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;

public class ItemPresenterA12$InnerHolder_ViewBinding implements Unbinder {
    private ItemPresenterA12.InnerHolder target;

    @UiThread
    public ItemPresenterA12$InnerHolder_ViewBinding(ItemPresenterA12.InnerHolder target, View source) {
        this.target = target;

        target.clDynamicSub = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_sub, "field 'clDynamicSub'", CommonDynamicView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemPresenterA12.InnerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clDynamicSub = null;
    }
}
