/*
 * Binds the turntable screen's views onto a LuckTurntableActivity's fields and clears them again.
 * The constructor looks up six prize labels, the pointer image, the score label and the
 * explanation label in the given root view and assigns each one straight to the activity. unbind
 * sets the same fields back to null, and it may run only once per binding.
 */
package com.torrono.kalaok2.biz.integralmall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class LuckTurntableActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity. It is nulled at the start of unbind, which is how
   * a second call is detected.
   */
  private LuckTurntableActivity target;

  @UiThread
  public LuckTurntableActivity_ViewBinding(LuckTurntableActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view has
    // another type. A layout that drops one of these ids therefore fails here at bind time.
    target.mTvPrizeOne = Utils.findRequiredViewAsType(source, R.id.tv_prize_one, "field 'mTvPrizeOne'", TextView.class);
    target.mTvPrizeTow = Utils.findRequiredViewAsType(source, R.id.tv_prize_tow, "field 'mTvPrizeTow'", TextView.class);
    target.mTvPrizeThree = Utils.findRequiredViewAsType(source, R.id.tv_prize_three, "field 'mTvPrizeThree'", TextView.class);
    target.mTvPrizeFour = Utils.findRequiredViewAsType(source, R.id.tv_prize_four, "field 'mTvPrizeFour'", TextView.class);
    target.mTvPrizeFive = Utils.findRequiredViewAsType(source, R.id.tv_prize_five, "field 'mTvPrizeFive'", TextView.class);
    target.mTvPrizeSix = Utils.findRequiredViewAsType(source, R.id.tv_prize_six, "field 'mTvPrizeSix'", TextView.class);
    target.mIvDrawPointer = Utils.findRequiredViewAsType(source, R.id.iv_draw_pointer, "field 'mIvDrawPointer'", ImageView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'mTvExplain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckTurntableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPrizeOne = null;
    target.mTvPrizeTow = null;
    target.mTvPrizeThree = null;
    target.mTvPrizeFour = null;
    target.mTvPrizeFive = null;
    target.mTvPrizeSix = null;
    target.mIvDrawPointer = null;
    target.mTvScore = null;
    target.mTvExplain = null;
  }
}
