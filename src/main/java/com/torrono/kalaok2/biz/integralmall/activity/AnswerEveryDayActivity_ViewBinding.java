/*
 * Connects AnswerEveryDayActivity's six annotated view fields to views found by id under a source
 * view, and clears them on unbind. The constructor looks up each view as its required type, so a
 * missing id or a wrong view type fails at bind time. unbind nulls the stored target before
 * clearing the fields.
 */
package com.torrono.kalaok2.biz.integralmall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class AnswerEveryDayActivity_ViewBinding implements Unbinder {
  private AnswerEveryDayActivity target;

  @UiThread
  public AnswerEveryDayActivity_ViewBinding(AnswerEveryDayActivity target, View source) {
    this.target = target;

    target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTvQuestion'", TextView.class);
    target.mIvAnswerA = Utils.findRequiredViewAsType(source, R.id.iv_answer_a, "field 'mIvAnswerA'", ImageView.class);
    target.mBtnAnswerA = Utils.findRequiredViewAsType(source, R.id.btn_answer_a, "field 'mBtnAnswerA'", Button.class);
    target.mIvAnswerB = Utils.findRequiredViewAsType(source, R.id.iv_answer_b, "field 'mIvAnswerB'", ImageView.class);
    target.mBtnAnswerB = Utils.findRequiredViewAsType(source, R.id.btn_answer_b, "field 'mBtnAnswerB'", Button.class);
    target.mTvAnswerExplain = Utils.findRequiredViewAsType(source, R.id.tv_answer_explain, "field 'mTvAnswerExplain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerEveryDayActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the activity holding no view references after unbind.
    target.mTvQuestion = null;
    target.mIvAnswerA = null;
    target.mBtnAnswerA = null;
    target.mIvAnswerB = null;
    target.mBtnAnswerB = null;
    target.mTvAnswerExplain = null;
  }
}
