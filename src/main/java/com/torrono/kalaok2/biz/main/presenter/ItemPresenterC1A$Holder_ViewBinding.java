/*
 * Fills an ItemPresenterC1A.Holder with its title TextView and its single CommonDynamicView slot
 * from the inflated item view, and sets both to null in unbind. A second unbind call throws
 * because target is already null.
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

public class ItemPresenterC1A$Holder_ViewBinding implements Unbinder {
  private ItemPresenterC1A.Holder target;

  @UiThread
  public ItemPresenterC1A$Holder_ViewBinding(ItemPresenterC1A.Holder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Single-slot layouts use the unnumbered id cl_dynamic, unlike the numbered ids in the
    // multi-slot layouts.
    target.clDynamic = Utils.findRequiredViewAsType(source, R.id.cl_dynamic, "field 'clDynamic'", CommonDynamicView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPresenterC1A.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.clDynamic = null;
  }
}
