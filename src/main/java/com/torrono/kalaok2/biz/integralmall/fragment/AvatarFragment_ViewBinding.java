/*
 * Connects AvatarFragment to its layout. The constructor finds rv_skin in the source view and
 * stores it in the fragment's mRvSkin. unbind clears that field and drops the fragment.
 */
package com.torrono.kalaok2.biz.integralmall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;

public class AvatarFragment_ViewBinding implements Unbinder {
  private AvatarFragment target;

  @UiThread
  public AvatarFragment_ViewBinding(AvatarFragment target, View source) {
    this.target = target;

    target.mRvSkin = Utils.findRequiredViewAsType(source, R.id.rv_skin, "field 'mRvSkin'", TvRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvatarFragment target = this.target;
    // Clearing target means a second call to unbind throws IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSkin = null;
  }
}
