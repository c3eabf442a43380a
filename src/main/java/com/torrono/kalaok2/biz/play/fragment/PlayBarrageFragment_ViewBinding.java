/*
 * Butter Knife binding that fills a PlayBarrageFragment's five avatar image fields and the barrage
 * list from the inflated layout, with no click handling, and clears them once on unbind.
 */
package com.torrono.kalaok2.biz.play.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayBarrageFragment_ViewBinding implements Unbinder {
  private PlayBarrageFragment target;

  @UiThread
  public PlayBarrageFragment_ViewBinding(PlayBarrageFragment target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing from the layout, so every field is non-null after
    // construction.
    target.mIvAvatar1 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_1, "field 'mIvAvatar1'", ImageView.class);
    target.mIvAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_2, "field 'mIvAvatar2'", ImageView.class);
    target.mIvAvatar3 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_3, "field 'mIvAvatar3'", ImageView.class);
    target.mIvAvatar4 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_4, "field 'mIvAvatar4'", ImageView.class);
    target.mIvAvatar5 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_5, "field 'mIvAvatar5'", ImageView.class);
    target.mRvBarrage = Utils.findRequiredViewAsType(source, R.id.rv_barrage, "field 'mRvBarrage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayBarrageFragment target = this.target;
    // A second unbind throws, and the target is nulled before its fields are cleared so the
    // binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar1 = null;
    target.mIvAvatar2 = null;
    target.mIvAvatar3 = null;
    target.mIvAvatar4 = null;
    target.mIvAvatar5 = null;
    target.mRvBarrage = null;
  }
}
