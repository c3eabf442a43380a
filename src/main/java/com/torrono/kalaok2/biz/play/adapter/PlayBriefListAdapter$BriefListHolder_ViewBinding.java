/*
 * Fills and clears the eleven view fields of PlayBriefListAdapter.BriefListHolder for one inflated
 * item_play_brief_list row. The constructor runs when BriefListHolder calls ButterKnife.bind,
 * which finds this class by the holder's binary name plus _ViewBinding, so renaming or moving the
 * holder means renaming this class. unbind then nulls the same fields.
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

public class PlayBriefListAdapter$BriefListHolder_ViewBinding implements Unbinder {
  private PlayBriefListAdapter.BriefListHolder target;

  @UiThread
  public PlayBriefListAdapter$BriefListHolder_ViewBinding(PlayBriefListAdapter.BriefListHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the stated class,
    // so the layout and the holder's field types must match; the quoted string names the field in
    // that error.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivHot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'ivHot'", ImageView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.ivMarkFree = Utils.findRequiredViewAsType(source, R.id.iv_mark_free, "field 'ivMarkFree'", ImageView.class);
    target.tvSongQuality = Utils.findRequiredViewAsType(source, R.id.tv_song_quality, "field 'tvSongQuality'", TextView.class);
    target.tvSongType = Utils.findRequiredViewAsType(source, R.id.tv_song_type, "field 'tvSongType'", TextView.class);
    target.tvSongScore = Utils.findRequiredViewAsType(source, R.id.tv_song_score, "field 'tvSongScore'", TextView.class);
    target.tvSongKaraoke = Utils.findRequiredViewAsType(source, R.id.tv_song_karaoke, "field 'tvSongKaraoke'", TextView.class);
    target.tvSongAuthor = Utils.findRequiredViewAsType(source, R.id.tv_song_author, "field 'tvSongAuthor'", TextView.class);
    target.clSongInfo = Utils.findRequiredViewAsType(source, R.id.cl_song_info, "field 'clSongInfo'", ConstraintLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayBriefListAdapter.BriefListHolder target = this.target;
    // A cleared target means unbind already ran; throwing here makes a second call fail loudly
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are nulled; no listeners are removed, since this binding sets none.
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
    target.ivDelete = null;
  }
}
