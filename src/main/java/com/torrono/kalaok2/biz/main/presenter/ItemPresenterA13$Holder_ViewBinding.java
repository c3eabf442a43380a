/*
 * Binds the title TextView and the seven CommonDynamicView slots of an ItemPresenterA13 Holder
 * when constructed, and nulls them in unbind. Each lookup throws when its id is absent or the view
 * has another type, so the layout must contain tvTitle and cl_dynamic_1 to cl_dynamic_7. unbind
 * clears target before the fields, so any second call fails with IllegalStateException.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;

public class ItemPresenterA13$Holder_ViewBinding implements Unbinder {
    private ItemPresenterA13.Holder target;

    @UiThread
    public ItemPresenterA13$Holder_ViewBinding(ItemPresenterA13.Holder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // Slot fields map clDynamicN to cl_dynamic_N for N from 1 to 7, matching the seven-element
        // array built in bindItem.
        target.clDynamic1 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_1, "field 'clDynamic1'", CommonDynamicView.class);
        target.clDynamic2 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_2, "field 'clDynamic2'", CommonDynamicView.class);
        target.clDynamic3 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_3, "field 'clDynamic3'", CommonDynamicView.class);
        target.clDynamic4 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_4, "field 'clDynamic4'", CommonDynamicView.class);
        target.clDynamic5 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_5, "field 'clDynamic5'", CommonDynamicView.class);
        target.clDynamic6 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_6, "field 'clDynamic6'", CommonDynamicView.class);
        target.clDynamic7 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_7, "field 'clDynamic7'", CommonDynamicView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemPresenterA13.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the Holder's references to the inflated views once the binding
        // is released.
        target.tvTitle = null;
        target.clDynamic1 = null;
        target.clDynamic2 = null;
        target.clDynamic3 = null;
        target.clDynamic4 = null;
        target.clDynamic5 = null;
        target.clDynamic6 = null;
        target.clDynamic7 = null;
    }
}
