/*
 * Callback for a dialog button click, given the dialog and the view that was clicked.
 */
package com.torrono.kalaok2.dialog;

import android.app.Dialog;
import android.view.View;

public interface OnDialogClickListener {

    void onClick(Dialog dialog, View view);

}
