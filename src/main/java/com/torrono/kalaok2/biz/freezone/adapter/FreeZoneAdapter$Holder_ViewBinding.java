/*
 * Connects the four row views of a free-zone holder to its fields by resource id, and sets those
 * fields back to null on unbind. The constructor does every lookup, so it must run before unbind,
 * and unbind works only once per binding.
 */
package com.torrono.kalaok2.biz.freezone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.component.common.animview.FrameAnimationView;

public class FreeZoneAdapter$Holder_ViewBinding implements Unbinder {
  private FreeZoneAdapter.Holder holder;

  @UiThread
  public FreeZoneAdapter$Holder_ViewBinding(FreeZoneAdapter.Holder holder, View source) {
    this.holder = holder;

    // Each lookup throws if the id is absent from the row or the view is not of the given class,
    // and the message names the quoted field.
    holder.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    holder.ivPlaying = Utils.findRequiredViewAsType(source, R.id.iv_playing, "field 'ivPlaying'", FrameAnimationView.class);
    holder.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    holder.tvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tvSinger'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeZoneAdapter.Holder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped first, so any later unbind fails at the check above.
    this.holder = null;

    holder.tvPosition = null;
    holder.ivPlaying = null;
    holder.tvSongName = null;
    holder.tvSinger = null;
  }
}
