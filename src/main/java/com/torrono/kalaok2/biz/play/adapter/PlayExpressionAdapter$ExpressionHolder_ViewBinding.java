/*
 * Binds the holder's ivExpression field to the iv_expression ImageView in the item view, and nulls
 * it again on unbind. The lookup throws if that id is missing or the view is not an ImageView.
 */
package com.torrono.kalaok2.biz.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayExpressionAdapter$ExpressionHolder_ViewBinding implements Unbinder {
  private PlayExpressionAdapter.ExpressionHolder target;

  @UiThread
  public PlayExpressionAdapter$ExpressionHolder_ViewBinding(PlayExpressionAdapter.ExpressionHolder target,
      View source) {
    this.target = target;

    target.ivExpression = Utils.findRequiredViewAsType(source, R.id.iv_expression, "field 'ivExpression'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayExpressionAdapter.ExpressionHolder target = this.target;
    // unbind may run only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExpression = null;
  }
}
