/*
 * Connects an EmptySongAdapter.EmptySongHolder to its item view by looking up the button with id
 * btn_song_empty. unbind clears that field and the stored target.
 */
package com.torrono.kalaok2.biz.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class EmptySongAdapter$EmptySongHolder_ViewBinding implements Unbinder {
  private EmptySongAdapter.EmptySongHolder target;

  @UiThread
  public EmptySongAdapter$EmptySongHolder_ViewBinding(EmptySongAdapter.EmptySongHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks this id or the view found is not a Button.
    target.btnSongEmpty = Utils.findRequiredViewAsType(source, R.id.btn_song_empty, "field 'btnSongEmpty'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptySongAdapter.EmptySongHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSongEmpty = null;
  }
}
