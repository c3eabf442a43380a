/*
 * Connects MyMessageActivity's six view fields to views looked up by id in the source view, and
 * clears them again on unbind. Each lookup is required: a missing view, or one of another type,
 * makes the constructor fail with an error that names the field. unbind nulls the stored target
 * first, so only the first call succeeds and a second throws IllegalStateException. After unbind,
 * all six view fields of the activity are null and must not be used.
 */
package com.torrono.kalaok2.biz.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;

public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
    this.target = target;

    target.mTvMarkAllMsg = Utils.findRequiredViewAsType(source, R.id.tv_mark_all_msg, "field 'mTvMarkAllMsg'", TextView.class);
    target.mTvClearMsg = Utils.findRequiredViewAsType(source, R.id.tv_clear_msg, "field 'mTvClearMsg'", TextView.class);
    target.mRvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRvMsg'", CenterFocusRecyclerView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mClContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mClContent'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvMarkAllMsg = null;
    target.mTvClearMsg = null;
    target.mRvMsg = null;
    target.mTvCount = null;
    target.mIvEmpty = null;
    target.mClContent = null;
  }
}
