/*
 * Binds the twelve child views of a MyRadioAdapter row to the holder's fields by resource ID and
 * clears them again on unbind. The constructor fills every field from the inflated item view, and
 * unbind nulls them all so the holder stops referencing views.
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

public class MyRadioAdapter$MyRadioHolder_ViewBinding implements Unbinder {
  private MyRadioAdapter.MyRadioHolder target;

  /**
   * Each lookup throws if the ID is missing from the layout or the view is not of the requested
   * class, so layout and field types must stay in step.
   */
  @UiThread
  public MyRadioAdapter$MyRadioHolder_ViewBinding(MyRadioAdapter.MyRadioHolder target,
      View source) {
    this.target = target;

    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.tvPlayer = Utils.findRequiredViewAsType(source, R.id.tv_player, "field 'tvPlayer'", TextView.class);
    target.clSongInfo = Utils.findRequiredViewAsType(source, R.id.cl_song_info, "field 'clSongInfo'", ConstraintLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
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
    MyRadioAdapter.MyRadioHolder target = this.target;
    // A second unbind call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPosition = null;
    target.tvSongName = null;
    target.tvPlayer = null;
    target.clSongInfo = null;
    target.ivAdd = null;
    target.ivDelete = null;
    target.ivMarkFree = null;
    target.ivMarkStatus = null;
    target.tvSongQuality = null;
    target.tvSongType = null;
    target.tvSongKaraoke = null;
    target.tvSongScore = null;
  }
}
