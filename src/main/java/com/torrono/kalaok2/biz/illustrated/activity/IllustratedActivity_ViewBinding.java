/*
 * Looks up each view by id in the given source view and stores it in the matching field of
 * IllustratedActivity, then clears those fields again on unbind, following the Unbinder contract
 * of the Butter Knife library.
 */
package com.torrono.kalaok2.biz.illustrated.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.ScrollTextView;
import com.torrono.kalaok2.widget.VerticalViewPager;

public class IllustratedActivity_ViewBinding implements Unbinder {
  private IllustratedActivity target;

  /**
   * Every lookup is required: Utils.findRequiredViewAsType fails with a message naming the field
   * when an id is missing or has the wrong view type, so the layout must contain all eight views.
   */
  @UiThread
  public IllustratedActivity_ViewBinding(IllustratedActivity target, View source) {
    this.target = target;

    target.mVpMusicBg = Utils.findRequiredViewAsType(source, R.id.vp_music_bg, "field 'mVpMusicBg'", VerticalViewPager.class);
    target.mLlSerialNumber = Utils.findRequiredViewAsType(source, R.id.ll_serial_number, "field 'mLlSerialNumber'", LinearLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mIvHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'mIvHeadBg'", ImageView.class);
    target.mIvHeadFg = Utils.findRequiredViewAsType(source, R.id.iv_head_fg, "field 'mIvHeadFg'", ImageView.class);
    target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", ScrollTextView.class);
    target.mTvSingerName = Utils.findRequiredViewAsType(source, R.id.tv_singer_name, "field 'mTvSingerName'", TextView.class);
    target.mFrContent = Utils.findRequiredViewAsType(source, R.id.fr_content, "field 'mFrContent'", SurfaceView.class);
  }

  /**
   * Nulls every bound field and the target reference; a second call throws IllegalStateException
   * because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    IllustratedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpMusicBg = null;
    target.mLlSerialNumber = null;
    target.mIvHead = null;
    target.mIvHeadBg = null;
    target.mIvHeadFg = null;
    target.mTvSongName = null;
    target.mTvSingerName = null;
    target.mFrContent = null;
  }
}
