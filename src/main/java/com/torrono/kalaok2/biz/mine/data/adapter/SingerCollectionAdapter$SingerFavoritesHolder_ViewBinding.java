/*
 * Connects a SingerCollectionAdapter.SingerFavoritesHolder to the views inside its item layout,
 * and later releases them. The constructor looks up each view by resource id and assigns it to the
 * holder's matching field. unbind clears those fields and may run only once per binding.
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

public class SingerCollectionAdapter$SingerFavoritesHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private SingerCollectionAdapter.SingerFavoritesHolder target;

  @UiThread
  public SingerCollectionAdapter$SingerFavoritesHolder_ViewBinding(
      SingerCollectionAdapter.SingerFavoritesHolder target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, and the quoted field
    // name goes into that error message.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.tvSingerName = Utils.findRequiredViewAsType(source, R.id.tv_singer_name, "field 'tvSingerName'", TextView.class);
    target.tvSingerDesc = Utils.findRequiredViewAsType(source, R.id.tv_singer_desc, "field 'tvSingerDesc'", TextView.class);
    target.clSingerInfo = Utils.findRequiredViewAsType(source, R.id.cl_singer_info, "field 'clSingerInfo'", ConstraintLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingerCollectionAdapter.SingerFavoritesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPortrait = null;
    target.tvSingerName = null;
    target.tvSingerDesc = null;
    target.clSingerInfo = null;
    target.ivDelete = null;
  }
}
