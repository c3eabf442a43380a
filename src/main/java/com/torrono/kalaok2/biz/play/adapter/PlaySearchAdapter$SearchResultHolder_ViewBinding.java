/*
 * Binds the thirteen view fields of a PlaySearchAdapter.SearchResultHolder to views in the item
 * layout, and releases them on unbind. The constructor resolves every id against the source view
 * at once, so the holder can use its fields right after ButterKnife.bind. unbind may run only
 * once, because it clears target before it nulls the fields.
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

public class PlaySearchAdapter$SearchResultHolder_ViewBinding implements Unbinder {
  private PlaySearchAdapter.SearchResultHolder target;

  @UiThread
  public PlaySearchAdapter$SearchResultHolder_ViewBinding(PlaySearchAdapter.SearchResultHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the item layout
    // must carry all thirteen ids with matching view classes.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.ivHot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'ivHot'", ImageView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.ivMarkFree = Utils.findRequiredViewAsType(source, R.id.iv_mark_free, "field 'ivMarkFree'", ImageView.class);
    target.tvSongQuality = Utils.findRequiredViewAsType(source, R.id.tv_song_quality, "field 'tvSongQuality'", TextView.class);
    target.tvSongType = Utils.findRequiredViewAsType(source, R.id.tv_song_type, "field 'tvSongType'", TextView.class);
    target.tvSongScore = Utils.findRequiredViewAsType(source, R.id.tv_song_score, "field 'tvSongScore'", TextView.class);
    target.tvSongKaraoke = Utils.findRequiredViewAsType(source, R.id.tv_song_karaoke, "field 'tvSongKaraoke'", TextView.class);
    target.tvSongAuthor = Utils.findRequiredViewAsType(source, R.id.tv_song_author, "field 'tvSongAuthor'", TextView.class);
    // clBgSong, ivAdd and ivCollect are the views the adapter checks to decide whether the row has
    // focus.
    target.clBgSong = Utils.findRequiredViewAsType(source, R.id.cl_bg_song, "field 'clBgSong'", ConstraintLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaySearchAdapter.SearchResultHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the item views; a field added above
    // needs a matching line here.
    target.tvPosition = null;
    target.ivHot = null;
    target.tvSongName = null;
    target.ivMarkFree = null;
    target.tvSongQuality = null;
    target.tvSongType = null;
    target.tvSongScore = null;
    target.tvSongKaraoke = null;
    target.tvSongAuthor = null;
    target.clBgSong = null;
    target.ivAdd = null;
    target.ivCollect = null;
    target.ivMore = null;
  }
}
