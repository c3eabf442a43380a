/*
 * Wires PlayPreludeDialog. The OK button is stored in mBtnOk and, like the cancel button, gets a
 * DebouncingOnClickListener that calls onClick. The cancel button has no field on the dialog and
 * is kept here only so unbind can remove its listener. unbind nulls the target first, so calling
 * it twice throws IllegalStateException.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayPreludeDialog_ViewBinding implements Unbinder {

  /**
   * Dialog being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private PlayPreludeDialog target;

  private View okView;

  private View cancelView;

  @UiThread
  public PlayPreludeDialog_ViewBinding(final PlayPreludeDialog target, View view) {
    this.target = target;

    View view2;
    view2 = Utils.findRequiredView(view, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = Utils.castView(view2, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    okView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the click is bound for the cancel button. A missing button still throws, with a message
    // that names just the method.
    view2 = Utils.findRequiredView(view, R.id.btn_cancel, "method 'onClick'");
    cancelView = view2;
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
    PlayPreludeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;

    // Detaching both listeners releases their references to the dialog.
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
