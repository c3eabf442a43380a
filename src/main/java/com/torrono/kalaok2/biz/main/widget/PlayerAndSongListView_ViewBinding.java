/*
 * Binds the views of a PlayerAndSongListView to its fields by id, looking them up from a source
 * view, and clears them again on unbind. Each lookup is required, so a missing view, or one of the
 * wrong type, fails binding with a message naming the field.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayerAndSongListView_ViewBinding implements Unbinder {
  private PlayerAndSongListView target;

  @UiThread
  public PlayerAndSongListView_ViewBinding(PlayerAndSongListView target, View source) {
    this.target = target;

    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", SmallVideoFrameLayout.class);
    target.mFrAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFrAd'", FrameLayout.class);
    target.mRvSongList = Utils.findRequiredViewAsType(source, R.id.rv_song_list, "field 'mRvSongList'", HotSongRecyclerView.class);
    target.mViewArrow = Utils.findRequiredView(source, R.id.view_arrow, "field 'mViewArrow'");
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerAndSongListView target = this.target;
    // unbind may be called only once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, which marks this binding as finished.
    this.target = null;

    target.mFlVideo = null;
    target.mFrAd = null;
    target.mRvSongList = null;
    target.mViewArrow = null;
    target.mIvBg = null;
  }
}
