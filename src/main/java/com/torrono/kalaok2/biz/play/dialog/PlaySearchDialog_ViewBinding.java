/*
 * Connects PlaySearchDialog to its layout: the constructor looks up each required view by id,
 * casts it into the dialog's fields and routes clicks on the mobile, delete and clear buttons to
 * the dialog's onClick. unbind reverses this by nulling those fields and removing the click
 * listeners, and it may run only once.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;

public class PlaySearchDialog_ViewBinding implements Unbinder {
  private PlaySearchDialog target;

  private View viewMobile;

  private View viewDelete;

  private View viewClear;

  @UiThread
  public PlaySearchDialog_ViewBinding(PlaySearchDialog target, View source) {
    this.target = target;

    View view;
    target.mTvPlaySearchSong = Utils.findRequiredViewAsType(source, R.id.tv_play_search_song, "field 'mTvPlaySearchSong'", TextView.class);
    target.mRecyclerViewKeyboard = Utils.findRequiredViewAsType(source, R.id.rv_play_keyboard_total, "field 'mRecyclerViewKeyboard'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_play_search_mobile, "field 'mBtnMobile' and method 'onClick'");
    target.mBtnMobile = Utils.castView(view, R.id.btn_play_search_mobile, "field 'mBtnMobile'", Button.class);
    viewMobile = view;
    // DebouncingOnClickListener drops clicks that follow another too quickly, then passes the view
    // to onClick, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_search_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_play_search_delete, "field 'mBtnDelete'", Button.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_play_search_tip, "field 'mTvTips'", TextView.class);
    target.mTvPlaySearchResult = Utils.findRequiredViewAsType(source, R.id.tv_play_search_result, "field 'mTvPlaySearchResult'", TextView.class);
    target.mRecyclerViewSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_play_search_song, "field 'mRecyclerViewSearchResult'", CenterFocusRecyclerView.class);
    target.mClSearchEmpty = Utils.findRequiredViewAsType(source, R.id.cl_search_empty, "field 'mClSearchEmpty'", ConstraintLayout.class);
    // The clear button has no field in the dialog; it is kept only in viewClear so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_play_search_clear, "method 'onClick'");
    viewClear = view;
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
    PlaySearchDialog target = this.target;
    // target doubles as the bound flag: a second unbind throws instead of touching the already
    // cleared listener references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPlaySearchSong = null;
    target.mRecyclerViewKeyboard = null;
    target.mBtnMobile = null;
    target.mBtnDelete = null;
    target.mTvTips = null;
    target.mTvPlaySearchResult = null;
    target.mRecyclerViewSearchResult = null;
    target.mClSearchEmpty = null;

    viewMobile.setOnClickListener(null);
    viewMobile = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
