/*
 * Connects OrderedFragment's view fields to views found by id in the inflated layout. It also
 * routes clicks on the clear, shuffle and play-all buttons to OrderedFragment.onClick. The
 * constructor sets up all fields and listeners. unbind undoes both and may be called only once.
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

public class OrderedFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses that to detect a second call.
   */
  private OrderedFragment target;

  /**
   * The three button views are kept so unbind can remove their click listeners after the
   * fragment's fields are nulled.
   */
  private View viewEmptyTheList;

  private View viewOneKeyToDisrupt;

  private View viewAllPlay;

  @UiThread
  public OrderedFragment_ViewBinding(final OrderedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here rather than later.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
    target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
    target.mLlTotalNumber = Utils.findRequiredViewAsType(source, R.id.ll_total_number, "field 'mLlTotalNumber'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TvPageRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", PageDetailCommonEmptyView.class);
    view = Utils.findRequiredView(source, R.id.dbv_empty_the_list, "field 'mDbvEmptyTheList' and method 'onClick'");
    target.mDbvEmptyTheList = Utils.castView(view, R.id.dbv_empty_the_list, "field 'mDbvEmptyTheList'", DetailButtonView.class);
    viewEmptyTheList = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, so a rapid double press triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dbv_a_key_to_disrupt, "field 'mDbvOneKeyToDisrupt' and method 'onClick'");
    target.mDbvOneKeyToDisrupt = Utils.castView(view, R.id.dbv_a_key_to_disrupt, "field 'mDbvOneKeyToDisrupt'", DetailButtonView.class);
    viewOneKeyToDisrupt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dbv_all_play, "field 'mDbvAllPlay' and method 'onClick'");
    target.mDbvAllPlay = Utils.castView(view, R.id.dbv_all_play, "field 'mDbvAllPlay'", DetailButtonView.class);
    viewAllPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderedFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvIntroduce = null;
    target.mTvTotalNumber = null;
    target.mLlTotalNumber = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mDbvEmptyTheList = null;
    target.mDbvOneKeyToDisrupt = null;
    target.mDbvAllPlay = null;

    // Removing the listeners means the button views no longer hold the anonymous listeners that
    // reference the fragment.
    viewEmptyTheList.setOnClickListener(null);
    viewEmptyTheList = null;
    viewOneKeyToDisrupt.setOnClickListener(null);
    viewOneKeyToDisrupt = null;
    viewAllPlay.setOnClickListener(null);
    viewAllPlay = null;
  }
}
