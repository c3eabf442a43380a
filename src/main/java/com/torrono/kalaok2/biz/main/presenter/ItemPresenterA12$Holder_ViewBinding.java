/*
 * Binds the outer Holder's single InnerHorizontalRecyclerView by id and nulls it on unbind.
 * Creating the binding throws if rv_sub is missing or has another type. A second unbind throws
 * IllegalStateException, because target is cleared first.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.InnerHorizontalRecyclerView;

public class ItemPresenterA12$Holder_ViewBinding implements Unbinder {
    private ItemPresenterA12.Holder target;

    @UiThread
    public ItemPresenterA12$Holder_ViewBinding(ItemPresenterA12.Holder target, View source) {
        this.target = target;

        target.rvSub = Utils.findRequiredViewAsType(source, R.id.rv_sub, "field 'rvSub'", InnerHorizontalRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemPresenterA12.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSub = null;
    }
}
