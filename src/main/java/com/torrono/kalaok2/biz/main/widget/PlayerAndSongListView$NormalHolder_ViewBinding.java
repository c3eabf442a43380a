/*
 * Fills the four view fields of NormalHolder from an inflated song row: the constructor looks up
 * the avatar, song name, singer name and playing icon by id and type in source, and unbind sets
 * all four and the holder reference back to null.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayerAndSongListView$NormalHolder_ViewBinding implements Unbinder {
  private PlayerAndSongListView.NormalHolder target;

  @UiThread
  public PlayerAndSongListView$NormalHolder_ViewBinding(PlayerAndSongListView.NormalHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout that lacks one of these ids, or holds a different
    // view type there, fails at this point.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.tvSingerName = Utils.findRequiredViewAsType(source, R.id.tv_singer_name, "field 'tvSingerName'", TextView.class);
    target.ivPlaying = Utils.findRequiredViewAsType(source, R.id.iv_playing, "field 'ivPlaying'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerAndSongListView.NormalHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvSongName = null;
    target.tvSingerName = null;
    target.ivPlaying = null;
  }
}
