/*
 * Wires one song row's fourteen child views into the fields of a SongViewHolder, looking each up
 * by id under the given root view. The constructor fills every field, and unbind later sets them
 * all back to null. Butter Knife's required lookup throws if an id is missing or its view has a
 * different type, so a layout change that drops or retypes one of these views fails here, when the
 * row is built. Call unbind at most once per binding.
 */
package com.torrono.kalaok2.biz.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class ChooseSongListAdapter$SongViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are written. It stays non-null until unbind, which uses null to mean the
   * bindings are already cleared.
   */
  private ChooseSongListAdapter.SongViewHolder target;

  /**
   * Runs the lookups in declaration order. The first lookup that fails stops construction, and the
   * fields set before it stay filled.
   */
  @UiThread
  public ChooseSongListAdapter$SongViewHolder_ViewBinding(ChooseSongListAdapter.SongViewHolder target,
      View source) {
    this.target = target;

    // The string argument names the field in the exception message when this lookup fails.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.tvPlayer = Utils.findRequiredViewAsType(source, R.id.tv_player, "field 'tvPlayer'", TextView.class);
    target.clSongInfo = Utils.findRequiredViewAsType(source, R.id.cl_song_info, "field 'clSongInfo'", ConstraintLayout.class);
    target.ivMoreVersion = Utils.findRequiredViewAsType(source, R.id.iv_more_version, "field 'ivMoreVersion'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.ivMarkFree = Utils.findRequiredViewAsType(source, R.id.iv_mark_free, "field 'ivMarkFree'", ImageView.class);
    target.ivMarkStatus = Utils.findRequiredViewAsType(source, R.id.iv_mark_status, "field 'ivMarkStatus'", ImageView.class);
    target.tvSongQuality = Utils.findRequiredViewAsType(source, R.id.tv_song_quality, "field 'tvSongQuality'", TextView.class);
    target.tvSongType = Utils.findRequiredViewAsType(source, R.id.tv_song_type, "field 'tvSongType'", TextView.class);
    target.tvSongKaraoke = Utils.findRequiredViewAsType(source, R.id.tv_song_karaoke, "field 'tvSongKaraoke'", TextView.class);
    target.tvSongScore = Utils.findRequiredViewAsType(source, R.id.tv_song_score, "field 'tvSongScore'", TextView.class);
    target.llMoreVersionContainer = Utils.findRequiredViewAsType(source, R.id.ll_more_version_container, "field 'llMoreVersionContainer'", LinearLayout.class);
  }

  /**
   * Releases the holder's view references so that a finished binding no longer keeps the row's
   * views reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChooseSongListAdapter.SongViewHolder target = this.target;
    // A second call throws instead of doing nothing, so a double unbind is reported rather than
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the guard above trips on any later call.
    this.target = null;

    target.tvPosition = null;
    target.tvSongName = null;
    target.tvPlayer = null;
    target.clSongInfo = null;
    target.ivMoreVersion = null;
    target.ivAdd = null;
    target.ivCollect = null;
    target.ivMarkFree = null;
    target.ivMarkStatus = null;
    target.tvSongQuality = null;
    target.tvSongType = null;
    target.tvSongKaraoke = null;
    target.tvSongScore = null;
    target.llMoreVersionContainer = null;
  }
}
