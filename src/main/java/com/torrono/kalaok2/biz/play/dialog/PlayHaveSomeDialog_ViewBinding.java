/*
 * Binds PlayHaveSomeDialog's six view fields from its layout. Clicks on the shuffle text and on
 * the empty view's confirm text are routed to the dialog's onClick, which switches on the view id.
 * unbind clears the fields and both listeners and may run only once.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;

public class PlayHaveSomeDialog_ViewBinding implements Unbinder {
  private PlayHaveSomeDialog target;

  /**
   * Own references to the two clickable views, so unbind can detach their listeners after the
   * dialog's fields are nulled.
   */
  private View disruptView;

  private View confirmView;

  @UiThread
  public PlayHaveSomeDialog_ViewBinding(final PlayHaveSomeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view and checks its class, throwing an exception that names
    // the field if either step fails.
    target.mVBg = Utils.findRequiredView(source, R.id.v_bg, "field 'mVBg'");
    target.mRvHaveSomeList = Utils.findRequiredViewAsType(source, R.id.rv_have_some_list, "field 'mRvHaveSomeList'", CenterFocusRecyclerView.class);
    target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
    target.mClEmptyView = Utils.findRequiredViewAsType(source, R.id.cl_empty_view, "field 'mClEmptyView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_disrupt, "field 'mTvDisrupt' and method 'onClick'");
    target.mTvDisrupt = Utils.castView(view, R.id.tv_disrupt, "field 'mTvDisrupt'", TextView.class);
    disruptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The raw View is passed on so onClick can read its id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_empty_view_confirm, "field 'mTvEmptyViewConfirm' and method 'onClick'");
    target.mTvEmptyViewConfirm = Utils.castView(view, R.id.tv_empty_view_confirm, "field 'mTvEmptyViewConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayHaveSomeDialog target = this.target;
    // Nulling target first makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVBg = null;
    target.mRvHaveSomeList = null;
    target.mTvTotalNumber = null;
    target.mClEmptyView = null;
    target.mTvDisrupt = null;
    target.mTvEmptyViewConfirm = null;

    // Removing the listeners ends the views' hold on the dialog.
    disruptView.setOnClickListener(null);
    disruptView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
