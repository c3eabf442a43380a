/*
 * Binds the views of a HistoryVodFragment's layout to the fragment's fields and sends taps on the
 * play-all button to the fragment's onClick. The constructor looks up each view by id and fails if
 * one is missing or has the wrong type. unbind undoes the binding: it clears the fields, detaches
 * the click listener, and may run only once per binding.
 */
package com.torrono.kalaok2.biz.mine.data.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.PageDetailCommonEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;

public class HistoryVodFragment_ViewBinding implements Unbinder {
  private HistoryVodFragment target;

  /**
   * Holds the play-all view so that unbind can remove its click listener after the fragment's own
   * field has been cleared.
   */
  private View clickableView;

  @UiThread
  public HistoryVodFragment_ViewBinding(HistoryVodFragment target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
    target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
    target.mLlTotalNumber = Utils.findRequiredViewAsType(source, R.id.ll_total_number, "field 'mLlTotalNumber'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TvPageRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", PageDetailCommonEmptyView.class);
    // The view is looked up raw and then cast, so the same object serves as both the typed field
    // and the listener target.
    view = Utils.findRequiredView(source, R.id.dbv_all_play, "field 'mDbvAllPlay' and method 'onClick'");
    target.mDbvAllPlay = Utils.castView(view, R.id.dbv_all_play, "field 'mDbvAllPlay'", DetailButtonView.class);
    clickableView = view;
    // The debouncing listener swallows further clicks until the current one has been handled, so a
    // burst of presses triggers onClick only once.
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
    HistoryVodFragment target = this.target;
    // A second unbind throws here. The target is nulled before the fields are cleared, which marks
    // this binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvIntroduce = null;
    target.mTvTotalNumber = null;
    target.mLlTotalNumber = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mDbvAllPlay = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
