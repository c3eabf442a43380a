/*
 * Finds the five child views of a song-list favorites row by resource id and stores them in the
 * holder's fields, then clears them again on unbind. The constructor fills the holder, and unbind
 * may run only once. A second unbind finds target already null and throws IllegalStateException.
 */
package com.torrono.kalaok2.biz.mine.data.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class SongListCollectionAdapter$SongListFavoritesHolder_ViewBinding implements Unbinder {
  private SongListCollectionAdapter.SongListFavoritesHolder target;

  @UiThread
  public SongListCollectionAdapter$SongListFavoritesHolder_ViewBinding(
      SongListCollectionAdapter.SongListFavoritesHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class; the quoted field name goes into that error message.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.tvSongListName = Utils.findRequiredViewAsType(source, R.id.tv_song_list_name, "field 'tvSongListName'", TextView.class);
    target.tvSongListDesc = Utils.findRequiredViewAsType(source, R.id.tv_song_list_desc, "field 'tvSongListDesc'", TextView.class);
    target.clSongListInfo = Utils.findRequiredViewAsType(source, R.id.cl_song_list_info, "field 'clSongListInfo'", ConstraintLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongListCollectionAdapter.SongListFavoritesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above
    // instead of running twice.
    this.target = null;

    target.ivPortrait = null;
    target.tvSongListName = null;
    target.tvSongListDesc = null;
    target.clSongListInfo = null;
    target.ivDelete = null;
  }
}
