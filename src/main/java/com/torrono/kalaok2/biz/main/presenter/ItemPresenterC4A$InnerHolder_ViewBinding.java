/*
 * Connects an ItemPresenterC4A.InnerHolder to the CommonDynamicView inside one inner list cell,
 * and clears that link on unbind.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;

public class ItemPresenterC4A$InnerHolder_ViewBinding implements Unbinder {
  private ItemPresenterC4A.InnerHolder target;

  @UiThread
  public ItemPresenterC4A$InnerHolder_ViewBinding(ItemPresenterC4A.InnerHolder target, View source) {
    this.target = target;

    target.clDynamicSub = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_sub, "field 'clDynamicSub'", CommonDynamicView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPresenterC4A.InnerHolder target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields marks this binding as spent.
    this.target = null;

    target.clDynamicSub = null;
  }
}
