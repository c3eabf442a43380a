/*
 * Attaches the three views of an avatar list row to the fields of AvatarAdapter.AvatarHolder, and
 * detaches them again. The constructor fills each field by looking up its id under the row's root
 * view. unbind clears the fields and works only once for each binding object.
 */
package com.torrono.kalaok2.biz.integralmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.CircleImageView;

public class AvatarAdapter$AvatarHolder_ViewBinding implements Unbinder {
  private AvatarAdapter.AvatarHolder target;

  @UiThread
  public AvatarAdapter$AvatarHolder_ViewBinding(AvatarAdapter.AvatarHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view found is not of the
    // given class; the quoted field name only labels that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvatarAdapter.AvatarHolder target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvScore = null;
    target.tvExchange = null;
  }
}
