/*
 * Binds and releases the two views of a PlayBarrageAdapter.BarrageHolder: the constructor fills
 * ivAvatar and tvBarrage from the row view, throwing if either id is missing or of the wrong
 * class, and unbind nulls both once, throwing on a second call. ButterKnife.bind finds this class
 * by the holder's binary name plus _ViewBinding.
 */
package com.torrono.kalaok2.biz.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayBarrageAdapter$BarrageHolder_ViewBinding implements Unbinder {
  private PlayBarrageAdapter.BarrageHolder target;

  @UiThread
  public PlayBarrageAdapter$BarrageHolder_ViewBinding(PlayBarrageAdapter.BarrageHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvBarrage = Utils.findRequiredViewAsType(source, R.id.tv_barrage, "field 'tvBarrage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayBarrageAdapter.BarrageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvBarrage = null;
  }
}
