/*
 * Looks up nine views in MainActivity's layout by id and stores each in a field of the activity,
 * then sets all of them back to null in unbind(). The constructor must run on the UI thread once
 * the layout exists, because each required lookup throws instead of leaving a field null when an
 * id is missing or the view has another type. unbind() works only once: a second call finds target
 * already null and throws.
 */
package com.torrono.kalaok2.biz.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.BottomArrowView;
import com.torrono.kalaok2.biz.main.widget.MainOptionView;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind(); null marks the bindings as cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Every lookup searches source, so source must be a root that contains all nine ids; the
    // quoted text names the field in the error raised when a view is missing.
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mLlOptionContainer = Utils.findRequiredViewAsType(source, R.id.ll_option_container, "field 'mLlOptionContainer'", MainOptionView.class);
    target.mRvNavBar = Utils.findRequiredViewAsType(source, R.id.rv_nav_bar, "field 'mRvNavBar'", TvRecyclerView.class);
    target.mFlCursorContainer = Utils.findRequiredViewAsType(source, R.id.fl_cursor_container, "field 'mFlCursorContainer'", FrameLayout.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mIvOkbox = Utils.findRequiredViewAsType(source, R.id.iv_okbox, "field 'mIvOkbox'", ImageView.class);
    target.mIvBottomArrow = Utils.findRequiredViewAsType(source, R.id.iv_bottom_arrow, "field 'mIvBottomArrow'", BottomArrowView.class);
    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mSurfaceView'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be nulled after this.target is cleared, so any repeat call
    // stops at the null check below.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLogo = null;
    target.mLlOptionContainer = null;
    target.mRvNavBar = null;
    target.mFlCursorContainer = null;
    target.mFlContainer = null;
    target.mIvOkbox = null;
    target.mIvBottomArrow = null;
    target.mClRoot = null;
    target.mSurfaceView = null;
  }
}
