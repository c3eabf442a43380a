/*
 * Looks up the game item's three views by id and stores them on the holder, checking that each has
 * the expected type. unbind clears those fields, and it throws IllegalStateException if called
 * again after the bindings were cleared.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.widget.BackgroundView;
import com.torrono.tv.lib.component.common.animview.FrameAnimationView;

public class ItemPresenterGame$Holder_ViewBinding implements Unbinder {
  private ItemPresenterGame.Holder holder;

  @UiThread
  public ItemPresenterGame$Holder_ViewBinding(ItemPresenterGame.Holder holder, View view) {
    this.holder = holder;

    // findRequiredViewAsType fails if the id is absent or the view has another type. The field
    // description string is used in that failure message.
    holder.clGameSongList = Utils.findRequiredViewAsType(view, R.id.cl_game_song_list, "field 'clGameSongList'", BackgroundView.class);
    holder.clPlayGame = Utils.findRequiredViewAsType(view, R.id.cl_play_game, "field 'clPlayGame'", BackgroundView.class);
    holder.ivGameLoading = Utils.findRequiredViewAsType(view, R.id.iv_game_loading, "field 'ivGameLoading'", FrameAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemPresenterGame.Holder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the stored holder first is what makes a second unbind call fail.
    this.holder = null;

    holder.clGameSongList = null;
    holder.clPlayGame = null;
    holder.ivGameLoading = null;
  }
}
