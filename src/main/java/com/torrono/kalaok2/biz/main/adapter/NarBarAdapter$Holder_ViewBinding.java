/*
 * Called through ButterKnife.bind in the Holder constructor, so each recycled nav item view gets
 * its icon and label fields once, when the holder is made; unbind() may run only once.
 */
package com.torrono.kalaok2.biz.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.NavigationTabView;

/**
 * Binds the holder's ivNavTab and tvNavName fields to R.id.iv_nav_tab and R.id.tv_nav_name and sets them back to null in unbind().
 */
public class NarBarAdapter$Holder_ViewBinding implements Unbinder {
  private NarBarAdapter.Holder target;

  @UiThread
  public NarBarAdapter$Holder_ViewBinding(NarBarAdapter.Holder target, View source) {
    this.target = target;

    // source is the inflated item_main_nav_bar root; a missing or mistyped id makes the lookup
    // throw rather than leave a null field.
    target.ivNavTab = Utils.findRequiredViewAsType(source, R.id.iv_nav_tab, "field 'ivNavTab'", NavigationTabView.class);
    target.tvNavName = Utils.findRequiredViewAsType(source, R.id.tv_nav_name, "field 'tvNavName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NarBarAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavTab = null;
    target.tvNavName = null;
  }
}
