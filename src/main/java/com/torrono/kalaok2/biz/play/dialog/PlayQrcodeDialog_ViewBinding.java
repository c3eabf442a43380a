/*
 * Wires PlayQrcodeDialog. The image and room text views are only looked up and type-checked. The
 * pinyin and refresh text views also get DebouncingOnClickListeners that call onClick, and are
 * kept here for unbind. unbind nulls the target first, so a second call throws
 * IllegalStateException, then clears the four dialog fields and removes both listeners.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayQrcodeDialog_ViewBinding implements Unbinder {

  private PlayQrcodeDialog target;

  private View pinyinAndSoView;

  private View refreshView;

  @UiThread
  public PlayQrcodeDialog_ViewBinding(final PlayQrcodeDialog target, View view) {
    this.target = target;

    View view2;
    // A missing id or a wrong view type throws here, while the dialog's views are being bound.
    target.mIvQrCode = Utils.findRequiredViewAsType(view, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    target.mTvRoom = Utils.findRequiredViewAsType(view, R.id.tv_room, "field 'mTvRoom'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.tv_pinyin_and_so, "field 'mTvPinyinAndSo' and method 'onClick'");
    target.mTvPinyinAndSo = Utils.castView(view2, R.id.tv_pinyin_and_so, "field 'mTvPinyinAndSo'", TextView.class);
    pinyinAndSoView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.tv_refresh, "field 'mTvRefresh' and method 'onClick'");
    target.mTvRefresh = Utils.castView(view2, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    refreshView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayQrcodeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQrCode = null;
    target.mTvRoom = null;
    target.mTvPinyinAndSo = null;
    target.mTvRefresh = null;

    // Removing the listeners drops the anonymous listeners' references to the dialog.
    pinyinAndSoView.setOnClickListener(null);
    pinyinAndSoView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
