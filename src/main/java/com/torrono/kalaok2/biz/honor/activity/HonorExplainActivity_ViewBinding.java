/*
 * Binds and clears the single image view of HonorExplainActivity under ButterKnife's Unbinder
 * contract; a missing or non-ImageView iv_draw throws while the constructor runs.
 */
package com.torrono.kalaok2.biz.honor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class HonorExplainActivity_ViewBinding implements Unbinder {
  private HonorExplainActivity target;

  @UiThread
  public HonorExplainActivity_ViewBinding(HonorExplainActivity target, View source) {
    this.target = target;

    target.mIvDraw = Utils.findRequiredViewAsType(source, R.id.iv_draw, "field 'mIvDraw'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HonorExplainActivity target = this.target;
    // Because target is set to null on the first unbind, any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDraw = null;
  }
}
