/*
 * Connects an ItemPresenterA4.Holder to the title TextView and six CommonDynamicView slots of its
 * item layout, and releases them in unbind. Each view is found by resource id and stored in the
 * holder field of the same name. unbind sets those seven fields back to null. ButterKnife.bind in
 * the holder's constructor runs this class, so its fields must match the holder's @BindView list.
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

public class ItemPresenterA4$Holder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set to null by unbind, which makes any later unbind fail.
   */
  private ItemPresenterA4.Holder target;

  @UiThread
  public ItemPresenterA4$Holder_ViewBinding(ItemPresenterA4.Holder target, View source) {
    this.target = target;

    // The lookup throws an exception naming the field if the id is missing from source or the view
    // has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.clDynamic1 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_1, "field 'clDynamic1'", CommonDynamicView.class);
    target.clDynamic2 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_2, "field 'clDynamic2'", CommonDynamicView.class);
    target.clDynamic3 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_3, "field 'clDynamic3'", CommonDynamicView.class);
    target.clDynamic4 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_4, "field 'clDynamic4'", CommonDynamicView.class);
    target.clDynamic5 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_5, "field 'clDynamic5'", CommonDynamicView.class);
    target.clDynamic6 = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_6, "field 'clDynamic6'", CommonDynamicView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPresenterA4.Holder target = this.target;
    // this.target is cleared before the fields are, so any repeated call ends at this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.clDynamic1 = null;
    target.clDynamic2 = null;
    target.clDynamic3 = null;
    target.clDynamic4 = null;
    target.clDynamic5 = null;
    target.clDynamic6 = null;
  }
}
