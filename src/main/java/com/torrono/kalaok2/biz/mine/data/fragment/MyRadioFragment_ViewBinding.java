/*
 * Links the fragment's annotated view fields to views found under a root view, and sends clicks on
 * the play-all and publish buttons to the fragment's onClick. The constructor looks up each
 * required id and casts it to its field type. unbind later clears every field and both click
 * listeners, and it may run only once.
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

public class MyRadioFragment_ViewBinding implements Unbinder {
  private MyRadioFragment target;

  /**
   * The two clickable views are held only so that unbind can detach their listeners.
   */
  private View allPlayView;

  private View publicHideRadioView;

  @UiThread
  public MyRadioFragment_ViewBinding(final MyRadioFragment target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
    target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
    target.mLlTotalNumber = Utils.findRequiredViewAsType(source, R.id.ll_total_number, "field 'mLlTotalNumber'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TvPageRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", PageDetailCommonEmptyView.class);
    // The view is looked up first and cast afterwards, so the same view can get both the field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.dbv_all_play, "field 'mDbvAllPlay' and method 'onClick'");
    target.mDbvAllPlay = Utils.castView(view, R.id.dbv_all_play, "field 'mDbvAllPlay'", DetailButtonView.class);
    allPlayView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dbv_public_hide_radio, "field 'mDbvPublicRadio' and method 'onClick'");
    target.mDbvPublicRadio = Utils.castView(view, R.id.dbv_public_hide_radio, "field 'mDbvPublicRadio'", DetailButtonView.class);
    publicHideRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvFreePolicy = Utils.findRequiredViewAsType(source, R.id.tv_free_policy, "field 'mTvFreePolicy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRadioFragment target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvIntroduce = null;
    target.mTvTotalNumber = null;
    target.mLlTotalNumber = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mDbvAllPlay = null;
    target.mDbvPublicRadio = null;
    target.mTvFreePolicy = null;

    // Removing the listeners drops their references to the fragment held through target.
    allPlayView.setOnClickListener(null);
    allPlayView = null;
    publicHideRadioView.setOnClickListener(null);
    publicHideRadioView = null;
  }
}
