/*
 * Connects the views of a NormalSongListAdapter.SongViewHolder to their layout ids and later
 * clears them. The constructor looks up twelve ids in the item view and assigns each to the
 * matching holder field. It fails if a view is absent or of the wrong class. unbind nulls the same
 * twelve fields and may run only once per binding.
 */
package com.torrono.kalaok2.biz.pagedetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class NormalSongListAdapter$SongViewHolder_ViewBinding implements Unbinder {
  private NormalSongListAdapter.SongViewHolder target;

  @UiThread
  public NormalSongListAdapter$SongViewHolder_ViewBinding(NormalSongListAdapter.SongViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not the
    // stated class; the quoted text names the field in that error.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.tvPlayer = Utils.findRequiredViewAsType(source, R.id.tv_player, "field 'tvPlayer'", TextView.class);
    // The layout must keep cl_song_info a ConstraintLayout or this lookup fails.
    target.clSongInfo = Utils.findRequiredViewAsType(source, R.id.cl_song_info, "field 'clSongInfo'", ConstraintLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.ivMarkFree = Utils.findRequiredViewAsType(source, R.id.iv_mark_free, "field 'ivMarkFree'", ImageView.class);
    target.ivMarkStatus = Utils.findRequiredViewAsType(source, R.id.iv_mark_status, "field 'ivMarkStatus'", ImageView.class);
    target.tvSongQuality = Utils.findRequiredViewAsType(source, R.id.tv_song_quality, "field 'tvSongQuality'", TextView.class);
    target.tvSongType = Utils.findRequiredViewAsType(source, R.id.tv_song_type, "field 'tvSongType'", TextView.class);
    target.tvSongKaraoke = Utils.findRequiredViewAsType(source, R.id.tv_song_karaoke, "field 'tvSongKaraoke'", TextView.class);
    target.tvSongScore = Utils.findRequiredViewAsType(source, R.id.tv_song_score, "field 'tvSongScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalSongListAdapter.SongViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its holder reference before the view fields are cleared.
    this.target = null;

    target.tvPosition = null;
    target.tvSongName = null;
    target.tvPlayer = null;
    target.clSongInfo = null;
    target.ivAdd = null;
    target.ivCollect = null;
    target.ivMarkFree = null;
    target.ivMarkStatus = null;
    target.tvSongQuality = null;
    target.tvSongType = null;
    target.tvSongKaraoke = null;
    target.tvSongScore = null;
  }
}
