/*
 * Connects an ItemPresenterC4A.Holder to the title text view and the inner horizontal list in its
 * inflated row, and later detaches them. The constructor fills the holder's fields, and unbind
 * empties them; unbind can succeed only once per binding.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.InnerHorizontalRecyclerView;

public class ItemPresenterC4A$Holder_ViewBinding implements Unbinder {
  private ItemPresenterC4A.Holder target;

  @UiThread
  public ItemPresenterC4A$Holder_ViewBinding(ItemPresenterC4A.Holder target, View source) {
    this.target = target;

    // Each lookup fails with an error that quotes the field description if the id is absent or the
    // view has another class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvSub = Utils.findRequiredViewAsType(source, R.id.rv_sub, "field 'rvSub'", InnerHorizontalRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPresenterC4A.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvSub = null;
  }
}
