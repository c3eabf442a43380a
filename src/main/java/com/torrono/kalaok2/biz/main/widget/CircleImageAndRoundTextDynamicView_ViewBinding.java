/*
 * Connects CircleImageAndRoundTextDynamicView to its inflated children. The constructor finds the
 * image and content views by id under source and assigns them to the target's fields, and fails if
 * either view is missing or has the wrong type. unbind nulls those fields and the stored target.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;

public class CircleImageAndRoundTextDynamicView_ViewBinding implements Unbinder {
  private CircleImageAndRoundTextDynamicView target;

  @UiThread
  public CircleImageAndRoundTextDynamicView_ViewBinding(CircleImageAndRoundTextDynamicView target,
      View source) {
    this.target = target;

    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", CursorImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleImageAndRoundTextDynamicView target = this.target;
    // The target is cleared on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.mTvContent = null;
  }
}
