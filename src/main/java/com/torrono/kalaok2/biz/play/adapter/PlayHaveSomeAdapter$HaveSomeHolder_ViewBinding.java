/*
 * Binds the twelve view fields of a PlayHaveSomeAdapter.HaveSomeHolder to views in the item
 * layout, and nulls them again on unbind. Every lookup runs in the constructor, so the holder's
 * fields are ready once ButterKnife.bind returns. unbind may run only once, because it clears
 * target before it clears the fields.
 */
package com.torrono.kalaok2.biz.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayHaveSomeAdapter$HaveSomeHolder_ViewBinding implements Unbinder {
  private PlayHaveSomeAdapter.HaveSomeHolder target;

  @UiThread
  public PlayHaveSomeAdapter$HaveSomeHolder_ViewBinding(PlayHaveSomeAdapter.HaveSomeHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so the item layout
    // must keep all twelve ids with matching view types.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivHot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'ivHot'", ImageView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.ivMarkFree = Utils.findRequiredViewAsType(source, R.id.iv_mark_free, "field 'ivMarkFree'", ImageView.class);
    target.tvSongQuality = Utils.findRequiredViewAsType(source, R.id.tv_song_quality, "field 'tvSongQuality'", TextView.class);
    target.tvSongType = Utils.findRequiredViewAsType(source, R.id.tv_song_type, "field 'tvSongType'", TextView.class);
    target.tvSongScore = Utils.findRequiredViewAsType(source, R.id.tv_song_score, "field 'tvSongScore'", TextView.class);
    target.tvSongKaraoke = Utils.findRequiredViewAsType(source, R.id.tv_song_karaoke, "field 'tvSongKaraoke'", TextView.class);
    target.tvSongAuthor = Utils.findRequiredViewAsType(source, R.id.tv_song_author, "field 'tvSongAuthor'", TextView.class);
    // clSongInfo, ivTop and ivDelete are the three views the adapter watches to decide whether the
    // row has focus.
    target.clSongInfo = Utils.findRequiredViewAsType(source, R.id.cl_song_info, "field 'clSongInfo'", ConstraintLayout.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayHaveSomeAdapter.HaveSomeHolder target = this.target;
    // Calling unbind a second time throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views; any field added above needs
    // its own line here.
    target.tvPosition = null;
    target.ivHot = null;
    target.tvSongName = null;
    target.ivMarkFree = null;
    target.tvSongQuality = null;
    target.tvSongType = null;
    target.tvSongScore = null;
    target.tvSongKaraoke = null;
    target.tvSongAuthor = null;
    target.clSongInfo = null;
    target.ivTop = null;
    target.ivDelete = null;
  }
}
