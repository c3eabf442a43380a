/*
 * Binds HonorShowActivity's four text views and routes clicks on tv_goto_honor to its onClick,
 * then undoes both in unbind under ButterKnife's Unbinder contract. The clickable view is kept in
 * its own field because unbind must still reach it to remove the listener after the activity's
 * fields are set to null.
 */
package com.torrono.kalaok2.biz.honor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class HonorShowActivity_ViewBinding implements Unbinder {
  private HonorShowActivity target;

  /**
   * Held so unbind can detach the click listener.
   */
  private View gotoHonorView;

  @UiThread
  public HonorShowActivity_ViewBinding(HonorShowActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.tv_goto_honor, "field 'mTvGotoHonor' and method 'onClick'");
    target.mTvGotoHonor = Utils.castView(view, R.id.tv_goto_honor, "field 'mTvGotoHonor'", TextView.class);
    gotoHonorView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap does
    // not start HonorActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mTvPointHint = Utils.findRequiredViewAsType(source, R.id.tv_point_hint, "field 'mTvPointHint'", TextView.class);
    target.mTvHonorHint = Utils.findRequiredViewAsType(source, R.id.tv_honor_hint, "field 'mTvHonorHint'", TextView.class);
    target.mTvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'mTvJump'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HonorShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGotoHonor = null;
    target.mTvPointHint = null;
    target.mTvHonorHint = null;
    target.mTvJump = null;

    // The anonymous listener captures the activity, so clearing it keeps the view from holding the
    // activity after unbind.
    gotoHonorView.setOnClickListener(null);
    gotoHonorView = null;
  }
}
