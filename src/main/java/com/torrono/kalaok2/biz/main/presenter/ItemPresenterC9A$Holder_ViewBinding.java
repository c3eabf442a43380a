/*
 * Wires an ItemPresenterC9A.Holder to its item layout by resource id: a title TextView, three
 * CommonDynamicView slots and six SingerDynamicView slots. The class passed with each lookup must
 * match the view in the layout, so the first three ids need CommonDynamicView views and the last
 * six need SingerDynamicView views. unbind() clears all ten fields and works only once.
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
import com.torrono.kalaok2.biz.main.widget.SingerDynamicView;

public class ItemPresenterC9A$Holder_ViewBinding implements Unbinder {
    /**
     * Bound holder. It becomes null after the first unbind, which makes any later call fail.
     */
    private ItemPresenterC9A.Holder target;

    @UiThread
    public ItemPresenterC9A$Holder_ViewBinding(ItemPresenterC9A.Holder target, View source) {
        this.target = target;

        // Each call throws, with the quoted field description in the message, if its id is missing
        // or the found view is not an instance of the requested class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.clDynamic1 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_1, "field 'clDynamic1'", CommonDynamicView.class);
        target.clDynamic2 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_2, "field 'clDynamic2'", CommonDynamicView.class);
        target.clDynamic3 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_3, "field 'clDynamic3'", CommonDynamicView.class);
        // From here on the requested class is SingerDynamicView, matching the declared field types
        // of clDynamic4 through clDynamic9.
        target.clDynamic4 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_4, "field 'clDynamic4'", SingerDynamicView.class);
        target.clDynamic5 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_5, "field 'clDynamic5'", SingerDynamicView.class);
        target.clDynamic6 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_6, "field 'clDynamic6'", SingerDynamicView.class);
        target.clDynamic7 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_7, "field 'clDynamic7'", SingerDynamicView.class);
        target.clDynamic8 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_8, "field 'clDynamic8'", SingerDynamicView.class);
        target.clDynamic9 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_9, "field 'clDynamic9'", SingerDynamicView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemPresenterC9A.Holder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling this before the fields makes a repeated unbind throw at the check above.
        this.target = null;

        target.tvTitle = null;
        target.clDynamic1 = null;
        target.clDynamic2 = null;
        target.clDynamic3 = null;
        target.clDynamic4 = null;
        target.clDynamic5 = null;
        target.clDynamic6 = null;
        target.clDynamic7 = null;
        target.clDynamic8 = null;
        target.clDynamic9 = null;
    }
}
