/*
 * Connects an ItemPresenterC7D.Holder to its inflated item view. The constructor looks up the
 * title TextView and the seven CommonDynamicView slots by resource id and stores them in the
 * holder's fields, and unbind clears them again. ButterKnife.bind finds this class from the
 * holder's class name, so the class name and the constructor signature must stay matched to the
 * holder.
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

public class ItemPresenterC7D$Holder_ViewBinding implements Unbinder {
  private ItemPresenterC7D.Holder holder;

  /**
   * Each lookup is required. A missing id, or a view of another type, makes ButterKnife throw
   * IllegalStateException with the quoted field name in the message.
   */
  @UiThread
  public ItemPresenterC7D$Holder_ViewBinding(ItemPresenterC7D.Holder holder, View view) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    holder.clDynamic1 = Utils.findRequiredViewAsType(view, R.id.cl_dynamic_1, "field 'clDynamic1'", CommonDynamicView.class);
    holder.clDynamic2 = Utils.findRequiredViewAsType(view, R.id.cl_dynamic_2, "field 'clDynamic2'", CommonDynamicView.class);
    holder.clDynamic3 = Utils.findRequiredViewAsType(view, R.id.cl_dynamic_3, "field 'clDynamic3'", CommonDynamicView.class);
    holder.clDynamic4 = Utils.findRequiredViewAsType(view, R.id.cl_dynamic_4, "field 'clDynamic4'", CommonDynamicView.class);
    holder.clDynamic5 = Utils.findRequiredViewAsType(view, R.id.cl_dynamic_5, "field 'clDynamic5'", CommonDynamicView.class);
    holder.clDynamic6 = Utils.findRequiredViewAsType(view, R.id.cl_dynamic_6, "field 'clDynamic6'", CommonDynamicView.class);
    holder.clDynamic7 = Utils.findRequiredViewAsType(view, R.id.cl_dynamic_7, "field 'clDynamic7'", CommonDynamicView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPresenterC7D.Holder holder = this.holder;
    // A repeated unbind finds the reference already cleared and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling the fields lets the holder release the views it referenced.
    holder.tvTitle = null;
    holder.clDynamic1 = null;
    holder.clDynamic2 = null;
    holder.clDynamic3 = null;
    holder.clDynamic4 = null;
    holder.clDynamic5 = null;
    holder.clDynamic6 = null;
    holder.clDynamic7 = null;
  }
}
