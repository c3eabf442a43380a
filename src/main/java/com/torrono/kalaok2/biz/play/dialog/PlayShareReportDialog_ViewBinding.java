/*
 * Connects a PlayShareReportDialog to its inflated layout. The constructor looks up the QR-code
 * image and the time text by id and stores them in the dialog's fields, and unbind clears those
 * fields again. unbind may run only once per binding: a second call throws, because the target
 * reference is already null.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayShareReportDialog_ViewBinding implements Unbinder {
  private PlayShareReportDialog target;

  @UiThread
  public PlayShareReportDialog_ViewBinding(PlayShareReportDialog target, View source) {
    this.target = target;

    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayShareReportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQrCode = null;
    target.mTvTime = null;
  }
}
