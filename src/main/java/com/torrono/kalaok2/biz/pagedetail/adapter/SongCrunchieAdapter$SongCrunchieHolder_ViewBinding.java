/*
 * Supplies the view binding for each song row holder, which looks up fourteen child views of the
 * row by resource id and stores them in the holder's fields. The constructor fills every field,
 * and unbind() sets each one back to null. The binding stays usable until its first unbind() call.
 * A second call fails instead of passing silently.
 */
package com.torrono.kalaok2.biz.pagedetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class SongCrunchieAdapter$SongCrunchieHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind() runs. Null here is the only marker that the bindings
   * were already cleared.
   */
  private SongCrunchieAdapter.SongCrunchieHolder target;

  @UiThread
  public SongCrunchieAdapter$SongCrunchieHolder_ViewBinding(
      SongCrunchieAdapter.SongCrunchieHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent from the row layout or the
    // view has a different class. The quoted field description is used only in that error message,
    // so a layout mismatch shows up when the holder is created, not later.
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.tvPlayer = Utils.findRequiredViewAsType(source, R.id.tv_player, "field 'tvPlayer'", TextView.class);
    target.llMusicInfoBg = Utils.findRequiredViewAsType(source, R.id.ll_music_info_bg, "field 'llMusicInfoBg'", LinearLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.tvHaveSomeNumber = Utils.findRequiredViewAsType(source, R.id.tv_have_some_number, "field 'tvHaveSomeNumber'", TextView.class);
    target.flHaveSomeNumber = Utils.findRequiredViewAsType(source, R.id.fl_have_some_number, "field 'flHaveSomeNumber'", FrameLayout.class);
    target.ivMarkStatus = Utils.findRequiredViewAsType(source, R.id.iv_mark_status, "field 'ivMarkStatus'", ImageView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    target.ivMp3 = Utils.findRequiredViewAsType(source, R.id.iv_mp3, "field 'ivMp3'", ImageView.class);
    target.ivHd = Utils.findRequiredViewAsType(source, R.id.iv_hd, "field 'ivHd'", ImageView.class);
    target.ivKaraoke = Utils.findRequiredViewAsType(source, R.id.iv_karaoke, "field 'ivKaraoke'", ImageView.class);
    target.ivScore = Utils.findRequiredViewAsType(source, R.id.iv_score, "field 'ivScore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongCrunchieAdapter.SongCrunchieHolder target = this.target;
    // A repeated unbind() reaches this check and throws, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a second call fails at the check
    // above even if this call throws partway through.
    this.target = null;

    target.tvPosition = null;
    target.tvSongName = null;
    target.tvPlayer = null;
    target.llMusicInfoBg = null;
    target.ivAdd = null;
    target.ivCollect = null;
    target.tvHaveSomeNumber = null;
    target.flHaveSomeNumber = null;
    target.ivMarkStatus = null;
    target.llLabel = null;
    target.ivMp3 = null;
    target.ivHd = null;
    target.ivKaraoke = null;
    target.ivScore = null;
  }
}
