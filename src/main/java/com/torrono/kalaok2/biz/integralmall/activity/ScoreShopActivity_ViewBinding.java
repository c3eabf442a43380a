/*
 * Binds the mall screen's tab row, get-points button, score label and root layout onto a
 * ScoreShopActivity's fields, and nulls them again on unbind. Each lookup throws if its id is
 * missing from source or has the wrong view type.
 */
package com.torrono.kalaok2.biz.integralmall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class ScoreShopActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, so a repeated unbind throws instead of touching the activity
   * again.
   */
  private ScoreShopActivity target;

  @UiThread
  public ScoreShopActivity_ViewBinding(ScoreShopActivity target, View source) {
    this.target = target;

    target.mLlScoreShopTab = Utils.findRequiredViewAsType(source, R.id.ll_score_shop_tab, "field 'mLlScoreShopTab'", LinearLayout.class);
    target.mBtnGetScore = Utils.findRequiredViewAsType(source, R.id.btn_get_score, "field 'mBtnGetScore'", Button.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mClRootView = Utils.findRequiredViewAsType(source, R.id.cl_root_view, "field 'mClRootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlScoreShopTab = null;
    target.mBtnGetScore = null;
    target.mTvScore = null;
    target.mClRootView = null;
  }
}
