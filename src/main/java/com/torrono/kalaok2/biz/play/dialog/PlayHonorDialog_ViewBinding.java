/*
 * Binds PlayHonorDialog's three hint TextViews from its layout and wires the medal link to the
 * dialog's no-argument onClick through a debouncing listener; the link has no field of its own.
 * unbind clears both and may run only once.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayHonorDialog_ViewBinding implements Unbinder {
  private PlayHonorDialog target;

  /**
   * The only reference to the medal link, since the dialog keeps no field for it; unbind needs it
   * to detach the listener.
   */
  private View goMedalView;

  @UiThread
  public PlayHonorDialog_ViewBinding(final PlayHonorDialog target, View source) {
    this.target = target;

    View view;
    target.mTvPointHint = Utils.findRequiredViewAsType(source, R.id.tv_point_hint, "field 'mTvPointHint'", TextView.class);
    target.mTvMedalHint = Utils.findRequiredViewAsType(source, R.id.tv_medal_hint, "field 'mTvMedalHint'", TextView.class);
    target.mTvJumpHint = Utils.findRequiredViewAsType(source, R.id.tv_jump_hint, "field 'mTvJumpHint'", TextView.class);
    // The id is required only because of the click binding, so a layout without it fails here.
    view = Utils.findRequiredView(source, R.id.tv_go_medal, "method 'onClick'");
    goMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayHonorDialog target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPointHint = null;
    target.mTvMedalHint = null;
    target.mTvJumpHint = null;

    goMedalView.setOnClickListener(null);
    goMedalView = null;
  }
}
