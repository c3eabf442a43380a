/*
 * Binds the title TextView and the SingerBrowseView of an ItemPresenterC5D.Holder from its item
 * view, and nulls both on unbind.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.SingerBrowseView;

public class ItemPresenterC5D$Holder_ViewBinding implements Unbinder {
  private ItemPresenterC5D.Holder target;

  @UiThread
  public ItemPresenterC5D$Holder_ViewBinding(ItemPresenterC5D.Holder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Fails with an exception naming the quoted field if the layout lacks this id or the view is
    // not a SingerBrowseView.
    target.clSingerBrowse = Utils.findRequiredViewAsType(source, R.id.cl_singer_browse, "field 'clSingerBrowse'", SingerBrowseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPresenterC5D.Holder target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.clSingerBrowse = null;
  }
}
