/*
 * Butter Knife binding for a PlayTipGameDialog: it looks up the title, Enter Game and Cancel views
 * from the inflated layout, stores them in the dialog's fields, and sends clicks on both buttons
 * to the dialog's onClick through debouncing listeners that drop rapid repeat clicks. unbind
 * clears the fields and listeners and may run only once.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayTipGameDialog_ViewBinding implements Unbinder {
  private PlayTipGameDialog target;

  private View viewBtnEnterGame;

  private View viewBtnCancel;

  @UiThread
  public PlayTipGameDialog_ViewBinding(final PlayTipGameDialog target, View source) {
    this.target = target;

    View view;
    // The title is stored only; it gets no click handling.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_enter_game, "field 'mBtnEnterGame' and method 'onClick'");
    target.mBtnEnterGame = Utils.castView(view, R.id.btn_enter_game, "field 'mBtnEnterGame'", Button.class);
    viewBtnEnterGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cancel is both stored, so the countdown can rewrite its label, and wired for clicks.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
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
    PlayTipGameDialog target = this.target;
    // A second unbind throws, and the target is nulled first so the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBtnEnterGame = null;
    target.mBtnCancel = null;

    // Removing the click listeners stops these views from calling back into a released dialog.
    viewBtnEnterGame.setOnClickListener(null);
    viewBtnEnterGame = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
