/*
 * Looks up each view of a SingerDetailAdapter.SongViewHolder by its resource id in the item's root
 * view and stores it in the holder's fields, then clears those fields again on unbind. The
 * constructor must run first. After that, unbind may be called only once, because it nulls the
 * stored target and throws on any later call.
 */
package com.torrono.kalaok2.biz.pagedetail.adapter;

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

public class SingerDetailAdapter$SongViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. It is set in the constructor and nulled by unbind, which uses
   * null to mean the bindings are already cleared.
   */
  private SingerDetailAdapter.SongViewHolder target;

  @UiThread
  public SingerDetailAdapter$SongViewHolder_ViewBinding(SingerDetailAdapter.SongViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an exception naming the field if the id is missing from
    // source or the view is not of the given class. So the inflated layout must contain all
    // fourteen ids looked up below.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.tvPlayer = Utils.findRequiredViewAsType(source, R.id.tv_player, "field 'tvPlayer'", TextView.class);
    target.clSongInfo = Utils.findRequiredViewAsType(source, R.id.cl_song_info, "field 'clSongInfo'", ConstraintLayout.class);
    target.ivMoreVersion = Utils.findRequiredViewAsType(source, R.id.iv_more_version, "field 'ivMoreVersion'", ImageView.class);
    target.llMoreVersionContainer = Utils.findRequiredViewAsType(source, R.id.ll_more_version_container, "field 'llMoreVersionContainer'", LinearLayout.class);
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
    SingerDetailAdapter.SongViewHolder target = this.target;
    // A second unbind finds target null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding no longer references the holder once this call
    // ends.
    this.target = null;

    // Nulling each view reference lets the holder drop the views it was bound to.
    target.tvPosition = null;
    target.tvSongName = null;
    target.tvPlayer = null;
    target.clSongInfo = null;
    target.ivMoreVersion = null;
    target.llMoreVersionContainer = null;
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
