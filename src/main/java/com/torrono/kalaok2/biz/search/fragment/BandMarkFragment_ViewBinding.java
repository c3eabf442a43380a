/*
 * Binds the RecyclerView field of BandMarkFragment from its inflated layout and clears it again on
 * unbind.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class BandMarkFragment_ViewBinding implements Unbinder {
  private BandMarkFragment target;

  @UiThread
  public BandMarkFragment_ViewBinding(BandMarkFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks rv_band_mark or that view is not a RecyclerView.
    target.mRvBandMark = Utils.findRequiredViewAsType(source, R.id.rv_band_mark, "field 'mRvBandMark'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BandMarkFragment target = this.target;
    // A second unbind throws, since the first one drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvBandMark = null;
  }
}
