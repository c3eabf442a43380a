/*
 * Connects the C10A holder's fields to the views of its inflated layout, and then releases them.
 * The constructor looks up the title text view and the ten dynamic tiles by resource id and stores
 * each one in the matching holder field. `unbind` sets every one of those fields back to null.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.CircleImageAndRoundTextDynamicView;

public class ItemPresenterC10A$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. `unbind` sets it to null, and that null marks the
   * binding as already cleared.
   */
  private ItemPresenterC10A.Holder target;

  @UiThread
  public ItemPresenterC10A$Holder_ViewBinding(ItemPresenterC10A.Holder target, View source) {
    this.target = target;

    // Each lookup is required: if the layout lacks the id or the view has another type, the lookup
    // fails and the message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.clDynamic1 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_1, "field 'clDynamic1'", CircleImageAndRoundTextDynamicView.class);
    target.clDynamic2 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_2, "field 'clDynamic2'", CircleImageAndRoundTextDynamicView.class);
    target.clDynamic3 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_3, "field 'clDynamic3'", CircleImageAndRoundTextDynamicView.class);
    target.clDynamic4 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_4, "field 'clDynamic4'", CircleImageAndRoundTextDynamicView.class);
    target.clDynamic5 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_5, "field 'clDynamic5'", CircleImageAndRoundTextDynamicView.class);
    target.clDynamic6 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_6, "field 'clDynamic6'", CircleImageAndRoundTextDynamicView.class);
    target.clDynamic7 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_7, "field 'clDynamic7'", CircleImageAndRoundTextDynamicView.class);
    target.clDynamic8 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_8, "field 'clDynamic8'", CircleImageAndRoundTextDynamicView.class);
    target.clDynamic9 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_9, "field 'clDynamic9'", CircleImageAndRoundTextDynamicView.class);
    target.clDynamic10 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_10, "field 'clDynamic10'", CircleImageAndRoundTextDynamicView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPresenterC10A.Holder target = this.target;
    // A second call to `unbind` throws here, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the item view's children.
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
    target.clDynamic10 = null;
  }
}
