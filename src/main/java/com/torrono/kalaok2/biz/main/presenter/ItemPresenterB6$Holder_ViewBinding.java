/*
 * Looks up the B6 holder's title, four CommonDynamicView slots and two BillboardView panels by id,
 * and nulls them all again on unbind.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.BillboardView;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;

public class ItemPresenterB6$Holder_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private ItemPresenterB6.Holder target;

    @UiThread
    public ItemPresenterB6$Holder_ViewBinding(ItemPresenterB6.Holder target, View source) {
        this.target = target;

        // All seven lookups are required. A missing id or a view of the wrong class makes the
        // constructor fail, and any fields assigned before that point stay set.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.clDynamic1 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_1, "field 'clDynamic1'", CommonDynamicView.class);
        target.clDynamic2 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_2, "field 'clDynamic2'", CommonDynamicView.class);
        target.clDynamic3 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_3, "field 'clDynamic3'", CommonDynamicView.class);
        target.clDynamic4 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_4, "field 'clDynamic4'", CommonDynamicView.class);
        target.flBillboard1 = Utils.findRequiredViewAsType(source, R.id.fl_billboard_1, "field 'flBillboard1'", BillboardView.class);
        target.flBillboard2 = Utils.findRequiredViewAsType(source, R.id.fl_billboard_2, "field 'flBillboard2'", BillboardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemPresenterB6.Holder target = this.target;
        // Unbinding twice throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.clDynamic1 = null;
        target.clDynamic2 = null;
        target.clDynamic3 = null;
        target.clDynamic4 = null;
        target.flBillboard1 = null;
        target.flBillboard2 = null;
    }
}
