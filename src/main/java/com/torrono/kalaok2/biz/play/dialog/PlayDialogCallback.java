/*
 * Lets a play dialog report its button ready and forward key events with it.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.view.KeyEvent;
import android.widget.Button;

public interface PlayDialogCallback {

    void onButtonReady(Button button);

    void onKeyEvent(Button button, int keyCode, KeyEvent event);
}
