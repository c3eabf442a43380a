/*
 * Connects SmallVideoFrameLayout's progress bar and cover fields to views found by id in the given
 * view, and clears them again on unbind. The constructor fails when either view is missing or has
 * the wrong type. Only the first unbind succeeds, because it nulls target, and a second call
 * throws IllegalStateException.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class SmallVideoFrameLayout_ViewBinding implements Unbinder {
  private SmallVideoFrameLayout target;

  @UiThread
  public SmallVideoFrameLayout_ViewBinding(SmallVideoFrameLayout target, View view) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mIvCover = Utils.findRequiredViewAsType(view, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallVideoFrameLayout target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mProgressBar = null;
    target.mIvCover = null;
  }
}
