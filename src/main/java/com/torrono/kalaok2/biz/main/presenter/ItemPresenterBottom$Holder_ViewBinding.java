/*
 * Binds the bottom module's back-to-top and AI views by id as plain Views, and clears them on
 * unbind.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class ItemPresenterBottom$Holder_ViewBinding implements Unbinder {
    private ItemPresenterBottom.Holder target;

    @UiThread
    public ItemPresenterBottom$Holder_ViewBinding(ItemPresenterBottom.Holder target, View source) {
        this.target = target;

        // Both views are required; a missing id makes the constructor fail.
        target.viewGoBack = Utils.findRequiredView(source, R.id.view_go_back, "field 'viewGoBack'");
        target.viewAi = Utils.findRequiredView(source, R.id.view_ai, "field 'viewAi'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemPresenterBottom.Holder target = this.target;
        // A repeated unbind throws because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewGoBack = null;
        target.viewAi = null;
    }
}
