/*
 * Binds the five dynamic views of an ItemPresenterA1 holder on top of the hot song list bound by
 * the parent binding. The constructor lets the parent look up clHotSongList first. unbind clears
 * the five views and its own target, then hands over to the parent's unbind.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;

public class ItemPresenterA1$Holder_ViewBinding extends BaseVideoDynamicItemPresenter$Holder_ViewBinding {
    /**
     * Kept apart from the parent's private target; each binding clears its own in unbind.
     */
    private ItemPresenterA1.Holder target;

    @UiThread
    public ItemPresenterA1$Holder_ViewBinding(ItemPresenterA1.Holder target, View source) {
        super(target, source);

        this.target = target;

        target.clDynamic1 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_1, "field 'clDynamic1'", CommonDynamicView.class);
        target.clDynamic2 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_2, "field 'clDynamic2'", CommonDynamicView.class);
        target.clDynamic3 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_3, "field 'clDynamic3'", CommonDynamicView.class);
        target.clDynamic4 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_4, "field 'clDynamic4'", CommonDynamicView.class);
        target.clDynamic5 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_5, "field 'clDynamic5'", CommonDynamicView.class);
    }

    @Override
    public void unbind() {
        ItemPresenterA1.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clDynamic1 = null;
        target.clDynamic2 = null;
        target.clDynamic3 = null;
        target.clDynamic4 = null;
        target.clDynamic5 = null;

        // Runs last so the parent clears clHotSongList and its own target; a second unbind throws
        // before reaching this call.
        super.unbind();
    }
}
