/*
 * Looks up the B4 holder's title text view and four billboard views in the inflated layout, and
 * releases them on unbind.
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

public class ItemPresenterB4$Holder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind and is null afterwards, which is how a repeated unbind
     * is detected.
     */
    private ItemPresenterB4.Holder target;

    @UiThread
    public ItemPresenterB4$Holder_ViewBinding(ItemPresenterB4.Holder target, View source) {
        this.target = target;

        // Each required lookup fails if the id is missing from source or the view is not of the
        // requested class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.flBillboard1 = Utils.findRequiredViewAsType(source, R.id.fl_billboard_1, "field 'flBillboard1'", BillboardView.class);
        target.flBillboard2 = Utils.findRequiredViewAsType(source, R.id.fl_billboard_2, "field 'flBillboard2'", BillboardView.class);
        target.flBillboard3 = Utils.findRequiredViewAsType(source, R.id.fl_billboard_3, "field 'flBillboard3'", BillboardView.class);
        target.flBillboard4 = Utils.findRequiredViewAsType(source, R.id.fl_billboard_4, "field 'flBillboard4'", BillboardView.class);
    }

    /**
     * Subclasses that override this method must call it, as the CallSuper annotation requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        ItemPresenterB4.Holder target = this.target;
        // Calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.flBillboard1 = null;
        target.flBillboard2 = null;
        target.flBillboard3 = null;
        target.flBillboard4 = null;
    }
}
