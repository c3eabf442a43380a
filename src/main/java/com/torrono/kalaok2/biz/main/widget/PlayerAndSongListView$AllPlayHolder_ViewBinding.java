/*
 * Connects PlayerAndSongListView.AllPlayHolder to its layout: the constructor finds the required
 * tv_all_play view in source as a DrawableCenterTextView and stores it in tvAllPlay, and unbind
 * clears it again.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayerAndSongListView$AllPlayHolder_ViewBinding implements Unbinder {
  private PlayerAndSongListView.AllPlayHolder target;

  @UiThread
  public PlayerAndSongListView$AllPlayHolder_ViewBinding(PlayerAndSongListView.AllPlayHolder target, View source) {
    this.target = target;

    target.tvAllPlay = Utils.findRequiredViewAsType(source, R.id.tv_all_play, "field 'tvAllPlay'", DrawableCenterTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerAndSongListView.AllPlayHolder target = this.target;
    // A second unbind call throws, because the target reference is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllPlay = null;
  }
}
