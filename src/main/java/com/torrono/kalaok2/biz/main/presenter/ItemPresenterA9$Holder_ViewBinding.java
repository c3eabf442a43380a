/*
 * Binds the seven dynamic-slot views of the A9 holder from its inflated layout and clears them
 * again. It sits on top of the base video-dynamic binding, and both the constructor and unbind
 * delegate to that base binding.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;

public class ItemPresenterA9$Holder_ViewBinding extends BaseVideoDynamicItemPresenter$Holder_ViewBinding {
    /**
     * Set in the constructor and nulled by unbind. A null value marks the bindings as already
     * cleared.
     */
    private ItemPresenterA9.Holder holder;

    @UiThread
    public ItemPresenterA9$Holder_ViewBinding(ItemPresenterA9.Holder holder, View source) {
        // The parent binding runs first, so the inherited holder fields are in place before these
        // seven views are looked up.
        super(holder, source);

        this.holder = holder;

        // Each lookup requires the id to exist in source and the view to be a CommonDynamicView;
        // the quoted field name only labels the failure.
        holder.clDynamic1 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_1, "field 'clDynamic1'", CommonDynamicView.class);
        holder.clDynamic2 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_2, "field 'clDynamic2'", CommonDynamicView.class);
        holder.clDynamic3 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_3, "field 'clDynamic3'", CommonDynamicView.class);
        holder.clDynamic4 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_4, "field 'clDynamic4'", CommonDynamicView.class);
        holder.clDynamic5 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_5, "field 'clDynamic5'", CommonDynamicView.class);
        holder.clDynamic6 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_6, "field 'clDynamic6'", CommonDynamicView.class);
        holder.clDynamic7 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_7, "field 'clDynamic7'", CommonDynamicView.class);
    }

    @Override
    public void unbind() {
        ItemPresenterA9.Holder holder = this.holder;
        // A second unbind call fails here instead of clearing twice.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.clDynamic1 = null;
        holder.clDynamic2 = null;
        holder.clDynamic3 = null;
        holder.clDynamic4 = null;
        holder.clDynamic5 = null;
        holder.clDynamic6 = null;
        holder.clDynamic7 = null;

        // Parent fields are cleared last, after this class has released its own seven views.
        super.unbind();
    }
}
