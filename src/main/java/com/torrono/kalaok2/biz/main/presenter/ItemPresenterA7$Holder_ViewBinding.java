/*
 * Wires an ItemPresenterA7.Holder to its layout. The constructor finds the title TextView, the
 * RadioView and seven CommonDynamicView slots in the source view and assigns them to the holder's
 * fields, and unbind() nulls them again. Each lookup throws if its id is missing or the view has a
 * different class. A second unbind() throws because the stored holder is already null.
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
import com.torrono.kalaok2.biz.main.widget.RadioView;

public class ItemPresenterA7$Holder_ViewBinding implements Unbinder {

  private ItemPresenterA7.Holder holder;

  @UiThread
  public ItemPresenterA7$Holder_ViewBinding(ItemPresenterA7.Holder holder, View source) {
    this.holder = holder;
    holder.tvTitle = Utils.findRequiredViewAsType(source,
        R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // ItemPresenterA7.createHolder reads radioView, clDynamic1 and clDynamic4 right after
    // construction to set visibility and focus, so these must be filled here.
    holder.radioView = Utils.findRequiredViewAsType(source,
        R.id.radioView, "field 'radioView'", RadioView.class);
    holder.clDynamic1 = Utils.findRequiredViewAsType(source,
        R.id.cl_dynamic_1, "field 'clDynamic1'", CommonDynamicView.class);
    holder.clDynamic2 = Utils.findRequiredViewAsType(source,
        R.id.cl_dynamic_2, "field 'clDynamic2'", CommonDynamicView.class);
    holder.clDynamic3 = Utils.findRequiredViewAsType(source,
        R.id.cl_dynamic_3, "field 'clDynamic3'", CommonDynamicView.class);
    holder.clDynamic4 = Utils.findRequiredViewAsType(source,
        R.id.cl_dynamic_4, "field 'clDynamic4'", CommonDynamicView.class);
    holder.clDynamic5 = Utils.findRequiredViewAsType(source,
        R.id.cl_dynamic_5, "field 'clDynamic5'", CommonDynamicView.class);
    holder.clDynamic6 = Utils.findRequiredViewAsType(source,
        R.id.cl_dynamic_6, "field 'clDynamic6'", CommonDynamicView.class);
    holder.clDynamic7 = Utils.findRequiredViewAsType(source,
        R.id.cl_dynamic_7, "field 'clDynamic7'", CommonDynamicView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPresenterA7.Holder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.holder = null;
      holder.tvTitle = null;
      holder.radioView = null;
      holder.clDynamic1 = null;
      holder.clDynamic2 = null;
      holder.clDynamic3 = null;
      holder.clDynamic4 = null;
      holder.clDynamic5 = null;
      holder.clDynamic6 = null;
      holder.clDynamic7 = null;
    }
  }
}
