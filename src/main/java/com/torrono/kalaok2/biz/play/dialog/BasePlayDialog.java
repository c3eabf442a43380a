/*
 * Base for full-screen, transparent playback dialogs that hand key presses and a ready signal to
 * an external callback along with a button chosen by the caller. After the activity exists, it
 * sizes the window and registers itself as the dialog's show, dismiss and key listener, so each of
 * those events passes through the methods below. setCallback must run before key events or
 * notifyButtonReady to have any effect. On dismiss it notifies the outside listener, drops every
 * reference it holds and removes itself from its fragment manager.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnShowListener;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.torrono.androidframework.base.BaseDialogFragment;
import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.log.LogUtil;

public abstract class BasePlayDialog extends BaseDialogFragment implements OnDismissListener, OnKeyListener, OnShowListener {

    /**
     * Callback and button are only forwarded together; both stay null until setCallback and become
     * null again on dismiss.
     */
    private PlayDialogCallback callback;
    private Button button;
    protected OnShowListener showListener;
    protected OnDismissListener dismissListener;

    @Override
    protected int getThemeResId() {
        return R.style.Dialog_Play_Transparent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window layout is applied here rather than earlier because getDialog() is created by
        // the time onActivityCreated runs.
        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getDialog().setOnShowListener(this);
        getDialog().setOnDismissListener(this);
        getDialog().setOnKeyListener(this);
    }

    public void setCallback(PlayDialogCallback callback, Button button) {
        this.callback = callback;
        this.button = button;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @CallSuper
    @Override
    public void onShow(DialogInterface dialog) {
        if (showListener != null) {
            showListener.onShow(dialog);
        }
        LogUtil.logDebugChunked(getClass().getSimpleName(), "onShow");
    }

    @CallSuper
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The outside listener is called before the references are cleared, so it still sees the
        // dialog as it was.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        dismissListener = null;
        showListener = null;
        callback = null;
        button = null;

        // Once dismissed, the fragment is also removed from the manager, so the next show starts
        // from a fresh fragment.
        if (getFragmentManager() != null && getFragmentManager().beginTransaction() != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(BasePlayDialog.this);
            ft.commit();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        handleKeyEvent(keyCode, event);
        // Returning false leaves the key unconsumed, so the dialog's default handling, such as
        // Back closing it, still runs.
        return false;
    }

    public void show(FragmentManager fragmentManager) {
        try {
            // Any earlier instance is removed before showing under the class's simple name as tag;
            // any exception from either step is printed and swallowed, leaving no dialog shown.
            fragmentManager.beginTransaction().remove(this).commit();
            super.show(fragmentManager, getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleKeyEvent(int keyCode, KeyEvent event) {
        if (callback != null) {
            callback.onKeyEvent(button, keyCode, event);
        }
    }

    public void notifyButtonReady() {
        if (callback != null) {
            callback.onButtonReady(button);
        }
    }
}
