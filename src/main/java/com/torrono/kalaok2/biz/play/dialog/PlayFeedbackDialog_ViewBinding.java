/*
 * Connects the layout's four feedback buttons to a PlayFeedbackDialog through ButterKnife. The
 * constructor finds each button in the source view and stores it in the dialog's matching field.
 * It also keeps its own reference to each button and attaches a debouncing click listener that
 * forwards to the dialog's onClick. unbind may run only once; it clears the dialog's fields and
 * detaches every listener so the views stop referencing the dialog.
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

public class PlayFeedbackDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the binding as already cleared.
   */
  private PlayFeedbackDialog target;

  /**
   * Kept apart from the dialog's field so unbind can still remove this button's listener after
   * that field is nulled; the other three button fields follow the same rule.
   */
  private View btnVideoError;

  private View btnVideoCaton;

  private View btnCanvasError;

  private View btnAccompanyDismiss;

  @UiThread
  public PlayFeedbackDialog_ViewBinding(final PlayFeedbackDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception if the layout has no view with this id, and the
    // description string is used only in that error message.
    view = Utils.findRequiredView(source, R.id.btn_video_error, "field 'mBtnVideoError' and method 'onClick'");
    // castView checks that the found view is a Button before assigning it to the dialog.
    target.mBtnVideoError = Utils.castView(view, R.id.btn_video_error, "field 'mBtnVideoError'", Button.class);
    btnVideoError = view;
    // All four buttons get this same listener pattern, so every click reaches the one onClick
    // method, which must tell the buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam narrows the clicked View to Button because the dialog's onClick takes a Button
        // argument.
        target.onClick(Utils.castParam(clicked, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_caton, "field 'mBtnVideoCaton' and method 'onClick'");
    target.mBtnVideoCaton = Utils.castView(view, R.id.btn_video_caton, "field 'mBtnVideoCaton'", Button.class);
    btnVideoCaton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(Utils.castParam(clicked, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_canvas_error, "field 'mBtnCanvasError' and method 'onClick'");
    target.mBtnCanvasError = Utils.castView(view, R.id.btn_canvas_error, "field 'mBtnCanvasError'", Button.class);
    btnCanvasError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(Utils.castParam(clicked, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accompany_dismiss, "field 'mBtnAccompanyDismiss' and method 'onClick'");
    target.mBtnAccompanyDismiss = Utils.castView(view, R.id.btn_accompany_dismiss, "field 'mBtnAccompanyDismiss'", Button.class);
    btnAccompanyDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(Utils.castParam(clicked, "doClick", 0, "onClick", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayFeedbackDialog target = this.target;
    // Nulling target before anything else makes a second unbind call fail here instead of touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnVideoError = null;
    target.mBtnVideoCaton = null;
    target.mBtnCanvasError = null;
    target.mBtnAccompanyDismiss = null;

    // Each anonymous listener holds the dialog, so the listeners are removed to stop the views
    // from keeping the dialog reachable.
    btnVideoError.setOnClickListener(null);
    btnVideoError = null;
    btnVideoCaton.setOnClickListener(null);
    btnVideoCaton = null;
    btnCanvasError.setOnClickListener(null);
    btnCanvasError = null;
    btnAccompanyDismiss.setOnClickListener(null);
    btnAccompanyDismiss = null;
  }
}
