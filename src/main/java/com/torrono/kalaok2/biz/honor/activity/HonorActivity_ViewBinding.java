/*
 * Binds the views of an HonorActivity layout to its fields and later clears them, following
 * ButterKnife's Unbinder contract. The constructor runs on the UI thread and looks up each
 * required view by id in source, casting it to the field's type, so a missing or mistyped view
 * fails at binding time rather than on first use. unbind may run only once; afterwards every bound
 * field is null.
 */
package com.torrono.kalaok2.biz.honor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.widget.HonorLinearLayoutNew;
import com.torrono.kalaok2.widget.VerticalCenterScrollView;

public class HonorActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private HonorActivity target;

  @UiThread
  public HonorActivity_ViewBinding(HonorActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class; the quoted string names the field in that error.
    target.mTvHonorValue = Utils.findRequiredViewAsType(source, R.id.tv_honor_value, "field 'mTvHonorValue'", TextView.class);
    target.mLlHonorValue = Utils.findRequiredViewAsType(source, R.id.ll_honor_value, "field 'mLlHonorValue'", LinearLayout.class);
    target.mIvHonorExplanation = Utils.findRequiredViewAsType(source, R.id.iv_honor_explanation, "field 'mIvHonorExplanation'", ImageView.class);
    // The six honor slots share the HonorLinearLayoutNew type but are bound by separate ids, so
    // each id must exist in the layout.
    target.mLlOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'mLlOne'", HonorLinearLayoutNew.class);
    target.mLlTwo = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'mLlTwo'", HonorLinearLayoutNew.class);
    target.mLlThree = Utils.findRequiredViewAsType(source, R.id.ll_three, "field 'mLlThree'", HonorLinearLayoutNew.class);
    target.mLlFour = Utils.findRequiredViewAsType(source, R.id.ll_four, "field 'mLlFour'", HonorLinearLayoutNew.class);
    target.mLlFive = Utils.findRequiredViewAsType(source, R.id.ll_five, "field 'mLlFive'", HonorLinearLayoutNew.class);
    target.mLlSix = Utils.findRequiredViewAsType(source, R.id.ll_six, "field 'mLlSix'", HonorLinearLayoutNew.class);
    target.mSv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'mSv'", VerticalCenterScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HonorActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled, so this binding no longer holds the activity.
    this.target = null;

    target.mTvHonorValue = null;
    target.mLlHonorValue = null;
    target.mIvHonorExplanation = null;
    target.mLlOne = null;
    target.mLlTwo = null;
    target.mLlThree = null;
    target.mLlFour = null;
    target.mLlFive = null;
    target.mLlSix = null;
    target.mSv = null;
  }
}
