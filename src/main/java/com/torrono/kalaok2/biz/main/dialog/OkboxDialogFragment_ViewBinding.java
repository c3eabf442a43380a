/*
 * Fills the Okbox dialog fragment's four view fields from its inflated layout and nulls them in
 * unbind(). A lookup throws if any id is missing or belongs to another view type, and a second
 * unbind() throws because target is already cleared.
 */
package com.torrono.kalaok2.biz.main.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class OkboxDialogFragment_ViewBinding implements Unbinder {
  private OkboxDialogFragment target;

  @UiThread
  public OkboxDialogFragment_ViewBinding(OkboxDialogFragment target, View source) {
    this.target = target;

    // source must be the root of the fragment's layout so that all four ids are found.
    target.mClBg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'mClBg'", ConstraintLayout.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    target.mTvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'mTvRoom'", TextView.class);
    target.mTvRefreshQrCode = Utils.findRequiredViewAsType(source, R.id.tv_refresh_qr_code, "field 'mTvRefreshQrCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy allows the fields to be nulled after this.target is cleared, so a repeat call
    // fails at the check.
    OkboxDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClBg = null;
    target.mIvQrCode = null;
    target.mTvRoom = null;
    target.mTvRefreshQrCode = null;
  }
}
