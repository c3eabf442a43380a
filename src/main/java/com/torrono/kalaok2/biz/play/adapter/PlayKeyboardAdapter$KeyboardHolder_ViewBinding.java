/*
 * Binds the holder's mTvKeyboardLetter field to the TextView with id tv_item_play_keyboard_letter,
 * and clears it on unbind. The lookup throws if that view is missing or has another type.
 */
package com.torrono.kalaok2.biz.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayKeyboardAdapter$KeyboardHolder_ViewBinding implements Unbinder {
  private PlayKeyboardAdapter.KeyboardHolder target;

  @UiThread
  public PlayKeyboardAdapter$KeyboardHolder_ViewBinding(PlayKeyboardAdapter.KeyboardHolder target,
      View source) {
    this.target = target;

    target.mTvKeyboardLetter = Utils.findRequiredViewAsType(source, R.id.tv_item_play_keyboard_letter, "field 'mTvKeyboardLetter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayKeyboardAdapter.KeyboardHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvKeyboardLetter = null;
  }
}
