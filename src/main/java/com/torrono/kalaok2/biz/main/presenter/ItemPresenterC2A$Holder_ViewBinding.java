/*
 * Fills an ItemPresenterC2A.Holder with the title TextView and the two CommonDynamicView slots
 * found in the inflated item, and clears them in unbind. Construction must come first. After that,
 * unbind works once and throws on any later call.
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

public class ItemPresenterC2A$Holder_ViewBinding implements Unbinder {
  private ItemPresenterC2A.Holder target;

  @UiThread
  public ItemPresenterC2A$Holder_ViewBinding(ItemPresenterC2A.Holder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Both numbered ids must be present in the layout, or the lookup throws with the quoted field
    // name in its message.
    target.clDynamic1 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_1, "field 'clDynamic1'", CommonDynamicView.class);
    target.clDynamic2 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_2, "field 'clDynamic2'", CommonDynamicView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPresenterC2A.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.clDynamic1 = null;
    target.clDynamic2 = null;
  }
}
