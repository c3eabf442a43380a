/*
 * Butter Knife binding for a PlayTerminalDialog: it stores the OK button in mBtnOk and sends
 * clicks on both OK and Cancel to the dialog's onClick through debouncing listeners that drop
 * rapid repeat clicks. unbind undoes all of it exactly once.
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

public class PlayTerminalDialog_ViewBinding implements Unbinder {
  private PlayTerminalDialog target;

  private View viewBtnOk;

  private View viewBtnCancel;

  @UiThread
  public PlayTerminalDialog_ViewBinding(final PlayTerminalDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cancel is bound for its click only; no field receives it, so unbind only clears its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayTerminalDialog target = this.target;
    // A second unbind throws, and the target is nulled before fields are cleared so a failing
    // clear cannot leave it half-bound and reusable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;

    // Clearing click listeners stops the views from calling back into a dialog that has been
    // released.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
